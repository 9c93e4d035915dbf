package com.wangjie.androidbucket.mvp;

/**
 * Stand-in for AndroidBucket's ABBasePresenter: holds the viewer that the presenter reports to.
 */
public class ABBasePresenter<V extends ABActivityViewer, I extends ABInteractor> {

    protected V viewer;

    public void setViewer(V viewer) {
        this.viewer = viewer;
    }
}
