/*
 * Logs in with each seeded account through TestSupport.login and checks what the app saves in
 * preferences and which client it selects, then checks the failures that keep the user on the
 * login screen. The stored account type is 2 for the teacher number, 1 for the parent number and 3
 * for the number with both accounts. The local input cases run one after another on a single login
 * screen after the agreement is accepted, and each expects the toast of a named string resource.
 */
package com.valrobex.tigercloud.account;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.TestSupport.AppWithServer;
import com.valrobex.tigercloud.TestSupport;
import com.valrobex.tigercloud.activity.MainActivity;
import com.valrobex.tigercloud.config.AppConfig;
import com.valrobex.tigercloud.utils.MessageDigestUtils;
import com.valrobex.tigercloud.utils.PreferencesUtil;
import com.valrobex.tigercloud.view.TopTipDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logging in from the login screen, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final AppWithServer backend = new AppWithServer();

    @Test
    public void teacherLogsInToTeacherClient() {
        Activity main = login("13800000001", "123456");
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("13800000001", PreferencesUtil.INSTANCE.getString("USERNAME", ""));
        // The password is kept only as the hash that the server takes.
        assertEquals(MessageDigestUtils.INSTANCE.sha1("123456"), PreferencesUtil.INSTANCE.getString("PASSWORD", ""));
        // The lookup defaults to 0, so a missing entry would fail the check instead of matching.
        assertEquals(2, PreferencesUtil.INSTANCE.getInt("ACCOUNT_TYPE", 0));
        // Type 2 switches the app to the teacher client.
        assertTrue(AppConfig.Companion.getAPP_TEACHER_CLIENT());
    }

    @Test
    public void parentLogsInToParentClient() {
        login("13800000002", "123456");
        assertEquals(1, PreferencesUtil.INSTANCE.getInt("ACCOUNT_TYPE", 0));
        // Type 1 leaves the teacher client flag off.
        assertFalse(AppConfig.Companion.getAPP_TEACHER_CLIENT());
    }

    @Test
    public void phoneWithBothAccountsIsTypeThree() {
        login("13800000003", "123456");
        // Only the stored type is checked here, not which client the number opens.
        assertEquals(3, PreferencesUtil.INSTANCE.getInt("ACCOUNT_TYPE", 0));
    }

    @Test
    public void wrongPasswordStaysOnLoginWithTheServersMessage() {
        Activity login = TestSupport.startFromLauncher();
        // The local type helper also ticks the agreement, which Screens.type does not.
        type(login, "13800000001", "654321");
        login.findViewById(R.id.btn_login).performClick();
        // A refused login shows a TopTipDialog; only its text is checked to be non-empty, since
        // the message comes from the server.
        await(() -> ShadowDialog.getLatestDialog() instanceof TopTipDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_top_tip);
        assertFalse(tip.getText().toString().isEmpty());
        // No activity was started and no username was saved, so the failed login left no state
        // behind.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", PreferencesUtil.INSTANCE.getString("USERNAME", ""));
    }

    @Test
    public void inputChecksComeBeforeAnyRequest() {
        Activity login = TestSupport.startFromLauncher();
        // Disabled before the agreement box is ticked; the single click below enables it for every
        // case.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        // Each row holds phone, password and the name of the expected string resource; 12345 is
        // too short both as a phone and as a password.
        String[][] cases = {
                {"", "123456", "str_input_phone"},
                {"12345", "123456", "str_input_phone_error"},
                {"13800000001", "", "str_input_pass"},
                {"13800000001", "12345", "str_input_pass_short"},
        };
        login.findViewById(R.id.rb_accept).performClick();
        for (String[] c : cases) {
            ((EditText) login.findViewById(R.id.et_login_username)).setText(c[0]);
            ((EditText) login.findViewById(R.id.et_login_password)).setText(c[1]);
            login.findViewById(R.id.btn_login).performClick();
            // The name is resolved at run time, so the expected text follows the app's own
            // strings.
            int id = login.getResources().getIdentifier(c[2], "string", login.getPackageName());
            assertEquals(login.getString(id), TestSupport.latestToast());
        }
        // An empty token confirms that no case completed a login.
        assertEquals("", PreferencesUtil.INSTANCE.getString("TOKEN", ""));
    }

    /**
     * Fills both fields and ticks the agreement; only the wrong-password test uses it.
     */
    private static void type(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.rb_accept).performClick();
    }
}
