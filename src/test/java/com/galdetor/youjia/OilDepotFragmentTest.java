/*
 * Exercises the oil depot tab of the main screen: the horizontal stock list with one item per oil
 * type, the chart WebView whose URL follows the period buttons, the province popup that reloads
 * stock, and the three action buttons. Each test starts from depot(). The refuel button is checked
 * twice. It opens the refuel form when the user has no application with status 待加油 on the server,
 * and the pending code screen once one is added.
 */
package com.galdetor.youjia;

import static com.galdetor.youjia.ScreenHelp.pickProvince;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.view.HorizontalListView;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import stubserver.StubServer;

public class OilDepotFragmentTest extends AppTestBase {

    /**
     * Opens the main screen and switches to tab index 1, where the depot lives.
     */
    private MainActivity depot() {
        MainActivity main = main();
        tab(main, 1);
        return main;
    }

    /**
     * Reads a text view from the pos-th laid-out child, so at least pos+1 children must exist;
     * callers wait on getChildCount first.
     */
    private static String item(HorizontalListView list, int pos, int id) {
        return ((TextView) list.getChildAt(pos).findViewById(id)).getText().toString();
    }

    /** Stock per oil type, chart period buttons, another province from the popup. */
    @Test
    public void depotShowsStockChartAndProvinces() {
        MainActivity main = depot();
        HorizontalListView stock = main.findViewById(R.id.hListView_oildepot);
        // Three children means the default province's stock reply has been shown, one child per
        // oil type.
        waitFor(() -> stock.getChildCount() == 3);
        assertEquals("93#", item(stock, 0, R.id.oilDepot_oilType));
        assertEquals("150L", item(stock, 0, R.id.oilDepot_oilVolume));
        assertEquals("7.00元/升", item(stock, 1, R.id.oilDepot_oilPrice));
        // Only DateFlag changes between loads: 0 on first load, 1 after the quarter button, 2
        // after the month button.
        String chart = server.baseUrl() + "/HTML/line_plug_in/index.html?UserSecurityCode=sc13800000001&DateFlag=";
        WebView web = main.findViewById(R.id.webView_oildepot);
        assertEquals(chart + "0", shadowOf(web).getLastLoadedUrl());
        click(main, R.id.radioBtn_quarter);
        assertEquals(chart + "1", shadowOf(web).getLastLoadedUrl());
        click(main, R.id.radioBtn_month);
        assertEquals(chart + "2", shadowOf(web).getLastLoadedUrl());

        TextView province = main.findViewById(R.id.shengfen_oildepot);
        // Popup index 1 is 山东, whose stock reply holds a single oil type of 30L, so the wait below
        // needs both the new count and the new volume.
        pickProvince(province, 1);
        assertEquals("山东", province.getText().toString());
        waitFor(() -> stock.getChildCount() == 1 && item(stock, 0, R.id.oilDepot_oilVolume).equals("30L"));
    }

    /** 囤油, 交易 and 加油 (with and without a pending application). */
    @Test
    public void depotButtonsOpenTheirScreens() {
        MainActivity main = depot();
        click(main, R.id.btnStoreoil);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreOilActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("sc13800000001", ((User) store.getSerializableExtra("user")).getSecurityCode());
        click(main, R.id.btnTradeoil);
        assertEquals(TradeOilActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.btnRefueloil);
        // Unlike the other two buttons, the refuel start is waited for, because it only happens
        // after a server reply.
        Intent refuel = waitForStarted(main);
        assertEquals(RefuelOilActivity.class.getName(), refuel.getComponent().getClassName());
        assertEquals("sc13800000001", ((User) refuel.getSerializableExtra("user")).getSecurityCode());

        StubServer.Application a = new StubServer.Application();
        a.phone = a.source = PHONE;
        a.code = "12345678";
        a.changeAccount = "0";
        a.status = "待加油";
        a.oilType = "93#";
        a.time = LocalDateTime.now().withNano(0);
        // The application is added under the server's lock so the change does not race with
        // requests it is answering.
        synchronized (server) {
            server.applications.add(a);
        }
        click(main, R.id.btnRefueloil);
        Intent show = waitForStarted(main);
        assertEquals(RefueilOilShow.class.getName(), show.getComponent().getClassName());
        // The code extra is the application time as yyyy-MM-dd HH:mm:ss, an underscore, then its
        // 8-digit code; changeaccount is "0" as set on the application.
        assertEquals(a.time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + "_12345678", show.getStringExtra("code"));
        assertEquals("0", show.getStringExtra("changeaccount"));
    }
}
