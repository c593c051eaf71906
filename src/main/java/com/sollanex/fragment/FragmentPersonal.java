/*
 * Personal-center screen: it shows the stored short name and phone number when logged in, or a
 * login link otherwise, and turns taps on seven menu views into events. This class does no
 * navigation itself. Each menu view shares this fragment as its click listener, and onClick posts
 * a TagHolder carrying the tapped view's id to the default EventBus for a subscriber to act on.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.sollanex.b2b.R;
import com.sollanex.util.TagHolder;
import com.velnevel.mbase.http.AppPrefs;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class FragmentPersonal extends BaseFragment implements View.OnClickListener {

    private TextView nameText;
    private TextView infoText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void setupView(View rootView, Bundle savedState) {
        nameText = (TextView) rootView.findViewById(R.id.nameText);
        infoText = (TextView) rootView.findViewById(R.id.infoText);

        nameText.setText(AppPrefs.getShortname(activity));
        infoText.setText(AppPrefs.getPhoneNumber(activity));

        // When logged out the name line turns into a clickable login prompt and the phone line is
        // cleared.
        if (AppPrefs.isLoggedIn(activity)) {

            nameText.setText(AppPrefs.getShortname(activity));
            infoText.setText(AppPrefs.getPhoneNumber(activity));
        } else {
            // Html.fromHtml renders the markup in the string resource, so the prompt can carry
            // formatting.
            nameText.setText(Html.fromHtml(getString(R.string.text_personal_login)));
            nameText.setOnClickListener(new PersonalLoginClickListener(this));
            infoText.setText("");
        }

        // These seven views all use this fragment's onClick, so they are told apart only by their
        // view id.
        rootView.findViewById(R.id.accountText).setOnClickListener(this);
        rootView.findViewById(R.id.cartText).setOnClickListener(this);
        rootView.findViewById(R.id.orderText).setOnClickListener(this);
        rootView.findViewById(R.id.infoBackground).setOnClickListener(this);
        rootView.findViewById(R.id.passwordText).setOnClickListener(this);
        rootView.findViewById(R.id.settingText).setOnClickListener(this);
        rootView.findViewById(R.id.payText).setOnClickListener(this);
    }

    public static BaseFragment newInstance() {
        return new FragmentPersonal();
    }

    @Override
    protected int getTitleResId() {
        return R.string.nav_personal;
    }

    @Override
    public void onClick(View v) {

        // The map holds the Integer view id under "id", for example R.id.cartText when the cart
        // entry is tapped.
        Map data = new HashMap();
        data.put("id", v.getId());

        EventBus.getDefault().post(new TagHolder(data));
    }
}
