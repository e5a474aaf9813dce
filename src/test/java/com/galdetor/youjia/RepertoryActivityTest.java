/*
 * Tests the authorised-accounts screen. Its WebView loads the accounts page for the user's
 * security code, a dialog takes a phone number, and the confirm button asks the server to
 * authorise it. Success reloads the page once and adds the child on the server; a malformed phone,
 * or one already authorised, gives a toast and no reload. The page's JS bridge opens an account's
 * records, and share opens the stock share screen.
 */
package com.galdetor.youjia;

import static com.galdetor.youjia.ScreenHelp.callBridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class RepertoryActivityTest extends AppTestBase {

    /**
     * Started fresh for each test by open().
     */
    private RepertoryActivity screen;

    @Before
    public void open() {
        // Sets the application's phone number before the screen is created.
        MyApplication.getInstance().setPhoneNUM(PHONE);
        screen = startAsUser(RepertoryActivity.class);
    }

    private ShadowWebView page() {
        return shadowOf((WebView) screen.findViewById(R.id.webView_myRepertory));
    }

    /**
     * Types into the input dialog and confirms; the dialog closes and the number shows on the
     * input button, but nothing is sent until delete_repertory is clicked.
     */
    private void enterPhone(String phone) {
        click(screen, R.id.textBtnInput);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.editBtnInputDialog)).setText(phone);
        dialog.findViewById(R.id.add_repertory).performClick();
        assertTrue(!dialog.isShowing());
    }

    /** Accounts page, an added account reloads it with the server's message, share opens the stock share. */
    @Test
    public void addAccountReloadsPageAndShareOpensShareScreen() {
        assertEquals(server.baseUrl() + "/HTML/ChildrenAccountInfor_android.html?UserSecurityCode=sc13800000001",
                page().getLastLoadedUrl());
        enterPhone("13800000003");
        assertEquals("13800000003", text(screen, R.id.textBtnInput));
        click(screen, R.id.delete_repertory);
        waitForToast("授权成功：13800000003");
        // Exactly one reload: the page refreshes only after the server accepts the account.
        assertEquals(1, page().getReloadInvocations());
        assertTrue(server.user(PHONE).children.contains("13800000003"));
        click(screen, R.id.btnShare_discountCoupon);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RepertoryShare.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, ((User) next.getSerializableExtra("user")).getPhoneNum());
    }

    @Test
    public void badPhoneOrRefusedAccountGivesMessage() {
        enterPhone("12345");
        click(screen, R.id.delete_repertory);
        waitForToast("请输入正确的手机号");
        // PHONE2 is already a child of PHONE, so the server refuses it and the list keeps its
        // single entry.
        enterPhone(PHONE2);
        click(screen, R.id.delete_repertory);
        waitForToast("该账户已授权");
        assertEquals(0, page().getReloadInvocations());
        assertEquals(1, server.user(PHONE).children.size());
    }

    /** The page's JS bridge opens that account's refuel records. */
    @Test
    public void pageLinkOpensAccountRecords() throws Exception {
        callBridge(screen.findViewById(R.id.webView_myRepertory), PHONE2);
        Intent next = waitForStarted(screen);
        assertEquals(RefuelOilRecord.class.getName(), next.getComponent().getClassName());
        // The record screen receives the method name and the account phone as extras, from which
        // it builds the ChildrenAccountFuellingRecord URL.
        assertEquals("ChildrenAccountFuellingRecord", next.getStringExtra("method"));
        assertEquals(PHONE2, next.getStringExtra("num"));
        assertEquals(PHONE, ((User) next.getSerializableExtra("user")).getPhoneNum());
    }
}
