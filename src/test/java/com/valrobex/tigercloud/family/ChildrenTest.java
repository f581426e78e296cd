/*
 * Drives the parent's child pages inside CommonFragmentActivity. The pages are opened from the
 * mine page, and each is reached through current(cfa, page class). One path runs from the child
 * list through add to the list of pre-registered children, then on to the add page with its search
 * result. Another path goes from the add page's code link through a name search to a verify page
 * with school, grade and class pickers, then to the page listing the found code. The helpers
 * children, addStudent, verify and codeRow each wait for their page's asynchronous load before
 * returning. The tests cover the listing, binding a pre-registered child, finding a code and
 * binding it, the code search's input checks and the server's refusal of a child already bound,
 * and the name search's checks, including that a bound child's row is disabled.
 */
package com.valrobex.tigercloud.family;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.latestToast;
import static com.valrobex.tigercloud.family.FamilyTestSupport.current;
import static com.valrobex.tigercloud.family.FamilyTestSupport.open;
import static com.valrobex.tigercloud.family.FamilyTestSupport.pick;
import static com.valrobex.tigercloud.family.FamilyTestSupport.text;
import static com.valrobex.tigercloud.family.FamilyTestSupport.topToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.TestSupport.AppWithServer;
import com.valrobex.tigercloud.bean.Student;
import com.valrobex.tigercloud.fragment.SearchSchoolByNameFragment;
import com.valrobex.tigercloud.fragment.StudentAddFragment;
import com.valrobex.tigercloud.fragment.StudentCodeFragment;
import com.valrobex.tigercloud.fragment.StudentListFragment;
import com.valrobex.tigercloud.fragment.StudentUnbindListFragment;
import com.valrobex.tigercloud.fragment.StudentVerifyFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** My children, binding a child by its code, finding a code by name, school, grade and class. */
@RunWith(RobolectricTestRunner.class)
public class ChildrenTest {
    @Rule
    public final AppWithServer backend = new AppWithServer();

    @Test
    public void childListShowsMyChildren() {
        // The row id passed is the mine page's entry to the child list, which opens inside
        // CommonFragmentActivity.
        FragmentActivity cfa = open("13800000002", R.id.rl_mine_child_list);
        ListView list = children(cfa, 2);
        // The server's order is kept, so the first child is at index 0.
        assertEquals("张小明", ((Student) list.getAdapter().getItem(0)).getStudName());
        assertEquals("张小红", ((Student) list.getAdapter().getItem(1)).getStudName());
    }

    @Test
    public void preRegisteredChildIsBoundByItsCodeAndListedAfter() {
        FragmentActivity cfa = open("13800000002", R.id.rl_mine_child_list);
        children(cfa, 2);
        View unbound = addStudent(cfa);
        // Next carries the pre-registered child to the add page, which runs its search by itself.
        unbound.findViewById(R.id.btn_next).performClick();
        View add = current(cfa, StudentAddFragment.class);
        // The result section becomes visible only once the search answer arrives.
        await(() -> add.findViewById(R.id.ll_search_result).getVisibility() == View.VISIBLE);
        assertEquals("刘小雨", text(add, R.id.tv_search_name));
        add.findViewById(R.id.btn_commit_add).performClick();
        await(() -> "绑定学生成功！".equals(topToast()));
        // The newly bound child is added after the two existing ones, at index 2.
        ListView list = children(cfa, 3);
        assertEquals("刘小雨", ((Student) list.getAdapter().getItem(2)).getStudName());
    }

    @Test
    public void codeFoundByNameSchoolGradeAndClassGoesToBinding() {
        FragmentActivity cfa = open("13800000002", R.id.rl_mine_child_list);
        View verify = verify(cfa, "刘小雨");
        // Pickers take the option index: school 0, grade 0, class 1, the second class.
        pick(verify.findViewById(R.id.tv_student_school), "请选择学校", 0);
        pick(verify.findViewById(R.id.tv_student_grade), "请选择年级", 0);
        pick(verify.findViewById(R.id.tv_student_classes), "请选择班级", 1);
        verify.findViewById(R.id.btn_commit).performClick();
        View row = codeRow(cfa);
        assertEquals("S20240005", text(row, R.id.tv_student_code));
        // The bind button leads to the add page with the found code already searched.
        row.findViewById(R.id.btn_to_bind).performClick();
        View add = current(cfa, StudentAddFragment.class);
        await(() -> add.findViewById(R.id.ll_search_result).getVisibility() == View.VISIBLE);
        // contains is used because the code field shows more than the bare code.
        assertTrue(text(add, R.id.tv_search_code).contains("S20240005"));
    }

