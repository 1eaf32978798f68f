/*
 * Shows the students who can log in as a grid of names and round avatars. A tap on an avatar
 * becomes a LoginEvent posted on the default EventBus, and the login itself is left to whatever
 * subscriber receives it. The activity passed in serves both to inflate rows and as the
 * image-loading context.
 */
package com.weldaro.lum.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.weldaro.lum.R;
import com.weldaro.lum.bean.LoginEvent;
import com.weldaro.lum.bean.ServerStudentsBean;
import com.weldaro.lum.holder.LoginStudentHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginStudentAdapter extends RecyclerView.Adapter<LoginStudentHolder> {

    Activity mActivity;
    List<ServerStudentsBean.StudentsBean> mStudentsBeanList;

    public LoginStudentAdapter(Activity activity, List<ServerStudentsBean.StudentsBean> studentsBeanList) {
        mActivity = activity;
        mStudentsBeanList = studentsBeanList;
    }

    @Override
    public LoginStudentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent means the layout_* attributes on the row's root are not applied
        // when it is inflated.
        View vi= LayoutInflater.from(mActivity).inflate(R.layout.item_gv_stu,null,false);
        return new LoginStudentHolder(vi);
    }

    @Override
    public void onBindViewHolder(LoginStudentHolder holder, final int position) {
        holder.mGvStuName.setText(mStudentsBeanList.get(position).students_name);
        // The avatar URL joins a fixed static-files base directly to students_headimg with no
        // separator added, so a path of "/a.png" becomes base + "/a.png".
        ImageLoaderUtils.displayRoundLogin(mActivity, holder.mStuIcon, "http://static.example/files" + mStudentsBeanList.get(position).students_headimg);
        holder.mStuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries a fixed label and the row position captured when this row was
                // bound.
                LoginEvent le=new LoginEvent("学生登录",position);
                EventBus.getDefault().post(le);
            }
        });




    }

    @Override
    public int getItemCount() {
        return mStudentsBeanList.size();
    }
}
