/*
 * Renders each slide-view card as an inflated item layout whose image is loaded from the card's
 * data string, and makes the whole card clickable. A click opens the book detail screen with the
 * list entry at the card's position, and does nothing when the list is empty or that entry is an
 * empty string.
 */
package com.weldaro.lum.ui.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.zenvalio.cardslideview.CardHandler;
import com.weldaro.lum.R;
import com.weldaro.lum.ui.activity.BookDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCardHandler implements CardHandler<String> {
    List<String> bannerurls_linked = new ArrayList<>();
    /**
     * Holds the caller's list in place of the initial empty one. Clicks index it by card position,
     * so it needs an entry for every card or get throws.
     */
    public MyCardHandler(List urls_linked) {
        bannerurls_linked=urls_linked;
    }
    @Override
    public View onBind(Context context, String data, int position) {

        View view = View.inflate(context, R.layout.item, null);
        ImageView image = view.findViewById(R.id.image);
        ImageLoaderUtils.display_banner(context, image, data);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bannerurls_linked.size() > 0) {
                    if (!bannerurls_linked.get(position).equals("")) {
                        Log.e("click", "点击了：" + position + "\ndata---->" + data);
                        if (context != null) {
                            BookDetailActivity.startAction(null, context, bannerurls_linked.get(position) + "", "banner");
                        }
                    }
                }
            }
        });
        return view;

    }
}
