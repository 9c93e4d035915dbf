package com.wangjie.androidbucket.mvp;

/**
 * Stand-in for AndroidBucket's ABInteractor: marker type for a presenter's model-side helper.
 */
public interface ABInteractor {
}
