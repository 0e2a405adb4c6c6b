package onecity.onecity.com.onecity.view.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.view.widget.HeadBar;

/**
 * 企业官网: opened from the web row of AboutOurActivity. Shows the site in a WebView; links stay
 * inside it. The back arrow in the head bar closes the screen.
 */
public class WebActivity extends BaseActivity {
    private static final String URL = "http://app.example/";
    HeadBar head;
    WebView webView;

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.activity_web, null);
    }

    @Override
    protected void init() {
        head = (HeadBar) findViewById(R.id.web_headbar);
        webView = (WebView) findViewById(R.id.web_webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(URL);
        head.setBackListenr(new HeadBar.HeadBarBackListener() {
            @Override
            public void clickBack() {
                finish();
            }
        });
    }
}
