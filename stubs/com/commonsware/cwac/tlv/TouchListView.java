/*
 * Stand-in for com.commonsware.cwac.tlv.TouchListView (CommonsWare's drag-and-drop list), which no
 * package registry serves. Written from its one caller (Reorder) with only the members it uses: a
 * ListView that layouts can inflate, on which a row pressed, moved and released over another row
 * is reported to the DropListener as drop(from, to). The dragged row is dimmed while it moves; no
 * floating image is drawn. Removing rows by gesture is not offered, so the RemoveListener is kept
 * but never called.
 */
package com.commonsware.cwac.tlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class TouchListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	private DropListener dropListener;
	private RemoveListener removeListener;
	private final int touchSlop;
	private int dragFrom = INVALID_POSITION;
	private float downY;
	private boolean dragging = false;

	public TouchListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public TouchListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		removeListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragFrom = pointToPosition((int) ev.getX(), (int) ev.getY());
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && dragFrom != INVALID_POSITION && Math.abs(ev.getY() - downY) > touchSlop) {
				// From here on the gesture is a drag: the list and its rows stop handling it.
				dragging = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				setRowAlpha(dragFrom, 0.5f);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				setRowAlpha(dragFrom, 1f);
				int to = positionAt(ev.getY());
				if (dropListener != null && to != INVALID_POSITION && to != dragFrom) {
					dropListener.drop(dragFrom, to);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				setRowAlpha(dragFrom, 1f);
				return true;
			}
			break;
		}
		return dragging || super.dispatchTouchEvent(ev);
	}

	/** The row under y; above the first row gives the first, below the last gives the last. */
	private int positionAt(float y) {
		int count = getChildCount();
		if (count == 0) {
			return INVALID_POSITION;
		}
		for (int i = 0; i < count; i++) {
			if (y < getChildAt(i).getBottom()) {
				return getFirstVisiblePosition() + i;
			}
		}
		return getFirstVisiblePosition() + count - 1;
	}

	private void setRowAlpha(int position, float alpha) {
		android.view.View row = getChildAt(position - getFirstVisiblePosition());
		if (row != null) {
			row.setAlpha(alpha);
		}
	}
}
