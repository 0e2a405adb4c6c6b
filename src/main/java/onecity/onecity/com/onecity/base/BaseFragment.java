/*
 * Gives fragments a common setup sequence and helpers for adding, showing, hiding and swapping
 * fragments. onCreateView captures the host BaseActivity and the fragment manager, inflates the
 * layout id from setRootView, then calls initViews, initDatas and init in that order. Every
 * transaction helper goes through mFragmentManager, so they work only after onCreateView has run,
 * and each commits its own separate transaction.
 */
package onecity.onecity.com.onecity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.util.Utils;

public abstract class BaseFragment extends Fragment {
    public String mTag = "";

    public FragmentManager mFragmentManager;

    public BaseActivity mActivitySelf;
    public BaseFragment mFragSelf;

    public abstract int setRootView();

    public abstract void initViews(Bundle savedInstanceState, View view);

    public abstract void initDatas();

    public View mRootView;

    public BaseFragment() {
        //为了确保传递过来的都是类名，使用了getClass().getSimpleName()
        this.mTag = getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mFragSelf = this;
        // The cast requires the host activity to extend BaseActivity; any other host throws
        // ClassCastException here.
        mActivitySelf = (BaseActivity) getActivity();
        mFragmentManager = getFragmentManager();
        mRootView = inflater.inflate(setRootView(), container, false);
        initViews(savedInstanceState, mRootView);
        initDatas();
        init();
        return mRootView;
    }

    public abstract void init();

    /**
     * 携带Bundle跳转到另一个Activity
     */
    public void goToActivity(Class desActivity, Bundle data) {
        Intent intent = new Intent(mActivitySelf, desActivity);
        if (data != null) {
            // The whole Bundle travels as one extra keyed data, so the target activity must read
            // it back under that key.
            intent.putExtra("data", data);
        }
        startActivity(intent);
    }

    /**
     * 跳转到另一个Activity
     */
    public void goToActivity(Class desActivity) {
        // Clicks that Utils judges too fast are dropped; the two-argument overload does no such
        // check.
        if (!Utils.getInstance(mActivitySelf).isFastCilck()) {
            goToActivity(desActivity, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows fragment in the wise_fragment_equipment_type_choice container and hides the other
     * added entries of fragments. Example: with A and B added and C new, calling with C adds C,
     * then hides A and B.
     */
    public void changeFragShow(Fragment fragment, Fragment[] fragments){
        System.out.println("----------fd----------");
        if (fragment == null)
            return;

        // getFragmentManager is already non-null while an add of this fragment is still pending.
        if(fragment.isAdded() || fragment.getFragmentManager() != null){
            showFrag(fragment);
            System.out.println("-----------dcd-----------");
        }else {
            System.out.println("-----------810-------------");
            addFrag(R.id.wise_fragment_equipment_type_choice,fragment);
        }
        for(Fragment item : fragments){
            if(item.isAdded() && fragment != item){
                hideFrag(item);
            }
        }
    }


    public void addFrag(int id, Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The tag is the host fragment's class name, not the added fragment's, so every fragment
        // added from one host gets the same tag.
        transaction.add(id, fragment, getClass().getSimpleName());
        System.out.println("-------sdfjsdlkfjsdklfjsd 0-----------");
        transaction.commit();
    }

    public void reomveFrag(Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }

    public void replaceFrag(int id, Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(id, fragment, getClass().getSimpleName());
        transaction.commit();
    }

    public void hideFrag(Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.hide(fragment);
        transaction.commit();
    }

    public void showFrag(Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.show(fragment);
        transaction.commit();
        System.out.println("-------149------");
    }

    public void showToast(final String mss) {
        // Posts to the host activity's UI thread so background callers can show the message.
        mActivitySelf.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivitySelf, mss, Toast.LENGTH_SHORT).show();
            }

        });
    }

}
