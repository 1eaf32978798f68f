/*
 * Shows the score screen after one step of a book task: reading, objective questions or subjective
 * questions, chosen by the task type string "1", "2" or "3" passed in through startAction.
 * initView reads the intent extras into fields and sets the heading and button text for the step.
 * It then calls checkState, which posts the step's result to the server with the stored jwt and
 * paints the three step labels, the score and the correct-rate icon from the reply, also saving
 * the reply's statuses and day counts through SPUtils. The bottom button moves on to the next
 * step's screen, and the toolbar back button returns to the book detail screen.
 */
package com.weldaro.lum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.FlymeOSStatusBarFontUtils;
import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.ServerTaskComplete;
import com.weldaro.lum.callback.DialogCallback;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class TaskCompleteActivity extends BaseActivity {

    @BindView(R.id.current_score)
    TextView mCurrentScore;
    @BindView(R.id.ques_read)
    TextView mQuesRead;
    @BindView(R.id.question_obj)
    TextView mQuestionObj;
    @BindView(R.id.question_sub)
    TextView mQuestionSub;
    @BindView(R.id.complete_task_kind)
    TextView complete_task_kind;
    @BindView(R.id.btn_complete)
    Button btn_complete;
    @BindView(R.id.img_correct)
    ImageView imgcorrect;
    @BindView(R.id.text_heap2)
    TextView text_heap;
    @BindView(R.id.linea_correct)
    LinearLayout linea_correct;
    /**
     * Filled from the intent in initView; when launched through startAction all three hold the
     * same currentScore value.
     */
    String taskReadScore;
    String taskObjScore;
    String taskSubScore;
    /**
     * Step selector: "1" reading, "2" objective, "3" subjective. initView, checkState and
     * onViewClicked all branch on it, so it must be set before checkState runs.
     */
    String taskType;
//    任务状态接口需要的字段
    String jwt;
    /**
     * Sent to the server as "bid" and handed to whichever screen comes next.
     */
    String bookId;
    /**
     * Objective answers from the intent, sent as "objAns" only when taskType is "2".
     */
    String jsonObjects;
    /**
     * Read with getIntExtra, so -1 when the "total" extra is absent.
     */
    Integer totalAnswer;
    /**
     * Shown in text_heap for the objective step once the server replies; -1 when the "right" extra
     * is absent.
     */
    Integer rightCount;


     /**
      * 静态传参方法
      */
     public static void startAction(String bid,Context mContext,String currentScore,String tasktype,String jsonObjects,
                                    Integer totalAnswer,Integer rightCount) {
        Intent intent = new Intent(mContext, TaskCompleteActivity.class);
        intent.putExtra("tasks_read_score", currentScore);
        intent.putExtra("tasks_obj_score", currentScore);
        intent.putExtra("tasks_sub_score", currentScore);
        // tasktype must be "1", "2" or "3" for initView to set up a step; any other value falls to
        // the empty default branches.
        intent.putExtra("tasks_type", tasktype);
        intent.putExtra("objAns", jsonObjects);
        intent.putExtra("bid",bid);
        // Stored as Integer extras. A null totalAnswer or rightCount is never found by
        // getIntExtra, which then gives back its default of -1.
        intent.putExtra("total",totalAnswer);
        intent.putExtra("right",rightCount);
        mContext.startActivity(intent);
    }

    @Override
    public int setLayoutId() {
        return R.layout.act_task_complete;
    }

    @Override
    public void initView() {
        jwt = SPUtils.getString(context, "jwt", "");
        // The listener reads bookId only when clicked, so it sees the value assigned further down
        // in initView.
        mDoLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                跳转到任务页面
                BookDetailActivity.startAction(null,context, bookId,"task");
            }
        });
        // Below Android M (API 23) the Flyme helper is used to switch the status bar to dark
        // icons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            FlymeOSStatusBarFontUtils.setStatusBarDarkIcon(this, true);
        }

        // Styles the inherited toolbar: white background, black back icon, no right action and no
        // title.
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mDoRight.setVisibility(View.INVISIBLE);
        mIvLeft.setImageResource(R.mipmap.black_back);
        tv_back1.setVisibility(View.VISIBLE);
        mTitleTv.setVisibility(View.GONE);

        taskReadScore = getIntent().getStringExtra("tasks_read_score");
        taskObjScore = getIntent().getStringExtra("tasks_obj_score");
        taskSubScore = getIntent().getStringExtra("tasks_sub_score");
        taskType = getIntent().getStringExtra("tasks_type");
