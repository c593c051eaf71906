/*
 * Horizontal number stepper built in code: a minus button, an editable number field and a plus
 * button, laid out by weight. Construction runs createViews, bindListeners and addViews in that
 * order, because the listeners and the layout need the child views to exist. Clicks and text edits
 * go to helper listener objects that hold this view, and the current value is read back from the
 * field's text. The setters store minNum, maxNum and the change listener.
 */
package com.velnevel.mbase.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevel.mbase.http.Utils;

public class AddAndSubView extends LinearLayout {
    Context context;

    TextView addButton;

    TextView subButton;

    EditText numberText;

    int num = 1;

    int minNum = 1;

    int maxNum = Integer.MAX_VALUE;

    int step = 1;

    private int[] weights = new int[]{1, 1, 1};


    OnValueChangedListener listener;

    public AddAndSubView(Context context) {
        this(context, 1);
    }

    /**
     * Builds through the AttributeSet constructor first, so the text watcher is already bound when
     * setNum changes the text.
     */
    public AddAndSubView(Context context, int num) {
        this(context, null);

        this.setNum(num);
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        createViews();

        bindListeners();

        addViews();
    }

    private void createViews() {
        this.setOrientation(LinearLayout.HORIZONTAL);

        addButton = new TextView(context);
        addButton.setPadding(10, 10, 10, 10);

        subButton = new TextView(context);
        subButton.setPadding(10, 10, 10, 10);

        addButton.setTextSize(20);
        subButton.setTextSize(20);

        numberText = new EditText(context);
        numberText.setBackgroundDrawable(null);

        addButton.setText("+");

        subButton.setText("-");

        // The tags identify each button apart from its text, which the drawable and resource
        // setters clear to ''.
        addButton.setTag("+");
        subButton.setTag("-");


        numberText.setInputType(InputType.TYPE_CLASS_NUMBER);

        // num already holds its field initializer value here, because init runs after super
        // returns.
        numberText.setText(String.valueOf(num));
        addButton.setGravity(Gravity.CENTER);
        subButton.setGravity(Gravity.CENTER);
        numberText.setGravity(Gravity.CENTER);

        numberText.setFocusable(true);
        numberText.setFocusableInTouchMode(true);
        // Places the cursor after the last digit.
        numberText.setSelection(numberText.getText().length());
    }

    public void setWeights(int[] ws) {
        if (ws.length == 3) {
            this.weights = ws;
        }
    }

    private void addViews() {
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp.weight = this.weights[0];

        addView(subButton, lp);
        lp.weight = this.weights[1];
        addView(numberText, lp);

        lp.weight = this.weights[2];
        addView(addButton, lp);
    }

    /**
     * Updates both the field and the text, and the setText call fires the bound text watcher.
     */
    public void setNum(int num) {
        this.num = num;
        numberText.setText(String.valueOf(num));
    }

    /**
     * Parses the text rather than the num field, so typed values count. Empty or non-numeric text
     * makes parseInt throw.
     */
    public int getNum() {
        return numberText.getText() != null ? Integer.parseInt(numberText.getText().toString()) : 0;
    }

    public void setTextSize(int size) {
        numberText.setTextSize(size);
    }

    /**
     * Clears the + and - labels so only the images show; setButtonBackgroundColors keeps them.
     */
    public void setButtonDrawables(Drawable plus, Drawable minus) {
        addButton.setBackgroundDrawable(plus);
        subButton.setBackgroundDrawable(minus);

        addButton.setText("");
        subButton.setText("");
    }

    public void setButtonBackgroundResources(int plus, int minus) {
        addButton.setBackgroundResource(plus);
        subButton.setBackgroundResource(minus);

        addButton.setText("");
        subButton.setText("");
    }

    public void setButtonBackgroundColors(int plus, int minus) {
        addButton.setBackgroundColor(plus);
        subButton.setBackgroundColor(minus);
    }

    public void setOnNumChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    private void bindListeners() {
        AddAndSubViewClickListener clickListener = new AddAndSubViewClickListener(this);
        this.addButton.setOnClickListener(clickListener);
        this.subButton.setOnClickListener(clickListener);
        this.numberText.addTextChangedListener(new AddAndSubViewTextWatcher(this));
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    /**
     * Package-private so other classes in this package can call it.
     */
    final void showOutOfRange() {
        Utils.showToast("超过数值范围!");
    }
}
