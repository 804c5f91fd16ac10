/*
 * Shows the outcome of a coupon use or a password change. The caller passes a result code in the
 * intent, and onCreate picks the title, message and icon for it. The coupon-failure case takes its
 * message text from a second intent extra rather than from a resource, and any unknown code is
 * logged and the screen closes.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.GlobalConstants;
import com.evrobex.jumai.xixichebusiness.common.base.BaseActivity;
import com.syberel.common.util.Logger;

/**
 * Description:显示结果
 * 
 */
public class ResultActivity extends BaseActivity
{
    private ImageView resultStateIv;
    private TextView resultStatetv;
    private int resultCode;

    /**
     * 1.使用成功 2.使用失败 3.修改密码成功 4.修改密码失败
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_activity);
        hideRightView();
        resultStateIv = (ImageView) findViewById(R.id.result_state_iv);
        resultStatetv = (TextView) findViewById(R.id.result_state_tv);
        // Defaults to 0 when the intent carries no code.
        resultCode = getIntent().getIntExtra(GlobalConstants.ResultCode.RESULT_CODE, 0);
        switch (resultCode)
        {
            case GlobalConstants.ResultCode.USE_COUPONS_SUCESS:
                initView(R.string.main_ticket_used_sucess,R.string.main_ticket_info_sucess,R.drawable.used_success);
                break;
            case GlobalConstants.ResultCode.USE_COUPONS_ERROR:
                // This text comes from the caller, so the String overload of initView is used
                // here.
                final String msg = getIntent().getStringExtra(GlobalConstants.ResultCode.USE_COUPONS_ERROR_MSG);
                initView(R.string.main_ticket_used_failed, msg, R.drawable.used_failed);
                break;
            case GlobalConstants.ResultCode.CHANGE_PWD_SUCESS:
                initView(R.string.change_sucess, R.string.change_pwd_sucess, R.drawable.used_success);
                break;
            case GlobalConstants.ResultCode.CHANGE_PWD_FAIL:
                initView(R.string.change_fail,R.string.change_pwd_failed,R.drawable.used_failed);
                break;
            default:
                // An unknown code shows nothing and ends the activity right after its layout was
                // set.
                Logger.i("ResultActivity", "未正确传值");
                finish();
        }
    }
    
    /**
     * 描述：初始化界面.
     * @param resourceIdTitleTvTxt:标题
     * @param resourceIdTv ：显示的文字
     * @param resourceIdIv：显示的图片资源
     */
    private void initView(int resourceIdTitleTvTxt,int resourceIdTv,int resourceIdIv){
        // In this overload both title and message are string resource ids.
        setTitleText(resourceIdTitleTvTxt);
        resultStatetv.setText(resourceIdTv);
        resultStateIv.setImageResource(resourceIdIv);
    }
    /**
     * 描述：初始化界面.用于显示后台传过来的参数
     * @param resourceIdTitleTvTxt
     * @param message
     * @param resourceIdIv
     */
    private void initView(int resourceIdTitleTvTxt,String message,int resourceIdIv){
        setTitleText(resourceIdTitleTvTxt);
        // Shows the caller's text as given, with no resource lookup.
        resultStatetv.setText(message);
        resultStateIv.setImageResource(resourceIdIv);
    }

}
