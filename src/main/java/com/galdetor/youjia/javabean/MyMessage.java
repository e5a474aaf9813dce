/*
 * Stores pushed messages in a local SQLite table and reads them back. save opens a new helper on
 * the application context, inserts the message the first time and updates the same row afterwards,
 * and closes the helper before returning. findAll reads every row, newest first. The row id is the
 * only link between an object and its row.
 */
package com.galdetor.youjia.javabean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galdetor.youjia.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息，保存在应用的SQLite数据库中
 *
 */
public class MyMessage {

    private static final String TABLE = "mymessage";

    /**
     * Stays -1 until an insert succeeds. insert also returns -1 on failure, so a failed save
     * leaves the object unsaved, and the next save tries another insert.
     */
    private long id = -1; //数据库行号，保存前为-1
    private String content; //消息内容
    private String publishDate; //接收时间

    public MyMessage() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    /**
     * 第一次保存时插入一行并记下行号，之后再保存则更新这一行
     * @return 是否保存成功
     */
    public boolean save() {
        DBHelper helper = new DBHelper(MyApplication.getInstance());
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("content", content);
            values.put("publishDate", publishDate);
            // Only ids above zero count as saved; AUTOINCREMENT ids start at 1.
            if (id > 0) {
                return db.update(TABLE, values, "id = ?", new String[] { String.valueOf(id) }) > 0;
            }
            id = db.insert(TABLE, null, values);
            return id > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            helper.close();
        }
    }

    /**
     * 所有保存的消息，最新的在前
     */
    public static List<MyMessage> findAll() {
        List<MyMessage> list = new ArrayList<MyMessage>();
        DBHelper helper = new DBHelper(MyApplication.getInstance());
        try {
            Cursor cursor = helper.getReadableDatabase().query(TABLE,
                    new String[] { "id", "content", "publishDate" }, null, null, null, null,
                    "publishDate DESC, id DESC");
            while (cursor.moveToNext()) {
                MyMessage message = new MyMessage();
                message.id = cursor.getLong(0);
                message.content = cursor.getString(1);
                message.publishDate = cursor.getString(2);
                list.add(message);
            }
            cursor.close();
        } finally {
            helper.close();
        }
        return list;
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            // onCreate builds the table only when the database file does not exist yet.
            super(context, "youjia.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, publishDate TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
