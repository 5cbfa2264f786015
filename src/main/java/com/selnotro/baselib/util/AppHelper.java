/*
 * Static helpers with no shared state that query or act on the running app, its processes and its
 * window. Several read Linux /proc entries directly: numeric /proc folders and their cmdline to
 * map a package to a PID, a process's maps file to list loaded files under /data/data outside the
 * app's own folder, and its status file to read TracerPid. killBackgroundAll consults isFilterKill
 * before acting on each process. setStatusBarColor builds its older-API bar through
 * createStatusView and getStatusHeight. checkHasInjectSo is a non-empty test on getSoList.
 * getPacakgeSize answers through a callback, not a return value.
 */
package com.selnotro.baselib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selnotro.baselib.callback.BaseCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 包含应用的操作,如退出
 */
public class AppHelper {

    /**
     * 跳回到桌面
     *
     * @param ctx
     */
    public static void gotoHome(Context ctx) {
        // A null context does nothing; the ACTION_MAIN intent with CATEGORY_HOME resolves to the
        // launcher, so the current app goes to the background.
        if (ctx != null) {
            Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
            mHomeIntent.addCategory(Intent.CATEGORY_HOME);
            ctx.startActivity(mHomeIntent);
        }
    }

    /**
     * 获取应用的指定Meta数据
     *
     * @param context
     * @param key
     * @return
     */
    public static String getAppMetaDataByKey(Context context, String key) {
        // Starts as the key itself, so a missing app info or meta-data bundle returns the key
        // name; if the bundle exists but lacks the key, Bundle.getString gives null instead.
        String tyname = key;
        // Any exception, such as NameNotFoundException, is swallowed and the value held in tyname
        // at that moment is returned.
        try {
            ApplicationInfo appinfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = null;
            if (null != appinfo) {
                metaData = appinfo.metaData;
            }

            if (null != metaData) {
                tyname = metaData.getString(key);
            }
        } catch (Exception e) {
        }
        return tyname;
    }