    @Test
    public void codeSearchChecksItsInputAndTheServersAnswer() {
        FragmentActivity cfa = open("13800000002", R.id.rl_mine_child_list);
        children(cfa, 2);
        addStudent(cfa).findViewById(R.id.tv_code).performClick();
        View add = current(cfa, StudentAddFragment.class);
        EditText code = add.findViewById(R.id.et_search_code);
        // The search action on an empty field is refused with a toast and does not reach the
        // server.
        code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入学生编码！", latestToast());
        // Commit with no search result yet is refused.
        add.findViewById(R.id.btn_commit_add).performClick();
        assertEquals("学生信息有误", latestToast());
        // Inner spaces are dropped; a child already in my family is refused by the server.
        code.setText("S2024 0001");
        add.findViewById(R.id.tv_search_student).performClick();
        await(() -> add.findViewById(R.id.ll_search_result).getVisibility() == View.VISIBLE);
        assertEquals("张小明", text(add, R.id.tv_search_name));
        // This advances the main looper's clock by three seconds, which runs any task posted with
        // a delay up to then before commit is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        add.findViewById(R.id.btn_commit_add).performClick();
        // The code is found, but binding it fails because the child is already in this family.
        await(() -> "您已绑定该学生，无需重复绑定".equals(topToast()));
    }

    @Test
    public void nameSearchChecksNameAndChoicesAndDisablesBoundChildren() {
        FragmentActivity cfa = open("13800000002", R.id.rl_mine_child_list);
        View verify = verify(cfa, "张小明");
        // Each commit before the next choice is made shows the toast for the first missing one, in
        // the order school, grade, class.
        verify.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择学生所就读学校", latestToast());
        pick(verify.findViewById(R.id.tv_student_school), "请选择学校", 0);
        verify.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择学生所在年级", latestToast());
        pick(verify.findViewById(R.id.tv_student_grade), "请选择年级", 0);
        verify.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择学生所在班级", latestToast());
        pick(verify.findViewById(R.id.tv_student_classes), "请选择班级", 0);
        verify.findViewById(R.id.btn_commit).performClick();
        View row = codeRow(cfa);
        assertEquals("S20240001", text(row, R.id.tv_student_code));
        // A child already bound gets a disabled bind button and a visible state label.
        assertFalse(row.findViewById(R.id.btn_to_bind).isEnabled());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_student_state).getVisibility());

        // Two pops step back past the code page and the verify page to the name search page.
        cfa.getSupportFragmentManager().popBackStackImmediate();
        cfa.getSupportFragmentManager().popBackStackImmediate();
        View search = current(cfa, SearchSchoolByNameFragment.class);
        ((EditText) search.findViewById(R.id.et_name)).setText(" ");
        search.findViewById(R.id.btn_commit_name).performClick();
        assertEquals("学生姓名不能为空！", latestToast());
        ((EditText) search.findViewById(R.id.et_name)).setText("王小二");
        search.findViewById(R.id.btn_commit_name).performClick();
        // The unknown name is refused only once the server answers, hence the wait.
        await(() -> "不存在该学生！".equals(latestToast()));
    }

    /**
     * The ListView is looked up again on each poll, since the page's view may be replaced; the
     * adapter is null until the list has loaded.
     */
    private static ListView children(FragmentActivity cfa, int count) {
        await(() -> {
            ListView list = current(cfa, StudentListFragment.class).findViewById(R.id.lv_student_list);
            return list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
        return current(cfa, StudentListFragment.class).findViewById(R.id.lv_student_list);
    }

    /** 添加 on the child list: the list of children pre-registered to my phone (刘小雨). */
    private static View addStudent(FragmentActivity cfa) {
        current(cfa, StudentListFragment.class).findViewById(R.id.btn_add_student).performClick();
        View unbound = current(cfa, StudentUnbindListFragment.class);
        ListView list = unbound.findViewById(R.id.lv_unbind_list);
        await(() -> list.getAdapter().getCount() == 1);
        return unbound;
    }

    /**
     * The order matters: the child list must load before add is tapped, and the code link then
     * leads through the add page to the name search.
     */
    private static View verify(FragmentActivity cfa, String name) {
        children(cfa, 2);
        addStudent(cfa).findViewById(R.id.tv_code).performClick();
        current(cfa, StudentAddFragment.class).findViewById(R.id.tv_get_code).performClick();
        View search = current(cfa, SearchSchoolByNameFragment.class);
        ((EditText) search.findViewById(R.id.et_name)).setText(name);
        search.findViewById(R.id.btn_commit_name).performClick();
        await(() -> FamilyTestSupport.has(cfa, StudentVerifyFragment.class));
        return current(cfa, StudentVerifyFragment.class);
    }

    /**
     * getChildCount counts rows that have been laid out, so the wait also covers the
     * RecyclerView's first layout.
     */
    private static View codeRow(FragmentActivity cfa) {
        await(() -> FamilyTestSupport.has(cfa, StudentCodeFragment.class)
                && ((RecyclerView) current(cfa, StudentCodeFragment.class).findViewById(R.id.rv_record_detail)).getChildCount() == 1);
        return ((RecyclerView) current(cfa, StudentCodeFragment.class).findViewById(R.id.rv_record_detail)).getChildAt(0);
    }
}
