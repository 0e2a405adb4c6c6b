/*
 * Supplies a ViewPager with the fragments and tab titles it was given, pairing titles[i] with the
 * fragment at the same index. The page count comes from titles.length.
 */
package onecity.onecity.com.onecity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import onecity.onecity.com.onecity.base.BaseFragment;

public class TaskFgAdapter extends FragmentPagerAdapter {
    private String[] titles;
    BaseFragment[] fragments;
    public TaskFgAdapter(FragmentManager fm, String[] titles,BaseFragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // Positions 0 to 2 return the fragment at the same index, and any other position falls
        // back to fragments[0]. The fragments array needs an entry for each of the first three
        // pages that titles creates.
        switch (position) {
            case 0:
                fragment = fragments[0];
                break;
            case 1:
                fragment = fragments[1];
             break;
            case 2:
                fragment = fragments[2];
            break;
            default:
                fragment=fragments[0];
            break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
