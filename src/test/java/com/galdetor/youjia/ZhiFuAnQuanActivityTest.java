/*
 * Robolectric tests of changing the pay password with a texted code. With the code the server
 * sends, the new password is stored and the screen closes. An empty field, mismatched or
 * five-digit passwords, an unrequested code, and empty replies each leave the screen open. Where
 * the test checks it, the password stays "123456".
 */
package com.galdetor.youjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ZhiFuAnQuanActivityTest extends AppTestBase {

    private ZhiFuAnQuanActivity screen;

    @Before
    public void open() {
        screen = startAsUser(ZhiFuAnQuanActivity.class);
    }

    private void change(String code, String password, String again) {
        type(screen, R.id.edit_forget_securityCode, code);
        type(screen, R.id.edit_forget_passWord, password);
        type(screen, R.id.edit_forget_passWordRepete, again);
        click(screen, R.id.btn_forget_confirm);
    }

    /** With the texted code, the pay password changes on the server and the screen closes. */
    @Test
    public void changePayPassword() {
        click(screen, R.id.text_forget_sendSecurityCode);
        waitForToast("验证码已发送至138****0001");
        // The code is read from the test server, so it matches what the screen requested.
        change(server.smsCode(PHONE), "654321", "654321");
        waitForToast("支付密码修改成功");
        assertTrue(screen.isFinishing());
        assertEquals("654321", server.user(PHONE).payPassword);
    }

    @Test
    public void emptyDifferentShortOrWrongCodeIsRefused() {
        change("", "654321", "654321");
        waitForToast("输入内容不能为空");
        change("123456", "654321", "654320");
        waitForToast("两次输入密码不一致");
        // "65432" has five digits, one short of the six required.
        change("123456", "65432", "65432");
        waitForToast("密码不能低于6位");
        // No code was requested in this test, so "123456" is refused as wrong.
        change("123456", "654321", "654321");
        waitForToast("验证码错误");
        assertFalse(screen.isFinishing());
        assertEquals("123456", server.user(PHONE).payPassword);
    }

    @Test
    public void emptyRepliesLeaveScreenOpen() throws Exception {
        answerEmpty();
        click(screen, R.id.text_forget_sendSecurityCode);
        change("123456", "654321", "654321");
        // The test waits only for the progress dialog to close, then checks that the screen has
        // not finished.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }
}
