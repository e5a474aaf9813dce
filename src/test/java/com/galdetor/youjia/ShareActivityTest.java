/*
 * Checks ShareActivity, which shows the info and result passed in its intent and shares the result
 * text through WeChat. With the WeChat package installed, the share button starts an ACTION_SEND
 * intent aimed at com.tencent.mm that carries the result. Without that package, it only shows a
 * toast.
 */
package com.galdetor.youjia;

import static com.galdetor.youjia.ScreenHelp.installWeChat;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class ShareActivityTest extends AppTestBase {
    private static final String RESULT = "出售单号3：挂卖 河南 93# 10升 单价6.80，总价68.00元";

    /** The result screen shows the info and the result, and sharing hands the result text to WeChat. */
    @Test
    public void showsResultAndSharesItToWeChat() {
        ShareActivity screen = start(ShareActivity.class, new Intent().putExtra("info", "上架成功").putExtra("result", RESULT));
        assertEquals("上架成功", text(screen, R.id.text_infoName_share));
        assertEquals(RESULT, text(screen, R.id.text_result_share));
        // Registers the com.tencent.mm package with the package manager, so the share button finds
        // WeChat installed.
        installWeChat();
        click(screen, R.id.btShare);
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(RESULT, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutWeChatOnlyToasts() {
        ShareActivity screen = start(ShareActivity.class, new Intent().putExtra("info", "上架成功").putExtra("result", RESULT));
        click(screen, R.id.btShare);
        waitForToast("您还未安装微信客户端");
        // Nothing is started when WeChat is missing, only the toast is shown.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
