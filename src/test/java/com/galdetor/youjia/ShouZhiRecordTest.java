/*
 * Tests the income and expense records screen. Its WebView URL carries the user's security code
 * and a start and end date, which by default cover the last 90 days. Dates are changed by dragging
 * the LoopView wheels of the date picker popup and pressing its confirm button, and the query
 * button reloads the page with the new range. An end date after today is refused, and a day the
 * chosen month lacks becomes that month's last day.
 */
package com.galdetor.youjia;

import static com.galdetor.youjia.ScreenHelp.day;
import static com.galdetor.youjia.ScreenHelp.dragWheel;
import static com.galdetor.youjia.ScreenHelp.recordUrl;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ShouZhiRecordTest extends AppTestBase {
    /** The records page covers the last 90 days; a start date picked in the date picker sets the range. */
    @Test
    public void pickedStartDateSetsRecordRange() {
        AccountActivity account = startAsUser(AccountActivity.class);
        // The popup opened from btExitUser contains the shouzhijilu entry, which starts
        // ShouZhiRecord.
        click(account, R.id.btExitUser);
        popup().findViewById(R.id.shouzhijilu).performClick();
        ShouZhiRecord records = start(ShouZhiRecord.class, shadowOf(account).getNextStartedActivity());
        assertEquals("收支记录", text(records, R.id.text_refuelrecord_title));
        assertEquals(server.baseUrl() + "/HTML/payRecord.html?UserSecurityCode=sc13800000001&StartTime=" + day(-90) + "&EndTime=" + day(0), recordUrl(records));

        click(records, R.id.text_startTime_refuelRecord);
        View picker = popup();
        View days = picker.findViewById(R.id.datetime_picker_loop_day);
        // Positive rows move to earlier items, so dragging by (today's date − 1) rows sets the day
        // wheel to 1. Doing this before the year changes keeps the day from being clamped by a
        // shorter month.
        dragWheel(days, Calendar.getInstance().get(Calendar.DATE) - 1);
        dragWheel(picker.findViewById(R.id.datetime_picker_loop_year), 1);
        // From day 1, one row earlier wraps to the month's last day. For example, on the 15th of
        // March 2025 the wheels go to day 1, then to 2024, then to 31, which gives 2024-03-31, the
        // same date computed below.
        dragWheel(days, 1);
        picker.findViewById(R.id.popupwindow_datetime_btn_callback).performClick();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.YEAR, -1);
        start.set(Calendar.DATE, start.getActualMaximum(Calendar.DATE));
        String picked = new SimpleDateFormat("yyyy-MM-dd").format(start.getTime());
        assertEquals(picked, text(records, R.id.text_startTime_refuelRecord));
        click(records, R.id.btn_query_refuelRecord);
        assertEquals(server.baseUrl() + "/HTML/payRecord.html?UserSecurityCode=sc13800000001&StartTime=" + picked + "&EndTime=" + day(0), recordUrl(records));
    }

    @Test
    public void dateAfterTodayIsRefused() {
        ShouZhiRecord records = startAsUser(ShouZhiRecord.class);
        String shown = recordUrl(records);
        click(records, R.id.text_endTime_refuelRecord);
        View picker = popup();
        // A negative row count moves to a later item, so the year becomes next year and the end
        // date lies after today.
        dragWheel(picker.findViewById(R.id.datetime_picker_loop_year), -1);
        picker.findViewById(R.id.popupwindow_datetime_btn_callback).performClick();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        // Only the year is compared, because that is all the drag changed.
        assertEquals(String.valueOf(next.get(Calendar.YEAR)), text(records, R.id.text_endTime_refuelRecord).substring(0, 4));
        click(records, R.id.btn_query_refuelRecord);
        waitForToast("所选日期不能超过今天");
        // After the refusal the page keeps the URL it had before.
        assertEquals(shown, recordUrl(records));
    }

    /** A picked day the newly picked month lacks becomes that month's last day, as the day wheel shows. */
    @Test
    public void monthWithoutPickedDayGivesItsLastDay() {
        ShouZhiRecord records = startAsUser(ShouZhiRecord.class);
        click(records, R.id.text_startTime_refuelRecord);
        View picker = popup();
        Calendar now = Calendar.getInstance();
        // Dragging by (today's date − 31) rows is zero or negative and moves the day wheel later,
        // to 31. For example, on the 10th, −21 rows move the wheel from 10 to 31.
        dragWheel(picker.findViewById(R.id.datetime_picker_loop_day), now.get(Calendar.DATE) - 31);
        // Months count from zero here. When the current month is April, June is used instead, so
        // the month wheel still has to move.
        int month = now.get(Calendar.MONTH) == 3 ? 5 : 3; // April or June: 30 days
        // Dragging by (current − target) rows lands the month wheel on the target month, which has
        // only 30 days, so day 31 becomes 30.
        dragWheel(picker.findViewById(R.id.datetime_picker_loop_month), now.get(Calendar.MONTH) - month);
        picker.findViewById(R.id.popupwindow_datetime_btn_callback).performClick();
        // Both target months are single-digit once 1 is added (4 or 6), so the fixed "-0" prefix
        // forms the month.
        assertEquals(now.get(Calendar.YEAR) + "-0" + (month + 1) + "-30", text(records, R.id.text_startTime_refuelRecord));
    }

    /**
     * The content view of the popup window shown most recently.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
