/*
 * Walks the register and forgotten-password flows, which share the phone, code and password
 * fragments inside one activity opened from the login screen. throughCode reads the SMS code the
 * backend issued for the number, so it is an instance method tied to the backend rule. After the
 * result screen, finish expects a return to login with the username cleared, and a fresh login
 * then proves the new password. The remaining tests check which inputs are refused before a code
 * is sent or before the result screen.
 */
package com.valrobex.tigercloud.account;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.login;
import static com.valrobex.tigercloud.TestSupport.next;
import static com.valrobex.tigercloud.TestSupport.startFromLauncher;
import static com.valrobex.tigercloud.account.Screens.enterCode;
import static com.valrobex.tigercloud.account.Screens.shown;
import static com.valrobex.tigercloud.account.Screens.tap;
import static com.valrobex.tigercloud.account.Screens.text;
import static com.valrobex.tigercloud.account.Screens.toast;
import static com.valrobex.tigercloud.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.TestSupport.AppWithServer;
import com.valrobex.tigercloud.activity.LoginActivity;
import com.valrobex.tigercloud.activity.MainActivity;
import com.valrobex.tigercloud.fragment.CodeFragment;
import com.valrobex.tigercloud.fragment.PhoneFragment;
import com.valrobex.tigercloud.fragment.RegisterFragment;
import com.valrobex.tigercloud.fragment.ResultFragment;
import com.valrobex.tigercloud.utils.MessageDigestUtils;
import com.valrobex.tigercloud.utils.PreferencesUtil;
import com.valrobex.tigercloud.view.TopTipDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Registering and finding a forgotten password, from the login screen, with the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Rule
    public final AppWithServer backend = new AppWithServer();

    /** Login screen → the phone screen of this row (register or forgotten password). */
    private static Activity phoneScreen(int row) {
        Activity login = startFromLauncher();
        login.findViewById(row).performClick();
        return next(login);
    }

    /** Phone → SMS code → the password screen. */
    private Fragment throughCode(Activity common, String phone) {
        // Fragments are looked up by their class's simple name, which is the tag the flow adds
        // them under.
        Fragment phoneFragment = shown(common, PhoneFragment.class.getSimpleName());
        type(phoneFragment, R.id.et_register_phone, phone);
        tap(phoneFragment, R.id.btn_register_next);
        // lastCode gives the code the server sent to this phone, which is then entered into the
        // code screen.
        enterCode(shown(common, CodeFragment.class.getSimpleName()), backend.server().lastCode(phone));
        return shown(common, RegisterFragment.class.getSimpleName());
    }

    private static Fragment setPassword(Activity common, Fragment register, String password) {
        // Both fields get the same value, so only the success path is taken.
        type(register, R.id.et_new_pass, password);
        type(register, R.id.et_new_pass_again, password);
        tap(register, R.id.btn_register_commit);
        return shown(common, ResultFragment.class.getSimpleName());
    }

    /** 完成 on the result screen: back to a login screen with the preferences cleared. */
    private static void finish(Activity common, Fragment result) {
        tap(result, R.id.btn_register_finish);
        assertEquals(LoginActivity.class.getName(), org.robolectric.Shadows.shadowOf(common)
                .getNextStartedActivity().getComponent().getClassName());
        // The username is cleared by 完成, although registering had saved it.
        assertEquals("", PreferencesUtil.INSTANCE.getString("USERNAME", ""));
    }

    @Test
    public void newUserRegistersWithTheSmsCodeAndLogsIn() {
        Activity common = phoneScreen(R.id.btn_register);
        // 13800000009 is unregistered (the recovery test below is refused for it), so it can
        // register.
        Fragment result = setPassword(common, throughCode(common, "13800000009"), "abc123");
        assertEquals("注册成功，点击完成开始使用", text(result, R.id.tv_result_msg));
        // The new account's number and password (as its hash) are kept until 完成.
        assertEquals("13800000009", PreferencesUtil.INSTANCE.getString("USERNAME", ""));
        assertEquals(MessageDigestUtils.INSTANCE.sha1("abc123"), PreferencesUtil.INSTANCE.getString("PASSWORD", ""));
        finish(common, result);
        // Logging in with the new pair shows that the account exists on the server.
        assertEquals(MainActivity.class, login("13800000009", "abc123").getClass());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        Activity common = phoneScreen(R.id.tv_forget_pass);
        // The parent's password changes from 123456 to 654321, and the login below uses the new
        // one.
        Fragment result = setPassword(common, throughCode(common, "13800000002"), "654321");
        assertEquals("找回密码成功，点击完成重新登录", text(result, R.id.tv_result_msg));
        finish(common, result);
        assertEquals(MainActivity.class, login("13800000002", "654321").getClass());
    }

    @Test
    public void phoneChecksDecideWhetherACodeIsSent() {
        Activity common = phoneScreen(R.id.btn_register);
        Fragment phone = shown(common, PhoneFragment.class.getSimpleName());
        // Empty and too-short numbers are refused with string resources; the registered parent
        // number is refused with the server's text.
        String[][] refused = {
                {"", common.getString(R.string.str_input_phone)},
                {"12345", common.getString(R.string.str_input_phone_error)},
                {"13800000002", "该号码已被注册"},
        };
        for (String[] c : refused) {
            type(phone, R.id.et_register_phone, c[0]);
            tap(phone, R.id.btn_register_next);
            // Polled rather than asserted at once, because the server's refusal arrives
            // asynchronously.
            await(() -> c[1].equals(toast()));
        }
        // The server issued no code to the already-registered number.
        assertNull(backend.server().lastCode("13800000002"));
        // A teacher's number (one account, type "2") may register a parent account.
        type(phone, R.id.et_register_phone, "13800000001");
        tap(phone, R.id.btn_register_next);
        shown(common, CodeFragment.class.getSimpleName());
        assertNotNull(backend.server().lastCode("13800000001"));
    }

    @Test
    public void unknownNumberCannotRecoverAPassword() {
        // The look-up answers an empty body, which the screen reads as "not registered".
        Fragment phone = shown(phoneScreen(R.id.tv_forget_pass), PhoneFragment.class.getSimpleName());
        type(phone, R.id.et_register_phone, "13800000009");
        tap(phone, R.id.btn_register_next);
        await(() -> "号码未注册".equals(toast()));
        // The server sent no code to the unknown number.
        assertNull(backend.server().lastCode("13800000009"));
    }

    @Test
    public void wrongCodeAndPasswordChecksStopBeforeRegistering() {
        Activity common = phoneScreen(R.id.btn_register);
        Fragment phone = shown(common, PhoneFragment.class.getSimpleName());
        type(phone, R.id.et_register_phone, "13800000009");
        tap(phone, R.id.btn_register_next);
        Fragment code = shown(common, CodeFragment.class.getSimpleName());
        String good = backend.server().lastCode("13800000009");
        // Picks a code that differs from the issued one: 2222 if the real code is 1111, otherwise
        // 1111.
        enterCode(code, good.equals("1111") ? "2222" : "1111");
        await(() -> ShadowDialog.getLatestDialog() instanceof TopTipDialog && ShadowDialog.getLatestDialog().isShowing());
        // The wrong code leaves the code fragment in place, so the right code can still be
        // entered.
        assertTrue(code.isResumed());
        enterCode(code, good);
        Fragment register = shown(common, RegisterFragment.class.getSimpleName());
        // Each row breaks one rule; abc12 has five characters, while the six of abc123 pass the
        // length check and reach the match check.
        String[][] cases = {
                {"", "abc123", "密码不能为空！"},
                {"abc123", "", "请再次输入密码！"},
                {"abc12", "abc12", "密码长度过短！"},
                {"abc123", "abc124", "密码输入不一致！"},
        };
        for (String[] c : cases) {
            type(register, R.id.et_new_pass, c[0]);
            type(register, R.id.et_new_pass_again, c[1]);
            tap(register, R.id.btn_register_commit);
            assertEquals(c[2], toast());
        }
        assertTrue(register.isResumed());
        // No ResultFragment tag is present, so no case reached the result screen.
        assertNull(((androidx.fragment.app.FragmentActivity) common).getSupportFragmentManager()
                .findFragmentByTag(ResultFragment.class.getSimpleName()));
    }
}
