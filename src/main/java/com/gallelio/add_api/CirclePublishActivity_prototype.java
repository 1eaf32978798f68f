/*
 * Lets the user write, save, publish or delete a reading note tied to a book and, optionally, to a
 * selected passage. startAction packs the book name, selection, book id, token, flag, existing
 * note and highlight id into intent extras, and onCreate reads them back. initDatas then picks
 * edit mode when a note extra is present, or new-note mode when it is not. The save, submit,
 * delete and discard actions all go through doOpreation, which sets an operation code and writes
 * to the local highlight table; closeSoftInput then finishes the activity. onDestroy reports the
 * final code, selection flag, highlight id and note in an EventBus event.
 */
package com.gallelio.add_api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallelio.R;
import com.gallelio.model.Highlight;
import com.gallelio.sqlite.HighLightTable;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.Calendar;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布圈子
 */

public class CirclePublishActivity_prototype extends Activity {
    Context mContext;

    /**
     * Operation code reported in onDestroy. It stays 0 unless doOpreation runs, and doOpreation
     * turns 1 into 2 when an existing note is being edited.
     */
    int op = 0;//0->cancel,1->new save,2->old save,3->delete
    /**
     * Character limit enforced in afterTextChanged by trimming the part of the latest insertion
     * that goes past it.
     */
    private static final int MAX_NUM = 200;
    public LinearLayout mDoLeft;
    public LinearLayout mDoRight;
    public AutofitTextView mTitleTv;
    /**
     * Icons for the save and submit buttons: blue while the editor has text, gray while it is
     * empty. The TextWatcher swaps between them.
     */
    Drawable blue_selected_save;
    Drawable gray_select_save;
    Drawable blue_selected_submit;
    Drawable gray_select_submit;
    MyEditText etContent;
    TextView tv_save;
    TextView tv_submit;
    TextView mTv_Abstracts;
    LinearLayout ll_btn;

    /**
     * Text length captured in beforeTextChanged, so afterTextChanged can tell how many characters
     * the last edit added.
     */
    int before_length;
    /**
     * Start offset of the last edit, taken from onTextChanged. The truncation math measures the
     * inserted text from here.
     */
    int cursor = 0;
    String mtitle = "";
    String bid;
    String mBookName;
    String mSelectedText;
    String intent_jwt;
    String intent_isText = "";
    TextView mTvidea_book_name;

    /**
     * Taken from the highlight id extra. It selects the row to update or delete and is sent back
     * in the closing event.
     */
    String highlightId = "";
    /**
     * Trimmed note text set by doOpreation, or null when that text is empty.
     */
    String highlightNote = "";
    /**
     * Non-null only when the caller passed an existing note. It switches the screen to edit mode
     * and turns a save into an update.
     */
    String orignalNote;
    /**
     * Stays empty if the activity is destroyed without doOpreation having run, for example when
     * the system back button closes it.
     */
    String orignalSelectText = "";//Whether there is selected text ("has"/"none")
    /**
     * 开启本Activity，传递书名、选中文本与笔记信息
     */
    public static void startAction(Activity mactivity, String bookName, String selectContent,
                                   String bid, String intent_jwt, String intent_isText, String intent_bookNote, String hightId) {
        // The extra keys here must match the ones onCreate reads. A null argument simply comes
        // back as null from getStringExtra.
        Intent intent = new Intent(mactivity, CirclePublishActivity_prototype.class);
        intent.putExtra("intent_bookName", bookName);
        intent.putExtra("intent_selectedTv", selectContent);
        intent.putExtra("intent_bid", bid);
        intent.putExtra("intent_jwt", intent_jwt);
        intent.putExtra("intent_isText", intent_isText);
        intent.putExtra("intent_bookNote", intent_bookNote);
        intent.putExtra("intent_hightId", hightId);
        mactivity.startActivity(intent);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_zone);
        mContext = this;

        blue_selected_save = mContext.getResources().getDrawable(R.mipmap.idea_save_blue);
        gray_select_save = mContext.getResources().getDrawable(R.mipmap.idea_save_gray);
        blue_selected_submit = mContext.getResources().getDrawable(R.mipmap.idea_submit_blue);
        gray_select_submit = mContext.getResources().getDrawable(R.mipmap.idea_submit_gray);

