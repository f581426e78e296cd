/*
 * Drives the teacher's address-book tab after logging in with a teacher account. openBook taps the
 * third tab and returns the AddressFragment's view. The first test expands the first class, taps a
 * student row to reach the contact screen, and dials the second relative. It then switches to the
 * teacher list, narrows it by a search, and calls the one teacher left with ACTION_DIAL. The
 * second test shows that a blank search only shows a toast and starts nothing.
 */
package com.valrobex.tigercloud.family;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.latestToast;
import static com.valrobex.tigercloud.TestSupport.login;
import static com.valrobex.tigercloud.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.TestSupport.AppWithServer;
import com.valrobex.tigercloud.fragment.AddressFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The teacher's 通讯录 tab: a class's parents and the school's teachers, search, CallPhoneActivity and the dialer. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
    @Rule
    public final AppWithServer backend = new AppWithServer();

    @Test
    public void parentsByClassAndTeachersBySearchAreDialled() {
        FragmentActivity main = (FragmentActivity) login("13800000001", "123456");
        View book = openBook(main);
        ExpandableListView classes = book.findViewById(R.id.expand_address);
        // The class groups load asynchronously, so the adapter is polled until both groups are
        // present.
        await(() -> classes.getExpandableListAdapter().getGroupCount() == 2);
        // On an ExpandableListView the click position is a flat position, so 0 is the first
        // group's header, and clicking it expands that group.
        classes.performItemClick(null, 0, 0);
        await(() -> classes.getExpandableListAdapter().getChildrenCount(0) == 6);
        // Teachers of 一年级1班 come first (王芳, 李强, 赵敏), then its students: 张小明 is the fourth row.
        classes.performItemClick(null, 4, 0);
        Activity call = next(main);
        ListView relatives = call.findViewById(R.id.lv_call_list);
        // The relatives of the student load after the contact screen opens, so the wait covers
        // that request.
        await(() -> relatives.getAdapter().getCount() == 2);
        assertEquals("张小明", ((TextView) call.findViewById(R.id.tv_call_name)).getText().toString());
        // Position 1 is the second relative; tapping a row starts an activity whose data is a tel:
        // Uri.
        relatives.performItemClick(null, 1, 0);
        assertEquals("tel:13800000005", shadowOf(call).getNextStartedActivity().getDataString());

        book.findViewById(R.id.btn_address_teacher).performClick();
        ListView teachers = book.findViewById(R.id.lv_address_teacher);
        // All three teachers are listed before searching, so the count of 1 below shows the filter
        // took effect.
        await(() -> teachers.getAdapter().getCount() == 3);
        ((EditText) book.findViewById(R.id.et_search_name)).setText("李");
        book.findViewById(R.id.btn_search_name).performClick();
        await(() -> teachers.getAdapter().getCount() == 1);
        teachers.performItemClick(null, 0, 0);
        Activity teacher = next(main);
        // The contact screen fills in its name asynchronously, so the test waits for it before
        // tapping call.
        await(() -> "李强".equals(((TextView) teacher.findViewById(R.id.tv_call_name)).getText().toString()));
        teacher.findViewById(R.id.btn_call_phone).performClick();
        Intent dial = shadowOf(teacher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
    }

    @Test
    public void emptySearchAsksForText() {
        FragmentActivity main = (FragmentActivity) login("13800000001", "123456");
        View book = openBook(main);
        ((EditText) book.findViewById(R.id.et_search_name)).setText("  ");
        book.findViewById(R.id.btn_search_name).performClick();
        assertEquals("请输入搜索内容", latestToast());
        // Nothing may be started when the search is refused.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Package-private and static so other tests in this package can open the same tab. Child index
     * 2 of the tab layout is the third tab.
     */
    static View openBook(FragmentActivity main) {
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(2).performClick();
        return FamilyTestSupport.fragment(main, AddressFragment.class).requireView();
    }
}
