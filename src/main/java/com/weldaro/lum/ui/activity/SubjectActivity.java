package com.weldaro.lum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.weldaro.lum.R;
import com.weldaro.lum.adapter.BaseFragmentAdapter_sub;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.ServerSubQuesBean;
import com.weldaro.lum.bean.SubMakeSureEvent;
import com.weldaro.lum.callback.DialogCallback;
import com.weldaro.lum.config.AppConstant;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.FileService;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.T;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class SubjectActivity extends BaseActivity {


    /**
     * Created on the first successful load; a later success hands it the new list through
     * setFragments instead of building another adapter.
     */
    private BaseFragmentAdapter_sub mAdapter;

    // 已完成题数与题目总数
    private int doneCount = 0;
    /**
     * Set to the number of fragments built from the server reply; stays 0 until that reply
     * arrives.
     */
    int allSubjectCount = 0;
    /**
     * 是否同一个人查看
     */
    boolean samePoeple = false;
    /**
     * Position i holds the fragment built from the i-th subject, and that same i is its
     * "tasks_index" argument and the key used in mMap_select.
     */
    List<SubjectFragmnet> fragmentList;
    GetRequest<LzyResponse<ServerSubQuesBean>> request;
    String jwt;
    /**
     * 按顺序存录音的url
     */
    private Map<Integer, String> mMap_select;
    /**
     * Exactly "show" means the current user's own answers; any other value fetches with the other
     * user's sid.
     */
    String visiable = "show";
    private String bookId;
    private String otherSid;
    private String localSid;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * initView reads all three extras back; visiable must be non-null there, since initView calls
     * equals on it.
     */
    public static void startAction(Context mContext, String mAbstract_book_id, String visiable, String fromtype) {
        Intent intent = new Intent(mContext, SubjectActivity.class);
        intent.putExtra(AppConstant.DETAILS_BOOK_ID, mAbstract_book_id);
        intent.putExtra("visiable", visiable);
        intent.putExtra("fromtype", fromtype);
        mContext.startActivity(intent);
    }

    @Override
    public int setLayoutId() {
        return R.layout.act_taskdetail;
    }

    @Override
    public void initView() {

        jwt = SPUtils.getString(context, "jwt", "");
        bookId = getIntent().getStringExtra(AppConstant.DETAILS_BOOK_ID);
        SPUtils.put(context, "bookId", bookId);
        SPUtils.put(context, "from", getIntent().getStringExtra("fromtype"));
        otherSid = SPUtils.getString(context, "othersid", "");
        localSid = SPUtils.getString(context, "sid", "");
        L.e("otherSid--->" + otherSid + "\nlocalSid--->" + localSid);
        mToolbar.setVisibility(View.GONE);
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.blue).init();
        visiable = getIntent().getStringExtra("visiable");
        // samePoeple is true only for the exact string "show", compared case-sensitively.
        samePoeple = visiable.equals("show");
        if (!samePoeple) {
            // Another person's answers: their sid, read from the "othersid" preference, goes in as
            // a query parameter.
            request = OkGo.<LzyResponse<ServerSubQuesBean>>get("http://api.example/subjects/" + bookId + "?sid=" + otherSid);
        } else {
            request = OkGo.<LzyResponse<ServerSubQuesBean>>get("http://api.example/subjects/" + bookId);
        }
        // Tagging with the activity lets OkGo requests be cancelled by that tag; the jwt travels
        // in the AUTHORIZATION header.
        request.tag(this).headers("AUTHORIZATION", jwt);
        request.execute(new DialogCallback<LzyResponse<ServerSubQuesBean>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<ServerSubQuesBean>> response) {
                if (response != null) {
                    fragmentList = new ArrayList<>();
                    mMap_select = new HashMap<>();
                    // Fragments are built in the order the server lists the subjects, so the page
                    // order matches the reply.
                    for (int i = 0; i < response.body().data.subjects.size(); i++) {
                        fragmentList.add(createListFragments(visiable, i, response.body().data.subjects.get(i)));

                    }
                    allSubjectCount = fragmentList.size();
                    // Saved as a string, since the count is joined with "" before storing.
                    SPUtils.put(context, "subject_ques_num", allSubjectCount + "");
                    if (mAdapter == null) {
                        mAdapter = new BaseFragmentAdapter_sub(getSupportFragmentManager(), fragmentList, null);
                    } else {
                        mAdapter.setFragments(getSupportFragmentManager(), fragmentList, null);
                    }
                    // A limit equal to the page count keeps every fragment attached, so stopAll
                    // can reach each one's player and no page is rebuilt on swipe.
                    mViewPager.setOffscreenPageLimit(fragmentList.size());
                    mViewPager.setAdapter(mAdapter);
                    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            // onPageScrolled fires many times during a drag, so any movement
                            // between pages stops all audio at once.
                            stopAll();
                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }

            }

        });


    }

    private SubjectFragmnet createListFragments(String fromType, int index, ServerSubQuesBean.SubjectsBean models) {
        SubjectFragmnet fragment = new SubjectFragmnet();
        Bundle bundle = new Bundle();
        // tasks_id is 1-based and tasks_index 0-based: the third subject, index 2, gets "3" and
        // "2".
        bundle.putString("tasks_id", index + 1 + "");
        bundle.putString("tasks_index", index + "");
        bundle.putString("visiable", fromType);
        bundle.putSerializable("bundle_sub_ser", models);
        fragment.setArguments(bundle);
        return fragment;
    }


    public void todoSubmit() {
        L.e("todoSubmit" + "\ndoneCount---" + doneCount + "\nallSubjectCount---" + allSubjectCount + "\nbookId---" + bookId);
        // With 5 questions, doneCount 5 opens the completion screen and finishes this one;
        // doneCount 4 only shows the "finish all questions" toast.
        if (doneCount >= allSubjectCount) {

            TaskCompleteActivity.startAction(bookId, context, "30", "3", "", null, null);
            // Finishing removes this screen, so going back from the completion screen does not
            // return here.
            finish();
        } else {
            T.showShort(context, "请完成全部题目");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(SubMakeSureEvent event) {
        if (event != null) {
            L.e("收到消息：【" + event.getMessage() + "】");
            // put replaces any earlier url for the same index, so recording a question again does
            // not raise the count.
            mMap_select.put(event.getIndexFragment(), event.getVoiceUrl());
            // Counting runs when the map holds at least the event's size, or when the fragment at
            // the event's index reports canNext.
            if (mMap_select.size() >= event.getSize() || fragmentList.get(event.getIndexFragment()).canNext) {//完成此题对应的录音
                // doneCount ends up equal to the map size; with answers for indices 0, 1 and 2 the
                // loop leaves doneCount at 3.
                for (int i = 0; i < mMap_select.size(); i++) {
                    doneCount = i + 1;
                    L.e("{\n目前已做：" + (doneCount) + "/答案：" + mMap_select.get(i) + "\n}");

                }
            }
        }
    }


    /**
     * 停止播放
     */
    private void stopAll() {
        // Each fragment gets its own try, so a failure in one is logged and the rest are still
        // stopped.
        for (SubjectFragmnet f : fragmentList) {
            try {
                f.stopMediaPlayer();
                f.showVoiceStopped();
            } catch (Exception e) {
                L.e("停止失败");
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // FileService.deleteDir runs after the base class's own teardown.
        FileService.deleteDir();
    }
}
