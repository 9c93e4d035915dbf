/*
 * Two callbacks that mark when a countdown starts and when it ends.
 */
package com.vellarex.framework.customviews.timerbutton;

/**
 * 倒计时开始和结束
 */
public interface TimerButtonListener {

    void onTimerStart();

    void onTimerFinish();
}
