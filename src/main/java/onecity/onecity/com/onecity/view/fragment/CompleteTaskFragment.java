/*
 * Supplies the complete_task_fragment layout to BaseFragment and leaves the view, data and
 * listener hooks empty, so the screen shows the layout as inflated.
 */
package onecity.onecity.com.onecity.view.fragment;

import android.os.Bundle;
import android.view.View;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseFragment;

public class CompleteTaskFragment extends BaseFragment {

    @Override
    public void initViews(Bundle savedInstanceState, View mRootView) {

    }

    @Override
    public void initDatas() {

    }

    @Override
    public void init() {

    }

    @Override
    public int setRootView() {
        return R.layout.complete_task_fragment;
    }
}
