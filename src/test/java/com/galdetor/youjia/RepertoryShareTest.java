/*
 * Tests sharing stock. The application's oil type list is filled from the server's types before
 * the screen starts, and a wheel picks an oil type. The litres and shares fields are checked
 * against that oil's stock. A share sends text to WeChat with ACTION_SEND and takes the litres off
 * the server stock, and after returning to the screen a second share takes them off again.
 */
package com.galdetor.youjia;

import static com.galdetor.youjia.ScreenHelp.installWeChat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetor.youjia.javabean.OilType;
import com.galdetor.youjia.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class RepertoryShareTest extends AppTestBase {

    private RepertoryShare screen;

    @Before
    public void open() {
        // The wheel's items come from this list, and pickOil expects its count to be the server's
        // types plus two.
        List<OilType> types = new ArrayList<>();
        for (String name : server.oilTypes) {
            OilType type = new OilType();
            type.setOilType(name);
            types.add(type);
        }
        MyApplication.getInstance().setList(types);
        screen = startAsUser(RepertoryShare.class);
        // Waits for the latest dialog to close before any test touches the fields.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private void pickOil(String name) {
        // The wheel's first child holds one text view per item; each is compared with name and the
        // match is clicked.
        ViewGroup items = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.wv_share)).getChildAt(0);
        assertEquals(server.oilTypes.size() + 2, items.getChildCount());
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (((TextView) item).getText().toString().equals(name)) {
                item.performClick();
            }
        }
        // Picking an oil type queries its stock; this wait lets that reply set the limit.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The picked oil's litres are shared through WeChat and leave the server's stock. */
    @Test
    public void shareSendsTextToWeChatAndReducesStock() {
        installWeChat();
        pickOil("97#");
        type(screen, R.id.editVolumn, "20");
        type(screen, R.id.editNum, "2");
        click(screen, R.id.btShare);
        Intent sent = waitForStarted(screen);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // 20 litres in 2 shares gives 10 litres each in the shared text.
        assertTrue(text.startsWith(PHONE + "分享了河南 97#油20升，共2份，每份10升"));
        // 85 litres of 97# minus the 20 shared leaves 65.
        assertEquals(65.0, server.user(PHONE).stock("河南", "97#"), 0.001);

        // Stop, restart and start imitate coming back from WeChat; sharing 20 litres again takes
        // stock from 65 to 45.
        Instrumentation back = ShadowInstrumentation.getInstrumentation(); // back from WeChat, share again
        back.callActivityOnStop(screen);
        back.callActivityOnRestart(screen);
        back.callActivityOnStart(screen);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(screen, R.id.btShare);
        waitForStarted(screen);
        assertEquals(45.0, server.user(PHONE).stock("河南", "97#"), 0.001);
    }

    @Test
    public void emptyFieldsTooManyLitresOrNoWeChatGiveToast() {
        click(screen, R.id.btShare);
        waitForToast("升数或份数不能为0!");
        int shown = ShadowToast.shownToastCount();
        type(screen, R.id.editVolumn, "150");
        // 150 is accepted without a toast and 151 is refused, so the limit before picking is 150
        // litres.
        assertEquals(shown, ShadowToast.shownToastCount());
        type(screen, R.id.editVolumn, "151");
        waitForToast("输入值大于最大值");
        type(screen, R.id.editVolumn, "10");
        type(screen, R.id.editNum, "1");
        click(screen, R.id.btShare);
        // Without installWeChat the share stops at a toast.
        waitForToast("您还未安装微信客户端");
    }

    /** The limit is the picked oil's stock: none when its query fails, a fractional one as it is. */
    @Test
    public void limitFollowsPickedOilStock() {
        // Removing the 92# price makes its query fail, and 97# is given a fractional 85.5 litres.
        synchronized (server) {
            server.prices.remove("河南|92#");
            server.user(PHONE).stock.put("河南|97#", 85.5);
        }
        pickOil("92#");
        int shown = ShadowToast.shownToastCount();
        type(screen, R.id.editVolumn, "10");
        // After the failed query there is no limit, so 10 litres raises no toast.
        assertEquals(shown, ShadowToast.shownToastCount());
        pickOil("97#");
        // The limit stays at 85.5 rather than being rounded, so 86 is refused.
        type(screen, R.id.editVolumn, "86");
        waitForToast("输入值大于最大值");
    }
}
