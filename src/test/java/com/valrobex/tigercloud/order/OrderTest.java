/*
 * Robolectric tests for buying services, checked through the server's record of orders. parent
 * logs in and waits until the child is stored locally and pending work settles; only then do
 * products and the other screens read that child. products opens the product screen and waits for
 * the list and for the private familyList field, read by reflection, which is set when the manager
 * check answers. tapProduct lays out the list and clicks the matching row, which opens
 * OrderFragment; clicking pay there makes the server record an order id. Later tests mark that
 * order paid on the server and check the payment records and a disabled pay button.
 */
package com.valrobex.tigercloud.order;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.login;
import static com.valrobex.tigercloud.TestSupport.next;
import static com.valrobex.tigercloud.card.Screens.awaitStudentStored;
import static com.valrobex.tigercloud.card.Screens.open;
import static com.valrobex.tigercloud.card.Screens.settle;
import static com.valrobex.tigercloud.card.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.activity.CommonFragmentActivity;
import com.valrobex.tigercloud.TestSupport.AppWithServer;
import com.valrobex.tigercloud.TestSupport;
import com.valrobex.tigercloud.fragment.OrderFragment;
import com.valrobex.tigercloud.fragment.PayRecordFragment;
import com.valrobex.tigercloud.fragment.ProductFragment;
import com.valrobex.tigercloud.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Buying a service, the pay result screen and the payment records. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * The server holds the order ids and can mark an order paid, as the tests below use.
     */
    @Rule
    public final AppWithServer backend = new AppWithServer();

    /**
     * The parent logged in with the stored child written locally. The main screen writes its
     * children twice after a login (delete all, then insert), so its requests answer first: a
     * screen that reads the child in between finds none.
     */
    private Activity parent(String phone, String studID) {
        Activity main = login(phone, "123456");
        // The wait must come before settle; otherwise a screen could read the child between the
        // delete and the insert.
        awaitStudentStored(studID);
        settle();
        return main;
    }

    /** 我的 → 缴费 (MineParentFragment rl_mine_product): the products, once listed and the manager check answered. */
    private static FragmentActivity products() {
        FragmentActivity a = open(ProductFragment.Companion.getTAG());
        RecyclerView rv = a.findViewById(R.id.rv_record_detail);
        // The adapter is null until set, so the check is made before counting products.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // The screen shows nothing when the manager check has answered: its family list is set then.
        Object screen = a.getSupportFragmentManager().findFragmentByTag(ProductFragment.Companion.getTAG());
        // A non-null familyList means the manager check has answered; reflection errors become an
        // AssertionError so the test fails instead of waiting forever.
        await(() -> {
            try {
                java.lang.reflect.Field family = ProductFragment.class.getDeclaredField("familyList");
                family.setAccessible(true);
                return family.get(screen) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        return a;
    }

    private static void tapProduct(FragmentActivity a, String name) {
        RecyclerView rv = a.findViewById(R.id.rv_record_detail);
        // Measuring and laying out at 1000×2000 creates the row views; only children that are laid
        // out are searched.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_item_product_name)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        // No laid-out row had this product name.
        throw new AssertionError("no product " + name);
    }

    private static boolean orderShown(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag(OrderFragment.Companion.getTAG()) != null;
    }

    /** Buys one semester of 课堂实录 from the product list; the order is made and WeChat is asked to pay. */
    private FragmentActivity buyOneSemester() {
        // Account 13800000002 manages the family of child 1001.
        parent("13800000002", "1001");
        FragmentActivity a = products();
        tapProduct(a, "课堂实录服务");
        await(() -> orderShown(a) && text(a, R.id.tv_product_name).equals("课堂实录服务"));
        // Pay is enabled only later, so it is awaited before the click.
        await(() -> a.findViewById(R.id.btn_pay).isEnabled());
        a.findViewById(R.id.btn_pay).performClick();
        // A single recorded order id shows that the pay click reached the server; settle then lets
        // any following work finish.
        await(() -> backend.server().orderIds().size() == 1);
        settle();
        return a;
    }

    @Test
    public void managerBuysClassRecordingForTheChild() {
        FragmentActivity a = buyOneSemester();
        // The price line is per person per semester; one semester gives a total of ￥99.0.
        assertEquals("￥99.0/每人每学期", text(a, R.id.tv_product_price));
        assertEquals("￥99.0", text(a, R.id.tv_all_money));
    }

    @Test
    public void managerBuysFamilySharingForTickedMembers() {
        parent("13800000002", "1001");
        FragmentActivity a = products();
        tapProduct(a, "亲情共享服务");
        // The family list is awaited until it holds its one member row.
        await(() -> orderShown(a) && a.findViewById(R.id.lv_family) != null
                && ((ListView) a.findViewById(R.id.lv_family)).getAdapter().getCount() == 1);
        ListView family = a.findViewById(R.id.lv_family);
        View row = family.getAdapter().getView(0, null, family);
        assertEquals("妈妈", ((CheckBox) row.findViewById(R.id.checkbox)).getText().toString());
        ((CheckBox) row.findViewById(R.id.checkbox)).setChecked(true);
        assertEquals("￥49.00", text(a, R.id.tv_all_money));
        a.findViewById(R.id.btn_pay).performClick();
        // The server refuses a family order without members: an order means the ticked one arrived.
        await(() -> backend.server().orderIds().size() == 1);
    }

    @Test
    public void managerBuysFromTheAttendanceTab() {
        Activity main = parent("13800000002", "1001");
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        await(() -> main.findViewById(R.id.tv_detail) != null);
        settle();
        main.findViewById(R.id.tv_detail).performClick();
        // peek leaves the intent queued, so next(main) can still start the activity after its
        // fragment tag has been checked.
        Intent sent = shadowOf(main).peekNextStartedActivity();
        assertEquals(OrderFragment.Companion.getTAG(), sent.getStringExtra(CommonFragmentActivity.Companion.getSWITCH_TAG()));
        FragmentActivity a = (FragmentActivity) next(main);
        await(() -> a.findViewById(R.id.btn_pay) != null && a.findViewById(R.id.btn_pay).isEnabled());
        a.findViewById(R.id.btn_pay).performClick();
        await(() -> backend.server().orderIds().size() == 1);
    }

    @Test
    public void payResultScreenShowsWhatTheSdkAnswers() {
        // Nothing from WeChat came: the SDK hands no result on, the screen keeps its waiting text.
        Activity result = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        assertEquals("支付结果", text(result, R.id.tv_common_title));
        assertEquals("正在获取支付结果…", text(result, R.id.tv_result_msg));
        result.findViewById(R.id.btn_finish).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void paidOrderShowsInThePaymentRecords() {
        buyOneSemester();
        // Only a paid order appears in the payment records, so the first order is marked paid
        // first.
        backend.server().markOrderPaid(backend.server().orderIds().get(0));
        FragmentActivity records = open(PayRecordFragment.Companion.getTAG());
        RecyclerView rv = records.findViewById(R.id.rv_record_detail);
        await(() -> rv.getAdapter().getItemCount() == 1);
        // Laying out creates row 0, which the asserts read.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        View row = rv.getChildAt(0);
        assertEquals("课堂实录服务", ((TextView) row.findViewById(R.id.tv_record_name)).getText().toString());
        assertEquals("￥ 99.00", ((TextView) row.findViewById(R.id.tv_record_price)).getText().toString());
        // The payer line is the child's name, two spaces, then the class.
        assertEquals("张小明  一年级1班", ((TextView) row.findViewById(R.id.tv_record_payer)).getText().toString());
    }

    @Test
    public void onlyTheFamilyManagerMayPay() {
        // Account 13800000005 is another guardian of child 1001, not the family manager.
        parent("13800000005", "1001");
        FragmentActivity a = products();
        String tip = "只有张小明的家庭组管理员才能缴费，请联系管理员";
        // the tip is made once the child's name is read from the local database: till then a tap does nothing
        await(() -> {
            tapProduct(a, "课堂实录服务");
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_dialog_value) != null
                    && tip.equals(((TextView) d.findViewById(R.id.tv_dialog_value)).getText().toString());
        });
        // The refusal keeps the order screen from opening.
        assertFalse(orderShown(a));
    }

    @Test
    public void totalsFollowTheSemestersAndPayNeedsSomethingToBuy() {
        parent("13800000002", "1001");
        FragmentActivity a = products();
        tapProduct(a, "课堂实录服务");
        await(() -> orderShown(a) && a.findViewById(R.id.btn_pay).isEnabled());
        // Two semesters can be bought: the stepper stays within 1..2 and the total follows it.
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.btn_add).performClick();
        }
        assertEquals("2", text(a, R.id.tv_amount));
        assertEquals("￥198.00", text(a, R.id.tv_all_money));
        // Three taps down stop at 1, giving ￥99.00.
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.btn_subtract).performClick();
        }
        assertEquals("1", text(a, R.id.tv_amount));
        assertEquals("￥99.00", text(a, R.id.tv_all_money));
        // The stepper goes back to 2, so the order covers both semesters.
        a.findViewById(R.id.btn_add).performClick();
        a.findViewById(R.id.btn_pay).performClick();
        await(() -> backend.server().orderIds().size() == 1);
        // Once both semesters are paid nothing is left to buy: pay stays disabled.
        backend.server().markOrderPaid(backend.server().orderIds().get(0));
        // The order screen is reopened for student 1001 after the order is marked paid.
        FragmentActivity again = open(OrderFragment.Companion.getTAG(), "studentId", "1001");
        await(() -> text(again, R.id.tv_product_name).equals("课堂实录服务"));
        assertFalse(again.findViewById(R.id.btn_pay).isEnabled());
        // With both semesters paid, the end date shown is a validity date starting with 20.
        assertTrue(text(again, R.id.tv_product_end_time).startsWith("有效期至：20"));
    }
}
