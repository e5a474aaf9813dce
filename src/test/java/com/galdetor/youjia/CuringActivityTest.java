/*
 * Tests the maintenance list and the repair payment flow against the test's backend server. The
 * list screen is checked for its two places, the map it opens and the pay screen.
 * RepairPayActivity waits for the 5000.00 balance, pays an amount within it and hands the returned
 * code to RepairPayQRCodeActivity.
 */
package com.galdetor.youjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galdetor.youjia.javabean.RefuelOil;
import com.galdetor.youjia.javabean.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CuringActivityTest extends AppTestBase {

    /** The maintenance places are listed, the map opens in state 2, pay opens the repair payment. */
    @Test
    public void listsRepairPlacesOpensMapAndPay() {
        CuringActivity curing = startAsUser(CuringActivity.class);
        ListView list = (ListView) curing.findViewById(R.id.listview_curing);
        waitFor(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        // Two maintenance places come from the server; item 1 is checked through the list handed
        // to the map.
        assertEquals(2, adapter.getCount());
        assertEquals("中原汽修", ((RefuelOil) adapter.getItem(0)).getFacilitiesNumber());
        click(curing, R.id.btn_fragment_curing_map);
        Intent map = shadowOf(curing).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // State 2 marks the map as opened from this list, whereas the refuel tab opens it with
        // state 0.
        assertEquals(2, map.getIntExtra("state", -1));
        assertEquals("东区保养中心", ((List<RefuelOil>) map.getSerializableExtra("refuelOilList")).get(1).getFacilitiesNumber());
        click(curing, R.id.btPay_repair);
        Intent pay = shadowOf(curing).getNextStartedActivity();
        assertEquals(RepairPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(server.user(PHONE).securityCode, ((User) pay.getSerializableExtra("user")).getSecurityCode());
    }

    /** An amount within the balance is paid and its code shown as a QR. */
    @Test
    public void repairPayShowsCode() {
        RepairPayActivity pay = startAsUser(RepairPayActivity.class);
        // The amount is compared against the loaded balance, so the test waits until 5000.00
        // shows.
        waitFor(() -> text(pay, R.id.tvPayNum_repair).equals("5000.00"));
        type(pay, R.id.etRepairPay, "200");
        click(pay, R.id.use_repairPay);
        Intent next = waitForStarted(pay);
        assertEquals(RepairPayQRCodeActivity.class.getName(), next.getComponent().getClassName());
        // The server returns a 12-character code, and 5000 - 200 leaves 4800.
        assertEquals(12, next.getStringExtra("code").length());
        assertEquals(4800.0, server.user(PHONE).cash, 0.001);
        RepairPayQRCodeActivity qr = start(RepairPayQRCodeActivity.class, next);
        assertEquals("200", text(qr, R.id.tvNum));
        assertNotNull(((ImageView) qr.findViewById(R.id.qrImage)).getDrawable());
    }

    @Test
    public void emptyOrTooLargeAmountIsRefused() {
        RepairPayActivity pay = startAsUser(RepairPayActivity.class);
        waitFor(() -> text(pay, R.id.tvPayNum_repair).equals("5000.00"));
        click(pay, R.id.use_repairPay);
        // The toasts are read right after click(), with no waitFor, so both refusals take effect
        // on the main thread before any server reply.
        assertEquals("输入值不能为空!", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.etRepairPay, "5000.01");
        click(pay, R.id.use_repairPay);
        // 5000.01 is one cent above the 5000.00 balance; no screen starts and the balance is
        // unchanged.
        assertEquals("金额不足!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(5000.0, server.user(PHONE).cash, 0.001);
    }
}
