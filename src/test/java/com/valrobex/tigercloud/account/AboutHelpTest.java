/*
 * Drives the agreement, about and update, and help screens through their widgets under
 * Robolectric, using the Screens helpers to wait for tagged fragments and read toasts, and the
 * AppWithServer rule for the backend. The update tests find the update dialog in the shadow's
 * shown-dialog list. They record each download dialog's view through a fragment lifecycle
 * callback, which must be registered before 确定 is tapped. failDownload stops the backend before
 * confirming and starts it again afterwards, so later calls in the same test still reach a running
 * server. The feedback test registers an image picker with the shadow package manager and returns
 * a real PNG written to the temporary folder.
 */
package com.valrobex.tigercloud.account;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.login;
import static com.valrobex.tigercloud.TestSupport.next;
import static com.valrobex.tigercloud.TestSupport.startFromLauncher;
import static com.valrobex.tigercloud.account.Screens.mineRow;
import static com.valrobex.tigercloud.account.Screens.shown;
import static com.valrobex.tigercloud.account.Screens.tap;
import static com.valrobex.tigercloud.account.Screens.text;
import static com.valrobex.tigercloud.account.Screens.toast;
import static com.valrobex.tigercloud.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.TestSupport.AppWithServer;
import com.valrobex.tigercloud.view.StatusDialog;
import com.valrobex.tigercloud.view.dialogfragment.CommonDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The agreement, about and the update check with its download, help and feedback. */
@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {
    /**
     * Holds the PNG that the feedback test hands back as the picked image; JUnit deletes the
     * folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Per-test app and server; failDownload stops and restarts the server through this field,
     * which is why that helper is an instance method.
     */
    @Rule
    public final AppWithServer backend = new AppWithServer();

    @Test
    public void agreementOpensFromLoginAndFromAbout() {
        Activity login = startFromLauncher();
        // The agreement link on the login screen opens its own activity, which next returns.
        login.findViewById(R.id.tv_agreement).performClick();
        Activity common = next(login);
        Fragment agreement = shown(common, "AgreementFragment");
        assertEquals("用户协议和隐私政策", text(agreement, R.id.tv_common_title));
        // Opened on its own, back closes the screen.
        agreement.getView().findViewById(R.id.btn_bar_back).performClick();
        assertTrue(common.isFinishing());

        // 13800000002 is the parent account (see LoginTest), so the about page is reached through
        // the _p row.
        Activity about = mineRow(login("13800000002", "123456"), R.id.rl_mine_about_p);
        shown(about, "AboutFragment").getView().findViewById(R.id.tv_about_agreement).performClick();
        agreement = shown(about, "AgreementFragment");
        // The title differs by entry point, so each path is checked against its own text.
        assertEquals("老虎云用户协议和隐私政策", text(agreement, R.id.tv_common_title));
        // Opened over another page, back returns to it.
        agreement.getView().findViewById(R.id.btn_bar_back).performClick();
        shown(about, "AboutFragment");
        // Unlike the standalone case above, the hosting activity stays alive after back.
        assertFalse(about.isFinishing());
    }

    /** The update dialog this screen shows. */
    private static StatusDialog updateDialog(Activity screen) {
        // One-element array so the lambda, which may only capture effectively final locals, can
        // hand out the match.
        StatusDialog[] found = new StatusDialog[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Walks down through ContextWrapper layers, because a dialog's context can be a
                // wrapper around the activity rather than the activity itself; matching by
                // identity ignores dialogs left over from earlier screens in the same test.
                for (Context c = d.getContext(); c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
                    // isShowing skips dialogs that were dismissed but are still in the shadow's
                    // list.
                    if (c == screen && d instanceof StatusDialog && d.isShowing()) {
                        found[0] = (StatusDialog) d;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** The views of the download dialogs the activity shows from now on. */
    private static List<View> downloadDialogs(Activity activity) {
        // Filled later, as each dialog view is created; callers must register before tapping 确定,
        // or the progress dialog's view is missed.
        List<View> views = new ArrayList<>();
        ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                        // Every CommonDialog counts, not only the progress one; the false argument
                        // limits the callback to this manager's fragments and leaves out child
                        // fragments.
                        if (f instanceof CommonDialog) {
                            views.add(v);
                        }
                    }
                }, false);
        return views;
    }

    /** 我的 → 关于 → 检查更新: the about screen. */
    private static Activity aboutChecked(Activity main) {
        Activity about = mineRow(main, R.id.rl_mine_about);
        Fragment f = shown(about, "AboutFragment");
        // Pins the version the about screen reports before the update check is asked for.
        assertEquals("1.0.0", text(f, R.id.tv_about_version));
        // Starts the check; callers then look for its result with updateDialog.
        f.getView().findViewById(R.id.btn_check_update).performClick();
        return about;
    }

    @Test
    public void aboutOffersTheNewVersionDownloadsItAndOpensTheInstaller() {
        // 13800000001 is the teacher account, so the about row without the _p suffix is used.
        Activity about = aboutChecked(login("13800000001", "123456"));
        StatusDialog dialog = updateDialog(about);
        // Registered before 确定 so the progress dialog's view is recorded.
        List<View> progress = downloadDialogs(about);
        dialog.findViewById(R.id.btn_dialog_commit).performClick();
        // Waits for the installer intent; by then the progress text is expected to read 100% and
        // the file to be written.
        await(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK MIME type, which lets the system hand the view intent to the package installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("100%", ((TextView) progress.get(0).findViewById(R.id.tv_download_progress)).getText().toString());
        // The download is saved in the cache dir as update.apk; a non-empty file shows that bytes
        // were written.
        assertTrue(new File(about.getCacheDir(), "update.apk").length() > 0);
    }

    /** 确定 in the screen's update dialog while the server is down. */
    private void failDownload(Activity screen) {
        StatusDialog dialog = updateDialog(screen);
        List<View> progress = downloadDialogs(screen);
        // Stopping the server after the dialog appears lets the check succeed while the download
        // request fails.
        backend.stop();
        dialog.findViewById(R.id.btn_dialog_commit).performClick();
        // Exactly one progress dialog was created and its tag is gone from the manager again, so
        // it opened and was closed on failure.
        await(() -> progress.size() == 1
                && ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("CommonDialog") == null);
        assertEquals("下载失败！", toast());
        // Restarted so the next screen's login and update check reach the server.
        backend.start();
    }

    @Test
    public void failedDownloadClosesTheProgressDialogOnEachScreen() {
        // The update dialog is expected on the launcher's screen, on the main screen after login,
        // and on the about screen after a manual check; each one is failed in turn.
        failDownload(startFromLauncher());
        Activity main = login("13800000001", "123456");
        failDownload(main);
        failDownload(aboutChecked(main));
    }

    /** 我的 → 帮助: the help screen. */
    private static Fragment help(Activity[] common) {
        // The array returns the common activity alongside the fragment; the parent account reaches
        // help through the _p row.
        common[0] = mineRow(login("13800000002", "123456"), R.id.rl_mine_help_p);
        return shown(common[0], "HelpFragment");
    }

    @Test
    public void feedbackWithAnAttachedImageIsReceived() throws Exception {
        Activity[] common = new Activity[1];
        Fragment help = help(common);
        ComponentName album = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        shadowOf(common[0].getPackageManager()).addActivityIfNotPresent(album);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addDataType("image/*");
        shadowOf(common[0].getPackageManager()).addIntentFilterForActivity(album, filter);

        type(help, R.id.et_help_value, "打卡记录显示不全");
        // The counter shows the typed length against the limit: the feedback text is eight
        // characters.
        assertEquals("8/500", text(help, R.id.tv_help_value_num));
        help.getView().findViewById(R.id.btn_help_add_photo).performClick();
        // The started request is read back so that the result is delivered to that same request.
        Intent pick = shadowOf(common[0]).getNextStartedActivityForResult().intent;
        File png = folder.newFile("shot.png");
        // A real 40x30 RGB PNG, so the app receives a decodable image rather than an empty file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(common[0]).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        RecyclerView images = help.getView().findViewById(R.id.rv_help_image);
        // One item in the image list shows that the picked image was accepted.
        await(() -> images.getAdapter().getItemCount() == 1);

        tap(help, R.id.btn_commit_help);
        Fragment result = shown(common[0], "ResultFragment");
        assertEquals("反馈已收到，我们将尽快跟进并解决您的问题", text(result, R.id.tv_result_msg));
        tap(result, R.id.btn_register_finish);
        // 完成 on the result screen closes the whole activity.
        assertTrue(common[0].isFinishing());
    }

    @Test
    public void feedbackTooShortIsNotSent() {
        Activity[] common = new Activity[1];
        Fragment help = help(common);
        // Three spaces are treated as empty, and a three-character text is too short; each case
        // sends nothing.
        String[][] cases = {{"   ", "反馈内容不能为空！"}, {"太短了", "反馈内容字数过少！"}};
        for (String[] c : cases) {
            type(help, R.id.et_help_value, c[0]);
            tap(help, R.id.btn_commit_help);
            assertEquals(c[1], toast());
        }
        // The help fragment is still resumed, so neither case moved on to the result screen.
        assertTrue(help.isResumed());
    }
}
