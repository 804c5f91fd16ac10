/*
 * Builds a confirm dialog in steps. builder() inflates view_alert_dialog and creates the Dialog,
 * setTitle, setMsg and the two button setters fill it, and show() displays it. The title and
 * buttons become visible only when their setters run.
 */
package com.evrobex.jumai.xixichebusiness.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evrobex.jumai.xixichebusiness.R;

/**
 * A small confirm dialog: optional title, a message and up to two buttons. A button runs its
 * listener and then closes the dialog.
 */
public class AlertDialog {

	private final Context context;
	/**
	 * Null until builder(); every setter and show use it or the views found there, so builder must
	 * come first.
	 */
	private Dialog dialog;
	private TextView titleTv;
	private TextView msgTv;
	private Button negBtn;
	private Button posBtn;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
		titleTv = (TextView) view.findViewById(R.id.alert_dialog_title_tv);
		msgTv = (TextView) view.findViewById(R.id.alert_dialog_msg_tv);
		negBtn = (Button) view.findViewById(R.id.alert_dialog_neg_btn);
		posBtn = (Button) view.findViewById(R.id.alert_dialog_pos_btn);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return this;
	}

	public AlertDialog setTitle(String title) {
		titleTv.setText(title);
		// Made visible only here, so without setTitle the title keeps the layout's own visibility.
		titleTv.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		msgTv.setText(msg);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		bind(posBtn, text, listener);
		return this;
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		bind(negBtn, text, listener);
		return this;
	}

	/**
	 * Shared by both buttons. The listener must be non-null because it is called before dismiss,
	 * and setting a button again replaces its text and listener.
	 */
	private void bind(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
