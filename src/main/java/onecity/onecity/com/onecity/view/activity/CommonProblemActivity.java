/*
 * Shows a help page in a WebView under a HeadBar whose back action closes the screen. The base
 * class takes the layout from getRootView and then calls init, which finds the views before wiring
 * the back listener.
 */
package onecity.onecity.com.onecity.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.view.widget.HeadBar;

public class CommonProblemActivity extends BaseActivity {
    WebView web_problem;
    int i=0;
    String url;
    HeadBar head;
    @Override
    public View getRootView() {
        View view=View.inflate(CommonProblemActivity.this,R.layout.commonproble_activity,null);

        return view;
    }

    @Override
    protected void init() {
        initView();
        initEvent();

    }

    private void initView() {
        head = (HeadBar) findViewById(R.id.commoonproblem_headbar);
        web_problem = (WebView) findViewById(R.id.web_problem);
        // The address is a fixed non-empty literal, so the empty check always passes and the page
        // loads as soon as the view is found.
        url = "http://app.example/test/test.html";
        if (!TextUtils.isEmpty(url)) {
            web_problem.loadUrl(url);

        }

    }
    private void initEvent() {
        head.setBackListenr(new HeadBar.HeadBarBackListener() {
            @Override
            public void clickBack() {
                finish();
            }
        });
    }

}
