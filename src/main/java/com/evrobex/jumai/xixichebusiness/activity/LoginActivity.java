/*
 * Logs a merchant in with phone and password, either automatically from saved credentials or by
 * hand, and asks for privacy-policy consent that is stored in MMKV. onCreate runs initView,
 * setListener, autoLogin and checkPrivacyPolicy in that order. doLogin calls the server on a
 * worker thread, posts the BossLoginResp to loginHandler, and then saves the vehicle id, vehicle
 * name, phone and password through SharePresUtil. The handler opens MainActivity with the response
 * and finishes this screen. The top-bar right item opens ForgetPwdActivity, and the new-user
 * button shows a call sheet.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.base.BaseActivity;
import com.evrobex.jumai.xixichebusiness.common.util.CustomToast;
import com.evrobex.jumai.xixichebusiness.common.util.SharePresUtil;
import com.evrobex.jumai.xixichebusiness.common.widget.ActionSheetDialog;
import com.evrobex.jumai.xixichebusiness.utils.PhoneUtils;
import com.tencent.mmkv.MMKV;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.UserServiceProviderImpl;
import com.syberel.common.facade.model.BossLoginResp;

/**
 * 商户登录
 */
public class LoginActivity extends BaseActivity
        implements
        View.OnClickListener {

    private EditText phoneEt;
    private EditText pwdEt;
    private Button startBtn;
    /**
     * Default MMKV instance holding the AgreePolicy flag across launches.
     */
    private final MMKV mmkv = MMKV.defaultMMKV();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        setTitleText("登录");
        showRightView("忘记密码?");
        hideLeftView();
        initView();
        setListener();
        // Runs after setListener, so the setText calls it makes fire the watchers and enable the
        // start button.
        autoLogin();
        // Called after autoLogin, so the consent dialog can appear while a background login is
        // already running.
        checkPrivacyPolicy();
    }

    private void checkPrivacyPolicy(){
        // Defaults to false, so the dialog shows on every launch until 同意 is pressed. 不同意并退出 only
        // finishes this activity and stores nothing.
        boolean isAgreen=mmkv.decodeBool("AgreePolicy",false);
        if(!isAgreen){
            new AlertDialog.Builder(LoginActivity.this)
                    .setTitle("隐私政策")
                    .setMessage(R.string.privacyPolicy)
                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mmkv.encode("AgreePolicy",true);
                        }
                    })
                    .setNegativeButton("不同意并退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    private void autoLogin() {
        String tel = SharePresUtil.getInstance().getTel();
        String pwd = SharePresUtil.getInstance().getPwd();
        // StartUpActivity sets this to true. Without it the default false skips auto-login even
        // when credentials are saved.
        boolean isNotAginLogin = getIntent().getBooleanExtra("isNotAginLogin", false);
        if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(pwd) && isNotAginLogin) {
            phoneEt.setText(tel);
            pwdEt.setText(pwd);
            doLogin();
        }
    }

    private void initView() {
        phoneEt = findViewById(R.id.login_phone_et);
        pwdEt = findViewById(R.id.login_pwd_et);
        startBtn = findViewById(R.id.login_start_btn);
        View newUserBtn = findViewById(R.id.login_new_user_btn);
        newUserBtn.setOnClickListener(this);
    }

    private void setListener() {
        startBtn.setOnClickListener(this);
        startBtn.setEnabled(false);
        getRightView().setOnClickListener(this);

        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Start is enabled only when both fields are non-empty; each watcher checks its
                // own new text plus the other field.
                startBtn.setEnabled(charSequence.length() > 0
                        && !TextUtils.isEmpty(pwdEt.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                startBtn.setEnabled(charSequence.length() > 0
                        && !TextUtils.isEmpty(phoneEt.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // setListener registers this activity as the right view's click listener; a tap there
            // opens ForgetPwdActivity.
            case R.id.layout_top_bar_right: {
                Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.login_start_btn:
                doLogin();
                break;
            case R.id.login_new_user_btn: {
                showNewUserDailog();
            }
            break;
        }
    }

    private void doLogin() {
        // The progress dialog is dismissed by loginHandler on success or in the catch block on
        // failure.
        showProgressDialog("登录中...");
        new Thread() {
            public void run() {
                try {
                    BossLoginResp resp = new UserServiceProviderImpl().bossLogin(phoneEt.getText().toString(), pwdEt.getText().toString());
                    Message msg = new Message();
                    msg.obj = resp;
                    // The handler gets the response first; the values below are then saved on this
                    // worker thread, with the password taken from the field as typed.
                    loginHandler.sendMessage(msg);
                    SharePresUtil.getInstance().setVehicleId(resp.getVehicleId());
                    SharePresUtil.getInstance().setVehicleName(resp.getVcName());
                    SharePresUtil.getInstance().setTel(resp.getTel());
                    SharePresUtil.getInstance().setPwd(pwdEt.getText().toString());
                } catch (DxException e) {
                    dismissProgressDialog();
                    CustomToast.longShowOnUI(getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg())));
                }

            }
        }.start();
    }

    /**
     * Created on the main thread, so it can dismiss the dialog and start activities. It ignores
     * msg.what and treats any message as a successful BossLoginResp.
     */
    private final Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            BossLoginResp resp = (BossLoginResp) msg.obj;
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra("BossLoginResp", resp);
            startActivity(intent);
            finish();
        }
    };

    //加盟商弹框
    private void showNewUserDailog() {
        // Sheet with a single contact-number item that dials that number through PhoneUtils when
        // tapped.
        new ActionSheetDialog(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNeedUndersCode(true)
                .addSheetItem("0000-00000000", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                PhoneUtils.INSTANCE.call(LoginActivity.this, "0000-00000000");
                            }
                        }).show();
    }


}
