/*
 * Supplies rows of subjective questions from bean.subjects and reuses recycled rows through the
 * ViewHolder kept in each view's tag. setViewContent shows the one-based number, the question text
 * and the book name framed as —《name》. When the question has a picture path, it loads the image,
 * shows it together with the icon layout and lets a tap on that layout hide or show the image.
 */
package com.weldaro.lum.ui.fragment.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.weldaro.lum.R;
import com.weldaro.lum.bean.ServerSubQuesBean;
import com.weldaro.lum.utils.L;

public class Ques_Sub_AnsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    ServerSubQuesBean bean;

    public Ques_Sub_AnsAdapter(Context context, ServerSubQuesBean bean) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.bean = bean;
    }

    @Override
    public int getCount() {
        // A null bean or subjects list makes this throw; an empty list simply yields no rows.
        return bean.subjects.size();
    }

    @Override
    public Object getItem(int i) {
        return bean.subjects.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ques_sub, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A failure while filling is logged and the row is returned anyway, possibly still showing
        // data from its previous position.
        try {
            setViewContent(viewHolder,position);
        }catch (Exception e){
            L.e("页数好像不对");
        }
        return convertView;
    }

    private void setViewContent(final ViewHolder viewHolder, final int i) {
        //设置第几道题
        viewHolder.mQuestionNum.setText(i + 1 + "");
        //题干
        viewHolder.mQuestionTv.setText(bean.subjects.get(i).zhuguan_question);
        //书名
        viewHolder.tv_bookname.setText("—《"+bean.subjects.get(i).book_name+"》");
        //图片
        if (!TextUtils.isEmpty(bean.subjects.get(i).quesPic)) {
            // The picture path is appended to a fixed base address, so quesPic must hold only the
            // part after that base.
            ImageLoaderUtils.display_banner(mContext,viewHolder.iv_ques,"http://s3.cn-north-1.amazonaws.com.cn/msseedu"+bean.subjects.get(i).quesPic);
            // A row without quesPic hides both again (below), as recycled rows keep them.
            viewHolder.iv_ques.setVisibility(View.VISIBLE);
            viewHolder.ll_ques_icon.setVisibility(View.VISIBLE);
            // Each fill sets a fresh listener that replaces the earlier one; it only flips the
            // image between VISIBLE and GONE, so the first tap after loading hides the image and
            // the second shows it again.
            viewHolder.ll_ques_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.iv_ques.setVisibility(viewHolder.iv_ques.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
                }
            });
        } else {
            viewHolder.iv_ques.setVisibility(View.GONE);
            viewHolder.ll_ques_icon.setVisibility(View.GONE);
        }

    }


    /**
     * Bound once per inflated row; ll_ques_icon is the tap target and iv_ques the image it
     * toggles.
     */
    static class ViewHolder {
        @BindView(R.id.question_num)
        TextView mQuestionNum;
        @BindView(R.id.question_tv)
        TextView mQuestionTv;
        @BindView(R.id.btnListLayout)
        LinearLayout mBtnListLayout;
        @BindView(R.id.tv_bookname)
        TextView tv_bookname;

        @BindView(R.id.ll_ques_icon)
        LinearLayout ll_ques_icon;
        @BindView(R.id.iv_ques)
        ImageView iv_ques;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
