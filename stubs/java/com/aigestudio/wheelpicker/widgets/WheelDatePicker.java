/*
 * Stand-in for AigeStudio's WheelDatePicker (library not served by any registry), written from this
 * app's callers: three WheelPickers side by side for year (setYearStart..setYearEnd), month (1-12)
 * and day (1 to the length of the selected month). It starts on today; choosing a year or month
 * refits the day list, keeping the day where the month has it.
 */
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Year, month and day are chosen by tapping rows of this stub's WheelPicker lists, where the
 * library's date picker turns three wheels and takes the item centred on each.
 */
public class WheelDatePicker extends LinearLayout implements WheelPicker.OnItemSelectedListener {

    private final WheelPicker mYearPicker;
    private final WheelPicker mMonthPicker;
    private final WheelPicker mDayPicker;

    private int mYearStart;
    private int mYearEnd;
    private int mYear;
    private int mMonth;
    private int mDay;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mYearPicker = addPicker(context);
        mMonthPicker = addPicker(context);
        mDayPicker = addPicker(context);

        Calendar today = Calendar.getInstance(Locale.CHINA);
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH) + 1;
        mDay = today.get(Calendar.DAY_OF_MONTH);
        mYearStart = mYear - 100;
        mYearEnd = mYear + 100;

        List<Integer> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(i);
        }
        mMonthPicker.setData(months);
        updateYears();
        updateMonthAndDays();
    }

    private WheelPicker addPicker(Context context) {
        WheelPicker picker = new WheelPicker(context);
        picker.setOnItemSelectedListener(this);
        addView(picker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        int value = (Integer) data;
        if (picker == mYearPicker) {
            mYear = value;
            updateMonthAndDays();
        } else if (picker == mMonthPicker) {
            mMonth = value;
            updateMonthAndDays();
        } else {
            mDay = value;
        }
    }

    private void updateYears() {
        mYear = Math.max(mYearStart, Math.min(mYear, mYearEnd));
        List<Integer> years = new ArrayList<>();
        for (int i = mYearStart; i <= mYearEnd; i++) {
            years.add(i);
        }
        mYearPicker.setData(years);
        mYearPicker.setSelectedItemPosition(mYear - mYearStart);
        updateMonthAndDays();
    }

    private void updateMonthAndDays() {
        mMonthPicker.setSelectedItemPosition(mMonth - 1);
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.clear();
        calendar.set(mYear, mMonth - 1, 1);
        int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        mDay = Math.max(1, Math.min(mDay, dayCount));
        List<Integer> days = new ArrayList<>();
        for (int i = 1; i <= dayCount; i++) {
            days.add(i);
        }
        mDayPicker.setData(days);
        mDayPicker.setSelectedItemPosition(mDay - 1);
    }

    public void setYearStart(int start) {
        mYearStart = start;
        updateYears();
    }

    public void setYearEnd(int end) {
        mYearEnd = end;
        updateYears();
    }

    public void setYear(int year) {
        mYear = year;
        updateYears();
    }

    /** month: 1 to 12 */
    public void setMonth(int month) {
        mMonth = Math.max(1, Math.min(month, 12));
        updateMonthAndDays();
    }

    public void setSelectedDay(int day) {
        mDay = day;
        updateMonthAndDays();
    }

    public int getCurrentYear() {
        return mYear;
    }

    /** 1 to 12 */
    public int getCurrentMonth() {
        return mMonth;
    }

    public int getCurrentDay() {
        return mDay;
    }

    /** The selected day at 00:00 local time. */
    public Date getCurrentDate() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.clear();
        calendar.set(mYear, mMonth - 1, mDay);
        return calendar.getTime();
    }

    public void setVisibleItemCount(int count) {
        mYearPicker.setVisibleItemCount(count);
        mMonthPicker.setVisibleItemCount(count);
        mDayPicker.setVisibleItemCount(count);
    }

    public void setSelectedItemTextColor(int color) {
        mYearPicker.setSelectedItemTextColor(color);
        mMonthPicker.setSelectedItemTextColor(color);
        mDayPicker.setSelectedItemTextColor(color);
    }

    public void setIndicator(boolean hasIndicator) {
        mYearPicker.setIndicator(hasIndicator);
        mMonthPicker.setIndicator(hasIndicator);
        mDayPicker.setIndicator(hasIndicator);
    }

    public void setIndicatorColor(int color) {
        mYearPicker.setIndicatorColor(color);
        mMonthPicker.setIndicatorColor(color);
        mDayPicker.setIndicatorColor(color);
    }

    public void setIndicatorSize(int size) {
        mYearPicker.setIndicatorSize(size);
        mMonthPicker.setIndicatorSize(size);
        mDayPicker.setIndicatorSize(size);
    }
}
