/*
 * Supplies shared lifecycle handling for activities: it keeps YApplication's activity list in step
 * with creation and destruction, and hands activity results down to every fragment in the support
 * fragment manager, nested child fragments included. Subclasses provide the content view through
 * getRootView and their setup through init. showToast lets any thread show a short message.
 */
package onecity.onecity.com.onecity.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import onecity.onecity.com.onecity.YApplication;

/**
 * Base for activities. On create it registers with YApplication, sets the view from getRootView,
 * runs init, then loads the native libraries. On destroy it leaves YApplication.
 */
public abstract class BaseActivity extends AppCompatActivity {

    //----------------------------抽象方法-------------------
    //必须重写的方法
    protected abstract void init();

    public abstract View getRootView();

    //*****************************************************************************************************

    //***************************************具体实现************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //把加入到activity堆栈进行管理

        ((YApplication) getApplication()).addActivity(this);

        // getRootView runs before init, so a subclass must build its view without relying on
        // anything that init sets up.
        setContentView(getRootView());

        init();
        // The native libraries load only after init returns, so code in init that needs them runs
        // before they are present.
        loadLib();

    }


    /**
     * 加载so库
     */
    private void loadLib() {

        // Catching Throwable also covers UnsatisfiedLinkError, which is not an Exception; a
        // library that fails to load is only logged and the activity keeps running.
        try {
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("speex");
        } catch (Throwable e) {
            String s = "加载语音库异常 ：";
            Log.d("zzzzz", s + e.toString());
        }

    }

    @Override
    protected void onDestroy() {
        ((YApplication) getApplication()).removeActivity(this);
        super.onDestroy();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();
        //获取所有的fragment
        if (fm != null && fm.getFragments() != null) {
            // Each top-level fragment receives the result whatever its request code; null slots
            // are logged with the request code in hex and skipped.
            for (int i = 0; i < fm.getFragments().size(); i++) {
                Fragment fragment = fm.getFragments().get(i);
                if (fragment == null) {
                    Log.w("AAA", "Activity result no fragment exists for index: 0x"
                            + Integer.toHexString(requestCode));
                } else {
                    handleResult(fragment, requestCode, resultCode, data);
                }
            }
        }
    }

    /*
     * 递归调用，先请求父类再请求子类，层层向下
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // The parent gets the result before its children, and the recursion repeats this at every
        // depth of nesting.
        fragment.onActivityResult(requestCode, resultCode, data);
        Log.e("AAA", "MyBaseFragmentActivity");
        List<Fragment> childFragment = fragment.getChildFragmentManager().getFragments();
        if (childFragment != null) {
            for (Fragment frag : childFragment) {
                if (frag != null) {
                    handleResult(frag, requestCode, resultCode, data);
                }
            }
        }
        if (childFragment == null) {
            Log.e("AAA", "MyBaseFragmentActivity1111");
        }
    }

    public void showToast(final String msg) {
        // Posting to the UI thread lets background threads call this, since the Toast is created
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