    /**
     * 正常退出
     */
    public static void exitApp() {
        // Sends the kill signal to this process's own PID; System.exit(0) follows in case
        // execution continues past it.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Walks every running process that ActivityManager reports and, for each one whose name
     * differs from this app's process name and is not matched by isFilterKill, calls
     * restartPackage and then killBackgroundProcesses with the process name as the package name. A
     * null context, service or process list returns early.
     */
    public static void killBackgroundAll(Context ctx) {
        if (ctx == null) {
            return;
        }
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        if (processInfoList == null) {
            return;
        }
        // Compared by exact equality, so only a process with exactly this name is skipped by this
        // test.
        String myProcessName = ctx.getApplicationInfo().processName;

        for (ActivityManager.RunningAppProcessInfo process : processInfoList) {
            if (process != null) {
                String procName = process.processName;
                if (!procName.equals(myProcessName) && !isFilterKill(procName)) {
                    activityManager.restartPackage(procName);
                    activityManager.killBackgroundProcesses(procName);
                }
            }
        }
    }

    /**
     * Substring match against a fixed list: for example "com.android.phone" contains "android" and
     * is filtered out. A name rejected by StringHelper.isNotEmpty returns false.
     */
    private static boolean isFilterKill(String procName) {
        if (StringHelper.isNotEmpty(procName)) {
            List<String> listFilter = new ArrayList<String>();
            listFilter.add("android");
            listFilter.add("launcher");
            listFilter.add("core");
            listFilter.add("system");
            listFilter.add("home");
            listFilter.add("miui");

            for (String filter : listFilter) {
                if (procName.contains(filter)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the first task from getRunningTasks(2) has a top activity whose package
     * equals this app's package. Only index 0 is inspected, and any null along the way leaves the
     * result false.
     */
    public static boolean isCurrentTop(Context ctx) {
        if (ctx == null) {
            return false;
        }
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(2);
            if (taskInfoList != null && taskInfoList.size() > 0) {
                ActivityManager.RunningTaskInfo taskInfo = taskInfoList.get(0);
                if (taskInfo != null) {
                    ComponentName cpt = taskInfo.topActivity;
                    if (cpt != null) {
                        String topPkgName = cpt.getPackageName();
                        if (!TextUtils.isEmpty(topPkgName) && topPkgName.equals(ctx.getPackageName())) {
                            result = true;
                        }
                    }
                }
                taskInfoList.clear();
            }
        }
        return result;
    }

    public static String getMyPid() {
        int pid = android.os.Process.myPid();
        // Concatenation with an empty string turns the int PID into decimal text, e.g. 12345
        // becomes "12345".
        return "" + pid;
    }

    /**
     * Lists /proc entries whose names pass FormatHelper.isDigits, reads each one's cmdline and
     * compares it, ignoring case, with the package name. The first matching folder name is
     * returned as the PID. Otherwise the result is an empty string, which is also returned for an
     * empty package name.
     */
    public static String getPIDByPackageName(final String pkgName) {
        if (StringHelper.isEmpty(pkgName)) {
            return "";
        }
        File fileRoot = new File("/proc/");
        if (fileRoot.isDirectory()) {
            String[] childNodes = fileRoot.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (FormatHelper.isDigits(filename)) {
                        return true;
                    }
                    return false;
                }
            });
            if (!CollectionHelper.isEmpty(childNodes)) {
                for (String childName : childNodes) {
                    String data = FileHelper.readFile(String.format("/proc/%s/cmdline", childName));
                    if (StringHelper.isNotEmpty(data)) {
                        int len = pkgName.length();
                        // Cuts cmdline to the package name's length before comparing: for
                        // "com.a.b" (7 chars), "com.a.b:push" becomes "com.a.b" and matches, so a
                        // suffixed process of that package can be returned.
                        if (data.length() > len) {
                            data = data.substring(0, len);
                        }
                        if (pkgName.equalsIgnoreCase(data)) {
                            return childName;
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns the package's UID as decimal text. A null context, an empty name or a package that
     * PackageManager cannot resolve gives an empty string.
     */
    public static String getUIDByPackageName(Context ctx, String pkgName) {
        if (ctx == null || StringHelper.isEmpty(pkgName)) {
            return "";
        }
        PackageManager pm = ctx.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_ACTIVITIES);
            return "" + appInfo.uid;
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Needs the focused view's window token, so nothing happens without a focused view.
     * HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
     */
    public static void hideSoftInput(Activity ac) {
        View view = ac.getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) ac.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showSoftInput(Activity ac, EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) ac.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 make this an explicit request, without SHOW_IMPLICIT or SHOW_FORCED.
        inputManager.showSoftInput(editText, 0);
    }

    public static int getStatusHeight(Context ctx) {
        int statusHeight = 0;
        // Looks up the framework dimen "status_bar_height" by name. An id of 0 means not found,
        // and the height stays 0.
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = ctx.getResources().getDimensionPixelOffset(resourceId);
        }

        return statusHeight;
    }

    public static View createStatusView(Activity activity, String colorStr) {
        int statusBarHeight = getStatusHeight(activity);
        View statusView = new View(activity);
        // 状态栏高度的View
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusView.setLayoutParams(params);
        // colorStr must be a form Color.parseColor accepts, such as "#FF0000", otherwise it throws
        // IllegalArgumentException.
        statusView.setBackgroundColor(Color.parseColor(colorStr));
        return statusView;
    }

    @SuppressLint("NewApi")
    public static void setStatusBarColor(Activity activity, String colorStr) {
        // On API 21 and up the window's status bar colour is set directly. On API 19 and 20 the
        // bar is made translucent and a coloured view of status bar height is added to the decor
        // view. Below 19, or with an empty colour, nothing changes.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            if (!StringHelper.isEmpty(colorStr)) {
                activity.getWindow().setStatusBarColor(Color.parseColor(colorStr));
            }
        } else if (android.os.Build.VERSION.SDK_INT >= (19) && !StringHelper.isEmpty(colorStr)) {
            // 设置状态栏透明
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 自定义的状态栏背景
            View statusView = createStatusView(activity, colorStr);
            // The content frame must already hold the layout from setContentView, because its
            // first child is taken as the root below.
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(statusView);
            // 自定义的根布局
            ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            // 避免状态栏背景和标题栏颜色融为一体
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
    }

    /**
     * True when getSoList finds at least one mapping under /data/data outside this app's own data
     * folder.
     */
    public static boolean checkHasInjectSo(Context ctx) {
        HashSet<String> soList = getSoList(android.os.Process.myPid(), ctx.getPackageName());
        if (soList != null && soList.size() > 0) {
            return true;
        }
        return false;
    }

    public static HashSet<String> getSoList(Context ctx) {
        return getSoList(android.os.Process.myPid(), ctx.getPackageName());
    }

    /**
     * Reads /proc/<pid>/maps line by line. Each line that mentions /data/data but not
     * /data/data/<pkg> is kept from its first "/data/data" onward. The HashSet folds repeated
     * mappings of one file into one entry. A missing file gives an empty set, and an IOException
     * returns what was collected so far.
     */
    public static HashSet<String> getSoList(int pid, String pkg) {
        HashSet<String> result = new HashSet<String>();
        File mapsfile = new File("/proc/" + pid + "/maps");
        if (!mapsfile.exists()) {
            return result;
        }

        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(mapsfile)));
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                // Example with pkg "com.x": "/data/data/com.y/lib/a.so" is kept and
                // "/data/data/com.x/lib/b.so" is skipped. The contains test also skips packages
                // whose names start with pkg, such as "com.xy".
                if (line.contains("/data/data") && !line.contains("/data/data/" + pkg)) {
                    int idx = line.indexOf("/data/data");
                    result.add(line.substring(idx));
                }
            }
            br.close();
        } catch (IOException e) {
        }

        return result;
    }

