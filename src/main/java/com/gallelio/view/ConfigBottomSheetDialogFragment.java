package com.gallelio.view;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallelio.R;

/**
 * Reader settings sheet: choose up/down or left/right paging.
 */
public class ConfigBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Implemented by the reader activity; orentation 0 = vertical, 1 = horizontal.
     */
    public interface ConfigDialogCallback {
        void onOrentationChange(int orentation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_config, container, false);
        view.findViewById(R.id.btn_vertical_orentation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(0);
            }
        });
        view.findViewById(R.id.btn_horizontal_orentation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(1);
            }
        });
        return view;
    }

    private void choose(int orentation) {
        ((ConfigDialogCallback) getActivity()).onOrentationChange(orentation);
        dismiss();
    }
}
