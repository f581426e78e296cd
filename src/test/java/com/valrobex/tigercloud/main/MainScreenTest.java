/*
 * Drives the app's main screen under Robolectric against the server that the AppWithServer rule
 * provides. Each test logs in as one account, then checks the tab list, the home feed and its
 * badges, the status prompts, switching child or client, the settings page, or a silent relogin
 * with an offline broadcast. All screen reading goes through the Screens helpers, which this class
 * pairs with small view-walking helpers of its own. Loading runs off the main thread, so checks
 * either poll with await or call settle, which lets the main looper and real time advance together
 * before counting.
 */
package com.valrobex.tigercloud.main;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.latestToast;
import static com.valrobex.tigercloud.TestSupport.login;
import static com.valrobex.tigercloud.TestSupport.next;
import static com.valrobex.tigercloud.main.Screens.awaitFeed;
import static com.valrobex.tigercloud.main.Screens.awaitPrompt;
import static com.valrobex.tigercloud.main.Screens.count;
import static com.valrobex.tigercloud.main.Screens.feed;
import static com.valrobex.tigercloud.main.Screens.prompt;
import static com.valrobex.tigercloud.main.Screens.tabs;
import static com.valrobex.tigercloud.main.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.TestSupport.AppWithServer;
import com.valrobex.tigercloud.activity.CommonFragmentActivity;
import com.valrobex.tigercloud.activity.LoginActivity;
import com.valrobex.tigercloud.activity.MainActivity;
import com.valrobex.tigercloud.bean.MainCategory;
import com.valrobex.tigercloud.bean.MainEntity;
import com.valrobex.tigercloud.config.AppConfig;
import com.valrobex.tigercloud.config.Constants;
import com.valrobex.tigercloud.fragment.FaceFragment;
import com.valrobex.tigercloud.fragment.StudentCardFragment;
import com.valrobex.tigercloud.utils.PreferencesUtil;
import com.valrobex.tigercloud.view.PhoneCode;
import com.valrobex.tigercloud.view.SelectStudentDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** The main screen: home feed, tabs, status prompts, child and client switching, settings, background jobs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Simple class names of the four tab fragments, in pager order, expected for the teacher
     * client; tabs(main) must equal this list exactly, order included.
     */
    private static final List<String> TEACHER_TABS = Arrays.asList("MainFragment", "ClassworkFragment", "AddressFragment", "MineFragment");
    /**
     * The parent client's tabs, compared in the same way; after a client switch or a parent
     * identity is added, the restarted screen must show this list.
     */
    private static final List<String> PARENT_TABS = Arrays.asList("MainFragment", "RecordFragment", "BusFragment", "MineParentFragment");
    /**
     * Gives each test a fresh app and server; the tests below read the server's state through
     * backend.server() to check what the app sent it.
     */
    @Rule
    public final AppWithServer backend = new AppWithServer();

    /** The teacher's home, tabs and pull to refresh. */
    @Test
    public void teacherHomeShowsEachSectionOnceAndRefreshes() throws Exception {
        // The teacher account; login returns the activity that opens once login succeeds.
        Activity main = login("13800000001", "123456");
        assertEquals(TEACHER_TABS, tabs(main));
        // Waits until each of the six feed row types from 0 to 5 has at least one row, so the feed
        // has finished its first fill.
        awaitFeed(main, 0, 1, 2, 3, 4, 5);
        // Rows can still arrive after every type has appeared, so settle lets loading end before
        // the exact counts are checked.
        settle();
        assertSections(main, 3, 1, 2, 2);
        // Only shortcuts whose count is above zero appear, joined by spaces, so a shortcut with no
        // badge is absent from the string.
        assertEquals("通知2 新闻2 学生考勤1", badges(main));

        SwipeRefreshLayout refresh = main.findViewById(R.id.sw_refresh);
        // Reads the listener the layout was given and calls it directly, the same callback a pull
        // gesture fires, so the refresh runs without a touch sequence.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
        // After the refresh the feed must come back whole, with the same counts, so refreshing
        // neither drops nor duplicates sections.
        awaitFeed(main, 0, 1, 2, 3, 4, 5);
        settle();
        assertSections(main, 3, 1, 2, 2);
        // The spinner must be turned off once the reload completes.
        assertFalse(refresh.isRefreshing());

        // Login set the push alias to "1", and the server holds, for this phone, the registration
        // id the push library reports.
        assertEquals("1", JPushInterface.alias);
        assertEquals(JPushInterface.getRegistrationID(main), backend.server().pushUserId("13800000001"));
    }

    /** The parent's home and tabs, and choosing a child from the header avatar. */
    @Test
    public void parentHomeFollowsTheChosenChild() {
        // The parent account, whose first child is shown in the title once loaded.
        Activity main = login("13800000002", "123456");
        assertEquals(PARENT_TABS, tabs(main));
        awaitFeed(main, 0, 1, 2, 3, 4, 5);
        settle();
        // The first child's feed: the second figure counts homework rows and is 2 here.
        assertSections(main, 3, 2, 2, 2);
        assertEquals("通知2 新闻1 家庭作业1", badges(main));
        await(() -> "张小明".equals(title(main)));
        // The update offer has to be declined before the header can be used for the child chooser
        // below.
        cancelUpdate(main);

        // The header avatar opens the child chooser; pickChild clicks the row whose texts contain
        // the given name.
        main.findViewById(R.id.btn_bar_head).performClick();
        pickChild("张小红");
        await(() -> "张小红".equals(title(main)));
        awaitFeed(main, 0, 1, 2, 3, 4, 5);
        settle();
        // The chosen child's id is stored under STUDENT_ID, which is how the switch persists.
        assertEquals("1002", PreferencesUtil.INSTANCE.getString("STUDENT_ID", ""));
        // The feed follows the new child: homework drops from 2 rows to 1 while the other counts
        // stay the same.
        assertSections(main, 3, 1, 2, 2);
        assertEquals("通知2 新闻1 家庭作业1", badges(main));
    }

    /** The prompt for a child without a face photo; the prompt leads to the face page for that child. */
    @Test
    public void missingFacePromptLeadsToFacePage() {
        Activity main = login("13800000004", "123456");
        // Declining the update offer first lets the status prompt appear.
        cancelUpdate(main);
        Dialog d = awaitPrompt(main, main.getString(R.string.str_upload_face_tip, "陈小宇"));
        // No switch link is shown on this prompt for this account.
        assertEquals(View.GONE, d.findViewById(R.id.tv_dialog_switch).getVisibility());
        assertEquals(main.getString(R.string.str_go_upload), text(d, R.id.btn_dialog_commit));
        d.findViewById(R.id.btn_dialog_commit).performClick();
        // The commit button starts the shared fragment host, naming the face page by its tag and
        // passing the child's id under the face page's bind key.
        Intent face = shadowOf(main).getNextStartedActivity();
        assertEquals(FaceFragment.Companion.getTAG(), face.getStringExtra(CommonFragmentActivity.Companion.getSWITCH_TAG()));
        assertEquals("1004", face.getStringExtra(FaceFragment.Companion.getBIND_ID()));
    }

    /** The prompt for a rejected face photo, full width beside the switch link, then, after choosing another child from it, for a child without a card. */
    @Test
    public void rejectedFaceThenMissingCardAfterSwitchingChild() {
        Activity main = login("13800000011", "123456");
        cancelUpdate(main);
        // Waits for the rejected-photo prompt, whose message is formatted with the child's name.
        Dialog d = awaitPrompt(main, main.getString(R.string.str_reload_face_tip, "周小安"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_dialog_switch).getVisibility());
        // With the link shown, the prompt still spans the screen, so its message is not squeezed.
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, d.getWindow().getDecorView().getWidth());
        // The switch link opens the same child chooser as the header avatar.
        d.findViewById(R.id.tv_dialog_switch).performClick();
        pickChild("周小乐");
        // Once the other child is picked, the prompt is rebuilt for that child and now asks for a
        // card.
        d = awaitPrompt(main, main.getString(R.string.str_bind_card_tip, "周小乐"));
        d.findViewById(R.id.btn_dialog_commit).performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        // The commit leads to the card page for the child just chosen, identified by its id.
        assertEquals(StudentCardFragment.Companion.getTAG(), card.getStringExtra(CommonFragmentActivity.Companion.getSWITCH_TAG()));
        assertEquals("1010", card.getStringExtra(StudentCardFragment.Companion.getSTUDENT_ID()));
    }

    /** A teacher adds a parent identity and is prompted, as a parent without a child; a fully set-up teacher gets no prompt. */
    @Test
    public void teacherAddsParentIdentityAndIsAskedToBindAChild() throws Exception {
        Activity main = login("13800000001", "123456");
        cancelUpdate(main);
        // Visiting the classwork tab and settling gives any prompt time to appear; none must, as
        // this teacher is fully set up.
        tab(main, 1);
        settle();
        assertTrue(prompt(main) == null);
        tab(main, 3);
        // The client switch row stays hidden, as this account has no parent identity yet.
        assertEquals(View.GONE, main.findViewById(R.id.rl_mine_change).getVisibility());
        main.findViewById(R.id.rl_mine_register).performClick();
        FragmentActivity phone = (FragmentActivity) next(main);
        // The phone is prefilled masked: the first three and last four digits are kept and the
        // middle four become asterisks.
        assertEquals("138****0001", ((EditText) phone.findViewById(R.id.et_register_phone)).getText().toString());
        phone.findViewById(R.id.btn_register_next).performClick();
        // Both conditions are needed: the code field must be on screen and the server must have
        // issued a code, or the code typed below would be null.
        await(() -> phone.findViewById(R.id.et_input_code) != null && backend.server().lastCode("13800000001") != null);
        PhoneCode code = phone.findViewById(R.id.et_input_code);
        // PhoneCode is a view group, so the code is typed into its first EditText.
        firstEditText(code).setText(backend.server().lastCode("13800000001"));
        await(() -> "注册成功".equals(latestToast()));

        // Registering restarts the app through its application context; restarted builds and
        // resumes the activity so started.
        Activity parent = Screens.restarted();
        assertEquals(PARENT_TABS, tabs(parent));
        // The stored account type becomes 3 once the parent identity is added.
        assertEquals(3, PreferencesUtil.INSTANCE.getInt("ACCOUNT_TYPE", 0));
        // The children are known before the update offer is cancelled: the prompt follows it.
        settle();
        cancelUpdate(parent);
        // A parent with no child is asked to bind one.
        Dialog d = awaitPrompt(parent, parent.getString(R.string.str_bind_student_tip));
        d.findViewById(R.id.btn_dialog_commit).performClick();
        // The bind prompt leads to the student list page, named by its tag.
        assertEquals("StudentListFragment",
                shadowOf(parent).getNextStartedActivity().getStringExtra(CommonFragmentActivity.Companion.getSWITCH_TAG()));
        // Without a child the attendance tab still opens.
        tab(parent, 1);
        settle();
        // The attendance list is visible even with no child to show.
        assertTrue(parent.findViewById(R.id.rv_student_record).isShown());
        // Its 缴费 does nothing yet, without failing.
        View pay = parent.findViewById(R.id.tv_detail);
        assertTrue(pay.isShown() && pay.isEnabled());
        pay.performClick();
        // The click starts no activity.
        assertNull(shadowOf(parent).getNextStartedActivity());
    }

    /** Teacher → parent → teacher for a phone with both identities. */
    @Test
    public void switchesBetweenTeacherAndParentClient() throws Exception {
        Activity main = login("13800000003", "123456");
        assertEquals(TEACHER_TABS, tabs(main));
        tab(main, 3);
        // The switch row restarts the app as the parent client.
        main.findViewById(R.id.rl_mine_change).performClick();
        Activity parent = Screens.restarted();
        assertEquals(PARENT_TABS, tabs(parent));
        // The client flag in AppConfig is false while the parent client runs.
        assertFalse(AppConfig.Companion.getAPP_TEACHER_CLIENT());
        await(() -> "李小华".equals(title(parent)));
        tab(parent, 3);
        // On the parent's mine tab the switch row becomes visible only after loading, so it is
        // polled.
        await(() -> parent.findViewById(R.id.rl_mine_change_p).getVisibility() == View.VISIBLE);
        parent.findViewById(R.id.rl_mine_change_p).performClick();
        Activity teacher = Screens.restarted();
        assertEquals(TEACHER_TABS, tabs(teacher));
        // Switching back stores true under TEACHER_CLIENT.
        assertTrue(PreferencesUtil.INSTANCE.getBoolean("TEACHER_CLIENT", false));
    }

    /** The settings page: masked phone, the client's exit button, logout to the login screen. */
    @Test
    public void settingsShowMaskedPhoneAndLogOut() {
        Activity main = login("13800000002", "123456");
        cancelUpdate(main);
        tab(main, 3);
        // The parent's mine tab uses its own settings row id, ending in _p.
        main.findViewById(R.id.rl_mine_setting_p).performClick();
        FragmentActivity settings = (FragmentActivity) next(main);
        assertEquals("138****0002", ((TextView) settings.findViewById(R.id.tv_setting_phone)).getText().toString());
        // The teacher client's exit button is hidden; the parent client has its own, clicked next.
        assertEquals(View.GONE, settings.findViewById(R.id.btn_exit).getVisibility());
        settings.findViewById(R.id.btn_exit_p).performClick();
        // Idling lets the confirmation dialog fragment be added before the fragment list is
        // scanned.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = null;
        // The last DialogFragment found wins; if none were present, confirm would stay null and
        // the click below would throw.
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                confirm = ((DialogFragment) f).getDialog();
            }
        }
        confirm.findViewById(R.id.btn_dialog_commit).performClick();
        // Logout starts the login screen through the application context, so the intent is read
        // from the application, not from the settings activity.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The stored user name is cleared to the empty string on logout.
        assertEquals("", PreferencesUtil.INSTANCE.getString("USERNAME", ""));
    }

    /** A stored account with a stale token logs in again silently; the offline toast while the main screen lives. */
    @Test
    public void storedAccountLogsInAgainAndOfflineIsReported() {
        login("13800000002", "123456");
        // Replacing the saved token makes the next start begin with a token the server will
        // reject.
        PreferencesUtil.INSTANCE.saveValue("TOKEN", "stale");
        // Starts from the launcher entry, as a user reopening the app would.
        Activity main = com.valrobex.tigercloud.TestSupport.startFromLauncher();
        assertEquals(MainActivity.class, main.getClass());
        awaitFeed(main, 0, 1, 2, 3, 4, 5);
        // Reaching the full feed with a new token shows the stored account logged in again without
        // the login screen.
        assertFalse("stale".equals(PreferencesUtil.INSTANCE.getString("TOKEN", "")));

        // A connectivity broadcast with the no-connectivity extra set, which reports the device as
        // offline.
        Intent offline = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
        // Clears earlier toasts so the check below sees only the one caused by this broadcast.
        ShadowToast.reset();
        RuntimeEnvironment.getApplication().sendBroadcast(offline);
        // Idling runs the receiver, which must be registered while the main screen lives.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络不可用，请检查你的网络连接", latestToast());
    }

    // ---- helpers ----

    private static void settle() {
        // Fifteen rounds each advance the looper clock 100 ms and sleep 30 ms of real time: 1.5 s
        // of looper time and about 450 ms of real time in total.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // Real sleep gives background threads time to post their results, which looper
                // idling alone would not allow.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Recipe, homework, notice and news cards. */
    private static void assertSections(Activity main, int foods, int homework, int notices, int news) {
        List<MainEntity> f = feed(main);
        // The first two row types must each appear exactly once; a duplicate would mean a section
        // was added twice.
        assertEquals(1, count(f, 0));
        assertEquals(1, count(f, 1));
        // Comparing the four counts as one list reports all mismatches in a single failure
        // message.
        assertEquals(Arrays.asList(foods, homework, notices, news),
                Arrays.asList(count(f, 2), count(f, 3), count(f, 4), count(f, 5)));
    }

    /** The shortcut buttons that carry a badge, as "<name><count> …", e.g. "通知2 新闻1". */
    private static String badges(Activity main) {
        // Badge counts load after the feed, so this polls until any shortcut row holds a category
        // with a count above zero.
        await(() -> {
            for (MainEntity e : feed(main)) {
                if (e.getType() == Constants.P_BTN_LIST) {
                    for (Object o : (List<?>) e.getData()) {
                        if (((MainCategory) o).getCount() > 0) {
                            return true;
                        }
                    }
                }
            }
            return false;
        });
        StringBuilder sb = new StringBuilder();
        for (MainEntity e : feed(main)) {
            if (e.getType() == Constants.P_BTN_LIST) {
                for (Object o : (List<?>) e.getData()) {
                    MainCategory c = (MainCategory) o;
                    if (c.getCount() > 0) {
                        // A space goes before every entry but the first; for counts 2, 0 and 1 on
                        // three categories this gives "A2 C1" with the zero-count one left out.
                        sb.append(sb.length() > 0 ? " " : "").append(c.getText()).append(c.getCount());
                    }
                }
            }
        }
        return sb.toString();
    }

    private static String title(Activity main) {
        return ((TextView) main.findViewById(R.id.tv_main_title)).getText().toString();
    }

    private static void tab(Activity main, int index) {
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The update offer comes first and holds back the status prompts: the user declines it. */
    private static void cancelUpdate(Activity main) {
        // Waits for a prompt whose title is the update offer's; a status prompt showing instead
        // would not match.
        await(() -> prompt(main) != null && "发现新版本".equals(text(prompt(main), R.id.tv_dialog_title)));
        prompt(main).findViewById(R.id.btn_dialog_cancel).performClick();
    }

    private static void pickChild(String name) {
        // Waits until the newest dialog is the child chooser and is showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof SelectStudentDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row fresh from the adapter rather than reading an on-screen child, so
            // rows scrolled out of view are searched too.
            View row = list.getAdapter().getView(i, null, list);
            if (textsOf(row).contains(name)) {
                // Clicks with the position also passed as the row id.
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Reached when no row's texts include the name.
        throw new AssertionError("no child " + name);
    }

    /**
     * Depth-first search returning the first ListView in the tree, or null when there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /**
     * A TextView gives its own text; a group joins its children's texts, each followed by a space;
     * any other view gives an empty string, so contains matches a name anywhere in a row.
     */
    private static String textsOf(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(textsOf(((ViewGroup) v).getChildAt(i))).append(' ');
            }
        }
        return sb.toString();
    }

    /**
     * Depth-first search for the first EditText under the group, or null when there is none.
     */
    private static EditText firstEditText(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof EditText) {
                return (EditText) c;
            }
            if (c instanceof ViewGroup && firstEditText((ViewGroup) c) != null) {
                return firstEditText((ViewGroup) c);
            }
        }
        return null;
    }
}
