/*
 * Sends JPush broadcasts through the application and checks that only NOTIFICATION_RECEIVED ones
 * are stored as messages. It then checks that the messages screen lists the stored ones newest
 * first, each row being the publish date, a newline and the alert text.
 */
package com.galdetor.youjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galdetor.youjia.javabean.MyMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushMessageTest extends AppTestBase {

    /**
     * Broadcasts an intent carrying the alert extra, then idles the main looper so the receiver
     * has run before the caller asserts.
     */
    private static void push(String action, String alert) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(action).putExtra("cn.jpush.android.ALERT", alert));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each notification is saved once and listed on the messages screen, newest first. */
    @Test
    public void notificationsAreSavedAndListed() {
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "油价下调通知");
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "已打开");
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "自定义消息");
        // Of the three broadcasts above, only the NOTIFICATION_RECEIVED one ends up stored.
        assertEquals(1, MyMessage.findAll().size());
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "洗车券到账");
        PushMessageActivity messages = start(PushMessageActivity.class, new Intent());
        ListAdapter adapter = ((ListView) messages.findViewById(R.id.list_pushMessage)).getAdapter();
        assertEquals(2, adapter.getCount());
        // Row 0 holds the later alert, with the date taken from the first stored message.
        assertEquals(MyMessage.findAll().get(0).getPublishDate() + "\n洗车券到账", adapter.getItem(0));
        assertTrue(((String) adapter.getItem(1)).endsWith("\n油价下调通知"));
    }
}
