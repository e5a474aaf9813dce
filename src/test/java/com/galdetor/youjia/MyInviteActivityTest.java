/*
 * Drives the invite screen against the server's invite data for the logged-in user. It checks the
 * invite code, the total, the direct and indirect invitee counts, and the first row of the invitee
 * list before and after switching to indirect invitees. The share button must hand the invite link
 * to the QR screen, which must encode exactly that link. A user with no invitees gets a toast, and
 * a failed invite request leaves sharing with nothing to start.
 */
package com.galdetor.youjia;

import static com.galdetor.youjia.ScreenHelp.qrText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class MyInviteActivityTest extends AppTestBase {

    /** Invite code and counts, direct and indirect invitees, and the invite link shared as a QR code. */
    @Test
    public void showsInviteesAndSharesInviteCode() throws Exception {
        MyInviteActivity screen = startAsUser(MyInviteActivity.class);
        ListView list = screen.findViewById(R.id.listView_invite);
        // Waits for both the adapter and the invite code, because the count assertions below read
        // header fields that are only trustworthy once the invite reply has been applied.
        waitFor(() -> list.getAdapter() != null && "INV10001".equals(text(screen, R.id.text_yaoqingma)));
        assertEquals("800", text(screen, R.id.text_zongjifen));
        assertEquals("1", text(screen, R.id.zhijienum));
        assertEquals("1", text(screen, R.id.jianjienum));
        assertEquals(PHONE2, phoneAt(list));
        // The click sits inside the waitFor lambda, so it is repeated on every poll until row 0
        // shows the indirect invitee.
        waitFor(() -> screen.findViewById(R.id.jianjiebtn).performClick() && "13800000003".equals(phoneAt(list)));

        click(screen, R.id.imageButton1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ErWeiMa.class.getName(), next.getComponent().getClassName());
        String link = next.getStringExtra("code");
        // The expected link is the server base URL, the agreement page and the invite code as the
        // RecommendedUserCode query value.
        assertEquals(server.baseUrl() + "/HTML/yongHuXieYi.html?RecommendedUserCode=INV10001", link);
        assertEquals(link, qrText((ImageView) start(ErWeiMa.class, next).findViewById(R.id.imageCode)));
    }

    @Test
    public void emptyInviteeListIsToasted() {
        MyInviteActivity screen = start(MyInviteActivity.class, new Intent().putExtra("user", user("13800000003")));
        waitFor(() -> "INV10003".equals(text(screen, R.id.text_yaoqingma)));
        click(screen, R.id.zhijiebtn);
        waitForToast("请先添加数据");
    }

    @Test
    public void shareWithoutInviteDataDoesNothing() {
        // With the server stopped, no invite code ever arrives, so the share click below must
        // start nothing.
        server.stop(); // the invite request fails
        MyInviteActivity screen = startAsUser(MyInviteActivity.class);
        click(screen, R.id.imageButton1);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Renders row 0 through the adapter rather than reading a laid-out child, then reads its phone
     * text.
     */
    private static String phoneAt(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvPhoneNum)).getText().toString();
    }
}
