/*
 * Stand-in for AndroidBucket's ABInteractor: marker type for a presenter's model-side helper.
 */
package com.wangjie.androidbucket.mvp;

public interface ABInteractor {
}
