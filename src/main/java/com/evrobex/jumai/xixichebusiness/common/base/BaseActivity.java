/*
 * Base for screens that share a top bar and a loading dialog. setContentView looks up the title,
 * right-hand text and back views after inflating, so the title and side-view helpers work only
 * after it has run, and only on layouts that contain those views. A click on the back view
 * finishes the activity. Touch dispatch hides the keyboard on a down event when PhoneUtil decides
 * it should. One progress dialog is created on first use and reused after that.
 */
package com.evrobex.jumai.xixichebusiness.common.base;

import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.util.PhoneUtil;
import com.evrobex.jumai.xixichebusiness.common.widget.DataLoadingProgressDialog;

public class BaseActivity extends FragmentActivity {

	/**顶部条****/
	private TextView titleTv;
	/***左边返回view***/
	private LinearLayout leftView;
	/**右边功能view**/
	private TextView rightTv;
	/**data loading progress dialog**/
	private DataLoadingProgressDialog progressDialog;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		/**title 视图***/
		titleTv = (TextView) findViewById(R.id.layout_top_bar_title);
		/**右边功能按钮视图**/
		rightTv = (TextView) findViewById(R.id.layout_top_bar_right);
		/**左边返回按钮视图**/
		leftView = (LinearLayout) findViewById(R.id.layout_top_bar_back_ll);
		// Skipped for layouts without a back view, in which case leftView stays null.
		if(leftView != null)
			leftView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BaseActivity.this.finish();
				}
			});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 设置title 为字符串
	 * @param title
	 */
	public void setTitleText( String title ){
		titleTv.setText(title);
	}
	
	public void setTitleText( int id ){
		titleTv.setText(id);
	}
	/**
	 * 隐藏右边视图
	 */
	public void hideRightView(){
		rightTv.setVisibility(View.GONE);
	}
	
	/**
	 * 显示右边视图
	 * @param text 按钮文字
	 */
	public void showRightView(String text){
		rightTv.setVisibility(View.VISIBLE);
		// The text is wrapped in an underline tag and parsed as HTML, so any markup inside it is
		// interpreted too.
		rightTv.setText(Html.fromHtml("<u>"+text+"</u>"));
	}
	
	/**
	 * 获取右边功能按钮视图
	 * @return
	 */
	public TextView getRightView(){
		return rightTv;
	}

	/*************************** 返回按钮 ************************************************/
	/**
	 * 隐藏左边视图
	 */
	public void hideLeftView(){
		leftView.setVisibility(View.GONE);
	}
	
	/**
	 * 点击空白处隐藏键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
			if (PhoneUtil.isShouldHideInput(this.getCurrentFocus(), ev)) {  
				PhoneUtil.cancelKeyBoard(this);
			}
			// Down events take the normal dispatch path after the keyboard check. Other events go
			// to the window first and fall back to the activity's onTouchEvent when no view
			// consumed them.
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了  
		if (getWindow().superDispatchTouchEvent(ev)) {  
			return true;  
		}  
		return onTouchEvent(ev);  
	} 

	/**
	 * 显示进度条
	 */
	protected void showProgressDialog() {
		showProgressDialog(getString(R.string.loading_data));
	}

	/**
	 * Reuses one dialog: a call while it is showing only updates its text, so repeated calls never
	 * stack dialogs.
	 */
	protected void showProgressDialog(String progressText) {
		if ( progressDialog == null ) {
			progressDialog = new DataLoadingProgressDialog(this, progressText, false);
		}
		if(!progressDialog.isShowing()){
			progressDialog.setProgressText(progressText);
			progressDialog.show();
		}else{
			progressDialog.setProgressText(progressText);
		}
	}

	/**
	 * 隐藏进度条
	 */
	protected void dismissProgressDialog() {
		// Does nothing if the dialog was never created or is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
