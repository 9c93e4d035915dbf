/*
 * Each dialog is built on a visible AppCompatActivity, shown, and then driven by tapping rows of
 * its wheels and clicking its confirm or cancel text. Its listener appends whatever it receives to
 * the shared picked list, so the test can compare both the values and the order of calls.
 */
package com.vellarex.framework.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.vellarex.framework.R;
import com.vellarex.framework.entity.ConstantTypeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The bottom-sheet pickers: the list, date and date-time dialogs hand the picked value to their
 * listeners on confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest {

    private AppCompatActivity activity;
    /**
     * Filled only by listener callbacks, in call order. JUnit builds a new test instance for each
     * test, so the list starts empty each time.
     */
    private final List<Object> picked = new ArrayList<>();

    @Before
    public void setUp() {
        // The host activity is set up and made visible before any dialog is shown on it.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
    }

    /** Taps the row at this position of a wheel, as a user selecting it. */
    private static void tap(ListView wheel, int position) {
        // Draining the main looper first lets the wheel lay out its rows.
        shadowOf(Looper.getMainLooper()).idle();
        // The wheel is a ListView, so its item-click path is used; the row view is null and the
        // position doubles as the id.
        wheel.performItemClick(null, position, position);
    }

    @Test
    public void listPickerGivesTheTappedBeanAndCancelGivesNothing() {
        List<ConstantTypeBean> beans = new ArrayList<>();
        for (String name : Arrays.asList("小学", "中学", "大学")) {
            ConstantTypeBean bean = new ConstantTypeBean();
            bean.name = name;
            beans.add(bean);
        }
        ConstantTypeListPickerDialog dialog = new ConstantTypeListPickerDialog(activity, beans);
        dialog.setOnConstantTypeItemSelectListener((bean, position) -> picked.add(bean.name + "@" + position));
        // Position 1 is preselected, so confirming without a tap reports 中学 at 1.
        dialog.setSelectedPosition(1);
        dialog.show();
        // Cancel closes the dialog without calling the listener; picked ends with only two
        // entries.
        dialog.findViewById(R.id.dialog_constant_cancel_tv).performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.findViewById(R.id.dialog_constant_picker_positive_tv).performClick();
        dialog.show();
        // Row 2 is 大学, so confirming now reports it with position 2.
        tap((ListView) dialog.findViewById(R.id.dialog_constant_wheel), 2);
        dialog.findViewById(R.id.dialog_constant_picker_positive_tv).performClick();
        assertEquals(Arrays.asList("中学@1", "大学@2"), picked);
    }

    @Test
    public void datePickerGivesTheSetDateWithTheTappedDay() throws Exception {
        DatePickerDialog dialog = new DatePickerDialog(activity);
        dialog.setOnDateWheelSelectListener(date -> picked.add(date));
        dialog.show();
        // Confirming an untouched dialog reports the wheel's starting date.
        dialog.findViewById(R.id.dialog_date_picker_positive_tv).performClick();
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime((Date) picked.get(0));
        // the wheel starts 30 years back
        assertEquals(Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) - 30, calendar.get(Calendar.YEAR));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Sets the wheels to 1990-05-20 before the dialog is shown again.
        dialog.setCurrentDate(format.parse("1990-05-20").getTime());
        dialog.show();
        WheelDatePicker wheel = (WheelDatePicker) dialog.findViewById(R.id.dialog_date_picker_wheel);
        // Only the day changes: zero-based row 9 of child 2 is day 10, turning 05-20 into 05-10.
        tap((ListView) wheel.getChildAt(2), 9);
        dialog.findViewById(R.id.dialog_date_picker_positive_tv).performClick();
        assertEquals("1990-05-10", format.format((Date) picked.get(1)));
    }

    @Test
    public void dateTimePickerRefusesTheCurrentTimeAndGivesALaterOne() {
        DateTimePickerDialog dialog = new DateTimePickerDialog(activity);
        dialog.setOnDatePickerSelectedListener(new DateTimePickerDialog.OnDatePickerPositiveListener() {
            @Override
            public void onSelectedData(String dateString) {
                picked.add(dateString);
            }

            @Override
            public void onSelectedData(long dateMills) {
                picked.add(dateMills);
            }

            @Override
            public void onNoDate() {
                picked.add("none");
            }
        });
        dialog.show();

        // it opens on this minute, which is not later than now
        dialog.findViewById(R.id.dialog_time_picker_positive_tv).performClick();
        assertEquals("请选择以后的时间", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(picked.isEmpty());

        // next year, 08:05
        WheelDatePicker dateWheel = (WheelDatePicker) dialog.findViewById(R.id.dialog_time_picker_date_wheel);
        tap((ListView) dateWheel.getChildAt(0), 1);
        tap((ListView) dialog.findViewById(R.id.dialog_time_picker_hour_wheel), 8);
        // Hour row 8 and minute row 5 give 08 and 05, as both wheels count from 0.
        tap((ListView) dialog.findViewById(R.id.dialog_time_picker_minute_wheel), 5);
        dialog.findViewById(R.id.dialog_time_picker_positive_tv).performClick();
        assertFalse(dialog.isShowing());
        // Month and day come from the wheel and are joined without padding, while the time part is
        // zero-padded.
        String expected = (Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) + 1) + "-"
                + dateWheel.getCurrentMonth() + "-" + dateWheel.getCurrentDay() + " 08:05";
        assertEquals(expected, picked.get(0));
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // The millisecond callback carries the same moment, checked by hour and minute.
        calendar.setTimeInMillis((Long) picked.get(1));
        assertEquals(8, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, calendar.get(Calendar.MINUTE));

        dialog.show();
        // Cancel calls onNoDate and closes the dialog.
        dialog.findViewById(R.id.dialog_time_picker_cancel_tv).performClick();
        assertEquals("none", picked.get(2));
        assertFalse(dialog.isShowing());
    }
}
