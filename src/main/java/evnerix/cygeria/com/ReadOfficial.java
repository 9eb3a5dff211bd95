/*
 * Shows one official's detail screen: the "id" extra is split on underscores into an id, a title
 * and a photo name. These drive a header image loaded by Glide, a title WebView and a Volley
 * request for the body. onCreate stacks the photo holder, the title and a spinner WebView into
 * body, then loadbody fetches JSON from officials.php. On success the JSON fields become an HTML
 * WebView that takes the spinner's place; on failure a tappable WebView appears instead, and
 * either path then appends the comments WebView from facebook_comment. Swipe-to-refresh calls a
 * reload endpoint, then refreshContent drops the cached response and relaunches this activity with
 * the same extra.
 */
package evnerix.cygeria.com;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

import org.json.JSONObject;

public class ReadOfficial extends AppCompatActivity {
    /**
     * Base of every server request; url adds the app path, and both officials.php requests are
     * formed by appending to it.
     */
    public static final String domain = "http://203.0.113.10";
    public static final String url = domain + "/app.portal.example/";
    /** The loading spinner page, shown while a page loads. */
    static final String LOADER = "<html><body><style>\n" +
            ".loader {border: 10px solid #f3f3f3; border-radius: 50%; border-top: 10px solid #3498db; width: 60px; height: 60px; -webkit-animation: spin 2s linear infinite;  animation: spin 2s linear infinite;}\n" +
            "@-webkit-keyframes spin {  0% { -webkit-transform: rotate(0deg); }  100% { -webkit-transform: rotate(360deg); } }\n" +
            "@keyframes spin {  0% { transform: rotate(0deg); } 100% { transform: rotate(360deg); }}\n" +
            "</style>\n" +
            "<div align=\"center\" style=\"margin-top: 50px;\">\n" +
            "<div class=\"loader\"></div>\n" +
            "</div></body></html>";
    /**
     * Created in onCreate but added to body only on loadbody's success path; the error path
     * removes it, which changes nothing if it was never added.
     */
    public WebView content;
    /**
     * Sits below the title until loadbody's request answers; both response paths remove it.
     */
    public WebView spinner;
    /**
     * Static, like most fields here, so every instance of this activity shares and overwrites it.
     */
    private static String officialUrl;
    /**
     * Raw "id" extra, kept so refreshContent can relaunch with exactly the same value.
     */
    public static String param;
    /**
     * Parts are taken by position as id_title_photo, e.g. "12_Mayor_a.jpg" gives aid "12", title
     * "Mayor", photo "a.jpg"; fewer than three parts makes the indexing below throw.
     */
    public static String[] args;
    public static String aid;
    private static String internetUrl;
    public static String photo;
    /**
     * Screen width in pixels; imagey is half of it, e.g. 1080 gives 540, so the photo holder
     * reserves a 2:1 area.
     */
    public static int imagex;
    public static int imagey;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set in loadbody from the officials request so refreshContent can evict exactly that cached
     * response.
     */
    private static String cacheKey;
    /**
     * Starts as the title part of the extra and is then replaced by the full HTML page built
     * around it.
     */
    public static String title;
    /**
     * Holds the JSON "text" field, then the complete HTML document built from it in loadbody.
     */
    public static String text;
    public LinearLayout body;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_read_official);
        // Pressing the up arrow goes to onSupportNavigateUp, which finishes; the bar title stays
        // empty because the title is rendered in a WebView below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        body = (LinearLayout) findViewById(R.id.layout);
        body.setVerticalScrollBarEnabled(false);

        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);

        Intent intent = getIntent();
        // Requires the "id" extra; without it param is null and split throws.
        param = intent.getStringExtra("id");
        args = param.split("_");
        aid = args[0];
        title = args[1];
        photo = args[2];

        // Parsing and re-printing aid normalises it, e.g. "007" becomes 7; a non-numeric id throws
        // NumberFormatException.
        officialUrl = url + "officials.php?id=" + Integer.parseInt(aid);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        imagex = size.x;
        imagey = imagex / 2;

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        // The reload response body is ignored: any success leads to refreshContent, while an error
        // only stops the refresh indicator so the user can pull again.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A fresh queue per pull, stopped in both callbacks once its single
                        // request is answered.
                        final RequestQueue queue = Volley.newRequestQueue(ReadOfficial.this);
                        String reloadUrl = url + "officials.php?reld=true";
                        StringRequest stringRequest = new StringRequest(
                                Request.Method.GET, reloadUrl,
                                new Response.Listener<String>() {

                                    @Override
                                    public void onResponse(String response) {
                                        queue.stop();
                                        refreshContent();
                                    }

                                },
                                new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        queue.stop();
                                        Toast.makeText(getBaseContext(), "Could not connect to sever, try again", Toast.LENGTH_SHORT).show();
                                        mSwipeRefreshLayout.setRefreshing(false);

                                    }
                                }

                        );
                        queue.add(stringRequest);
                    }
                }
        );


        content = new WebView(this);
        // The grey background shows while Glide loads, or stays if the photo never loads.
        final ImageView img = new ImageView(this);
        img.setBackgroundColor(Color.rgb(99, 99, 99));

        internetUrl = "https://storage.googleapis.com/sample-bucket.example/" + photo;

        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, and
        // dontAnimate skips Glide's fade-in.
        Glide.with(this).load(internetUrl).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
        LinearLayout holder = new LinearLayout(this);
        holder.setOrientation(LinearLayout.VERTICAL);

        // Minimum size keeps the 2:1 space reserved before the image arrives, so later views do
        // not jump.
        holder.setMinimumWidth(imagex);
        holder.setMinimumHeight(imagey);
        holder.addView(img);
        body.addView(holder);

        WebView mWebView = new WebView(this);
        // The title text is inserted into the markup unescaped, so any HTML in it is rendered.
        title = ("<html><style>body{-webkit-animation: fadein 0s; -moz-animation: fadein 0s; -ms-animation: fadein 0s; -o-animation: fadein 0s; animation: fadein 0s; }@keyframes fadein {from { opacity: 0; }to   { opacity: 1; }} @-moz-keyframes fadein { from { opacity: 0; } to   { opacity: 1; } } @-webkit-keyframes fadein {  from { opacity: 0; } to   { opacity: 1; } } @-ms-keyframes fadein { from { opacity: 0; }  to   { opacity: 1; } } @-o-keyframes fadein { from { opacity: 0; } to   { opacity: 1; } }</style><body style=\"margin: 0px; padding: 2px;  color: rgb(180,180,180); -webkit-animation: fadein 2s; -moz-animation: fadein 2s; -ms-animation: fadein 2s; -o-animation: fadein 2s; animation: fadein 2s;  \"><h2 style='margin: 0px; padding: 0px; color: #333 !important; font-weight: normal;'>" + title + "</h2></body></html>");
        mWebView.loadDataWithBaseURL(null, title, "text/html", "utf-8", null);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        body.addView(mWebView);

        // The spinner is added last; loadbody adds content after it and then removes it, so
        // content ends up in the spinner's position.
        spinner = new WebView(this);
        spinner.loadDataWithBaseURL(null, LOADER, "text/html", "utf-8", null);
        spinner.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        spinner.setVerticalScrollBarEnabled(false);
        spinner.setHorizontalScrollBarEnabled(false);
        body.addView(spinner);

        // Must follow adding the spinner, since both response callbacks remove it from body.
        loadbody();

    }
    /**
     * Removes and fully expires the cache entry under cacheKey so the relaunched screen cannot be
     * served the old response, then restarts this activity. finish keeps the back stack from
     * growing; any exception is swallowed and the current screen stays.
     */
    private void refreshContent(){
        try {
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.getCache().remove(cacheKey);
            queue.getCache().invalidate(cacheKey, true);
            queue.stop();
            Intent intent = new Intent(this, ReadOfficial.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            Bundle bundle = new Bundle();
            bundle.putString("id", param);
            intent.putExtras(bundle);
            // Zero resources suppress the transition animation, matching
            // FLAG_ACTIVITY_NO_ANIMATION on the intent.
            overridePendingTransition(0, 0);
            startActivity(intent);
            finish();
        } catch (Exception e){
        }
    }

    /**
     * Fetches the official's JSON from officialUrl and builds the body HTML from "headers", "text"
     * and "synd". It swaps that HTML in for the spinner and then appends the comments block.
     */
    public void loadbody(){

        final RequestQueue queue = Volley.newRequestQueue(this);
        queue.cancelAll(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, officialUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                    // Each call builds its own queue, so it is stopped once this one response is
                    // handled.
                    queue.stop();
                    try {
                        // Malformed JSON falls to the catch below; optString returns "" for
                        // missing keys, so absent fields render as empty.
                        JSONObject obj = new JSONObject(response);

                        String synd = obj.optString("synd");

                           // Only a snippet longer than one character is changed: a spinner block
                           // is inserted before each closing anchor tag, and a loader script is
                           // appended. That script adds the widgets script once, skipping it when
                           // an element with its id already exists.
                           if (synd.length() > 1) {
                                synd = synd.replace("</a>", "<style>.loader {border: 10px solid #f3f3f3; border-radius: 50%; border-top: 10px solid #3498db; width: 60px; height: 60px; -webkit-animation: spin 2s linear infinite;  animation: spin 2s linear infinite;}\n" +
                                        "@-webkit-keyframes spin {  0% { -webkit-transform: rotate(0deg); }  100% { -webkit-transform: rotate(360deg); } }" +
                                        "@keyframes spin {  0% { transform: rotate(0deg); } 100% { transform: rotate(360deg); }}</style>" +
                                        "<div align=\"center\" style=\"margin-top: 50px;\">" +
                                        "<div class=\"loader\"></div>" +
                                        "</div>" + "</a>") +
                                        "<script>!function(d,s,id){var js,fjs=d.getElementsByTagName(s)[0],p=/^http:/.test(d.location)?'http':'https';if(!d.getElementById(id)){js=d.createElement(s);js.id=id;js.src=p+\"://platform.twitter.com/widgets.js\";fjs.parentNode.insertBefore(js,fjs);}}(document,\"script\",\"twitter-wjs\");</script>";
                            }


                        String header = obj.optString("headers");

                        text = obj.optString("text");

                        // Order in the page is header, then justified text, then the snippet; all
                        // three are inserted as raw HTML.
                        text = ("<html><style>ul, li{text-align: left: important; color: #333;}img{border: 0px; max-height: 700px;} ul, ol, li {margin: 1px;} h3{padding-bottom: 0px; margin-bottom: 0px !important;} body {line-height: 1.5; color: rgb(180,180,180); padding-bottom: 5px; -webkit-animation: fadein 2s; -moz-animation: fadein 2s; -ms-animation: fadein 2s; -o-animation: fadein 2s; animation: fadein 2s; } @keyframes fadein {from { opacity: 0; }to   { opacity: 1; }} @-moz-keyframes fadein { from { opacity: 0; } to   { opacity: 1; } } @-webkit-keyframes fadein {  from { opacity: 0; } to   { opacity: 1; } } @-ms-keyframes fadein { from { opacity: 0; }  to   { opacity: 1; } } @-o-keyframes fadein { from { opacity: 0; } to   { opacity: 1; }}</style><body>" + header + "<div style='text-align: justify !important; color: #333 !important; font-weight: normal'>" + text + "</div>" + synd + "</body></html>");

                        content.setVisibility(View.VISIBLE);
                        content.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
                        content.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        ));

                        content.setVerticalScrollBarEnabled(false);
                        content.setHorizontalScrollBarEnabled(false);

                        // JavaScript must be on for the appended loader script to run.
                        content.setWebChromeClient(new WebChromeClient());
                        WebSettings webSettings = content.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setSupportMultipleWindows(false);

                        // Adding before removing leaves content at the bottom of body, where the
                        // comments WebView is then appended.
                        body.addView(content);
                        body.removeView(spinner);
                        facebook_comment();

                    } catch (Exception e) {
                        // On a parse or build failure the spinner stays in place and no comments
                        // block is added.
                        Toast.makeText(getBaseContext(), "Could not connect to sever, try again", Toast.LENGTH_SHORT).show();
                        }
                    }

                    },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        // Clears both placeholder views before showing the tappable view in their
                        // place.
                        body.removeView(content);
                        body.removeView(spinner);

                        WebView error_message = new WebView(getApplicationContext());
                        String errorMsg = "<style>.loader {border: 10px solid #f3f3f3; border-radius: 50%; border-top: 10px solid #3498db; width: 60px; height: 60px; -webkit-animation: spin 2s linear infinite;  animation: spin 2s linear infinite;}@-webkit-keyframes spin {  0% { -webkit-transform: rotate(0deg); }  100% { -webkit-transform: rotate(360deg); } }@keyframes spin {  0% { transform: rotate(0deg); } 100% { transform: rotate(360deg); }}</style><div align=\"center\" style=\"margin-top: 50px;\"><div class=\"loader\"></div></div>";
                        error_message.loadDataWithBaseURL(null, errorMsg, "text/html", "utf-8", null);
                        error_message.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        ));

                        error_message.setVerticalScrollBarEnabled(false);
                        error_message.setHorizontalScrollBarEnabled(false);

                        body.addView(error_message);

                        Toast.makeText(getBaseContext(), "Could not connect to sever, try again", Toast.LENGTH_SHORT).show();

                        // A click on this view calls refreshContent, which relaunches the screen
                        // and retries the request.
                        error_message.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                refreshContent();
                            }
                        });


                        // Comments are appended on the failure path too, below the error view.
                        facebook_comment();

                    }
                }
        );

        stringRequest.setTag("ReadOfficial");
        // For this GET request the key is derived from officialUrl, so it names the cached
        // officials response.
        cacheKey = stringRequest.getCacheKey();
        // 5000 ms timeout, one retry, multiplier 1: the retry's timeout becomes 5000 + 5000 × 1 =
        // 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,1,1f));
        queue.add(stringRequest);

    }

    /**
     * Builds a page whose script loads the comments SDK and renders a comments box keyed by a
     * data-href containing aid, so each official gets a separate thread. The box is appended to
     * the end of body.
     */
    public void facebook_comment() {
        String mycomment = "<html><body><div id=\"fb-root\"></div><script>(function(d, s, id) {  var js, fjs = d.getElementsByTagName(s)[0];  if (d.getElementById(id)) return;  js = d.createElement(s); js.id = id;  js.src = \"//connect.facebook.net/en_US/sdk.js#xfbml=1&version=v2.8&appId=YOUR_FACEBOOK_APP_ID\";  fjs.parentNode.insertBefore(js, fjs);}(document, 'script', 'facebook-jssdk'));</script><div class=\"fb-comments\" data-href=\"www.portal.example/dummy?id=" + aid + "\" data-width=\"100%\" data-numposts=\"10\" data-colorscheme=\"light\"></div></body></html>";
        WebView comments = new WebView(this);

        comments.setWebChromeClient(new WebChromeClient());

        // On API 21 and above the page may mix HTTP and HTTPS resources, and cookies from the
        // widget's own domain are accepted inside this WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            comments.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); //INSECURE CONTENT

            CookieManager.getInstance().setAcceptThirdPartyCookies(comments, true);
        }

        comments.getSettings().setJavaScriptEnabled(true);
        // The base URL gives the page an http origin, so the protocol-relative script src resolves
        // to an http address.
        comments.loadDataWithBaseURL("http://portal.example", mycomment, "text/html", "utf-8", null);
        comments.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        comments.setVerticalScrollBarEnabled(false);
        comments.setHorizontalScrollBarEnabled(false);
        comments.setClickable(false);

        body.addView(comments);

    }
    /**
     * The home item acts like back; chat opens Livechat and then, after the break, still falls
     * through to the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.home:
                onBackPressed();
                return true;

            case R.id.chat:
                Intent chat = new Intent(this, Livechat.class);
                startActivity(chat);
                break;

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
