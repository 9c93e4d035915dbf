/*
 * Turns a button into a countdown. startTimer disables the button and schedules a java.util.Timer
 * task that decrements the seconds once per second, posting the remaining count onto the button
 * text on the UI thread. When the count reaches zero, the task calls stopTimer, which notifies the
 * listener on the UI thread and calls cancel. cancel tears down the timer and task and re-enables
 * the button with a resend label.
 */
package com.vellarex.framework.customviews.timerbutton;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import java.util.Timer;
import java.util.TimerTask;

public class TimerButton extends AppCompatButton {

    private TimerButtonListener listener;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private int time = TIMER_COUNT;
    public static final int TIMER_COUNT = 60;
    private boolean start;

    public TimerButton(Context context) {
        super(context);
        setText("获取验证码");
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getTimerCount() {
        return TIMER_COUNT;
    }

    public TimerButtonListener getListener() {
        return listener;
    }

    public void setListener(TimerButtonListener listener) {
        this.listener = listener;
    }

    public void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the timer thread, so text updates go through post. Starting
                    // from 60, the first tick fires at once and shows 59s, the 60th tick shows 0s,
                    // and the 61st tick calls stopTimer.
                    if (time >= 1) {
                        time--;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                setText(time + "s");
                            }
                        });
                    } else {
                        stopTimer();
                    }
                }
            };
        }

        // The enabled check keeps a second call during a countdown from scheduling the task again.
        if (isEnabled()) {
            if (listener != null) {
                listener.onTimerStart();
            }
            setEnabled(false);
            start = true;
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }

    public void stopTimer() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTimerFinish();
                }
                cancel();
            }
        });
        time = TIMER_COUNT;
    }

    /**
     * Both the Timer and its task are set to null because a cancelled Timer or TimerTask cannot be
     * scheduled again, so startTimer has to build new ones.
     */
    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // ready for a fresh countdown
        time = TIMER_COUNT;
        start = false;
        setText("重新发送");
        setEnabled(true);
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }
}
