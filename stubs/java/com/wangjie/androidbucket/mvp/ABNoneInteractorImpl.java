package com.wangjie.androidbucket.mvp;

/**
 * Stand-in for AndroidBucket's ABNoneInteractorImpl: the interactor type of a presenter that has none.
 */
public class ABNoneInteractorImpl implements ABInteractor {
}
