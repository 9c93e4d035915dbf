/*
 * Stand-in for AndroidBucket's ABNoneInteractorImpl: the interactor type of a presenter that has none.
 */
package com.wangjie.androidbucket.mvp;

public class ABNoneInteractorImpl implements ABInteractor {
}
