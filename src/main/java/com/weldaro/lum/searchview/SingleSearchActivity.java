/*
 * Search screen that loads the book list, offers it as suggestions in a MaterialSearchView and
 * answers a tapped book with a bottom menu or BookDetailActivity. initView reads the stored jwt,
 * hides the toolbar, makes back call KeyBoardUtils.hideInputForce and finish, starts the request
 * and schedules a soft-keyboard toggle 200 ms later. SearchAdapter saves the tapped book through
 * SPUtils and posts clickToShowDialog; onMessage receives it on the main thread and chooses by
 * login type, the event message and canPublish. The timer is cancelled in onDestroy.
 */
package com.weldaro.lum.searchview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.clickToShowDialog;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.ui.fragment.teacher.ChangeBottomDialog;
import com.weldaro.lum.ui.fragment.teacher.QuestionBottomDialog;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.KeyBoardUtils;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.widget.BottomMenuDialog;
import com.weldaro.lum.widget.MaterialSearchView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 点击进入查询界面
 */
@BindEventBus
public class SingleSearchActivity extends BaseActivity {
    private LinearLayout mDoLeft;
    private MaterialSearchView searchview;
    private String jwt;
    /**
     * Static and separate from SearchActivity's list; each successful load replaces it.
     */
    public static List<SearchDataBean.BooksBean> mSearchBookBean;
    /**
     * The last built menu; while it is showing, new taps build nothing.
     */
    BottomMenuDialog mBottomMenuDialog;
    /**
     * Kept so onDestroy can cancel a toggle that has not run yet.
     */
    Timer timer;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Starts this screen from any context with no extras.
     */
    public static void startAction(Context mContext){
        Intent intent = new Intent(mContext,SingleSearchActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void initView() {
        jwt = SPUtils.getString(context, "jwt", "");
        searchview = (MaterialSearchView) findViewById(R.id.search_view);
        searchview.setCursorDrawable(R.drawable.custom_cursor);
        mToolbar.setVisibility(View.GONE);
        mDoLeft = (LinearLayout) findViewById(R.id.back_left);
        //返回
        mDoLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.hideInputForce(SingleSearchActivity.this);
                finish();
            }
        });
        getSearchData();
        timer=new Timer();
        // The task runs on the Timer's own thread after 200 ms; toggleSoftInput shows the keyboard
        // if it is hidden and hides it if it is shown.
        timer.schedule(new TimerTask() {
            public void run() {
               InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    private void getSearchData() {
        // Same request as SearchActivity: tagged with this activity and sent with the stored jwt
        // as AUTHORIZATION.
        OkGo.<LzyResponse<SearchDataBean>>get("https://api.example/book/search/list")
                .tag(this)
                .headers("AUTHORIZATION", jwt)
                .execute(new MyCallback<LzyResponse<SearchDataBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<SearchDataBean>> response) {
                       if(response!=null&&response.body().data.books!=null){
                            mSearchBookBean=response.body().data.books;
                            // Unlike SearchActivity, an empty list also leaves the view closed
                            // with no query listener attached.
                            if(mSearchBookBean!=null&&mSearchBookBean.size()>0){
                                searchview.setBookSuggestions(mSearchBookBean);
                                searchview.showSearch(true);
                                searchview.setSuggestions();
                                //监听搜索框
                                searchview.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String query) {
                                        L.e("QueryTextSubmit: " + query);
                                        return true;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String newText) {
                                        // Ellipsize is switched on again at every keystroke;
                                        // submit and change are only logged.
                                        searchview.setEllipsize(true);
                                        L.e("QueryTextChange: " + newText);
                                        return false;
                                    }
                                });
                            }

                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<SearchDataBean>> response) {
                        super.onError(response);
                    }
                });
    }


    //点击后  显示dialog
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(clickToShowDialog event) {
       // A null event is ignored.
       if (event != null) {
            int pos=event.getPos();
            L.e("收到消息：【" + event.getMessage() + "】" + "pos-->" + pos);
            // Login type "1" skips any menu and starts BookDetailActivity with the bookId
            // SearchAdapter saved just before posting; otherwise message "0" gets the menu without
            // the view-questions item and any other message gets the full menu.
            if (SPUtils.getString(context, "last_login_type","").equals("1")) {
                BookDetailActivity.startAction(null, context, SPUtils.getString(context, "bookId",""),"search");
            }else if (event.getMessage().equals("0")) {
                // Only canPublish "1" adds the assign-task item; null or any other value gives the
                // read-only menu.
                if(event.getCanPublish()!=null){
                    if(event.getCanPublish().equals("1")){//显示布置任务按钮
                        noQuesDialog(pos,true);
                    }else{//不显示布置任务按钮
                        noQuesDialog(pos,false);
                    }
                }else{
                    noQuesDialog(pos,false);
                }
            } else {
                hasQuesDialog(pos);
            }
        }
    }

    private void hasQuesDialog(int pos) {
        // A new menu is built only when none exists or the last one is no longer showing, so quick
        // repeated taps do not stack dialogs.
        if (mBottomMenuDialog == null || !mBottomMenuDialog.isShowing()) {
            // Full menu: read starts BookDetailActivity, view questions shows QuestionBottomDialog
            // and assign task shows ChangeBottomDialog.
            mBottomMenuDialog = new BottomMenuDialog.Builder(context)
                    .addMenu("阅读", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each item dismisses the menu before acting, so the guard above lets
                            // the next tap build a fresh one.
                            mBottomMenuDialog.dismiss();
                            BookDetailActivity.startAction(null, context, SPUtils.getString(context, "bookId", ""), "search");
                        }
                    }).addMenu("查看题目", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mBottomMenuDialog.dismiss();
                            QuestionBottomDialog dialog = new QuestionBottomDialog();
                            dialog.show(getSupportFragmentManager());
                        }
                    })
                    .addMenu("布置任务", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mBottomMenuDialog.dismiss();
                            ChangeBottomDialog dialog = new ChangeBottomDialog(true, null, -1);
                            dialog.show(getSupportFragmentManager());
                        }
                    })
                    .create();
            mBottomMenuDialog.show();
        }

    }

    private void noQuesDialog(int pos, boolean canPublish) {
        if (mBottomMenuDialog == null || !mBottomMenuDialog.isShowing()) {
            // With canPublish the menu offers read and assign task, otherwise read alone; read
            // starts BookDetailActivity with the saved bookId.
            if(canPublish){//显示布置任务按钮
                mBottomMenuDialog = new BottomMenuDialog.Builder(context)
                        .addMenu("阅读", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mBottomMenuDialog.dismiss();
                                BookDetailActivity.startAction(null, context, SPUtils.getString(context, "bookId", ""), "search");
                            }
                        })
                        .addMenu("布置任务", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mBottomMenuDialog.dismiss();
                                ChangeBottomDialog dialog = new ChangeBottomDialog(true, null, -1);
                                dialog.show(getSupportFragmentManager());
                            }
                        })
                        .create();
            }else{//不显示布置任务按钮
                mBottomMenuDialog = new BottomMenuDialog.Builder(context)
                        .addMenu("阅读", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mBottomMenuDialog.dismiss();
                                BookDetailActivity.startAction(null, context, SPUtils.getString(context, "bookId", ""), "search");
                            }
                        })
                        .create();
            }

            // Whichever branch was built is shown once here.
            mBottomMenuDialog.show();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the pending keyboard toggle if the screen closes within the 200 ms
        // delay; a task that has already run is unaffected.
        if(timer!=null){
            timer.cancel();//取消timer
        }
    }
}
