/*
 * Marks a run of text as a link. A tap posts a WebLinkClickEvent with the url and display name on
 * the default EventBus rather than opening anything itself, and the text and background colors
 * follow a pressed flag that the touch-handling code sets.
 */
package com.vellarex.framework.customviews.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.vellarex.framework.event.WebLinkClickEvent;

import org.greenrobot.eventbus.EventBus;

public class LinkTouchSpan extends ClickableSpan {
    private String url;
    private String showName;

    private int mNormalTextColor;
    private int mPressedTextColor;
    private int mPressedBackgroundColor;

    private boolean mIsPressed;

    public LinkTouchSpan(int normalTextColor, String url, String showName) {
        super();
        this.url = url;
        this.showName = showName;
        mNormalTextColor = normalTextColor;
        // The pressed text color equals the normal one until setPressedTextColor overrides it.
        mPressedTextColor = mNormalTextColor;
        mPressedBackgroundColor = 0xffCCCCCC;
    }

    @Override
    public void onClick(View widget) {
        EventBus.getDefault().post(new WebLinkClickEvent(url, showName));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
        // The unpressed value 0xEEEEEE has a zero alpha byte, so a background is painted only
        // while pressed.
        ds.bgColor = mIsPressed ? mPressedBackgroundColor : 0xEEEEEE;
        ds.setUnderlineText(false);
    }

    /**
     * Only stores the flag; the new colors appear the next time the text is drawn.
     */
    public void setPressed(boolean isPressed) {
        mIsPressed = isPressed;
    }

    public void setPressedBackgroundColor(int pressedBackgroundColor) {
        this.mPressedBackgroundColor = pressedBackgroundColor;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.mNormalTextColor = normalTextColor;
    }

    public void setPressedTextColor(int pressedTextColor) {
        this.mPressedTextColor = pressedTextColor;
    }
}
