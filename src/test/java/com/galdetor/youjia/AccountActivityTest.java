/*
 * Drives the account screen and the screens it opens (pay code QR, scanner receipt, transfer and
 * popup menu) through Robolectric against the backend server that AppTestBase starts for each
 * test, then checks balances on that server. Helpers start a screen, wait for the Intent it
 * launches and assert its target class, so each test follows the app's own hand-off of the User
 * under "user". The traced sums below show seed balances of 5000 for PHONE and 1200 for PHONE2.
 */
package com.galdetor.youjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdetor.youjia.javabean.User;
import com.karics.library.zxing.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountActivityTest extends AppTestBase {

    /**
     * The balance field reads "0.00" until the server's reply is shown, so waiting for any other
     * text makes later asserts see the loaded balance.
     */
    private AccountActivity account(String phone) {
        AccountActivity screen = start(AccountActivity.class, new Intent().putExtra("user", user(phone)));
        waitFor(() -> !text(screen, R.id.account_accountValue).equals("0.00"));
        return screen;
    }

    /**
     * Waits, idling the main looper, for the next started Intent and fails unless it targets the
     * given screen; getNextStartedActivity removes the Intent it returns, so each launch can be
     * taken only once.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent next = waitForStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String phoneOf(Intent intent) {
        return ((User) intent.getSerializableExtra("user")).getPhoneNum();
    }

    /** The balance shows and a pay code opens as a QR code. */
    @Test
    public void balanceShownAndPayCodeOpensQr() {
        AccountActivity screen = account(PHONE);
        assertEquals("5000.00", text(screen, R.id.account_accountValue));
        click(screen, R.id.fukuan);
        Intent qr = next(screen, ErWeiMa.class);
        // The server maps each pay code it issues to the phone that asked for it.
        assertEquals(PHONE, server.payCodes.get(qr.getStringExtra("code")));
        ErWeiMa shown = start(ErWeiMa.class, qr);
        assertNotNull(((ImageView) shown.findViewById(R.id.imageCode)).getDrawable());
    }

    /** User 2's pay code, typed into the scanner, pays user 1 the amount. */
    @Test
    public void receiveThroughScannerMovesCash() {
        // PHONE2 is the payer: its pay code is taken first, then PHONE's screen receives with it.
        AccountActivity payer = account(PHONE2);
        click(payer, R.id.fukuan);
        String code = next(payer, ErWeiMa.class).getStringExtra("code");
        AccountActivity screen = account(PHONE);
        click(screen, R.id.shoukuan);
        Intent scan = next(screen, CaptureActivity.class);
        CaptureActivity scanner = start(CaptureActivity.class, scan);
        // The scanner's content view holds a form whose first child takes typed text and whose
        // second child submits it, so the code is entered without a camera.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText(code);
        form.getChildAt(1).performClick();
        Intent receive = next(scanner, ShouKuanActivity.class);
        assertEquals(code, receive.getStringExtra("codedContent"));
        assertEquals(PHONE, phoneOf(receive));
        ShouKuanActivity kuan = start(ShouKuanActivity.class, receive);
        type(kuan, R.id.inputCash, "100");
        click(kuan, R.id.querenshoukuan);
        Intent done = next(kuan, ShouSuccess.class);
        assertTrue(kuan.isFinishing());
        // ShouSuccess shows the payer's phone, not the receiver's.
        assertEquals(PHONE2, text(start(ShouSuccess.class, done), R.id.succes));
        // Receiving 100 moves it from payer to receiver: 5000 + 100 = 5100 for PHONE and 1200 -
        // 100 = 1100 for PHONE2.
        assertEquals(5100.0, server.user(PHONE).cash, 0.001);
        assertEquals(1100.0, server.user(PHONE2).cash, 0.001);
    }

    /**
     * The checks run in order: the empty amount is refused first, then an 18-digit code the server
     * never issued, and neither changes PHONE's 5000 balance.
     */
    @Test
    public void receiveNeedsAmountAndValidCode() {
        ShouKuanActivity kuan = start(ShouKuanActivity.class,
                new Intent().putExtra("codedContent", "123456789012345678").putExtra("user", user(PHONE)));
        click(kuan, R.id.querenshoukuan);
        waitForToast("金额不能为空");
        type(kuan, R.id.inputCash, "100");
        click(kuan, R.id.querenshoukuan);
        waitForToast("付款码无效");
        assertEquals(5000.0, server.user(PHONE).cash, 0.001);
    }

    /** A transfer to user 2 moves the cash and shows the new balance. */
    @Test
    public void transferMovesCash() {
        AccountActivity screen = account(PHONE);
        click(screen, R.id.zhuanzhang);
        ZhuanZhangActivity zhuan = start(ZhuanZhangActivity.class, next(screen, ZhuanZhangActivity.class));
        type(zhuan, R.id.zhuangPhone, PHONE2);
        type(zhuan, R.id.zhuangNum, "50");
        type(zhuan, R.id.zhaungPass, "123456");
        click(zhuan, R.id.querenzhuanzhang);
        // "scue" carries the sender's new balance with two decimals: 5000 - 50 = 4950, while the
        // payee goes from 1200 to 1250.
        assertEquals("4950.00", next(zhuan, ShouSuccess.class).getStringExtra("scue"));
        assertEquals(4950.0, server.user(PHONE).cash, 0.001);
        assertEquals(1250.0, server.user(PHONE2).cash, 0.001);
    }

    /**
     * Without a pay password the empty-field toast comes first; the wrong password 111111 is
     * refused next, and the balance stays at 5000.
     */
    @Test
    public void transferNeedsAllFieldsAndRightPayPassword() {
        ZhuanZhangActivity zhuan = startAsUser(ZhuanZhangActivity.class);
        type(zhuan, R.id.zhuangPhone, PHONE2);
        type(zhuan, R.id.zhuangNum, "50");
        click(zhuan, R.id.querenzhuanzhang);
        waitForToast("输入不能为空");
        type(zhuan, R.id.zhaungPass, "111111");
        click(zhuan, R.id.querenzhuanzhang);
        waitForToast("支付密码错误");
        assertEquals(5000.0, server.user(PHONE).cash, 0.001);
    }

    /**
     * Opens the popup behind btExitUser afresh on every call and returns one of its items from the
     * latest popup's content, so each item below is clicked from a newly shown popup.
     */
    private static TextView popupItem(Activity screen, int id) {
        click(screen, R.id.btExitUser);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (TextView) popup.getContentView().findViewById(id);
    }

    /** The popup opens pay security and records; log out returns to login and closes the screens. */
    @Test
    public void popupOpensScreensAndLogsOut() {
        // The account screen is reached from tab 2 (personal centre) so that log out can be
        // checked to finish the main screen as well.
        MainActivity main = main();
        tab(main, 2);
        click(main, R.id.text_per_account);
        AccountActivity screen = start(AccountActivity.class, next(main, AccountActivity.class));
        popupItem(screen, R.id.zhifuanquan).performClick();
        assertEquals(PHONE, phoneOf(next(screen, ZhiFuAnQuanActivity.class)));
        popupItem(screen, R.id.shouzhijilu).performClick();
        assertEquals(PHONE, phoneOf(next(screen, ShouZhiRecord.class)));
        popupItem(screen, R.id.zhuxiao).performClick();
        next(screen, LoginActivity.class);
        assertTrue(screen.isFinishing());
        assertTrue(main.isFinishing());
    }
}
