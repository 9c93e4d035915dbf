/*
 * Lets the user pick a future date plus hour and minute in a bottom sheet, and reports the choice
 * both as text and as epoch milliseconds. The constructor limits the date wheel to the current and
 * next year. setHourAndMutes then fills two-digit hour and minute lists and starts both wheels at
 * the current time. On confirm, getDateString assembles text from the three wheels, getDateLong
 * parses it with DATE_FORMAT, and onClick rejects any time not later than the present minute;
 * cancel reports onNoDate instead.
 */
package com.vellarex.framework.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.Toast;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.vellarex.framework.R;
import com.wangjie.androidbucket.utils.ABTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * @desc 选择日期，时分
 */
public class DateTimePickerDialog extends BottomSheetDialog implements View.OnClickListener {

    private WheelDatePicker mWheelDatePicker;//日期
    private WheelPicker mHoursPicker;//小时数
    private WheelPicker mMinutesPicker;//分钟数

    /**
     * These lists back the minute and hour wheels. getDateString reads the selected label from
     * them by wheel position, so they must stay in step with the wheels' data.
     */
    private ArrayList<String> minutes;
    private ArrayList<String> hours;

    /**
     * The same pattern parses the assembled selection and truncates the present time to the minute
     * in onClick.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    private Calendar mCalendar;
    private int mCurrentYear;
    private int mCurrentMonth;
    private OnDatePickerPositiveListener mOnDatePickerSelectedListener;

    public void setOnDatePickerSelectedListener(OnDatePickerPositiveListener onDatePickerSelectedListener) {
        this.mOnDatePickerSelectedListener = onDatePickerSelectedListener;
    }


    /**
     * Confirm calls both onSelectedData overloads, text first and then milliseconds; cancel calls
     * onNoDate.
     */
    public interface OnDatePickerPositiveListener {
        /**
         * 选择了时间
         *
         * @param dateString
         */
        void onSelectedData(String dateString);

        void onSelectedData(long dateMills);

        /**
         * 不需要指定时间
         */
        void onNoDate();
    }

    public DateTimePickerDialog(@NonNull Context context) {
        super(context);

        setContentView(R.layout.dialog_time_picker);

        mWheelDatePicker = (WheelDatePicker) findViewById(R.id.dialog_time_picker_date_wheel);
        mHoursPicker = (WheelPicker) findViewById(R.id.dialog_time_picker_hour_wheel);
        mMinutesPicker = (WheelPicker) findViewById(R.id.dialog_time_picker_minute_wheel);

        mCalendar = Calendar.getInstance(Locale.CHINA);
        mCurrentYear = mCalendar.get(Calendar.YEAR);
        mCurrentMonth= mCalendar.get(Calendar.MONTH);

        // Only the current and next year are offered, in line with onClick requiring a future
        // time.
        mWheelDatePicker.setYearStart(mCurrentYear);
        mWheelDatePicker.setYearEnd(mCurrentYear +1);

        mWheelDatePicker.setVisibleItemCount(VISIBLE_COUNT);
        mHoursPicker.setVisibleItemCount(VISIBLE_COUNT);
        mMinutesPicker.setVisibleItemCount(VISIBLE_COUNT);

        findViewById(R.id.dialog_time_picker_cancel_tv).setOnClickListener(this);
        findViewById(R.id.dialog_time_picker_positive_tv).setOnClickListener(this);
        // Runs after mCalendar is set, because the initial wheel positions come from its hour and
        // minute.
        setHourAndMutes();
    }


    public static final int day_of_month = 31;
    public static final int Month_of_year = 12;
    public static final int VISIBLE_COUNT = 5;

    private void setHourAndMutes() {
        minutes = new ArrayList<>();
        hours = new ArrayList<>();
        // Position i holds hour i, so a wheel position equals the hour value it shows.
        for (int i = 0; i <= 23; i++) {
            hours.add(get2String(i));
        }
        for (int i = 0; i < 60; i++) {
            minutes.add(get2String(i));
        }
        mHoursPicker.setData(hours);
        mMinutesPicker.setData(minutes);
        int currentH = mCalendar.get(Calendar.HOUR_OF_DAY);
        int currentM = mCalendar.get(Calendar.MINUTE);
        //TODO 优化有效的初始值
        mHoursPicker.setSelectedItemPosition(currentH);
        mMinutesPicker.setSelectedItemPosition(currentM);
    }


    private List<String> getData(int start, int end) {
        final List<String> list = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            list.add(get2String(i));
        }
        return list;
    }

    @NonNull
    private String get2String(int i) {
        // Pads single digits: 7 gives "07", while 12 stays "12".
        return i < 10 ? "0" + i : i + "";
    }

    public String getDateString() {
        final StringBuffer sb = new StringBuffer();
        final int year = mWheelDatePicker.getCurrentYear();
        final int month = mWheelDatePicker.getCurrentMonth();
        final int day = mWheelDatePicker.getCurrentDay();
        final String hourStr = hours.get(mHoursPicker.getCurrentItemPosition());
        final String minStr = minutes.get(mMinutesPicker.getCurrentItemPosition());
        // Month and day are appended unpadded, so month 3, day 5, hour "09" and minute "05" yield
        // "<year>-3-5 09:05".
        sb.append(year).append("-").append(month).append("-").append(day);
        sb.append(" ").append(hourStr).append(":").append(minStr);
        return sb.toString();
    }

    protected long getDateLong() {
        return ABTimeUtil.string2Millis(getDateString(), DATE_FORMAT);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.dialog_time_picker_positive_tv) {

            // Formatting the present time with DATE_FORMAT and parsing it back drops seconds and
            // milliseconds. The check therefore runs at minute precision, and a choice equal to
            // the present minute is refused.
            long currentTime = ABTimeUtil.string2Millis(ABTimeUtil.millisToStringDate(System.currentTimeMillis(), DATE_FORMAT), DATE_FORMAT);
            if (currentTime >= getDateLong()) {
                Toast.makeText(getContext(), "请选择以后的时间", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dismiss call sits inside this check, so without a listener a valid confirm
            // leaves the sheet open.
            if (mOnDatePickerSelectedListener != null) {
                mOnDatePickerSelectedListener.onSelectedData(getDateString());
                mOnDatePickerSelectedListener.onSelectedData(getDateLong());
                dismiss();
            }

        } else if (id == R.id.dialog_time_picker_cancel_tv) {
            if (mOnDatePickerSelectedListener != null) {
                mOnDatePickerSelectedListener.onNoDate();
            }
            dismiss();
        }
    }
}
