/*
 * Shows a web page inside the app in a WebView, using the URL, title and user id passed in the
 * launching Intent. onCreate wires the close and refresh buttons, turns on scripting and storage,
 * sets a fixed user agent, and installs clients that show the progress bar while a page loads. It
 * then builds the final URL and loads it with two extra request headers. Back presses step back
 * through the WebView history before leaving the activity.
 */
package ru.jalvenia.clientbank.ui.browser;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import ru.jalvenia.clientbank.R;

public class RoPayInAppBrowserActivity extends AppCompatActivity {

    /**
     * Replaces the WebView's default user agent outright, so every request from this WebView sends
     * this string instead of a browser identifier.
     */
    private static final String APP_USER_AGENT = "RoPayClientApp/1.0.22 (Android; Mobile) RoPaySecureInAppBrowser";
    private WebView webView;
    private ProgressBar progressBar;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_browser);

        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);
        tvTitle = findViewById(R.id.tv_browser_title);

        // Either extra may be absent: a null or empty title leaves the layout's own title text,
        // and a null or empty URL falls back to the default page below.
        String targetUrl = getIntent().getStringExtra("target_url");
        String title = getIntent().getStringExtra("title");

        // Get user_id from Intent
        int userId = getIntent().getIntExtra("user_id", 0);

        if (title != null && !title.isEmpty()) {
            tvTitle.setText(title);
        }

        findViewById(R.id.btn_browser_close).setOnClickListener(v -> finish());
        // Reloads whatever page the WebView currently shows, which may differ from the first URL
        // after in-page navigation.
        findViewById(R.id.btn_browser_refresh).setOnClickListener(v -> webView.reload());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setUserAgentString(APP_USER_AGENT);

        // Improve scaling
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100; below 100 the bar is shown and updated, and at 100
                // it is hidden, as onPageFinished also does, so whichever fires first hides it.
                if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        // Fall back to the default page and ensure a scheme
        String urlToLoad = targetUrl != null && !targetUrl.isEmpty() ? targetUrl : "https://app.bankportal.example";
        if (!urlToLoad.startsWith("http://") && !urlToLoad.startsWith("https://")) {
            urlToLoad = "https://" + urlToLoad;
        }

        // Append query parameters
        Uri uri = Uri.parse(urlToLoad);
        // buildUpon keeps any existing query and appendQueryParameter adds after it, encoding
        // values; a page with query a=1 and user 42 ends up with ?a=1&ropay_inapp=1&uid=42.
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("ropay_inapp", "1");
        // Zero is the default when the extra is missing, so zero or a negative id adds no uid
        // parameter.
        if (userId > 0) {
            builder.appendQueryParameter("uid", String.valueOf(userId));
        }

        // Load with custom headers
        Map<String, String> headers = new HashMap<>();
        // These headers are sent with this one loadUrl request; pages the user opens from links
        // afterwards are loaded without this map.
        headers.put("X-RoPay-App", "true");
        headers.put("X-RoPay-Version", "1.0.22");

        webView.loadUrl(builder.build().toString(), headers);
    }

    @Override
    public void onBackPressed() {
        // Hardware back first walks the page history, and only finishes the activity when there is
        // nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
