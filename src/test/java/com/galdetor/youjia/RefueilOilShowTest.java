/*
 * Opens the pending-refuel code screen with intent extras for volume, total, account kind and
 * code, and checks the QR image and labels. A cancel the server accepts finishes the screen, marks
 * the application 已取消 and returns its litres to the user's stock. A cancel it refuses shows the
 * server's message and keeps the screen open.
 */
package com.galdetor.youjia;

import static com.galdetor.youjia.ScreenHelp.qrText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;

import java.time.LocalDateTime;

import stubserver.StubServer;

public class RefueilOilShowTest extends AppTestBase {

    /**
     * The code extra is a fixed timestamp, an underscore and the 8-digit code; the timestamp
     * differs from the application's time, yet cancel still succeeds, so the server matches on the
     * code.
     */
    private RefueilOilShow show(String code) {
        return start(RefueilOilShow.class, new Intent().putExtra("oilVolume", "40").putExtra("user", user(PHONE))
                .putExtra("oilVolumetotal", "150").putExtra("changeaccount", "0").putExtra("code", "2026-08-01 10:00:00_" + code));
    }

    /** QR of the code, volumes, account; cancel closes and the stock comes back. */
    @Test
    public void showsCodeAndCancelGivesStockBack() throws Exception {
        StubServer.Application a = new StubServer.Application();
        a.phone = a.source = PHONE;
        a.code = "12345678";
        a.province = "河南";
        a.oilType = "93#";
        a.litres = 40;
        a.status = "待加油";
        a.time = LocalDateTime.now();
        synchronized (server) {
            server.applications.add(a);
            // Stock starts at 110 for 河南 93#, so cancelling the 40-litre application must bring it
            // to 150.
            server.user(PHONE).stock.put("河南|93#", 110.0);
        }
        RefueilOilShow s = show("12345678");
        assertEquals("2026-08-01 10:00:00_12345678", qrText(s.findViewById(R.id.imageCode)));
        assertEquals("40", text(s, R.id.refueilOilVolumn));
        assertEquals("150", text(s, R.id.textTotal_oilshow));
        // changeaccount "0" is shown as 本人库存.
        assertEquals("本人库存", text(s, R.id.changeAccount));
        click(s, R.id.btExitWait);
        waitFor(s::isFinishing);
        assertEquals("已取消", a.status);
        assertEquals(150, server.user(PHONE).stock("河南", "93#"), 0.001);
    }

    @Test
    public void refusedCancelShowsServerMessage() {
        RefueilOilShow s = show("00000000");
        click(s, R.id.btExitWait);
        // No application has code 00000000, so the server refuses and its message is toasted.
        waitForToast("没有该加油申请");
        assertFalse(s.isFinishing());
    }
}
