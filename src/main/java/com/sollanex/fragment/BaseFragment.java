/*
 * Base for the app's fragments. onCreateView inflates the layout named by the subclass's
 * getLayoutId and hands it to setupView; onViewCreated then stores the view in rootView and calls
 * the onViewReady hook, so rootView is set only from onViewReady onward. onAttach keeps the host
 * as a BaseActivity for subclasses to use. Both visibility signals, setUserVisibleHint and
 * onHiddenChanged, lead to onLoadSuccess when the fragment is shown and to onLoadFailure when it
 * is hidden; by default both only log under the class's simple name.
 */
package com.sollanex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollanex.b2b.BaseActivity;
import com.sollanex.b2b.BaseApplication;
import com.sollanex.b2b.R;
import com.velnevel.mbase.http.Utils;

public abstract class BaseFragment extends Fragment implements LoadCallback {
    protected BaseActivity activity;
    protected View rootView;
    protected String tag = getClass().getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (BaseActivity) getActivity();
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        setupView(view, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is set only after setupView has run, so setupView must work on its root argument
        // rather than on this field.
        rootView = view;
        onViewReady();
    }

    /**
     * view 创建完成后调用，此时 rootView 已赋值
     */
    protected void onViewReady() {

    }

    protected void log(String log) {
        Log.i(tag, log);
    }

    /**
     * 显示时回调
     */
    @Override
    public void onLoadSuccess() {
        log("onShow......");
    }

    /**
     * 隐藏时回调
     */
    @Override
    public void onLoadFailure() {
        log("onHide......");
    }

    public String getTitle() {
        return Utils.getString(getTitleResId());
    }

    protected int getTitleResId() {
        return R.string.abc_menu_about;
    }

    /**
     * 可见状态
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onLoadSuccess();
        } else {
            onLoadFailure();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag here is the opposite of setUserVisibleHint's: true means hidden, so it leads to
        // onLoadFailure.
        if (hidden) {
            onLoadFailure();
        } else {
            onLoadSuccess();
        }
    }

    public boolean isKeyboardVisible() {
        return BaseApplication.inputMethodManager.isAcceptingText();
    }

    public void hideKeyboard() {
        // Before onAttach the activity is still null, and the call then does nothing.
        if (activity != null) {
            activity.hideKeyboard();
        }
    }

    protected abstract void setupView(View root, Bundle savedInstanceState);

    protected abstract int getLayoutId();

    public String describe() {
        // Gives the class name plus hash code; FragmentCart compares this with an event's text and
        // skips events that carry its own description.
        return getClass().getSimpleName() + '@' + hashCode();
    }

    public boolean isRefreshable() {
        return false;
    }
}
