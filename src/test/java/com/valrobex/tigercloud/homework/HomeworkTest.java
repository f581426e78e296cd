/*
 * Robolectric tests of homework as seen by a parent and by a teacher. Each test logs in through
 * Screens.relogin, opens the homework activity from a home button and waits until the list has the
 * expected number of rows. The logged-in main activity is kept in a field, so reopen() can open
 * the list again from it later in the same test. List rows are checked through views the adapter
 * builds on request, not the laid-out children. Publishing reuses the class chooser and album
 * picker from NoticeTest. Later steps log in again as another account to check the effect.
 */
package com.valrobex.tigercloud.homework;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.latestToast;
import static com.valrobex.tigercloud.notice.Screens.awaitRows;
import static com.valrobex.tigercloud.notice.Screens.fragment;
import static com.valrobex.tigercloud.notice.Screens.home;
import static com.valrobex.tigercloud.notice.Screens.row;
import static com.valrobex.tigercloud.notice.Screens.tapRow;
import static com.valrobex.tigercloud.notice.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.TestSupport.AppWithServer;
import com.valrobex.tigercloud.fragment.HomeworkAddFragment;
import com.valrobex.tigercloud.fragment.HomeworkFragment;
import com.valrobex.tigercloud.fragment.HomeworkListFragment;
import com.valrobex.tigercloud.fragment.HomeworkReadFragment;
import com.valrobex.tigercloud.notice.NoticeTest;
import com.valrobex.tigercloud.notice.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Homework lists and details, publishing, deleting, and who has read it. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    @Rule
    public final AppWithServer backend = new AppWithServer();

    /**
     * Set by list() and used by reopen(), so reopen() works only after list() has run.
     */
    private Activity main;

    /** Logs in, opens the homework list from the home button, waits for n rows. */
    private FragmentActivity list(String phone, String button, int n) {
        main = Screens.relogin(phone);
        return reopen(button, n);
    }

    private FragmentActivity reopen(String button, int n) {
        // home taps the named button on main and returns the activity it starts.
        FragmentActivity homework = (FragmentActivity) home(main, button);
        awaitRows(rows(homework), n);
        return homework;
    }

    private static ListView rows(Activity homework) {
        // The list fragment is found by the tag its Kotlin companion object exposes.
        return fragment(homework, HomeworkListFragment.Companion.getTAG()).getView().findViewById(R.id.lv_homework);
    }

    private static View shown(Activity homework, int i) {
        // Passing null as convertView makes the adapter build a new row from its current data,
        // whether or not that row is laid out.
        return rows(homework).getAdapter().getView(i, null, rows(homework));
    }

    private static boolean dot(Activity homework, int i) {
        // The mark is visible on unread rows: row 0 has it before it is opened, and it is gone
        // after.
        return shown(homework, i).findViewById(R.id.iv_homework_list_read).getVisibility() == View.VISIBLE;
    }

    /** Taps row i and returns the detail once its title is shown. */
    private static View open(Activity homework, int i, String title) {
        tapRow(rows(homework), i);
        View detail = fragment(homework, HomeworkFragment.Companion.getTAG()).getView();
        // The detail fills in after loading, so the wait ends when the expected title appears.
        await(() -> title.equals(text(detail, R.id.tv_homework_title_th)));
        return detail;
    }

    /** The parent: the child's homework with its unread mark; the detail shows title, teacher and images. */
    @Test
    public void parentReadsHomework() {
        FragmentActivity homework = list("13800000002", "家庭作业", 2);
        // Of the seeded homework, only the first is unread.
        assertTrue(dot(homework, 0) && !dot(homework, 1));
        View detail = open(homework, 0, "背诵古诗《春晓》");
        assertTrue(detail.findViewById(R.id.tv_homework_title_th).isShown());
        assertEquals("来自：王芳 老师", text(detail, R.id.tv_homework_from_st));
        assertEquals("熟读并背诵古诗《春晓》，明天课上抽查。", text(detail, R.id.tv_homework_detail_value));
        // tv_common_right is the delete control the teacher uses. It is not shown to a parent.
        assertFalse(detail.findViewById(R.id.tv_common_right).isShown());
        awaitRows(detail.findViewById(R.id.lv_homework_images), 1);

        // Opening row 0 marked it read, so a fresh list shows no mark on it.
        assertFalse(dot(reopen("家庭作业", 2), 0));
    }

    /** The teacher's row and detail count readers; each list names them. */
    @Test
    public void teacherSeesWhoReadAndWhoNot() {
        FragmentActivity homework = list("13800000001", "班级作业", 1);
        // A teacher's row lists the classes and subjects, followed by how many in the class have
        // read it.
        assertEquals("一年级1班 语文、一年级2班 语文  本班1人已读", text(shown(homework, 0), R.id.tv_homework_list_text));
        View detail = open(homework, 0, "背诵古诗《春晓》");
        assertEquals("1", text(detail, R.id.tv_homework_is_read));
        // The unread count shown in the detail becomes the expected number of rows for the unread
        // list, so that number is not written into the test.
        int unread = Integer.parseInt(text(detail, R.id.tv_homework_no_read));

        detail.findViewById(R.id.tv_look_up_is_read).performClick();
        RecyclerView readers = fragment(homework, HomeworkReadFragment.Companion.getTAG()).getView().findViewById(R.id.rv_record_detail);
        awaitRows(readers, 1);
        assertEquals("李小华", text(row(readers, 0), R.id.tv_homework_read_name));
        // Back returns to the detail, whose view is looked up again before the unread link is
        // tapped.
        homework.onBackPressed();
        View back = fragment(homework, HomeworkFragment.Companion.getTAG()).getView();
        back.findViewById(R.id.tv_look_up_no_read).performClick();
        // Opening the unread list adds a new read fragment under the same tag.
        RecyclerView others = fragment(homework, HomeworkReadFragment.Companion.getTAG()).getView().findViewById(R.id.rv_record_detail);
        awaitRows(others, unread);
    }

    /** A teacher publishes homework with a photo to one class; a parent there reads it, and the teacher's count shows it. */
    @Test
    public void teacherPublishesHomeworkThatParentsRead() throws Exception {
        FragmentActivity homework = list("13800000001", "班级作业", 1);
        fragment(homework, HomeworkListFragment.Companion.getTAG()).getView().findViewById(R.id.tv_send_homework).performClick();
        View add = fragment(homework, HomeworkAddFragment.Companion.getTAG()).getView();
        ((EditText) add.findViewById(R.id.et_homework_title)).setText("写一篇日记");
        ((EditText) add.findViewById(R.id.et_homework_value)).setText("记录周末做的一件事。");
        // Chooses 一年级2班 through the class selector used by the notice tests.
        NoticeTest.chooseClass(homework, R.id.rl_homework_select_classes, "一年级2班");
        // Adds one photo from the album, and the wait below makes sure it reached the list.
        NoticeTest.pickFromAlbum(homework, homework, R.id.btn_homework_add_photo);
        RecyclerView photos = add.findViewById(R.id.rv_homework_add);
        await(() -> photos.getAdapter().getItemCount() == 1);
        add.findViewById(R.id.btn_homework_add).performClick();
        // After a successful publish, the add fragment is removed from the manager.
        await(() -> homework.getSupportFragmentManager().findFragmentByTag(HomeworkAddFragment.Companion.getTAG()) == null);

        // The publish targeted 一年级2班, so this parent's list grows to two, with the new homework
        // first and unread.
        Activity parent = list("13800000004", "家庭作业", 2);
        assertTrue(dot(parent, 0));
        View detail = open(parent, 0, "写一篇日记");
        awaitRows(detail.findViewById(R.id.lv_homework_images), 1);

        // The teacher's list now has two items, and the new one shows one reader.
        Activity teacher = list("13800000001", "班级作业", 2);
        assertTrue(text(shown(teacher, 0), R.id.tv_homework_list_text).endsWith("本班1人已读"));
    }

    /** The teacher deletes a homework from its detail; it leaves the parents' list. */
    @Test
    public void teacherDeletesHomework() {
        FragmentActivity homework = list("13800000001", "班级作业", 1);
        View detail = open(homework, 0, "背诵古诗《春晓》");
        detail.findViewById(R.id.tv_common_right).performClick();
        // Deleting from the detail finishes the homework activity.
        await(homework::isFinishing);

        // The parent who had two homeworks now has one, the one that was not deleted.
        Activity parent = list("13800000002", "家庭作业", 1);
        assertEquals("数一数家里的物品", text(shown(parent, 0), R.id.tv_homework_list_title));
    }

    /** The publish screen's checks, in order, before anything is sent. */
    @Test
    public void publishChecks() {
        FragmentActivity homework = list("13800000001", "班级作业", 1);
        fragment(homework, HomeworkListFragment.Companion.getTAG()).getView().findViewById(R.id.tv_send_homework).performClick();
        View add = fragment(homework, HomeworkAddFragment.Companion.getTAG()).getView();
        View send = add.findViewById(R.id.btn_homework_add);
        // With nothing filled in, the title check comes first.
        send.performClick();
        assertEquals("作业标题不能为空", latestToast());
        ((EditText) add.findViewById(R.id.et_homework_title)).setText("标题");
        ((EditText) add.findViewById(R.id.et_homework_value)).setText(" \n ");
        // Content made only of spaces and a newline is treated as empty.
        send.performClick();
        assertEquals("作业内容不能为空", latestToast());
        ((EditText) add.findViewById(R.id.et_homework_value)).setText("内容");
        send.performClick();
        assertEquals("请选择发布班级", latestToast());
        // The add fragment is still resumed, which shows that the failed checks kept the screen
        // open.
        assertTrue(homework.getSupportFragmentManager().findFragmentByTag(HomeworkAddFragment.Companion.getTAG()).isResumed());
    }
}