    /**
     * Reads this process's /proc status file and stops at the first line containing "TracerPid".
     * Returns true only when its value is above 0, meaning another process is tracing this one. A
     * missing file or an IOException gives false.
     */
    public static boolean checkPtrace() {
        boolean traced = false;
        File file = new File("/proc/" + android.os.Process.myPid() + "/status");
        if (!file.exists()) {
            return traced;
        }

        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (!line.contains("TracerPid")) {
                    continue;
                }
                // Example: "TracerPid:\t0" splits into "TracerPid" and "\t0", which trims to 0 and
                // leaves traced false.
                String[] splitStr = line.split(":");
                if (splitStr != null && splitStr.length > 1) {
                    String result = splitStr[1];
                    if (StringHelper.isNotEmpty(result)) {
                        int tracerpid = Integer.parseInt(result.trim());
                        if (tracerpid > 0) {
                            traced = true;
                        }
                    }
                }
                break;
            }
            br.close();
        } catch (IOException e) {
        }

        return traced;
    }

    public static boolean isAppDebuggable(Context ctx) {
        if (ctx != null) {
            ApplicationInfo info = ctx.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit, which is set when the manifest declares
            // android:debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return false;
    }

    /**
     * 获取应用的icon
     *
     * @param context
     * @return
     */
    public static String getAppIcon(Context context) {
        // Loads the app's own icon drawable and returns the text from
        // BitmapUtils.drawableToBase64. A null context or any exception gives null.
        if (context == null) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(), 0);
            Drawable icon = ai.loadIcon(packageManager);
            return BitmapUtils.drawableToBase64(icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls PackageManager.getPackageSizeInfo through reflection, so results arrive later in the
     * observer. On completion the callback gets cachesize, datasize and codesize as decimal
     * strings of byte counts. If the lookup or invoke throws, it gets null instead.
     */
    public static void getPacakgeSize(final Activity activity, final BaseCallback callback) {
        if (activity == null) {
            return;
        }
        try {
            final PackageManager pm = activity.getPackageManager();
            final Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo",
                    String.class, IPackageStatsObserver.class);
            getPackageSizeInfo.invoke(pm, activity.getPackageName(), new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                    long cacheSize = pStats.cacheSize;
                    long dataSize = pStats.dataSize;
                    long codeSize = pStats.codeSize;

                    if (callback != null) {
                        Map<String, String> diskInfo = new HashMap<String, String>();
                        diskInfo.put("cachesize", cacheSize + "");
                        diskInfo.put("datasize", dataSize + "");
                        diskInfo.put("codesize", codeSize + "");

                        callback.responseData(diskInfo);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.responseData(null);
            }
        }
    }
}
