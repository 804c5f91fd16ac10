/*
 * Shows the message screen: it inflates its layout, sets the title to 消息 and shows a 编辑 right
 * item, with no click handling attached to it here.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import android.os.Bundle;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.base.BaseActivity;

/**
 * 类描述：消息页面
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);
        setTitleText("消息");
        showRightView("编辑");
    }
}
