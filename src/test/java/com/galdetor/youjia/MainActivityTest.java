/*
 * Tests the main screen's three bottom tabs, the refuel tab's list and map button, and the
 * personal tab's "more" popup. Each tab is told apart by a view only its page holds, the list
 * comes from the server, and each popup entry is clicked from a freshly shown popup whose started
 * Intent is then checked.
 */
package com.galdetor.youjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdetor.youjia.adapter.RefuelOilListAdapter;
import com.galdetor.youjia.javabean.RefuelOil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class MainActivityTest extends AppTestBase {

    /** Which tab's page is on screen: 0 refuel stations, 1 oil depot, 2 personal centre. */
    private static int shown(MainActivity main) {
        // One view per tab page: the refuel list, the oil depot's radio group and the personal
        // centre's per_cheap view.
        int[] pages = {R.id.list_fragment_refuel, R.id.radioGroup, R.id.per_cheap};
        int shown = -1;
        for (int i = 0; i < pages.length; i++) {
            if (main.findViewById(pages[i]).isShown()) {
                // Fails if a second page is also shown, so a result from 0 to 2 means exactly one
                // page is visible; -1 means none is.
                assertEquals(-1, shown);
                shown = i;
            }
        }
        return shown;
    }

    /** The bottom tabs show the refuel, oil depot and personal fragments. */
    @Test
    public void bottomTabsShowTheirFragments() {
        MainActivity main = main();
        assertEquals(0, shown(main));
        tab(main, 1);
        assertEquals(1, shown(main));
        tab(main, 2);
        assertEquals(2, shown(main));
        tab(main, 0);
        assertEquals(0, shown(main));
    }

    /** The refuel tab lists the stations and cars, and its map button opens the map in state 0. */
    @Test
    public void refuelTabListsStationsAndOpensMap() {
        MainActivity main = main();
        ListView list = (ListView) main.findViewById(R.id.list_fragment_refuel);
        waitFor(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        assertTrue(adapter instanceof RefuelOilListAdapter);
        // The server supplies five entries, stations and a car together, and row 3 is the car.
        assertEquals(5, adapter.getCount());
        // getView with a null convertView inflates a fresh row for item 3.
        View row = adapter.getView(3, null, list);
        assertEquals("加油车 豫A-1001", ((TextView) row.findViewById(R.id.text_itemrefuel_name)).getText().toString());
        assertEquals("郑州市二七广场附近", ((TextView) row.findViewById(R.id.text_itemrefuel_oiltype)).getText().toString());
        // The car near the user is listed at 0 km.
        assertEquals("0公里", ((TextView) row.findViewById(R.id.text_itemrefuel_distance)).getText().toString());
        click(main, R.id.btn_fragment_refuel_map);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        // State 0 marks the map as opened from the refuel tab.
        assertEquals(0, next.getIntExtra("state", -1));
        assertEquals(5, ((List<RefuelOil>) next.getSerializableExtra("refuelOilList")).size());
    }

    /** The "more" popup opens six web pages by key with tag 1, and 消息 opens the messages. */
    @Test
    public void moreMenuOpensPagesAndMessages() {
        MainActivity main = main();
        tab(main, 2);
        // Entries and keys are paired by index; each entry opens MySelfWeb with its key under
        // "url".
        int[] entries = {R.id.shiyong, R.id.jifen, R.id.jiandu, R.id.lianxi, R.id.tixing, R.id.anquan};
        String[] keys = {"sysm", "jfgz", "jdpt", "lxwm", "wxtx", "aqgl"};
        Intent next = null;
        for (int i = 0; i < entries.length; i++) {
            next = fromMoreMenu(main, entries[i]);
            assertEquals(MySelfWeb.class.getName(), next.getComponent().getClassName());
            assertEquals(keys[i], next.getStringExtra("url"));
            assertEquals(1, next.getIntExtra("tag", 0));
        }
        // next now holds the last entry's Intent, so the page loaded is the one for aqgl.
        MySelfWeb web = start(MySelfWeb.class, next);
        // The loaded URL is the server base from AppTestBase, then /HTML/NewHtml.html, then the
        // key.
        assertEquals(server.baseUrl() + "/HTML/NewHtml.html?key=aqgl",
                shadowOf((WebView) web.findViewById(R.id.myself_web)).getLastLoadedUrl());
        assertEquals(PushMessageActivity.class.getName(), fromMoreMenu(main, R.id.xiaoxi).getComponent().getClassName());
    }

    /**
     * Opens the popup from btn_more_myself each time, clicks one entry, checks that the click
     * closed the popup and returns the Intent it started.
     */
    private static Intent fromMoreMenu(MainActivity main, int entry) {
        click(main, R.id.btn_more_myself);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(entry).performClick();
        assertFalse(popup.isShowing());
        return shadowOf(main).getNextStartedActivity();
    }
}
