/*
 * Stand-in for AndroidBucket's ABSupportFragment: a support Fragment that is an MVP viewer and
 * keeps the presenters registered with it for as long as it lives.
 */
package com.wangjie.androidbucket.present;

import android.support.v4.app.Fragment;

import com.wangjie.androidbucket.mvp.ABActivityViewer;
import com.wangjie.androidbucket.mvp.ABBasePresenter;

import java.util.ArrayList;
import java.util.List;

public abstract class ABSupportFragment extends Fragment implements ABActivityViewer {

    private final List<ABBasePresenter> presenters = new ArrayList<>();

    public void registerPresenter(ABBasePresenter presenter) {
        presenters.add(presenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenters.clear();
    }
}
