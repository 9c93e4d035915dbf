/*
 * Stand-in for ConvenientBanner's CBViewHolderCreator (library not served by any registry), written
 * from this app's callers: makes one Holder per banner page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
