/*
 * Tests the points exchange screen. It loads the user's points and four gifts from the server, and
 * a gift's count is changed by holding the −/+ buttons. Exchanging takes count times the gift's
 * price from the points and opens ExchangeFirst with a code shown as a QR, or ExchangeZero for
 * another gift. ScreenHelp.qrText reads the QR image back so the code can be compared.
 */
package com.galdetor.youjia;

import static com.galdetor.youjia.ScreenHelp.qrText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.view.HorizontalListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IntegralActivityTest extends AppTestBase {

    /** Points and gifts shown; a gift given by code ("1"), count set with −/+, opens its QR code; points taken. */
    @Test
    public void exchangeByCodeShowsQrCodeAndTakesPoints() throws Exception {
        // Child 3 is the gift exchanged by code, and selecting it sets the count to 10.
        IntegralActivity screen = giftsShown();
        ((HorizontalListView) screen.findViewById(R.id.hListView_integral)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10", text(screen, R.id.exchangeIntegralValue));
        // The count is read after release, so only the direction of each change is asserted, not
        // its step size.
        int fewer = press(screen, R.id.exchangeIntegralReduce);
        assertTrue(fewer < 10);
        int count = press(screen, R.id.exchangeIntegralAdd);
        assertTrue(count > fewer);
        click(screen, R.id.exchangeBtnIntegral);
        Intent next = waitForStarted(screen);
        assertEquals(ExchangeFirst.class.getName(), next.getComponent().getClassName());
        String code = next.getStringExtra("code");
        // Each unit of this gift costs 80 points; for example, a count of 9 would leave 800 - 720
        // = 80.
        assertEquals(800 - count * 80, server.user(PHONE).points);
        // The server logs a record whose text contains the code right after "兑换码".
        assertTrue(server.records.stream().anyMatch(r -> r.text.contains("兑换码" + code)));
        assertEquals(code, qrText((ImageView) start(ExchangeFirst.class, next).findViewById(R.id.exchangeImage)));
    }

    @Test
    public void otherGiftShowsCountAndTypeAndInviteOpens() {
        IntegralActivity screen = giftsShown();
        // With no gift picked, the first gift's count shows 8; exchanging it brings points from
        // 800 to 0 and vouchers to 13.
        assertEquals("8", text(screen, R.id.exchangeIntegralValue));
        click(screen, R.id.exchangeBtnIntegral);
        Intent next = waitForStarted(screen);
        assertEquals(ExchangeZero.class.getName(), next.getComponent().getClassName());
        ExchangeZero done = start(ExchangeZero.class, next);
        assertEquals("洗车券", text(done, R.id.exzero_oilType));
        assertEquals("8", text(done, R.id.exzero_oilValue));
        assertEquals(0, server.user(PHONE).points);
        assertEquals(13, server.user(PHONE).vouchers);

        // After the exchange the original screen still opens MyInviteActivity, passing PHONE's
        // user.
        click(screen, R.id.text_integral_yaoqing);
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyInviteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sc13800000001", ((User) next.getSerializableExtra("user")).getSecurityCode());
    }

    /** + held while no gift list has arrived leaves the count at 0, and the timer thread runs on. */
    @Test
    public void addBeforeGiftsArriveKeepsZero() throws Exception {
        // Clearing the gifts and the static perPoint recreates the state before any list arrives;
        // perPoint is static, so an earlier test in the same JVM would otherwise leave a value
        // there.
        server.gifts.clear();
        IntegralActivity.perPoint = ""; // as at the app's start: no gift list yet
        IntegralActivity screen = startAsUser(IntegralActivity.class);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on another thread do not fail a JUnit test, so a default handler collects
        // them; the old handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            View add = screen.findViewById(R.id.exchangeIntegralAdd);
            long t = SystemClock.uptimeMillis();
            add.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            // Holding the button for 300 ms gives the repeat time to fire while there is nothing
            // to add.
            Thread.sleep(300);
            add.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 1, 1, 0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing with an empty list prints any collected crash in the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);
        assertEquals("0", text(screen, R.id.exchangeIntegralValue));
    }

    private IntegralActivity giftsShown() {
        IntegralActivity screen = startAsUser(IntegralActivity.class);
        HorizontalListView gifts = screen.findViewById(R.id.hListView_integral);
        // Four gift views appear once the server's list arrives, and the total then reads 800
        // points.
        waitFor(() -> gifts.getChildCount() == 4);
        assertEquals("800", text(screen, R.id.integralTotalValue));
        return screen;
    }

    /** Holds a −/+ button down until the count changes once, and returns the count shown after release. */
    private static int press(IntegralActivity screen, int button) {
        View view = screen.findViewById(button);
        String before = text(screen, R.id.exchangeIntegralValue);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitFor(() -> !before.equals(text(screen, R.id.exchangeIntegralValue)));
        // The up event ends the hold before the count is read.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return Integer.parseInt(text(screen, R.id.exchangeIntegralValue));
    }
}
