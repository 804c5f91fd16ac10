/*
 * Lets the shop owner change the login password. onClick checks that the two new-password fields
 * match, shows a progress dialog and calls bossChangePwd on a background thread with the stored
 * phone number, the new password and the old password. The thread posts the boolean outcome to
 * changePwdHandler. The handler closes the dialog, saves the new password to SharePresUtil only on
 * success, opens ResultActivity with a success or failure result code and then finishes.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.GlobalConstants;
import com.evrobex.jumai.xixichebusiness.common.base.BaseActivity;
import com.evrobex.jumai.xixichebusiness.common.util.CustomToast;
import com.evrobex.jumai.xixichebusiness.common.util.SharePresUtil;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.UserServiceProviderImpl;

/**
 * 修改密码：原密码、新密码、确认新密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPwdEt;
    private EditText newPwdEt;
    private EditText agineNewPwdEt;

    /**
     * Bound to the thread that constructs the activity, which is the main thread, so the UI work
     * here runs there; msg.obj must hold a Boolean because it is cast and unboxed.
     */
    private final Handler changePwdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            boolean sucess = (Boolean) msg.obj;
            if (sucess) {
                // 自动登录使用保存的密码
                SharePresUtil.getInstance().setPwd(newPwdEt.getText().toString());
            }
            // ResultActivity is opened on both outcomes and only the result code differs.
            Intent intent = new Intent(ChangePwdActivity.this, ResultActivity.class);
            intent.putExtra(GlobalConstants.ResultCode.RESULT_CODE, sucess
                    ? GlobalConstants.ResultCode.CHANGE_PWD_SUCESS
                    : GlobalConstants.ResultCode.CHANGE_PWD_FAIL);
            startActivity(intent);
            // finish removes the form, so going back from ResultActivity does not return to it.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pwd_activity);
        setTitleText("修改密码");
        hideRightView();
        oldPwdEt = findViewById(R.id.change_old_pwd_et);
        newPwdEt = findViewById(R.id.change_new_pwd_et);
        agineNewPwdEt = findViewById(R.id.change_sure_pwd_et);
        findViewById(R.id.change_sure_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // TextUtils.equals compares contents, so two empty fields count as matching and the
        // request goes ahead.
        if (!TextUtils.equals(newPwdEt.getText().toString(), agineNewPwdEt.getText().toString())) {
            CustomToast.longShow("两次输入的密码不一致");
            return;
        }
        showProgressDialog("提交中...");
        // The network call runs off the main thread. A DxException is turned into false, so the
        // handler still gets a message and dismisses the progress dialog.
        new Thread() {
            public void run() {
                boolean sucess;
                try {
                    sucess = new UserServiceProviderImpl().bossChangePwd(SharePresUtil.getInstance().getTel(),
                            newPwdEt.getText().toString(), oldPwdEt.getText().toString(), "");
                } catch (DxException e) {
                    sucess = false;
                }
                // The outcome is boxed into msg.obj as a Boolean, matching the cast in
                // handleMessage.
                Message message = new Message();
                message.obj = sucess;
                changePwdHandler.sendMessage(message);
            }
        }.start();
    }
}
