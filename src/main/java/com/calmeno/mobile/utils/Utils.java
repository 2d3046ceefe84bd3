/*
 * Static helpers used across the app. Only the loading dialog keeps state: one static CommonDialog
 * that showProgressDialog replaces and dismissProgressDialog clears. The other methods are
 * stateless and read the system services, resources and display metrics of the context passed in.
 * Time helpers take seconds since 1970 and multiply by 1000 for Date.
 */
package com.calmeno.mobile.utils;

import android.view.WindowManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.calmeno.mobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's shared helpers: toasts, the loading dialog, navigation, network state, screen sizes,
 * image options and small text helpers.
 */
public class Utils {
    /**
     * At most one loading dialog is tracked; showing a new one first dismisses the old one.
     */
    private static CommonDialog progressDialog;

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showProgressDialog(Context context, String title, AsyncTask<?, ?, ?> task) {
        dismissProgressDialog();
        // The AsyncTask is handed to the dialog along with the CommonDialog style and the title.
        progressDialog = new CommonDialog(context, task, R.style.CommonDialog, title);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Nulled even when the dialog was already hidden, so a later dismiss does nothing.
        progressDialog = null;
    }

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean checkNetworkConnection(Context context) {
        return isNetworkAvailable(context);
    }

    public static View inflater(Context context, int layout) {
        // With a null parent, the layout_ attributes of the layout's root are not applied.
        return getInflater(context).inflate(layout, null);
    }

    public static LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2Px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 15 dp at density
        // 1.5 gives 22.5 + 0.5 = 23.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Activity activity) {
        // Reads the platform's status_bar_height dimension; an id of 0 means it was not found, and
        // the height is then 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Makes a list inside a scroll view as tall as all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // Passing (0, 0) measures each row with UNSPECIFIED size, so a row takes its natural
            // height.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers lie only between rows: 3 rows of 50 px with 2 px dividers give 150 + 2 × 2 =
        // 154; with no rows the height is 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    private static DisplayImageOptions option(int placeholder) {
        // One placeholder is used for loading, empty URIs and failures, and images are cached both
        // in memory and on disk.
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static DisplayImageOptions getLiveOption() {
        return option(R.drawable.live_default);
    }

    public static DisplayImageOptions getGameOption() {
        return option(R.drawable.game_default);
    }

    public static DisplayImageOptions getRecomOption() {
        // Uses the same placeholder as the live option.
        return option(R.drawable.live_default);
    }

    public static DisplayImageOptions getOptionNoLoadingImage() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static String getCurrentTime() {
        // Formats the current time in the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneFirm() {
        return Build.MANUFACTURER;
    }

