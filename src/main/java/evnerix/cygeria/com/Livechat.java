package evnerix.cygeria.com;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class Livechat extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livechat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Live Chat");

        final WebView spinner = (WebView) findViewById(R.id.spinner);
        spinner.loadDataWithBaseURL(null, ReadOfficial.LOADER, "text/html", "utf-8", null);

        //the chat page stays hidden behind the loader until it has loaded
        final WebView chat = (WebView) findViewById(R.id.chat);
        chat.setVisibility(View.INVISIBLE);
        WebSettings webSettings = chat.getSettings();
        webSettings.setJavaScriptEnabled(true);
        chat.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                spinner.setVisibility(View.GONE);
                chat.setVisibility(View.VISIBLE);
            }
        });
        chat.loadUrl(ReadOfficial.url + "livechat.php");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
