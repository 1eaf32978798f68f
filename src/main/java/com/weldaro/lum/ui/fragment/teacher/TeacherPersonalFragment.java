/*
 * Shows a teacher's profile screen. When the view is set up it sizes the header bar, starts the
 * falling-image animation and reads the stored jwt. Then, on every resume, it requests the
 * teacher's info with that jwt and fills in the counts, name, school and round avatar. The
 * response also supplies two links kept in fields, plus an avatar URL and name written to SPUtils.
 * The click handlers later read these to open pages or pass them on, so they hold null or empty
 * values until a response has arrived.
 */
package com.weldaro.lum.ui.fragment.teacher;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseLazyFragment;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.teacher.TeacherInfoBean;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.ui.activity.BannersDetailActivity;
import com.weldaro.lum.ui.activity.FeedBackActivity;
import com.weldaro.lum.ui.activity.PersonalInfo;
import com.weldaro.lum.ui.activity.Personal_ideaZoneActivity;
import com.weldaro.lum.ui.activity.SettingsActivity;
import com.weldaro.lum.ui.activity.student.MyCollectionActivity;
import com.weldaro.lum.ui.activity.student.MyNoticesActivity;
import com.weldaro.lum.ui.activity.teacher.MyclassReporActivity;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.widget.fallingview.FallingView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class TeacherPersonalFragment extends BaseLazyFragment {


    @BindView(R.id.ll_feedback)
    LinearLayout mLlFeedback;
    @BindView(R.id.ll_my_notices)
    LinearLayout mLlMyNotices;
    @BindView(R.id.ll_settingview)
    LinearLayout ll_settingview;
    @BindView(R.id.falling_view)
    FallingView mFallingView;
    /**
     * Token read once in initView and sent as the AUTHORIZATION header; it is an empty string when
     * nothing is stored under "jwt".
     */
    String jwt;
    @BindView(R.id.user_icon)
    ImageView user_icon;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.user_school)
    TextView user_school;
    @BindView(R.id.ll_bindaccount)
    LinearLayout ll_bindaccount;
    @BindView(R.id.class_num)
    TextView class_num;
    @BindView(R.id.stu_num)
    TextView stu_num;
    @BindView(R.id.task_num)
    TextView task_num;
    @BindView(R.id.abl_bg)
    AppBarLayout abl_bg;
    @BindView(R.id.tv_class_report)
    TextView tv_class_report;
    /**
     * Link from the info response that the ll_bindaccount click opens; it stays null until
     * setDatas has run.
     */
    String miguurl;
    /**
     * Link from the info response that the tv_my_classes click opens; it stays null until setDatas
     * has run.
     */
    String activityurl;

    @Override
    protected int setLayoutId() {
        return R.layout.fra_teacher_personal;
    }

    @Override
    protected void initView() {
        setDrawerWH();
        mFallingView.setDelay(0);
        mFallingView.setDensity(1);
        mFallingView.setImageResource(R.mipmap.meteor);
        mFallingView.setScale(6);
        // Read here rather than in getNetData, so a token changed later in SPUtils is not picked
        // up until the view is set up again.
        jwt = SPUtils.getString(getContext(), "jwt", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from any screen opened below refreshes the
        // header; getNetData relies on initView having already set jwt.
        getNetData();
    }

    @SuppressWarnings("unchecked")
    private void getNetData() {
        // The request is tagged with this fragment so OkGo can cancel it by that tag.
        OkGo.<LzyResponse<TeacherInfoBean>>get("http://api.example/teacher/info")
                .tag(this)
                .headers("AUTHORIZATION", jwt)
                .execute(new MyCallback<LzyResponse<TeacherInfoBean>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<TeacherInfoBean>> response) {
                        // setDatas reads response.body().data directly, so once the response is
                        // non-null, both body and data are expected to be present.
                        if (response != null) {
                            setDatas(response);
                        }
                    }

                });
    }

    /**
     * Stretches the app bar to the full width of the default display and fixes its height at 280
     * dp in pixels, e.g. 840 px on a screen with density 3.
     */
    private void setDrawerWH() {
        WindowManager wm = this.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // The existing params are changed and passed back through setLayoutParams, which makes the
        // view lay itself out again at the new size.
        ViewGroup.LayoutParams para = abl_bg.getLayoutParams();
        para.width = width;
        para.height = DensityUtil.dp2px(280);
        abl_bg.setLayoutParams(para);
    }

    /**
     * Fills the header texts and keeps both links for the click handlers to use.
     */
    private void setDatas(Response<LzyResponse<TeacherInfoBean>> response) {
        task_num.setText(response.body().data.taskCount);
        stu_num.setText(response.body().data.studentCount);
        class_num.setText(response.body().data.classCount);
        user_name.setText(response.body().data.name);
        user_school.setText(response.body().data.school);
        miguurl = response.body().data.miguLink;
        activityurl = response.body().data.activityLink;
        SPUtils.put(getContext(), "teachers_headimg", "http://images.example/media" + response.body().data.img);
        SPUtils.put(getContext(), "teachers_name", response.body().data.name);
        // The avatar is loaded from the value read back from SPUtils under the key just written,
        // falling back to an empty string.
        String url = SPUtils.getString(getContext(), "teachers_headimg", "");
        ImageLoaderUtils.displayRound(getContext(), user_icon, url);
    }


    /**
     * Opens BannersDetailActivity on activityurl, without the "tag" extra that the ll_bindaccount
     * case adds.
     */
    @OnClick(R.id.tv_my_classes)
    public void onMTvMyClassesClicked() {
        Intent intent = new Intent(getActivity(), BannersDetailActivity.class);
        intent.putExtra("url", activityurl);
        startActivity(intent);
    }


    @OnClick(R.id.tv_mycollection)
    public void onMTvMyCollectionClicked() {
        MyCollectionActivity.startAction(getContext());
    }


    /**
     * Records login type "2" before choosing the role, then opens Personal_ideaZoneActivity with
     * the stored sid and teacher name, each an empty string when missing.
     */
    @OnClick(R.id.tv_my_ideadata)
    public void onMTvGrowDataClicked() {
        SPUtils.put(getContext(), "last_login_type", "2");
        // role is "1" only when the stored type equals "1", and "2" otherwise.
        String role = SPUtils.getString(getContext(), "last_login_type", "").equals("1") ? "1" : "2";
        Personal_ideaZoneActivity.startAction(getContext(), SPUtils.getString(getContext(), "sid", ""), SPUtils.getString(getContext(), "teachers_name", ""), role);
    }

    /**
     * One handler serves six views and dispatches on the clicked view's id; an id outside the
     * switch does nothing.
     */
    @OnClick({R.id.ll_feedback, R.id.ll_my_notices, R.id.ll_settingview, R.id.user_icon, R.id.ll_bindaccount, R.id.tv_class_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_feedback:
                FeedBackActivity.startAction(getContext());

                break;
            case R.id.ll_my_notices:
                MyNoticesActivity.startAction(getContext());
                break;
            case R.id.ll_settingview:
                SettingsActivity.startAction(getContext());
                break;
            case R.id.user_icon:
                PersonalInfo.startAction(getContext());
                break;
            // Opens the same screen as onMTvMyClassesClicked, but with miguurl and the extra "tag"
            // set to 1.
            case R.id.ll_bindaccount:
                Intent intent = new Intent(getActivity(), BannersDetailActivity.class);
                intent.putExtra("url", miguurl);
                intent.putExtra("tag", 1);
                startActivity(intent);
                break;
            case R.id.tv_class_report:
                getContext().startActivity(new Intent(getContext(), MyclassReporActivity.class));
                break;
        }
    }
}
