/*
 * A single enum constant opens the phone dialer with a number already filled in; ACTION_DIAL only
 * shows the number and does not place the call.
 */
package com.evrobex.jumai.xixichebusiness.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public enum PhoneUtils {
    INSTANCE;

    /**
     * 打开拨号界面
     */
    public void call(Context context, String number) {
        // For number "123" the intent carries the URI "tel:123".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        context.startActivity(intent);
    }
}
