/*
 * Lists stored push messages, one row per MyMessage from MyMessage.findAll(), each shown as its
 * publish date and its content on two lines. Rows keep the order that findAll returns. The list is
 * read once in onCreate, so messages saved while the screen is open appear only after it is
 * reopened.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.galdetor.youjia.javabean.MyMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息: 保存的推送消息, 最新的在前
 */
public class PushMessageActivity extends Activity {
	private Button mBtnBack;
	private ListView mListMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pmessage);
		mBtnBack = (Button) findViewById(R.id.btn_back_message);
		mListMessage = (ListView) findViewById(R.id.list_pushMessage);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<String> items = new ArrayList<String>();
		for (MyMessage message : MyMessage.findAll()) {
			items.add(message.getPublishDate() + "\n" + message.getContent());
		}
		mListMessage.setAdapter(new ArrayAdapter<String>(this, R.layout.pushmessage, R.id.messagePush, items));
	}
}
