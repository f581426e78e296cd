/*
 * Reads the main screen as a user sees it, for the main screen tests: the home feed's rows and
 * their counts by type, the status prompt showing for a given activity, the tab fragments, and the
 * activity a restart opened. Values that load in the background are waited for with TestSupport's
 * await. Each reader returns fresh lists, so later screen changes do not alter a result already
 * taken.
 */
package com.valrobex.tigercloud.main;

import static com.valrobex.tigercloud.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.adapter.MainAdapter;
import com.valrobex.tigercloud.bean.MainEntity;
import com.valrobex.tigercloud.view.StatusDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the main screen shows, read as a user sees it. */
final class Screens {
    private Screens() {
    }

    /** The home feed's rows. */
    static List<MainEntity> feed(Activity main) {
        RecyclerView rv = main.findViewById(R.id.rv_main);
        // Returns a copy of the adapter's rows, or an empty list while no adapter is set, so
        // pollers can call this before the feed exists.
        return rv.getAdapter() == null ? new ArrayList<>() : new ArrayList<>(((MainAdapter) rv.getAdapter()).getDataList());
    }

    /**
     * Counts the rows of one type; 0 for an empty feed.
     */
    static int count(List<MainEntity> feed, int type) {
        int n = 0;
        for (MainEntity e : feed) {
            n += e.getType() == type ? 1 : 0;
        }
        return n;
    }

    /** Waits until the feed holds rows of every given type. */
    static List<MainEntity> awaitFeed(Activity main, int... types) {
        // Every given type needs at least one row; with no types given the wait ends at once.
        await(() -> {
            List<MainEntity> f = feed(main);
            for (int t : types) {
                if (count(f, t) == 0) {
                    return false;
                }
            }
            return true;
        });
        return feed(main);
    }

    /** The account-status prompt now showing, or null. */
    static StatusDialog prompt(Activity of) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from the newest shown dialog back, so the most recent showing prompt is returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            // Matching the owning activity keeps a prompt left over from an earlier activity, such
            // as one before a restart, from being returned.
            if (shown.get(i) instanceof StatusDialog && shown.get(i).isShowing() && owner(shown.get(i)) == of) {
                return (StatusDialog) shown.get(i);
            }
        }
        return null;
    }

    private static android.content.Context owner(Dialog d) {
        android.content.Context c = d.getContext();
        // Unwraps context wrappers until an Activity or a context that wraps nothing is reached,
        // and returns that context.
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    static StatusDialog awaitPrompt(Activity of, String message) {
        // Waits until the showing prompt's message equals the text exactly.
        await(() -> prompt(of) != null && message.equals(text(prompt(of), R.id.tv_dialog_value)));
        return prompt(of);
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The tab fragments' class names, in order. */
    static List<String> tabs(Activity main) {
        ViewPager pager = main.findViewById(R.id.view_page_main);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Asks the pager's adapter, cast to FragmentPagerAdapter, for the fragment at each
            // position and records its simple class name.
            out.add(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass().getSimpleName());
        }
        return out;
    }

    /** The activity the app started through its application context (a restart), created and resumed. */
    @SuppressWarnings("unchecked")
    static Activity restarted() throws Exception {
        // The next activity started through the application context; throws when none was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started");
        }
        // Builds the activity class named in the intent's component, with that intent, and runs
        // setup, which creates, starts and resumes it.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }
}
