/*
 * Presents a bottom sheet with a year/month/day wheel and hands the confirmed date to a listener.
 * The constructor styles the wheel and bounds its years relative to the current year, read from a
 * shared Calendar. setCurrentDate reuses that same Calendar to split a millisecond time into wheel
 * fields. Either button dismisses the sheet, and only the confirm button delivers the wheel's
 * current date, and only when a listener is set.
 */
package com.vellarex.framework.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.vellarex.framework.R;
import com.vellarex.framework.utils.ResourceUtil;
import com.wangjie.androidbucket.utils.ABTextUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 三级联动选择器
 */
public class DatePickerDialog extends BottomSheetDialog implements View.OnClickListener {
    private final WheelDatePicker mWheelPicker;
    private final TextView mCancelTv;
    private final TextView mConfirmTv;

    /**
     * Created once in the constructor and reused by setCurrentDate, so both read calendar fields
     * under the same locale.
     */
    private final Calendar mCalendar;

    private OnDateWheelSelectListener mOnDateWheelSelectListener;

    public DatePickerDialog(@NonNull Context context) {
        super(context);

        setContentView(R.layout.dialog_date_wheel);
        mCancelTv = (TextView) findViewById(R.id.dialog_date_cancel_tv);
        mConfirmTv = (TextView) findViewById(R.id.dialog_date_picker_positive_tv);
        mWheelPicker = (WheelDatePicker) findViewById(R.id.dialog_date_picker_wheel);

        mCancelTv.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);

        mWheelPicker.setIndicator(true);
        mWheelPicker.setIndicatorColor(ResourceUtil.getColor(R.color.color_divider_line));
        // The indicator line is one dp thick, converted to pixels for this device.
        mWheelPicker.setIndicatorSize(ABTextUtil.dip2px(context, 1.f));
        mWheelPicker.setSelectedItemTextColor(ResourceUtil.getColor(R.color.color_font_blue));
        mWheelPicker.setVisibleItemCount(5);

        mCalendar = Calendar.getInstance(Locale.CHINA);
        int mCurrentYear = mCalendar.get(Calendar.YEAR);

        // With a current year of N, the wheel spans N-80 through N and opens on N-30, so no future
        // year can be chosen.
        mWheelPicker.setYearEnd(mCurrentYear);
        mWheelPicker.setYearStart(mCurrentYear - 80);
        mWheelPicker.setYear(mCurrentYear - 30);
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        dismiss();
        if (id == R.id.dialog_date_picker_positive_tv) {
            if (mOnDateWheelSelectListener != null) {
                mOnDateWheelSelectListener.onItemSelected(mWheelPicker.getCurrentDate());
            }

        } else if (id == R.id.dialog_date_cancel_tv) {
        }
    }

    /**
     * Moves all three wheels to the given epoch-millisecond time.
     */
    public void setCurrentDate(long time) {
        mCalendar.setTime(new Date(time));
        int year = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added before the value reaches the wheel; a
        // Calendar month of 2 becomes 3.
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        mWheelPicker.setYear(year);
        mWheelPicker.setMonth(month);
        mWheelPicker.setSelectedDay(day);
    }


    public void setOnDateWheelSelectListener(OnDateWheelSelectListener onDateWheelSelectListener) {
        mOnDateWheelSelectListener = onDateWheelSelectListener;
    }

    public interface OnDateWheelSelectListener {
        void onItemSelected(java.util.Date date);
    }
}
