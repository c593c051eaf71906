/*
 * Places a year wheel and a month wheel side by side in one horizontal LinearLayout. Styling and
 * layout setters are passed on to both wheels. Each wheel draws its own label through
 * WheelLabelDrawer. A DateWheelChangeListener per wheel writes that wheel's value and status back
 * into this view's fields. Once both values are set, the single outside listener given to
 * setOnWheelChangeListener receives the joined year-month text.
 */
package com.velnevel.mbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.core.a;
import com.aigestudio.wheelpicker.core.b;
import com.aigestudio.wheelpicker.core.d;
import com.aigestudio.wheelpicker.view.WheelCrossPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMonthPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelYearPicker;
import com.velnevel.mbase.R;

import java.util.List;

/**
 * 日期滚轮选择器
 */
public class WheelDateYMPicker extends LinearLayout implements d {

    /**
     * Read by WheelLabelDrawer on each draw, so a change takes effect on the wheels' next redraw.
     */
    protected int labelColor = Color.BLACK;
    protected float labelTextSize;
    protected WheelYearPicker yearPicker;
    protected WheelMonthPicker monthPicker;
    protected b changeListener;
    /**
     * Written by the wheel listeners. Both stay null until their wheel reports a selection, which
     * isSelectionComplete checks.
     */
    protected String yearValue;
    protected String monthValue;


    /**
     * Each wheel's latest status, written by its listener and combined by notifyStatus; both start
     * at 0.
     */
    protected int yearStatus;
    protected int monthStatus;

    public WheelDateYMPicker(Context context) {
        super(context);
        init();
    }

    public WheelDateYMPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);

        // This one dimension sets three things: the vertical padding, twice that as right padding
        // before the next wheel, and the label size, which WheelLabelDrawer doubles again. For
        // example, 10 px gives 20 px right padding and 20 px labels.
        int padding = getResources().getDimensionPixelSize(R.dimen.WheelPadding);
        int wheelPadding = padding * 2;

        labelTextSize = padding;

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        yearPicker = new WheelYearPicker(getContext());
        monthPicker = new WheelMonthPicker(getContext());

        yearPicker.setPadding(0, padding, wheelPadding, padding);
        monthPicker.setPadding(0, padding, wheelPadding, padding);

        addLabel(yearPicker, "年");
        addLabel(monthPicker, "月");

        addView(yearPicker, lp);
        addView(monthPicker, lp);


        //----- 添加listener
        bindChangeListener(yearPicker, 0);
        // The indices must match DateWheelChangeListener, which treats 0 as year and 1 as month.
        bindChangeListener(monthPicker, 1);

    }

    private void addLabel(WheelCrossPicker wheelCrossPicker, String label) {
        wheelCrossPicker.a(true, new WheelLabelDrawer(this, label));
    }

    private void bindChangeListener(WheelCrossPicker wheelCrossPicker, final int index) {
        wheelCrossPicker.setOnWheelChangeListener(new DateWheelChangeListener(this, index));
    }

    /**
     * Labels read this field while the wheels draw, so the wheels are invalidated for the new
     * colour to appear.
     */
    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        invalidate();
        yearPicker.invalidate();
        monthPicker.invalidate();
    }

    /**
     * As with setLabelColor, the wheels are invalidated because their labels read this size while
     * drawing.
     */
    public void setLabelTextSize(float textSize) {
        this.labelTextSize = textSize;
        invalidate();
        yearPicker.invalidate();
        monthPicker.invalidate();
    }

    @Override
    public void setData(List<String> data) {
        // Every call throws, so callers set values through setCurrentYearMonth.
        throw new RuntimeException("Set data will not allow here!");
    }

    /**
     * 设置当前选中的年份和月份
     *
     * @param currentYear
     * @param currentMonth
     */
    public void setCurrentYearMonth(int currentYear, int currentMonth) {
        yearPicker.setCurrentYear(currentYear);
        monthPicker.setCurrentMonth(currentMonth);
    }


    @Override
    public void setItemIndex(int itemIndex) {
        yearPicker.setItemIndex(itemIndex);
        monthPicker.setItemIndex(itemIndex);
    }

    @Override
    public void setItemSpace(int itemSpace) {
        yearPicker.setItemSpace(itemSpace);
        monthPicker.setItemSpace(itemSpace);
    }

    @Override
    public void setItemCount(int itemCount) {
        yearPicker.setItemCount(itemCount);
        monthPicker.setItemCount(itemCount);
    }

    @Override
    public void setTextColor(int textColor) {
        yearPicker.setTextColor(textColor);
        monthPicker.setTextColor(textColor);
    }

    @Override
    public void setTextSize(int textSize) {
        yearPicker.setTextSize(textSize);
        monthPicker.setTextSize(textSize);
    }

    @Override
    public void g() {
        yearPicker.g();
        monthPicker.g();
    }

    @Override
    public void setCurrentTextColor(int currentTextColor) {
        yearPicker.setCurrentTextColor(currentTextColor);
        monthPicker.setCurrentTextColor(currentTextColor);
    }

    @Override
    public void a(boolean isCurved, a wheelLabelDrawer) {
        yearPicker.a(isCurved, wheelLabelDrawer);
        monthPicker.a(isCurved, wheelLabelDrawer);
    }

    /**
     * 因为year 和month 包装在一个组中，所以对外需要实现一个{@link WheelDateYMPicker#setOnWheelChangeListener(b)
     * }
     * 用来实现year和month值同步
     *
     * @param onWheelChangeListener
     */
    @Override
    public void setOnWheelChangeListener(b onWheelChangeListener) {
        // Only one outside listener is kept, and a later call replaces it. Null stops all
        // forwarding, because the wheel listeners check this field before calling it.
        changeListener = onWheelChangeListener;
    }


    /**
     * 组合两个滚轮的状态返回
     *
     * @param onWheelChangeListener
     */
    final void notifyStatus(b onWheelChangeListener) {


        // At most one status is reported per call. Both at 0 gives 0; either at 2 gives 2; a sum
        // of 1 (one wheel at 1, the other at 0) gives 1. With both at 1, nothing is sent.
        if (yearStatus == 0 && monthStatus == 0) {
            onWheelChangeListener.a(0);
        }

        if (yearStatus == 2 || monthStatus == 2) {
            onWheelChangeListener.a(2);
        }

        if ((yearStatus + monthStatus) == 1) {
            onWheelChangeListener.a(1);
        }
    }


    final boolean isSelectionComplete() {
        // True only once both wheels have reported non-empty text.
        return !TextUtils.isEmpty(yearValue) && !TextUtils.isEmpty(monthValue);
    }

}
