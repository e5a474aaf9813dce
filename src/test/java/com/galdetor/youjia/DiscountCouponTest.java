/*
 * Tests the shake-for-oil screen: an accelerometer is added to Robolectric's SensorManager, one
 * sensor event counts as a shake, and the server's draw decides whether the user wins litres. A
 * win opens ShakeResult with one fewer shake left, and its button opens the store-oil screen with
 * the won litres.
 */
package com.galdetor.youjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.galdetor.youjia.javabean.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Random;

import stubserver.StubServer;

public class DiscountCouponTest extends AppTestBase {
    private SensorManager sensors;

    /**
     * shake() looks up the default accelerometer, so the sensor is added before each test.
     */
    @Before
    public void addAccelerometer() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Shakes left shown; a shake of the phone wins litres, shown with the shakes left; 去囤油 opens store oil in place of the result. */
    @Test
    public void shakeWinsOilThenGoesToStoreOil() {
        // Seeding the server's Random makes the draw repeatable.
        server.random = new Random(0); // first draw wins
        DiscountCoupon screen = startAsUser(DiscountCoupon.class);
        waitFor(() -> "3".equals(text(screen, R.id.ShakeNum_discountCoupon)));
        shake();
        Intent next = waitForStarted(screen);
        assertEquals(ShakeResult.class.getName(), next.getComponent().getClassName());
        // The newest card on the server is the one this shake won.
        StubServer.Card won = server.cards.get(server.cards.size() - 1);
        assertEquals(PHONE, won.owner);
        // PHONE starts with 3 shakes, so one win leaves 2.
        assertEquals(2, server.user(PHONE).shakes);
        ShakeResult result = start(ShakeResult.class, next);
        waitFor(() -> "2".equals(text(result, R.id.ShakeNum_shakeresult)));
        // Litres are shown as a whole number, so the expectation truncates them with an int cast.
        assertEquals(String.valueOf((int) won.litres), text(result, R.id.text_value_shakeresult));

        click(result, R.id.btGoToTunYou);
        Intent store = shadowOf(result).getNextStartedActivity();
        assertEquals(StoreOilActivity.class.getName(), store.getComponent().getClassName());
        // "sc13800000001" is PHONE's security code as the server seeds it.
        assertEquals("sc13800000001", ((User) store.getSerializableExtra("user")).getSecurityCode());
        assertEquals(String.valueOf((int) won.litres), store.getStringExtra("count"));
        assertTrue(result.isFinishing());
    }

    @Test
    public void noShakesLeftIsToasted() {
        // User 13800000003 has no shakes left, so the shake only shows a toast and starts nothing.
        DiscountCoupon screen = start(DiscountCoupon.class, new Intent().putExtra("user", user("13800000003")));
        waitFor(() -> "0".equals(text(screen, R.id.ShakeNum_discountCoupon)));
        shake();
        waitForToast("摇一摇次数已用完");
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Sends an x reading of 20 with gravity on z to every registered listener as one shake.
     */
    private void shake() {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {20f, 0f, 9.8f}).build());
    }
}
