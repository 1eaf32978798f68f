/*
 * Lets the user pick a grade from the levels of a TeacherBean and saves the choice. startAction
 * passes the bean as a serializable extra. initView shows the stored grade name, restores the
 * highlighted position from the stored id, and fills the list through ShelfClassesAdapter. A tap
 * stores the position and its level text, updates the heading, posts an UpdeShelfEvent and a
 * ShelfTagNameEvent through EventBus, and closes the screen.
 */
package com.weldaro.lum.ui.activity.teacher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.bean.ShelfTagNameEvent;
import com.weldaro.lum.bean.UpdeShelfEvent;
import com.weldaro.lum.bean.teacher.TeacherBean;
import com.weldaro.lum.ui.fragment.teacher.adapter.ShelfClassesAdapter;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class ChannelActivity extends BaseActivity {
    @BindView(R.id.channel_more_rv)
    ListView channel_more_rv;
    @BindView(R.id.channel_sort_title)
    TextView channel_sort_title;


    public static void startAction(Context context, TeacherBean commonGradeBean) {
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra("commonGradeBean", commonGradeBean);
        context.startActivity(intent);
    }

    ShelfClassesAdapter mAdapter;

    TeacherBean commonGradeBean;
     String jwt;

    /**
     * The position handed to the adapter; it stays 0 when no grade id has been stored.
     */
    int showPos;

    @Override
    protected int setLayoutId() {
        return R.layout.act_channel;
    }

    @Override
    protected void initView() {
        mTitleTv.setText("选择年级");
        mIvLeft.setImageDrawable(context.getResources().getDrawable(R.mipmap.close_icon));
        channel_sort_title.setText(SPUtils.getString(context, "shelf_levels", ""));

        commonGradeBean = (TeacherBean) getIntent().getSerializableExtra("commonGradeBean");
        if(!TextUtils.isEmpty(SPUtils.getString(context, "shelf_levels_id", ""))){
            // The id is stored as the list position in decimal text. For example, the third row is
            // saved as "2" and read back here as 2.
            showPos=Integer.parseInt(SPUtils.getString(context,"shelf_levels_id",""));
        }
        mAdapter = new ShelfClassesAdapter(context, commonGradeBean, 2,showPos);
        channel_more_rv.setAdapter(mAdapter);
        channel_more_rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position itself serves as the grade id, so it only matches the same row
                // while levels keeps its order.
                SPUtils.put(context, "shelf_levels_id", position+"");
                SPUtils.put(context, "shelf_levels", commonGradeBean.thrCom.levels.get(position)+"");

                showPos = position;

                channel_sort_title.setText(SPUtils.getString(context, "shelf_levels", ""));
                L.e("handleListView_levels年级：\n"+ SPUtils.getString(context, "shelf_levels", ""+"")+
                        "\n"+"年级id："+"\n"+ SPUtils.getString(context, "shelf_levels_id", "")
                );
                // The event carries the id read back from SPUtils, so listeners get the same text
                // that was just stored.
                EventBus.getDefault().post(new UpdeShelfEvent("Shelf_levels",SPUtils.getString(context, "shelf_levels_id", "")+""));
                EventBus.getDefault().post(new ShelfTagNameEvent(true));
                finish();
            }
        });


    }
}
