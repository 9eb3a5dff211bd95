/*
 * Builds a screen of tappable thumbnails for one category of places, read from a JSON document
 * passed in through the launching Intent. onCreate maps the "MORE" extra to a JSON array key and a
 * title, sizes thumbnails from the screen width, lays the array's items out three per row with
 * createRow, adds an embedded comments WebView when a category code is given, and wires the bottom
 * navigation in buttons. Pull-to-refresh first contacts the server, then refreshContent fetches
 * fresh JSON and reloadJSON restarts this activity with it. Static fields such as jsonindex, RSP,
 * imagex and imagey carry state between these steps, so onCreate must set them before createRow
 * runs.
 */
package evnerix.cygeria.com;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularActivity extends AppCompatActivity {
    /**
     * Base address for the server's PHP endpoints; onRefresh and refreshContent append
     * "officials.php" to it.
     */
    public static final String url = "http://203.0.113.10/app.example/";
    public static final String domain = "http://203.0.113.10";

    /**
     * Set by getName to the shortened form of the latest title it was given; each call overwrites
     * it.
     */
    static String Arrname;
    /**
     * Key of the JSON array that createRow reads, also placed in the comments plugin's data-href;
     * onCreate sets it from the "MORE" code before either runs.
     */
    public static String jsonindex;
    /**
     * True for any numbered category screen, false for the default "popular" screen.
     */
    public static boolean names;
    public TextView label;
    public ImageView thumb;
    /**
     * Screen width in pixels, read in onCreate and reused by buttons to size the navigation items.
     */
    public static int width;
    /**
     * Thumbnail width is 33% of the screen width and the height is half of that, so a 1080 px
     * screen gives 356 x 178.
     */
    public static int imagex; // Used to store image width
    public static int imagey; // Used to store image height
    /**
     * Number of thumbnails placed in the current row so far; createRow keeps it between 0 and 3.
     */
    public static int loopset;
    public LinearLayout menu;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    public LinearLayout body;
    public LinearLayout childbody;
    /**
     * Last server reply seen by refreshContent, after the trailing-comma repair.
     */
    private static String feedback = "";
    /**
     * JSON text behind the current screen; every navigation button hands it on as the "JSON"
     * extra.
     */
    public static String RSP;
    /**
     * Category code from the "MORE" extra; refresh passes it back so the reloaded screen shows the
     * same category.
     */
    private String more;

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0, 0 removes the transition animation as this screen is left.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular);
        // Lets AppCompat load vector drawables from resources, which the navigation icons rely on.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        body = (LinearLayout) findViewById(R.id.body);
        menu = (LinearLayout) findViewById(R.id.MENU);
        // Hidden by default; only the default "popular" branch below shows it again.
        menu.setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        names = true;
        ScrollView scroll = (ScrollView) findViewById(R.id.scroll);

        // Code Below will remove Scrollbars in setView
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setHorizontalScrollBarEnabled(false);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Both "JSON" and "MORE" must be in the extras, because get returns null for a missing
            // key and toString would then throw.
            RSP = extras.get("JSON").toString();
            more = extras.get("MORE").toString().trim();


                // Codes "1" to "18" each pick an array key and a title, e.g. "4" gives "beach" and
                // "Beach & Cruise"; any other value, including an empty string, falls through to
                // the root "popular" screen.
                switch (more) {
                    case "1":
                        jsonindex = "hotels";
                        getSupportActionBar().setTitle("Hotels & Suites");
                        break;
                    case "2":
                        jsonindex = "heritage";
                        getSupportActionBar().setTitle("Heritage & Cultural Sites");
                        break;
                    case "3":
                        jsonindex = "fastfood";
                        getSupportActionBar().setTitle("Restaurants & FastFood");
                        break;
                    case "4":
                        jsonindex = "beach";
                        getSupportActionBar().setTitle("Beach & Cruise");
                        break;
                    case "5":
                        jsonindex = "shopping";
                        getSupportActionBar().setTitle("Shopping Malls");
                        break;
                    case "6":
                        jsonindex = "cinema";
                        getSupportActionBar().setTitle("Cinema");
                        break;
                    case "7":
                        jsonindex = "zoo";
                        getSupportActionBar().setTitle("Recreation & Parks");
                        break;
                    case "8":
                        jsonindex = "night";
                        getSupportActionBar().setTitle("Night Clubs & Bars");
                        break;
                    case "9":
                        jsonindex = "top";
                        getSupportActionBar().setTitle("Top Brands");
                        break;
                    case "10":
                        jsonindex = "transport";
                        getSupportActionBar().setTitle("Transport");
                        break;
                    case "11":
                        jsonindex = "hospitals";
                        getSupportActionBar().setTitle("Hospitals & Pharmacy");
                        break;
                    case "12":
                        jsonindex = "financial";
                        getSupportActionBar().setTitle("Financial Institutions");
                        break;
                    case "13":
                        jsonindex = "academic";
                        getSupportActionBar().setTitle("Academic Institutions");
                        break;
                    case "14":
                        jsonindex = "government";
                        getSupportActionBar().setTitle("Government Agency");
                        break;
                    case "15":
                        jsonindex = "worship";
                        getSupportActionBar().setTitle("Worship Centres");
                        break;
                    case "16":
                        jsonindex = "entertainment";
                        getSupportActionBar().setTitle("Entertainment");
                        break;
                    case "17":
                        jsonindex = "powerful";
                        getSupportActionBar().setTitle("Influential People");
                        break;
                    case "18":
                        jsonindex = "events";
                        getSupportActionBar().setTitle("Events & Festivals");
                        break;
                    default:
                        jsonindex = "popular";
                        getSupportActionBar().setTitle("Popular");
                        // The root screen has no up arrow, is flagged by names = false, and shows
                        // the menu.
                        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                        names = false;
                        menu.setVisibility(View.VISIBLE);
                        break;
                }
        } else {
            RSP = null;
            // With no extras there is no JSON to show, so the Volley cache is cleared and the
            // process exits.
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.getCache().clear();
            System.exit(0);
        }

        //Get Screen Image Dimensions here
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills the Point with the display size in pixels; only the x value is used.
        display.getSize(size);
        width = size.x;
        imagex = (width * 33 / 100);
        imagey = (imagex / 2);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        // A refresh first sends a "reld=true" request; its body is ignored, and only a successful
        // reply leads on to refreshContent.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        final RequestQueue queue = Volley.newRequestQueue(PopularActivity.this);
                        StringRequest stringRequest = new StringRequest(Request.Method.GET, url + "officials.php?reld=true",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // Clears Volley's disk cache so the following request in
                                        // refreshContent reaches the server instead of returning a
                                        // stored reply.
                                        queue.getCache().clear();
                                        // Each refresh builds its own queue, so it is stopped once
                                        // its single request has finished.
                                        queue.stop();
                                        refreshContent(more);
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                queue.stop();
                                Toast.makeText(getBaseContext(), "Could not connect to sever, try again", Toast.LENGTH_SHORT).show();
                                // On failure the spinner is stopped here; on success it ends when
                                // reloadJSON replaces the activity.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                        queue.add(stringRequest);
                    }
                }
        );

        // The thumbnails are added to body first, so the comments WebView appended next sits below
        // them.
        createRow(RSP);
        // Any non-empty code gets comments, even an unknown one that fell to the default branch
        // and uses the "popular" key.
        if (!more.isEmpty()){
            facebook_comment();
        }
        // Runs after onCreate has set width, because the navigation items are sized from it.
        buttons();
    }

    /**
     * Starts a new instance of this activity carrying the fresh JSON and the same category, then
     * finishes this one; the no-animation flag makes the swap look like an in-place reload, and
     * any exception is silently dropped.
     */
    private void reloadJSON(String response, String type) {
        try {
            RSP = response;
            Intent intent = new Intent(PopularActivity.this, PopularActivity.class);
            // No transition animation
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            Bundle b = new Bundle();
            b.putString("JSON", RSP);
            b.putString("MORE", type);
            intent.putExtras(b);
            startActivity(intent);
            finish();
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the full JSON from officials.php and, when the reply looks like a JSON object,
     * reloads the screen with it; otherwise it shows a toast and stops the spinner.
     */
    private void refreshContent(final String type){
        final RequestQueue queue = Volley.newRequestQueue(PopularActivity.this);

        StringRequest strRequest = new StringRequest(Request.Method.GET, url + "officials.php",
                                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        feedback = response;
                        // Strip the trailing comma the server leaves in the last array
                        feedback = feedback.replace("},],}", "},]}");
                        // A reply counts as usable only if it begins with an opening brace
                        // followed by a quote; anything else, such as an error page, takes the
                        // toast path.
                        if (feedback.startsWith("{\"")) { reloadJSON(feedback, type);
                        } else {
                            Toast.makeText(getBaseContext(), "Could not connect to sever, try again", Toast.LENGTH_SHORT).show();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        Toast.makeText(getBaseContext(), "Could not connect to sever, try again", Toast.LENGTH_SHORT).show();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
        // Waits 5 seconds per attempt and retries once, using Volley's default backoff multiplier.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(5*1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(strRequest);
    }

    /**
     * Builds an HTML page that loads the Facebook JavaScript SDK and a comments plugin keyed on
     * jsonindex, shows it in a new WebView and appends that to body.
     */
    public void facebook_comment(){
        String facebook = "<html><body><div id=\"fb-root\"></div><script>(function(d, s, id) {  var js, fjs = d.getElementsByTagName(s)[0];  if (d.getElementById(id)) return;  js = d.createElement(s); js.id = id;  js.src = \"//connect.facebook.net/en_US/sdk.js#xfbml=1&version=v2.8&appId=YOUR_FACEBOOK_APP_ID\";  fjs.parentNode.insertBefore(js, fjs);}(document, 'script', 'facebook-jssdk'));</script><div class=\"fb-comments\" data-href=\"www.site.example/dummy?id=" + jsonindex + "\" data-width=\"100%\" data-numposts=\"10\" data-colorscheme=\"light\"></div></body></html>";
        WebView mywebview = new WebView(this);
        mywebview.setWebChromeClient(new WebChromeClient());
        // Mixed-content mode and third-party cookies exist only from API 21, and the plugin needs
        // cookies from another domain to sign users in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mywebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(mywebview, true);
        }
        // The page is driven entirely by the SDK script, so nothing renders without JavaScript.
        mywebview.getSettings().setJavaScriptEnabled(true);
        // The base URL gives the page an http origin, so the protocol-relative script src resolves
        // to http and the plugin sees a domain instead of a data page.
        mywebview.loadDataWithBaseURL("http://site.example", facebook, "text/html", "utf-8", null);
        mywebview.setVerticalScrollBarEnabled(false);
        mywebview.setHorizontalScrollBarEnabled(false);
        mywebview.setClickable(false);
        body.addView(mywebview);
    }

    /**
     * Parses json, takes the array named by jsonindex and adds one thumbnail per element to body,
     * in horizontal rows of three.
     */
    public void createRow(final String json) {
        // The first row is made before parsing, so it exists even when the array is missing or
        // empty.
        childbody = new LinearLayout(this);
        childbody.setOrientation(LinearLayout.HORIZONTAL);
        body.addView(childbody);
        loopset = 0;
        try {
            JSONObject jsonRoot = new JSONObject(json);
            // optJSONArray returns null when the key is absent or not an array, leaving only the
            // empty first row.
            JSONArray arr = jsonRoot.optJSONArray(jsonindex);

            if (arr == null){
                return;
            }

            // getJSONObject throws if an element is not an object; the catch below then stops the
            // loop, keeping thumbnails already added.
            for(int i = 0; i < arr.length(); i++) { JSONObject json_data = arr.getJSONObject(i);
                String identity = json_data.optString("id");
                String title = json_data.optString("title");
                String photo = json_data.optString("photo");
                String httpurl = "https://storage.googleapis.com/bucket.example/" + photo;
                getName(title);
                // Joins id, title and photo with underscores for ReadOfficial, e.g. "7", "Zoo" and
                // "z.jpg" give "7_Zoo_z.jpg".
                final String psid = identity + "_" + title + "_" + photo;

                thumb = new ImageView(this);
                thumb.setMaxWidth(imagex);
                thumb.setMinimumHeight(imagey);
                // The grey background shows as a placeholder until Glide fills the image.
                thumb.setBackgroundColor(Color.rgb(99,99,99));

                // Loads the image already resized to the thumbnail size; DiskCacheStrategy.ALL
                // keeps both the original and the resized copy on disk.
                Glide.with(this)
                        .load(httpurl)
                        .dontAnimate()
                        .override(imagex, imagey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(thumb);



                thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PopularActivity.this, ReadOfficial.class);
                        intent.putExtra("id", psid);
                        startActivity(intent);
                    }
                });

                // A 1 px padding around each thumbnail leaves a thin gap between neighbours.
                LinearLayout holder = new LinearLayout(this);
                holder.setOrientation(LinearLayout.VERTICAL);
                holder.setPadding(1,1,1,1);
                holder.setMinimumWidth(imagex);
                holder.setMinimumHeight(imagey);
                holder.addView(thumb);


                // Items lacking a photo or title are hidden but still added and counted in
                // loopset, so a row can show fewer than three.
                if (photo.isEmpty() || title.isEmpty()){
                    holder.setVisibility(View.GONE);
                }

                // Start a new row after every three thumbnails
                if (loopset == 3){
                    childbody = new LinearLayout(this);
                    childbody.setOrientation(LinearLayout.HORIZONTAL);
                    body.addView(childbody);
                    loopset = 0;
                }

                childbody.addView(holder);

                loopset ++;
            }
        }catch(JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Trims the name, then cuts names longer than 17 characters to 17 plus a dot, unless that
     * would drop fewer than 3 characters: a 19-character name stays whole, a 20-character one
     * becomes 17 characters and ".".
     */
    private String getName(String name) {
        //Trim
        name = name.trim();
        if (name.length() > 17){
            if (name.substring(17).length() < 3){
                Arrname = name;
            } else {
                Arrname = name.substring(0, 17) + ".";
            }
        } else {
            Arrname = name;
        }
        return Arrname;
    }

    public void buttons(){
        // Five items at 20% of the width fill one row; a 1080 px screen gives 216 px each.
        final int buttonWidth = (width * 20 / 100);
        final LinearLayout home, popular, explore, search, account;
        home = (LinearLayout)findViewById(R.id.HOME);
        popular = (LinearLayout)findViewById(R.id.POPULAR);
        explore = (LinearLayout)findViewById(R.id.EXPLORE);
        search = (LinearLayout)findViewById(R.id.SEARCH);
        account = (LinearLayout)findViewById(R.id.ACCOUNT);

        home.setMinimumWidth(buttonWidth); popular.setMinimumWidth(buttonWidth); explore.setMinimumWidth(buttonWidth); search.setMinimumWidth(buttonWidth); account.setMinimumWidth(buttonWidth);

        //Start of button functions
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PopularActivity.this, MainActivity.class);
                // No transition animation
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle b = new Bundle();
                b.putString("JSON", RSP);
                intent.putExtras(b);
                // SINGLE_TOP with CLEAR_TOP brings back an existing instance of the target and
                // closes the screens above it, rather than stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(0,0);
            }
        });

        // Shows the active icon on this screen's own navigation item.
        ImageView popularIcon = (ImageView) findViewById(R.id.popular); popularIcon.setImageResource(R.drawable.aic_local_activity_black_24dp);
        popular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts this screen again with its original Intent, so the same JSON and category
                // are shown.
                Intent intent = getIntent();
                startActivity(intent);
                overridePendingTransition(0,0);
            }
        });

        explore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PopularActivity.this, ExploreActivity.class);
                // No transition animation
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle b = new Bundle();
                b.putString("JSON", RSP);
                intent.putExtras(b);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(0,0);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PopularActivity.this, SearchActivity.class);
                // No transition animation
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle b = new Bundle();
                b.putString("JSON", RSP);
                intent.putExtras(b);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(0,0);
            }
        });

        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PopularActivity.this, AccountActivity.class);
                // No transition animation
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle b = new Bundle();
                b.putString("JSON", RSP);
                intent.putExtras(b);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(0,0);
            }
        });

        //End of Button functions
    }

    @Override
    //This method takes you to the previous activity
    public boolean onSupportNavigateUp() {
        // Closing this activity returns to the one below it; returning true tells AppCompat the up
        // action was handled.
        finish();
        return true;
    }
}
