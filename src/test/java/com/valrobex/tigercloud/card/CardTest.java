/*
 * Drives the attendance-card screens of parent and teacher logins in Robolectric against the
 * AppWithServer backend: binding by scan, loss reports, their cancelation, reissue, and scans that
 * are refused. A scan is faked by setting the static CaptureActivity.scanText before the scan
 * button is tapped and then handing back the capture result through returnResult. childCard and
 * teacherCard log in and open the card fragment in its container activity; confirm taps through
 * each CommonDialog, whose title the tests read first. Most checks wait on the looper until a view
 * is shown or a fragment tag is present, since each step follows a server reply.
 */
package com.valrobex.tigercloud.card;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.login;
import static com.valrobex.tigercloud.card.Screens.awaitStudentStored;
import static com.valrobex.tigercloud.card.Screens.commonDialog;
import static com.valrobex.tigercloud.card.Screens.confirm;
import static com.valrobex.tigercloud.card.Screens.open;
import static com.valrobex.tigercloud.card.Screens.returnResult;
import static com.valrobex.tigercloud.card.Screens.shown;
import static com.valrobex.tigercloud.card.Screens.text;
import static com.valrobex.tigercloud.card.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.TestSupport.AppWithServer;
import com.valrobex.tigercloud.fragment.ResultFragment;
import com.valrobex.tigercloud.fragment.StudentCardFragment;
import com.valrobex.tigercloud.fragment.TeacherCardFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Attendance cards of a child and of a teacher, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
    @Rule
    public final AppWithServer backend = new AppWithServer();

    @After
    public void tearDown() {
        // scanText is static and outlives the test instance, so it is cleared to keep one test's
        // code out of the next.
        CaptureActivity.scanText = null;
    }

    /** The child's card screen as the status prompt opens it (MainActivity.bindCard). */
    private FragmentActivity childCard(String phone, String studID) {
        login(phone, "123456");
        // Waits until the student with studID is stored before the card screen is opened with that
        // id.
        awaitStudentStored(studID);
        FragmentActivity card = open(StudentCardFragment.Companion.getTAG(), StudentCardFragment.Companion.getSTUDENT_ID(), studID);
        // A filled card name shows the card's data has loaded.
        await(() -> text(card, R.id.tv_card_name).length() > 0);
        return card;
    }

    private static void scan(FragmentActivity card, String code) {
        // Set before the tap, so the capture screen the button starts has the code ready; the wait
        // needs the button shown and enabled.
        CaptureActivity.scanText = code;
        await(() -> shown(card, R.id.btn_card_scan) && card.findViewById(R.id.btn_card_scan).isEnabled());
        card.findViewById(R.id.btn_card_scan).performClick();
        returnResult(card);
    }

    @Test
    public void parentBindsAFreeCardToTheChildByScanningIt() {
        // Student 1004 of this login has no card yet, so the scan leads to the bind prompt.
        FragmentActivity card = childCard("13800000004", "1004");
        scan(card, "PSHB0000001");
        assertEquals("确定要为陈小宇绑定卡号为HY-0006的考勤卡吗？", title(commonDialog(card)));
        confirm(card);
        await(() -> shown(card, R.id.rl_card_bind));
        assertEquals("HY-0006", text(card, R.id.tv_card_item_no));
        assertTrue(shown(card, R.id.btn_card_report));
    }

    @Test
    public void parentReportsTheChildsCardLost() {
        FragmentActivity card = childCard("13800000002", "1001");
        await(() -> shown(card, R.id.btn_card_report));
        card.findViewById(R.id.btn_card_report).performClick();
        assertEquals("确定要挂失卡号为HY-0001的考勤卡吗？", title(commonDialog(card)));
        confirm(card);
        // The first confirm opens the report form; after the grade and class are picked, the
        // commit asks once more.
        await(() -> card.getSupportFragmentManager().findFragmentByTag("ReportCardFragment") != null);
        pick(card, R.id.rl_report_select_grade, "一年级");
        pick(card, R.id.rl_report_select_class, "1班");
        card.findViewById(R.id.btn_report_commit).performClick();
        confirm(card);
        await(() -> card.getSupportFragmentManager().findFragmentByTag(ResultFragment.Companion.getTAG()) != null);
        await(() -> text(card, R.id.tv_result_msg).startsWith("挂失考勤卡成功"));
    }

    /** Taps a picker row, waits for its list, and picks the named item. */
    private static void pick(FragmentActivity card, int row, String item) {
        // The tap is retried on each poll of the wait until an alert dialog is showing, so a tap
        // made before the row can open its list is not lost.
        await(() -> {
            card.findViewById(row).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing();
        });
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < d.getListView().getAdapter().getCount(); i++) {
            // Items are compared by String.valueOf, so the adapter's items must print as the names
            // shown; an absent item ends in the AssertionError below.
            if (item.equals(String.valueOf(d.getListView().getAdapter().getItem(i)))) {
                org.robolectric.Shadows.shadowOf(d).clickOnItem(i);
                // Waits for the dialog to close so the next pick cannot find this dialog as the
                // latest one.
                await(() -> !d.isShowing());
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    @Test
    public void parentCancelsTheLossReport() {
        // Student 1002 of this login already has a card reported lost, so the revoke link is
        // shown.
        FragmentActivity card = childCard("13800000002", "1002");
        await(() -> shown(card, R.id.tv_card_revoke));
        assertEquals("已挂失", text(card, R.id.tv_card_status));
        card.findViewById(R.id.tv_card_revoke).performClick();
        await(() -> shown(card, R.id.btn_card_report));
        assertFalse(shown(card, R.id.tv_card_revoke));
        assertEquals("正常", text(card, R.id.tv_card_status));
    }

    @Test
    public void reissueIsADeadEnd() {
        FragmentActivity card = childCard("13800000002", "1002");
        await(() -> shown(card, R.id.btn_card_reissue));
        card.findViewById(R.id.btn_card_reissue).performClick();
        assertEquals("确定要补办考勤卡吗？", title(commonDialog(card)));
        confirm(card);
        // The order screen for type "2" asks for nothing and its pay button places no order.
        await(() -> card.getSupportFragmentManager().findFragmentByTag("OrderFragment") != null);
        card.findViewById(R.id.btn_pay).performClick();
        Screens.settle();
        // No order id on the server shows the pay tap sent no order.
        assertTrue(backend.server().orderIds().isEmpty());
        assertEquals("", text(card, R.id.tv_product_name));
    }

    /** 我的 → 考勤卡 (MineFragment rl_mine_card) of a teacher. */
    private FragmentActivity teacherCard(String phone) {
        login(phone, "123456");
        // Opened with the tag alone; settle lets the screen's requests finish before the caller
        // acts.
        FragmentActivity card = open(TeacherCardFragment.Companion.getTAG());
        Screens.settle();
        return card;
    }

    @Test
    public void teacherBindsAFreeCard() {
        FragmentActivity card = teacherCard("13800000006");
        scan(card, "PSHB0000002");
        assertEquals("确定要绑定卡号为HY-0007的考勤卡吗？", title(commonDialog(card)));
        confirm(card);
        await(() -> shown(card, R.id.rl_card_bind));
        assertEquals("HY-0007", text(card, R.id.tv_card_item_no));
    }

    @Test
    public void teacherReportsLostThenReissuesThenCancelsAReport() {
        // One cycle: report lost, then reissue brings the status back to normal, then a new report
        // is undone with revoke.
        FragmentActivity card = teacherCard("13800000001");
        await(() -> shown(card, R.id.btn_card_report));
        card.findViewById(R.id.btn_card_report).performClick();
        confirm(card);
        await(() -> shown(card, R.id.btn_card_reissue) && shown(card, R.id.tv_card_revoke));
        assertEquals("已挂失", text(card, R.id.tv_card_status));
        card.findViewById(R.id.btn_card_reissue).performClick();
        confirm(card);
        await(() -> shown(card, R.id.btn_card_report));
        assertEquals("正常", text(card, R.id.tv_card_status));
        card.findViewById(R.id.btn_card_report).performClick();
        confirm(card);
        await(() -> shown(card, R.id.tv_card_revoke));
        card.findViewById(R.id.tv_card_revoke).performClick();
        await(() -> shown(card, R.id.btn_card_report) && !shown(card, R.id.tv_card_revoke));
    }

    @Test
    public void scansThatCannotBindEndInTheirMessage() {
        FragmentActivity card = childCard("13800000004", "1004");
        // Each row pairs a scanned code with the dialog title it must produce.
        String[][] cases = {
                {"B0000001", "二维码有误"},
                {"PSHC0000001", "该考勤卡尚未启用"},
                {"PSHA1B2C3D4", "该考勤卡已被绑定"},
                {"PSHA1B2C3D5", "该考勤卡已挂失"},
                {"PSHC0000002", "该考勤卡已注销"},
        };
        for (String[] c : cases) {
            scan(card, c[0]);
            // The code is the assertion message, so a failure names the case that broke.
            assertEquals(c[0], c[1], title(commonDialog(card)));
            // Confirming dismisses the dialog before the next scan, so commonDialog finds the new
            // one.
            confirm(card);
        }
        // A card the server does not know is refused with its message.
        scan(card, "PSHFFFFFFFF");
        // This refusal comes as a TopTipDialog, not a CommonDialog, so the wait is on the latest
        // dialog's type.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.valrobex.tigercloud.view.TopTipDialog);
        assertEquals("无法识别该考勤卡", text(org.robolectric.shadows.ShadowDialog.getLatestDialog(), R.id.tv_top_tip));
        // An empty scan result ends in a toast rather than a dialog.
        scan(card, "");
        assertEquals("解析二维码失败", com.valrobex.tigercloud.TestSupport.latestToast());
    }

    @Test
    public void schoolOnTrialStopsATeachersBind() {
        // Card HY2-0001 is of school 2, on trial (status 3).
        FragmentActivity teacher = teacherCard("13800000006");
        scan(teacher, "PSHD0000001");
        // The confirm answers the bind prompt; the refusal about the trial comes in the dialog
        // after it.
        confirm(teacher);
        assertEquals("学校处于试用阶段，暂不支持绑定考勤卡", title(commonDialog(teacher)));
    }

    @Test
    public void schoolOnTrialLetsAParentsBindGoOn() {
        FragmentActivity parent = childCard("13800000004", "1004");
        scan(parent, "PSHD0000001");
        // For the parent the bind request is sent, and the refusal arrives as a top tip from the
        // server's reply.
        confirm(parent);
        // The parent's screen goes on to bind; the server then refuses a card of another school.
        await(() -> "该考勤卡不属于本校".equals(Screens.topTip()));
    }
}
