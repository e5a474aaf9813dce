/*
 * Tests the top-up screen opened from the account screen: an order for the typed amount is sent to
 * the server, and the outcome follows the static answer set through PayTaskAnswer.
 */
package com.galdetor.youjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.sdk.app.PayTaskAnswer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AccountPayOffActivityTest extends AppTestBase {

    private AccountPayOffActivity screen;

    /**
     * Opens the top-up screen from the Intent the account screen actually launched, so it receives
     * the same extras.
     */
    @Before
    public void open() {
        AccountActivity account = startAsUser(AccountActivity.class);
        click(account, R.id.text_btn_topUp);
        screen = start(AccountPayOffActivity.class, shadowOf(account).getNextStartedActivity());
    }

    /**
     * The paid flag is static and outlives a test, so it is reset to unpaid after each one.
     */
    @After
    public void unpaid() {
        PayTaskAnswer.setPaid(false);
    }

    /** A top-up makes an order, and the unpaid Alipay answer shows 支付失败. */
    @Test
    public void unpaidTopUpFails() {
        assertEquals("充值", text(screen, R.id.text_account_payoff));
        // The confirm button starts disabled while the amount field is empty.
        assertFalse(screen.findViewById(R.id.btn_account_payoff_confirm).isEnabled());
        type(screen, R.id.payOff_accountVal, "100");
        click(screen, R.id.btn_account_payoff_confirm);
        waitForToast("支付失败");
        assertEquals(100.0, server.orders.get(0).amount, 0.001);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void paidTopUpClosesScreen() {
        PayTaskAnswer.setPaid(true);
        type(screen, R.id.payOff_accountVal, "100");
        click(screen, R.id.btn_account_payoff_confirm);
        waitFor(screen::isFinishing);
    }
}
