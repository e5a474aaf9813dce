/*
 * Robolectric tests of the withdrawal screen, which is reached from the account screen with its
 * 5000.00 balance in the "price" extra. A withdrawal with the texted code shows its amount, closes
 * the screen and takes 200 from the server's cash. Too large an amount, a wrong code or a missing
 * field keeps the screen open and the cash at 5000.
 */
package com.galdetor.youjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;

public class WithdrawalsActivityTest extends AppTestBase {

    private WithdrawalsActivity screen;

    @Before
    public void open() {
        AccountActivity account = startAsUser(AccountActivity.class);
        // Waits for the balance to load, because the transfer-out intent carries the shown value.
        waitFor(() -> text(account, R.id.account_accountValue).equals("5000.00"));
        click(account, R.id.text_btn_rollOut);
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals("5000.00", next.getStringExtra("price"));
        screen = start(WithdrawalsActivity.class, next);
    }

    private void fill(String amount, String code) {
        type(screen, R.id.etAccount_withdrawals, "zfb@example.com");
        type(screen, R.id.etAccountName_withdrawals, "张三");
        type(screen, R.id.etPrice_withdrawals, amount);
        type(screen, R.id.etCode_withdrawals, code);
        click(screen, R.id.btSure_withdrawals);
    }

    /** With the texted code, a withdrawal is applied, shown, and taken from the balance. */
    @Test
    public void withdrawalReducesCashAndCloses() {
        // The amount field starts filled with the full balance passed in.
        assertEquals("5000.00", text(screen, R.id.etPrice_withdrawals));
        click(screen, R.id.tvSendCode_withdrawals);
        waitForToast("验证码已发送至138****0001");
        fill("200", server.smsCode(PHONE));
        waitForToast("提现申请已提交：200.00元");
        assertTrue(screen.isFinishing());
        assertEquals(4800.0, server.user(PHONE).cash, 0.001);
    }

    @Test
    public void tooMuchWrongCodeOrIncompleteIsRefused() {
        // 6000 exceeds the 5000 balance and is refused with the same message as a missing field.
        fill("6000", "123456");
        waitForToast("信息不完整!");
        fill("200", "123456");
        waitForToast("验证码错误");
        // An empty code counts as incomplete, not as wrong.
        fill("200", "");
        waitForToast("信息不完整!");
        assertFalse(screen.isFinishing());
        assertEquals(5000.0, server.user(PHONE).cash, 0.001);
    }
}
