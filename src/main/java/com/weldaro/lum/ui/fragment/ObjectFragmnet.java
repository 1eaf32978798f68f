/*
 * Shows one single-choice question, read from a serialized ObjectsBean argument, with up to four
 * options; options with no text are hidden. The question's position comes from the arguments and
 * the total count from preferences, and together they build the title and decide whether this is
 * the last question. Tapping an option highlights only that option and, 300 ms later, posts an
 * ObjMakeSureEvent on EventBus carrying the qid, total, index, right answer and chosen letter. A
 * previously selected answer locks the options and is shown green or red. When the stored status
 * is "1", the right answer is shown green and the submit button stays hidden.
 */
package com.weldaro.lum.ui.fragment;

import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseLazyFragment;
import com.weldaro.lum.bean.ObjMakeSureEvent;
import com.weldaro.lum.bean.ServerObjQuesBean;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.ui.activity.ObjectActivity;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;

public class ObjectFragmnet extends BaseLazyFragment {
    @BindView(R.id.tv_question)
    AutofitTextView tv_question;
    @BindView(R.id.tv_bookname)
    TextView tv_bookname;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.do_left)
    LinearLayout mDoLeft;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.do_right)
    LinearLayout mDoRight;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.submit_btn)
    Button submit_btn;
    @BindView(R.id.answerA_lin)
    LinearLayout answerALin;
    @BindView(R.id.answerB_lin)
    LinearLayout answerBLin;
    @BindView(R.id.answerC_lin)
    LinearLayout answerCLin;
    @BindView(R.id.answerD_lin)
    LinearLayout answerDLin;
    @BindView(R.id.answerA_vi)
    View answerAVi;
    @BindView(R.id.answerA)
    TextView answerA;
    @BindView(R.id.answerB_vi)
    View answerBVi;
    @BindView(R.id.answerB)
    TextView answerB;
    @BindView(R.id.answerC_vi)
    View answerCVi;
    @BindView(R.id.answerC)
    TextView answerC;
    @BindView(R.id.answerD_vi)
    View answerDVi;
    @BindView(R.id.answerD)
    TextView answerD;
    @BindView(R.id.tv_A)
    TextView tv_A;
    @BindView(R.id.tv_B)
    TextView tv_B;
    @BindView(R.id.tv_C)
    TextView tv_C;
    @BindView(R.id.tv_D)
    TextView tv_D;
    @BindView(R.id.ques_type_obj)
    TextView ques_type_obj;
    /**
     * Total number of questions, parsed from the "object_ques_num" preference; it is the
     * denominator in the title and the bound for the last-question test.
     */
    private int fragmentListSize;
    /**
     * Read from preferences rather than from the arguments. Only the value "1" changes behaviour:
     * it reveals the right answer and hides submit on the last question.
     */
    private String objectStatus;
    /**
     * Letter chosen earlier for this question. Any non-empty value disables all four option rows.
     */
    private String selectedAnswer;
    /**
     * Zero-based position, since index + 1 < fragmentListSize means "not last". For example, with
     * 5 questions only index 4 reaches the submit branch.
     */
    private int index;
    /**
     * Overwritten on every tap before it is posted, so the "A" default never reaches an event on
     * its own.
     */
    private String whichSelect = "A";
    /**
     * Comes from the arguments and drives only the display colours. The posted event instead uses
     * objectsBean.right_answer.
     */
    private String right_answer;
    /**
     * The "tasks_id" argument, shown as the numerator of the title.
     */
    private String questionNumber;
    private String jwt;
    /**
     * Question content (text, book name, options A–D, qid and right answer). onViewClicked
     * dereferences it, so taps need it to be non-null.
     */
    private ServerObjQuesBean.ObjectsBean objectsBean;

    @Override
    protected int setLayoutId() {
        return R.layout.fra_object;
    }

    /**
     * Reads the arguments and preferences first, because every later step depends on them. Then it
     * sets the toolbar and submit button, fills the options, and finally applies the
     * selected-answer and right-answer styling on top of the filled rows.
     */
    @Override
    protected void initView() {
        jwt = SPUtils.getString(getContext(), "jwt", "");
        if (getArguments() != null) {
            questionNumber = getArguments().getString("tasks_id");
            // Integer.parseInt throws NumberFormatException if "tasks_index" is absent or not a
            // number, so callers must always supply it as a numeric string.
            index = Integer.parseInt(getArguments().getString("tasks_index"));
            selectedAnswer = getArguments().getString("Selected_answers");
            objectStatus = SPUtils.getString(getContext(), "objectStatus", "");
            right_answer = getArguments().getString("right_ans");
            objectsBean = (ServerObjQuesBean.ObjectsBean) getArguments().getSerializable("bundle_obj_ser");
        }
        // Runs even without arguments, and parseInt throws unless the preference holds an integer
        // string. The count must be stored before this fragment is created.
        fragmentListSize = Integer.parseInt(SPUtils.getString(getContext(), "object_ques_num", ""));
        L.e("\nfragmentListSize--->" + fragmentListSize + "\nindex--->" + index);

        // INVISIBLE rather than GONE, so the empty right slot still takes its space and the title
        // keeps its position.
        mDoRight.setVisibility(View.INVISIBLE);

        // Going back reopens the book detail screen for the "bookId" stored in preferences, then
        // finishes the host activity so the quiz screen leaves the back stack.
        mDoLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookDetailActivity.startAction(null, getContext(), SPUtils.getString(getContext(), "bookId", ""), "task");
                getActivity().finish();
            }
        });

        ques_type_obj.setText("单选");

        // Three cases. A question that is not last gets a hidden button. The last question with
        // status "1" also gets a hidden button. Any other last question gets a visible submit
        // button.
        if (index + 1 < fragmentListSize) {
            submit_btn.setText("确认");
            submit_btn.setVisibility(View.GONE);
        } else if ("1".equals(objectStatus)) {
            submit_btn.setVisibility(View.GONE);
        } else {
            submit_btn.setVisibility(View.VISIBLE);
            submit_btn.setText("提交");
            // The cast requires the host activity to be ObjectActivity; any other host throws
            // ClassCastException on tap.
            submit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    L.e("提交--->");
                    ((ObjectActivity) getActivity()).todoSubmit();
                }
            });
        }

        L.e("\n" + questionNumber + "\n");
        // For example, questionNumber "3" with 5 questions gives "第3/5题".
        mTitleTv.setText("第" + questionNumber + "/" + fragmentListSize + "题");

        setAnswers();
        showSelectedAnswer();
        showRightAnswer();
    }

    /**
     * Each branch clears all four options first, then styles the tapped one and posts its letter.
     * Disabled rows (see showSelectedAnswer) do not deliver clicks, so this runs only while the
     * question is unanswered.
     */
    @OnClick({R.id.answerA_lin, R.id.answerB_lin, R.id.answerC_lin, R.id.answerD_lin})
    public void onViewClicked(View view) {
        String answer = objectsBean.right_answer;
        String qid = objectsBean.qid;
        switch (view.getId()) {
            case R.id.answerA_lin:
                noSelect();
                whichSelect = "A";
                answerAVi.setBackground(getResources().getDrawable(R.drawable.ans_circle_select));
                answerA.setTextColor(getResources().getColor(R.color.orange));
                tv_A.setTextColor(getResources().getColor(R.color.white));
                postAnswerEvent(whichSelect, answer, qid);
                break;
            case R.id.answerB_lin:
                noSelect();
                whichSelect = "B";
                answerBVi.setBackground(getResources().getDrawable(R.drawable.ans_circle_select));
                answerB.setTextColor(getResources().getColor(R.color.orange));
                tv_B.setTextColor(getResources().getColor(R.color.white));
                postAnswerEvent(whichSelect, answer, qid);
                break;
            case R.id.answerC_lin:
                noSelect();
                whichSelect = "C";
                answerCVi.setBackground(getResources().getDrawable(R.drawable.ans_circle_select));
                answerC.setTextColor(getResources().getColor(R.color.orange));
                tv_C.setTextColor(getResources().getColor(R.color.white));
                postAnswerEvent(whichSelect, answer, qid);
                break;
            case R.id.answerD_lin:
                noSelect();
                whichSelect = "D";
                answerDVi.setBackground(getResources().getDrawable(R.drawable.ans_circle_select));
                answerD.setTextColor(getResources().getColor(R.color.orange));
                tv_D.setTextColor(getResources().getColor(R.color.white));
                postAnswerEvent(whichSelect, answer, qid);
                break;
        }
    }

    /**
     * The Handler is bound to the looper of the calling thread, which is the UI thread for a
     * click. Each tap schedules its own event with its own captured letter, so two quick taps post
     * two events, in tap order.
     */
    private void postAnswerEvent(String whichSelect, String answer, String qid) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new ObjMakeSureEvent(qid, fragmentListSize, index, answer, whichSelect));
            }
        }, 300);
    }

    /**
     * Restores the unselected circle and colours on all four options, so that at most one option
     * looks chosen after a tap.
     */
    void noSelect() {
        answerAVi.setBackground(getResources().getDrawable(R.drawable.ans_circle));
        answerBVi.setBackground(getResources().getDrawable(R.drawable.ans_circle));
        answerCVi.setBackground(getResources().getDrawable(R.drawable.ans_circle));
        answerDVi.setBackground(getResources().getDrawable(R.drawable.ans_circle));
        answerA.setTextColor(getResources().getColor(R.color.gray_2e2e2e));
        answerB.setTextColor(getResources().getColor(R.color.gray_2e2e2e));
        answerC.setTextColor(getResources().getColor(R.color.gray_2e2e2e));
        answerD.setTextColor(getResources().getColor(R.color.gray_2e2e2e));
        tv_A.setTextColor(getResources().getColor(R.color.gray_a4abad));
        tv_B.setTextColor(getResources().getColor(R.color.gray_a4abad));
        tv_C.setTextColor(getResources().getColor(R.color.gray_a4abad));
        tv_D.setTextColor(getResources().getColor(R.color.gray_a4abad));
    }

    /**
     * Marks the right option with the "on" circle and green text only when objectStatus is exactly
     * "1" and right_answer is one of A–D. Null, empty or other values leave the styling untouched.
     */
    void showRightAnswer() {
        if (objectStatus != null) {
            if (!"".equals(objectStatus)) {
                if (objectStatus.equals("1")) {
                    if (right_answer != null) {
                        if (!"".equals(right_answer)) {
                            if ("A".equals(right_answer)) {
                                answerAVi.setBackground(getResources().getDrawable(R.drawable.ans_cirle_on));
                                answerA.setTextColor(getResources().getColor(R.color.btn_green));
                                tv_A.setTextColor(getResources().getColor(R.color.white));
                            } else if ("B".equals(right_answer)) {
                                answerBVi.setBackground(getResources().getDrawable(R.drawable.ans_cirle_on));
                                answerB.setTextColor(getResources().getColor(R.color.btn_green));
                                tv_B.setTextColor(getResources().getColor(R.color.white));
                            } else if ("C".equals(right_answer)) {
                                answerCVi.setBackground(getResources().getDrawable(R.drawable.ans_cirle_on));
                                answerC.setTextColor(getResources().getColor(R.color.btn_green));
                                tv_C.setTextColor(getResources().getColor(R.color.white));
                            } else if ("D".equals(right_answer)) {
                                answerDVi.setBackground(getResources().getDrawable(R.drawable.ans_cirle_on));
                                answerD.setTextColor(getResources().getColor(R.color.btn_green));
                                tv_D.setTextColor(getResources().getColor(R.color.white));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A non-empty selection locks the four rows, then colours the chosen letter. It gets green
     * with the "on" circle if it equals right_answer, otherwise red with the "off" circle. For
     * example, "B" against right answer "C" turns B red. A letter outside A–D locks the rows but
     * colours nothing. A null or empty selection re-enables all rows.
     */
    void showSelectedAnswer() {
        if (selectedAnswer != null && !"".equals(selectedAnswer)) {
            answerALin.setEnabled(false);
            answerBLin.setEnabled(false);
            answerCLin.setEnabled(false);
            answerDLin.setEnabled(false);

            if ("A".equals(selectedAnswer)) {
                if (selectedAnswer.equals(right_answer)) {
                    answerAVi.setBackground(getResources().getDrawable(R.drawable.ans_cirle_on));
                    answerA.setTextColor(getResources().getColor(R.color.btn_green));
                    tv_A.setTextColor(getResources().getColor(R.color.white));
                } else {
                    answerAVi.setBackground(getResources().getDrawable(R.drawable.ans_cirle_off));
                    answerA.setTextColor(getResources().getColor(R.color.btn_red));
                    tv_A.setTextColor(getResources().getColor(R.color.white));
                }
            } else if ("B".equals(selectedAnswer)) {
                if (selectedAnswer.equals(right_answer)) {
                    answerBVi.setBackground(getResources().getDrawable(R.drawable.ans_cirle_on));
                    answerB.setTextColor(getResources().getColor(R.color.btn_green));
                    tv_B.setTextColor(getResources().getColor(R.color.white));
                } else {
                    answerBVi.setBackground(getResources().getDrawable(R.drawable.ans_cirle_off));
                    answerB.setTextColor(getResources().getColor(R.color.btn_red));
                    tv_B.setTextColor(getResources().getColor(R.color.white));
                }
            } else if ("C".equals(selectedAnswer)) {
                if (selectedAnswer.equals(right_answer)) {
                    answerCVi.setBackground(getResources().getDrawable(R.drawable.ans_cirle_on));
                    answerC.setTextColor(getResources().getColor(R.color.btn_green));
                    tv_C.setTextColor(getResources().getColor(R.color.white));
                } else {
                    answerCVi.setBackground(getResources().getDrawable(R.drawable.ans_cirle_off));
                    answerC.setTextColor(getResources().getColor(R.color.btn_red));
                    tv_C.setTextColor(getResources().getColor(R.color.white));
                }
            } else if ("D".equals(selectedAnswer)) {
                if (selectedAnswer.equals(right_answer)) {
                    answerDVi.setBackground(getResources().getDrawable(R.drawable.ans_cirle_on));
                    answerD.setTextColor(getResources().getColor(R.color.btn_green));
                    tv_D.setTextColor(getResources().getColor(R.color.white));
                } else {
                    answerDVi.setBackground(getResources().getDrawable(R.drawable.ans_cirle_off));
                    answerD.setTextColor(getResources().getColor(R.color.btn_red));
                    tv_D.setTextColor(getResources().getColor(R.color.white));
                }
            }

        } else {
            answerALin.setEnabled(true);
            answerBLin.setEnabled(true);
            answerCLin.setEnabled(true);
            answerDLin.setEnabled(true);
        }
    }

    /**
     * Does nothing when no ObjectsBean was passed, so the views keep their layout defaults. Any
     * exception while filling the options is only logged, and the remaining options stay unfilled.
     */
    void setAnswers() {
        if (objectsBean != null) {
            // The leading spaces indent the first line of the question text.
            tv_question.setText("               " + objectsBean.question);
            tv_bookname.setText("—《" + objectsBean.book_name + "》");
            try {
                // An option with null or empty text hides its whole row, so it can neither be seen
                // nor tapped.
                if (TextUtils.isEmpty(objectsBean.answerA)) {
                    answerALin.setVisibility(View.GONE);
                } else {
                    answerA.setText(objectsBean.answerA);
                }
                if (TextUtils.isEmpty(objectsBean.answerB)) {
                    answerBLin.setVisibility(View.GONE);
                } else {
                    answerB.setText(objectsBean.answerB);
                }
                if (TextUtils.isEmpty(objectsBean.answerC)) {
                    answerCLin.setVisibility(View.GONE);
                } else {
                    answerC.setText(objectsBean.answerC);
                }
                if (TextUtils.isEmpty(objectsBean.answerD)) {
                    answerDLin.setVisibility(View.GONE);
                } else {
                    answerD.setText(objectsBean.answerD);
                }
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
    }
}
