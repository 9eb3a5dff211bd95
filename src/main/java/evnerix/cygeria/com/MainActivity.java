/*
 * Shows a home screen of place listings built from a JSON string handed in through the launching
 * intent's "JSON" extra, and lets the user move on to other screens. onCreate stores that string
 * in the static RSP, works out image sizes from the screen width, calls parseJSON, and then calls
 * buttons to wire the category labels and the bottom navigation. parseJSON runs createRow once for
 * each of 18 sections. Each createRow call adds up to five thumbnail-and-title tiles to that
 * section's container. Pull-to-refresh sends two GET requests one after the other, and on good
 * data restarts this activity with the new JSON. Every outgoing intent carries RSP along with it.
 */
package evnerix.cygeria.com;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Display;
import android.view.View;
import android.widget.HorizontalScrollView;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static fields RSP, feedback, section, width, imagex, imagey and textspan belong to the
 * class, not the instance. Their values therefore carry over from one MainActivity instance to the
 * next within the same process, which matters because reloadJSON replaces this activity with a
 * fresh instance.
 */
public class MainActivity extends AppCompatActivity {

    public static final String domain = "http://203.0.113.10";
    /**
     * Base address for the server scripts. Request paths such as "officials.php" are appended
     * straight onto it, so it must keep its trailing slash.
     */
    public static final String url = "http://203.0.113.10/tourist-app/";
    /**
     * Holds the JSON text that is currently on screen. onCreate and reloadJSON set it, and every
     * button copies it into the "JSON" extra of the screen it opens.
     */
    public static String RSP;
    /**
     * Holds the last refresh response after the bracket patch in refreshContent has been applied.
     */
    private static String feedback = "";
    /**
     * Names the JSON array that the current createRow call reads. It is set in the same branch as
     * body, so the two always refer to the same category.
     */
    private static String section;
    private TextView label;
    private ImageView thumb;
    /**
     * Hold the screen width in pixels and the thumbnail size derived from it. The thumbnail size
     * sets the tiles in createRow, and the width sets the navigation bar in buttons.
     */
    private static int width, imagex, imagey;
    /**
     * The fields iterate and body are reassigned on every tile and every section, so they only
     * ever point at the most recently built view.
     */
    private LinearLayout iterate, body, bodycont;
    private static SpannableStringBuilder textspan;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Passing 0, 0 turns off the transition animation when this screen is left, matching the
     * no-animation flags used on the outgoing intents.
     */
    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    /**
     * The order of steps matters here. The layout must be inflated before any findViewById call,
     * and width, imagex and imagey must be computed before parseJSON and buttons read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // This screen depends entirely on the handed-in JSON. Without extras it has nothing to
        // draw, which is why the else branch exits the process.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // The "JSON" extra is read with get and then toString, so whatever value type was put
            // under that key becomes text.
            RSP = extras.get("JSON").toString();

        }else{
            RSP = null;
            //no data was handed over: clear the request cache and quit
            Volley.newRequestQueue(this).getCache().clear();
            System.exit(0);
        }

        //find device width + width and height for images
        Display d = getWindowManager().getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        // The size is read from the default display at creation time, so later size changes do not
        // recompute it.
        width = p.x;
        //scale the width by 45% and height to width ratio by 50%
        imagex = (width * 45) / 100;
        // Worked example: on a screen 1080 pixels wide, imagex = 1080 * 45 / 100 = 486 and imagey
        // = 486 / 2 = 243. Integer division drops any fraction.
        imagey = imagex/2;

        //find content box and set scrollbar hidden
        bodycont = (LinearLayout)findViewById(R.id.bodycontent);
        // Only the scroll bars are hidden; scrolling itself still works.
        ScrollView vScrollbar = (ScrollView) findViewById(R.id.scroll);
        vScrollbar.setVerticalScrollBarEnabled(false);
        vScrollbar.setHorizontalScrollBarEnabled(false);

        //swipe to refresh
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);

        //action bar title
        textspan = new SpannableStringBuilder( Html.fromHtml("Eko Tourist&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;<small><small>Lagos, Nigeria</small></small>"));
        textspan.setSpan(null, 0, textspan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Puts the two-size HTML title into the support action bar, so the theme must provide one.
        getSupportActionBar().setTitle(textspan);

        //pull to refresh
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh works in two stages. This first request only acts as a signal. When it
                // succeeds, the cache is cleared and refreshContent fetches the data itself. When
                // it fails, a toast is shown and the spinner stops.
                final RequestQueue queue = Volley.newRequestQueue(MainActivity.this);
                StringRequest stringRequest = new StringRequest(Request.Method.GET, MainActivity.url +
                        "officials.php?reld=true",
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Clearing the cache here means the follow-up fetch cannot be
                                // answered from a stored copy of an earlier response.
                                queue.getCache().clear();
                                queue.stop();
                                // The spinner is left running on success because refreshContent
                                // either stops it on failure or replaces the whole screen.
                                refreshContent();

                            }
                        }, new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Each refresh creates a new queue, and stopping it after the
                                // single response lets its worker threads end.
                                queue.stop();
                                Toast.makeText(getBaseContext(), "Could not connect to sever, try again",
                                        Toast.LENGTH_SHORT).show();

                                // Without this call the pull-to-refresh spinner would keep turning
                                // after a failed request.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                // Volley delivers onResponse and onErrorResponse on the main thread, so those
                // callbacks can touch views directly.
                queue.add(stringRequest);
            }
        });

        // Tiles are built before buttons runs, although neither step depends on the other.
        parseJSON(RSP);
        // buttons also reads width, which was set further up in this method.
        buttons();

    }

    /**
     * Swaps in new data by starting a fresh MainActivity with feed as its "JSON" extra and
     * finishing this one. This rebuilds every section from scratch instead of removing the old
     * tiles. Any exception is caught and ignored, and in that case the current screen stays as it
     * is.
     */
    private void reloadJSON(String feed){
        try {
            RSP = feed;
            Intent beam2 = new Intent(this, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("JSON", RSP);
            beam2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            beam2.putExtras(bundle);
            startActivity(beam2);
            overridePendingTransition(0, 0);
            // Finishing after startActivity keeps only one home screen on the back stack.
            finish();
        }catch (Exception e){
        }
    }

    /**
     * Fetches the full data set and passes it to reloadJSON only if it looks like a JSON object.
     */
    private void refreshContent() {
        //http request
        final RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, MainActivity.url +
                "officials.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The queue is stopped before the response is handled because this request
                        // is its only job.
                        queue.stop();
                        // Strips a trailing comma that sits before the close of the last array.
                        // Worked example: the ending {"id":"1"},],} becomes {"id":"1"},]} so that
                        // JSONObject can parse it. Only that exact sequence is replaced.
                        feedback = response.replace("},],}","},]}");
                        // The check only looks at the first two characters, {". A body that opens
                        // an object but is cut off later still passes this test and reaches
                        // reloadJSON.
                        if(feedback.startsWith("{\"")){
                            reloadJSON(feedback);
                        }else{
                            Toast.makeText(getBaseContext(), "Could not connect to sever, try again",
                                    Toast.LENGTH_SHORT).show();
                            // Stopping the spinner here matters because in this branch the
                            // activity is not restarted.
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                Toast.makeText(getBaseContext(), "Could not connect to sever, try again",
                        Toast.LENGTH_SHORT).show();

                // This handles the case where the request fails even after the single retry set
                // below.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        //set retry policy, 5 seconds timeout, 1 retry and multiplier 1 (no backoff)
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        queue.add(stringRequest);//add request to queue


    }

    /**
     * The loop bounds 1 to 18 must match the branches in createRow. A number outside that range
     * would reuse the previous body and section.
     */
    public final void parseJSON(String str){
        // The order fixes which section is filled first. Each call parses str again, so a full
        // build parses the JSON 18 times.
        for (int i = 1; i <= 18; i++){
            createRow(str, i);
        }
    }


    /**
     * Fills one category row. The number chooses the container, the JSON key and the horizontal
     * scroller. The method then turns the first five entries of that key's array into tiles and
     * appends them to the container. Entries that are already on screen are not removed, so
     * calling it again for the same number adds duplicates.
     */
    public void createRow(String str, int num){


        // Each branch sets body and section together and hides that row's horizontal scroll bar.
        // With num 5, for example, tiles go to the shopping container and are read from the
        // "shopping" array.
        if (num == 1){
            body = (LinearLayout)findViewById(R.id.hotel);
            section = "hotels";
            HorizontalScrollView buScroll = (HorizontalScrollView) findViewById(R.id.Hotels);
            buScroll.setHorizontalScrollBarEnabled(false);
        }else if(num == 2){
            body = (LinearLayout)findViewById(R.id.heritage);
            section = "heritage";
            HorizontalScrollView buScroll = (HorizontalScrollView) findViewById(R.id.Heritage);
            buScroll.setHorizontalScrollBarEnabled(false);
        }else if(num == 3){
            body = (LinearLayout)findViewById(R.id.fastfood);
            section = "fastfood";
            HorizontalScrollView buScroll = (HorizontalScrollView) findViewById(R.id.Fastfood);
            buScroll.setHorizontalScrollBarEnabled(false);
        }else if(num == 4){
            body = (LinearLayout)findViewById(R.id.beach);
            section = "beach";
            HorizontalScrollView buScroll = (HorizontalScrollView) findViewById(R.id.Beach);
            buScroll.setHorizontalScrollBarEnabled(false);
        }else if(num == 5){
            body = (LinearLayout)findViewById(R.id.shopping);
            section = "shopping";
            HorizontalScrollView buScroll = (HorizontalScrollView) findViewById(R.id.Shopping);
            buScroll.setHorizontalScrollBarEnabled(false);
        }else if(num == 6){
            body = (LinearLayout)findViewById(R.id.cinema);
            section = "cinema";
            HorizontalScrollView buScroll = (HorizontalScrollView) findViewById(R.id.Cinema);
            buScroll.setHorizontalScrollBarEnabled(false);
        }else if(num == 7){
            body = (LinearLayout)findViewById(R.id.zoo);
            section = "zoo";
            HorizontalScrollView buScroll = (HorizontalScrollView) findViewById(R.id.Zoo);
            buScroll.setHorizontalScrollBarEnabled(false);
        }else if(num == 8){
            body = (LinearLayout)findViewById(R.id.night);
            section = "night";
            HorizontalScrollView buScroll = (HorizontalScrollView) findViewById(R.id.Night);
            buScroll.setHorizontalScrollBarEnabled(false);
        }else if(num == 9){
            body = (LinearLayout)findViewById(R.id.top);
            section = "top";
            HorizontalScrollView buScroll = (HorizontalScrollView) findViewById(R.id.Top);
            buScroll.setHorizontalScrollBarEnabled(false);
        }else if(num == 10){
            body = (LinearLayout)findViewById(R.id.transport);
            section = "transport";
            HorizontalScrollView buScroll = (HorizontalScrollView) findViewById(R.id.Transport);
            buScroll.setHorizontalScrollBarEnabled(false);
        }else if(num == 11){
            body = (LinearLayout)findViewById(R.id.hospitals);
            section = "hospitals";
            HorizontalScrollView buScroll = (HorizontalScrollView) findViewById(R.id.Hospitals);
            buScroll.setHorizontalScrollBarEnabled(false);
        }else if(num == 12){
            body = (LinearLayout)findViewById(R.id.financial);
            section = "financial";
            HorizontalScrollView buScroll = (HorizontalScrollView) findViewById(R.id.Financial);
            buScroll.setHorizontalScrollBarEnabled(false);
        }else if(num == 13){
            body = (LinearLayout)findViewById(R.id.academic);
            section = "academic";
            HorizontalScrollView buScroll = (HorizontalScrollView) findViewById(R.id.Academic);
            buScroll.setHorizontalScrollBarEnabled(false);
        }else if(num == 14){
            body = (LinearLayout)findViewById(R.id.government);
            section = "government";
            HorizontalScrollView buScroll = (HorizontalScrollView) findViewById(R.id.Government);
            buScroll.setHorizontalScrollBarEnabled(false);
        }else if(num == 15){
            body = (LinearLayout)findViewById(R.id.worship);
            section = "worship";
            HorizontalScrollView buScroll = (HorizontalScrollView) findViewById(R.id.Worship);
            buScroll.setHorizontalScrollBarEnabled(false);
        }else if(num == 16){
            body = (LinearLayout)findViewById(R.id.entertainment);
            section = "entertainment";
            HorizontalScrollView buScroll = (HorizontalScrollView) findViewById(R.id.Entertainment);
            buScroll.setHorizontalScrollBarEnabled(false);
        }else if(num == 17){
            body = (LinearLayout)findViewById(R.id.powerful);
            section = "powerful";
            HorizontalScrollView buScroll = (HorizontalScrollView) findViewById(R.id.Powerful);
            buScroll.setHorizontalScrollBarEnabled(false);
        }else if(num == 18){
            body = (LinearLayout)findViewById(R.id.events);
            section = "events";
            HorizontalScrollView buScroll = (HorizontalScrollView) findViewById(R.id.Events);
            buScroll.setHorizontalScrollBarEnabled(false);
        }

        // body is dereferenced here with no null check, so each of the 18 container ids must exist
        // in activity_main.
        body.setVerticalScrollBarEnabled(false);

        try {
            // Malformed JSON makes this line throw JSONException, which the catch below prints.
            // That section is then left empty, while the other sections are still attempted.
            JSONObject jsonRootObject = new JSONObject(str);
            // optJSONArray returns null both when the key is missing and when its value is not an
            // array. Either case leaves the row empty.
            JSONArray jsonArray = jsonRootObject.optJSONArray(section);
            if (jsonArray == null) { //assume no JSONArray was found
                //no further code will be executed in this function
                return;
            }
            // The count of five is fixed. If the array has fewer than five entries, getJSONObject
            // throws at the first missing index, so the tiles already added stay on screen and the
            // rest are skipped. Entries beyond the fifth are never shown.
            for (int i = 0; i < 5; i++){
                // An element that is not a JSON object also throws here and ends the loop in the
                // same way.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optString gives an empty string for a missing key, so a tile is never built from
                // a null value.
                final String sid = jsonObject.optString("id");
                String title = jsonObject.optString("title");
                String photo = jsonObject.optString("photo");
                // The photo value is appended to the fixed storage prefix exactly as received,
                // with no encoding.
                String imgurl = "https://storage.googleapis.com/sample-bucket.example/" + photo;
                // Joins id, title and photo into one key for the detail screen. Worked example: id
                // "7", title "Bar Beach" and photo "b.jpg" give "7_Bar Beach_b.jpg". An underscore
                // inside the title would also appear in the key.
                final String psid = sid + "_" + title + "_" + photo;
                //for row text strings, set Appearance and apply text
                label = new TextView(this);
                label.setText(title);
                label.setPadding(0, 1, 1, 3);
                label.setTextColor(Color.rgb(99, 99, 99));
                // The grey background shows until Glide fills the image, and it also stays visible
                // if the load fails.
                thumb = new ImageView(this);
                // The tile uses imagex for width and imagey for height. These are the same numbers
                // Glide is asked to resize to below.
                thumb.setMaxWidth(imagex);
                thumb.setMinimumHeight(imagey);
                thumb.setBackgroundColor(Color.rgb(99, 99, 99));
                //use Glide to load thumbnails
                Glide
                        .with(MainActivity.this)
                        .load(imgurl)
                        .dontAnimate()
                        .override(imagex, imagey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(thumb);
                // Each listener captures its own final psid, so every tile opens its own entry
                // even though the thumb field is reused.
                thumb.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent read = new Intent(MainActivity.this, ReadOfficial.class);
                                read.putExtra("id", psid);
                                startActivity(read);
                            }
                        }
                );
                // Stacks the image above the title. The minimum size keeps the tile the size of a
                // thumbnail before the image arrives.
                iterate = new LinearLayout(this); //iterate row
                iterate.setOrientation(LinearLayout.VERTICAL);
                iterate.setPadding(0, 0, 3, 0);
                iterate.setMinimumWidth(imagex);
                iterate.setMinimumHeight(imagey);
                iterate.addView(thumb);
                iterate.addView(label);
                // Tiles with an empty photo or title are still added but set to GONE, so they take
                // no space and their row keeps fewer visible entries.
                if (photo.isEmpty() || title.isEmpty()) { //if RSP returns empty strings, hide view
                    iterate.setVisibility(View.GONE);
                }
                // Appends to whatever the container already holds, so tiles keep the order of the
                // JSON array.
                body.addView(iterate);

            }
        } catch (JSONException e) {
            // Only the stack trace is printed. The user gets no message about the failure.
            e.printStackTrace();
        }


    }

