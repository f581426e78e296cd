/*
 * Covers the news screen for a parent and a teacher, reached from the home screen's 新闻 shortcut
 * through the notice Screens helpers. A parent's list marks each unread item with a dot; opening
 * an item starts its own detail activity, and reopening the list shows the dot gone. The teacher
 * test checks the list's content text and the hidden post button. It then opens the publish screen
 * directly, posts through NoticeTest.publish, and logs in again as a parent to see the new item at
 * the top, unread.
 */
package com.valrobex.tigercloud.notice;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.login;
import static com.valrobex.tigercloud.TestSupport.next;
import static com.valrobex.tigercloud.notice.Screens.awaitRows;
import static com.valrobex.tigercloud.notice.Screens.fragment;
import static com.valrobex.tigercloud.notice.Screens.home;
import static com.valrobex.tigercloud.notice.Screens.row;
import static com.valrobex.tigercloud.notice.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.TestSupport.AppWithServer;
import com.valrobex.tigercloud.activity.NoticeAddActivity;
import com.valrobex.tigercloud.fragment.AnnoFragment;
import com.valrobex.tigercloud.fragment.NoticeDetailFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Reading news and publishing it (the screen's button is hidden: only the publish screen itself is reachable). */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Gives each test a fresh app and server, so read marks and posted news do not carry over.
     */
    @Rule
    public final AppWithServer backend = new AppWithServer();

    private static RecyclerView newsList(Activity news, int rows) {
        // Finds the news list inside the fragment with AnnoFragment's tag, then waits until it
        // holds the given number of rows.
        RecyclerView list = fragment(news, AnnoFragment.Companion.getTAG()).getView().findViewById(R.id.rv_notice_list);
        awaitRows(list, rows);
        return list;
    }

    private static boolean dot(RecyclerView list, int i) {
        // A visible state icon on the row marks the item as unread.
        return row(list, i).findViewById(R.id.iv_anno_state).getVisibility() == View.VISIBLE;
    }

    /** Opens row i of the news list, which starts a detail screen of its own. */
    private static Activity open(Activity news, RecyclerView list, int i, String title) {
        row(list, i).findViewById(R.id.cl_anno_item).performClick();
        // The detail opens in an activity of its own, taken here as the next one started.
        Activity detail = next(news);
        View view = fragment(detail, NoticeDetailFragment.Companion.getTAG()).getView();
        // The detail loads in the background, so this waits until its title equals the expected
        // one.
        await(() -> text(view, R.id.tv_notice_detail_title).equals(title));
        return detail;
    }

    /** A parent's news, one read and one unread; the detail knows which, and reading clears the mark. */
    @Test
    public void parentReadsNews() throws Exception {
        Activity main = login("13800000002", "123456");
        Activity news = home(main, "新闻");
        RecyclerView list = newsList(news, 2);
        // Row 0 starts unread and row 1 read.
        assertTrue(dot(list, 0) && !dot(list, 1));

        Activity read = open(news, list, 1, "校园开放日活动回顾");
        // The detail fragment's private isRead field is read by reflection, as no view shows it.
        Field isRead = NoticeDetailFragment.class.getDeclaredField("isRead");
        isRead.setAccessible(true);
        assertTrue("a read news opens as read", (Boolean) isRead.get(fragment(read, NoticeDetailFragment.Companion.getTAG())));
        // Opening the unread row is what should clear its mark.
        open(news, list, 0, "我校学生在市科技创新大赛中获奖");

        // A fresh list from the home shortcut must show both rows without a dot.
        list = newsList(home(main, "新闻"), 2);
        assertTrue(!dot(list, 0) && !dot(list, 1));
    }

    /**
     * The teacher's news screen lists the school's news as text but hides its post button; the
     * publish screen it would open, with OPETN_TYPE 2, posts news that parents of the class read.
     */
    @Test
    public void teacherNewsPostButtonHiddenButPublishScreenPostsNews() throws Exception {
        Activity main = login("13800000001", "123456");
        Activity news = home(main, "新闻");
        // Reads the first row's content text, used as the failure message below.
        String content = text(row(newsList(news, 2), 0), R.id.tv_anno_content);
        // The content must be non-empty and contain no '<', so markup is not shown as raw tags.
        assertTrue(content, !content.isEmpty() && !content.contains("<"));
        assertEquals(View.GONE, news.findViewById(R.id.tv_common_right).getVisibility());

        Intent intent = new Intent(news, NoticeAddActivity.class).putExtra(NoticeAddActivity.Companion.getOPEN_TYPE(),
                NoticeAddActivity.Companion.getTYPE_ANNO());
        // Builds and resumes the publish screen with the news type, as the screen's button would.
        Activity add = Robolectric.buildActivity(NoticeAddActivity.class, intent).setup().get();
        assertEquals(add.getString(R.string.str_send_anno), text(add.getWindow().getDecorView(), R.id.tv_common_title));
        NoticeTest.publish(add, "新学期开学典礼", "<p>开学典礼圆满举行。</p>", "一年级2班", R.id.rb_notice_kind_double, false);

        // Logs in again as a parent account and opens a fresh news list.
        RecyclerView list = newsList(home(Screens.relogin("13800000004"), "新闻"), 2);
        assertEquals("新学期开学典礼", text(row(list, 0), R.id.tv_anno_title));
        // The new item is listed first and unread.
        assertTrue(dot(list, 0));
    }
}
