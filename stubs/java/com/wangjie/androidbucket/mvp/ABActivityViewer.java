/*
 * Stand-in for AndroidBucket's ABActivityViewer: the view side of the MVP pair, with the
 * messages and loading prompts a presenter asks the screen to show.
 */
package com.wangjie.androidbucket.mvp;

public interface ABActivityViewer {

    void showToastMessage(String message);

    void showLoadingDialog(String message);

    void cancelLoadingDialog();
}
