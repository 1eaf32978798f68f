package com.weldaro.lum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.weldaro.lum.R;
import com.weldaro.lum.adapter.BaseFragmentAdapter;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.base.BaseBean;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.ObjMakeSureEvent;
import com.weldaro.lum.bean.ServerObjQuesBean;
import com.weldaro.lum.callback.DialogCallback;
import com.weldaro.lum.config.AppConstant;
import com.weldaro.lum.ui.fragment.ObjectFragmnet;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.T;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class ObjectActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private BaseFragmentAdapter mAdapter;
    private List<Fragment> fragmentList;

    private int allObjectCount = 0;//总题目数量
    private int rightCount = 0;//正确统计
    private int doneCount = 0;//总共已做个数

    /**
     * Rebuilt on every answer event, so it holds the qid/answer pairs only after the last tally
     * has run.
     */
    List<JSONObject> jsonObjects;
    /**
     * All three maps are keyed by the page's 0-based index, so answering a question again
     * overwrites its entry instead of adding one; they are created only when the question list
     * arrives.
     */
    private Map<Integer, String> mMap_select, mMap_right, mMap_qid;//选择，正确答案，qid

    private String jwt, bookId, objScore;//bookId 书籍id
    private String objectStatus;

    /**
     * Sets only the book id extra, so objectStatus read in initView is null for quizzes launched
     * through this method.
     */
    public static void startAction(Context mContext, String bookId) {
        Intent intent = new Intent(mContext, ObjectActivity.class);
        intent.putExtra(AppConstant.DETAILS_BOOK_ID, bookId);
        mContext.startActivity(intent);
    }

    @Override
    public int setLayoutId() {
        return R.layout.act_taskdetail;
    }

    @Override
    public void initView() {
        // The stored login token is sent as the AUTHORIZATION header on the question request.
        jwt = SPUtils.getString(context, "jwt", "");
        bookId = getIntent().getStringExtra(AppConstant.DETAILS_BOOK_ID);
        objectStatus = getIntent().getStringExtra("boolean_boon");

        L.e("bid--->" + bookId);
        SPUtils.put(context, "bookId", bookId);

        mToolbar.setVisibility(View.GONE);

        mImmersionBar
                .fitsSystemWindows(true)
                .statusBarColor(R.color.blue)
                .init();

        // Everything after the fetch runs in the success callback, so the pager stays empty until
        // the question list arrives.
        OkGo.<LzyResponse<ServerObjQuesBean>>get("http://api.quiz.example/objects/" + bookId).tag(this).headers("AUTHORIZATION", jwt)
                .execute(new DialogCallback<LzyResponse<ServerObjQuesBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<ServerObjQuesBean>> response) {
                        if (response != null) {
                            List<String> channelNames = null;
                            fragmentList = new ArrayList<>();
                            mMap_select = new HashMap<>();
                            mMap_right = new HashMap<>();
                            mMap_qid = new HashMap<>();

                            // The total is stored before the loop because createListFragments
                            // copies it into every page's arguments; with 10 questions each page
                            // gets tasks_num "10".
                            allObjectCount = response.body().data.objects.size();
                            for (int i = 0; i < response.body().data.objects.size(); i++) {
                                fragmentList.add(createListFragments(i, response.body().data.objects.get(i)));
                            }
                            SPUtils.put(context, "object_ques_num", "" + allObjectCount);
                            // A second response reuses the adapter and swaps in the new fragment
                            // list instead of building another adapter.
                            if (mAdapter == null) {
                                mAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, channelNames);
                            } else {
                                mAdapter.setFragments(getSupportFragmentManager(), fragmentList, channelNames);
                            }
                            // An offscreen limit equal to the page count keeps every question page
                            // alive, so a page is not rebuilt when the user swipes away and back.
                            mViewPager.setOffscreenPageLimit(fragmentList.size());
                            mViewPager.setAdapter(mAdapter);
                        }
                    }
                });
    }

    /**
     * Packs one question into a page's arguments: tasks_id is 1-based and tasks_index 0-based, so
     * i = 0 gives "1" and "0". The whole question bean also travels as a Serializable.
     */
    private ObjectFragmnet createListFragments(int i, ServerObjQuesBean.ObjectsBean objectsBean) {
        ObjectFragmnet fragmnet = new ObjectFragmnet();
        Bundle bundle = new Bundle();
        bundle.putString("tasks_id", "" + (i + 1));
        bundle.putString("tasks_index", "" + i);
        bundle.putString("tasks_num", "" + allObjectCount);
        bundle.putString("Selected_answers", objectsBean.answer);
        bundle.putString("right_ans", objectsBean.right_answer);
        bundle.putString("boolean_boon", objectStatus);
        bundle.putSerializable("bundle_obj_ser", objectsBean);
        fragmnet.setArguments(bundle);
        return fragmnet;
    }

    /**
     * Delivered on the main thread, so it can drive the pager directly; the maps must already
     * exist, which holds once the question list has loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ObjMakeSureEvent event) {
        if (event != null) {
            L.e("收到消息：【" + event.getMessage() + "】");

            // The page index is the key in all three maps, and the event's message is stored as
            // that question's qid.
            mMap_select.put(event.getIndexFragment(), event.getWhichSelect());
            mMap_right.put(event.getIndexFragment(), event.getAnswer());
            mMap_qid.put(event.getIndexFragment(), event.getMessage());
            jsonObjects = new ArrayList<>();

            L.e("\n总题目数量：" + event.getSize() + " ：当前题目qid：" + event.getMessage()
                    + "\nmMap_select.size()---->" + mMap_select.size() + " ：mMap_select----->" + mMap_select.toString()
                    + "\nmMap_right.size()---->" + mMap_right.size() + " ：mMap_right----->" + mMap_right.toString()
                    + "\nmMap_qid.size()---->" + mMap_qid.size() + " ：mMap_qid----->" + mMap_qid.toString()
            );

            // Advances to the next page unless this was the last one; with 5 questions, index 4
            // stays where it is.
            if (event.getIndexFragment() + 1 < event.getSize()) {
                mViewPager.setCurrentItem(event.getIndexFragment() + 1);
            }

            // Tallies only once answers exist for as many indexes as the event's question count,
            // and restarts the counters from zero so repeated events never double-count.
            if (mMap_select.size() >= event.getSize()) {
                rightCount = 0;
                doneCount = 0;
                for (int i = 0; i < mMap_select.size(); i++) {
                    // Prefixing "" turns each value, even a missing one, into text before the
                    // comparison, so it cannot throw.
                    if (("" + mMap_select.get(i)).equals("" + mMap_right.get(i))) {
                        rightCount++;
                    }
                    // Ends equal to the number of tallied answers.
                    doneCount = (i + 1);

                    // Each entry becomes {qid, answer} in index order; jsonObjects.toString()
                    // later yields the JSON array passed on at submit.
                    JSONObject answer = new JSONObject();//qid、answer
                    answer.put("qid", mMap_qid.get(i));
                    answer.put("answer", mMap_select.get(i));
                    jsonObjects.add(answer);//答案数组

                    L.e("{\nqid=" + mMap_qid.get(i) + "，选择答案：（" + mMap_select.get(i) + "） ：正确答案：（"
                            + mMap_right.get(i) + "）\n目前答对：（" + rightCount + "）道选择题\n目前已做："
                            + doneCount + "/" + allObjectCount + " 道选择题\njsonObjects：" + jsonObjects.toString()

                            + "\n}");
                }

            }
        }

    }

    /**
     * Proceeds only when the tally covered every downloaded question and at least one exists,
     * which also guarantees jsonObjects was built; otherwise a toast asks the user to finish all
     * questions.
     */
    public void todoSubmit() {
        L.e("todoSubmit\n当前已做：（" + doneCount + "）道选择题\n总题目数量：（" + allObjectCount + "）");
        if (doneCount >= allObjectCount && allObjectCount >= 1) {
            // Integer arithmetic gives a truncated score out of 30: 7 right of 10 gives 210 / 10 =
            // 21, and 2 right of 7 gives 60 / 7 = 8. Multiplying first keeps the fraction, since 2
            // / 7 * 30 would be 0.
            objScore = "" + (rightCount * 30) / allObjectCount;
            L.e("{\nobjScore--->" + objScore + "\n目前前已答对：（" + rightCount + "）道选择题\n-}");

            // Counts and the answer array go to the completion screen, then the maps and counters
            // are emptied.
            TaskCompleteActivity.startAction(bookId, context, objScore, "2", jsonObjects.toString(), doneCount, rightCount);
            this.finish();
            mMap_select.clear();
            mMap_right.clear();
            mMap_qid.clear();
            jsonObjects.clear();

            //清除统计分数
            doneCount = 0;//总共已做个数
            rightCount = 0;
            allObjectCount = 0;
        } else {
            T.showShort(context, "请完成全部题目");
        }
    }

    /***
     * 答案记录上传
     */
    private void uploadObjectAnswers(List<JSONObject> jsonObjects
    ) {

        if (jsonObjects != null) {
            OkGo.<LzyResponse<BaseBean>>post("http://api.quiz.example/objects").tag(this)
                    .headers("AUTHORIZATION", jwt)
                    .params("bookId", bookId)
                    .params("answers", jsonObjects.toString())
                    .isMultipart(true)
                    .execute(new DialogCallback<LzyResponse<BaseBean>>(ObjectActivity.this) {
                        @Override
                        public void onSuccess(Response<LzyResponse<BaseBean>> response) {
                            if (response != null) {
                                TaskCompleteActivity.startAction(bookId, context, objScore, "2", "",0,0);
                                ObjectActivity.this.finish();
                                mMap_select.clear();
                                mMap_right.clear();
                                mMap_qid.clear();
                                jsonObjects.clear();

                                //清除统计分数
                                doneCount = 0;//总共已做个数
                                rightCount = 0;
                                allObjectCount = 0;
                            }
                        }

                        @Override
                        public void onError(Response<LzyResponse<BaseBean>> response) {
                            super.onError(response);
                            //拿到错误信息
                            if (response != null) {
                                // Shows the exception message when there is a response, and fixed
                                // fallback text when there is none.
                                T.showShort(context, response.getException().getMessage().toString());
                            } else {
                                T.showShort(context, "网络请求失败");
                            }
                        }
                    });
        }

    }
}
