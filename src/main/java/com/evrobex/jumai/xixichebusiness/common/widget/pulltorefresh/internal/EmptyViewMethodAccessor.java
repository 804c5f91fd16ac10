/*
 * Declares two setters, setEmptyView and setEmptyViewInternal, each taking a view for the empty
 * state.
 */
package com.evrobex.jumai.xixichebusiness.common.widget.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	void setEmptyView(View emptyView);

	void setEmptyViewInternal(View emptyView);
}
