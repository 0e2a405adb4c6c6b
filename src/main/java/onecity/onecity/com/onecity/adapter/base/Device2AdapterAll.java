/*
 * Describes an expandable list whose group titles come from mFather and whose child counts come
 * from four separate lists. The constructor keeps all five lists by reference, so getGroupCount
 * and getChildrenCount reflect later changes to those lists.
 */
package onecity.onecity.com.onecity.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import onecity.onecity.com.onecity.TransitAdapter;

public class Device2AdapterAll extends TransitAdapter {
    private Context mContext;
    public List<String> mYgList;
    public List<String> mHwList;
    public List<String> mLandLightList;
    public List<String> mFather;

    public List<String> mFdList;


    /**
     * The parameter order differs from the field order: mFather comes second, ahead of mYgList,
     * mHwList, mLandLightList and mFdList, and callers must pass the lists in exactly that order.
     */
    public Device2AdapterAll(Context context, List mFather, List mYgList, List mHwList, List mLandLightList, List mFdList) {
        this.mContext = context;
        this.mYgList = mYgList;
        this.mHwList = mHwList;
        this.mLandLightList = mLandLightList;
        this.mFather = mFather;
        this.mFdList = mFdList;

    }

    @Override
    public int getGroupCount() {
        return mFather.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 maps to mFdList, 1 to mYgList, 2 to mHwList, and every other position to
        // mLandLightList; for example, with five titles in mFather, groups 3 and 4 both report
        // mLandLightList's size.
        if (groupPosition == 0) {
            return mFdList.size();
        } else if (groupPosition == 1) {
            return mYgList.size();
        } else if (groupPosition == 2) {
            return mHwList.size();
        } else {
            return mLandLightList.size();
        }
    }

    @Override
    public String getGroup(int groupPosition) {
        return mFather.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            return null;
        } else if (groupPosition == 1) {
            return null;
        } else if (groupPosition == 2) {
            return null;
        } else {
            return null;
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return null;
    }
}
