/*
 * Tests the map screen opened from the refuel tab: one marker per station, and a popup for a
 * tapped marker that shows the place, dials its number or opens navigation. Markers are found as
 * views on the MapView's first child, by the title of the Marker that each view holds as its tag.
 */
package com.galdetor.youjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MapActivityTest extends AppTestBase {

    private MapActivity openMap() {
        MainActivity main = main();
        // The station list must load before the map button is clicked, otherwise the map gets no
        // stations.
        waitFor(() -> ((ListView) main.findViewById(R.id.list_fragment_refuel)).getAdapter() != null);
        click(main, R.id.btn_fragment_refuel_map);
        return start(MapActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Clicks every marker view whose Marker title equals id, idles the looper, then returns the
     * content of the most recently shown popup window.
     */
    private static View tapMarker(MapActivity map, String id) {
        ViewGroup surface = (ViewGroup) ((MapView) map.findViewById(R.id.bmapView)).getChildAt(0);
        for (int i = 0; i < surface.getChildCount(); i++) {
            if (id.equals(((Marker) surface.getChildAt(i).getTag()).getTitle())) {
                surface.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A marker per station; its popup shows the station, calls it and navigates to it. */
    @Test
    public void markerPopupCallsAndNavigates() {
        MapActivity map = openMap();
        // Five marker views, one per entry of the refuel list.
        assertEquals(5, ((ViewGroup) ((MapView) map.findViewById(R.id.bmapView)).getChildAt(0)).getChildCount());
        View popup = tapMarker(map, "2");
        assertEquals("金水路加油站", text(popup, R.id.tvName_dialog));
        assertEquals("位置:郑州市金水路168号", text(popup, R.id.tvRoad_dialog));
        assertEquals("0371-60000002", text(popup, R.id.tvPhone_dialog));
        // Station "2" is 3 km away, so navigation is offered, and its coordinates reach
        // NavigationActivity.
        assertEquals("3公里", text(popup, R.id.tvLength_dialog));
        popup.findViewById(R.id.llPlayPhone).performClick();
        Intent call = shadowOf(map).getNextStartedActivity();
        // The phone row starts an ACTION_CALL Intent with a tel: URI of the number shown.
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals("tel:0371-60000002", call.getDataString());
        popup.findViewById(R.id.llPlayNavigation).performClick();
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        NavigationActivity navigation = start(NavigationActivity.class, next);
        assertEquals("目的地\n经度：113.68\n纬度：34.77", text(navigation, R.id.tvAddress));
    }

    @Test
    public void nearbyCarIsNotNavigated() {
        MapActivity map = openMap();
        View popup = tapMarker(map, "4");
        // Marker "4" is the car at 0 km, so navigating to it is refused with a toast and nothing
        // starts.
        assertEquals("郑州市二七广场附近", text(popup, R.id.tvRoad_dialog));
        assertEquals("0公里", text(popup, R.id.tvLength_dialog));
        popup.findViewById(R.id.llPlayNavigation).performClick();
        assertEquals("距离太近,不推荐导航.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void mapOpensWithoutMarkersBeforeStationsArrive() {
        // With the server stopped before the main screen loads, the refuel list never arrives, yet
        // the map still opens, with no marker views.
        server.stop(); // the station list never arrives
        MainActivity main = main();
        click(main, R.id.btn_fragment_refuel_map);
        MapActivity map = start(MapActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(0, ((ViewGroup) ((MapView) map.findViewById(R.id.bmapView)).getChildAt(0)).getChildCount());
    }
}
