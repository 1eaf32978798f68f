package com.weldaro.lum.ui.activity.student;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Placeholder page of the tab bar's pager; it only shows its "title" argument. The real tab
 * content lives in the activity's own container.
 */
public class BlankFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is a single centred TextView, with no layout file.
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        // Without arguments the page stays blank.
        if (getArguments() != null) {
            textView.setText(getArguments().getString("title"));
        }
        return textView;
    }
}
