/*
 * Runs the teacher's main screen: a four-tab bottom bar swaps four fragments inside one container,
 * and the toolbar widgets are reconfigured for each tab. initView reads the stored token and saves
 * its user id. It then builds the tabs and the first fragment, resyncs data and registers push
 * after a relogin, wires the listeners, and finally fetches the teacher's levels and classes. That
 * response fills commonGradeBean and classShow, which gate the class drop-down and the level
 * picker. Selections are saved to shared preferences and broadcast over EventBus. Incoming
 * EventBus messages can switch tabs or refresh the toolbar labels.
 */
package com.weldaro.lum.ui.activity.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.auth0.android.jwt.JWT;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gallelio.sqlite.DbAdapter;
import com.gallelio.sqlite.RemoteServer;
import com.gyf.barlibrary.ImmersionBar;
import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.ShelfTagNameEvent;
import com.weldaro.lum.bean.TabEntity;
import com.weldaro.lum.bean.clickToPlayEvevt;
import com.weldaro.lum.bean.clickToShelfPageEvevt;
import com.weldaro.lum.bean.teacher.TeacherBean;
import com.weldaro.lum.bean.teacher.taskClassEvent;
import com.weldaro.lum.bean.teacher.updeTaskEvevt;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.searchview.SingleSearchActivity;
import com.weldaro.lum.ui.fragment.IdeaMainFragment;
import com.weldaro.lum.ui.fragment.student.ActCenterFragment;
import com.weldaro.lum.ui.fragment.teacher.TeacherPersonalFragment;
import com.weldaro.lum.ui.fragment.teacher.TeacherShelfMainFragment;
import com.weldaro.lum.ui.fragment.teacher.adapter.OneClassAdapter;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.DisplayUtil;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.SystemUtil;
import com.weldaro.lum.utils.T;
import com.weldaro.lum.utils.Xgutils;
import com.weldaro.lum.widget.CustomPopWindow;
import com.weldaro.lum.widget.MaxListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class TeacherMainActivity extends BaseActivity {

    @BindView(R.id.img_left)
    ImageView img_left;
    @BindView(R.id.left_tv)
    TextView left_tv;
    @BindView(R.id.ll_left_tv)
    LinearLayout ll_left_tv;
    /**
     * Distinct from the inherited mToolbar: SwitchTo hides mToolbar on every tab, and hides this
     * one only on the last tab.
     */
    @BindView(R.id.search_toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.middle_tv)
    TextView middle_tv;
    @BindView(R.id.v_search)
    LinearLayout v_search;
    @BindView(R.id.tv_spinner)
    TextView tv_spinner;
    @BindView(R.id.pull_tv_spinner)
    ImageView pull_tv_spinner;
    @BindView(R.id.pull_left_tv)
    ImageView pull_left_tv;

    /**
     * Each fragment is created on the first visit to its tab and is afterwards only shown or
     * hidden, so a null field means that tab has never been opened.
     */
    private IdeaMainFragment mIdeaMainFragment;
    private ActCenterFragment mActCenterFragment;
    private TeacherPersonalFragment mTeacherPersonalFragment;
    private TeacherShelfMainFragment mTeacherShelfMainFragment;

    /**
     * Parallel by index with the two icon arrays: tab i uses mTitles[i], mIconSelectIds[i] and
     * mIconUnselectIds[i], and SwitchTo's cases 0 to 3 follow the same order.
     */
    private String[] mTitles = {"\u521b\u4eab", "\u6d3b\u52a8", "\u4e66\u67b6", "\u6211\u7684"};
    private int[] mIconUnselectIds = {
            R.mipmap.home_originality_nor_icon, R.mipmap.home_activity_nor_icon,
            R.mipmap.home_library_nor_icon, R.mipmap.home_me_nor_icon};
    private int[] mIconSelectIds = {
            R.mipmap.home_originality_press_icon, R.mipmap.home_activity_press_icon,
            R.mipmap.home_library_press_icon, R.mipmap.home_me_press_icon};

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Shared transaction slot: initFragment and SwitchTo begin a transaction here, the helper
     * methods add, show or hide into it, and the caller commits, so the helpers may only run
     * between begin and commit.
     */
    private FragmentTransaction mTransaction;
    private FragmentManager mFragmentManager = getSupportFragmentManager();
    private CustomPopWindow mListPopWindow;
    /**
     * Rebuilt each time the class drop-down opens, in handleListView.
     */
    OneClassAdapter mOAdapter;
    MaxListView listview;
    /**
     * Raw stored token, sent as the AUTHORIZATION header and passed to sync and push registration.
     */
    String jwt;

    /**
     * The requested tab index travels as the "view_index" extra, and the screen opens with a fade
     * animation.
     */
    public static void startAction(Activity activity, int index) {
        Intent intent = new Intent(activity, TeacherMainActivity.class);
        intent.putExtra("view_index", index);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Variant for a plain Context, which has no overridePendingTransition, so this path starts
     * without the fade.
     */
    public static void startAction(Context context, int index) {
        Intent intent = new Intent(context, TeacherMainActivity.class);
        intent.putExtra("view_index", index);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.act_main_teacher;
    }

    @Override
    public void initView() {
        jwt = SPUtils.getString(context, "jwt", "");
        // Shared flag telling other code that the teacher main screen, not the student one, is
        // active.
        SystemUtil.isStudentMain = false;

        // read the user id and role from the stored token
        JWT token = new JWT(jwt);

        L.e("jwt\u89e3\u6790\njwt\u89e3\u6790uid--\u300b" + token.getClaim("uid").asString()
                + "\njwt\u89e3\u6790roleType--\u300b" + token.getClaim("roleType").asString());
        // Only a non-empty uid claim overwrites sid, and last_login_type "2" is stored with it;
        // registerPush builds its account from the same sid.
        if (!TextUtils.isEmpty(token.getClaim("uid").asString())) {
            SPUtils.put(context, "sid", token.getClaim("uid").asString());
            SPUtils.put(context, "last_login_type", "2");
        }
        // initTab fills the tab bar before initFragment selects tab 0 on it.
        initTab();
        initFragment();
        // open the local database
        new DbAdapter(this);

        // After a fresh login the flag is "1". Data is synced for the sid written just above, the
        // flag is reset to "0" so later launches skip this block, and push is registered once.
        if (SPUtils.getString(context, "relogin", "").equals("1")) {
            RemoteServer.syncDataFromServer(this, jwt,
                    SPUtils.getString(context, "sid", ""));
            SPUtils.put(context, "relogin", "0");
            registerPush();
        }
        initListener();

        // Asynchronous, so commonGradeBean and classShow stay unset until the response arrives.
        getTeacherData();

    }

    /**
     * Null until the first successful response. The click listeners read it only when classShow is
     * true, and classShow is set only after this field is assigned.
     */
    TeacherBean commonGradeBean;
    /**
     * Read by onError, by the drop-down adapter and by the event handlers to decide which labels
     * to update.
     */
    int currentTabPosition; // currently selected tab
    /**
     * Becomes true when the response has at least one level or one class, and false on error;
     * while it is false, the spinner and level taps show a toast instead.
     */
    boolean classShow;      // whether class / grade data is available

    private void getTeacherData() {
        // The request is tagged with this activity; MyCallback routes the result to onSuccess or
        // onError.
        OkGo.<LzyResponse<TeacherBean>>get("https://teacher-api.example/init")
                .tag(this)
                .headers("AUTHORIZATION", jwt)
                .execute(new MyCallback<LzyResponse<TeacherBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<TeacherBean>> response) {
                        String imgurl = response.body().data.popUp.img;
                        String keyword = response.body().data.popUp.url;
                        String key = response.body().data.popUp.key;
                        // "url" is stored unconditionally, while the three values below are
                        // written only when non-empty, so an empty field never erases a value
                        // saved earlier.
                        SPUtils.put(context, "url", keyword);

                        if (!TextUtils.isEmpty(response.body().data.popUp.miguSta))
                            SPUtils.put(context, "miguSta", response.body().data.popUp.miguSta);
                        if (!TextUtils.isEmpty(response.body().data.popUp.miguLib))
                            SPUtils.put(context, "miguLib", response.body().data.popUp.miguLib);
                        if (!TextUtils.isEmpty(response.body().data.popUp.activityAddr))
                            SPUtils.put(context, "activityAddr", response.body().data.popUp.activityAddr);

                        // Both branches end with the stored "key" equal to the server's key; the
                        // inner comparison only skips the write when the value is already the
                        // same.
                        if (!TextUtils.isEmpty(SPUtils.getString(context, "key", ""))) {
                            if (!SPUtils.getString(context, "key", "").equals(key)) {
                                SPUtils.put(context, "key", key);
                            }
                        } else {
                            SPUtils.put(context, "key", key);
                        }

                        commonGradeBean = response.body().data;

                        // The first level becomes the default shelf level: index "0" and its name
                        // are saved for the shelf tab, and left_tv shows the name.
                        if (commonGradeBean.thrCom.levels.size() > 0) {
                            SPUtils.put(context, "shelf_levels_id", "0");
                            SPUtils.put(context, "shelf_levels", "" + commonGradeBean.thrCom.levels.get(0));
                            left_tv.setText(commonGradeBean.thrCom.levels.get(0));
                            classShow = true;

                        }

                        // The first class becomes the default selection. If both lists are empty,
                        // classShow keeps its previous value, which is false on first load.
                        if (commonGradeBean.thrCom.grade.size() > 0) {

                            SPUtils.put(context, "task_class", "" + commonGradeBean.thrCom.grade.get(0).name);
                            SPUtils.put(context, "class_id", "" + commonGradeBean.thrCom.grade.get(0).id);
                            // update the label and notify listeners of the selected class
                            tv_spinner.setText(commonGradeBean.thrCom.grade.get(0).name);
                            // Subscribers receive the chosen class id, the same id just stored as
                            // "class_id".
                            EventBus.getDefault().post(new updeTaskEvevt("spinner",
                                    "" + commonGradeBean.thrCom.grade.get(0).id));
                            classShow = true;
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<TeacherBean>> response) {
                        super.onError(response);
                        // "-1" in class_id marks that no class is available. The placeholder label
                        // differs between the shelf tab (2) and the other tabs.
                        SPUtils.put(context, "class_id", "-1");
                        if (currentTabPosition == 2) {
                            tv_spinner.setText("\u6682\u65e0\u5e74\u7ea7");
                        } else {
                            tv_spinner.setText("\u6682\u65e0\u73ed\u7ea7");
                        }
                        classShow = false;
                        // Subscribers are told there is no class, so they can clear what they
                        // show.
                        EventBus.getDefault().post(new updeTaskEvevt("spinner", " -1"));
                    }
                });
    }

    private void initListener() {
        // search
        v_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleSearchActivity.startAction(TeacherMainActivity.this.context);
            }
        });
        // The class drop-down opens only while classShow is true, which also guarantees that
        // commonGradeBean is non-null for initSpinner and the adapter.
        tv_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classShow) {
                    initSpinner();
                } else {
                    T.showShort(context, "\u6682\u65e0\u73ed\u7ea7");
                }
            }
        });
        // The level picker receives the whole response bean and slides up, under the same
        // classShow guard.
        ll_left_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classShow) {
                    ChannelActivity.startAction(TeacherMainActivity.this, commonGradeBean);
                    TeacherMainActivity.this.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                } else {
                    T.showShort(context, "\u6682\u65e0\u5e74\u7ea7");
                }

            }
        });
    }

    /**
     * Colours the navigation bar when it is not at the bottom of the screen.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (!ImmersionBar.isNavigationAtBottom(this)) {
            mImmersionBar
                    .navigationBarColor(R.color.blue)
                    .navigationBarWithKitkatEnable(false)
                    .init();
        }
    }

    // register with the XG push service
    public void registerPush() {
        // The push account is sid plus "_2", e.g. sid "1234" gives "1234_2". The token upload
        // through Xgutils.getLoginXgpuls runs only while no "xgtoken" has been stored.
        Xgutils.registerPush(context, SPUtils.getString(context, "sid", "") + "_2");
        if (SPUtils.getString(context, "xgtoken", "").isEmpty()) {
            Xgutils.getLoginXgpuls(jwt, Xgutils.gettoken(context), "android",
                    SPUtils.getString(context, "sid", "") + "_2", this);
        }
    }

    private void initTab() {
        // Builds one TabEntity per title, taking the icons at the same index.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                SwitchTo(position);
            }

            // Re-tapping the current tab does nothing, so its fragment is not re-shown.
            @Override
            public void onTabReselect(int position) {
            }
        });
        // The left image is shown or hidden through seturl. A tap forwards to the activity
        // fragment only while that fragment is visible.
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mActCenterFragment.isHidden()) {
                    mActCenterFragment.regresses();
                }

            }
        });
    }

    /**
     * The first transaction adds fragment 0 and commits. SwitchTo(0) then opens a second
     * transaction that hides it and shows it again, so tab 0 ends up visible with its toolbar
     * configured, and the tab bar highlight is set to match.
     */
    private void initFragment() {
        currentTabPosition = 0;
        mTransaction = mFragmentManager.beginTransaction();
        homefrg();
        mTransaction.commit();
        SwitchTo(currentTabPosition);
        mTabLayout.setCurrentTab(currentTabPosition);
    }

    boolean isexit = true;

    /**
     * Each switch starts a fresh transaction, hides every added fragment, adds or shows only the
     * chosen one and commits, so exactly one fragment is visible. All four cases also post a
     * "release" clickToPlayEvevt. A position outside 0 to 3 matches no case and leaves every
     * fragment hidden.
     */
    private void SwitchTo(int position) {
        L.e("teacher\n\u4efb\u52a10|\u521b\u4eab1|\u4e66\u67b62|\u6211\u76843----\u300b" + position);
        currentTabPosition = position;
        mTransaction = mFragmentManager.beginTransaction();
        setSelected();
        switch (position) {
            case 0:
                mToolbar.setVisibility(View.GONE);
                ll_left_tv.setVisibility(View.GONE);
                middle_tv.setVisibility(View.VISIBLE);
                middle_tv.setText("\u521b\u4eab\u5708");
                tv_spinner.setVisibility(View.GONE);
                pull_tv_spinner.setVisibility(View.GONE);

                v_search.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                homefrg();

                EventBus.getDefault().post(new clickToPlayEvevt("release"));
                break;
            // This case does not set middle_tv's text, so it keeps the text last set by another
            // tab or by setTab.
            case 1:
                mToolbar.setVisibility(View.GONE);
                middle_tv.setVisibility(View.VISIBLE);
                tv_spinner.setVisibility(View.GONE);
                pull_tv_spinner.setVisibility(View.GONE);
                ll_left_tv.setVisibility(View.GONE);
                v_search.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                actrag();

                EventBus.getDefault().post(new clickToPlayEvevt("release"));
                break;
            case 2:
                mToolbar.setVisibility(View.GONE);
                tv_spinner.setVisibility(View.GONE);
                pull_tv_spinner.setVisibility(View.GONE);
                middle_tv.setVisibility(View.VISIBLE);
                middle_tv.setText("\u4e66\u67b6");
                ll_left_tv.setVisibility(View.VISIBLE);
                // The level label is reloaded from preferences, so a level chosen elsewhere shows
                // up when this tab opens.
                left_tv.setText(SPUtils.getString(context, "shelf_levels", ""));

                v_search.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                shelfrag();

                EventBus.getDefault().post(new clickToPlayEvevt("release"));
                break;
            case 3:
                // Only the last tab hides both toolbars, giving the personal fragment the full
                // height.
                toolbar.setVisibility(View.GONE);
                mToolbar.setVisibility(View.GONE);
                ll_left_tv.setVisibility(View.GONE);
                tv_spinner.setVisibility(View.GONE);
                pull_tv_spinner.setVisibility(View.GONE);
                middle_tv.setVisibility(View.GONE);
                v_search.setVisibility(View.GONE);
                personfrg();

                EventBus.getDefault().post(new clickToPlayEvevt("release"));
                break;
        }
        mTransaction.commit();
    }

    /**
     * Hides every fragment that has been added.
     */
    private void setSelected() {
        // A null field is skipped because that fragment was never added.
        if (mIdeaMainFragment != null)
            mTransaction.hide(mIdeaMainFragment);
        if (mActCenterFragment != null)
            mTransaction.hide(mActCenterFragment);
        if (mTeacherShelfMainFragment != null)
            mTransaction.hide(mTeacherShelfMainFragment);
        if (mTeacherPersonalFragment != null)
            mTransaction.hide(mTeacherPersonalFragment);
    }

    /**
     * The same add-or-show pattern is used by the four helpers below; each relies on SwitchTo or
     * initFragment having begun mTransaction and committing it afterwards.
     */
    private void homefrg() {
        if (mIdeaMainFragment == null) {
            mIdeaMainFragment = new IdeaMainFragment();
            mTransaction.add(R.id.fl_body_teacher, mIdeaMainFragment);
        } else {
            mTransaction.show(mIdeaMainFragment);
        }
    }

    private void actrag() {
        if (mActCenterFragment == null) {
            mActCenterFragment = new ActCenterFragment();
            mTransaction.add(R.id.fl_body_teacher, mActCenterFragment);
        } else {
            mTransaction.show(mActCenterFragment);
        }
    }

    private void shelfrag() {
        if (mTeacherShelfMainFragment == null) {
            mTeacherShelfMainFragment = new TeacherShelfMainFragment();
            mTransaction.add(R.id.fl_body_teacher, mTeacherShelfMainFragment);
        } else {

            mTransaction.show(mTeacherShelfMainFragment);
        }
    }
    private void personfrg() {
        if (mTeacherPersonalFragment == null) {
            mTeacherPersonalFragment = new TeacherPersonalFragment();
            mTransaction.add(R.id.fl_body_teacher, mTeacherPersonalFragment);
        } else {
            mTransaction.show(mTeacherPersonalFragment);
        }
    }


    // shows the class list as a drop-down below the spinner label
    private void initSpinner() {
        // A new popup and adapter are built on every open; mListPopWindow keeps the latest popup
        // so that the item click can dismiss it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
        handleListView(contentView);
        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(false)
                .setBgDarkAlpha(0.7f)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(tv_spinner, 0, DensityUtil.dp2px(13));

    }

    private void handleListView(View view) {
        listview = view.findViewById(R.id.list_view);

        // Caps the list at 264 dp; longer class lists scroll inside it.
        listview.setListViewHeight(DisplayUtil.dip2px(264));
        // The adapter receives the current tab position together with the response bean.
        mOAdapter = new OneClassAdapter(context, commonGradeBean,currentTabPosition);
        listview.setAdapter(mOAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The clicked position indexes thrCom.grade directly, so the adapter's rows must
                // follow the order of that list.
                SPUtils.put(context, "class_id", "" + commonGradeBean.thrCom.grade.get(position).id);
                SPUtils.put(context, "task_class", "" + commonGradeBean.thrCom.grade.get(position).name);
                EventBus.getDefault().post(new updeTaskEvevt("spinner", "" + commonGradeBean.thrCom.grade.get(position).id));
                // Reads back the name stored two lines above, so the label and the stored
                // "task_class" always match.
                tv_spinner.setText(SPUtils.getString(context, "task_class", ""));
                mListPopWindow.dissmiss();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * SwitchTo changes the visible fragment, and setCurrentTab moves the tab bar highlight to the
     * same index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(clickToShelfPageEvevt event) {
        if (event != null) {
            L.e("\u6536\u5230\u6d88\u606f\uff1a\u3010" + event.getMessage() + "\u3011");
            SwitchTo(event.getIndexFragment());
            mTabLayout.setCurrentTab(event.getIndexFragment());
        }
    }


    /**
     * Acts only while the shelf tab (2) is current and restores that tab's toolbar: title, level
     * picker visible, class spinner hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ShelfTagNameEvent event) {
        if (event != null) {
            L.e("ShelfTagNameEvent\ncurrentTabPosition--->" + currentTabPosition);
            if (currentTabPosition == 2) {
                middle_tv.setVisibility(View.VISIBLE);
                middle_tv.setText("\u4e66\u67b6");
                tv_spinner.setVisibility(View.GONE);
                pull_tv_spinner.setVisibility(View.GONE);
                ll_left_tv.setVisibility(View.VISIBLE);

                // Until getTeacherData has succeeded commonGradeBean is null, and no level is shown.
                if (commonGradeBean != null && commonGradeBean.thrCom.levels.size() > 0) {
                    left_tv.setText(SPUtils.getString(context, "shelf_levels", ""));
                    L.e("ShelfTagNameEvent\u5e74\u7ea7\uff1a\n"
                            + SPUtils.getString(context, "shelf_levels", "")
                            + "\n\u5e74\u7ea7id\uff1a\n" + SPUtils.getString(context, "shelf_levels_id", ""));

                } else {
                    left_tv.setText("\u6682\u65e0\u5e74\u7ea7");
                }

            }
        }
    }

    /**
     * On the shelf tab, the level label is refreshed only when a level has been stored. On any
     * other tab, the stored class name is shown on the spinner label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(taskClassEvent event) {
        if (event != null) {
            L.e("\u6536\u5230\u6d88\u606f\uff1a\u3010" + event.getMessage() + "\u3011\nclassName-->" + event.getClassName());
            if (currentTabPosition == 2) {
                tv_spinner.setVisibility(View.GONE);
                pull_tv_spinner.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(SPUtils.getString(context, "shelf_levels", ""))) {
                    left_tv.setText(SPUtils.getString(context, "shelf_levels", ""));
                    L.e("taskClassEvent\u5e74\u7ea7\uff1a\n"
                            + SPUtils.getString(context, "shelf_levels", "")
                            + "\n\u5e74\u7ea7id\uff1a\n" + SPUtils.getString(context, "shelf_levels_id", ""));
                }
            } else {
                tv_spinner.setText(SPUtils.getString(context, "task_class", ""));
            }
        }
    }

    /**
     * 监听物理按键，处理音量键盘
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //获取到这个AUDI_SERVIE，如果传值的值不对，后面运行就会有问题
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Volume keys adjust the music stream, show the system volume UI, and are consumed by the
        // final return true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: //当按下音量增加键时，将音量值增加一个单位。
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN: //当按下音量减少键时，将音量值减少一个单位。
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_BACK: // press back twice within two seconds to exit
                // The double-press rule applies only when "isfirstLogin" is "0"; any other value
                // gets the default back handling.
                if (SPUtils.getString(context, "isfirstLogin").equals("0")) {
                    // When seturl has set isexit to false, the break below leads to return true,
                    // so back is consumed without exiting.
                    if (isexit) {
                        // mExitTime starts at 0, so the first press always takes the toast branch.
                        // Presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms show the
                        // toast again and restart the window.
                        if ((System.currentTimeMillis() - mExitTime) > 2000) {
                            Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
                            mExitTime = System.currentTimeMillis();
                        } else {
                            System.exit(0);
                        }
                        return true;
                    }
                    break;
                }
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private long mExitTime; // time of the last back press

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:    // audio recording permission

                // Granted passes 0 and denied or empty results pass 1 to the activity fragment;
                // nothing happens if that tab was never opened.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mActCenterFragment != null)
                        mActCenterFragment.Soundrecording(0);
                } else {
                    if (mActCenterFragment != null)
                        mActCenterFragment.Soundrecording(1);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentTabPosition = 0;
    }

    public void setTab(String s) {
        // Sets the centre title directly. Tab 1's case in SwitchTo leaves this text as it is.
        middle_tv.setText(s);
    }

    /**
     * Takes View visibility constants for the left image and the tab bar. isexits feeds the
     * back-key rule in onKeyDown.
     */
    public void seturl(int visiable, int mtabvisble, boolean isexits) {

        img_left.setVisibility(visiable);
        mTabLayout.setVisibility(mtabvisble);
        isexit = isexits;

    }


}
