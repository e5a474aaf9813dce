/*
 * Tests the login screen: that the manifest launches it, that valid credentials open MainActivity
 * with the User under "mUser" and fill MyApplication, and that empty fields and a wrong password
 * are refused in a set order.
 */
package com.galdetor.youjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class LoginActivityTest extends AppTestBase {

    /** The manifest's launcher is the login screen, and it shows. */
    @Test
    public void launcherShowsLoginScreen() throws Exception {
        // Limiting the launcher query to the app's own package keeps other apps' launchable
        // activities out of the result.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(LoginActivity.class.getName(), found.get(0).activityInfo.name);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, main).setup().get();
        assertTrue(login.findViewById(R.id.btn_login_loginIn).isShown());
    }

    /** Phone and password log in and open the main screen with the user under "mUser". */
    @Test
    public void logInOpensMainScreen() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.edit_login_phoneNum, PHONE);
        // 123456 is the server's password for PHONE.
        type(login, R.id.edit_login_passWord, "123456");
        click(login, R.id.btn_login_loginIn);
        Intent next = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.user(PHONE).securityCode, ((User) next.getSerializableExtra("mUser")).getSecurityCode());
        // A successful login also stores the phone and a non-empty list in the MyApplication
        // instance.
        assertEquals(PHONE, MyApplication.getInstance().getPhoneNUM());
        assertTrue(MyApplication.getInstance().getList().size() > 0);
    }

    @Test
    public void wrongPasswordOrEmptyFieldIsRefused() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // The phone is checked before the password, and both before the server, so each click
        // fills one more field to reach the next toast.
        click(login, R.id.btn_login_loginIn);
        waitForToast("请输入手机号");
        type(login, R.id.edit_login_phoneNum, PHONE);
        click(login, R.id.btn_login_loginIn);
        waitForToast("请输入密码");
        type(login, R.id.edit_login_passWord, "wrong1");
        click(login, R.id.btn_login_loginIn);
        waitForToast("手机号或密码错误");
        // A refused login starts no screen.
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
    }
}
