/*
 * Starts the app from the launcher on a reset state and checks where it lands: login for a new
 * user, main for a saved username and password.
 */
package com.valrobex.tigercloud.activity;

import static com.valrobex.tigercloud.TestSupport.resetApp;
import static com.valrobex.tigercloud.TestSupport.startFromLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.valrobex.tigercloud.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The app's start: after the countdown, the login screen, or the main screen for a stored account. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Before
    public void setUp() {
        // Each test starts from reset preferences, so an account saved by another test cannot send
        // it to main.
        resetApp();
    }

    @Test
    public void newUserReachesLogin() {
        Activity reached = startFromLauncher();
        assertEquals(LoginActivity.class, reached.getClass());
    }

    @Test
    public void storedAccountReachesMainWithoutLogin() {
        PreferencesUtil.INSTANCE.saveValue("USERNAME", "13800000001");
        PreferencesUtil.INSTANCE.saveValue("PASSWORD", "123456");
        Activity reached = startFromLauncher();
        assertEquals(MainActivity.class, reached.getClass());
        // IS_LOGIN false marks main as reached from a stored account; the default of true fails
        // the check if the extra is missing.
        assertFalse(reached.getIntent().getBooleanExtra("IS_LOGIN", true));
    }
}
