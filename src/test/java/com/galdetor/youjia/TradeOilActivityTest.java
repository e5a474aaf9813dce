/*
 * Tests TradeOilActivity, where the user buys an offer picked on the offers WebView. The bridge is
 * called with an offer's id, oil type, price, litres and total, and those figures are shown.
 * Buying then opens ShareActivity, marks the offer sold and moves cash and stock between buyer and
 * seller. Buying with no offer picked is refused, and the sell button opens SellActivity for the
 * same user.
 */
package com.galdetor.youjia;

import static com.galdetor.youjia.ScreenHelp.callBridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.view.HorizontalListView;

import org.junit.Test;

import stubserver.StubServer;

public class TradeOilActivityTest extends AppTestBase {

    /**
     * Returns only once all three oil entries are laid out.
     */
    private TradeOilActivity trade() {
        TradeOilActivity t = startAsUser(TradeOilActivity.class);
        HorizontalListView oils = t.findViewById(R.id.hListView_trade);
        waitFor(() -> oils.getChildCount() == 3);
        return t;
    }

    /** The offers page's bridge picks an offer, its figures show, buying it → ShareActivity. */
    @Test
    public void pickedOfferIsBought() throws Exception {
        TradeOilActivity t = trade();
        HorizontalListView oils = t.findViewById(R.id.hListView_trade);
        assertEquals("97#", ((TextView) oils.getChildAt(1).findViewById(R.id.trade_oilType)).getText().toString());
        assertEquals("85L", ((TextView) oils.getChildAt(1).findViewById(R.id.trade_oilVolume)).getText().toString());
        WebView web = t.findViewById(R.id.webView_trade);
        assertEquals(server.baseUrl() + "/HTML/OilSellInforList_android.html?UserSecurityCode=sc13800000001",
                shadowOf(web).getLastLoadedUrl());
        StubServer.Offer offer = server.offers.get(0);
        // The five arguments are the offer id, oil type, unit price, litres and total, as the
        // offers page passes them.
        callBridge(web, offer.id, "93#", "6.60", "50", "330.00");
        assertEquals("50", text(t, R.id.text_purchasesValue_trade));
        assertEquals("6.60", text(t, R.id.text_averagePriceValue_trade));
        // 6.60 × 50 litres = 330.00.
        assertEquals("330.00", text(t, R.id.text_amountTotalValue_trade));

        click(t, R.id.tradeOil_buy);
        Intent next = waitForStarted(t);
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("支付成功", next.getStringExtra("info"));
        assertTrue(next.getStringExtra("result").startsWith("购买成功"));
        assertEquals("已售", offer.status);
        // The buyer pays the total: 5000 − 330 = 4670.
        assertEquals(4670, server.user(PHONE).cash, 0.001);
        assertEquals(1530, server.user(PHONE2).cash, 0.001);
        // The user's 150 litres of 93# plus the 50 bought = 200.
        assertEquals(200, server.user(PHONE).stock("河南", "93#"), 0.001);
    }

    @Test
    public void buyWithoutOfferIsRefusedAndSellOpensSellScreen() {
        TradeOilActivity t = trade();
        click(t, R.id.tradeOil_buy);
        // No offer has come through the bridge yet, so buying is refused and no screen is started.
        waitForToast("请先选择出售信息");
        assertNull(shadowOf(t).getNextStartedActivity());
        click(t, R.id.trade_payOff);
        Intent sell = shadowOf(t).getNextStartedActivity();
        assertEquals(SellActivity.class.getName(), sell.getComponent().getClassName());
        assertEquals("sc13800000001", ((User) sell.getSerializableExtra("user")).getSecurityCode());
    }
}
