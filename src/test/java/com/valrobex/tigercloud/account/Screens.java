package com.valrobex.tigercloud.account;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.flyco.tablayout.CommonTabLayout;
import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.view.PhoneCode;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Steps through the account screens as a user takes them. */
final class Screens {
    private Screens() {
    }

    /** The fragment of this tag in the activity, once it is resumed with its view. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(Activity activity, String tag) {
        await(() -> {
            Fragment f = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.isResumed() && f.getView() != null;
        });
        return (T) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    /** A tap, after the time any click throttle asks for. */
    static void tap(Fragment f, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        f.getView().findViewById(id).performClick();
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Types the code into the code boxes (the hidden field under them). */
    static void enterCode(Fragment code, String value) {
        PhoneCode boxes = code.getView().findViewById(R.id.et_input_code);
        ((EditText) boxes.getChildAt(1)).setText(value);
    }

    /** The text of the shared toast, plain or top tip. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        View tip = toast.getView().findViewById(R.id.tip_txt);
        View plain = toast.getView().findViewById(R.id.text);
        return ((TextView) (tip != null ? tip : plain)).getText().toString();
    }

    /** 我的 tab of the main screen, then one of its rows: the screen that row opens. */
    static Activity mineRow(Activity main, int row) {
        CommonTabLayout tabs = main.findViewById(R.id.tabLayout);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        await(() -> main.findViewById(row) != null);
        main.findViewById(row).performClick();
        return next(main);
    }
}
