/*
 * Shows an embedded map search for a fixed place in a WebView, above a row of five navigation
 * buttons. onCreate reads the "JSON" extra into the static RSP and measures the screen width. It
 * then calls explore, which keeps the map hidden behind a spinner WebView until the page finishes
 * or fails, and buttons, which wires the row. Each navigation button passes RSP onward under
 * "JSON"; the search button restarts this screen with its own intent.
 */
package evnerix.cygeria.com;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.Volley;

public class SearchActivity extends AppCompatActivity {
    public LinearLayout body;
    /**
     * Static string handed from screen to screen; each outgoing intent puts it back under "JSON".
     */
    public static String RSP;
    /**
     * 70% and 20% of the screen width, e.g. 1080 gives 756 and 216.
     */
    public static int imagex;
    public static int imagey;
    /**
     * Screen width in pixels; buttons gives each tab 20% of it.
     */
    public static int width;
    public WebView spinner;

    /**
     * Suppresses the transition animation whenever this screen is left.
     */
    @Override
    public void onPause ()
    {
        super.onPause();
        overridePendingTransition(0, 0);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        body = (LinearLayout) findViewById(R.id.body);
        body.setVerticalScrollBarEnabled(false);

        getSupportActionBar().setTitle("Eko Maps");

        Bundle bundle = getIntent().getExtras();

        // With extras present, a missing "JSON" key makes get return null and toString throw.
        if(bundle != null) {

            RSP = bundle.get("JSON").toString();
        }else{
            RSP = null;
                // Without any extras, Volley's disk cache is cleared and the whole process exits,
                // so the screen never renders.
                Volley.newRequestQueue(this).getCache().clear();

                System.exit(0);
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;

        // Multiplying before dividing keeps integer precision: 1080 × 70 = 75600, then / 100 =
        // 756.
        imagex = width * 70/100;
        imagey = width * 20/100;

        explore();
        buttons();

    }

    public void explore(){
        try {

            final WebView maps = (WebView) findViewById(R.id.maps);
            // Hidden until onPageFinished reveals it, so only the spinner shows while the map
            // loads.
            maps.setVisibility(View.INVISIBLE);

            maps.setVerticalScrollBarEnabled(true);
            maps.setHorizontalScrollBarEnabled(true);

            maps.setWebViewClient(new WebViewClient());
            WebSettings webSettings = maps.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportMultipleWindows(false);

            // The map query is fixed, so every visit searches the same place regardless of RSP.
            String iframe = "<iframe\n" +
                    "  width=\"100%\"\n" +
                    "  height=\"1000\"\n" +
                    "  frameborder=\"0\" style=\"border:0\"\n" +
                    "  src=\"https://www.google.com/maps/embed/v1/search?key=YOUR_GOOGLE_MAPS_API_KEY\n"+
                    "    &q=Lagos, Nigeria\" allowfullscreen>\n" +
                    "</iframe>";

            maps.loadDataWithBaseURL(null, iframe, "text/html", "utf-8", null);
            maps.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));

            // Page loading is asynchronous, so these callbacks run after explore has assigned
            // spinner below.
            maps.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    spinner.setVisibility(View.GONE);
                    maps.setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                    spinner.setVisibility(View.GONE);

                    String spin = "<html><body><style>\n" +
                            ".loader {border: 10px solid #f3f3f3; border-radius: 50%; border-top: 10px solid #3498db; width: 60px; height: 60px; -webkit-animation: spin 2s linear infinite;  animation: spin 2s linear infinite;}\n" +
                            "@-webkit-keyframes spin {  0% { -webkit-transform: rotate(0deg); }  100% { -webkit-transform: rotate(360deg); } }\n" +
                            "@keyframes spin {  0% { transform: rotate(0deg); } 100% { transform: rotate(360deg); }}\n" +
                            "</style>\n" +
                            "<div align=\"center\" style=\"margin-top: 50px;\">\n" +
                            "<div class=\"loader\"></div>\n" +
                            "</div></body></html>";
                    maps.loadDataWithBaseURL(null, spin, "text/html", "utf-8", null);

                    maps.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    ));
                    maps.setVisibility(View.VISIBLE);
                }
            });

            spinner = (WebView) findViewById(R.id.spinner);
            String spin = "<html><body><style>\n" +
                    ".loader {border: 10px solid #f3f3f3; border-radius: 50%; border-top: 10px solid #3498db; width: 60px; height: 60px; -webkit-animation: spin 2s linear infinite;  animation: spin 2s linear infinite;}\n" +
                    "@-webkit-keyframes spin {  0% { -webkit-transform: rotate(0deg); }  100% { -webkit-transform: rotate(360deg); } }\n" +
                    "@keyframes spin {  0% { transform: rotate(0deg); } 100% { transform: rotate(360deg); }}\n" +
                    "</style>\n" +
                    "<div align=\"center\" style=\"margin-top: 50px;\">\n" +
                    "<div class=\"loader\"></div>\n" +
                    "</div></body></html>";
            spinner.loadDataWithBaseURL(null, spin, "text/html", "utf-8", null);

            spinner.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));

            spinner.setVerticalScrollBarEnabled(false);
            spinner.setHorizontalScrollBarEnabled(false);

        } catch (Exception e){

        }
    }

        public void buttons(){

        // Five tabs at 20% each add up to the full width, e.g. 216 px each on a 1080 px screen.
        int btns = width * 20/100;
        LinearLayout HOME = (LinearLayout) findViewById(R.id.HOME);
        LinearLayout POPULAR = (LinearLayout) findViewById(R.id.POPULAR);
        LinearLayout EXPLORE = (LinearLayout) findViewById(R.id.EXPLORE);
        LinearLayout ACCOUNT = (LinearLayout) findViewById(R.id.ACCOUNT);
        LinearLayout SEARCH = (LinearLayout) findViewById(R.id.SEARCH);

        HOME.setMinimumWidth(btns);
        POPULAR.setMinimumWidth(btns);
        EXPLORE.setMinimumWidth(btns);
        SEARCH.setMinimumWidth(btns);
        ACCOUNT.setMinimumWidth(btns);

        HOME.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent home = new Intent(SearchActivity.this, MainActivity.class);
                home.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle bundle = new Bundle();
                bundle.putString("JSON", RSP);
                home.putExtras(bundle);
                startActivity(home);

                overridePendingTransition(0, 0);
            }
        });

        POPULAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent popular = new Intent(SearchActivity.this, PopularActivity.class);
                popular.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle bundle = new Bundle();
                bundle.putString("JSON", RSP);
                // PopularActivity is also given an empty "MORE" extra.
                bundle.putString("MORE", "");
                popular.putExtras(bundle);
                startActivity(popular);
                overridePendingTransition(0, 0);
            }
        });

        EXPLORE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent explore = new Intent(SearchActivity.this, ExploreActivity.class);
                explore.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle bundle = new Bundle();
                bundle.putString("JSON", RSP);
                explore.putExtras(bundle);
                startActivity(explore);
                overridePendingTransition(0, 0);
            }
        });

        ImageView srchIcon = (ImageView) findViewById(R.id.search);
        // This screen swaps in a different icon for its own search tab.
        srchIcon.setImageResource(R.drawable.aic_location_searching_black_24dp);

        SEARCH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reuses the intent that launched this screen, so the restarted copy gets the same
                // "JSON" extra.
                Intent search = getIntent();
                search.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                startActivity(search);
                overridePendingTransition(0, 0);
            }
        });

        ACCOUNT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent settings = new Intent(SearchActivity.this, AccountActivity.class);
                settings.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle bundle = new Bundle();
                bundle.putString("JSON", RSP);
                settings.putExtras(bundle);

                startActivity(settings);
                overridePendingTransition(0, 0);
            }
        });
    }
}
