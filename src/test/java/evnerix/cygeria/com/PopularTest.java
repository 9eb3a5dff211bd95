package evnerix.cygeria.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PopularTest {

    private static PopularActivity grid(String more) {
        Intent intent = new Intent().putExtra("JSON", Host.LIST).putExtra("MORE", more);
        return Robolectric.buildActivity(PopularActivity.class, intent).setup().get();
    }

    private static int[] rows(PopularActivity grid) {
        LinearLayout body = grid.findViewById(R.id.body);
        int[] rows = new int[body.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            View row = body.getChildAt(i);
            rows[i] = row instanceof LinearLayout ? ((LinearLayout) row).getChildCount() : -1;
        }
        return rows;
    }

    @Test
    public void categoryShowsEveryPlaceThreeToARowThenTheComments() {
        PopularActivity hotels = grid("1");
        assertEquals("Hotels & Suites", hotels.getSupportActionBar().getTitle());
        assertTrue((hotels.getSupportActionBar().getDisplayOptions() & 4) != 0); // the up arrow
        assertEquals(View.GONE, hotels.findViewById(R.id.MENU).getVisibility());
        assertEquals("[3, 3, 1, -1]", Arrays.toString(rows(hotels)));
        LinearLayout body = hotels.findViewById(R.id.body);
        WebView comments = (WebView) body.getChildAt(3);
        assertTrue(Shadows.shadowOf(comments).getLastLoadDataWithBaseURL().data.contains("fb-comments"));

        assertTrue(hotels.onSupportNavigateUp());
        assertTrue(hotels.isFinishing());
    }

    @Test
    public void popularTabStartsItsRowsAfreshAfterAnotherGrid() {
        grid("1");
        PopularActivity popular = grid("");
        assertEquals("Popular", popular.getSupportActionBar().getTitle());
        assertEquals(0, popular.getSupportActionBar().getDisplayOptions() & 4);
        assertEquals(View.VISIBLE, popular.findViewById(R.id.MENU).getVisibility());
        assertEquals("[3, 1]", Arrays.toString(rows(popular)));
    }
}
