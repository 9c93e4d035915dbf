/*
 * Stand-in for AndroidBucket's ABBasePresenter: holds the viewer that the presenter reports to.
 */
package com.wangjie.androidbucket.mvp;

public class ABBasePresenter<V extends ABActivityViewer, I extends ABInteractor> {

    protected V viewer;

    public void setViewer(V viewer) {
        this.viewer = viewer;
    }
}
