/*
 * Centered dialog that lists the classes held in a TeacherCommonBean and lets the teacher pick
 * one. A tap posts a teaClassSelectEvent with the class name and id, saves the name under
 * "task_class", shows it on the TextView the caller passed in, and closes the dialog.
 */
package com.weldaro.lum.ui.fragment.teacher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.lum.R;
import com.weldaro.lum.bean.teaClassSelectEvent;
import com.weldaro.lum.bean.teacher.TeacherCommonBean;
import com.weldaro.lum.ui.fragment.teacher.adapter.ClassesAdapter;
import com.weldaro.lum.utils.DisplayUtil;
import com.weldaro.lum.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class TaskCenterDialog extends BaseCenterDialog {
    TeacherCommonBean mCommonBean;
    RelativeLayout rl_root;
    ListView listview;

    TextView mTvSpinner;
    ClassesAdapter mAdapter;
    String jwt, bookId;


    public TaskCenterDialog(TeacherCommonBean commonGradeBean, TextView mTextView) {
        mCommonBean = commonGradeBean;

        mTvSpinner = mTextView;


    }


    @Override
    public int getLayoutRes() {
        return R.layout.task_center_dialog;
    }

    @Override
    public void bindView(View v) {
        jwt = SPUtils.getString(getContext(), "jwt", "");
        bookId = SPUtils.getString(getContext(), "bookId", "");
        listview = v.findViewById(R.id.list_view2);
        rl_root = v.findViewById(R.id.rl_root);
        // Replaces the root's layout params with full width and a fixed height of 456 dp,
        // converted to pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(456));
        rl_root.setLayoutParams(layoutParams);

        mAdapter = new ClassesAdapter(getContext(), mCommonBean, 0);
        listview.setAdapter(mAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position is used directly as an index into mCommonBean.grade, so the adapter
                // rows must follow that list's order; the id becomes a String by concatenation.
                EventBus.getDefault().post(new teaClassSelectEvent(mCommonBean.grade.get(position).name, mCommonBean.grade.get(position).id+""));

                SPUtils.put(getContext(), "task_class", mCommonBean.grade.get(position).name + "");

                // The label is read back from storage, so it shows exactly the name just saved.
                mTvSpinner.setText(SPUtils.getString(getContext(), "task_class", ""));

                dismiss();
            }
        });
    }
}
