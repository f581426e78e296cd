package com.valrobex.tigercloud.notice;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.awaitChildPicked;
import static com.valrobex.tigercloud.TestSupport.login;
import static com.valrobex.tigercloud.TestSupport.next;
import static com.valrobex.tigercloud.TestSupport.resetApp;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valrobex.tigercloud.R;

import org.robolectric.RuntimeEnvironment;

/** Finding and tapping what a user sees on the screens of notices, homework, recipes and timetable. */
public final class Screens {
    private Screens() {
    }

    /** The first shown TextView under root whose text is text (and whose id is id, unless 0). */
    public static TextView withText(View root, int id, String text) {
        if (root instanceof TextView && root.isShown() && (id == 0 || root.getId() == id)
                && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = withText(g.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a shown text under the activity's window. */
    public static TextView awaitText(Activity a, int id, String text) {
        TextView[] found = new TextView[1];
        await(() -> (found[0] = withText(a.getWindow().getDecorView(), id, text)) != null);
        return found[0];
    }

    /** Taps the home button with this label and returns the screen it opens. */
    public static Activity home(Activity main, String label) {
        awaitChildPicked();
        TextView name = awaitText(main, R.id.tv_main_btn, label);
        ((View) name.getParent()).findViewById(R.id.iv_main_btn).performClick();
        return next(main);
    }

    /** The fragment shown in CommonFragmentActivity's container under this tag, once it is there. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(Activity a, String tag) {
        Fragment[] f = new Fragment[1];
        await(() -> (f[0] = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag)) != null
                && f[0].isResumed());
        return (T) f[0];
    }

    /** Waits for the list to hold n rows. */
    public static void awaitRows(View list, int n) {
        await(() -> list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() == n
                : ((ListView) list).getAdapter() != null && ((ListView) list).getAdapter().getCount() == n);
    }

    /** The view of row i of a RecyclerView, laid out. */
    public static View row(RecyclerView list, int i) {
        await(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The view of row i, bound afresh (for lists that show no rows on a small screen). */
    @SuppressWarnings("unchecked")
    public static View bound(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    /** After a reset, logs in as another account; what earlier screens started is dropped. */
    public static Activity relogin(String phone) {
        resetApp();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return login(phone, "123456");
    }

    /** Taps row i of a ListView. */
    public static void tapRow(ListView list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
