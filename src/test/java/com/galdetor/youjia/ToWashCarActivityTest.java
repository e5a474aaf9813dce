/*
 * Checks that ToWashCarActivity lists the stub server's two car wash places. Its map button must
 * start MapActivity with state 1 and pass the same places as a serializable list.
 */
package com.galdetor.youjia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galdetor.youjia.javabean.RefuelOil;

import org.junit.Test;

import java.util.List;

public class ToWashCarActivityTest extends AppTestBase {

    /** The car wash places are listed, and the map button opens the map in state 1. */
    @Test
    public void listsWashPlacesAndOpensMap() {
        ToWashCarActivity wash = startAsUser(ToWashCarActivity.class);
        ListView list = (ListView) wash.findViewById(R.id.listview_washCar);
        // The adapter is set only once the server's answer has arrived.
        waitFor(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("绿城洗车", ((RefuelOil) adapter.getItem(0)).getFacilitiesNumber());
        click(wash, R.id.btn_fragment_wash_map);
        Intent next = shadowOf(wash).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        // Using −1 as the default makes a missing extra fail instead of reading as 0.
        assertEquals(1, next.getIntExtra("state", -1));
        List<RefuelOil> places = (List<RefuelOil>) next.getSerializableExtra("refuelOilList");
        assertEquals("金水洗车", places.get(1).getFacilitiesNumber());
    }
}
