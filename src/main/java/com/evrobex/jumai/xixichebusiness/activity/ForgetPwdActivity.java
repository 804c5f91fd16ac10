/*
 * Resets a merchant password using a phone number, an SMS code and a new password entered twice.
 * Text watchers on the four fields enable the code button once a phone number is typed, and enable
 * the confirm button only when all four fields are non-empty. Both server calls run on background
 * threads and post their results to forgetPwdHandler. On the main thread the handler either starts
 * the 60-second resend countdown or reports a successful change. Server errors are mapped to
 * string resources and shown as toasts. The countdown timer is kept in a field so onDestroy can
 * cancel it.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.base.BaseActivity;
import com.evrobex.jumai.xixichebusiness.common.util.CustomToast;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.UserServiceProviderImpl;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private TextView checkCaptchaTv;
    private EditText phoneEt;
    private EditText captchaEt;
    private EditText newPwdEt;
    private EditText agineNewPwdEt;
    /**
     * Length of the resend countdown in milliseconds, 60 seconds, ticking once per second in
     * startCountDown.
     */
    public static final long SMS_CODE_TIME = 60000;
    private CountDownTimer countDownTimer;// 时间计时器

    /**
     * Created on the main thread during construction, so handleMessage runs on the main thread and
     * may touch views. Message 1 carries the code-request reply string; message 2 carries the
     * Boolean result of the password change.
     */
    private Handler forgetPwdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The countdown starts only after the code request returned without an
                    // exception, so a failed request leaves the button usable.
                    startCountDown();// 开启计时器
                    CustomToast.longShow(msg.obj.toString());
                    break;
                case 2:
                    Boolean success = (Boolean) msg.obj;
                    // Only a true result gives feedback; false leaves the screen unchanged.
                    if (success) {
                        CustomToast.longShow("新密码设置成功");
                    }
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_activity);
        setTitleText("忘记密码");
        hideRightView();
        initView();
    }

    private void initView() {
        checkCaptchaTv = findViewById(R.id.forget_check_captcha_tv);
        checkCaptchaTv.setOnClickListener(this);
        // Disabled until the phone field has text; the phone watcher toggles it.
        checkCaptchaTv.setEnabled(false);

        phoneEt = findViewById(R.id.forget_phone_et);
        captchaEt = findViewById(R.id.forget_captcha_et);
        newPwdEt = findViewById(R.id.forget_new_pwd_et);
        agineNewPwdEt = findViewById(R.id.forget_sure_pwd_et);
        Button sureBtn = findViewById(R.id.forget_sure_btn);
        sureBtn.setOnClickListener(this);
        // Starts disabled. Each of the four watchers enables it only when its own new text and the
        // other three fields are all non-empty.
        sureBtn.setEnabled(false);

        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    checkCaptchaTv.setEnabled(true);
                } else {
                    checkCaptchaTv.setEnabled(false);
                }

                // For example, typing the phone number last, after the code and both passwords are
                // filled, enables the button; clearing any one field disables it again.
                if (charSequence.length() > 0
                        && !TextUtils.isEmpty(captchaEt.getText().toString())
                        && !TextUtils.isEmpty(newPwdEt.getText().toString())
                        && !TextUtils.isEmpty(agineNewPwdEt.getText().toString())
                ) {
                    sureBtn.setEnabled(true);
                } else {
                    sureBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        captchaEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0
                        && !TextUtils.isEmpty(phoneEt.getText().toString())
                        && !TextUtils.isEmpty(newPwdEt.getText().toString())
                        && !TextUtils.isEmpty(agineNewPwdEt.getText().toString())
                ) {
                    sureBtn.setEnabled(true);
                } else {
                    sureBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        newPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0
                        && !TextUtils.isEmpty(phoneEt.getText().toString())
                        && !TextUtils.isEmpty(captchaEt.getText().toString())
                        && !TextUtils.isEmpty(agineNewPwdEt.getText().toString())
                ) {
                    sureBtn.setEnabled(true);
                } else {
                    sureBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        agineNewPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0
                        && !TextUtils.isEmpty(phoneEt.getText().toString())
                        && !TextUtils.isEmpty(captchaEt.getText().toString())
                        && !TextUtils.isEmpty(newPwdEt.getText().toString())
                ) {
                    sureBtn.setEnabled(true);
                } else {
                    sureBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_check_captcha_tv:
                // The network call runs off the main thread, and the reply goes to
                // forgetPwdHandler as message 1 rather than touching views here.
                new Thread() {
                    public void run() {
                        try {
                            String msg = new UserServiceProviderImpl().bossLoginWithPhone(phoneEt.getText().toString());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = msg;
                            forgetPwdHandler.sendMessage(message);
                        } catch (DxException e) {
                            // The exception's error message is looked up in MESSAGEMAP to get a
                            // string resource id, and the OnUI toast variant is used because this
                            // block runs on the worker thread.
                            CustomToast.longShowOnUI(getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg())));
                        }
                    }
                }.start();

                break;
            case R.id.forget_sure_btn:
                // Mismatched passwords are rejected locally, before any request is made.
                if (!TextUtils.equals(newPwdEt.getText().toString(),agineNewPwdEt.getText().toString())){
                    CustomToast.longShow("两次输入的密码不一致");
                    return;
                }

                new Thread() {
                    public void run() {
                        try {
                            // The phone number, new password and SMS code are sent together, and
                            // the Boolean reply goes to the handler as message 2.
                            Boolean success = new UserServiceProviderImpl().bossChangePwd(phoneEt.getText().toString(), newPwdEt.getText().toString(), "",captchaEt.getText().toString());
                            Message message = new Message();
                            message.what = 2;
                            message.obj = success;
                            forgetPwdHandler.sendMessage(message);
                        } catch (DxException e) {
                            CustomToast.longShowOnUI(getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg())));
                        }
                    }
                }.start();
                break;
        }
    }


    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Each tick shows the whole seconds left by integer division, for example 59400 ms becomes
        // 59s, and keeps the view unclickable with the gray background. onFinish restores
        // clickability, text and background. The timer sets clickable while the phone watcher sets
        // enabled, so the two states are independent.
        countDownTimer = new CountDownTimer(SMS_CODE_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                checkCaptchaTv.setText(millisUntilFinished / 1000 + "s");
                checkCaptchaTv.setClickable(false);
                checkCaptchaTv.setBackgroundResource(R.drawable.check_captcha_gary_bg);
            }

            @Override
            public void onFinish() {
                checkCaptchaTv.setClickable(true);
                checkCaptchaTv.setText(getString(R.string.check_captcha));
                checkCaptchaTv.setBackgroundResource(R.drawable.check_captcha_bg);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null when no code was ever requested; cancelling stops ticks from updating views after
        // the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
