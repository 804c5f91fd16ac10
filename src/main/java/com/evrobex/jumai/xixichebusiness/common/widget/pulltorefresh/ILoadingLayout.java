/*
 * Declares the setters a pull-to-refresh loading view exposes: pull, refreshing and release
 * labels, a last-updated label, text typeface and loading drawable.
 */
package com.evrobex.jumai.xixichebusiness.common.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setTextTypeface(Typeface tf);

	void setLastUpdatedLabel(CharSequence label);

	void setLoadingDrawable(Drawable drawable);
}
