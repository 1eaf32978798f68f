/*
 * Builds a bottom-anchored dialog in code: the Builder collects titles and click listeners in two
 * parallel lists, and create turns each pair into a white full-width row in a grey column,
 * followed by a cancel row. Each create call makes a fresh dialog from the entries added so far.
 */
package com.weldaro.lum.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.lum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu sliding up from the bottom: one row per added entry, then 取消.
 */
public class BottomMenuDialog extends Dialog {

    /**
     * Private so dialogs come only from Builder.create, which fills in the content.
     */
    private BottomMenuDialog(Context context) {
        super(context, R.style.start_bottom_dialog);
    }

    public static class Builder {
        private Context context;
        private List<String> titles = new ArrayList<>();
        private List<View.OnClickListener> listeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addMenu(String title, View.OnClickListener listener) {
            titles.add(title);
            listeners.add(listener);
            return this;
        }

        public BottomMenuDialog create() {
            final BottomMenuDialog dialog = new BottomMenuDialog(context);
            float density = context.getResources().getDisplayMetrics().density;
            int rowHeight = (int) (50 * density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.parseColor("#F2F2F2"));
            for (int i = 0; i < titles.size(); i++) {
                TextView row = makeRow(titles.get(i));
                // The entry's listener alone handles the click; the dialog stays open unless that
                // listener dismisses it.
                row.setOnClickListener(listeners.get(i));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
                // The one-pixel gap lets the grey background show as a divider between rows.
                lp.bottomMargin = 1;
                root.addView(row, lp);
            }
            TextView cancel = makeRow("取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
            // An 8 dp gap separates the cancel row from the entries; at density 2 that is 16 px,
            // with 100 px rows.
            lp.topMargin = (int) (8 * density);
            root.addView(cancel, lp);

            dialog.setContentView(root);
            // Besides the cancel row, a touch outside the menu also closes it.
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            // getWindow may give null, so the bottom gravity and full width are applied only when
            // a window exists.
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private TextView makeRow(String text) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(16);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setBackgroundColor(Color.WHITE);
            return tv;
        }
    }
}
