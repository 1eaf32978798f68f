/*
 * Lists either levels or grade names, chosen by the tab position given at construction. Tab 2
 * reads bean.thrCom.levels, and any other tab reads the name of each entry in bean.thrCom.grade.
 * The row at showPos shows the spinner_tag marker and every other row hides it, so one row is
 * marked when showPos is in range and none otherwise.
 */
package com.weldaro.lum.ui.fragment.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldaro.lum.R;
import com.weldaro.lum.bean.teacher.TeacherBean;

public class ShelfClassesAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    TeacherBean bean;
    /**
     * Fixed after construction; getCount, getItem and getView all test this same value, so they
     * always read the same list.
     */
    int currentTabPosition;
    int showPos;

    public ShelfClassesAdapter(Context context, TeacherBean teacherBean, int currentTabPosition,int showPos) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bean = teacherBean;
        this.currentTabPosition = currentTabPosition;
        this.showPos = showPos;
    }

    @Override
    public int getCount() {
        // With tab 2 and three levels the list has three rows, however many grades there are.
        return currentTabPosition==2?bean.thrCom.levels.size():bean.thrCom.grade.size();
    }

    @Override
    public Object getItem(int position) {
        return currentTabPosition==2?bean.thrCom.levels.get(position):bean.thrCom.grade.get(position).name;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shelf_class_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (currentTabPosition == 2){
            // A level is turned into text by concatenation, so a null entry shows as "null".
            viewHolder.spinner_textView.setText(bean.thrCom.levels.get(position)+"");
        }else {
            viewHolder.spinner_textView.setText(bean.thrCom.grade.get(position).name);
        }
        // Both branches set visibility because a recycled row may still carry the marker from
        // another position.
        if (showPos == position)
            viewHolder.spinner_tag.setVisibility(View.VISIBLE);
        else
            viewHolder.spinner_tag.setVisibility(View.GONE);


        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.spinner_textView)
        TextView spinner_textView;
        @BindView(R.id.spinner_tag)
        TextView spinner_tag;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
