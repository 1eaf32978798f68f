/*
 * Supplies rows of objective questions to a list widget, one row per entry of bean.objects.
 * getView inflates item_ques_obj only when no recycled row is passed and keeps that row's
 * ViewHolder in its tag. setViewContent then refills every field for the given position. For each
 * of options A to D, an empty text hides the option's layout; otherwise the text is shown, and the
 * matching setRight method paints the option orange or gray from right_answer. Errors while
 * filling a row are logged, and the row is returned with whatever was set before the error.
 */
package com.weldaro.lum.ui.fragment.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldaro.lum.R;
import com.weldaro.lum.bean.ServerObjQuesBean;
import com.weldaro.lum.utils.L;

public class Ques_Obj_AnsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Read directly on every call and not copied, so the rows follow the current contents of
     * bean.objects; a null bean or objects list makes getCount throw.
     */
    ServerObjQuesBean bean;

    public Ques_Obj_AnsAdapter(Context context, ServerObjQuesBean bean) {
        mContext = context;
        // Fetched once and reused by getView for every newly inflated row.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.bean = bean;
    }

    @Override
    public int getCount() {
        return bean.objects.size();
    }

    @Override
    public Object getItem(int i) {
        return bean.objects.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means no row can be recycled; otherwise the holder stored in the tag
        // by an earlier call is reused, which assumes every recycled row came from this adapter.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ques_obj, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Any exception while filling is logged and the row is still returned, possibly partly
        // filled or still showing values from its previous position.
        try {
            setViewContent(viewHolder,position);
        }catch (Exception e){
            L.e("页数好像不对");
        }
        return convertView;
    }

    /**
     * Fills the row for index i; the number shown is one-based, so index 0 displays "1" and index
     * 4 displays "5".
     */
    private void setViewContent(ViewHolder viewHolder,int i) {
        //设置第几道题
        viewHolder.mQuestionNum.setText(i + 1 + "");
        //题干
        viewHolder.mQuestionTv.setText(bean.objects.get(i).question);

        // Each option is handled on its own: a null or empty text hides its layout with GONE, and
        // a non-empty one sets VISIBLE again because a recycled row may have had that option
        // hidden. For example, a question with only A and B filled shows two options and hides C
        // and D.
        try {
            if (TextUtils.isEmpty(bean.objects.get(i).answerA))
                viewHolder.answerALin.setVisibility(View.GONE);
            else {
                viewHolder.answerALin.setVisibility(View.VISIBLE);
                viewHolder.answerA.setText(bean.objects.get(i).answerA);
                // Only a shown option is restyled; a hidden one keeps its old colors, which do not
                // matter while it stays hidden.
                setRightAAns(viewHolder,i);
            }

            if (TextUtils.isEmpty(bean.objects.get(i).answerB))
                viewHolder.answerBLin.setVisibility(View.GONE);
            else {
                viewHolder.answerBLin.setVisibility(View.VISIBLE);
                viewHolder.answerB.setText(bean.objects.get(i).answerB);
                setRightBAns(viewHolder,i);
            }

            if (TextUtils.isEmpty(bean.objects.get(i).answerC))
                viewHolder.answerCLin.setVisibility(View.GONE);
            else {
                viewHolder.answerCLin.setVisibility(View.VISIBLE);
                viewHolder.answerC.setText(bean.objects.get(i).answerC);
                setRightCAns(viewHolder,i);
            }

            if (TextUtils.isEmpty(bean.objects.get(i).answerD))
                viewHolder.answerDLin.setVisibility(View.GONE);
            else {
                viewHolder.answerDLin.setVisibility(View.VISIBLE);
                viewHolder.answerD.setText(bean.objects.get(i).answerD);
                setRightDAns(viewHolder,i);
            }
        }catch (Exception e){
            // An exception in one option skips the later options for this row; the number and
            // question text set above lie outside this try and are covered only by the catch in
            // getView.
            L.e(e.getMessage());
        }
    }

    /**
     * Highlights option A in orange when right_answer is exactly "A", case-sensitive, and
     * otherwise restores the gray style so recycled rows do not keep an old highlight, also when
     * right_answer is null. The B, C and D methods follow the same pattern.
     */
    private void setRightAAns(ViewHolder viewHolder,int i){
        if ("A".equals(bean.objects.get(i).right_answer)) {
            viewHolder.answerAVi.setBackground(mContext.getResources().getDrawable(R.drawable.ans_circle_orange));
            viewHolder.answerA.setTextColor(mContext.getResources().getColor(R.color.orange_ff7043));
            viewHolder.tvA.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.answerAVi.setBackground(mContext.getResources().getDrawable(R.drawable.ans_circle));
            viewHolder.answerA.setTextColor(mContext.getResources().getColor(R.color.gray_2e2e2e));
            viewHolder.tvA.setTextColor(mContext.getResources().getColor(R.color.gray_a4abad));
        }
    }
    private void setRightBAns(ViewHolder viewHolder,int i){
        // With right_answer "B", only this option turns orange with a white letter; with "A", "b"
        // or null it gets the gray style.
        if ("B".equals(bean.objects.get(i).right_answer)) {
            viewHolder.answerBVi.setBackground(mContext.getResources().getDrawable(R.drawable.ans_circle_orange));
            viewHolder.answerB.setTextColor(mContext.getResources().getColor(R.color.orange_ff7043));
            viewHolder.tvB.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.answerBVi.setBackground(mContext.getResources().getDrawable(R.drawable.ans_circle));
            viewHolder.answerB.setTextColor(mContext.getResources().getColor(R.color.gray_2e2e2e));
            viewHolder.tvB.setTextColor(mContext.getResources().getColor(R.color.gray_a4abad));
        }
    }
    private void setRightCAns(ViewHolder viewHolder,int i){
        // Same check for option C; only the exact string "C" highlights it.
        if ("C".equals(bean.objects.get(i).right_answer)) {
            viewHolder.answerCVi.setBackground(mContext.getResources().getDrawable(R.drawable.ans_circle_orange));
            viewHolder.answerC.setTextColor(mContext.getResources().getColor(R.color.orange_ff7043));
            viewHolder.tvC.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.answerCVi.setBackground(mContext.getResources().getDrawable(R.drawable.ans_circle));
            viewHolder.answerC.setTextColor(mContext.getResources().getColor(R.color.gray_2e2e2e));
            viewHolder.tvC.setTextColor(mContext.getResources().getColor(R.color.gray_a4abad));
        }
    }
    private void setRightDAns(ViewHolder viewHolder,int i){
        // Same check for option D; only the exact string "D" highlights it.
        if ("D".equals(bean.objects.get(i).right_answer)) {
            viewHolder.answerDVi.setBackground(mContext.getResources().getDrawable(R.drawable.ans_circle_orange));
            viewHolder.answerD.setTextColor(mContext.getResources().getColor(R.color.orange_ff7043));
            viewHolder.tvD.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.answerDVi.setBackground(mContext.getResources().getDrawable(R.drawable.ans_circle));
            viewHolder.answerD.setTextColor(mContext.getResources().getColor(R.color.gray_2e2e2e));
            viewHolder.tvD.setTextColor(mContext.getResources().getColor(R.color.gray_a4abad));
        }
    }


    /**
     * Holds the row's views, looked up once when the row is inflated, so getView can refill a
     * recycled row without searching its view tree again.
     */
    static class ViewHolder {
        @BindView(R.id.question_num)
        TextView mQuestionNum;
        @BindView(R.id.question_tv)
        TextView mQuestionTv;
        @BindView(R.id.btnListLayout)
        LinearLayout mBtnListLayout;
        @BindView(R.id.answerA_lin)
        LinearLayout answerALin;
        @BindView(R.id.answerB_lin)
        LinearLayout answerBLin;
        @BindView(R.id.answerC_lin)
        LinearLayout answerCLin;
        @BindView(R.id.answerD_lin)
        LinearLayout answerDLin;
        /**
         * answerAVi to answerDVi only get their background swapped, hence the plain View type,
         * while answerA to answerD and tvA to tvD get text colors.
         */
        @BindView(R.id.answerA_vi)
        View answerAVi;
        @BindView(R.id.answerA)
        TextView answerA;
        @BindView(R.id.tv_A)
        TextView tvA;
        @BindView(R.id.answerB_vi)
        View answerBVi;
        @BindView(R.id.answerB)
        TextView answerB;
        @BindView(R.id.tv_B)
        TextView tvB;
        @BindView(R.id.answerC_vi)
        View answerCVi;
        @BindView(R.id.answerC)
        TextView answerC;
        @BindView(R.id.tv_C)
        TextView tvC;
        @BindView(R.id.answerD_vi)
        View answerDVi;
        @BindView(R.id.answerD)
        TextView answerD;
        @BindView(R.id.tv_D)
        TextView tvD;


        ViewHolder(View view) {
            // Binds every field above against this row view and throws if the layout lacks any of
            // their ids.
            ButterKnife.bind(this, view);
        }
    }
}
