/*
 * Exercises SellActivity against the stub server. It covers picking an oil type, the delayed
 * total, and posting an offer, which must open ShareActivity and move the litres from the seller's
 * stock into a new offer. It also checks the refusals: a price typed before litres, litres above
 * the available amount, and a user with no oil.
 */
package com.galdetor.youjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galdetor.youjia.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

public class SellActivityTest extends AppTestBase {

    /**
     * Returns only once the available amount shows 150L, so the stock list from the server has
     * arrived before a test types into the fields.
     */
    private SellActivity sell() {
        SellActivity s = startAsUser(SellActivity.class);
        waitFor(() -> "150L".equals(text(s, R.id.oilTypeValue_sell)));
        return s;
    }

    /** Oil type, litres and price → total after 2 s, confirm → ShareActivity 上架成功. */
    @Test
    public void offerIsPutOnSale() {
        SellActivity s = sell();
        HorizontalListView oils = s.findViewById(R.id.hListView_sell);
        // The second entry of the oil list is 97# with 85 litres available, and clicking it makes
        // 85L the sellable amount.
        assertEquals("97#\n85L", ((TextView) oils.getChildAt(1).findViewById(R.id.title)).getText().toString());
        oils.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("85L", text(s, R.id.oilTypeValue_sell));
        type(s, R.id.text_oilTypeValue_sell, "20");
        type(s, R.id.text_sellPriceValue, "7.5");
        // The total is only computed after a 2-second delay, so the looper is advanced that far
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("20", text(s, R.id.sellInfo));
        assertEquals("7.5", text(s, R.id.perPrice));
        // 20 litres × 7.5 = 150.00.
        assertEquals("150.00", text(s, R.id.text_sellTotalPriceValue));

        click(s, R.id.sellConfirm);
        Intent next = waitForStarted(s);
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("上架成功", next.getStringExtra("info"));
        assertTrue(next.getStringExtra("result").startsWith("出售单号"));
        // The offer just posted is the last one in the server's list.
        StubServer.Offer offer = server.offers.get(server.offers.size() - 1);
        assertEquals(PHONE, offer.seller);
        assertEquals("97#", offer.oilType);
        assertEquals(20, offer.litres, 0.001);
        assertEquals(7.5, offer.price, 0.001);
        // 85 litres of 97# before the sale, minus the 20 put on sale, leaves 65.
        assertEquals(65, server.user(PHONE).stock("河南", "97#"), 0.001);
    }

    @Test
    public void tooManyLitresOrPriceFirstAreRefused() {
        SellActivity s = sell();
        // Typing a price while the litres field is still empty is refused with a toast.
        type(s, R.id.text_sellPriceValue, "7");
        waitForToast("请先输入出售量");
        // 200 is more than the 150 litres available, so the input is refused and the field is
        // emptied.
        type(s, R.id.text_oilTypeValue_sell, "200");
        assertTrue(ShadowToast.showedToast("出售量不能大于可出售量"));
        assertEquals("", text(s, R.id.text_oilTypeValue_sell));
    }

    @Test
    public void priceEmptiedBeforeTheTotalLeavesIt() {
        SellActivity s = sell();
        type(s, R.id.text_oilTypeValue_sell, "20");
        type(s, R.id.text_sellPriceValue, "7.5");
        // Emptying the price before the 2-second delay ends leaves the total at 0.00 rather than
        // the total for 7.5.
        type(s, R.id.text_sellPriceValue, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0.00", text(s, R.id.text_sellTotalPriceValue));
    }

    /** A user without oil: any litres are more than there is to sell. */
    @Test
    public void litresWithoutOilAreRefused() {
        // User 13800000003 has no oil, so even 5 litres is more than the amount available to sell.
        SellActivity s = start(SellActivity.class, new Intent().putExtra("user", user("13800000003")));
        // Typing waits until the latest dialog has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(s, R.id.text_oilTypeValue_sell, "5");
        assertTrue(ShadowToast.showedToast("出售量不能大于可出售量"));
        assertEquals("", text(s, R.id.text_oilTypeValue_sell));
    }
}
