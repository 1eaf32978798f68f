package com.weldaro.lum.ui.fragment.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldaro.lum.R;
import com.weldaro.lum.bean.teacher.TeacherCommonBean;

/**
 * Class names of the task class chooser, in the order of grade: the chooser's click handler
 * indexes grade with the row position. The tab position is not used, the rows are always classes.
 */
public class ClassesAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    TeacherCommonBean bean;

    public ClassesAdapter(Context context, TeacherCommonBean commonBean, int currentTabPosition) {
        inflater = LayoutInflater.from(context);
        bean = commonBean;
    }

    @Override
    public int getCount() {
        // bean.grade must be non-null. An empty list gives an empty chooser.
        return bean.grade.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the class name. getView appends "" to it, so a null name shows as the text
        // "null".
        return bean.grade.get(position).name;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, which is the same index the click handler uses into grade.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and only the text is reset for the new position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tea_class, parent, false);
        }
        TextView name = convertView.findViewById(R.id.class_name);
        name.setText(getItem(position) + "");
        return convertView;
    }
}
