/*
 * Robolectric tests of the wash voucher screen against the test server. Using vouchers opens the
 * QR code screen and lowers both the server's count and the shown count, and sharing sends a
 * WeChat ACTION_SEND intent. The second test checks that zero vouchers, more than are held, a
 * reply that is not the service's, and an empty or zero share count each start nothing.
 */
package com.galdetor.youjia;

import static com.galdetor.youjia.ScreenHelp.installWeChat;
import static com.galdetor.youjia.ScreenHelp.qrText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WashCarTest extends AppTestBase {

    /** Vouchers held; using N opens the voucher QR code and the server takes N; sharing goes to WeChat. */
    @Test
    public void useVouchersShowsCodeAndShareGoesToWeChat() throws Exception {
        WashCar screen = startAsUser(WashCar.class);
        // The user holds 5 vouchers on the server. Waiting for the shown count makes sure the
        // first load has finished before typing.
        waitFor(() -> "5".equals(text(screen, R.id.text_value_wash)));
        type(screen, R.id.etWashNum, "2");
        click(screen, R.id.use_washCar);
        // The code screen opens only after the server has answered. The test therefore waits for
        // the start before checking the server's count, 5 - 2 = 3.
        Intent next = waitForStarted(screen);
        assertEquals(WashCarQRcodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, server.user(PHONE).vouchers);
        waitFor(() -> "3".equals(text(screen, R.id.text_value_wash)));
        WashCarQRcodeActivity code = start(WashCarQRcodeActivity.class, next);
        assertEquals("2", text(code, R.id.tvNum));
        // The QR image must encode exactly the code passed in the intent, and the server must have
        // logged a record naming that code.
        String voucher = qrText((ImageView) code.findViewById(R.id.qrImage));
        assertEquals(next.getStringExtra("code"), voucher);
        assertTrue(server.records.stream().anyMatch(r -> r.text.contains("券码" + voucher)));

        click(screen, R.id.btn_share_washcar);
        ShareWashCar share = start(ShareWashCar.class, shadowOf(screen).getNextStartedActivity());
        // WeChat is installed only now, before the share click, because the WeChat stub checks for
        // the app when the message is sent.
        installWeChat();
        type(share, R.id.etCount, "1");
        click(share, R.id.btShare);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("分享洗车券:1", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void zeroOrTooManyVouchersAreRefused() {
        WashCar screen = startAsUser(WashCar.class);
        waitFor(() -> "5".equals(text(screen, R.id.text_value_wash)));
        type(screen, R.id.etWashNum, "0");
        click(screen, R.id.use_washCar);
        waitForToast("输入张数有误");
        type(screen, R.id.etWashNum, "6");
        click(screen, R.id.use_washCar);
        // 6 is one more than the 5 held. The toast names the remaining 5, and nothing is started
        // or taken from the server.
        waitForToast("洗车券不足，剩余5张");
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals(5, server.user(PHONE).vouchers);

        System.setProperty("youjia.server", server.baseUrl() + "/HTML/yongHuXieYi.html?"); // a web page answers, not the service
        type(screen, R.id.etWashNum, "1");
        click(screen, R.id.use_washCar);
        // A reply from a web page must still end the request: the progress dialog closes and no
        // code screen opens.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // The share screen is opened directly with a count of "5" and state 0, without going
        // through the wash screen.
        ShareWashCar share = start(ShareWashCar.class, new Intent().putExtra("state", 0).putExtra("count", "5"));
        installWeChat();
        click(share, R.id.btShare); // field left empty
        waitForToast("分享数量不能为0!");
        assertEquals(null, shadowOf(share).getNextStartedActivity());
        // Clears the recorded toasts, so the earlier toast cannot satisfy the next wait.
        ShadowToast.reset();
        type(share, R.id.etCount, "0");
        click(share, R.id.btShare);
        waitForToast("分享数量不能为0!");
        assertEquals(null, shadowOf(share).getNextStartedActivity());
    }
}
