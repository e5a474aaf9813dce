/*
 * Drives the second user's offers screen: SaleInformation is started for that user, its WebView
 * must load the offers page with their security code, and the page's own second showInfoFromJs
 * call is replayed through the bridge. The intent it starts is then opened as PutAwayActivity to
 * check that the offer's figures are shown.
 */
package com.galdetor.youjia;

import static com.galdetor.youjia.ScreenHelp.callBridge;
import static com.galdetor.youjia.ScreenHelp.pageCall;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.galdetor.youjia.javabean.User;

import org.junit.Test;

import stubserver.StubServer;

public class SaleInformationTest extends AppTestBase {

    /** The page of the user's offers; the one the page picks opens in PutAwayActivity. */
    @Test
    public void pickedOfferIsShown() throws Exception {
        SaleInformation screen = start(SaleInformation.class, new Intent().putExtra("user", user(PHONE2)));
        WebView page = screen.findViewById(R.id.webViewInformation);
        assertEquals(server.baseUrl() + "/HTML/MySelfOilSellInforShow_android.html?UserSecurityCode=sc13800000002",
                shadowOf(page).getLastLoadedUrl());
        // pageCall counts from zero, so 1 takes the second showInfoFromJs call in the served page,
        // the one for server.offers.get(1) below.
        String[] offer = pageCall(page, 1);
        callBridge(page, offer);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PutAwayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sc13800000002", ((User) next.getSerializableExtra("user")).getSecurityCode());
        PutAwayActivity shown = start(PutAwayActivity.class, next);
        StubServer.Offer sold = server.offers.get(1);
        assertEquals(sold.id, offer[0]);
        assertEquals("95#", text(shown, R.id.putaway_oilType));
        assertEquals("河南", text(shown, R.id.putaway_kucun));
        assertEquals("7.00", text(shown, R.id.edit_perPriceValue_putAway));
        assertEquals("20", text(shown, R.id.edit_quantityValue_putAway));
        // 7.00 per litre × 20 litres = 140.00, shown with two decimals.
        assertEquals("140.00", text(shown, R.id.putaway_chengjiaojia));
    }
}
