/*
 * Stand-in for AigeStudio's WheelPicker (library not served by any registry), written from this
 * app's callers: a list-style picker, a ListView as high as the visible item count, one centred row
 * per data item (its String.valueOf). Tapping a row selects it: the selected row takes the
 * selected text colour and, with the indicator on, lines above and below it.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub is a ListView whose rows are selected by a tap; the library's WheelPicker is a View
 * that draws a scrolling wheel, selects the item that comes to rest at its centre and tells the
 * listener then.
 */
public class WheelPicker extends ListView {

    /** Told when a tap selects a row. */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List mData = new ArrayList();
    private int mSelectedItemPosition;
    private int mVisibleItemCount = 7;
    private int mItemTextColor = 0xFF888888;
    private int mSelectedItemTextColor = 0xFF000000;
    private boolean mIndicator;
    private int mIndicatorColor = 0xFFEE3333;
    private int mIndicatorSize = 1;
    private final int mItemHeight;
    private final Paint mIndicatorPaint = new Paint();
    private OnItemSelectedListener mOnItemSelectedListener;
    private final WheelAdapter mAdapter = new WheelAdapter();

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= 21) {
            setNestedScrollingEnabled(true);
        }
        setAdapter(mAdapter);
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectedItemPosition = position;
                mAdapter.notifyDataSetChanged();
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(WheelPicker.this, mData.get(position), position);
                }
            }
        });
    }

    public void setData(List data) {
        mData = data;
        if (mSelectedItemPosition > mData.size() - 1) {
            mSelectedItemPosition = Math.max(0, mData.size() - 1);
        }
        mAdapter.notifyDataSetChanged();
    }

    public int getCurrentItemPosition() {
        return mSelectedItemPosition;
    }

    /** Selects that row and scrolls it to the middle of the visible rows. */
    public void setSelectedItemPosition(int position) {
        mSelectedItemPosition = Math.max(0, Math.min(position, mData.size() - 1));
        mAdapter.notifyDataSetChanged();
        setSelection(Math.max(0, mSelectedItemPosition - mVisibleItemCount / 2));
    }

    public void setVisibleItemCount(int count) {
        mVisibleItemCount = count;
        requestLayout();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setSelectedItemTextColor(int color) {
        mSelectedItemTextColor = color;
        mAdapter.notifyDataSetChanged();
    }

    public void setIndicator(boolean hasIndicator) {
        mIndicator = hasIndicator;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setIndicatorSize(int size) {
        mIndicatorSize = size;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemHeight * mVisibleItemCount, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Keeps a bottom sheet or scrolling parent from taking the drag meant for this list. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mIndicator) {
            return;
        }
        // The indicator lines follow the selected row wherever the list is scrolled and are not
        // drawn while that row is off screen; the library draws them at the wheel's fixed centre.
        View selected = getChildAt(mSelectedItemPosition - getFirstVisiblePosition());
        if (selected != null) {
            mIndicatorPaint.setColor(mIndicatorColor);
            canvas.drawRect(0, selected.getTop(), getWidth(), selected.getTop() + mIndicatorSize, mIndicatorPaint);
            canvas.drawRect(0, selected.getBottom() - mIndicatorSize, getWidth(), selected.getBottom(), mIndicatorPaint);
        }
    }

    private class WheelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
            }
            textView.setText(String.valueOf(mData.get(position)));
            textView.setTextColor(position == mSelectedItemPosition ? mSelectedItemTextColor : mItemTextColor);
            return textView;
        }
    }
}
