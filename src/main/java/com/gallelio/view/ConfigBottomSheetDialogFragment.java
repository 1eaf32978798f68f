package com.gallelio.view;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallelio.Config;
import com.gallelio.R;
import com.gallelio.activity.FolioActivity;
import com.gallelio.model.ReloadData;

/**
 * Reader settings sheet: up/down or left/right paging (closes the sheet), and the pages' font and
 * text size (applied to the pages at once; the chosen ones are marked).
 */
public class ConfigBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private static final int[] FONT_IDS = {R.id.btn_font_serif, R.id.btn_font_sans};
    private static final String[] FONTS = {"serif", "sans-serif"};
    private static final int[] SIZE_IDS = {R.id.btn_size_small, R.id.btn_size_medium, R.id.btn_size_large};
    private static final int[] SIZES = {85, 100, 125};

    /**
     * Implemented by the reader activity; orentation 0 = vertical, 1 = horizontal.
     */
    public interface ConfigDialogCallback {
        void onOrentationChange(int orentation);
    }

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.view_config, container, false);
        mView.findViewById(R.id.btn_vertical_orentation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(0);
            }
        });
        mView.findViewById(R.id.btn_horizontal_orentation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(1);
            }
        });
        for (int i = 0; i < FONT_IDS.length; i++) {
            final String font = FONTS[i];
            mView.findViewById(FONT_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Config.getConfig().setFont(font);
                    applied();
                }
            });
        }
        for (int i = 0; i < SIZE_IDS.length; i++) {
            final int size = SIZES[i];
            mView.findViewById(SIZE_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Config.getConfig().setFontSize(size);
                    applied();
                }
            });
        }
        mark();
        return mView;
    }

    private void applied() {
        mark();
        FolioActivity.BUS.post(new ReloadData());
    }

    private void mark() {
        for (int i = 0; i < FONT_IDS.length; i++) {
            mView.findViewById(FONT_IDS[i]).setSelected(FONTS[i].equals(Config.getConfig().getFont()));
        }
        for (int i = 0; i < SIZE_IDS.length; i++) {
            mView.findViewById(SIZE_IDS[i]).setSelected(SIZES[i] == Config.getConfig().getFontSize());
        }
    }

    private void choose(int orentation) {
        ((ConfigDialogCallback) getActivity()).onOrentationChange(orentation);
        dismiss();
    }
}
