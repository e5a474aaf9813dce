/*
 * Checks that each record entry in the personal centre opens the record screen with the right
 * title, and a page URL covering the last 90 days. day(-90) and day(0) give the yyyy-MM-dd bounds.
 * It also drives the pages' JS bridge: a store record opens its invoice, and an account picked on
 * the stock page opens that account's fuelling records.
 */
package com.galdetor.youjia;

import static com.galdetor.youjia.ScreenHelp.callBridge;
import static com.galdetor.youjia.ScreenHelp.day;
import static com.galdetor.youjia.ScreenHelp.pageCall;
import static com.galdetor.youjia.ScreenHelp.recordUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.galdetor.youjia.javabean.User;

import org.junit.Test;

public class RefuelOilRecordTest extends AppTestBase {
    /** Each record list of 个人中心 loads its page for the last 90 days, dates as yyyy-MM-dd. */
    @Test
    public void recordListsLoadLast90Days() {
        MainActivity main = personalCentre();
        // The three arrays are parallel: entry i must open title i and page i.
        int[] entries = {R.id.per_oil, R.id.per_store, R.id.per_trade, R.id.rlWashCar_record, R.id.rlCuring_record};
        String[] titles = {"加油记录", "囤油记录", "交易记录", "洗车记录", "保养记录"};
        String[] pages = {"UserFuellingRecord_android", "UserTunYouRecord_android", "TunYouTradeRecord_android",
                "WatchCarRecord_User", "CarRepairRecord_User"};
        for (int i = 0; i < entries.length; i++) {
            RefuelOilRecord records = open(main, entries[i]);
            assertEquals(titles[i], text(records, R.id.text_refuelrecord_title));
            assertEquals(server.baseUrl() + "/HTML/" + pages[i] + ".html?UserSecurityCode=sc13800000001&StartTime=" + day(-90)
                    + "&EndTime=" + day(0), recordUrl(records));
        }
    }

    @Test
    public void storeRecordPageOpensInvoice() throws Exception {
        RefuelOilRecord records = open(personalCentre(), R.id.per_store);
        WebView page = records.findViewById(R.id.webView_refuelrecord);
        // The first value from pageCall is taken as the record id, and it must match a store
        // record held by the server.
        String id = pageCall(page, 0)[0];
        assertTrue(server.records.stream().anyMatch(r -> r.id.equals(id) && r.kind.equals("store")));
        // Calling the bridge with that id opens the invoice screen for the same user, titled with
        // the record number.
        callBridge(page, id);
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(InvoiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sc13800000001", ((User) next.getSerializableExtra("user")).getSecurityCode());
        assertEquals("发票 记录编号：" + id, text(start(InvoiceActivity.class, next), R.id.tvTitle));
    }

    /** An authorised account's records, opened from the stock page, get StartTime/EndTime as yyyy-MM-dd. */
    @Test
    public void childAccountRecordsUsePaddedDates() throws Exception {
        RepertoryActivity stock = startAsUser(RepertoryActivity.class);
        WebView accounts = stock.findViewById(R.id.webView_myRepertory);
        // The accounts page's first bridge call opens the record screen for PHONE2, as the URL
        // below shows.
        callBridge(accounts, pageCall(accounts, 0));
        RefuelOilRecord records = start(RefuelOilRecord.class, shadowOf(stock).getNextStartedActivity());
        assertEquals("授权账号加油记录", text(records, R.id.text_refuelrecord_title));
        assertEquals(server.baseUrl() + "/HTML/ChildrenAccountFuellingRecord.html?UserSecurityCode=sc13800000001&ChildrenTelephone="
                + PHONE2 + "&StartTime=" + day(-90) + "&EndTime=" + day(0), recordUrl(records));
    }

    /**
     * Opens the main screen on tab index 2.
     */
    private MainActivity personalCentre() {
        MainActivity main = main();
        tab(main, 2);
        return main;
    }

    /**
     * Clicks the entry and starts whatever activity it queued, as the record screen.
     */
    private RefuelOilRecord open(MainActivity main, int entry) {
        click(main, entry);
        return start(RefuelOilRecord.class, shadowOf(main).getNextStartedActivity());
    }
}
