/*
 * Drives the refuel form for a user. The form loads the own and other stock totals, lists oil
 * types horizontally, and submits either an on-site or a home-visit application. Success opens the
 * code screen, and lastApplication checks its extras against the newest server application; the
 * stock drop is checked on the server. The last test walks the input checks in order and a user
 * whose default province has no stock.
 */
package com.galdetor.youjia;

import static com.galdetor.youjia.ScreenHelp.pickProvince;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.format.DateTimeFormatter;

import stubserver.StubServer;

public class RefuelOilActivityTest extends AppTestBase {

    private RefuelOilActivity refuel(String phone) {
        return start(RefuelOilActivity.class, new Intent().putExtra("user", user(phone)));
    }

    /**
     * The own total is filled from a server reply and so is waited for; the other-account total is
     * 0 for every user used here.
     */
    private static void waitForStock(RefuelOilActivity r, String own) {
        waitFor(() -> own.equals(text(r, R.id.textTotalPersonal_value)));
        assertEquals("0", text(r, R.id.textTotalOther_value));
    }

    /**
     * Takes the newest server application, so call it only after the submit has been answered; the
     * expected code is its time, an underscore and its code.
     */
    private StubServer.Application lastApplication(Intent next) {
        StubServer.Application a = server.applications.get(server.applications.size() - 1);
        assertEquals(RefueilOilShow.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, ((User) next.getSerializableExtra("user")).getPhoneNum());
        assertEquals(a.time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + "_" + a.code, next.getStringExtra("code"));
        assertEquals("0", next.getStringExtra("changeaccount"));
        return a;
    }

    /** Own stock chosen, then another oil type, typed litres, 现场加油 → RefueilOilShow. */
    @Test
    public void onSiteRefuelOpensCode() {
        RefuelOilActivity r = refuel(PHONE);
        waitForStock(r, "150");
        HorizontalListView oils = r.findViewById(R.id.hListView_oilrefuel);
        // Item titles are oil type and litres on two lines; item 1 is 97# with 85 litres.
        assertEquals("97#\n85L", ((TextView) oils.getChildAt(1).findViewById(R.id.title)).getText().toString());
        // Own stock is chosen before the oil item; after that click the own total shows 97#'s 85
        // litres.
        click(r, R.id.relative_slef);
        oils.getChildAt(1).performClick();
        waitForStock(r, "85");
        type(r, R.id.editText_refueloil, "40");
        click(r, R.id.btn_refueloil_locale);
        Intent next = waitForStarted(r);
        StubServer.Application a = lastApplication(next);
        assertEquals("40", next.getStringExtra("oilVolume"));
        assertEquals("85", next.getStringExtra("oilVolumetotal"));
        assertEquals("现场加油", a.fuellingType);
        assertEquals("97#", a.oilType);
        // 85 litres of 97# minus the 40 applied for leaves 45 on the server.
        assertEquals(45, server.user(PHONE).stock("河南", "97#"), 0.001);
    }

    /** Full tank, 上门加油 with the waiting time from the time picker. */
    @Test
    public void fullTankAtHomeWithWaitingTime() {
        RefuelOilActivity r = refuel(PHONE);
        waitForStock(r, "150");
        click(r, R.id.relative_slef);
        // Full tank hides the litres input, so the application takes the whole 150 litres of 93#
        // and leaves 0.
        click(r, R.id.buttonRefuelSubmit);
        assertEquals(View.GONE, r.findViewById(R.id.inputLL).getVisibility());
        click(r, R.id.btn_refueloil_visit);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 1 hour 30 minutes from the picker reaches the server as 90 waiting minutes.
        picker.updateTime(1, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = waitForStarted(r);
        StubServer.Application a = lastApplication(next);
        assertEquals("150", next.getStringExtra("oilVolume"));
        assertEquals("上门加油", a.fuellingType);
        assertEquals(90, a.waitMinutes);
        assertEquals(150, a.litres, 0.001);
        assertEquals(0, server.user(PHONE).stock("河南", "93#"), 0.001);
    }

    @Test
    public void missingLitresTooFewOrNoStockAreRefused() {
        RefuelOilActivity r = refuel(PHONE);
        waitForStock(r, "150");
        // The refusals come in order: empty litres, litres above stock (toasted while typing), a
        // submit still failing before own stock is chosen, under 30 litres for a home visit, and a
        // lone dot, which counts as empty.
        click(r, R.id.btn_refueloil_locale);
        waitForToast("请输入加油升数！！");
        type(r, R.id.editText_refueloil, "40");
        waitForToast("输入值不能大于库存值，请重新输入");
        click(r, R.id.btn_refueloil_locale);
        waitForToast("加油失败!");
        click(r, R.id.relative_slef);
        type(r, R.id.editText_refueloil, "20");
        click(r, R.id.btn_refueloil_visit);
        waitForToast("申请上门加油的加油量至少为30L!");
        type(r, R.id.editText_refueloil, ".");
        click(r, R.id.btn_refueloil_visit);
        waitForToast("请输入加油升数！！");
        // None of the refused home-visit attempts opened the time picker.
        assertFalse(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);

        // This user has stock only in 山东, so the default province shows no oil list and refuel
        // asks for stock until popup index 0, 山东, is picked.
        synchronized (server) {
            server.user("13800000003").stock.put("山东|93#", 30.0);
        }
        RefuelOilActivity none = refuel("13800000003");
        waitFor(() -> none.findViewById(R.id.hListView_oilrefuel).getVisibility() == View.INVISIBLE);
        click(none, R.id.btn_refueloil_locale);
        waitForToast("请先增加库存值");
        pickProvince(none.findViewById(R.id.textQuality), 0);
        waitForStock(none, "30");
        assertEquals(View.VISIBLE, none.findViewById(R.id.hListView_oilrefuel).getVisibility());
    }
}
