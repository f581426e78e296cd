package com.valrobex.tigercloud.attendance;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.awaitChildPicked;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valrobex.tigercloud.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Taps and reads on the screens of leave and attendance, shared by their tests. */
public final class Screens {
    private Screens() {
    }

    /** Taps tab index of the main screen's bottom bar, once the main screen knows the child. */
    public static void tab(Activity main, int index) {
        awaitChildPicked();
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(index).performClick();
    }

    /** The fragment shown in CommonFragmentActivity's container. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(Activity common) {
        return (T) ((FragmentActivity) common).getSupportFragmentManager().findFragmentById(R.id.fl_common_container);
    }

    /** The view of the app's CommonDialog that the activity shows, once it shows. */
    public static View commonDialog(Activity activity) {
        await(() -> ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("CommonDialog") != null);
        return ((DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("CommonDialog")).getView();
    }

    /** In the picker shown last, sets its columns to values in order and taps 确定. */
    public static void pick(int... values) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> pickers = find(root, NumberPicker.class, null);
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) pickers.get(i)).setValue(values[i]);
        }
        find(root, TextView.class, "确定").get(0).performClick();
    }

    /** Text of the app's top toast (ToastUtils.makeTopToast) shown last. */
    public static String topToast() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return null;
        }
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tip_txt);
        return tip == null ? null : tip.getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Views of this class under root, in order; with text, only those showing it. */
    public static List<View> find(View root, Class<?> type, String text) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type, text));
            }
        }
        return out;
    }

    /** Views with this id under root, in order (e.g. one per list row). */
    public static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        for (View v : find(root, View.class, null)) {
            if (v.getId() == id) {
                out.add(v);
            }
        }
        return out;
    }

    /** Runs the looper until more than index views with this id exist under the activity's window, then taps the one at index. */
    public static void tapWhenShown(Activity a, int id, int index) {
        await(() -> all(a.getWindow().getDecorView(), id).size() > index);
        all(a.getWindow().getDecorView(), id).get(index).performClick();
    }
}
