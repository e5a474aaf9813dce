/*
 * Robolectric tests for three custom pickers. A tap on HorizontalListView's second child reports
 * position 1. WheelView pads its rows with blank offset rows and reports both row clicks and
 * scroll selections. LoopView reports indices into a list that the test refills in place. Each
 * test builds the view, lays it out in the activity through show(), drives it with touches, clicks
 * or drags, and compares the listener's recorded calls.
 */
package com.galdetor.youjia;

import static com.galdetor.youjia.ScreenHelp.dragWheel;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetor.youjia.view.HorizontalListView;
import com.galdetor.youjia.view.LoopView;
import com.galdetor.youjia.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * JUnit makes a new ViewsTest instance for each test, so each test gets a fresh activity, and
     * show() puts the view under test into it.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void tapOnHorizontalListItemReportsItsPosition() {
        HorizontalListView list = new HorizontalListView(screen, null);
        list.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, asList("92#", "95#", "0#")));
        List<Integer> tapped = new ArrayList<>();
        list.setOnItemClickListener((parent, view, position, id) -> tapped.add(position));
        show(list);
        View second = list.getChildAt(1);
        // This is the centre of the second child in the list's own coordinates. The y value uses
        // only the child's height from the top, so it relies on the children starting at y 0.
        float x = second.getLeft() + second.getWidth() / 2f;
        float y = second.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the touches queued on the main looper, so a click delivered through a posted
        // task is recorded before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList(1), tapped);
    }

    @Test
    public void wheelPadsWithOffsetAndReportsSelection() {
        WheelView wheel = new WheelView(screen);
        wheel.setOffset(2);
        wheel.setItems(asList("92#", "95#", "0#"));
        List<String> picked = new ArrayList<>();
        wheel.setOnWheelViewListener((index, item) -> picked.add(index + ":" + item));
        show(wheel);
        LinearLayout rows = (LinearLayout) wheel.getChildAt(0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        // Offset 2 puts two blank rows above the first item and two below the last, so the three
        // items sit at rows 2 to 4.
        assertEquals(asList("", "", "92#", "95#", "0#", "", ""), shown);
        int row = rows.getChildAt(0).getHeight();
        // The wheel shows offset * 2 + 1 rows: 2 * 2 + 1 = 5.
        assertEquals(5 * row, wheel.getHeight());
        // A click reports the row's index in the padded list together with its text, so row 6, a
        // blank pad, gives "6:".
        rows.getChildAt(3).performClick();
        rows.getChildAt(6).performClick();
        // Scrolling down two rows moves the middle of the five visible rows from row 2 to row 4,
        // which holds "0#". The idle gives the wheel 200 ms of main-looper time to report that
        // selection.
        wheel.scrollTo(0, 2 * row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(asList("3:95#", "6:", "4:0#"), picked);
    }

    @Test
    public void loopViewReportsIndexIntoListRefilledInPlace() {
        LoopView loop = new LoopView(screen);
        loop.setTextSize(20);
        List<String> days = new ArrayList<>();
        fill(days, 31);
        loop.setItems(days);
        List<Integer> picked = new ArrayList<>();
        loop.setListener(picked::add);
        // Position 30 is the last of the 31 days. The list is then cut to 30 items in the same
        // object the view holds.
        loop.setInitPosition(30);
        fill(days, 30);
        dragWheel(loop, 1);
        dragWheel(loop, -2);
        dragWheel(loop, -1);
        // The step from 28 to 0 under a two-row drag only adds up if the wheel counts the refilled
        // 30 items and wraps 29 round to 0. Since 0 then goes to 1, a negative drag moves to
        // higher indices here.
        assertEquals(asList(28, 0, 1), picked);
    }

    private void show(View view) {
        // The WRAP_CONTENT height lets the view's own measured height stand, which the wheel test
        // checks against five rows.
        screen.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Lets the queued layout pass run, so children have sizes and positions before the test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fill(List<String> days, int count) {
        // Clears and refills the list rather than making a new one, so a view already holding this
        // list sees the new days.
        days.clear();
        for (int i = 1; i <= count; i++) {
            days.add(i + "日");
        }
    }
}