    public static String getVersionName(Context context) {
        try {
            // Reads the app's own package, so the not-found fallbacks "" and 0 apply only if that
            // lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String secondToHHMMSS(int seconds) {
        // For example, 3725 gives 01:02:05; hours are not capped at 24, so 90000 gives 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** Seconds since 1970 as "yyyy年MM月dd日". */
    public static String FromYearToDay(long seconds) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** Seconds since 1970 as "HH:mm". */
    public static String FromYearToHourMinute(int seconds) {
        // Multiplying by 1000L promotes to long before the multiply, so an int of seconds cannot
        // overflow; the result is in the device time zone.
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /** Puts cid first in the history, without repeats. */
    public static List<String> addCidToList(List<String> list, String cid) {
        // Builds a new list, leaving the argument unchanged: [a, b, c] with b gives [b, a, c], and
        // with d gives [d, a, b, c].
        List<String> result = new ArrayList<String>();
        result.add(cid);
        for (String item : list) {
            if (!item.equals(cid)) {
                result.add(item);
            }
        }
        return result;
    }

    public static String getCidListString(List<String> list) {
        // Joins with commas and no spaces; an empty list gives "", the same default that
        // SharePreferenceUtil.getCidListString returns.
        StringBuilder sb = new StringBuilder();
        for (String item : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }
    /** 打开页面并清空之前的页面栈 */
    public static void startClearAllActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // CLEAR_TASK works only together with NEW_TASK; it finishes every activity in the task, so
        // the new page has nothing below it on Back.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** 按地区（R.array.area 的一项）检查手机号，不对时提示 */
    public static boolean isPhoneNoRight(Context context, String phone, String area) {
        // matches needs the whole string to fit: 大陆 needs 1 plus ten digits (11 in all), 台湾 an
        // optional 0, then 9 and eight digits, and any other area eight digits starting with 5 to
        // 9.
        String pattern = "大陆".equals(area) ? "1\\d{10}" : "台湾".equals(area) ? "0?9\\d{8}" : "[5-9]\\d{7}";
        if (phone == null || phone.isEmpty()) {
            showToast(context, "手机号码不能为空");
            return false;
        }
        if (!phone.matches(pattern)) {
            showToast(context, "请输入正确的" + area + "手机号");
            return false;
        }
        return true;
    }

    /** 地区对应的国际区号 */
    public static String areaToCode(String area) {
        // Both null and areas not listed fall back to 86, because equals is called on the literal.
        return "香港".equals(area) ? "852" : "澳门".equals(area) ? "853" : "台湾".equals(area) ? "886" : "86";
    }

    public static boolean checkEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static boolean isJustNum(String s) {
        return s != null && s.matches("\\d+");
    }

    /** 图片转Base64（JPEG） */
    public static String bitmap2String(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses to JPEG at quality 90; NO_WRAP keeps the Base64 text on one line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Seconds since 1970 (as text) as "yyyy-MM-dd HH:mm"; other text is shown as it is. */
    public static String parseTime(String seconds) {
        try {
            // Text that is not a number, including null, makes parseLong throw
            // NumberFormatException, so the input is returned as it is.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /** The icon of a user level (level_1 ... level_36). */
    public static int getLevelId(int level) {
        Integer id = com.calmeno.mobile.app.MainApplication.getInstance().getLevelMap().get(String.valueOf(level));
        // Levels missing from the application's level map fall back to the level_1 icon.
        return id == null ? R.drawable.level_1 : id;
    }

    /** Face images in a message ("<img src=.../a12.png>") as face codes ("[f:12]"). */
    public static String facePathToString(String content) {
        // Takes the digits after an "a" just before the file extension, inside an img tag; text
        // that is not an image tag stays as it is, and null gives "".
        return content == null ? "" : content.replaceAll("<img[^>]*?a(\\d+)\\.\\w+[^>]*>", "[f:$1]");
    }

    /** Text with each face code of faceMap ("[f:12]") drawn as its image. */
    public static android.text.SpannableString convertNormalStringToSpannableString(Context context, String text, java.util.Map<String, Integer> faceMap) {
        android.text.SpannableString sp = new android.text.SpannableString(text == null ? "" : text);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\[f:\\d+\\]").matcher(sp);
        int size = dp2Px(context, 20);
        // With a null map, no spans are set and the text stays plain.
        while (faceMap != null && m.find()) {
            // The whole code, e.g. "[f:12]", is the map key; codes missing from the map remain as
            // text.
            Integer id = faceMap.get(m.group());
            if (id != null) {
                android.graphics.drawable.Drawable d = context.getResources().getDrawable(id);
                // Each face is drawn as a 20 dp square.
                d.setBounds(0, 0, size, size);
                sp.setSpan(new android.text.style.ImageSpan(d), m.start(), m.end(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sp;
    }

    /** Text without its face codes (for danmaku). */
    public static String replaceAllFace(String text) {
        // For example, "hi [f:3]" gives "hi", since trim removes the space left behind.
        return text == null ? "" : text.replaceAll("\\[f:\\d+\\]", "").trim();
    }

    /** Short toast from an activity. */
    public static void showToastShort(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /** A count in units of 万 with one decimal, e.g. 12345 gives "1.2". */
    public static String decimalFormat(double num) {
        // For example, 5000 gives "0.5"; the value is rounded to one decimal by DecimalFormat.
        return new java.text.DecimalFormat("0.0").format(num / 10000);
    }

    /** Full screen: hides the status and navigation bars (landscape player). */
    public static void hideSystemUi(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // IMMERSIVE_STICKY lets a swipe bring the bars back briefly, after which they hide again
        // on their own.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Shows the system bars again, still full screen. */
    public static void showSystemUi(Activity activity) {
        // Only the view flags are reset; the window's FLAG_FULLSCREEN stays set until
        // setPortraitLayout clears it.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** Back to the portrait player: no longer full screen, forced portrait. */
    public static void setPortraitLayout(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Clearing the full-screen flag and the view flags before forcing portrait restores the
        // normal window.
        activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Sets a view's top margin in px. */
    public static void setTopMargin(int top, View view) {
        // The cast requires the view's parent to give it MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = top;
        view.setLayoutParams(lp);
    }

    /** Top offset of the landscape overlays: the status bar height. */
    public static int getTopOffset(Activity activity) {
        return getStatusBarHeight(activity);
    }

    /** Height of the window's content area below the status bar. */
    public static int getDisplayHeight(Activity activity) {
        // This assumes the screen height from display metrics includes the status bar, so the bar
        // height is subtracted.
        return getScreenHeight(activity) - getStatusBarHeight(activity);
    }
}
