/*
 * A vertical ScrollView of text rows, padded with offset empty rows at both ends so the first and
 * last real items can reach the middle row. Each scroll change and each finger lift reposts
 * settleTask with a 100ms delay, so it runs only once motion stops. It then snaps to the nearest
 * row and reports the middle item. Clicking a row scrolls to it and reports it directly. Indexes
 * given to the listener count the padding, so the first real item is index offset.
 */
package com.galdetor.youjia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：上下各用offset个空项补齐，停止滚动或点击某项时回调选中项
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	/**
	 * Must be set before setItems, because the padding, the initial selection and the measured
	 * height all depend on it.
	 */
	private int offset = 1; // 上下补齐的空项个数
	private int itemHeight;
	private int selectedIndex = -1; // 选中项在补齐后列表中的下标
	private boolean touching;
	private OnWheelViewListener onWheelViewListener;

	private Runnable settleTask = new Runnable() {
		@Override
		public void run() {
			if (touching || items.isEmpty()) {
				return;
			}
			// Example: offset 1, itemHeight 40px and three real items make five rows, with a row
			// range of 0..2. A scrollY of 55 rounds to row 1, so the wheel scrolls to 40 and
			// selects index 2, the second real item.
			int row = Math.round(getScrollY() / (float) itemHeight);
			row = Math.max(0, Math.min(row, items.size() - 2 * offset - 1));
			// This scrollTo fires onScrollChanged and reposts the task. The next run finds the
			// same position and selection and stops, so the listener is called once.
			if (getScrollY() != row * itemHeight) {
				scrollTo(0, row * itemHeight);
			}
			if (row + offset != selectedIndex) {
				select(row + offset);
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		views.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			views.addView(createView(i));
		}
		// In the start state, scroll 0 shows the first real item in the middle; the listener is
		// not called here.
		selectedIndex = offset;
		scrollTo(0, 0);
		refreshItemView();
		requestLayout();
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	private TextView createView(final int index) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setGravity(Gravity.CENTER);
		tv.setText(items.get(index));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Padding rows report their index with an empty string and do not move the wheel.
				if (index >= offset && index < items.size() - offset) {
					scrollTo(0, (index - offset) * itemHeight);
					select(index);
				} else if (onWheelViewListener != null) {
					onWheelViewListener.onSelected(index, ""); // 补齐的空项
				}
			}
		});
		return tv;
	}

	private void select(int index) {
		selectedIndex = index;
		refreshItemView();
		if (onWheelViewListener != null) {
			onWheelViewListener.onSelected(index, items.get(index));
		}
	}

	private void refreshItemView() {
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex ? Color.parseColor("#0288CE")
					: Color.parseColor("#BBBBBB"));
		}
	}

	/**
	 * 高度固定为 2*offset+1 项
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		removeCallbacks(settleTask);
		postDelayed(settleTask, 100);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// While touching is true, settleTask returns early, so snapping does not fight a
			// finger that is holding the wheel still.
			touching = true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			removeCallbacks(settleTask);
			postDelayed(settleTask, 100);
		}
		return super.dispatchTouchEvent(ev);
	}
}
