/*
 * Shows the signed-in user's profile as stored in AppPrefs (short name, phone number, user id and
 * address) and offers logout and change-password buttons. Clicks on those buttons go to listener
 * classes that are given this fragment. The values are read once in setupView, so they reflect the
 * stored preferences at the moment the view was created.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollanex.b2b.R;
import com.velnevel.mbase.http.AppPrefs;

public class FragmentPersonalInfo extends BaseFragment {

    private TextView userCodeText;
    private TextView userNameText;
    private TextView addressText;
    private TextView phoneText;

    private Button logoutButton;
    private Button changePwdButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_info;
    }

    @Override
    protected void setupView(View rootView, Bundle savedState) {
        logoutButton = (Button) rootView.findViewById(R.id.logoutButton);
        // Logout handling lives in LogoutClickListener, which gets this fragment.
        logoutButton.setOnClickListener(new LogoutClickListener(this));

        changePwdButton = (Button) rootView.findViewById(R.id.passwordButton);
        changePwdButton.setOnClickListener(new PersonalInfoClickListener(this));

        userCodeText = (TextView) rootView.findViewById(R.id.userCodeText);
        userNameText = (TextView) rootView.findViewById(R.id.userNameText);
        addressText = (TextView) rootView.findViewById(R.id.address);
        phoneText = (TextView) rootView.findViewById(R.id.phoneText);

        userNameText.setText(AppPrefs.getShortname(activity));
        phoneText.setText(AppPrefs.getPhoneNumber(activity));
        // The user code field shows the stored uid, the same value other screens send as the user
        // argument of their requests.
        userCodeText.setText(AppPrefs.getUid(activity));
        addressText.setText(AppPrefs.getAddress(activity));
    }

    public static BaseFragment newInstance() {
        return new FragmentPersonalInfo();
    }

    @Override
    protected int getTitleResId() {
        return R.string.nav_personal_info;
    }
}
