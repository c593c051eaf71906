/*
 * Follows one horizontal drag at a time. onInterceptTouchEvent records the down point and row, and
 * claims the gesture once it moves sideways more than the touch slop and more than it moves
 * vertically. onTouchEvent then shifts that row's front view by translationX, clamped between
 * minus the back view's width and zero, and on release snaps it open or shut. openedPosition is
 * the state shared by all of this: layoutChildren reads it to restore translations, and the click
 * listener reads it to tell front taps from back taps.
 */
package com.velnevel.mbase.widget.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnevel.mbase.R;

/**
 * A list whose rows slide left to show a back view. Each row holds a front view
 * (R.id.swipelist_frontview) over a back view (R.id.swipelist_backview); one row is open at a
 * time. A tap on a closed row's front view is reported as onClickFrontView.
 */
public class SwipeListView extends ListView {
    private BaseSwipeListViewListener swipeListener = new BaseSwipeListViewListener();
    private final int touchSlop;
    /**
     * The row left slid open, or INVALID_POSITION; only one position is ever kept.
     */
    private int openedPosition = INVALID_POSITION;
    private int downPosition = INVALID_POSITION;
    private float downX, downY;
    private boolean swiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnItemClickListener(new FrontClickListener());
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        swipeListener = listener;
    }

    public void closeOpenedItems() {
        if (openedPosition != INVALID_POSITION) {
            int position = openedPosition;
            openedPosition = INVALID_POSITION;
            moveFront(position, 0);
            swipeListener.onClosed(position, false);
        }
    }

    /**
     * Ends in the listener's onDismiss for that position.
     */
    protected void dismiss(int position) {
        // Clearing openedPosition before onDismiss means no row is still marked open once the
        // listener removes its data and the positions shift.
        openedPosition = INVALID_POSITION;
        moveFront(position, 0);
        swipeListener.onDismiss(new int[]{position});
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // Example: with a slop of 8 px, a move of 12 px sideways and 5 px down is claimed,
                // while 12 px sideways and 15 px down is left to the list's scrolling.
                if (downPosition != INVALID_POSITION && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    swiping = true;
                    // Dragging the row that is already open is a close, so no open is announced;
                    // dx > 0 means the drag goes to the right.
                    if (openedPosition != downPosition)
                        swipeListener.onStartOpen(downPosition, 0, dx > 0);
                    // Returning true takes over the rest of the gesture: the list's children get a
                    // cancel, and later events come to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swiping)
            return super.onTouchEvent(event);
        int backWidth = backWidth(downPosition);
        float dx = event.getX() - downX;
        // An open row starts from -backWidth, so the drag continues from where the row rests.
        // Example: with a 200 px back view, an open row with dx +50 gives x -150; a closed row
        // with dx -300 is clamped to -200.
        float start = openedPosition == downPosition ? -backWidth : 0;
        float x = Math.max(-backWidth, Math.min(0, start + dx));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveFront(downPosition, x);
                swipeListener.onMove(downPosition, x);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                // Past half the back width the row snaps open: with 200 px, a release at -120
                // opens it and one at -80 closes it. A row with no back view has width 0 and
                // always closes, and a cancel is treated the same as a release.
                if (backWidth > 0 && -x > backWidth / 2f) {
                    openedPosition = downPosition;
                    moveFront(downPosition, -backWidth);
                    swipeListener.onOpened(downPosition, false);
                } else {
                    // The open position is cleared only when this row was the open one, so a
                    // failed swipe on another row leaves the open row recorded.
                    if (openedPosition == downPosition)
                        openedPosition = INVALID_POSITION;
                    moveFront(downPosition, 0);
                    swipeListener.onClosed(downPosition, false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Recycled rows come back closed, and the open row stays open.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            int position = getFirstVisiblePosition() + i;
            View front = getChildAt(i).findViewById(R.id.swipelist_frontview);
            if (front != null)
                front.setTranslationX(position == openedPosition ? -backWidth(position) : 0);
        }
    }

    private View rowAt(int position) {
        return getChildAt(position - getFirstVisiblePosition());
    }

    private int backWidth(int position) {
        View row = rowAt(position);
        View back = row == null ? null : row.findViewById(R.id.swipelist_backview);
        // Rows that are off screen, or that have no back view, get width 0, which keeps them from
        // opening.
        return back == null ? 0 : back.getWidth();
    }

    private void moveFront(int position, float x) {
        View row = rowAt(position);
        View front = row == null ? null : row.findViewById(R.id.swipelist_frontview);
        if (front != null)
            front.setTranslationX(x);
    }

    class FrontClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A tap anywhere on the open row counts as a back view click.
            if (position == openedPosition)
                swipeListener.onClickBackView(position);
            else
                swipeListener.onClickFrontView(position);
        }
    }
}
