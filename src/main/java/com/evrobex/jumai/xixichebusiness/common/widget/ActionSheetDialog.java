/*
 * Builds a dialog anchored to the bottom, with text options above a cancel row. Calls go in order:
 * builder() inflates the layout and creates the Dialog, the setters adjust it, addSheetItem
 * collects the items, and show() turns each item into a row and shows the dialog. Tapping a row
 * passes its index to that item's listener and then dismisses; tapping cancel only dismisses.
 */
package com.evrobex.jumai.xixichebusiness.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.jumai.xixichebusiness.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表，最下面是“取消”
 */
public class ActionSheetDialog {

    private final Context context;
    /**
     * Created in builder(); setCancelable, setCanceledOnTouchOutside, show and the click handlers
     * all use it, so builder must be called first.
     */
    private Dialog dialog;
    private LinearLayout itemsLayout;
    /**
     * Read only in show(), so it takes effect only if set before show.
     */
    private boolean needUndersCode;
    private final List<SheetItem> sheetItems = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // Inflated with a null root, so the layout's root params are dropped and the window size
        // is set below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.action_sheet_dialog, null);
        itemsLayout = (LinearLayout) view.findViewById(R.id.action_sheet_items_ll);
        view.findViewById(R.id.action_sheet_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity with full width and wrapped height places the dialog as a sheet along the
        // screen's bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 选项文字是否加下划线
     */
    public ActionSheetDialog setNeedUndersCode(boolean needUndersCode) {
        this.needUndersCode = needUndersCode;
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        // Rows are made here, not in addSheetItem, so every item must be added before show.
        for (int i = 0; i < sheetItems.size(); i++) {
            // The index in insertion order, starting at 0, is what the listener receives.
            final int which = i;
            final SheetItem item = sheetItems.get(i);
            TextView textView = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.action_sheet_item, itemsLayout, false);
            textView.setText(item.name);
            // Blue gives #037BFF; any other value, GARY included, gives #8F8F8F.
            textView.setTextColor(item.color == SheetItemColor.Blue ? Color.parseColor("#037BFF")
                    : Color.parseColor("#8F8F8F"));
            if (needUndersCode) {
                // OR-ing the flag keeps the paint flags already set.
                textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's listener must be non-null; it runs before the dialog is
                    // dismissed.
                    item.itemClickListener.onClick(which);
                    dialog.dismiss();
                }
            });
            itemsLayout.addView(textView);
        }
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener itemClickListener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * show() checks only Blue, so any other constant draws grey.
     */
    public enum SheetItemColor {
        Blue, GARY
    }
}
