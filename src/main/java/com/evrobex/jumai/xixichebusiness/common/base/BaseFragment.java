/*
 * Gives fragments the same lazily created, reused loading dialog as the activity base, built on
 * the hosting activity.
 */
package com.evrobex.jumai.xixichebusiness.common.base;

import androidx.fragment.app.Fragment;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.widget.DataLoadingProgressDialog;

public class BaseFragment extends Fragment{

	/** data loading progress dialog **/
	private DataLoadingProgressDialog progressDialog;

	/**
	 * 显示进度条
	 */
	protected void showProgressDialog() {
		showProgressDialog(getString(R.string.loading_data));
	}

	protected void showProgressDialog(String progressText) {
		if ( progressDialog == null ) {
			// Built on getActivity(), so the first call must come while the fragment is attached;
			// later calls reuse the dialog bound to that activity.
			progressDialog = new DataLoadingProgressDialog(getActivity(), progressText, false);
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
