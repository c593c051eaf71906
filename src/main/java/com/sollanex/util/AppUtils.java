/*
 * Shared helpers for starting activities, posting work to the main thread and handling date
 * strings. Every startActivity overload ends in the six-argument form, which fills in no extras,
 * no animation (0, 0) and no flags (-1). The three SimpleDateFormat fields are public statics
 * shared by all callers.
 */
package com.sollanex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sollanex.b2b.R;
import com.velnevel.mbase.http.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class AppUtils {

    public static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");
    public static SimpleDateFormat isoDateFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    public static SimpleDateFormat dateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");

    public static void startActivity(Context context, Class clazz) {
        startActivity(context, clazz, (Bundle) null);
    }

    public static void startActivity(Context context, Class clazz, Map extras) {
        startActivity(context, clazz, Utils.toBundle(extras));
    }

    public static void startActivity(Context context, Class clazz, Bundle extras) {
        startActivity(context, clazz, extras, 0, 0);
    }

    public static void startActivity(Context context, Class clazz, Bundle extras,
                                     int enterAnim, int exitAnim) {
        startActivity(context, clazz, extras, enterAnim, exitAnim, -1);
    }

    public static void startActivity(Context context, Class clazz, Bundle extras,
                                     int enterAnim, int exitAnim, int flags) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        // -1 marks no flags, so the Intent keeps its defaults.
        if (flags != -1) {
            intent.setFlags(flags);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
        // Transitions are overridden only when an animation is given and the context is an
        // Activity; other contexts start with the default.
        if (enterAnim != 0 || exitAnim != 0) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.overridePendingTransition(enterAnim, exitAnim);
            }
        }
    }

    public static void postToMainThread(Runnable runnable) {
        // A new Handler on the main looper queues the runnable even when called from the main
        // thread, so it never runs inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static String currentYearMonth() {
        return monthFormat.format(new Date());
    }

    public static int[] parseYearMonthDay(String yearMonth) {
        int[] ymd = new int[3];
        // Any string that is not exactly eight characters, such as a six-character yyyyMM value,
        // yields today's year, month and day. An eight-character string is split as yyyyMMdd, and
        // a non-digit there throws NumberFormatException.
        if (yearMonth.length() != 8) {
            Calendar calendar = Calendar.getInstance();
            ymd[0] = calendar.get(Calendar.YEAR);
            // Calendar months start at 0, so 1 is added to match the parsed month.
            ymd[1] = calendar.get(Calendar.MONTH) + 1;
            ymd[2] = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            ymd[0] = Integer.parseInt(yearMonth.substring(0, 4));
            ymd[1] = Integer.parseInt(yearMonth.substring(4, 6));
            ymd[2] = Integer.parseInt(yearMonth.substring(6, 8));
        }
        return ymd;
    }

    public static String formatDateTime(String datetime) {
        String ret;
        if (Utils.isEmpty(datetime)) {
            ret = "";
        } else if (datetime.length() > 10) {
            try {
                Date d = isoDateFormat.parse(datetime);
                ret = dateTimeFormat.format(d);
            } catch (Exception ex) {
                ex.printStackTrace();
                ret = datetime;
            }
        } else {
            ret = datetime;
        }
        return ret;
    }

    public static String getPlaceholderUri() {
        return "drawable://" + R.drawable.ic_product_placeholder;
    }

}
