package com.weldaro.lum.ui.fragment.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldaro.lum.R;
import com.weldaro.lum.bean.teacher.TeacherBean;

/**
 * Rows of the main screen's class drop-down: the class names of thrCom.grade in their order, since
 * the drop-down's click handler indexes grade with the row position. The tab position is not
 * used, the rows are always classes.
 */
public class OneClassAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    TeacherBean bean;

    public OneClassAdapter(Context context, TeacherBean teacherBean, int currentTabPosition) {
        inflater = LayoutInflater.from(context);
        bean = teacherBean;
    }

    @Override
    public int getCount() {
        // Both bean.thrCom and its grade list must be non-null. An empty list gives an empty
        // drop-down.
        return bean.thrCom.grade.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the class name. Because getView appends "", a null name is displayed as
        // "null".
        return bean.thrCom.grade.get(position).name;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, which matches how the click handler indexes grade.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only its text is rewritten.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tea_class, parent, false);
        }
        TextView name = convertView.findViewById(R.id.class_name);
        name.setText(getItem(position) + "");
        return convertView;
    }
}
