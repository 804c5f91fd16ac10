// Stand-in for the Umeng update SDK's agent (the SDK and its update server are not served): it compares the app's
// version code with the newest version code named by the system property "umeng.update.latestVersionCode" (unset:
// no newer version) and delivers the answer later on the main thread to the listener set by then.
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    /** Names the newest published version code; unset means the installed one is the newest. */
    private static final String LATEST_VERSION_CODE_PROPERTY = "umeng.update.latestVersionCode";

    private static UmengUpdateListener updateListener;

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void forceUpdate(Context context) {
        int installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        final String latest = System.getProperty(LATEST_VERSION_CODE_PROPERTY);
        final boolean newer = latest != null && Integer.parseInt(latest.trim()) > installed;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    if (newer) {
                        updateListener.onUpdateReturned(0, new UpdateResponse());
                    } else {
                        updateListener.onUpdateReturned(1, null);
                    }
                }
            }
        });
    }
}
