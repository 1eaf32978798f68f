/*
 * Lazily loaded tab that lists either the objective or the subjective questions of the stored
 * book, chosen by the index in its arguments. initView reads the token, book id and arguments,
 * then starts the matching GET request. When questions arrive, the callback fills the ListView
 * with the matching adapter and sets the shared publish button in QuestionBottomDialog. Both tabs
 * write to that one static button, so its final state depends on which response arrives last.
 */
package com.weldaro.lum.ui.fragment.teacher;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseLazyFragment;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.ServerObjQuesBean;
import com.weldaro.lum.bean.ServerSubQuesBean;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.config.AppConstant;
import com.weldaro.lum.ui.fragment.teacher.adapter.Ques_Obj_AnsAdapter;
import com.weldaro.lum.ui.fragment.teacher.adapter.Ques_Sub_AnsAdapter;
import com.weldaro.lum.utils.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 题目展示
 */

public class QuestionFragment extends BaseLazyFragment{
    /**
     * Filled by the ButterKnife binding created through QuestionFragment_ViewBinder.
     */
    @BindView(R.id.ques_ans)
    ListView ques_ans;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    String jwt;
    String bookId;
    /**
     * 0 selects objective questions and 1 subjective ones; any other value starts no request and
     * leaves the list untouched.
     */
    int index;
    ServerObjQuesBean mObjQuesBean;
    ServerSubQuesBean mSubQuesBean;
    List<String> tagnames;
    Ques_Obj_AnsAdapter mQues_Obj_ansAdapter;
    Ques_Sub_AnsAdapter mQues_Sub_ansAdapter;
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dummy;
    }
    @Override
    protected void initView() {
        jwt = SPUtils.getString(getContext(), "jwt", "");
        bookId = SPUtils.getString(getContext(), "bookId", "");
        // getArguments() must have been set, as createListFragments does; without arguments these
        // reads throw.
        tagnames=getArguments().getStringArrayList(AppConstant.CHANNEL_LIST);
        index = getArguments().getInt(AppConstant.INDEX);
        getQuesDatas(index);
    }
    private void getQuesDatas(int index) {
        switch (index) {
            case 0:
                getObjBean();
                break;
            case 1:
                getSubBean();
                break;
        }
    }
    private void getObjBean() {
        // The book id is appended to the path, and the stored token goes in the AUTHORIZATION
        // header.
        OkGo.<LzyResponse<ServerObjQuesBean>>get("https://api.backend.example/objects/"+bookId)
                .tag(this)
                .headers("AUTHORIZATION", jwt)
                .execute(new MyCallback<LzyResponse<ServerObjQuesBean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ServerObjQuesBean>> response) {
                        if (response != null){
                            // An empty list disables publishing unless the other tab has enabled
                            // it; data or objects being null would throw here before any check.
                            if (response.body().data.objects.size()>0){
                                mObjQuesBean=response.body().data;
                                if (mObjQuesBean!=null){
                                    if (mObjQuesBean.objects.size()>0){
                                        ques_ans.setVisibility(View.VISIBLE);
                                        tv_empty.setVisibility(View.GONE);
                                        // The adapter gets the whole response bean, not only its
                                        // question list.
                                        mQues_Obj_ansAdapter=new Ques_Obj_AnsAdapter(QuestionFragment.this.mActivity,mObjQuesBean);
                                        ques_ans.setAdapter(mQues_Obj_ansAdapter);
                                    }else {
                                        tv_empty.setVisibility(View.VISIBLE);
                                        ques_ans.setVisibility(View.GONE);
                                    }
                                }
                                // Each tab's callback sets the shared publish button; a tab with
                                // questions enables it, whichever request finishes last.
                                QuestionBottomDialog.book_publish.setEnabled(true);
                                // Colors are read through mActivity, the base fragment's activity
                                // reference, not through the fragment's own getResources().
                                QuestionBottomDialog.book_publish.setTextColor(QuestionFragment.this.mActivity.getResources().getColor(R.color.white));
                                QuestionBottomDialog.book_publish.setBackgroundColor(QuestionFragment.this.mActivity.getResources().getColor(R.color.blue_3394fa));
                            }else if (!QuestionBottomDialog.book_publish.isEnabled()){
                                QuestionBottomDialog.book_publish.setEnabled(false);
                                QuestionBottomDialog.book_publish.setTextColor(QuestionFragment.this.mActivity.getResources().getColor(R.color.gray_a4abad));
                                QuestionBottomDialog.book_publish.setBackgroundColor(QuestionFragment.this.mActivity.getResources().getColor(R.color.gray_f0f0f0));
                            }
                        }
                    }
                });
    }
    private void getSubBean() {
        // Same request shape as the objective tab, on the subjects path.
        OkGo.<LzyResponse<ServerSubQuesBean>>get("https://api.backend.example/subjects/"+bookId)
                .tag(this)
                .headers("AUTHORIZATION", jwt)
                .execute(new MyCallback<LzyResponse<ServerSubQuesBean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ServerSubQuesBean>> response) {
                        if (response != null){
                            // Same rule as the objective tab: no subjective questions disables
                            // publishing unless the objective tab has enabled it.
                            if (response.body().data.subjects.size()>0){
                                mSubQuesBean=response.body().data;
                                // Unlike the objective tab, the button is enabled before the list
                                // is filled. The fragment's getResources() requires it to still be
                                // attached when the response arrives.
                                QuestionBottomDialog.book_publish.setEnabled(true);
                                QuestionBottomDialog.book_publish.setTextColor(getResources().getColor(R.color.white));
                                QuestionBottomDialog.book_publish.setBackgroundColor(getResources().getColor(R.color.blue_3394fa));
                                if (mSubQuesBean!=null){
                                    if (mSubQuesBean.subjects.size()>0){
                                        ques_ans.setVisibility(View.VISIBLE);
                                        tv_empty.setVisibility(View.GONE);
                                        mQues_Sub_ansAdapter=new Ques_Sub_AnsAdapter(QuestionFragment.this.mActivity,mSubQuesBean);
                                        ques_ans.setAdapter(mQues_Sub_ansAdapter);
                                    }else {
                                        tv_empty.setVisibility(View.VISIBLE);
                                        ques_ans.setVisibility(View.GONE);
                                    }
                                }
                            }else if (!QuestionBottomDialog.book_publish.isEnabled()){
                                QuestionBottomDialog.book_publish.setEnabled(false);
                                QuestionBottomDialog.book_publish.setTextColor(getResources().getColor(R.color.gray_a4abad));
                                QuestionBottomDialog.book_publish.setBackgroundColor(getResources().getColor(R.color.gray_f0f0f0));
                            }
                        }
                    }
                });
    }
}
