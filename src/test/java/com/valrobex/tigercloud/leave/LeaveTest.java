/*
 * Robolectric tests of leave requests. Parents fill an application form and read their records;
 * teachers see pending requests and approve or reject them. parentLink() logs in and follows a
 * link on the 考勤 tab. fill() works the type, time and approver pickers through the attendance
 * Screens helpers. commit() moves the main looper forward before tapping submit, and the
 * CommonDialog that follows shows the computed day count. Tests that switch accounts call
 * resetApp() before logging in again. Records are read as view holders of rv_record_detail.
 */
package com.valrobex.tigercloud.leave;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.login;
import static com.valrobex.tigercloud.TestSupport.next;
import static com.valrobex.tigercloud.TestSupport.resetApp;
import static com.valrobex.tigercloud.attendance.Screens.commonDialog;
import static com.valrobex.tigercloud.attendance.Screens.pick;
import static com.valrobex.tigercloud.attendance.Screens.shown;
import static com.valrobex.tigercloud.attendance.Screens.tab;
import static com.valrobex.tigercloud.attendance.Screens.tapWhenShown;
import static com.valrobex.tigercloud.attendance.Screens.text;
import static com.valrobex.tigercloud.attendance.Screens.topToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.TestSupport.AppWithServer;
import com.valrobex.tigercloud.TestSupport;
import com.valrobex.tigercloud.attendance.Screens;
import com.valrobex.tigercloud.fragment.LeaveDetailFragment;
import com.valrobex.tigercloud.utils.PreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Applying for leave, the records of parent and teacher, one request and its approval. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
    @Rule
    public final AppWithServer backend = new AppWithServer();

    /** The parent's 考勤 tab, then one of its links (tv_leave_apply or tv_leave_record). */
    private static Activity parentLink(String phone, int link) {
        Activity main = login(phone, "123456");
        // Tab index 1 is 考勤.
        tab(main, 1);
        tapWhenShown(main, link, 0);
        // Returns the activity that the link started.
        return next(main);
    }

    private static void time(View form, int button, LocalDateTime t) {
        form.findViewById(button).performClick();
        // The picker takes year, month, day, hour and minute.
        pick(t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute());
    }

    /** Fills the form: sick leave from start to end, the reason, the first approver (王芳). */
    private static View fill(Activity apply, LocalDateTime start, LocalDateTime end, String reason) {
        View v = shown(apply).getView();
        v.findViewById(R.id.btn_select_type).performClick();
        // Index 1 of the type picker is sick leave, which the teacher later sees as 病假.
        pick(1);
        time(v, R.id.btn_select_start, start);
        time(v, R.id.btn_select_end, end);
        ((EditText) v.findViewById(R.id.et_leave_reason)).setText(reason);
        // The approver list loads asynchronously. Each try opens the picker, checks whether it
        // holds a NumberPicker, dismisses it, and repeats until the list is there, so the final
        // open below picks from loaded data.
        await(() -> {
            v.findViewById(R.id.btn_select_teacher).performClick();
            boolean loaded = !Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    android.widget.NumberPicker.class, null).isEmpty();
            ShadowDialog.getLatestDialog().dismiss();
            return loaded;
        });
        v.findViewById(R.id.btn_select_teacher).performClick();
        // Index 0 is the first approver, which is checked as 王芳 after filling.
        pick(0);
        return v;
    }

    private static void commit(View form) {
        // Moves the main looper's clock forward three seconds, so delayed main-thread tasks run
        // before submit is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        form.findViewById(R.id.btn_commit_apply).performClick();
    }

    private static RecyclerView.ViewHolder row(Activity list, int position) {
        RecyclerView rv = list.findViewById(R.id.rv_record_detail);
        // Waits until the adapter has that position and a view holder is bound to it. Without a
        // bound holder the lookup returns null.
        await(() -> rv.getAdapter().getItemCount() > position && rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position);
    }

    private static View openDetail(Activity list, int position) {
        row(list, position).itemView.performClick();
        FragmentActivity a = (FragmentActivity) list;
        // Waits until the detail fragment exists and its name field is filled, which shows the
        // request has loaded.
        await(() -> a.getSupportFragmentManager().findFragmentByTag(LeaveDetailFragment.Companion.getTAG()) != null
                && !text(a.getSupportFragmentManager().findFragmentByTag(LeaveDetailFragment.Companion.getTAG()).getView(),
                R.id.tv_leave_detail_name).isEmpty());
        return a.getSupportFragmentManager().findFragmentByTag(LeaveDetailFragment.Companion.getTAG()).getView();
    }

    @Test
    public void parentAppliesForLeaveAndTheTeacherSeesItPending() {
        Activity apply = parentLink("13800000002", R.id.tv_leave_apply);
        // Runs from tomorrow at 08:00 to 17:00 the day after, 33 hours in all.
        LocalDateTime start = LocalDateTime.now().plusDays(1).withHour(8).withMinute(0);
        View form = fill(apply, start, start.plusDays(1).withHour(17), "孩子感冒发烧需要休息");
        assertEquals("王芳", text(form, R.id.tv_leave_teacher));
        commit(form);
        View dialog = commonDialog(apply);
        // 33 hours is 1.375 days, which rounds up to the next half day, 1.5.
        assertEquals("1.5 天", text(dialog, R.id.tv_dialog_leave_days));
        dialog.findViewById(R.id.btn_dialog_commit).performClick();
        await(() -> "请假申请已提交".equals(topToast()));
        // Moves the looper forward two seconds so the activity can finish after the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(apply.isFinishing());

        // Resets app state before logging in as the teacher.
        resetApp();
        Activity main = login("13800000001", "123456");
        tab(main, 1);
        tapWhenShown(main, R.id.btn_classwork_item, 3);
        // The newest request is at position 0 and is still pending.
        View newest = row(next(main), 0).itemView;
        assertEquals("张小明", text(newest, R.id.tv_leave_item_name));
        assertEquals("请假类型：病假", text(newest, R.id.tv_leave_item_type));
        assertEquals("请假天数：1.5", text(newest, R.id.tv_leave_item_day));
        assertEquals("待审批", text(newest, R.id.tv_leave_item_status));
    }

    /** The day count rounds the duration up to half days; the dialog can be cancelled. */
    @Test
    public void confirmDialogCountsHalfDaysUp() {
        Activity apply = parentLink("13800000002", R.id.tv_leave_apply);
        // Starts at midnight. The first end time is only a placeholder, and each case sets its own
        // end.
        LocalDateTime start = LocalDateTime.now().plusDays(1).withHour(0).withMinute(0);
        View form = fill(apply, start, start.plusHours(1), "孩子感冒发烧需要休息");
        // Each case gives the minutes after start and the expected days. For example, 55 h is 2.29
        // days and rounds up to 2.5; 64 h 48 min is 2.7 days and rounds up to 3.0; exactly 60 h
        // stays at 2.5.
        Object[][] cases = {{60 * 12, "0.5"}, {60 * 20, "1.0"}, {60 * 48, "2.0"}, {60 * 55, "2.5"},
                {60 * 64 + 48, "3.0"}, {60 * 60, "2.5"}};
        for (Object[] c : cases) {
            time(form, R.id.btn_select_end, start.plusMinutes((Integer) c[0]));
            commit(form);
            View dialog = commonDialog(apply);
            assertEquals("after " + c[0] + " min", c[1] + " 天", text(dialog, R.id.tv_dialog_leave_days));
            dialog.findViewById(R.id.btn_dialog_cancel).performClick();
            // The dialog fragment must be gone before the next case changes the end time.
            await(() -> ((FragmentActivity) apply).getSupportFragmentManager().findFragmentByTag("CommonDialog") == null);
        }
        // Cancelling never submits, so the activity stays open.
        assertTrue(!apply.isFinishing());
    }

    @Test
    public void inputChecksComeInOrderBeforeTheDialog() {
        Activity apply = parentLink("13800000002", R.id.tv_leave_apply);
        View v = shown(apply).getView();
        LocalDateTime start = LocalDateTime.now().plusDays(1).withHour(8).withMinute(0);
        // On an empty form, the type check fails first.
        commit(v);
        assertEquals("请选择请假类型", TestSupport.latestToast());
        v.findViewById(R.id.btn_select_type).performClick();
        pick(0);
        commit(v);
        assertEquals("请选择开始时间", TestSupport.latestToast());
        time(v, R.id.btn_select_start, start);
        commit(v);
        assertEquals("请选择结束时间", TestSupport.latestToast());
        // a minute before: the picker keeps the seconds of its opening, which differ between two picks
        time(v, R.id.btn_select_end, start.minusMinutes(1));
        commit(v);
        assertEquals("结束时间不能小于开始时间", TestSupport.latestToast());
        // Four hours after the start passes the time check, so the reason is checked next.
        time(v, R.id.btn_select_end, start.plusHours(4));
        commit(v);
        assertEquals("请输入请假原因", TestSupport.latestToast());
        ((EditText) v.findViewById(R.id.et_leave_reason)).setText("家中有事");
        // Four characters fail the length check; the five-character reason that follows passes it.
        commit(v);
        assertEquals("请假原因不能小于5个字", TestSupport.latestToast());
        ((EditText) v.findViewById(R.id.et_leave_reason)).setText("家中有事情");
        commit(v);
        assertEquals("请选择审批人", TestSupport.latestToast());
        // Every submit failed a check, so the confirmation dialog was never added.
        assertEquals(null, ((FragmentActivity) apply).getSupportFragmentManager().findFragmentByTag("CommonDialog"));
    }

    /** The parent's records and one request: the seeded sick leave, agreed by 王芳, morning to afternoon. */
    @Test
    public void parentSeesRecordsAndOneRequestsHalfDays() {
        Activity list = parentLink("13800000002", R.id.tv_leave_record);
        View r = row(list, 0).itemView;
        // The list shows three spaces between approver and status, while the detail uses one.
        assertEquals("王芳   已同意", text(r, R.id.tv_leave_item_status));
        assertEquals("请假类型：病假", text(r, R.id.tv_leave_item_type));
        View detail = openDetail(list, 0);
        assertTrue(text(detail, R.id.tv_leave_detail_start_time).endsWith("上午"));
        assertTrue(text(detail, R.id.tv_leave_detail_end_time).endsWith("下午"));
        // A request from morning to afternoon counts as 1.0 day.
        assertEquals("1.0天", text(detail, R.id.tv_leave_detail_total));
        assertEquals("王芳 已同意", text(detail, R.id.tv_leave_detail_status));
        assertEquals("好的，注意休息", text(detail, R.id.et_leave_opinion));
        // The approve and reject buttons are hidden on a request that has been decided.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_leave_detail_btns).getVisibility());
    }

    /** 王芳 rejects 李小华's pending request; her father (last in the parent client) sees it. */
    @Test
    public void teacherRejectsAndTheParentSeesTheDecision() {
        Activity main = login("13800000001", "123456");
        tab(main, 1);
        tapWhenShown(main, R.id.btn_classwork_item, 3);
        Activity list = next(main);
        // The pending request is at the top of the teacher's list.
        assertEquals("李小华", text(row(list, 0).itemView, R.id.tv_leave_item_name));
        View detail = openDetail(list, 0);
        assertEquals("待审批", text(detail, R.id.tv_leave_detail_status));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_leave_detail_btns).getVisibility());
        ((EditText) detail.findViewById(R.id.et_leave_opinion)).setText("请改天再请");
        // Rejects with the opinion typed above.
        detail.findViewById(R.id.btn_leave_approve_false).performClick();
        await(() -> "请假审批完成！".equals(topToast()));
        // Moves the looper forward two seconds, after which the detail fragment has been removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, ((FragmentActivity) list).getSupportFragmentManager().findFragmentByTag(LeaveDetailFragment.Companion.getTAG()));

        resetApp();
        // Written after resetApp, so the setting holds for the parent login that follows.
        PreferencesUtil.INSTANCE.saveValue("TEACHER_CLIENT", false);
        Activity records = parentLink("13800000003", R.id.tv_leave_record);
        // The parent's list shows the rejection with the approver's name.
        assertEquals("王芳   已拒绝", text(row(records, 0).itemView, R.id.tv_leave_item_status));
        View seen = openDetail(records, 0);
        assertEquals("王芳 已拒绝", text(seen, R.id.tv_leave_detail_status));
        assertEquals("请改天再请", text(seen, R.id.et_leave_opinion));
    }
}
