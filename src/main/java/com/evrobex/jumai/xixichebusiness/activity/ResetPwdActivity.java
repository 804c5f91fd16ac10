/*
 * Shows the password-reset layout with its title set and the right-hand title view hidden, and
 * attaches a click listener to the confirm button.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import android.os.Bundle;
import android.view.View;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.base.BaseActivity;

/**
 * Description:重设密码
 * 
 */
public class ResetPwdActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_pwd_activity);
        setTitleText("重设密码");
        hideRightView();
        findViewById(R.id.reset_sure_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ;
            }
        });
    }

}