    /**
     * Wires the 18 category labels and the five bottom-navigation items. Each click starts the
     * target screen with no animation and passes RSP as "JSON". The category labels also pass
     * their number as "MORE", from "1" to "18".
     */
    public void buttons(){

        // Each label lookup is cast to TextView and used straight away, so every id from cat1 to
        // cat18 must be present in the layout.
        TextView Button1 = (TextView) findViewById(R.id.cat1);
        Button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, PopularActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // CLEAR_TOP together with SINGLE_TOP reuses a PopularActivity that is already on
                // the back stack and closes anything above it, instead of stacking a second copy.
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                bnm.putString("MORE", "1");
                mnx.putExtras(bnm);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        TextView Button2 = (TextView) findViewById(R.id.cat2);
        Button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, PopularActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                bnm.putString("MORE", "2");
                mnx.putExtras(bnm);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        TextView Button3 = (TextView) findViewById(R.id.cat3);
        Button3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, PopularActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                bnm.putString("MORE", "3");
                mnx.putExtras(bnm);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        TextView Button4 = (TextView) findViewById(R.id.cat4);
        Button4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, PopularActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                bnm.putString("MORE", "4");
                mnx.putExtras(bnm);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        TextView Button5 = (TextView) findViewById(R.id.cat5);
        Button5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, PopularActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                bnm.putString("MORE", "5");
                mnx.putExtras(bnm);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        TextView Button6 = (TextView) findViewById(R.id.cat6);
        Button6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, PopularActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                bnm.putString("MORE", "6");
                mnx.putExtras(bnm);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        TextView Button7 = (TextView) findViewById(R.id.cat7);
        Button7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, PopularActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                bnm.putString("MORE", "7");
                mnx.putExtras(bnm);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        TextView Button8 = (TextView) findViewById(R.id.cat8);
        Button8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, PopularActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                bnm.putString("MORE", "8");
                mnx.putExtras(bnm);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        TextView Button9 = (TextView) findViewById(R.id.cat9);
        Button9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, PopularActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                bnm.putString("MORE", "9");
                mnx.putExtras(bnm);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        TextView Button10 = (TextView) findViewById(R.id.cat10);
        Button10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, PopularActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                bnm.putString("MORE", "10");
                mnx.putExtras(bnm);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        TextView Button11 = (TextView) findViewById(R.id.cat11);
        Button11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, PopularActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                bnm.putString("MORE", "11");
                mnx.putExtras(bnm);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        TextView Button12 = (TextView) findViewById(R.id.cat12);
        Button12.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, PopularActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                bnm.putString("MORE", "12");
                mnx.putExtras(bnm);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        TextView Button13 = (TextView) findViewById(R.id.cat13);
        Button13.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, PopularActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                bnm.putString("MORE", "13");
                mnx.putExtras(bnm);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        TextView Button14 = (TextView) findViewById(R.id.cat14);
        Button14.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, PopularActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                bnm.putString("MORE", "14");
                mnx.putExtras(bnm);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        TextView Button15 = (TextView) findViewById(R.id.cat15);
        Button15.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, PopularActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                bnm.putString("MORE", "15");
                mnx.putExtras(bnm);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        TextView Button16 = (TextView) findViewById(R.id.cat16);
        Button16.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, PopularActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                bnm.putString("MORE", "16");
                mnx.putExtras(bnm);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        TextView Button17 = (TextView) findViewById(R.id.cat17);
        Button17.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, PopularActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                bnm.putString("MORE", "17");
                mnx.putExtras(bnm);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        TextView Button18 = (TextView) findViewById(R.id.cat18);
        Button18.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, PopularActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                bnm.putString("MORE", "18");
                mnx.putExtras(bnm);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });

        //set width for navigation buttons at the bottom
        int navBtnWdth = (width * 20) / 100;
        // Gives each of the five navigation items 20 percent of the screen width. On a 1080-pixel
        // screen, for example, each item is at least 216 pixels wide, and the five together fill
        // the width.
        LinearLayout cmdHome = (LinearLayout)findViewById(R.id.HOME);
        LinearLayout cmdPopular = (LinearLayout)findViewById(R.id.POPULAR);
        LinearLayout cmdExplore = (LinearLayout)findViewById(R.id.EXPLORE);
        LinearLayout cmdSearch = (LinearLayout)findViewById(R.id.SEARCH);
        LinearLayout cmdAccount = (LinearLayout)findViewById(R.id.ACCOUNT);
        cmdHome.setMinimumWidth(navBtnWdth);
        cmdPopular.setMinimumWidth(navBtnWdth);
        cmdExplore.setMinimumWidth(navBtnWdth);
        cmdSearch.setMinimumWidth(navBtnWdth);
        cmdAccount.setMinimumWidth(navBtnWdth);

        // Swaps in the home icon to mark this screen as the current one in the navigation bar.
        ImageView Home = (ImageView)findViewById(R.id.home);
        Home.setImageResource(R.drawable.aic_home_black_24dp);


        // Restarts this screen with the very intent that launched it, so the original "JSON" extra
        // is used. Data loaded by a refresh only comes back if that intent was the one built in
        // reloadJSON.
        cmdHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent inp = getIntent();
                startActivity(inp);
                overridePendingTransition(0, 0);
            }
        });
        cmdPopular.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent mnx = new Intent(MainActivity.this, PopularActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                // An empty "MORE" value, unlike the "1" to "18" sent by the category labels, opens
                // PopularActivity with no category chosen.
                bnm.putString("MORE", "");
                mnx.putExtras(bnm);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        // Passes only the JSON, with no "MORE" value, and reuses an ExploreActivity already on the
        // stack.
        cmdExplore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, ExploreActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                mnx.putExtras(bnm);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        // Uses the same pattern as Explore, handing the current JSON to SearchActivity.
        cmdSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, SearchActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                mnx.putExtras(bnm);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
        // AccountActivity also receives the JSON, which keeps every screen reached from here on
        // the same data.
        cmdAccount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mnx = new Intent(MainActivity.this, AccountActivity.class);
                mnx.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle bnm = new Bundle();
                bnm.putString("JSON", RSP);
                mnx.putExtras(bnm);
                mnx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mnx);
                overridePendingTransition(0, 0);
            }
        });
    }

}
