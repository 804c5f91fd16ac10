/*
 * Covers both password paths against a Backend started for each test. The forgotten-password flow
 * opens ForgetPwdActivity from the login top-bar button and requests an SMS captcha. It reads the
 * issued code from the backend, then checks the countdown, a mismatched confirmation, a wrong
 * captcha, and a reset proven by signing in with the new password. The change flow opens
 * ChangePwdActivity from SettingActivity with a phone and password saved in SharePresUtil. It
 * checks the ResultActivity that ChangePwdActivity starts, and that the saved password follows the
 * server's outcome.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import static com.evrobex.jumai.xixichebusiness.activity.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.GlobalConstants;
import com.evrobex.jumai.xixichebusiness.common.util.SharePresUtil;
import com.evrobex.jumai.xixichebusiness.testsupport.UiWait;
import com.syberel.common.constants.ServerConstant;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private static final String PHONE = "13800000001";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Polls because these toasts follow a backend reply, and only the latest toast is compared.
     */
    private static void waitForToast(String expected) {
        UiWait.until("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCaptcha() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.layout_top_bar_right).performClick();
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        TextView captchaBtn = forget.findViewById(R.id.forget_check_captcha_tv);
        assertFalse(captchaBtn.isEnabled());

        type(forget, R.id.forget_phone_et, PHONE);
        captchaBtn.performClick();
        waitForToast("验证码已发送至" + PHONE);
        // The backend keeps the code it issued for the phone, so the test reads it there instead
        // of from an SMS.
        String captcha = backend.captchaOf(PHONE);
        // One virtual second in, the label is a countdown of digits followed by "s" on the grey
        // background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(captchaBtn.getText().toString().matches("\\d+s"));
        assertEquals(R.drawable.check_captcha_gary_bg, shadowOf(captchaBtn.getBackground()).getCreatedFromResId());
        // A further 60 virtual seconds end the countdown and restore the normal captcha label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(forget.getString(R.string.check_captcha), captchaBtn.getText().toString());

        // A leading 0 makes the captcha wrong, so the later submit gets the server's rejection
        // message.
        type(forget, R.id.forget_captcha_et, "0" + captcha);
        type(forget, R.id.forget_new_pwd_et, "111111");
        assertFalse(forget.findViewById(R.id.forget_sure_btn).isEnabled());
        type(forget, R.id.forget_sure_pwd_et, "222222");
        // The mismatch toast is checked without waiting, so it is raised on the device before any
        // request goes out.
        forget.findViewById(R.id.forget_sure_btn).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(forget, R.id.forget_sure_pwd_et, "111111");
        forget.findViewById(R.id.forget_sure_btn).performClick();
        waitForToast(forget.getString(ServerConstant.ReturnCode.MESSAGEMAP.get("0X10103")));

        type(forget, R.id.forget_captcha_et, captcha);
        forget.findViewById(R.id.forget_sure_btn).performClick();
        waitForToast("新密码设置成功");

        // A full sign-in with the new password is the final check that the reset reached the
        // server.
        SignInTest.signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), PHONE, "111111");
    }

    private ChangePwdActivity openChangePwd() {
        // A saved phone and current password are needed first, since the tests check whether the
        // saved password changes with the server's answer.
        SharePresUtil.getInstance().setTel(PHONE);
        SharePresUtil.getInstance().setPwd("123456");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_change_pwd_rl).performClick();
        return Robolectric.buildActivity(ChangePwdActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
    }

    /** Submits the form, waits for ResultActivity and checks its title and text. */
    private void submitAndCheckResult(ChangePwdActivity change, int resultCode, int title, int text) {
        change.findViewById(R.id.change_sure_btn).performClick();
        // Waits until the server reply has started ResultActivity; peek leaves the intent in place
        // for getNextStartedActivity.
        UiWait.until("ResultActivity started", () -> shadowOf(change).peekNextStartedActivity() != null);
        Intent intent = shadowOf(change).getNextStartedActivity();
        // 0 is read when the extra is missing, so any other value must have been set by
        // ChangePwdActivity.
        assertEquals(resultCode, intent.getIntExtra(GlobalConstants.ResultCode.RESULT_CODE, 0));
        // Built from the captured intent, so ResultActivity sees exactly the extras it was sent
        // and picks its title and text from the result code.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        assertEquals(result.getString(title),
                ((TextView) result.findViewById(R.id.layout_top_bar_title)).getText().toString());
        assertEquals(result.getString(text),
                ((TextView) result.findViewById(R.id.result_state_tv)).getText().toString());
    }

    @Test
    public void changingPasswordKeepsTheSavedPasswordInStep() {
        ChangePwdActivity change = openChangePwd();
        type(change, R.id.change_old_pwd_et, "123456");
        type(change, R.id.change_new_pwd_et, "111111");
        type(change, R.id.change_sure_pwd_et, "111111");
        submitAndCheckResult(change, GlobalConstants.ResultCode.CHANGE_PWD_SUCESS,
                R.string.change_sucess, R.string.change_pwd_sucess);
        // After a successful change the saved password matches the new one on the server.
        assertEquals("111111", SharePresUtil.getInstance().getPwd());
    }

    @Test
    public void changingPasswordWithMismatchOrWrongOldPasswordFails() {
        ChangePwdActivity change = openChangePwd();
        // A wrong old password plus a differing confirmation: the mismatch check on the device
        // fires first, so no screen is started.
        type(change, R.id.change_old_pwd_et, "000000");
        type(change, R.id.change_new_pwd_et, "111111");
        type(change, R.id.change_sure_pwd_et, "222222");
        change.findViewById(R.id.change_sure_btn).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(change).getNextStartedActivity());

        // With the confirmation fixed, the request reaches the server, which rejects the wrong old
        // password.
        type(change, R.id.change_sure_pwd_et, "111111");
        submitAndCheckResult(change, GlobalConstants.ResultCode.CHANGE_PWD_FAIL,
                R.string.change_fail, R.string.change_pwd_failed);
        // On failure the saved password stays the original one.
        assertEquals("123456", SharePresUtil.getInstance().getPwd());
    }
}
