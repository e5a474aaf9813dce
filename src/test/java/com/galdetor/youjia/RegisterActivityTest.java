/*
 * Covers registration: reaching it from login, sending an SMS code and registering with it, the
 * order of local input checks, a rejected code, an empty server reply, and the agreement link. A
 * successful registration returns to login and stores the password on the server. The failing
 * cases create no user and start no screen.
 */
package com.galdetor.youjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTestBase {
    /**
     * A phone with no server account, so a successful registration creates it.
     */
    private static final String NEW_PHONE = "13900000009";

    /** From the login screen's link, send a code, register and return to the login screen. */
    @Test
    public void registerWithSentCodeOpensLogin() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.text_register);
        RegisterActivity register = start(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        type(register, R.id.edit_registerPhone, NEW_PHONE);
        click(register, R.id.text_register_sendSecurityCode);
        waitForToast("验证码已发送");
        // The code the server sent to this phone is read back from the server.
        type(register, R.id.edit_register_securityCode, server.smsCode(NEW_PHONE));
        type(register, R.id.edit_register_passWord, "654321");
        type(register, R.id.edit_register_passWordRepete, "654321");
        click(register, R.id.btn_register_register);
        Intent next = waitForStarted(register);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", server.user(NEW_PHONE).password);
    }

    @Test
    public void inputChecksAndWrongCodeAreRefused() {
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        // Local checks toast synchronously, so they are read without waiting. Their order is phone
        // for sending, then phone, password, code, password length of at least 6, and matching
        // repeat; the code check comes before length, as 12345 shows.
        click(register, R.id.text_register_sendSecurityCode);
        assertEquals("请先输入手机号", ShadowToast.getTextOfLatestToast());
        click(register, R.id.btn_register_register);
        assertEquals("用户名为空", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edit_registerPhone, NEW_PHONE);
        click(register, R.id.btn_register_register);
        assertEquals("密码为空", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edit_register_passWord, "12345");
        type(register, R.id.edit_register_passWordRepete, "12345");
        click(register, R.id.btn_register_register);
        assertEquals("验证码为空", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edit_register_securityCode, "000000");
        click(register, R.id.btn_register_register);
        assertEquals("密码长度低于6位！", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edit_register_passWord, "123456");
        click(register, R.id.btn_register_register);
        assertEquals("两次输入密码不同！", ShadowToast.getTextOfLatestToast());
        // Every local check now passes, so only the server can reject the 000000 code.
        type(register, R.id.edit_register_passWordRepete, "123456");
        click(register, R.id.btn_register_register);
        waitForToast("验证码错误");
        assertNull(shadowOf(register).getNextStartedActivity());
        assertNull(server.user(NEW_PHONE));
        // After the refused code the phone field is cleared.
        assertEquals("", text(register, R.id.edit_registerPhone));
    }

    @Test
    public void emptyRegisterReplyLeavesScreenOpen() throws Exception {
        // With answerEmpty the register reply is empty; the screen must neither move on nor
        // finish.
        answerEmpty();
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        type(register, R.id.edit_registerPhone, NEW_PHONE);
        type(register, R.id.edit_register_securityCode, "123456");
        type(register, R.id.edit_register_passWord, "654321");
        type(register, R.id.edit_register_passWordRepete, "654321");
        click(register, R.id.btn_register_register);
        // The latest dialog closing marks the end of the request.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(register.isFinishing());
    }

    @Test
    public void userAgreementOpensWebPage() {
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        click(register, R.id.useragreement);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(MySelfWeb.class.getName(), next.getComponent().getClassName());
        MySelfWeb web = start(MySelfWeb.class, next);
        // The agreement page is the base URL plus /HTML/yongHuXieYi.html with no query; the invite
        // link uses the same page with a code added.
        assertEquals(server.baseUrl() + "/HTML/yongHuXieYi.html",
                shadowOf((WebView) web.findViewById(R.id.myself_web)).getLastLoadedUrl());
    }
}
