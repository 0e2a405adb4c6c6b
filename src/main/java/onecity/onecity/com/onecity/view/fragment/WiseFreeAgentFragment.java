/*
 * A fragment with no logic of its own that inflates wisefreeagent_fragment with its container as
 * parent but not attached, leaving attachment to the fragment manager.
 */
package onecity.onecity.com.onecity.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import onecity.onecity.com.onecity.R;

public class WiseFreeAgentFragment extends Fragment{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wisefreeagent_fragment, container, false);
        return view;
    }
}
