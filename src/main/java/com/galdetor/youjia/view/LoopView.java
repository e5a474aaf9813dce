/*
 * Draws a looping picker whose centre row is the selection, with rows wrapping around the ends of
 * the list. A drag builds up offsetY and moves selectedIndex one step for each half row crossed. A
 * short tap selects the tapped row. Release snaps back to whole rows and reports the index. The
 * list is the caller's own object, so currentIndex clamps the selection whenever that list has
 * shrunk.
 */
package com.galdetor.youjia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.galdetor.youjia.intface.OnItemSelectedListener;

import java.util.List;

/**
 * 循环滚轮：中间一项为选中项，上下拖动切换，首尾相接；松手后回调选中项在当前列表中的下标
 */
public class LoopView extends View {

	/**
	 * Sets the height in rows; an odd count leaves exactly one row in the centre.
	 */
	private static final int VISIBLE_COUNT = 5; // 显示的行数，取奇数

	private List<String> items; // 调用者的列表，内容可能被调用者原地修改
	private OnItemSelectedListener listener;
	private Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int itemHeight;
	private int selectedIndex;
	private float offsetY; // 拖动中未满一行的偏移
	private float downY;
	private float lastY;
	private int touchSlop;

	public LoopView(Context context) {
		this(context, null);
	}

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		paintCenter.setColor(Color.parseColor("#313131"));
		paintCenter.setTextAlign(Paint.Align.CENTER);
		paintOuter.setColor(Color.parseColor("#AFAFAF"));
		paintOuter.setTextAlign(Paint.Align.CENTER);
		setTextSize(16);
	}

	/**
	 * @param size 字号，单位sp
	 */
	public void setTextSize(float size) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				getResources().getDisplayMetrics());
		paintCenter.setTextSize(px);
		paintOuter.setTextSize(px);
		// Each row is twice the text size in pixels, so the view asks for 3 rows of width and
		// VISIBLE_COUNT rows of height.
		itemHeight = (int) (px * 2);
		requestLayout();
		invalidate();
	}

	public void setItems(List<String> items) {
		this.items = items;
		invalidate();
	}

	public void setListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public void setInitPosition(int position) {
		selectedIndex = position;
		invalidate();
	}

	/**
	 * 列表被调用者改短后，选中下标不超过最后一项
	 */
	private int currentIndex() {
		if (selectedIndex >= items.size()) {
			selectedIndex = items.size() - 1;
		}
		if (selectedIndex < 0) {
			selectedIndex = 0;
		}
		return selectedIndex;
	}

	private int wrap(int index) {
		int size = items.size();
		// Keeps negative indexes in range: with 5 items, wrap(-1) is ((-1 % 5) + 5) % 5 = 4.
		return ((index % size) + size) % size;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(itemHeight * 3, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_COUNT, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (items == null || items.isEmpty()) {
			return;
		}
		int center = currentIndex();
		float centerY = getHeight() / 2f;
		float baseline = -(paintCenter.ascent() + paintCenter.descent()) / 2;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paintOuter);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paintOuter);
		// Draws one extra row on each side (7 rows for 5 visible), so rows sliding in during a
		// drag are already painted.
		int half = VISIBLE_COUNT / 2 + 1;
		for (int k = -half; k <= half; k++) {
			float y = centerY + k * itemHeight + offsetY;
			// Only the row within half a row of the centre uses the centre paint.
			Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? paintCenter : paintOuter;
			canvas.drawText(items.get(wrap(center + k)), getWidth() / 2f, y + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (items == null || items.isEmpty()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			if (getParent() != null) {
				// Stops parent views such as scroll views from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			offsetY += event.getY() - lastY;
			lastY = event.getY();
			// With itemHeight 40, a 30px drag down exceeds 20, so the previous item becomes
			// selected and offsetY becomes -10. The drawn rows stay in place while the selection
			// moves.
			while (offsetY > itemHeight / 2f) {
				selectedIndex = wrap(currentIndex() - 1);
				offsetY -= itemHeight;
			}
			while (offsetY < -itemHeight / 2f) {
				selectedIndex = wrap(currentIndex() + 1);
				offsetY += itemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release within the touch slop of the down point counts as a tap, and the row step
			// is rounded from the tap's distance to the centre. For example, a tap 45px below
			// centre with itemHeight 40 rounds 1.125 to 1, which selects the next item.
			if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY) < touchSlop) {
				// 点击：选中被点的那一行
				selectedIndex = wrap(currentIndex() + Math.round((event.getY() - getHeight() / 2f) / itemHeight));
			}
			// Dropping the leftover offset snaps the drawing back to whole rows.
			offsetY = 0;
			invalidate();
			if (listener != null) {
				listener.onItemSelected(currentIndex());
			}
			break;
		}
		return true;
	}
}
