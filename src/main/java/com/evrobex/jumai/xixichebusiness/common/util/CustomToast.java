/*
 * Shows toasts with the application context, so callers need no Activity. shortShow and longShow
 * are meant to be called on the main thread, and longShowOnUI posts longShow to the main looper so
 * it can be called from any thread.
 */
package com.evrobex.jumai.xixichebusiness.common.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.syberel.common.MyApplication;

/**
 * 提示信息
 */
public class CustomToast {

    public static void shortShow(String text) {
        Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void longShow(String text) {
        Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * 子线程中调用：在主线程显示
     */
    public static void longShowOnUI(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                longShow(text);
            }
        });
    }
}
