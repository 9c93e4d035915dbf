/*
 * Stand-in for AndroidBucket's ABAppCompatActivity: an AppCompatActivity that is an MVP viewer.
 * It toasts messages and keeps the presenters registered with it for as long as it lives.
 */
package com.wangjie.androidbucket.present;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.wangjie.androidbucket.mvp.ABActivityViewer;
import com.wangjie.androidbucket.mvp.ABBasePresenter;

import java.util.ArrayList;
import java.util.List;

public abstract class ABAppCompatActivity extends AppCompatActivity implements ABActivityViewer {

    private final List<ABBasePresenter> presenters = new ArrayList<>();

    public void registerPresenter(ABBasePresenter presenter) {
        presenters.add(presenter);
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenters.clear();
    }
}
