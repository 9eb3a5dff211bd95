package evnerix.cygeria.com;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ExploreActivity extends AppCompatActivity {
    public static String RSP;

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore);
        getSupportActionBar().setTitle("Explore");
        RSP = getIntent().getStringExtra("JSON");

        //one row a category, numbered as MainActivity's cat1..cat18 labels
        LinearLayout body = (LinearLayout) findViewById(R.id.body);
        String[] categories = getResources().getStringArray(R.array.categories);
        for (int i = 0; i < categories.length; i++) {
            final String more = String.valueOf(i + 1);
            TextView category = new TextView(this);
            category.setText(categories[i]);
            category.setPadding(24, 24, 24, 24);
            category.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent mnx = new Intent(ExploreActivity.this, PopularActivity.class);
                    mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    Bundle bnm = new Bundle();
                    bnm.putString("JSON", RSP);
                    bnm.putString("MORE", more);
                    mnx.putExtras(bnm);
                    startActivity(mnx);
                    overridePendingTransition(0, 0);
                }
            });
            body.addView(category);
        }

        ImageView exploreIcon = (ImageView) findViewById(R.id.explore);
        exploreIcon.setImageResource(R.drawable.aic_explore_black_24dp);
        buttons(this, RSP);
    }

    /**
     * Bottom navigation of the Explore and Account tabs: every button hands the list on under
     * "JSON" (and an empty "MORE" for the Popular tab); the current tab's button reopens it.
     */
    static void buttons(final AppCompatActivity tab, final String json) {
        int[] ids = {R.id.HOME, R.id.POPULAR, R.id.EXPLORE, R.id.SEARCH, R.id.ACCOUNT};
        final Class<?>[] tabs = {MainActivity.class, PopularActivity.class, ExploreActivity.class,
                SearchActivity.class, AccountActivity.class};
        int btns = tab.getResources().getDisplayMetrics().widthPixels * 20 / 100;
        for (int i = 0; i < ids.length; i++) {
            final Class<?> target = tabs[i];
            LinearLayout button = (LinearLayout) tab.findViewById(ids[i]);
            button.setMinimumWidth(btns);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(tab, target);
                    if (target == tab.getClass()) {
                        intent = tab.getIntent();
                        tab.finish();
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    Bundle bundle = new Bundle();
                    bundle.putString("JSON", json);
                    bundle.putString("MORE", "");
                    intent.putExtras(bundle);
                    tab.startActivity(intent);
                    tab.overridePendingTransition(0, 0);
                }
            });
        }
    }
}
