/*
 * Robolectric tests that log in to the app backed by a test server and work the family screens
 * from the 我的 tab by clicking their views. Every test starts with open(), which returns the
 * activity holding the family fragments. members() then waits until the list's adapter and its
 * laid-out rows both match the expected count, because member data arrives after the screen shows.
 * invite() and choose() move to the invite screen and pick a relation row by position in a dialog.
 * Results are read back from the adapter's Family items and from toast text. The seeded data makes
 * 13800000002 a manager with two members and 13800000005 a member who is not a manager.
 */
package com.valrobex.tigercloud.family;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.latestToast;
import static com.valrobex.tigercloud.family.FamilyTestSupport.current;
import static com.valrobex.tigercloud.family.FamilyTestSupport.dialogWith;
import static com.valrobex.tigercloud.family.FamilyTestSupport.fragment;
import static com.valrobex.tigercloud.family.FamilyTestSupport.open;
import static com.valrobex.tigercloud.family.FamilyTestSupport.topToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.TestSupport.AppWithServer;
import com.valrobex.tigercloud.bean.Family;
import com.valrobex.tigercloud.fragment.FaceFragment;
import com.valrobex.tigercloud.fragment.FamilyAddFragment;
import com.valrobex.tigercloud.fragment.FamilyFragment;
import com.valrobex.tigercloud.fragment.FamilyManageFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The family group, inviting a member, managing the members; who may invite and manage. */
@RunWith(RobolectricTestRunner.class)
public class FamilyGroupTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own
     * AppWithServer.
     */
    @Rule
    public final AppWithServer backend = new AppWithServer();

    @Test
    public void managerSeesTheGroupAndTheInviteButton() {
        FragmentActivity cfa = open("13800000002", R.id.rl_mine_family);
        ListView list = members(cfa, FamilyFragment.class, 2);
        // Row 0 is the logged-in account itself. isFamilyManage returns the string "1" for a
        // manager, not a boolean.
        Family me = (Family) list.getAdapter().getItem(0);
        assertEquals("13800000002", me.getMobilePhone());
        assertEquals("1", me.isFamilyManage());
        assertEquals("妈妈", ((Family) list.getAdapter().getItem(1)).getReText());
        // btn_bar_right is the button that invite() taps to reach the invite screen, so a manager
        // must see it.
        assertEquals(View.VISIBLE, current(cfa, FamilyFragment.class).findViewById(R.id.btn_bar_right).getVisibility());
    }

    @Test
    public void invitedMemberJoinsTheGroup() {
        FragmentActivity cfa = open("13800000002", R.id.rl_mine_family);
        members(cfa, FamilyFragment.class, 2);
        View add = invite(cfa, "13800000009");
        // Relation position 2 becomes the new member's 爷爷, which is checked once the list
        // refreshes.
        choose(cfa, FamilyAddFragment.class, add.findViewById(R.id.rl_family_relation), 2);
        add.findViewById(R.id.btn_invite_family).performClick();
        // topToast reads the tip_txt view of a top toast, where this success message is shown.
        await(() -> "邀请成功！".equals(topToast()));
        // The count goes from 2 to 3, and the invited member is added last, at index 2.
        ListView list = members(cfa, FamilyFragment.class, 3);
        assertEquals("13800000009", ((Family) list.getAdapter().getItem(2)).getMobilePhone());
        assertEquals("爷爷", ((Family) list.getAdapter().getItem(2)).getReText());
    }

    @Test
    public void managerChangesRelationSetsPickUpRemovesAndOpensOwnFace() {
        FragmentActivity cfa = open("13800000002", R.id.rl_mine_family);
        members(cfa, FamilyFragment.class, 2);
        current(cfa, FamilyFragment.class).findViewById(R.id.btn_manager).performClick();
        ListView list = members(cfa, FamilyManageFragment.class, 2);
        // Position 5 of the relation dialog sets row 1 to 外婆. The await is needed because the
        // adapter item changes only after the server replies.
        choose(cfa, FamilyManageFragment.class, row(list, 1).findViewById(R.id.iv_relation_edit), 5);
        await(() -> "外婆".equals(((Family) list.getAdapter().getItem(1)).getReText()));
        assertEquals("修改关系成功！", topToast());

        // Setting row 1 as the pick-up person turns its isEscort value into "1".
        row(list, 1).findViewById(R.id.tv_family_item_set_status).performClick();
        await(() -> "1".equals(((Family) list.getAdapter().getItem(1)).isEscort()));
        assertEquals("设置为接送人成功！", topToast());

        row(list, 1).findViewById(R.id.tv_family_item_delete).performClick();
        // Deleting asks for confirmation in a dialog fragment, and only its commit button goes on
        // to unbind.
        dialogWith(cfa, R.id.btn_dialog_commit).findViewById(R.id.btn_dialog_commit).performClick();
        // Removing row 1 leaves only the account's own row.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("解绑成功！", topToast());

        row(list, 0).findViewById(R.id.tv_family_item_set_face).performClick();
        // current() waits until FaceFragment has a view, so this call is the check that the face
        // screen opened.
        current(cfa, FaceFragment.class);
    }

    @Test
    public void memberWhoIsNotManagerCanNeitherInviteNorManage() {
        FragmentActivity cfa = open("13800000005", R.id.rl_mine_family);
        members(cfa, FamilyFragment.class, 2);
        // A member who is not a manager has no invite button.
        assertEquals(View.GONE, current(cfa, FamilyFragment.class).findViewById(R.id.btn_bar_right).getVisibility());
        // The manage screen still opens for this account, but with its editing controls hidden.
        current(cfa, FamilyFragment.class).findViewById(R.id.btn_manager).performClick();
        ListView list = members(cfa, FamilyManageFragment.class, 2);
        // Both rows are checked for the three controls: edit relation, set status and delete.
        for (int i = 0; i < 2; i++) {
            for (int id : new int[]{R.id.iv_relation_edit, R.id.tv_family_item_set_status, R.id.tv_family_item_delete}) {
                assertEquals(View.GONE, row(list, i).findViewById(id).getVisibility());
            }
        }
    }

    @Test
    public void invitationChecksPhoneRelationAndMembership() {
        FragmentActivity cfa = open("13800000002", R.id.rl_mine_family);
        members(cfa, FamilyFragment.class, 2);
        // The phone starts empty, and each case below types its own number.
        View add = invite(cfa, "");
        EditText phone = add.findViewById(R.id.et_invite_phone);
        // Each case pairs the typed phone with the name of the expected string resource. No
        // relation has been chosen yet, so a valid number fails only on the relation check.
        String[][] cases = {{"", "str_input_phone"}, {"1380000", "str_input_phone_error"}, {"13800000009", "str_family_select_relation"}};
        for (String[] c : cases) {
            phone.setText(c[0]);
            add.findViewById(R.id.btn_invite_family).performClick();
            // getIdentifier turns the resource name into its id, so the toast is compared with the
            // text the app shows.
            assertEquals(cfa.getString(cfa.getResources().getIdentifier(c[1], "string", cfa.getPackageName())), latestToast());
        }
        // Once a relation is picked, the number of an existing member triggers the exists message
        // instead.
        choose(cfa, FamilyAddFragment.class, add.findViewById(R.id.rl_family_relation), 7);
        phone.setText("13800000005");
        add.findViewById(R.id.btn_invite_family).performClick();
        assertEquals(cfa.getString(R.string.str_family_invite_exist), latestToast());
        // A rejected invitation keeps the invite screen shown.
        assertTrue(fragment(cfa, FamilyAddFragment.class).isVisible());
    }

    /**
     * Both counts must match: the adapter's count shows the data has arrived, and the child count
     * shows the rows are laid out, so getChildAt works later. The list is then looked up again
     * from the current fragment's view.
     */
    private static ListView members(FragmentActivity cfa, Class<? extends androidx.fragment.app.Fragment> screen, int count) {
        await(() -> {
            ListView list = current(cfa, screen).findViewById(R.id.lv_family);
            return list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() == count;
        });
        return current(cfa, screen).findViewById(R.id.lv_family);
    }

    private static View row(ListView list, int i) {
        // getChildAt(i) returns a row only once every adapter item has a laid-out child.
        await(() -> list.getChildCount() == list.getAdapter().getCount());
        return list.getChildAt(i);
    }

    /** The invite screen, with the phone typed. */
    private static View invite(FragmentActivity cfa, String phone) {
        current(cfa, FamilyFragment.class).findViewById(R.id.btn_bar_right).performClick();
        View add = current(cfa, FamilyAddFragment.class);
        ((EditText) add.findViewById(R.id.et_invite_phone)).setText(phone);
        return add;
    }

    /** Once the screen has its relations, opens the relation dialog from trigger and taps one. */
    private static void choose(FragmentActivity cfa, Class<? extends androidx.fragment.app.Fragment> screen, View trigger, int position) {
        // relationList is read by reflection. Waiting until it is set means the dialog opens with
        // its relations loaded.
        await(() -> FamilyTestSupport.field(fragment(cfa, screen), "relationList") != null);
        trigger.performClick();
        RecyclerView rv = dialogWith(cfa, R.id.rv_relation).findViewById(R.id.rv_relation);
        // The dialog must lay out all nine relation rows before position can pick one of them.
        await(() -> rv.getChildCount() == 9);
        rv.getChildAt(position).performClick();
    }
}
