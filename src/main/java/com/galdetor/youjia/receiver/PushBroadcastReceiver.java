/*
 * Receives JPush broadcasts and branches on the intent action. Registration, custom-message and
 * notification-opened actions are only logged, and any other action is logged as unhandled. For a
 * received notification, the alert text is stored as a MyMessage record stamped with the current
 * local time.
 */
package com.galdetor.youjia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.galdetor.youjia.javabean.MyMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PushBroadcastReceiver extends BroadcastReceiver
{

    private static final String TAG = "msg";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Extras are read once up front, but only the notification branch uses them.
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
        {
            Log.e(TAG, "JPush用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
                .getAction()))
        {
            Log.e(TAG, "接受到推送下来的自定义消息");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
                .getAction()))
        {
            // EXTRA_ALERT holds the notification's visible text, which becomes the stored message
            // content.
            String msg = bundle.getString(JPushInterface.EXTRA_ALERT);
            MyMessage myMessage = new MyMessage();
            // The pattern gives a fixed-width, zero-padded, 24-hour timestamp, so stored publish
            // dates compare correctly as plain strings.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            myMessage.setContent(msg);
            myMessage.setPublishDate(format.format(new Date(System.currentTimeMillis())));
            myMessage.save();
            Log.e(TAG, "接受到推送下来的通知:" + msg + "myMessage.save();" + myMessage.save());

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                .getAction()))
        {
            Log.e(TAG, "用户点击打开了通知");
        } else
        {
            Log.e(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

}
