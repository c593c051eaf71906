/*
 * Pull-to-refresh container that expects three children: a header at index 0, a content view
 * implementing Pullable at index 1, and a footer at index 2. dispatchTouchEvent turns vertical
 * drags into headOffset (pull down, positive) or footOffset (pull up, negative). onLayout shifts
 * all three children by their sum, and changeState updates the header and footer texts and icons.
 * Releasing past a trigger distance calls onRefresh or onLoadMore. The caller must then call
 * finishRefresh or finishLoad, which after 100 ms set STATE_DONE and let the ScrollTimer and
 * PullScrollHandler roll the offsets back. While attached, the layout listens on EventBus for
 * network errors.
 */
package com.velnevel.mbase.widget.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevel.mbase.R;
import com.velnevel.mbase.http.EventMessage;
import com.velnevel.mbase.widget.RefreshRelativeLayout;
import com.velnevel.mbase.widget.pulltorefresh.pullableview.Pullable;
import com.velnevel.mbase.widget.swipelistview.SwipeListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class PullToRefreshLayout extends RelativeLayout {
    public static final String TAG = "PullToRefreshLayout";
    // 初始状态
    public static final int STATE_INIT = 0;
    // 释放刷新
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    // 正在刷新
    public static final int STATE_REFRESHING = 2;
    // 释放加载
    public static final int STATE_RELEASE_TO_LOAD = 3;
    // 正在加载
    public static final int STATE_LOADING = 4;
    // 刷新或加载完毕
    public static final int STATE_DONE = 5;
    // 没有更多数据
    public static final int STATE_NO_MORE_DATA = 6;
    // 当前状态
    int state = STATE_INIT;
    // 刷新回调接口
    private PullToRefreshListener refreshListener;
    // 刷新成功
    public static final int RESULT_SUCCEED = 0;
    // 刷新失败
    public static final int RESULT_FAIL = 1;
    // 下拉箭头的翻转动画
    private RotateAnimation flipAnimation;
    // 均匀旋转动画
    private RotateAnimation loadingAnimation;
    // 下拉头
    private View headView;
    // 下拉的箭头
    View pullIcon;
    // 刷新结果图标
    private View refreshStateIcon;
    // 刷新结果：成功或失败
    private TextView refreshStateText;
    // 刷新时转动图标
    private View refreshingIcon;
    // 上拉头
    private View footView;

    // 上拉的箭头
    View pullUpIcon;
    // 加载结果图标
    private View loadStateIcon;
    // 加载结果：成功或失败
    private TextView loadStateText;
    // 加载时转动图标
    private View loadingIcon;
    // 内容区
    private View contentView;


    // 回滚速度
    public float scrollSpeed = 8;
    /**
     * Set to -1 when a second finger goes down or up. The next move then skips the offset change
     * but still updates lastY, so the jump in reported Y caused by the pointer change is not
     * applied as a pull.
     */
    private int ignoreMove;
    private float downY, lastY;
    /**
     * Stays 0 until the first moves exceed 50 px along one axis, then holds DIRECTION_HORIZONTAL
     * or DIRECTION_VERTICAL for the rest of the gesture.
     */
    private int scrollDirection = 0;
    private static int DIRECTION_HORIZONTAL = 1;
    private static int DIRECTION_VERTICAL = 2;
    private float downX;
    private float startX;
    /**
     * Shared with PullScrollHandler, which cancels it when the roll-back ends.
     */
    ScrollTimer scrollTimer;

    /**
     * headOffset stays in 0..measured height and footOffset in -measured height..0.
     * PullScrollHandler also moves both during the roll-back.
     */
    public float headOffset = 0;
    float footOffset = 0;
    /**
     * These defaults hold only until the first onLayout, which replaces them with the heights of
     * the first children of the header and footer.
     */
    float headTriggerDistance = 200, footTriggerDistance = 200;
    private boolean initialized = false;
    /**
     * Set when the user drags the header or footer again during a refresh or load;
     * PullScrollHandler then does not stop at the trigger distance. Release clears it only beyond
     * the trigger distance. With a 200 trigger, a header released at 250 snaps back to 200, while
     * one released at 100 scrolls out of view as the refresh goes on.
     */
    boolean triggered = false;
    /**
     * Recomputed on each counted move as 2 + 2·tan(π/2 · pulled / height). With height 1000 and
     * 500 px pulled it is 4, so a 40 px finger move adds 10 px.
     */
    private float dampingFactor = 2;

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnRefreshListener(PullToRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    Handler handler;

    private void init(Context context) {
        // The handler is kept in a field so that detaching can clear its queue and attaching can
        // build a new timer on it.
        handler = new PullScrollHandler(this);
        scrollTimer = new ScrollTimer(handler);

        flipAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
                context, R.anim.reverse_anim);
        loadingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
                context, R.anim.rotating);

        // 添加匀速转动动画
        LinearInterpolator lir = new LinearInterpolator();
        flipAnimation.setInterpolator(lir);
        loadingAnimation.setInterpolator(lir);
    }

    /**
     * Starts the roll-back. While the view is detached the timer is null and this does nothing.
     */
    final void scheduleScroll() {
        if (scrollTimer != null) {
            scrollTimer.schedule(5);
        }
    }

    /**
     * 完成刷新操作，显示刷新结果，注意：刷新完成后一定要调用这个函数
     *
     * @param refreshResult PullToRefreshLayout.RESULT_SUCCEED代表成功，PullToRefreshLayout.RESULT_FAIL代表失败
     */
    public void finishRefresh(int refreshResult) {
        // The views are found in the first onLayout, so a call before it does nothing. Any result
        // other than RESULT_SUCCEED shows the fail text.
        if (refreshingIcon != null) {
            refreshingIcon.clearAnimation();
            refreshingIcon.setVisibility(View.GONE);
            switch (refreshResult) {
                case RESULT_SUCCEED:
                    refreshStateIcon.setVisibility(View.VISIBLE);
                    refreshStateText.setText(R.string.refresh_succeed);
                    break;
                case RESULT_FAIL:
                default:
                    refreshStateIcon.setVisibility(View.VISIBLE);
                    refreshStateText.setText(R.string.refresh_fail);
                    break;
            }

            // A new RefreshDoneHandler per call keeps the result text visible for 100 ms before
            // STATE_DONE and the roll-back.
            new RefreshDoneHandler(this).sendEmptyMessageDelayed(0, 100);
        }
    }

    /**
     * 完成加载操作，显示加载结果，注意：加载完成后一定要调用这个函数
     *
     * @param refreshResult PullToRefreshLayout.RESULT_SUCCEED代表成功，PullToRefreshLayout.RESULT_FAIL代表失败
     */
    public void finishLoad(int refreshResult) {
        // Follows the same timing and rules as finishRefresh, applied to the footer.
        if (loadingIcon != null) {
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.GONE);
            switch (refreshResult) {
                case RESULT_SUCCEED:
                    loadStateIcon.setVisibility(View.VISIBLE);
                    loadStateText.setText(R.string.load_succeed);
                    break;
                case RESULT_FAIL:
                default:
                    loadStateIcon.setVisibility(View.VISIBLE);
                    loadStateText.setText(R.string.load_fail);
                    break;
            }

            new LoadDoneHandler(this).sendEmptyMessageDelayed(0, 100);
        }
    }

    /**
     * Uses the header and footer views found in the first onLayout, so it must not run before
     * then. STATE_DONE has no case: the result text and icon stay until the roll-back reaches zero
     * and PullScrollHandler sets STATE_INIT.
     */
    final void changeState(int to) {
        state = to;
        switch (state) {
            case STATE_INIT:
                // 更改head状态
                refreshStateIcon.setVisibility(View.GONE);
                refreshStateText.setText(R.string.pull_to_refresh);
                pullIcon.clearAnimation();
                pullIcon.setVisibility(View.VISIBLE);
                // 更改foot状态
                loadStateIcon.setVisibility(View.GONE);
                loadStateText.setText(R.string.pullup_to_load);
                pullUpIcon.clearAnimation();
                pullUpIcon.setVisibility(View.VISIBLE);
                break;
            case STATE_RELEASE_TO_REFRESH:
                refreshStateText.setText(R.string.release_to_refresh);
                pullIcon.startAnimation(flipAnimation);
                break;
            case STATE_REFRESHING:// 松开刷新
                pullIcon.clearAnimation();
                refreshingIcon.setVisibility(View.VISIBLE);
                pullIcon.setVisibility(View.INVISIBLE);
                refreshingIcon.startAnimation(loadingAnimation);
                refreshStateText.setText(R.string.refreshing);
                break;
            case STATE_RELEASE_TO_LOAD:// 继续上拉
                loadStateText.setText(R.string.release_to_load);
                pullUpIcon.startAnimation(flipAnimation);
                break;
            case STATE_LOADING:
                pullUpIcon.clearAnimation();
                loadingIcon.setVisibility(View.VISIBLE);
                pullUpIcon.setVisibility(View.INVISIBLE);
                loadingIcon.startAnimation(loadingAnimation);
                loadStateText.setText(R.string.loading);
                break;
            // Same as STATE_INIT except for the footer text. Since a release only loads from
            // STATE_RELEASE_TO_LOAD, a pull-up in this state loads nothing and just rolls back.
            case STATE_NO_MORE_DATA:
                // 无数据全部结束
                refreshStateIcon.setVisibility(View.GONE);
                refreshStateText.setText(R.string.pull_to_refresh);
                pullIcon.clearAnimation();
                pullIcon.setVisibility(View.VISIBLE);
                loadStateIcon.setVisibility(View.GONE);
                loadStateText.setText(R.string.nomoredata);
                pullUpIcon.clearAnimation();
                pullUpIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * Gesture-local flags. Pushing the header back past zero turns off pull-down for the rest of
     * the gesture, so further upward motion goes to the footer; pushing the footer past zero does
     * the reverse. Both reset on finger down and whenever neither pull branch applies.
     */
    private boolean canPullDown = true;
    private boolean canPullUp = true;

    private void resetPullFlags() {
        canPullDown = true;
        canPullUp = true;
    }

    /**
     * Every event reaches super after the offsets are updated, and true is always returned, so
     * this layout takes the whole gesture from its first touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                downX = event.getX();
                startX = downX;

                downY = event.getY();
                lastY = downY;

                // Cancelling the roll-back lets a new touch catch the header or footer mid-scroll
                // at its current offset.
                scrollTimer.cancel();

                ignoreMove = 0;
                scrollDirection = 0;

                resetPullFlags();

                break;
            case MotionEvent.ACTION_UP:
                scrollDirection = 0;
                // 超过触发距离时重置标记，回滚时停在触发位置
                if (headOffset > headTriggerDistance
                        || -footOffset > footTriggerDistance)
                    triggered = false;

                // Only a release from a RELEASE_TO state starts work. Every release then schedules
                // the roll-back, which stops at the trigger distance while refreshing or loading
                // unless triggered is set.
                if (state == STATE_RELEASE_TO_REFRESH) {
                    changeState(STATE_REFRESHING);
                    // 刷新操作
                    if (refreshListener != null) {

                        refreshListener.onRefresh(this);

                    }
                } else if (state == STATE_RELEASE_TO_LOAD) {
                    changeState(STATE_LOADING);
                    if (refreshListener != null) {
                        refreshListener.onLoadMore(this);
                    }
                }

                scheduleScroll();
                break;
            case MotionEvent.ACTION_MOVE:

                // Until a direction is chosen, moves only measure the drag. lastY stays at downY
                // meanwhile, so the first counted move includes the distance covered before the
                // choice.
                if (scrollDirection == 0) {
                    if (Math.abs(event.getX() - startX) > Math.abs(event.getY() - lastY)
                            && Math.abs(event.getX() - startX) > 50) {
                        scrollDirection = DIRECTION_HORIZONTAL;
                    } else if (Math.abs(event.getX() - startX) < Math.abs(event.getY() - lastY)
                            && Math.abs(event.getY() - lastY) > 50) {//如果垂直滚动距离大于50
                        scrollDirection = DIRECTION_VERTICAL;
                    }
                    break;
                }

                // A horizontal swipe on these content types is left entirely to the content.
                if ((contentView instanceof SwipeListView || contentView instanceof RefreshRelativeLayout)
                        && scrollDirection == DIRECTION_HORIZONTAL) {
                    break;
                }


                // The content must implement Pullable. Its answers plus the gesture flags pick the
                // header or the footer; pull-down is blocked while loading and pull-up while
                // refreshing.
                if (ignoreMove == 0) {
                    // 可以下拉
                    if (((Pullable) contentView).canPullDown() && canPullDown
                            && state != STATE_LOADING) {
                        headOffset += (event.getY() - lastY) / dampingFactor;

                        if (headOffset < 0) {
                            headOffset = 0;

                            canPullDown = false;
                            canPullUp = true;
                        }

                        if (headOffset > getMeasuredHeight())
                            headOffset = (getMeasuredHeight());

                        // Dragging during a refresh sets triggered, so the roll-back may hide the
                        // header entirely.
                        if (state == STATE_REFRESHING) {
                            triggered = true;
                        }
                    }
                    // 可以上拉
                    else if (((Pullable) contentView).canPullUp() && canPullUp
                            && state != STATE_REFRESHING) {
                        footOffset += (event.getY() - lastY) / dampingFactor;

                        if (footOffset > 0) {
                            footOffset = 0;
                            canPullDown = true;
                            canPullUp = false;
                        }

                        if (footOffset < -getMeasuredHeight())
                            footOffset = -getMeasuredHeight();

                        if (state == STATE_LOADING) {
                            triggered = true;
                        }
                    } else {
                        resetPullFlags();
                    }
                } else {
                    ignoreMove = 0;
                }

                lastY = event.getY();
                // 根据下拉距离改变阻尼比例
                dampingFactor = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight()
                        * (headOffset + Math.abs(footOffset))));

                requestLayout();
                // With a 200 trigger, passing 200 pulled moves STATE_INIT to RELEASE_TO_REFRESH,
                // and dropping back to 200 or below returns to STATE_INIT. Other states, such as
                // refreshing, are left alone.
                if (headOffset <= headTriggerDistance
                        && state == STATE_RELEASE_TO_REFRESH) {
                    changeState(STATE_INIT);

                }

                if (headOffset >= headTriggerDistance
                        && state == STATE_INIT) {
                    changeState(STATE_RELEASE_TO_REFRESH);

                }

                if (-footOffset <= footTriggerDistance
                        && state == STATE_RELEASE_TO_LOAD) {
                    changeState(STATE_INIT);
                }

                if (-footOffset >= footTriggerDistance
                        && state == STATE_INIT) {
                    // Pullable.hasMoreData decides whether passing the footer trigger offers a
                    // load or shows the no-more-data text.
                    if (((Pullable) contentView).hasMoreData()) {
                        changeState(STATE_RELEASE_TO_LOAD);
                    } else {
                        changeState(STATE_NO_MORE_DATA);
                    }
                }

                // setAction changes the same event that is passed to super below, so children see
                // a cancel instead of the move.
                if (headOffset + Math.abs(footOffset) > 8) {// 防止下拉过程中误触发长按事件和点击事件
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                ignoreMove = -1;
                break;
            default:
                break;

        }

        super.dispatchTouchEvent(event);

        return true;

    }

    /**
     * The header layout must contain pull_icon, state_tv, refreshing_icon and state_iv, and the
     * footer layout pullup_icon, loadstate_tv, loading_icon and loadstate_iv. state_tv and
     * loadstate_tv must be TextViews.
     */
    private void findViews() {
        // head view
        pullIcon = headView.findViewById(R.id.pull_icon);
        refreshStateText = (TextView) headView.findViewById(R.id.state_tv);
        refreshingIcon = headView.findViewById(R.id.refreshing_icon);
        refreshStateIcon = headView.findViewById(R.id.state_iv);
        // foot view

        pullUpIcon = footView.findViewById(R.id.pullup_icon);
        loadStateText = (TextView) footView.findViewById(R.id.loadstate_tv);
        loadingIcon = footView.findViewById(R.id.loading_icon);
        loadStateIcon = footView.findViewById(R.id.loadstate_iv);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The children and trigger distances are captured once, on the first layout. Header and
        // footer must be ViewGroups, whose first child's measured height becomes the trigger
        // distance.
        if (!initialized) {
            headView = getChildAt(0);
            contentView = getChildAt(1);
            footView = getChildAt(2);
            initialized = true;
            findViews();

            // 初始化操作界面的大小
            headTriggerDistance = ((ViewGroup) headView).getChildAt(0).getMeasuredHeight();
            footTriggerDistance = ((ViewGroup) footView).getChildAt(0).getMeasuredHeight();
        }
        // 改变子控件的布局，这里直接用(headOffset +
        // footOffset)来更改偏移量
        headView.layout(0, (int) (headOffset + footOffset) - headView.getMeasuredHeight(), headView.getMeasuredWidth(), (int) (headOffset + footOffset));
        // The header ends at the shift, the content starts there, and the footer follows the
        // content. With headOffset 120, footOffset 0 and a 300 px header, the header spans
        // -180..120 and the content starts at 120.
        contentView.layout(0, (int) (headOffset + footOffset),  contentView.getMeasuredWidth(), (int) (headOffset + footOffset) + contentView.getMeasuredHeight());
        footView.layout(0, (int) (headOffset + footOffset) + contentView.getMeasuredHeight(), footView.getMeasuredWidth(), (int) (headOffset + footOffset) + contentView.getMeasuredHeight() + footView.getMeasuredHeight());
    }

    public boolean isRefreshing() {
        return state == PullToRefreshLayout.STATE_REFRESHING;
    }

    public boolean isLoading() {
        return state == PullToRefreshLayout.STATE_LOADING;
    }

    public View getPullableView() {
        return contentView;
    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // On a network error event, whichever of refresh or load is running is finished with
        // RESULT_FAIL; other events are ignored.
        if (EventMessage.EVENT_NETWORK_ERROR.equals(event.getEventName())) {
            if (isRefreshing()) {
                finishRefresh(RESULT_FAIL);
            } else if (isLoading()) {
                finishLoad(RESULT_FAIL);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer dropped on detach is made again for the next gestures.
        if (scrollTimer == null)
            scrollTimer = new ScrollTimer(handler);
        // Registered only while attached; onDetachedFromWindow unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the roll-back handler's queue is cleared. A pending RefreshDoneHandler or
        // LoadDoneHandler message still runs, and its scheduleScroll call then does nothing.
        handler.removeCallbacksAndMessages(null);
        scrollTimer.cancel();
        // After this, scheduleScroll does nothing until the view is attached again.
        scrollTimer = null;
        EventBus.getDefault().unregister(this);
    }

}
