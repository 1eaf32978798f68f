/*
 * Fills a sectioned list of shelf entries, whose headers come from convertHead and whose items
 * come from convert. The first header is always shown. Later headers are shown only when the shelf
 * type is "0", and are otherwise collapsed to zero size. Each item shows an image, a name and a
 * dot that depends on the stored login type and the item's question flag.
 */
package com.weldaro.lum.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.weldaro.lum.R;
import com.weldaro.lum.bean.MySection;
import com.weldaro.lum.utils.SPUtils;

import java.util.List;

public class SectionAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {
    private Context mContext;
    /**
     * Shelf type string given by the caller; only "0" shows headers below the first row.
     */
    private String mShelftype;


    public SectionAdapter(Context mContext, int layoutResId, int sectionHeadResId, List data,String shelftype) {
        super(layoutResId, sectionHeadResId, data);
        this.mContext = mContext;
        this.mShelftype=shelftype;
    }

    /**
     * The same header layout is reused at different positions, so each branch sets visibility, and
     * the first branch also sets the size.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, final MySection item) {
        int position =helper.getLayoutPosition();
         if (position==0){
             helper.getView(R.id.card_view).setVisibility(View.VISIBLE);
             // A hidden header recycled here has zero-size params; the layout's size comes back.
             helper.getView(R.id.card_view).getLayoutParams().width = AbsListView.LayoutParams.MATCH_PARENT;
             helper.getView(R.id.card_view).getLayoutParams().height = AbsListView.LayoutParams.WRAP_CONTENT;
             // A section's header text and its more link both come from the MySection item.
             helper.setText(R.id.header, item.header);
             helper.getView(R.id.card_view).setBackgroundColor(mContext.getResources().getColor(R.color.bg_white_gray));
             helper.setVisible(R.id.more, item.isMore());
             // Either way the divider line is made invisible, whether or not more is shown.
             if (helper.getView(R.id.more).getVisibility()==View.VISIBLE){
                 helper.getView(R.id.line).setVisibility(View.INVISIBLE);
             }else {   helper.getView(R.id.line).setVisibility(View.INVISIBLE);
             }
         }else {
             // mShelftype must not be null, because equals is called on it.
             if (mShelftype.equals("0")){
                 helper.getView(R.id.card_view).setVisibility(View.VISIBLE);
                 helper.setText(R.id.header, item.header);
                 helper.getView(R.id.card_view).setBackgroundColor(mContext.getResources().getColor(R.color.bg_white_gray));
                 helper.setVisible(R.id.more, item.isMore());
                 if (helper.getView(R.id.more).getVisibility()==View.VISIBLE){
                     helper.getView(R.id.line).setVisibility(View.INVISIBLE);
                 }else {   helper.getView(R.id.line).setVisibility(View.INVISIBLE);
                 }
             }else {
                 // GONE alone is not enough here, so the params are also replaced with zero width
                 // and height to remove the space.
                 helper.getView(R.id.card_view).setVisibility(View.GONE);
                 AbsListView.LayoutParams param = new AbsListView.LayoutParams(0, 0);
                 helper.getView(R.id.card_view).setLayoutParams(param);
             }
         }

    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        // Image resource and name come from the wrapped item t.
        helper.setImageResource(mContext,R.id.iv, item.t.getImg())
                .setText(R.id.tv, item.t.getName());
        //last_login_type不为1且has_ques不为0时，才显示圆点
        if(SPUtils.getString(mContext,"last_login_type").equals("1")){
            helper.getView(R.id.has_ques).setVisibility(View.GONE);
        }else{
            // A haveQues of "0" hides the dot, and any other value shows it; the value must not be
            // null.
            if(item.t.getHaveQues().equals("0")){
                helper.getView(R.id.has_ques).setVisibility(View.GONE);
            }else{
                helper.getView(R.id.has_ques).setVisibility(View.VISIBLE);
            }
        }
    }
}
