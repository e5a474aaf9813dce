/*
 * Tests StoreOilActivity, where the user buys oil to store at the current province price. Litres
 * are typed in, the quote is refreshed after a one-second delay, an oil card may cut the litres
 * paid for, and paying charges the user's cash and opens ShareActivity. The WebView price page is
 * fed the province and oil types through a javascript: URL after it loads, and its bridge opens
 * MySelfWeb. Picking another province with pickProvince changes the price and the oil list.
 */
package com.galdetor.youjia;

import static com.galdetor.youjia.ScreenHelp.callBridge;
import static com.galdetor.youjia.ScreenHelp.pickProvince;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.youjia.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import stubserver.StubServer;

public class StoreOilActivityTest extends AppTestBase {

    /**
     * Returns only once the 河南 price of 6.25 is shown, so the screen's first server round has
     * finished.
     */
    private StoreOilActivity store() {
        StoreOilActivity s = startAsUser(StoreOilActivity.class);
        waitFor(() -> "6.25".equals(text(s, R.id.text_privilegeValue_store)));
        return s;
    }

    /**
     * Advances the main looper by one second, then waits until a different WebViewClient is
     * installed. This lets the screen's delayed one-second step finish before the test goes on.
     */
    private static void afterOneSecond(StoreOilActivity s) {
        ShadowWebView web = shadowOf((WebView) s.findViewById(R.id.webView_store));
        Object client = web.getWebViewClient();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> web.getWebViewClient() != client);
    }

    /** Oil type, litres → quote after 1 s, a chosen oil card, pay → ShareActivity. */
    @Test
    public void storeOilWithChosenCard() {
        StubServer.Card card = new StubServer.Card();
        card.code = "CARD0009";
        card.owner = PHONE;
        card.oilType = "93#";
        card.litres = 8;
        card.validity = LocalDate.now().plusDays(10);
        // The card is added under the server's lock before the screen starts, so the card query
        // made later finds it.
        synchronized (server) {
            server.cards.add(card);
        }
        StoreOilActivity s = store();
        afterOneSecond(s);
        HorizontalListView oils = s.findViewById(R.id.hListView_store);
        // Five oil types are listed, and the first is 93#, of which the user holds 150 litres.
        assertEquals(5, oils.getChildCount());
        oils.getChildAt(1).performClick();
        waitFor(() -> "0L".equals(text(s, R.id.text_originalOilValue_store)));
        afterOneSecond(s);
        oils.getChildAt(0).performClick();
        waitFor(() -> "150L".equals(text(s, R.id.text_originalOilValue_store)) && "5".equals(text(s, R.id.text_couponValue_store)));
        afterOneSecond(s);
        type(s, R.id.editText_store, "100");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 100 litres × 6.25 = 625.00.
        waitFor(() -> "625.00".equals(text(s, R.id.text_amountValue_store)));
        assertEquals("6.55", text(s, R.id.tunyouPrice));
        // The shown discount is the gap between the two prices, 6.55 − 6.25 = 0.30.
        assertEquals("0.30", text(s, R.id.youhuiPrice));
        // 150 litres held + 100 bought = 250.0.
        assertEquals("250.0", text(s, R.id.text_laterValue_store));

        // The static card list is replaced once the cards from the server arrive, so a change of
        // reference shows the dialog's data has loaded.
        List<?> cards = StoreOilActivity.list;
        click(s, R.id.btXuan);
        waitFor(() -> StoreOilActivity.list != cards);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) shadowOf(dialog).getView();
        // Row 1 is the 8-litre card added above.
        TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.tvOilNum);
        assertEquals("8升", row.getText().toString());
        list.performItemClick(row, 1, 1);
        // Picking the card puts its 8 litres into the coupon field in place of the 5 shown before,
        // and closes the dialog.
        assertEquals("8", text(s, R.id.text_couponValue_store));
        assertFalse(dialog.isShowing());

        click(s, R.id.stroeOil_payOff);
        Intent next = waitForStarted(s);
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("支付成功", next.getStringExtra("info"));
        assertTrue(next.getStringExtra("result").startsWith("囤油成功"));
        // Paid litres are 100 − 8 card litres = 92, so the cash is 5000 − 92 × 6.25 = 4425.
        assertEquals(5000 - 92 * 6.25, server.user(PHONE).cash, 0.001);
        assertEquals(250, server.user(PHONE).stock("河南", "93#"), 0.001);
        assertTrue(card.used);
    }

    @Test
    public void emptyLitresAndTooLittleMoneyAreRefused() {
        StoreOilActivity s = store();
        click(s, R.id.stroeOil_payOff);
        // Paying with the litres field empty is refused before any other check.
        waitForToast("囤油升数不能为空");
        TextView province = s.findViewById(R.id.textQuality_store);
        // Row 1 of the province list is 河北, whose price is 6.30.
        pickProvince(province, 1);
        assertEquals("河北", province.getText().toString());
        waitFor(() -> "6.30".equals(text(s, R.id.text_privilegeValue_store)));
        type(s, R.id.editText_store, "10000");
        click(s, R.id.stroeOil_payOff);
        // 10000 × 6.30 = 63000.00, which is more than the 5000.00 balance, so the payment is
        // refused and the cash is left unchanged.
        waitForToast("余额不足，需支付63000.00元，余额5000.00元");
        assertEquals(5000, server.user(PHONE).cash, 0.001);
    }

    @Test
    public void otherProvincePageGetsItsOilTypesOnce() {
        StoreOilActivity s = store();
        WebView web = s.findViewById(R.id.webView_store);
        HorizontalListView oils = s.findViewById(R.id.hListView_store);
        Object shown = oils.getAdapter();
        pickProvince(s.findViewById(R.id.textQuality_store), 1);
        waitFor(() -> oils.getAdapter() != shown && "6.30".equals(text(s, R.id.text_privilegeValue_store)));
        // The shadow WebView does not fire page callbacks by itself, so the test calls
        // onPageFinished to trigger the javascript: load.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The call passes one string of three parts joined by '_': the province JSON, the oil
        // types joined by 'm', and the user's security code.
        assertEquals("javascript: GetHtmlString('{\\\"ProvinceName\\\":\\\"河北\\\"}_93m92m95m97m0m_sc13800000001')",
                shadowOf(web).getLastLoadedUrl());
    }

    /** The price page gets the province and oil types; its link opens MySelfWeb. */
    @Test
    public void provincePageLinkOpensWebScreen() throws Exception {
        StoreOilActivity s = store();
        WebView web = s.findViewById(R.id.webView_store);
        assertEquals(server.baseUrl() + "/HTML/EveryProvinceBuSongInfor_android.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript: GetHtmlString('{\\\"ProvinceName\\\":\\\"河南\\\"}_93m92m95m97m0m_sc13800000001')",
                shadowOf(web).getLastLoadedUrl());
        String url = server.baseUrl() + "/HTML/EveryProvinceBuSongInfor_android.html?ProvinceName=%E6%B2%B3%E5%8D%97";
        // With a single argument, callBridge invokes only the one-parameter showInfoFromJs, the
        // page's link handler.
        callBridge(web, url);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(MySelfWeb.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("url"));
    }
}
