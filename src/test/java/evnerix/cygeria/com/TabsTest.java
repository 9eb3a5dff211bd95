package evnerix.cygeria.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private static final int[] BUTTONS = {R.id.HOME, R.id.POPULAR, R.id.EXPLORE, R.id.SEARCH, R.id.ACCOUNT};
    private static final int[] ICONS = {R.id.home, R.id.popular, R.id.explore, R.id.search, R.id.account};
    private static final int[] HIGHLIGHTED = {R.drawable.aic_home_black_24dp, R.drawable.aic_local_activity_black_24dp,
            R.drawable.aic_explore_black_24dp, R.drawable.aic_location_searching_black_24dp,
            R.drawable.aic_account_circle_black_24dp};
    private static final Class<?>[] TABS = {MainActivity.class, PopularActivity.class, ExploreActivity.class,
            SearchActivity.class, AccountActivity.class};

    private static AppCompatActivity tab(int i) {
        Intent intent = new Intent().putExtra("JSON", Host.LIST).putExtra("MORE", "");
        return (AppCompatActivity) Robolectric.buildActivity(TABS[i].asSubclass(Activity.class), intent).setup().get();
    }

    private static int icon(Activity tab, int i) {
        return shadowOf(((ImageView) tab.findViewById(ICONS[i])).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void everyTabHighlightsItsIconAndOpensEachTabWithTheList() throws Exception {
        for (int from = 0; from < TABS.length; from++) {
            for (int i = 0; i < TABS.length; i++) {
                AppCompatActivity tab = tab(from);
                assertEquals(TABS[from].getSimpleName() + " icon " + i, i == from, icon(tab, i) == HIGHLIGHTED[i]);
                tab.findViewById(BUTTONS[i]).performClick();
                Intent opened = Host.next(tab);
                assertEquals(TABS[i].getName(), opened.getComponent().getClassName());
                assertEquals(Host.LIST, opened.getStringExtra("JSON"));
            }
        }
        AppCompatActivity home = Host.open(Host.next(clicked(tab(4), R.id.HOME)));
        assertEquals(5, ((LinearLayout) home.findViewById(R.id.hotel)).getChildCount());
        PopularActivity popular = Host.open(Host.next(clicked(tab(2), R.id.POPULAR)));
        assertEquals("Popular", popular.getSupportActionBar().getTitle());
    }

    private static Activity clicked(Activity tab, int button) {
        tab.findViewById(button).performClick();
        return tab;
    }

    @Test
    public void exploreListsTheCategoriesAndOpensOne() throws Exception {
        AppCompatActivity explore = tab(2);
        assertEquals("Explore", explore.getSupportActionBar().getTitle());
        LinearLayout body = explore.findViewById(R.id.body);
        assertEquals(18, body.getChildCount());
        TextView zoo = (TextView) body.getChildAt(6);
        assertEquals("Recreation & Parks", zoo.getText().toString());
        zoo.performClick();
        Intent category = Host.next(explore);
        assertEquals("7", category.getStringExtra("MORE"));
        assertEquals(Host.LIST, category.getStringExtra("JSON"));
        PopularActivity page = Host.open(category);
        assertEquals("Recreation & Parks", page.getSupportActionBar().getTitle());
    }

    @Test
    public void searchLoadsTheMapBehindTheLoader() {
        AppCompatActivity search = tab(3);
        assertEquals("Eko Maps", search.getSupportActionBar().getTitle());
        assertTrue(shadowOf(((SearchActivity) search).spinner).getLastLoadDataWithBaseURL().data.contains("class=\"loader\""));
        String map = shadowOf((android.webkit.WebView) search.findViewById(R.id.maps)).getLastLoadDataWithBaseURL().data;
        assertTrue(map.contains("maps/embed") && map.contains("Lagos, Nigeria"));
    }
}
