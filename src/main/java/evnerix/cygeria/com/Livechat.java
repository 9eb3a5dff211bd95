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
        String spin = "<html><body><style>\n" +
                ".loader {border: 10px solid #f3f3f3; border-radius: 50%; border-top: 10px solid #3498db; width: 60px; height: 60px; -webkit-animation: spin 2s linear infinite;  animation: spin 2s linear infinite;}\n" +
                "@-webkit-keyframes spin {  0% { -webkit-transform: rotate(0deg); }  100% { -webkit-transform: rotate(360deg); } }\n" +
                "@keyframes spin {  0% { transform: rotate(0deg); } 100% { transform: rotate(360deg); }}\n" +
                "</style>\n" +
                "<div align=\"center\" style=\"margin-top: 50px;\">\n" +
                "<div class=\"loader\"></div>\n" +
                "</div></body></html>";
        spinner.loadDataWithBaseURL(null, spin, "text/html", "utf-8", null);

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
