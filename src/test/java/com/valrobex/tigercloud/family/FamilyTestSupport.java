/*
 * Helpers for the family tests. open() logs in and follows a row of the 我的 tab into a new
 * activity. fragment, has, current and dialogWith find fragments and their views in the support
 * FragmentManager, and current and dialogWith wait through await until a view exists. topToast and
 * pick read Robolectric's recorded toasts and dialogs, and first() searches a view tree depth
 * first. glideModel and field read non-public fields by reflection and throw AssertionError when a
 * field is missing.
 */
package com.valrobex.tigercloud.family;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.awaitChildPicked;
import static com.valrobex.tigercloud.TestSupport.login;
import static com.valrobex.tigercloud.TestSupport.next;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.TestSupport;
import com.valrobex.tigercloud.fragment.MineParentFragment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Helpers of this package's tests. */
final class FamilyTestSupport {
    private FamilyTestSupport() {
    }

    /** Logs in as a parent and taps a row of the 我的 tab; returns the CommonFragmentActivity it opens. */
    static FragmentActivity open(String phone, int rowId) {
        // Every account the tests use logs in with the same password.
        FragmentActivity main = (FragmentActivity) login(phone, "123456");
        // The tabs are tapped only after awaitChildPicked returns.
        awaitChildPicked();
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(3).performClick();
        fragment(main, MineParentFragment.class).requireView().findViewById(rowId).performClick();
        // next(main) returns the activity that the row's tap started.
        return (FragmentActivity) next(main);
    }

    /** The first added fragment of that type. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Fragments are checked in the manager's order. isInstance also matches subclasses, and
        // the first match is returned.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Throws instead of returning null, so a missing fragment fails the test with the type's
        // name.
        throw new AssertionError("no " + type.getSimpleName());
    }

    static boolean has(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment whose view has not been created yet does not count.
            if (type.isInstance(f) && f.getView() != null) {
                return true;
            }
        }
        return false;
    }

    /** The view of the added fragment of that type, once it has one. */
    static View current(FragmentActivity activity, Class<? extends Fragment> type) {
        await(() -> has(activity, type));
        return fragment(activity, type).getView();
    }

    /** The shown dialog fragment whose view holds that id. */
    static View dialogWith(FragmentActivity activity, int id) {
        // find runs again after the wait to return the view it found.
        await(() -> find(activity, id) != null);
        return find(activity, id);
    }

    private static View find(FragmentActivity activity, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only dialog fragments with a created view that contains the id qualify. Other
            // fragments are skipped even if they hold the same id.
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView();
            }
        }
        return null;
    }

    static String text(View root, int id) {
        // The cast fails when the view under that id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, top toasts (ToastUtils.makeTopToast) included. */
    static String topToast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast counts as a top toast when its view contains tip_txt. With no toast, no view or
        // no tip_txt, the plain toast text is used instead.
        TextView tip = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tip_txt);
        return tip != null ? tip.getText().toString() : TestSupport.latestToast();
    }

    /** Taps trigger until the options picker with that title shows, turns it to index and confirms. */
    static void pick(View trigger, String title, int index) {
        // The trigger is tapped only while the picker is not showing. This way repeated tries open
        // no extra dialogs, and a trigger that opens nothing until its data loads is simply tapped
        // again.
        await(() -> {
            if (!picker(title)) {
                trigger.performClick();
            }
            return picker(title);
        });
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) first(root, NumberPicker.class, null)).setValue(index);
        // The confirm button is found by its 确定 text.
        first(root, TextView.class, "确定").performClick();
    }

    private static boolean picker(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog must exist, be showing and contain a TextView whose text equals the
        // title.
        return d != null && d.isShowing() && first(d.getWindow().getDecorView(), TextView.class, title) != null;
    }

    private static View first(View v, Class<?> type, String text) {
        // A null text matches any view of the type. A non-null text casts the view to TextView, so
        // type must then be TextView or a subclass.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        // The search is pre-order: a parent is checked before its children, and the children in
        // index order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = first(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What Glide was asked to load into the view (the model of its main request). */
    static Object glideModel(View view) {
        // Glide keeps the view's request under this tag id.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        try {
            // Any request that is not a SingleRequest is read as a wrapper whose primary field
            // holds the main request.
            if (!request.getClass().getSimpleName().equals("SingleRequest")) {
                request = read(request, "primary");
            }
            return read(request, "model");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A field of the object, read by reflection. */
    static Object field(Object o, String name) {
        try {
            return read(o, name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object read(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at fields declared on the object's own class, not inherited
        // ones. A missing field throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        // Needed because the fields read here are not public.
        f.setAccessible(true);
        return f.get(o);
    }
}
