/*
 * Names the three kinds that a FavoriteStateEvent can be tagged with.
 */
package com.vellarex.framework.event;

public enum FavoriteType {
    WARN,VE,RECOMMEND;
}
