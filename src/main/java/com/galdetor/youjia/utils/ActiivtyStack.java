/*
 * Keeps one process-wide stack of activities, created lazily under a lock, so that
 * clearAllActivity can finish them all at once.
 */
package com.galdetor.youjia.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录打开的Activity，注销时一次全部关闭
 */
public class ActiivtyStack {

	private static ActiivtyStack instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private ActiivtyStack() {
	}

	public static synchronized ActiivtyStack getScreenManager() {
		if (instance == null) {
			instance = new ActiivtyStack();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	/**
	 * 结束栈中所有还没有结束的Activity，并清空栈
	 */
	public void clearAllActivity() {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			// Skips null entries and activities that are already finishing. The stack is emptied
			// either way, so a second call does nothing.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
