/*
 * A title-less dialog that shows one line of text from data_loading_progress_dialog. The
 * constructor sets the text and whether back can cancel it, and setProgressText changes the text
 * while it is open.
 */
package com.evrobex.jumai.xixichebusiness.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.evrobex.jumai.xixichebusiness.R;

/**
 * 数据加载中的进度框
 */
public class DataLoadingProgressDialog extends Dialog {

    private final TextView progressTv;

    public DataLoadingProgressDialog(Context context, String text, boolean cancelable) {
        super(context);
        // requestWindowFeature has to come before setContentView, or the Dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.data_loading_progress_dialog);
        progressTv = (TextView) findViewById(R.id.data_loading_progress_tv);
        progressTv.setText(text);
        setCancelable(cancelable);
    }

    public void setProgressText(String text) {
        progressTv.setText(text);
    }
}
