/*
 * Logs in a parent and waits for a child to be picked. Before the bus tab opens, RxJava's
 * computation scheduler is replaced with a TestScheduler, so timed work on that scheduler moves
 * only when the test advances it; tearDown resets the plugins so later tests get real schedulers.
 * After one poll the map must be redrawn rather than added to. It must show one track and two
 * markers, with the bus marker at the track's end and the child's status beside it. Clicking the
 * bus marker opens a dialog with the driver, the escort and their pictures, and its call button
 * dials the escort.
 */
package com.valrobex.tigercloud.family;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.awaitChildPicked;
import static com.valrobex.tigercloud.TestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.TestSupport.AppWithServer;
import com.valrobex.tigercloud.fragment.BusFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

/** The 校车 tab draws the bus's track and markers; the bus marker opens the bus dialog, whose call button dials the escort. */
@RunWith(RobolectricTestRunner.class)
public class BusTest {
    @Rule
    public final AppWithServer backend = new AppWithServer();

    @After
    public void tearDown() {
        // Without the reset, the replaced computation scheduler would leak into every later test
        // in the same process.
        RxJavaPlugins.reset();
    }

    @Test
    public void busTabShowsTrackAndDialogCallsEscort() {
        FragmentActivity main = (FragmentActivity) login("13800000002", "123456");
        awaitChildPicked();
        TestScheduler clock = new TestScheduler();
        // The handler is installed before the tab is clicked, so timers the tab starts afterward
        // run on this clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(2).performClick();
        BusFragment bus = FamilyTestSupport.fragment(main, BusFragment.class);
        TencentMap map = ((MapView) bus.requireView().findViewById(R.id.map_bus)).getMap();
        // More than one marker, with the bus marker among them, means the first drawing of the map
        // is complete.
        await(() -> busMarker(map) != null && map.getMarkers().size() > 1);
        // The next poll (5 s on) redraws the map: one track, the school and the bus, once each.
        PolylineOptions first = map.getPolylines().get(map.getPolylines().size() - 1);
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        await(() -> map.getPolylines().get(map.getPolylines().size() - 1) != first);
        // Exactly one track and two markers after the redraw show that the old ones were cleared
        // rather than left behind.
        assertEquals(1, map.getPolylines().size());
        assertEquals(2, map.getMarkers().size());
        Marker last = busMarker(map);
        assertEquals("粤A·B1234", last.getTitle());
        // The bus marker must stand at the last point of the track.
        assertEquals(last.getPosition(), map.getPolylines().get(0).getPoints().get(map.getPolylines().get(0).getPoints().size() - 1));
        assertEquals("已下车", ((TextView) bus.requireView().findViewById(R.id.tv_bus_student_status)).getText().toString());
        assertTrue(((TextView) bus.requireView().findViewById(R.id.tv_bus_student_time)).getText().toString().startsWith("下车时间："));

        // There is no touch on the map here, so the map's own click listener is called directly
        // with the bus marker.
        map.getOnMarkerClickListener().onMarkerClick(last);
        View v = FamilyTestSupport.dialogWith(main, R.id.btn_call);
        assertEquals("司机：周建国", ((TextView) v.findViewById(R.id.tv_bus_driver_name)).getText().toString());
        assertEquals("跟车老师：赵敏", ((TextView) v.findViewById(R.id.tv_bus_teacher_name)).getText().toString());
        assertTrue(String.valueOf(FamilyTestSupport.glideModel(v.findViewById(R.id.iv_bus_car))).endsWith("bus-b1234.jpg"));
        assertTrue(String.valueOf(FamilyTestSupport.glideModel(v.findViewById(R.id.iv_bus_driver))).endsWith("driver-b1234.jpg"));
        v.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000006", dial.getDataString());
    }

    /**
     * The bus marker is the one tagged with the integer 1. Calling equals on Integer.valueOf(1)
     * tolerates markers whose tag is null, and the result is null if no marker matches.
     */
    private static Marker busMarker(TencentMap map) {
        for (Marker m : map.getMarkers()) {
            if (Integer.valueOf(1).equals(m.getTag())) {
                return m;
            }
        }
        return null;
    }
}