        // If the bid or token extra is absent, the field is null and the request and log lines
        // below use that null as is.
        bid = getIntent().getStringExtra("intent_bid");
        intent_jwt = getIntent().getStringExtra("intent_jwt"); //jwt
        mBookName = getIntent().getStringExtra("intent_bookName");
        highlightId = getIntent().getStringExtra("intent_hightId"); //hightId

        // Both fields stay null when the extra is absent. A null note selects new-note mode, and a
        // null selection hides the quoted passage.
        orignalNote = getIntent().getStringExtra("intent_bookNote") != null ? getIntent().getStringExtra("intent_bookNote") : null;
        intent_isText = getIntent().getStringExtra("intent_isText");
        mSelectedText = getIntent().getStringExtra("intent_selectedTv") != null ? getIntent().getStringExtra("intent_selectedTv") : null;

        StatusBarCompat.setStatusBarColor(CirclePublishActivity_prototype.this, getResources().getColor(R.color.gray_e8e8e8));
        // initView must run first so that the views initDatas fills are already bound.
        initView();
        initDatas();
    }


    private void initDatas() {
        mTvidea_book_name.setText(mBookName);
        // An existing note opens in edit mode: the editor is prefilled and the right-hand button
        // becomes a delete action.
        if (orignalNote != null) {
            etContent.setText(orignalNote);
            mDoRight.setVisibility(View.VISIBLE);
            mTitleTv.setText("我的笔记");
            mDoRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            showDeleteDialog();
                        }
                    }, 300);

                }
            });
        } else {
            // New note: the editor starts empty with a hint, and the delete button is hidden while
            // still keeping its layout space.
            etContent.setHint("写下你这一刻的想法...");
            mDoRight.setVisibility(View.INVISIBLE);
            mTitleTv.setText("写笔记");
        }
        // The quoted passage is shown only when a selection was passed; GONE removes it from the
        // layout entirely.
        if (mSelectedText != null) {
            mTv_Abstracts.setVisibility(View.VISIBLE);
            mTv_Abstracts.setText(mSelectedText);
        } else {
            mTv_Abstracts.setVisibility(View.GONE);
        }
    }


    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否删除本条笔记")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Code 3 deletes the local row only when no passage was selected. The
                        // screen closes either way.
                        doOpreation("" + etContent.getText().toString().trim(), 3);
                        closeSoftInput();
                    }
                })
                .setNegativeButton("否",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
    }



    /**
     * 关闭输入框
     */
    private void closeSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the editor's window token. finish then runs 300 ms later,
        // and that leads to onDestroy posting the result event.
        imm.showSoftInput(etContent, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 300);
    }

    public void initView() {
        etContent = (MyEditText) findViewById(R.id.myet_content);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Log.e("e", "tv_submit" + "\nbid---->" + bid);

                // Publishing needs non-blank text. Input made only of whitespace is empty after
                // trim and is rejected before any request is built.
                if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    // Multipart POST that carries the token as the AUTHORIZATION header, the book
                    // id, the selected passage when there is one, and the note as creation.
                    PostRequest<LzyResponse> request = OkGo.<LzyResponse>post("https://notes.example/share");

                    request.tag(this).headers("AUTHORIZATION", intent_jwt)
                            .params("bid", bid);


                    if (!TextUtils.isEmpty(mSelectedText)) {
                        request.params("text", "" + mSelectedText);
                    }
                    request.params("creation", "" + etContent.getText().toString().trim()).isMultipart(true)
                            .execute(new DialogCallback<LzyResponse>(CirclePublishActivity_prototype.this) {
                                @Override
                                public void onSuccess(Response<LzyResponse> response) {
                                    // A successful response also saves the note locally through
                                    // code 1 (2 when editing) and closes the screen. On error only
                                    // the message is shown and the editor stays open.
                                    if (response != null) {
                                        T.showShort(mContext, getString(R.string.circle_publish_success));
                                        doOpreation("" + etContent.getText().toString().trim(), 1);
                                        closeSoftInput();
                                    }
                                }

                                @Override
                                public void onError(Response<LzyResponse> response) {
                                    if (response != null) {
                                        T.showShort(mContext, response.message());
                                    }
                                }
                            });
                } else {
                    T.showShort(mContext, getString(R.string.circle_publish_empty));
                }
            }
        });

        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Log.e("e", "tv_save" + "\nbid---->" + bid);

                // Save only writes locally and makes no network call. It uses the same code path
                // as a successful publish.
                if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    T.showShort(mContext, getString(R.string.circle_save_success));
                    doOpreation("" + etContent.getText().toString().trim(), 1);
                    closeSoftInput();
                } else {
                    T.showShort(mContext, getString(R.string.circle_publish_empty));
                }

            }
        });

        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        mTitleTv = (AutofitTextView) findViewById(R.id.title_tv);
        mDoLeft = (LinearLayout) findViewById(R.id.do_left);
        mDoLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation. Choosing yes records code 0, which writes nothing, and
                // then closes the screen.
                showNormalDialog();
            }
        });
        mDoRight = (LinearLayout) findViewById(R.id.do_right);

        mTvidea_book_name = (TextView) findViewById(R.id.idea_book_name);
        mTv_Abstracts = (TextView) findViewById(R.id.tv_Abstracts);

        ll_btn.setVisibility(View.VISIBLE);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Each edit first grays both icons. onTextChanged and afterTextChanged switch them
                // back to blue if any text remains.
                before_length = s.length();
                tv_save.setCompoundDrawablesWithIntrinsicBounds(gray_select_save, null, null, null);
                tv_submit.setCompoundDrawablesWithIntrinsicBounds(gray_select_submit, null, null, null);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cursor=start;
                mtitle = s.toString();
                if (!TextUtils.isEmpty(s)) {
                    tv_save.setCompoundDrawablesWithIntrinsicBounds(blue_selected_save, null, null, null);
                    tv_submit.setCompoundDrawablesWithIntrinsicBounds(blue_selected_submit, null, null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    tv_save.setCompoundDrawablesWithIntrinsicBounds(blue_selected_save, null, null, null);
                    tv_submit.setCompoundDrawablesWithIntrinsicBounds(blue_selected_submit, null, null, null);
                } else if (TextUtils.isEmpty(s)) {
                    tv_save.setCompoundDrawablesWithIntrinsicBounds(gray_select_save, null, null, null);
                    tv_submit.setCompoundDrawablesWithIntrinsicBounds(gray_select_submit, null, null, null);
                }

                // cut the newly inserted text that goes beyond MAX_NUM characters
                int after_length = s.length();
                // Example: 198 characters, then 5 are pasted at cursor 10, giving after_length
                // 203. d_value is 3 and d_num is 5, so st = 12 and en = 15. The last 3 pasted
                // characters are removed, the first 2 are kept, and the length is 200.
                if (after_length > MAX_NUM) {
                    int d_value = after_length - MAX_NUM;
                    int d_num = after_length - before_length;
                    int st = cursor + (d_num - d_value);
                    int en = cursor + d_num;
                    Editable s_new = s.delete(st, en);
                    // Both the delete and setText fire this watcher again, but the length is then
                    // MAX_NUM, so this branch does not run again.
                    etContent.setText(s_new.toString());
                    etContent.setTextColor(getResources().getColor(R.color.gray_8e8e8e));
                    mtitle = s_new.toString();
                    // The cursor lands right after the part of the insertion that was kept.
                    etContent.setSelection(st);
                    T.showShort(mContext, "已超出最大字数限制" + MAX_NUM + "字");
                }
            }
        });
    }

    private void showNormalDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否放弃本次编辑")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        doOpreation("" + etContent.getText().toString().trim(), 0);
                        closeSoftInput();
                    }
                })
                .setNegativeButton("否",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
    }




    private void doOpreation(String highNote, int opIndex) {
        // A blank note becomes null here, and that null is what gets stored or reported.
        highlightNote = TextUtils.isEmpty(highNote) ? null : highNote;
        op = opIndex;
        // The selection flag is "has" or "none" from here on and goes out as the event message.
        if (!TextUtils.isEmpty(mSelectedText)) {
            orignalSelectText = "has";
        } else {
            orignalSelectText = "none";
        }
        // An existing note turns a plain save into an update of that note's row.
        if(op==1&&orignalNote!=null){
            op=2;
        }

        Log.e("doOpreation---->", "\n新创笔记--->" + highlightNote + "\n原始笔记--->" + orignalNote + "\n操作码--->" + op + "\n是否有选中文本--->" + orignalSelectText + "\n笔记id--->" + highlightId);
        switch (op) {
            case 1://new save
                // Notes tied to a selected passage are not inserted locally; only notes without a
                // passage get a new row here.
                if (orignalSelectText.equals("none")) {
                    doSave2Sqlit(highlightNote);
                }
                break;
            case 2://old save
                // The update runs whether or not a passage was selected.
                doUpdate2Sqlit(highlightId, highlightNote);
                break;
            case 3://delete
                if (orignalSelectText.equals("none")) {
                    doDeleteFromSqlit(highlightId, highlightNote);
                }
                break;
            default:
                break;

        }
    }


    //new save
    private void doSave2Sqlit(String highlightNote) {
        try {
            // Builds a new row for chapter 0 with empty content, stamped with the current time.
            Highlight highlight = new Highlight();
            highlight.setBookId(bid);
            highlight.setChapter(0);
            highlight.setContent("");
            highlight.setDate(Calendar.getInstance().getTime());
            // The new row's id is the current time in milliseconds, as a string.
            highlight.setHighlightId("" + Calendar.getInstance().getTimeInMillis());
            highlight.setNote(highlightNote);
            // Marked NotSync with sync type Add.
            highlight.setSync(Highlight.HighlightSync.NotSync);
            highlight.setSyncType(Highlight.HighlightSyncType.Add);

            Log.e("doSave2Sqlit:", "\nbid--->" + bid + "\nchapter--->" + 0 + "\nintent_highlightId---->" + Calendar.getInstance().getTimeInMillis() + "\nintent_note--->" + highlightNote+"\n当前时间戳"+Calendar.getInstance().getTimeInMillis());
            HighLightTable.insertHighlight(highlight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //delete
    private void doDeleteFromSqlit(String highlightId, String highlightNote) {
        try {
            Log.e("doDeleteFromSqlit:", "\nbid--->" + bid + "\nintent_highlightId---->" + highlightId + "\nintent_note--->" + highlightNote);
            // Removes the row by highlight id alone; the book id appears only in the log.
            HighLightTable.deleteHighlight(highlightId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //old save
    private void doUpdate2Sqlit(String highlightId, String highlightNote) {
        try {
            // Loads the existing row by book id and highlight id, then overwrites its note and
            // date.
            Highlight highlight = HighLightTable.getHighlight2Update(bid, highlightId);
            highlight.setDate(Calendar.getInstance().getTime());
            highlight.setNote(highlightNote);
            highlight.setSync(Highlight.HighlightSync.NotSync);
            // The sync type is set to Add, the same as for a new row.
            highlight.setSyncType(Highlight.HighlightSyncType.Add);
            Log.e("doUpdate2Sqlit:", "\nbid--->" + bid + "\nintent_highlightId---->" + highlightId + "\nintent_note--->" + highlightNote);
            HighLightTable.updateHighlight(highlight);
        } catch (Exception e) {
            // Any exception here is caught and printed, so the screen still closes afterwards.
            e.printStackTrace();
        }
    }

    //event return selected-text flag、opIndex、highlightId、highlightNote
    @Override
    protected void onDestroy() {
        // Posted on every destroy. It carries the selection flag as message, the operation code as
        // exit tag, a fixed "text" as from-type, and the highlight id and note. Fields keep their
        // initial values if no action ran.
        EventBus.getDefault().post(new CircleReturnTagEvent(orignalSelectText,
                op, "text", highlightId, highlightNote));
        super.onDestroy();
    }

}
