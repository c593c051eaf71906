/*
 * Keeps the number typed into an AddAndSubView inside minNum..maxNum. beforeTextChanged saves the
 * old text. afterTextChanged then either accepts the new value into num and notifies the listener,
 * or shows the range message and puts the saved text back. Empty text becomes minNum and is
 * reported like any accepted value.
 */
package com.velnevel.mbase.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.velnevel.mbase.http.Utils;

class AddAndSubViewTextWatcher implements TextWatcher {
    final AddAndSubView view;

    AddAndSubViewTextWatcher(AddAndSubView view) {
        this.view = view;
    }

    private String lastText;

    @Override
    public void afterTextChanged(Editable s) {// 控制不能大于maxNum且不能小于minNum
        String valStr = Utils.toStringOrEmpty(s);
        if (valStr != null && !valStr.equals("")) {
            // The value is checked as a double first, so a digit string too big for an int, such
            // as "3000000000", is rejected here and never reaches Integer.parseInt.
            if (Double.parseDouble(valStr) > Integer.MAX_VALUE) {
                view.showOutOfRange();
                view.numberText.setText(lastText);
            } else {

                int val = Integer.parseInt(valStr);
                if (val < view.minNum || val > view.maxNum) {// 超过范围
                    view.showOutOfRange();
                    view.numberText.setText(lastText);
                } else {// 没有超过范围
                    // Keeps the cursor at the end of the accepted text.
                    view.numberText.setSelection(view.numberText.getText().toString().length());
                    view.num = val;
                    if (view.listener != null) { // 值改变监听器
                        view.listener.onValueChanged(view, view.num);
                    }
                }
            }
        } else {// 当输入框为空或者为null时默认为minNum
            view.num = view.minNum;
            view.numberText.setText(view.num + "");

            if (view.listener != null) {
                view.listener.onValueChanged(view, view.num);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        lastText = Utils.toStringOrEmpty(s);// 记录先前的文本
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
