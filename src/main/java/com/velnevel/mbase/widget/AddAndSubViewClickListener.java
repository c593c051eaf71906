/*
 * Steps an AddAndSubView's count by its step when a view tagged "+" or "-" is clicked. It writes
 * the new value into numberText and notifies the view's listener. Empty text resets the count to
 * minNum instead of stepping.
 */
package com.velnevel.mbase.widget;

import android.view.View;

import com.velnevel.mbase.http.Utils;

class AddAndSubViewClickListener implements View.OnClickListener {
    final AddAndSubView view;

    AddAndSubViewClickListener(AddAndSubView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String val = Utils.toStringOrEmpty(view.numberText.getText());
        // An empty field only resets to minNum and shows it. No step is applied, and the listener
        // is not called on this path.
        if (val == null || val.equals("")) {// 输入框内容为null或者空时，默认为最小值
            view.num = view.minNum;
            view.numberText.setText("" + view.minNum);
        } else {
            if (v.getTag().equals("+")) {// 增加
                // A step that would pass maxNum leaves num unchanged: with num 9, step 2 and
                // maxNum 10, 11 > 10, so only showOutOfRange runs.
                if (view.num + view.step > view.maxNum) {// 超出范围
                    view.showOutOfRange();
                } else {
                    view.num += view.step;
                    view.numberText.setText(String.valueOf(view.num));
                    if (view.listener != null) {
                        view.listener.onValueChanged(view, view.num);
                    }
                }
            } else if (v.getTag().equals("-")) {// 减少
                if (view.num - view.step < view.minNum) {// 超出范围
                    view.showOutOfRange();
                } else {
                    view.num -= view.step;
                    view.numberText.setText(String.valueOf(view.num));
                    if (view.listener != null) {
                        view.listener.onValueChanged(view, view.num);
                    }
                }
            }
        }
    }
}
