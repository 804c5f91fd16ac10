/*
 * Settings screen with four rows: about-us opens WebViewActivity on a fixed page, change-password
 * opens ChangePwdActivity, log-out asks for confirmation and then finishes with RESULT_OK, and
 * update asks the update agent for a check. The activity itself is the click listener for all four
 * rows and the update listener, and onUpdateReturned shows a toast only for the no-update and
 * timeout outcomes.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.base.BaseActivity;
import com.evrobex.jumai.xixichebusiness.common.util.CustomToast;
import com.evrobex.jumai.xixichebusiness.common.util.PhoneUtil;
import com.evrobex.jumai.xixichebusiness.common.widget.AlertDialog;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * Description: 设置
 * 
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, UmengUpdateListener
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        hideRightView();
        setTitleText("设置");
        initView();
    }

    /**
     * 描述：初始化view.
     */
    private void initView()
    {
        findViewById(R.id.setting_about_us_rl).setOnClickListener(this);
        findViewById(R.id.setting_change_pwd_rl).setOnClickListener(this);
        findViewById(R.id.setting_update_version_rl).setOnClickListener(this);
        findViewById(R.id.setting_log_out_rl).setOnClickListener(this);
        final TextView codeTv = (TextView) findViewById(R.id.setting_update_version_code);
        // The label is "v" followed by whatever PhoneUtil.getVersion returns, e.g. "v1.2".
        codeTv.setText("v" + PhoneUtil.getVersion(this));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.setting_about_us_rl:
                Intent intent = new Intent(this, WebViewActivity.class);
                // TitleName and URL are the extra keys WebViewActivity reads for its title and
                // page.
                intent.putExtra("TitleName", getString(R.string.about_us));
                intent.putExtra("URL", "http://web.carwash.example/busaboutus.htm");
                startActivity(intent);
                break;
            case R.id.setting_change_pwd_rl:
                startActivity(new Intent(this, ChangePwdActivity.class));
                break;
            case R.id.setting_log_out_rl:
                // The dialog offers a confirm button that ends this screen and a cancel button
                // whose handler does nothing.
                new AlertDialog(this).builder().setTitle("退出登录").setMsg("您确定退出登录吗？").
                setPositiveButton("确认退出", new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v)
                    {
                        // This screen only reports RESULT_OK and closes; acting on the logout is
                        // left to whatever receives this result.
                        SettingActivity.this.setResult(RESULT_OK, new Intent());
                        SettingActivity.this.finish();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v)
                    {
                        //do nothing
                    }
                }).show();
                break;
            case R.id.setting_update_version_rl:
                UmengUpdateAgent.forceUpdate(this);
                // Registers this activity so the outcome of the check arrives in onUpdateReturned.
                UmengUpdateAgent.setUpdateListener(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo)
    {
        // Only status 1 (no update) and status 3 (timeout) show a toast; every other status is
        // passed over silently here.
        switch (updateStatus)
        {
            case 1: // no update
                CustomToast.shortShow("暂无更新");
                break;
            case 3: // time out
                CustomToast.shortShow("请求超时，请检查网络后重试");
                break;
        }
    }
}
