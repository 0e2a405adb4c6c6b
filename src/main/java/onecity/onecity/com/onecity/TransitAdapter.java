package onecity.onecity.com.onecity;

import android.widget.BaseExpandableListAdapter;

/**
 * Base for the expandable device lists: ids are the positions, and every child can be selected.
 */
public abstract class TransitAdapter extends BaseExpandableListAdapter {

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
