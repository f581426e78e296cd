/*
 * Exercises the settings screen's password change, bound-phone change and logout for logged-in
 * accounts. settings() logs in and opens the teacher or parent 设置 row, and each flow then runs
 * inside that activity as tagged fragments; started reads the next activity the screen launched.
 * Tests that log in again after a change call resetApp first. The logout test also reads the local
 * account table off the main thread, to show that it is cleared only after confirming.
 */
package com.valrobex.tigercloud.account;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.login;
import static com.valrobex.tigercloud.TestSupport.offMain;
import static com.valrobex.tigercloud.TestSupport.resetApp;
import static com.valrobex.tigercloud.account.Screens.enterCode;
import static com.valrobex.tigercloud.account.Screens.mineRow;
import static com.valrobex.tigercloud.account.Screens.shown;
import static com.valrobex.tigercloud.account.Screens.tap;
import static com.valrobex.tigercloud.account.Screens.text;
import static com.valrobex.tigercloud.account.Screens.toast;
import static com.valrobex.tigercloud.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.TestSupport.AppWithServer;
import com.valrobex.tigercloud.activity.LoginActivity;
import com.valrobex.tigercloud.activity.MainActivity;
import com.valrobex.tigercloud.db.AppDatabaseHelper;
import com.valrobex.tigercloud.utils.PreferencesUtil;
import com.valrobex.tigercloud.view.dialogfragment.CommonDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Changing the password, changing the bound phone and logging out, from 我的 → 设置. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final AppWithServer backend = new AppWithServer();

    /** Logs in, then 我的 → 设置: the setting screen's activity. */
    private static Activity settings(String phone, boolean teacher) {
        // Teacher and parent layouts use different row ids; the _p row is the parent one.
        Activity common = mineRow(login(phone, "123456"), teacher ? R.id.rl_mine_setting : R.id.rl_mine_setting_p);
        shown(common, "SettingFragment");
        return common;
    }

    private static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Null when the screen has started nothing since the last read; each call consumes one
        // intent.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static Fragment changePass(Activity common, String oldPass, String newPass, String newPassAgain) {
        Fragment f = shown(common, "ChangePassFragment");
        type(f, R.id.et_old_pass, oldPass);
        type(f, R.id.et_new_pass, newPass);
        type(f, R.id.et_new_pass_again, newPassAgain);
        // tap idles the looper first, so the checks test can submit the form five times in a row.
        tap(f, R.id.btn_change_pass);
        return f;
    }

    @Test
    public void parentChangesPasswordAndLogsInWithTheNewOne() {
        Activity common = settings("13800000002", false);
        common.findViewById(R.id.rl_setting_change_pass).performClick();
        // Success is an empty body: the screen reads it as changed and goes to login.
        changePass(common, "123456", "abcdef", "abcdef");
        await(() -> "修改密码成功！".equals(toast()));
        assertEquals(LoginActivity.class.getName(), started(common));
        // The token is cleared on the way back to login.
        assertEquals("", PreferencesUtil.INSTANCE.getString("TOKEN", ""));
        // Resets the app before the second login with the new password.
        resetApp();
        assertEquals(MainActivity.class, login("13800000002", "abcdef").getClass());
    }

    @Test
    public void passwordChecksAndAWrongOldPasswordChangeNothing() {
        Activity common = settings("13800000001", true);
        common.findViewById(R.id.rl_setting_change_pass).performClick();
        // Rows are old, new, again and the expected toast; an old password of 12345 has five
        // characters and fails the length rule.
        String[][] cases = {
                {"", "abcdef", "abcdef", "旧密码不能为空"},
                {"123456", "", "abcdef", "请输入新密码"},
                {"123456", "abcdef", "", "请再次输入新密码"},
                {"12345", "abcdef", "abcdef", "密码长度过短！"},
                {"123456", "abcdef", "abcdeg", "新密码输入不一致"},
        };
        for (String[] c : cases) {
            changePass(common, c[0], c[1], c[2]);
            assertEquals(c[3], toast());
        }
        // A refusal is a JSON body with the server's message, shown as it is.
        Fragment f = changePass(common, "654321", "abcdef", "abcdef");
        await(() -> "旧密码错误".equals(toast()));
        // Still on the form, and no activity was started after the refusal.
        assertTrue(f.isResumed());
        assertNull(started(common));
        resetApp();
        // The original password still works, so the refusal changed nothing on the server.
        assertEquals(MainActivity.class, login("13800000001", "123456").getClass());
    }

    /** Setting → change phone → new number → SMS code: the result screen. */
    private Fragment changePhone(Activity common, String phone) {
        common.findViewById(R.id.rl_setting_change_phone).performClick();
        Fragment f = shown(common, "PhoneFragment");
        type(f, R.id.et_register_phone, phone);
        tap(f, R.id.btn_register_next);
        // Reads the code the server sent to the new number.
        enterCode(shown(common, "CodeFragment"), backend.server().lastCode(phone));
        return shown(common, "ResultFragment");
    }

    @Test
    public void teacherChangesTheBoundPhoneAndLogsInWithIt() {
        Activity common = settings("13800000001", true);
        // 13900000001 is a free number; the account's phone moves there, and its password stays
        // 123456.
        Fragment result = changePhone(common, "13900000001");
        assertEquals("修改号码成功，点击完成重新登录", text(result, R.id.tv_result_msg));
        tap(result, R.id.btn_register_finish);
        assertEquals(LoginActivity.class.getName(), started(common));
        resetApp();
        assertEquals(MainActivity.class, login("13900000001", "123456").getClass());
    }

    @Test
    public void aNumberInUseIsRefusedAndOnlyClosesTheFlow() {
        // A registered number gets its code; the server then refuses it in the envelope.
        Activity common = settings("13800000001", true);
        Fragment result = changePhone(common, "13800000002");
        // The flow still ends on the result screen, with a failure message in place of success.
        assertEquals("修改号码失败，请重试！", text(result, R.id.tv_result_msg));
        tap(result, R.id.btn_register_finish);
        // 完成 here only finishes the activity: no login screen is started, and the stored username
        // is unchanged.
        assertTrue(common.isFinishing());
        assertNull(started(common));
        assertEquals("13800000001", PreferencesUtil.INSTANCE.getString("USERNAME", ""));
    }

    @Test
    public void logoutClearsTheAccountAfterConfirming() {
        // 13800000003 holds both account types and is opened through the teacher setting row.
        Activity common = settings("13800000003", true);
        // Captured so the test can show that logout keeps the client choice.
        boolean teacherClient = PreferencesUtil.INSTANCE.getBoolean("TEACHER_CLIENT", false);
        common.findViewById(R.id.btn_exit).performClick();
        CommonDialog dialog = shownDialog(common);
        dialog.getView().findViewById(R.id.btn_dialog_cancel).performClick();
        // Cancel only dismisses the dialog; accounts and username stay in place.
        await(() -> ((FragmentActivity) common).getSupportFragmentManager().findFragmentByTag("CommonDialog") == null);
        assertFalse(accounts(common).isEmpty());
        assertEquals("13800000003", PreferencesUtil.INSTANCE.getString("USERNAME", ""));

        common.findViewById(R.id.btn_exit).performClick();
        shownDialog(common).getView().findViewById(R.id.btn_dialog_commit).performClick();
        assertEquals(LoginActivity.class.getName(), started(common));
        assertEquals("", PreferencesUtil.INSTANCE.getString("USERNAME", ""));
        assertEquals("", PreferencesUtil.INSTANCE.getString("TOKEN", ""));
        // The default is the opposite of the saved value, so the check fails if the key was
        // removed instead of kept.
        assertEquals(teacherClient, PreferencesUtil.INSTANCE.getBoolean("TEACHER_CLIENT", !teacherClient));
        // Polled, since the account table may be emptied after the login screen has started.
        await(() -> accounts(common).isEmpty());
    }

    private static java.util.List<?> accounts(Activity common) {
        // The DAO query is run through offMain with RxJava's blockingGet, away from the main
        // looper; any failure becomes an assertion error.
        try {
            return offMain(() -> AppDatabaseHelper.Companion.getInstance(common).getAppDatabase()
                    .getUserDao().getAccounts().blockingGet());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static CommonDialog shownDialog(Activity common) {
        await(() -> {
            Fragment f = ((FragmentActivity) common).getSupportFragmentManager().findFragmentByTag("CommonDialog");
            return f != null && f.isResumed();
        });
        CommonDialog dialog = (CommonDialog) ((FragmentActivity) common).getSupportFragmentManager()
                .findFragmentByTag("CommonDialog");
        // Rules out a dialog that is still being dismissed from an earlier tap.
        assertFalse(dialog.isRemoving());
        return dialog;
    }
}
