/*
 * A RelativeLayout that holds one centred TextView, whose text and size can come from XML
 * attributes or from setters. Every constructor builds the TextView in init first, and the
 * constructors that take attributes then read the styled values into it. Later calls to setText
 * and setTextBackgroundRes go straight to that same child.
 */
package com.vellarex.framework.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellarex.framework.R;

public class BottomMenuView extends RelativeLayout {
    private CharSequence mText;
    private int mTextSize;

    private TextView mTextView;

    private int mTextBackgroundRes;
    /**
     * Passed to setTextSize with no unit, so it is read as scaled pixels (14sp).
     */
    private int defaultTextSize = 14;

    public BottomMenuView(Context context) {
        super(context);
        init(context);
    }

    public BottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Must come after init, because parserAttrs uses the TextView's current size as its
        // fallback.
        parserAttrs(context, attrs,0,0);
    }

    public BottomMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        parserAttrs(context, attrs,defStyleAttr,0);
    }

    @TargetApi(21)
    public BottomMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        parserAttrs(context, attrs,defStyleAttr,defStyleRes);
    }

    /**
     * A missing btm_text leaves the TextView's text as it was. The TypedArray is recycled in
     * finally, so it is released even if a lookup throws.
     */
    private void parserAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomMenuView, defStyleAttr, defStyleRes);
        try{
            mText = typedArray.getText(R.styleable.BottomMenuView_btm_text);
            // The result is in pixels; without the attribute it is init's 14sp.
            mTextSize = typedArray.getDimensionPixelSize(R.styleable.BottomMenuView_btm_textSize, Math.round(mTextView.getTextSize()));

            if (mText!=null){
                mTextView.setText(mText);
            }
            // Uses COMPLEX_UNIT_PX because mTextSize is already in pixels, and the sp unit would
            // scale it a second time.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }finally {
            typedArray.recycle();
        }

    }

    private void init(Context context) {
        mTextView = new TextView(context);
        // Full parent height plus centre gravity lets a background set later cover the whole bar
        // height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextView.setLayoutParams(params);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(defaultTextSize);

        addView(mTextView);
    }

    /**
     * Applies the background to the inner TextView only, not to this layout.
     */
    public void setTextBackgroundRes(int textBackgroundRes) {
        mTextBackgroundRes = textBackgroundRes;
        mTextView.setBackgroundResource(textBackgroundRes);
    }

    public void setText(String text){
        mTextView.setText(text);
    }
}
