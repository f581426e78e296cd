package com.valrobex.tigercloud.card;

import static com.valrobex.tigercloud.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.TestSupport;
import com.valrobex.tigercloud.activity.CommonFragmentActivity;
import com.valrobex.tigercloud.db.AppDatabaseHelper;
import com.valrobex.tigercloud.view.dialogfragment.CommonDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Helpers of the card, face and order tests: screens in CommonFragmentActivity and their dialogs. */
public final class Screens {
    private Screens() {
    }

    /** CommonFragmentActivity opened the way the app's own code sends it: the tag and extras. */
    public static FragmentActivity open(String tag, String... extras) {
        return started(tag, extras).get();
    }

    /** The same, with its controller, which can turn the device. */
    public static ActivityController<CommonFragmentActivity> started(String tag, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra(CommonFragmentActivity.Companion.getSWITCH_TAG(), tag);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup();
    }

    /** Waits until the main screen has written this child into the local database. */
    public static void awaitStudentStored(String studID) {
        await(() -> {
            try {
                return TestSupport.offMain(() -> AppDatabaseHelper.Companion.getInstance(RuntimeEnvironment.getApplication())
                        .getAppDatabase().getStudentDao().getAllStudent().blockingGet().stream()
                        .anyMatch(s -> s != null && studID.equals(s.getStudentId())));
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Waits until the main screen has written the stored school into the local database. */
    public static void awaitSchoolStored() {
        await(() -> {
            try {
                return TestSupport.offMain(() -> !AppDatabaseHelper.Companion.getInstance(RuntimeEnvironment.getApplication())
                        .getAppDatabase().getSchoolDao().getAllSchool().blockingGet().isEmpty());
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** The text of the app's top tip toast (ToastUtils.makeTopToast), or null when none showed. */
    public static String topTip() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        TextView tv = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tip_txt);
        return tv == null ? null : tv.getText().toString();
    }

    /** Lets a screen's requests answer when nothing on it shows that they have. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The CommonDialog showing last, once one shows. */
    public static Dialog commonDialog(FragmentActivity activity) {
        await(() -> shownDialog(activity) != null);
        return shownDialog(activity);
    }

    private static Dialog shownDialog(FragmentActivity activity) {
        Dialog shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonDialog && ((CommonDialog) f).getDialog() != null && ((CommonDialog) f).getDialog().isShowing()) {
                shown = ((CommonDialog) f).getDialog();
            }
        }
        return shown;
    }

    public static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString();
    }

    /** Taps 确定 in the CommonDialog showing last and lets it close. */
    public static void confirm(FragmentActivity activity) {
        commonDialog(activity).findViewById(R.id.btn_dialog_commit).performClick();
        await(() -> shownDialog(activity) == null);
    }

    /** Runs the activity that this one started for a result and hands its result back. */
    public static void returnResult(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
            Activity child = Robolectric.buildActivity(type, started.intent).setup().get();
            shadowOf(from).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE && v.isShown();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
