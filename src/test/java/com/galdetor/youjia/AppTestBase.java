package com.galdetor.youjia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galdetor.youjia.javabean.User;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts a fresh backend stand-in for each test and points the app's requests at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PHONE = "13800000001";
    protected static final String PHONE2 = "13800000002";
    protected StubServer server;
    private HttpServer emptyServer;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("youjia.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("youjia.server");
        server.stop();
        if (emptyServer != null) {
            emptyServer.stop(0);
        }
    }

    /** Points the app at a server that answers every call with an empty body. */
    protected void answerEmpty() throws IOException {
        emptyServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        emptyServer.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        emptyServer.start();
        System.setProperty("youjia.server", "http://127.0.0.1:" + emptyServer.getAddress().getPort());
    }

    /** The logged-in seed user, as LoginActivity hands it on. */
    protected User user(String phone) {
        User user = new User();
        user.setSecurityCode(server.user(phone).securityCode);
        user.setPhoneNum(phone);
        return user;
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts a screen the way the app does: the user under "user". */
    protected <T extends Activity> T startAsUser(Class<T> screen) {
        return start(screen, new Intent().putExtra("user", user(PHONE)));
    }

    /** The main screen as login opens it: the user under "mUser". */
    protected MainActivity main() {
        return start(MainActivity.class, new Intent().putExtra("mUser", user(PHONE)));
    }

    /** Picks a bottom tab of the main screen: 0 refuel stations, 1 oil depot, 2 personal centre. */
    protected static void tab(MainActivity main, int index) {
        ((RadioGroup) main.findViewById(R.id.bottom_tab_bar)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (Volley replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent waitForStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
