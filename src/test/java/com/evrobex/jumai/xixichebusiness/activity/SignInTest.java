/*
 * Exercises the login screen against a local backend that is started before each test and stopped
 * after it. It covers the privacy-policy dialog on launch, manual sign-in with the merchant
 * details it saves, server failures mapped to toasts, automatic sign-in from saved credentials,
 * and the new-merchant dial sheet. Sign-in results arrive asynchronously, so they are awaited with
 * UiWait.until polling rather than a single looper idle. The helpers type and signIn are static
 * and package-visible, so other classes in this package can call them.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.util.SharePresUtil;
import com.evrobex.jumai.xixichebusiness.testsupport.UiWait;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.model.BossLoginResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Set to null by serverDownToastsNetworkError after it stops the backend early; tearDown
     * checks for null so it does not stop it a second time.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // One backend per test, so a test that stops it does not affect any other test.
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * setText replaces the whole field at once, unlike the character-by-character typing in
     * TicketFragmentTest.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs in with the start button and returns the started MainActivity intent (or fails). */
    static Intent signIn(LoginActivity login, String phone, String pwd) {
        type(login, R.id.login_phone_et, phone);
        type(login, R.id.login_pwd_et, pwd);
        login.findViewById(R.id.login_start_btn).performClick();
        // Both conditions must hold: the MainActivity intent is queued and the typed password has
        // been saved. Callers can therefore read the saved merchant as soon as this returns.
        UiWait.until("MainActivity started", () -> shadowOf(login).peekNextStartedActivity() != null
                && pwd.equals(SharePresUtil.getInstance().getPwd()));
        // getNextStartedActivity consumes the intent that peek only inspected, so a later call in
        // the same test sees the next started intent.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void assertToastOf(String status) {
        // Resolves the expected text the way the app maps server codes: MESSAGEMAP gives a string
        // resource id for the status, and that id is looked up in the application's resources.
        String expected = RuntimeEnvironment.getApplication().getString(ServerConstant.ReturnCode.MESSAGEMAP.get(status));
        UiWait.until("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void agreeingToPrivacyPolicyIsRemembered() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The dialog is shown during setup(), so it is the latest dialog when the activity is
        // returned.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.privacyPolicy),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Agreeing dismisses the dialog without finishing the screen, unlike refusing it in the
        // next test.
        assertFalse(login.isFinishing());

        // A second launch after agreeing must not show the dialog again, so the count of shown
        // dialogs stays at the one from the first launch.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void refusingPrivacyPolicyClosesTheScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the negative button's handler run before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInSavesTheMerchantAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button start = login.findViewById(R.id.login_start_btn);
        type(login, R.id.login_phone_et, "13800000001");
        // With only the phone filled, the start button stays disabled.
        assertFalse(start.isEnabled());

        Intent main = signIn(login, "13800000001", "123456");
        // The login response reaches MainActivity as a serializable extra; for this phone the
        // backend returns vehicle id 101.
        assertEquals(101, ((BossLoginResp) main.getSerializableExtra("BossLoginResp")).getVehicleId());
        SharePresUtil saved = SharePresUtil.getInstance();
        assertEquals("13800000001", saved.getTel());
        assertEquals(101, saved.getVehicleId());
        assertEquals("星光洗车店", saved.getVehicleName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordToastsTheMappedMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone_et, "13800000001");
        type(login, R.id.login_pwd_et, "000000");
        login.findViewById(R.id.login_start_btn).performClick();
        // The backend answers the wrong password with status 0X10101, and assertToastOf waits for
        // its mapped message.
        assertToastOf("0X10101");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void serverDownToastsNetworkError() {
        // Stopped before the screen opens, so the request cannot connect; nulling the field keeps
        // tearDown from stopping the backend again.
        backend.stop();
        backend = null;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone_et, "13800000001");
        type(login, R.id.login_pwd_et, "123456");
        login.findViewById(R.id.login_start_btn).performClick();
        assertToastOf("0X100201");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void savedMerchantSignsInByItselfAfterSplash() {
        // Saved credentials of a second merchant. The extra from the splash path makes the screen
        // sign in with them without typing, and the response carries vehicle id 102.
        SharePresUtil.getInstance().setTel("13800000002");
        SharePresUtil.getInstance().setPwd("654321");
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("isNotAginLogin", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromSplash).setup().get();
        UiWait.until("MainActivity started", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(102, ((BossLoginResp) main.getSerializableExtra("BossLoginResp")).getVehicleId());
    }

    @Test
    public void newMerchantLineOpensTheDialler() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_new_user_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The first child of the sheet's item list is the phone number entry, which must be
        // underlined and must dial when clicked.
        TextView number = (TextView) ((ViewGroup) sheet.findViewById(R.id.action_sheet_items_ll)).getChildAt(0);
        assertEquals("0000-00000000", number.getText().toString());
        // Tested bitwise, because other paint flags such as anti-aliasing may be set as well.
        assertTrue((number.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

        number.performClick();
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-00000000", dial.getDataString());
        // One click both starts the dial intent and dismisses the sheet.
        assertFalse(sheet.isShowing());
    }
}
