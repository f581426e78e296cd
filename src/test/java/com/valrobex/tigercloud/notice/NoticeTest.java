/*
 * Robolectric tests that drive the notice screens against the local server held by the
 * AppWithServer rule. Each test logs in by phone number, opens the home button 通知, and waits for
 * the fragment found by its tag before asserting on rows, texts, toasts and dialogs. The read-mark
 * tests rely on call order: a notice is opened in the detail fragment, and only a later reopening
 * of the list shows the changed mark. publish chains the helpers below it: it fills the add
 * screen, calls chooseClass for the class dialog, optionally calls pickFromAlbum to feed back an
 * ACTION_PICK result, then sends and waits until the screen finishes.
 */
package com.valrobex.tigercloud.notice;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.latestToast;
import static com.valrobex.tigercloud.TestSupport.login;
import static com.valrobex.tigercloud.TestSupport.next;
import static com.valrobex.tigercloud.notice.Screens.awaitRows;
import static com.valrobex.tigercloud.notice.Screens.fragment;
import static com.valrobex.tigercloud.notice.Screens.home;
import static com.valrobex.tigercloud.notice.Screens.row;
import static com.valrobex.tigercloud.notice.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.TestSupport.AppWithServer;
import com.valrobex.tigercloud.activity.NoticeAddActivity;
import com.valrobex.tigercloud.activity.ScanImageActivity;
import com.valrobex.tigercloud.fragment.NoticeDetailFragment;
import com.valrobex.tigercloud.fragment.NoticeFragment;
import com.valrobex.tigercloud.view.TopTipDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Notices and news, read by parents and teachers and published by a teacher. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    /**
     * The rule's server is also stopped mid-test to check how a failed download is shown.
     */
    @Rule
    public final AppWithServer backend = new AppWithServer();

    /**
     * Waits for exactly two rows, so only tests whose account sees two notices can use it.
     */
    private static RecyclerView parentList(Activity notices) {
        RecyclerView list = fragment(notices, NoticeFragment.Companion.getTAG()).getView().findViewById(R.id.rv_notice_list);
        awaitRows(list, 2);
        return list;
    }

    /**
     * row waits until row i has a view holder, so the unread icon can be read even while the list
     * is still filling.
     */
    private static boolean dot(RecyclerView list, int i) {
        return row(list, i).findViewById(R.id.iv_notice_state).getVisibility() == View.VISIBLE;
    }

    /** The parent's list marks both notices unread; reading one shows its HTML body and clears its mark. */
    @Test
    public void parentReadsNoticeAndItsUnreadMarkClears() {
        // Account 13800000002 sees the parent's list, with both notices unread.
        Activity main = login("13800000002", "123456");
        Activity notices = home(main, "通知");
        RecyclerView list = parentList(notices);
        assertTrue(dot(list, 0));
        assertTrue(dot(list, 1));
        assertEquals("关于举办春季运动会的通知", text(row(list, 0), R.id.tv_notice_title));

        // The tap opens NoticeDetailFragment in the same activity, which is then looked up by its
        // tag.
        row(list, 0).performClick();
        View detail = fragment(notices, NoticeDetailFragment.Companion.getTAG()).getView();
        // The detail loads asynchronously, so the title is awaited before the sender and body are
        // read.
        await(() -> text(detail, R.id.tv_notice_detail_title).equals("关于举办春季运动会的通知"));
        assertEquals("发送人：王芳", text(detail, R.id.tv_notice_detail_send));
        String body = text(detail, R.id.tv_notice_detail_content);
        // The body is given as the failure message; the check requires the sentence but no <p>
        // tag, so the HTML must be rendered, not shown as source.
        assertTrue(body, body.contains("学校定于下周五举办春季运动会") && !body.contains("<p>"));

        // Going through the home button again gives a fresh list: row 0, just read, loses its dot
        // and row 1 keeps it.
        list = parentList(home(main, "通知"));
        assertTrue(!dot(list, 0) && dot(list, 1));
    }

    /** An image attachment opens in the viewer; a file is downloaded after the permission is given, or the failure is shown. */
    @Test
    public void attachmentsOpenAsImageOrDownloadAsFile() throws Exception {
        Activity main = login("13800000002", "123456");
        Activity notices = home(main, "通知");
        row(parentList(notices), 0).performClick();
        ListView files = fragment(notices, NoticeDetailFragment.Companion.getTAG()).getView().findViewById(R.id.lv_notice_file);
        awaitRows(files, 2);

        // Row 0 is the image attachment: the tap starts ScanImageActivity with the image URL extra
        // instead of downloading.
        Screens.tapRow(files, 0);
        Intent viewer = shadowOf(notices).getNextStartedActivity();
        assertEquals(ScanImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringExtra(ScanImageActivity.Companion.getIMAGEURL()).endsWith("notice-sports.jpg"));

        // The path where a downloaded file is expected: the Download folder of external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/sports-day-schedule.txt");
        Screens.tapRow(files, 1);
        // With no storage permission yet, the tap shows no toast, so no download has begun.
        assertNull(latestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With both storage permissions granted, the same tap now shows the toast that the
        // download has started.
        Screens.tapRow(files, 1);
        assertEquals("正在下载文件，请稍后...", latestToast());
        // The download runs asynchronously; the file is read only after the completion toast.
        await(() -> "下载完成".equals(latestToast()));
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).startsWith("春季运动会日程"));

        // With the server gone, the page says that the download failed.
        backend.server().stop();
        // The failure is shown in a TopTipDialog whose tv_top_tip reads 下载失败, not in a toast.
        Screens.tapRow(files, 1);
        await(() -> ShadowDialog.getLatestDialog() instanceof TopTipDialog
                && "下载失败".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_top_tip)));
    }

    /**
     * A teacher, whose sent notices read as text, publishes a notice with an album photo to
     * one class for parents; a parent of that class finds it unread, with the photo attached.
     */
    @Test
    public void teacherPublishesNoticeThatParentsOfTheClassRead() throws Exception {
        // Account 13800000001 is the teacher, whose screen shows the sent list rv_notice_send.
        Activity main = login("13800000001", "123456");
        Activity notices = home(main, "通知");
        RecyclerView sent = fragment(notices, NoticeFragment.Companion.getTAG()).getView().findViewById(R.id.rv_notice_send);
        awaitRows(sent, 2);
        assertTrue(sent.isShown());
        String content = text(row(sent, 0), R.id.tv_notice_content);
        // A non-empty preview with no '<' shows that markup is removed from bodies in the sent
        // list.
        assertTrue(content, !content.isEmpty() && !content.contains("<"));
        // The header's right-hand action opens NoticeAddActivity; next returns the activity that
        // was started.
        fragment(notices, NoticeFragment.Companion.getTAG()).getView().findViewById(R.id.tv_common_right).performClick();
        Activity add = next(notices);
        assertEquals(NoticeAddActivity.class, add.getClass());
        // Published to class 一年级2班 for parents, with one album photo; publish returns only after
        // the add screen is finishing.
        publish(add, "秋游通知", "<p>下周三秋游，请带水。</p>", "一年级2班", R.id.rb_notice_kind_parent, true);

        // relogin resets the app and clears recorded started activities, so the viewer intent
        // checked later cannot be an earlier one.
        main = Screens.relogin("13800000004");
        notices = home(main, "通知");
        RecyclerView list = fragment(notices, NoticeFragment.Companion.getTAG()).getView().findViewById(R.id.rv_notice_list);
        // The row count is not fixed here, so the test waits for any rows instead of parentList's
        // two.
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("秋游通知", text(row(list, 0), R.id.tv_notice_title));
        assertTrue(dot(list, 0));
        row(list, 0).performClick();
        ListView files = fragment(notices, NoticeDetailFragment.Companion.getTAG()).getView().findViewById(R.id.lv_notice_file);
        // The single attachment is the album photo, which opens in the image viewer like the other
        // image.
        awaitRows(files, 1);
        Screens.tapRow(files, 0);
        assertEquals(ScanImageActivity.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());
    }

    /** The read mark is each reader's own: another guardian of the same child still sees it unread. */
    @Test
    public void readMarkBelongsToTheReader() {
        Activity main = login("13800000002", "123456");
        Activity notices = home(main, "通知");
        // Row 1 is the class meeting notice; the awaited title shows it was opened and read by
        // this parent.
        row(parentList(notices), 1).performClick();
        View detail = fragment(notices, NoticeDetailFragment.Companion.getTAG()).getView();
        await(() -> text(detail, R.id.tv_notice_detail_title).equals("一年级1班家长会通知"));

        // For the second guardian of the same child, row 1 still has its dot and row 0 shows none.
        RecyclerView list = parentList(home(Screens.relogin("13800000005"), "通知"));
        assertTrue(!dot(list, 0) && dot(list, 1));
    }

    /** The publish screen's checks, in order, before anything is sent; a refused permission is told. */
    @Test
    public void publishChecksAndRefusedPermission() {
        Activity main = login("13800000001", "123456");
        Activity notices = home(main, "通知");
        fragment(notices, NoticeFragment.Companion.getTAG()).getView().findViewById(R.id.tv_common_right).performClick();
        Activity add = next(notices);
        View send = add.findViewById(R.id.btn_notice_add);
        // With every field empty, the title check runs first.
        send.performClick();
        assertEquals("标题不能为空", latestToast());
        ((EditText) add.findViewById(R.id.et_notice_title)).setText("  标题 ");
        ((EditText) add.findViewById(R.id.et_notice_value)).setText("   ");
        // The title with surrounding spaces passes, but a body of spaces counts as empty.
        send.performClick();
        assertEquals("内容不能为空", latestToast());
        ((EditText) add.findViewById(R.id.et_notice_value)).setText("内容");
        send.performClick();
        // The last check is that a class has been chosen; the screen stays open because nothing
        // was sent.
        assertEquals("请选择发布班级", latestToast());
        assertTrue(!add.isFinishing());

        // With no camera permission, Robolectric records the permission request as an activity
        // started with ACTION_REQUEST_PERMISSIONS.
        add.findViewById(R.id.btn_notice_edit_camera).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(add).getNextStartedActivityForResult().intent.getAction());
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The denial is delivered directly with request code 1; the expected toast keeps its
        // leading space exactly.
        add.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(" 请同意相关权限，否则功能无法使用", latestToast());
    }

    /** Fills and sends the publish screen; with photo, an album picture is added first. */
    static void publish(Activity add, String title, String body, String clazz, int scope, boolean photo) throws Exception {
        ((EditText) add.findViewById(R.id.et_notice_title)).setText(title);
        ((EditText) add.findViewById(R.id.et_notice_value)).setText(body);
        // The counter is the body length over 500; for the autumn outing body, 3+5+1+3+1+4
        // characters give 17/500.
        assertEquals(body.length() + "/500", text(add.getWindow().getDecorView(), R.id.tv_notice_edit_work_num));
        chooseClass(add, R.id.rl_notice_select_classes, clazz);
        // scope is the id of a radio button, such as rb_notice_kind_parent, that selects who
        // receives the notice.
        add.findViewById(scope).performClick();
        if (photo) {
            pickFromAlbum(add, add, R.id.btn_notice_edit_photo);
            RecyclerView photos = add.findViewById(R.id.rv_notice_edit);
            // The photo must show in the adapter before sending, or the notice goes out without
            // it.
            await(() -> photos.getAdapter().getItemCount() == 1);
        }
        add.findViewById(R.id.btn_notice_add).performClick();
        // The add screen finishing is taken as the sign that the send completed.
        await(add::isFinishing);
    }

    /** Opens the class dialog, ticks the class whose name starts with clazz, confirms. */
    public static void chooseClass(Activity screen, int opener, String clazz) {
        // A one-element array lets the lambda hand the dialog out of await.
        AlertDialog[] dialog = new AlertDialog[1];
        // The opener is clicked again on each poll until a showing dialog appears, so a tap made
        // before the screen can answer is retried.
        await(() -> {
            screen.findViewById(opener).performClick();
            dialog[0] = ShadowAlertDialog.getLatestAlertDialog();
            return dialog[0] != null && dialog[0].isShowing();
        });
        ListView items = dialog[0].getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Every item whose text starts with clazz is ticked, not only the first one.
            if (String.valueOf(items.getAdapter().getItem(i)).startsWith(clazz)) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            }
        }
        dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the callbacks posted by the confirm before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Grants the camera and storage permissions, taps the album button and returns a picture. */
    public static void pickFromAlbum(Activity host, Activity shownIn, int button) throws Exception {
        // With both permissions granted, the button goes straight to the picker and skips the
        // request flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        // A 40×30 RGB PNG in the cache directory stands as the album picture.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        shownIn.findViewById(button).performClick();
        // The button is looked up in shownIn's views, while the pick request and its result go
        // through host's shadow.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // RESULT_OK with a file Uri makes the screen receive the picture as if it had been picked.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
