package evnerix.cygeria.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity home() {
        Intent intent = new Intent().putExtra("JSON", Host.LIST);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void showsAtMostFiveThumbnailsARowAndHidesUntitledPlaces() {
        MainActivity home = home();
        String title = home.getSupportActionBar().getTitle().toString();
        assertTrue(title.startsWith("Eko Tourist") && title.endsWith("Lagos, Nigeria"));
        LinearLayout hotels = home.findViewById(R.id.hotel);
        assertEquals(5, hotels.getChildCount());
        assertEquals("Hotel 1", Host.label(hotels, 0));
        assertEquals("Hotel 5", Host.label(hotels, 4));
        LinearLayout heritage = home.findViewById(R.id.heritage);
        assertEquals(2, heritage.getChildCount());
        assertEquals(View.GONE, heritage.getChildAt(0).getVisibility());
        assertEquals("Freedom Park", Host.label(heritage, 1));
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.events)).getChildCount());
        assertEquals("Events & Festivals", ((TextView) home.findViewById(R.id.cat18)).getText().toString());
    }

    @Test
    public void thumbnailOpensThePlace() throws Exception {
        MainActivity home = home();
        LinearLayout hotels = home.findViewById(R.id.hotel);
        ((LinearLayout) hotels.getChildAt(1)).getChildAt(0).performClick();
        Intent read = Host.next(home);
        assertEquals(ReadOfficial.class.getName(), read.getComponent().getClassName());
        assertEquals("2_Hotel 2_h2.jpg", read.getStringExtra("id"));
    }

    @Test
    public void categoryLabelOpensItsPage() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.cat2).performClick();
        Intent category = Host.next(home);
        assertEquals("2", category.getStringExtra("MORE"));
        assertEquals(Host.LIST, category.getStringExtra("JSON"));
        PopularActivity page = Host.open(category);
        assertEquals("Heritage & Cultural Sites", page.getSupportActionBar().getTitle());
    }
}
