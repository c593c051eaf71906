/*
 * Static helpers used across the app: a holder for the application Context, URL resolution, JSON
 * conversion through fastjson and org.json, network checks, form validation, file cleanup, and
 * pixel and layout math. Most helpers reach resources and system services through getContext, so
 * setContext must run before any of them or they throw. The validation helpers put errors on the
 * view, and for a TextInputLayout they attach a watcher only once, tracked through the view's tag.
 * Screen size is read once and cached in a static array.
 */
package com.velnevel.mbase.http;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velnevel.mbase.R;
import com.velnevel.mbase.adapter.PageTotalListener;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {
    /**
     * Cached width and height in pixels, where a zero in either slot means not yet measured.
     * getScreenSize returns this same array, so anything a caller writes into it changes the
     * cache.
     */
    private static int[] screenSize = new int[]{0, 0};
    private static Context appContext;
    private static BigDecimal ZERO = BigDecimal.ZERO;
    /**
     * Tag value that marks a TextInputLayout which already has an error watcher attached; both
     * checkNotBlank and checkNumber read and set it.
     */
    public static final String TAG = "TextInputLayoutListener";

    public static void setContext(Context context) {
        Utils.appContext = context;
    }

    /**
     * Throws a RuntimeException until setContext has been called, so using the helpers in the
     * wrong order fails at once.
     */
    public static Context getContext() {
        if (Utils.appContext == null)
            throw new RuntimeException("please set Context in Utils first!");
        return Utils.appContext;
    }

    public static void showToast(String msg) {
        ToastUtil.showSimpleToast(msg);
    }

    public static void showLongToast(String msg) {
        ToastUtil.showToast(msg);
    }

    public static String resolveUrl(String url) {
        if (!(url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("drawable")))
            return ApiConfig.getServer(Utils.getContext()).httpUrl + url;
        return url;
    }

    /**
     * The handler binds to the calling thread's Looper, so call this from a thread that has one.
     * The layout is finished when that loop processes the message.
     */
    public static void postRefresh(final PullToRefreshLayout layout) {
        new PullRefreshHandler(layout).sendEmptyMessage(0);
    }

    /**
     * Same as postRefresh, but the message is handled 1500 ms later. The layout's state at that
     * moment decides between finishLoad and finishRefresh.
     */
    public static void postRefreshDelayed(final PullToRefreshLayout layout) {
        new DelayedPullRefreshHandler(layout).sendEmptyMessageDelayed(0, 1500);
    }

    public static Map<String, Object> toMap(JSONObject obj) {
        return parseMap(String.valueOf(obj));
    }

    /**
     * For a top-level object fastjson returns a JSONObject, which implements Map. Any other
     * top-level JSON makes the cast throw ClassCastException.
     */
    public static Map<String, Object> parseMap(String json_str) {
        return (Map<String, Object>) JSON.parse(json_str);
    }

    /**
     * Same idea for a top-level array, since fastjson's JSONArray implements List.
     */
    public static List<Object> parseList(String json_str) {
        return (List<Object>)JSON.parse(json_str);
    }

    /**
     * Measures only while a slot is still zero, so the first successful call fixes the size for
     * the rest of the process.
     */
    public static int[] getScreenSize(Context context) {
        if (Utils.screenSize[0] == 0 || Utils.screenSize[1] == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            Utils.screenSize[0] = outMetrics.widthPixels;
            Utils.screenSize[1] = outMetrics.heightPixels;
        }
        return Utils.screenSize;
    }

    /**
     * Every value is stored as a String. Non-strings go through String.valueOf, so 12 becomes '12'
     * and null becomes 'null'. Keys must be Strings, and a null map gives an empty Bundle.
     */
    public static Bundle toBundle(Map map){
        Bundle bundle = new Bundle();
        if (map != null) {
            for(String key : (Set<String>) map.keySet()){
                Object _value = map.get(key);
                if (_value instanceof String) {
                    bundle.putString(key, (String)_value);
                } else {
                    bundle.putString(key, String.valueOf(_value));
                }
            }
        }
        return bundle;
    }
    public static boolean isServiceRunning(Context context, String clazz_name) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Searches only the first 40 running services the system reports, and matches on the exact
        // fully qualified class name.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(40);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            String clazzName = serviceList.get(i).service.getClassName();
            if (clazzName.equals(clazz_name)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Returns -1 when the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        int version = -1;
        try {
            version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * Wi-Fi is checked first and mobile only as a fallback. Other network types, and a type the
     * device lacks, never count as connected.
     */
    public static boolean isAnyNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = isConnected(connectivity.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI
        ));
        if (!isConnected) {
            isConnected = isConnected(connectivity.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE
            ));
        }
        return isConnected;
    }

    public static boolean isMobileConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return isConnected(connectivity.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE
        ));
    }

    /**
     * Only the CONNECTED state counts; CONNECTING or any other state returns false.
     */
    private static boolean isConnected(NetworkInfo info) {
        return info != null && info.getState() == NetworkInfo.State.CONNECTED;
    }

    public static String getString(int resId) {
        return Utils.getContext().getResources().getString(resId);
    }

    /**
     * Fails only on zero-length text, so text of just spaces passes. On failure the error is shown
     * and the field takes focus.
     */
    public static boolean checkNotBlank(TextView input) {
        if (input.getText() == null || input.getText().length() == 0) {
            Utils.showError(input, Utils.getString(R.string.notblank));
            return false;
        }
        return true;
    }

    /**
     * getEditText must not be null. The tag check adds the LayoutErrorWatcher once, not once for
     * every failed submit.
     */
    public static boolean checkNotBlank(TextInputLayout layout) {
        Editable txt = layout.getEditText().getText();
        if (txt == null || txt.length() == 0) {
            layout.setError(Utils.getString(R.string.notblank));
            if (!Utils.TAG.equals(layout.getTag())) {
                layout.setTag(Utils.TAG);
                layout.getEditText().addTextChangedListener(new LayoutErrorWatcher(layout));
            }
            return false;
        }
        return true;
    }

    /**
     * The upper bound is Double.MAX_VALUE, so in practice this checks only that the text is a
     * positive whole number.
     */
    public static boolean checkMaxNumber(TextView input) {
        return checkNumber(input, new BigDecimal(Double.MAX_VALUE));
    }

    /**
     * The tag is shared with checkNotBlank(TextInputLayout), so whichever of the two fails first
     * on a layout is the one that attaches its watcher.
     */
    public static boolean checkNumber(TextInputLayout input, BigDecimal compareNumber) {
        EditText editText = input.getEditText();
        Result result = validateNumber(editText == null ? "" : editText.getText().toString(), compareNumber);
        if (result.getSuccess()) {
            return true;
        } else {
            if (!Utils.TAG.equals(input.getTag())) {
                input.setTag(Utils.TAG);
                editText.addTextChangedListener(new NumberErrorWatcher(compareNumber, input));
            }
            input.setError(result.getMessage());
            return false;
        }
    }

    /**
     * Runs the checks in order and returns the first failure. Empty text gives notblank; text that
     * won't parse, or is zero, negative or fractional, gives intnotzero; a value above
     * compareNumber gives upperthanmaxerror. The fraction test subtracts the integer part: '3.5'
     * leaves 0.5 and fails, while '3.0' leaves 0.0 and passes. BigDecimal accepts exponents, so
     * '1e2' counts as 100.
     */
    public static Result validateNumber(String num_str, BigDecimal compareNumber) {
        if (num_str == null || num_str.length() == 0) {
            return new Result(false, Utils.getString(R.string.notblank));
        }
        try {
            BigDecimal num = new BigDecimal(num_str);
            if (num.compareTo(Utils.ZERO) <= 0) {
                return new Result(false, Utils.getString(R.string.intnotzero));
            }
            BigDecimal tmp = num.subtract(new BigDecimal(num.toBigInteger()));
            if (tmp.compareTo(Utils.ZERO) > 0) {
                return new Result(false, Utils.getString(R.string.intnotzero));
            }
            if (num.compareTo(compareNumber) > 0) {
                return new Result(false, Utils.getString(R.string.upperthanmaxerror));
            }
            return new Result(true, null);
        } catch (Exception ex) {
            return new Result(false, Utils.getString(R.string.intnotzero));
        }
    }

    /**
     * Unlike the TextInputLayout variant, this attaches no watcher and only sets the error on the
     * view.
     */
    public static boolean checkNumber(TextView input, BigDecimal compareNumber) {

        String num_str = input == null ? "" : input.getText().toString();

        Result result = validateNumber(num_str, compareNumber);
        if (result.getSuccess()) {
            return true;
        }
        input.setError(result.getMessage());
        return false;
    }

    public static String toStringOrEmpty(Object obj) {
        return toStringOrDefault(obj, "");
    }

    /**
     * Trims first, then treats empty text and the word null in any case as missing: ' NULL ' gives
     * the default, while ' a ' gives 'a'.
     */
    public static String toStringOrDefault(Object obj, String default_value) {
        if (obj != null) {
            String _str = obj.toString().trim();
            if (_str.equalsIgnoreCase("null") || _str.isEmpty()) {
                return default_value;
            }
            return _str;
        }
        return default_value;
    }

    /**
     * True for null or for text of only whitespace. Unlike toStringOrDefault, this does not treat
     * the string 'null' as empty.
     */
    public static boolean isEmpty(Object obj) {
        return !(obj != null && obj.toString().trim().length() != 0);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getResources().getDrawable(id);
    }

    /**
     * org.json wraps each map in a JSONObject when it builds the array.
     */
    public static String toJsonArrayString(List<Map<String, Object>> arr) {
        JSONArray o = new JSONArray(arr);
        return o.toString();
    }

    public static void showError(TextView view, String error) {
        view.setError(error);
        view.requestFocus();
    }

    /**
     * Deletes children depth-first, because File.delete cannot remove a directory that still has
     * entries. Failures are not reported.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                Utils.deleteRecursively(child);
                child.delete();
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Adds up file lengths recursively, each converted to mebibytes, so 1,572,864 bytes gives 1.5.
     * A path that does not exist gives 0.
     */
    public static double getSizeMb(File fileOrDirectory) {
        double size = 0d;
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                File[] allFiles = fileOrDirectory.listFiles();
                for (File _file : allFiles) {
                    size += getSizeMb(_file);
                }
            } else {
                size = fileOrDirectory.length() / 1024.0 / 1024.0;
            }
        }
        return size;
    }

    /**
     * totalSize takes priority over pagination.totalResults. A count that is missing, blank or
     * 'null' gives 0, and a non-numeric one makes parseInt throw. If the item is null or has
     * neither key, the listener is not called. pagination must be a Map.
     */
    public static void setPaginationTotal(Map<String, Object> item, PageTotalListener listener){
        if (item != null) {
            if (item.containsKey("totalSize")) {
                listener.onPageTotal(Integer.parseInt(Utils.toStringOrDefault(item.get("totalSize"), "0")));
            } else if (item.containsKey("pagination")) {
                listener.onPageTotal(Integer.parseInt(Utils.toStringOrDefault(((Map<String, Object>) item.get("pagination")).get("totalResults"), "0")));
            }
        }
    }

    public static void fitViewWidth(Context context, final View view) {
        fitViewWidth(context, view, 1);
    }

    public static void fitViewWidth(Context context, final View view, final int hGridNums) {
        fitViewWidth(context, view, hGridNums, 0);
    }

    public static void fitViewWidth(Context context, final View view, final int hGridNums, final int hGridMargin) {
        fitViewWidth(context, view, hGridNums, hGridMargin, 1, 1);
    }


    /**
     * Width is the screen width minus the total margin, split evenly with integer division, and
     * height keeps the h_scale:w_scale ratio. Example: a 1080 px screen with a 16 dp margin at
     * density 3 (48 px) and 3 columns gives (1080-48)/3 = 344; with w_scale 4 and h_scale 3 the
     * height is 344*3/4 = 258. hGridNums must not be 0.
     */
    public static void fitViewWidth(Context context, final View view, final int hGridNums, final int hGridMargin, float w_scale, float h_scale) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view not yet attached to a parent has no layout params, so new ones are created.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = (getScreenSize(context)[0] - Utils.dpToPx(hGridMargin)) / hGridNums;
        lp.height = (int) (lp.width * h_scale / w_scale);
        view.setLayoutParams(lp);
    }

    /**
     * A null callback leaves any existing click listener in place.
     */
    public static void setClickCallback(View view, ClickCallback callback) {
        if (callback != null) {
            view.setOnClickListener(new DebouncedClickListener(callback));
        }
    }



    /**
     * org.json values already render as JSON through toString, so they bypass fastjson.
     */
    public static String toJsonString(Object obj) {
        if (obj instanceof JSONObject || obj instanceof JSONArray) {
            return obj.toString();
        }
        return JSON.toJSONString(obj);
    }

    /**
     * Returns '' when the package lookup fails, and null when the app has no meta-data or the key
     * is absent.
     */
    public static String getMetaData(String name) {
        Context ctx = Utils.getContext();
        String value = "";
        try {
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA);
            value = appInfo.metaData == null ? null : appInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Focus is requested before showing because the input method attaches to the focused view.
     * Hiding uses the view's window token, so the view should be attached to a window.
     */
    public static void setSoftInputVisible(EditText view, boolean visibility) {
        InputMethodManager imm = (InputMethodManager) Utils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visibility) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns an unrounded float scaled by the user's font-size setting.
     */
    public static float spToPx(float sp) {
        return Utils.getContext().getResources().getDisplayMetrics().scaledDensity * sp;
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
     * which becomes 17 px.
     */
    public static int dpToPx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Same rounding in the other direction: 100 px at density 3 is 33.3, giving 33 dp.
     */
    public static int pxToDp(float px) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }


    public static File getCacheDir(Context context, String type) {
        return context.getCacheDir();
    }

    public static String formatDate(Object date) {
        return formatDate(date, ".");
    }

    /**
     * A value longer than 10 characters is cut to its first 10, the date part of a 'yyyy-MM-dd
     * HH:mm:ss' string, and its dashes become sep. Shorter values pass through unchanged. sep is
     * used as a regex replacement string, so '$' and '\' have special meaning in it.
     */
    public static String formatDate(Object date, String sep) {
        String _temp = "";
        if (Utils.isEmpty(date)) {
            return "";
        }
        if (date.toString().length() > 10) {
            _temp = date.toString().substring(0, 10);
            if (!"-".equals(sep)) {
                _temp = _temp.replaceAll("-", sep);
            }
        } else {
            _temp = date.toString();
        }
        return _temp;
    }

    /**
     * A null map, a missing key or a blank value all give ''.
     */
    public static String getMapString(Map item, String key) {
        return item == null ? "" : Utils.toStringOrEmpty(item.get(key));
    }

}