//        任务状态接口需要的字段
        bookId = getIntent().getStringExtra("bid");
        jsonObjects = getIntent().getStringExtra("objAns");
//        答题目总数和答对的个数
        totalAnswer = getIntent().getIntExtra("total",-1);
        rightCount = getIntent().getIntExtra("right",-1);
        L.e("initView--->"
            +"\nbid--->" + bookId
            +"\ntaskType--->"+taskType
        );

        /**
         * 积分页面
         *
         * ps:读完了要去做课观题，做完了课观题要去刷主观题目，刷完了就任务做完了。
         */
        switch (taskType) {
            //阅读积分任务
            case "1":
                // Reading step: no correct-rate row, and the heading is final here because
                // checkState only rewrites it for type "2".
                linea_correct.setVisibility(View.GONE);
                complete_task_kind.setText("恭喜你完成阅读");
                btn_complete.setText("去做客观题");
                checkState("reading",taskReadScore);
                break;
            //客观积分任务
            case "2":
                // Objective step: the correct-rate row stays visible and the heading is left to
                // checkState, which fills it from the reply's subStandard.
                linea_correct.setVisibility(View.VISIBLE);
                btn_complete.setText("去做主观题");
                checkState("object",taskObjScore);

                break;
            //主观积分任务
            case "3":
                // Subjective step: like reading, the heading and button text are fixed here and
                // the correct-rate row is hidden.
                linea_correct.setVisibility(View.GONE);
                complete_task_kind.setText("恭喜你完成主观题");
                btn_complete.setText("完成");

                checkState("subject",taskSubScore);

                break;
            // Any other type skips checkState, so no request is made and the views keep their
            // layout defaults.
            default:
                break;
        }
    }


    /**
     * Posts to the ending endpoint named by taskkind, e.g. "reading" gives the path
     * /task/reading/ending, with the book id and isTask "1" as a multipart form, then updates the
     * screen from the reply.
     */
    private void checkState(String taskkind, String currentScore) {

        L.e("checkState--->"
            +"\nbid--->" + bookId
        );
//            任务状态接口
        PostRequest<LzyResponse<ServerTaskComplete>> request = OkGo.<LzyResponse<ServerTaskComplete>>post("https://api.example/task/" + taskkind + "/ending");
        // Tagged with this activity so OkGo can find the request by tag; the jwt read in initView
        // goes in the AUTHORIZATION header.
        request.tag(this)
                .headers("AUTHORIZATION", jwt)
                .params("bid", bookId)
                .params("isTask", "1")
                ;
        if (taskType.equals("1")) {
        }
        if (taskType.equals("2")) {
            request.params("objAns", jsonObjects);
        }
        if (taskType.equals("3")) {
        }

        // Only onSuccess is overridden here, so the score views change only when a reply succeeds.
        request.isMultipart(true).execute(new DialogCallback<LzyResponse<ServerTaskComplete>>(TaskCompleteActivity.this) {
            @Override
            public void onSuccess(Response<LzyResponse<ServerTaskComplete>> response) {
                    if (response != null) {
                        // Each status becomes a string with + "", so a status of 1 becomes "1" and
                        // turns its label orange, while any other value turns it gray.
                        changeBtnState(response.body().data.readStatus + "", mQuesRead);
                        changeBtnState(response.body().data.objectStatus + "", mQuestionObj);
                        changeBtnState(response.body().data.subjectStatus + "", mQuestionSub);

//                       把任务状态存入 SharedPreferences
                        SPUtils.put(context, "readStatus", response.body().data.readStatus);
                        SPUtils.put(context, "objectStatus", response.body().data.objectStatus);
                        SPUtils.put(context, "subjectStatus", response.body().data.subjectStatus);
                        SPUtils.put(context, "total_day", response.body().data.total_day);
                        SPUtils.put(context, "rest_day", response.body().data.rest_day);
                        SPUtils.put(context, "rate", response.body().data.rate);
                        L.e("积分页-->"
                                + "\nreadStatus-->" + SPUtils.getString(context, "readStatus", "")
                                + "\nobjectStatus-->" + SPUtils.getString(context, "objectStatus", "")
                                + "\nsubjectStatus-->" + SPUtils.getString(context, "subjectStatus", "")
                                + "\nrate-->" + SPUtils.getString(context, "rate", "")
                                + "\ntotal_day-->" + SPUtils.getString(context, "total_day", "")
                                + "\nrest_day-->" + SPUtils.getString(context, "rest_day", "")
                        );
                        // For the objective step the right-answer count from the intent is shown
                        // as text.
                        if (taskType.equals("2")) {
                            text_heap.setText(rightCount+"");
                        }
                        // Any score other than "0" counts as passing: icon one, and for type "2" a
                        // heading saying the rate beat subStandard percent. A "0" score picks icon
                        // two and the not-passed heading, e.g. with subStandard 60 the text
                        // reports 60%.
                        if(!"0".equals(response.body().data.score)){
                            if(taskType.equals("2")) {
                              complete_task_kind.setText("恭喜你的正确率超过" + response.body().data.subStandard + "%");
                            }
                             imgcorrect.setImageDrawable(getResources().getDrawable(R.mipmap.task_complete_icon_one));
                       }else{
                            if( taskType.equals("2")) {
                                complete_task_kind.setText("很遗憾正确率没有超过" + response.body().data.subStandard + "%");
                            }
                             imgcorrect.setImageDrawable(getResources().getDrawable(R.mipmap.task_complete_icon_two));
                         }

                          // The score shown comes from the reply, not from the score extras of the
                          // intent.
                          mCurrentScore.setText(response.body().data.score+"");


                    }
            }
        });
    }


    /**
     * Colors a step label by status string: "1" gives the orange color, every other string the
     * gray one; state must not be null because equals is called on it.
     */
    private void changeBtnState(String state, TextView tv) {
        if (state.equals("1")) {
            tv.setTextColor(getResources().getColor(R.color.all_btn_orage));
        } else {
            tv.setTextColor(getResources().getColor(R.color.gray_666666));
        }
    }

    /**
     * view的点击事件
     */
    @Override
    @OnClick(R.id.btn_complete)
    public void onViewClicked(View view) {

        /**
         * 底部按钮点击完后任务拉取不同的任务进行回答，也就是任务转换
         */
        switch (taskType) {
            // Reading done: open the objective questions for the same book and finish, so back
            // does not return here.
            case "1":
                L.e("onViewClicked"
                    +"\nbid--->" + bookId
                );
                ObjectActivity.startAction(context, bookId);
                finish();
                break;
            // Objective done: open the subjective questions with "show" and "task" and finish this
            // screen.
            case "2":
                L.e("onViewClicked"
                    +"\nbid--->" + bookId
                );
                SubjectActivity.startAction(context, bookId, "show","task");
                finish();
                break;
            // Subjective done: unlike the other two cases, this screen is not finished after
            // opening book detail.
            case "3":
                    // 做完了，回到书籍详情页
                    BookDetailActivity.startAction(null,context, bookId,"task");
                break;
            default:
                break;
        }


    }




}
