/*
 * Shows the signed-in student's profile page. initView reads the saved token and the last saved
 * head-image URL from SPUtils, so the avatar appears before any network answer, and every onResume
 * fetches the person info again with that token. A successful response fills in the name, school,
 * counters and task state, then writes several links and the new avatar URL back to SPUtils.
 * onViewClicked later reads those stored values to open the detail pages. Those pages get whatever
 * the latest successful fetch saved, or an empty string if nothing was saved yet.
 */
package com.weldaro.lum.ui.fragment.student;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseLazyFragment;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.ServerPersonInfoBean;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.ui.activity.BannersDetailActivity;
import com.weldaro.lum.ui.activity.FeedBackActivity;
import com.weldaro.lum.ui.activity.PersonalInfo;
import com.weldaro.lum.ui.activity.Personal_ideaZoneActivity;
import com.weldaro.lum.ui.activity.SettingsActivity;
import com.weldaro.lum.ui.activity.student.MyNoticesActivity;
import com.weldaro.lum.utils.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class PersonalFragment extends BaseLazyFragment {

    @BindView(R.id.stu_icon)
    ImageView stu_icon;
    @BindView(R.id.txt_teacher_name)
    TextView teacher_name;
    @BindView(R.id.txt_school)
    TextView testschool;
    @BindView(R.id.complete_type)
    TextView CompleteType;
    @BindView(R.id.txt_measurement_number)
    TextView Tvmmeasurement;
    @BindView(R.id.txt_share_number)
    TextView Tvshare;

    /**
     * Token sent as the AUTHORIZATION header. It is read once in initView and reused by every
     * fetch, so a token changed elsewhere is picked up only when initView runs again.
     */
    String jwt;


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initView() {
        jwt = SPUtils.getString(getContext(), "jwt", "");
        // With nothing saved yet, the URL is the empty default; otherwise it is the full URL
        // stored by an earlier setDatas.
        String url = SPUtils.getString(getContext(),"students_headimg","");
        ImageLoaderUtils.displayRound(getContext(), stu_icon, url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only once, so the counters and task state are reloaded each
        // time the page returns to the foreground.
        getNetData();
    }

    private void getNetData() {
        OkGo.<LzyResponse<ServerPersonInfoBean>>get("http://api.example/person/info")//
                .tag(this)//
                .headers("AUTHORIZATION", jwt)
                .execute(new MyCallback<LzyResponse<ServerPersonInfoBean>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<ServerPersonInfoBean>> response) {
                        // Only a null response is skipped; setDatas reads body().data and
                        // studentInfo without further checks.
                        if (response != null) {
                            setDatas(response);
                        }
                    }
                });
    }

    /**
     * Copies the profile fields into the views, sets the task label, then saves the links that the
     * click handler and the next initView depend on.
     */
    private void setDatas(Response<LzyResponse<ServerPersonInfoBean>> response) {
        teacher_name.setText(response.body().data.studentInfo.name);
        testschool.setText(response.body().data.studentInfo.schoolName);
        Tvmmeasurement.setText(response.body().data.evaluationsQty);
        Tvshare.setText(response.body().data.sharesQty);
        // Only states 1 and 2 change the label, to the unfinished or the finished text with its
        // own color; any other value leaves the text and color from the layout or the previous
        // load.
        if (response.body().data.taskState == 1) {
            CompleteType.setText("未完成");
            CompleteType.setTextColor(getContext().getResources().getColor(R.color.task_text_no));
        } else if (response.body().data.taskState == 2) {
            CompleteType.setText("已完成");
            CompleteType.setTextColor(getContext().getResources().getColor(R.color.task_text_off));
        }
        // These keys are the ones onViewClicked and initView read back, so renaming one here needs
        // the same change where it is read.
        SPUtils.put(getContext(), "students_asument", response.body().data.evaluationLink);
        SPUtils.put(getContext(), "students_reportlink", response.body().data.reportLink);
        SPUtils.put(getContext(), "readingRecLink", response.body().data.readingRecLink);
        SPUtils.put(getContext(), "taskLink", response.body().data.taskLink);
        SPUtils.put(getContext(), "taskIntro", response.body().data.taskIntro);
        // The server sends a relative path, which is joined to the media prefix; the full URL is
        // read back just below and is also what initView shows next time.
        SPUtils.put(getContext(), "students_headimg","http://files.example/media" + response.body().data.studentInfo.headImg);
        SPUtils.put(getContext(), "students_name", response.body().data.studentInfo.name);
        String url = SPUtils.getString(getContext(),"students_headimg","");
        ImageLoaderUtils.displayRound(getContext(), stu_icon, url);
    }

    /**
     * One handler for every clickable row and the avatar, routed by view id.
     */
    @OnClick({R.id.ll_my_notices, R.id.ll_feedback, R.id.ll_settingview, R.id.measurement_number, R.id.reading_record, R.id.Term_task, R.id.share_number, R.id.stu_icon})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.stu_icon://个人资料
                PersonalInfo.startAction(getContext());
                break;
            case R.id.ll_my_notices://通知
                MyNoticesActivity.startAction(getContext());
                break;
            case R.id.ll_feedback://意见反馈
                FeedBackActivity.startAction(getContext());
                break;
            case R.id.ll_settingview://设置
                SettingsActivity.startAction(getContext());
                break;
            case R.id.measurement_number://我的测评
                // The evaluation, reading and task pages all use BannersDetailActivity and differ
                // only in the title and in which stored link they pass as url.
                intent = new Intent(getActivity(), BannersDetailActivity.class);
                intent.putExtra("title", getString(R.string.teacher_asument));
                intent.putExtra("url", SPUtils.getString(getContext(), "students_asument", ""));
                startActivity(intent);
                break;
            case R.id.reading_record://阅读记录
                intent = new Intent(getActivity(), BannersDetailActivity.class);
                intent.putExtra("title", getString(R.string.teacher_record));
                intent.putExtra("url", SPUtils.getString(getContext(), "readingRecLink", ""));
                startActivity(intent);
                break;
            case R.id.Term_task://我的任务
                intent = new Intent(getActivity(), BannersDetailActivity.class);
                intent.putExtra("title", getString(R.string.teacher_task));
                // The task page also receives the saved task intro as an extra.
                intent.putExtra("taskIntro", SPUtils.getString(getContext(), "taskIntro", ""));
                intent.putExtra("url", SPUtils.getString(getContext(), "taskLink", ""));
                startActivity(intent);
                break;
            case R.id.share_number://我的分享
                SPUtils.put(getContext(), "last_login_type", "1");//登录类型  1:学生   2：老师
                String role;
                if (SPUtils.getString(getContext(), "last_login_type", "").equals("1")) {
                    role = "1";
                } else {
                    role = "2";
                }
                // Opens the share zone with the saved sid, the name stored by setDatas, and the
                // role code.
                Personal_ideaZoneActivity.startAction(
                        getContext(),
                        SPUtils.getString(getContext(), "sid", ""),//sid
                        SPUtils.getString(getContext(), "students_name", ""),//name
                        role//role
                );
                break;
        }
    }
}
