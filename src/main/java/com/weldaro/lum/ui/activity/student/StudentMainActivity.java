/*
 * Student home screen that wires a bottom tab bar to four content fragments shown one at a time in
 * fl_body_stu. initView copies the stored token's uid claim into the "sid" preference and
 * registers push, builds the tabs, restores or creates the fragments, may sync local data, and
 * requests startup data that can open a popup dialog. Tab selections go through SwitchTo, which
 * opens a fresh transaction in the shared mTransaction field, hides every known fragment, shows or
 * adds the chosen one and adjusts the header views. Fragments can call setTab, seturl and
 * setfullscreen to change the header, the tab bar and how the back key behaves.
 */
package com.weldaro.lum.ui.activity.student;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.auth0.android.jwt.JWT;
import com.gallelio.sqlite.DbAdapter;
import com.gallelio.sqlite.RemoteServer;
import com.gyf.barlibrary.ImmersionBar;
import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.clickToPlayEvevt;
import com.weldaro.lum.bean.student.StudentBean;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.searchview.SingleSearchActivity;
import com.weldaro.lum.ui.fragment.IdeaMainFragment;
import com.weldaro.lum.ui.fragment.student.ActCenterFragment;
import com.weldaro.lum.ui.fragment.student.PersonalFragment;
import com.weldaro.lum.ui.fragment.student.ShelfMainFragment;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.SystemUtil;
import com.weldaro.lum.utils.Xgutils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.sltpaya.tablayout.TabLayoutBuilder;
import org.sltpaya.tablayout.XTabLayout;

public class StudentMainActivity extends BaseActivity {
    /**
     * Starting tab index, read from the "view_index" extra in initFragment; onResume and onDestroy
     * set it back to 0.
     */
    int currentTabPosition;
    /**
     * Token read from preferences in initView; sent as the AUTHORIZATION header in getStudentData
     * and to the push login in registerPush.
     */
    String jwt;
    //底部模块
    @BindView(R.id.tab_layout)
    TabLayoutBuilder mTabLayout1;

    /**
     * Search toolbar bound from the layout, separate from the inherited mToolbar; SwitchTo always
     * hides mToolbar and shows this one on tabs 0 to 2 only.
     */
    @BindView(R.id.search_toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_spinner)
    TextView tv_spinner;
    @BindView(R.id.middle_tv)
    TextView middle_tv;
    @BindView(R.id.left_tv)
    TextView left_tv;
    @BindView(R.id.v_search)
    LinearLayout v_search;
    @BindView(R.id.img_left)
    ImageView img_left;
    /**
     * Each tab fragment stays null until it is found by its tag after a recreation or created on
     * first selection; setSelected skips the null ones.
     */
    private IdeaMainFragment mIdeaMainFragment;
    private ActCenterFragment mActCenterFragment;
    private ShelfMainFragment mShelfMainFragment;
    private PersonalFragment mPersonalFragment;
    /**
     * Open transaction shared by setSelected and the four show-or-add helpers, which only queue
     * operations into it, so it must be begun before they run and committed after.
     */
    private FragmentTransaction mTransaction;
    /**
     * Titles and icons are matched by index in initTab's loop, so both arrays need the same
     * length, and index i selects case i in SwitchTo.
     */
    private String[] mTitles = {"思考", "发现", "书架", "我的"};
    int[] resId = {R.drawable.heart_selector, R.drawable.mine_selector, R.drawable.ufo_selector, R.drawable.diamond_selector};
    // 定义颜色数组
    final int[] textColor = new int[]{0xff333333, 0xff333333};

    private FragmentManager mFragmentManager = getSupportFragmentManager();

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * is always more than 2000 ms later.
     */
    private long mExitTime;

    /**
     * Set through seturl; when false, onKeyDown still consumes the back key in the "isfirstLogin"
     * "0" state but neither shows the toast nor exits.
     */
    boolean isexit = true;

    /**
     * Puts the tab index in the "view_index" extra that initFragment reads, then starts this
     * screen with a fade transition.
     */
    public static void startAction(Activity activity,int positon) {
        Intent intent = new Intent(activity, StudentMainActivity.class);
        intent.putExtra("view_index",positon);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    protected int setLayoutId() {
        return R.layout.act_main_stu;
    }

    @Override
    public void initView() {
        // The token's uid claim is saved as "sid" before registerPush runs, because the push
        // account name is built from that preference.
        jwt = SPUtils.getString(context, "jwt", "");
        SystemUtil.isStudentMain = true;
        JWT token = new JWT(jwt);

        L.e("jwt解析\njwt解析uid--》" + token.getClaim("uid").asString() + "\n" + "jwt解析roleType--》" + token.getClaim("roleType").asString());
//JWT解析
        if (!TextUtils.isEmpty(token.getClaim("uid").asString())) {
            SPUtils.put(context, "sid", token.getClaim("uid").asString());
            SPUtils.put(context, "last_login_type", "1");
            registerPush();
        }

        initTab();
        initFragment();
        new DbAdapter(this);
        // A stored "relogin" of "1" triggers one sync with the saved token and sid; writing "0"
        // afterwards keeps later launches from syncing again.
        if (SPUtils.getString(context, "relogin", "").equals("1")) {
            RemoteServer.syncDataFromServer(this, SPUtils.getString(context, "jwt", ""), SPUtils.getString(context, "sid", ""));
            SPUtils.put(context, "relogin", "0");
        }

        // The search bar opens the search screen; SwitchTo shows it only on tab 2.
        v_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleSearchActivity.startAction(context);
            }
        });

        // Asynchronous; the popup dialog appears, if at all, after this method has returned.
        getStudentData();
    }


    /**
     * Fetches startup data with the token header, tagged with this activity. The optional popUp
     * values are stored only when non-empty, while url and key are stored unconditionally.
     */
    private void getStudentData() {
        OkGo.<LzyResponse<StudentBean>>get("https://api.example/init")
                .tag(this)
                .headers("AUTHORIZATION", jwt)
                .execute(new MyCallback<LzyResponse<StudentBean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<StudentBean>> response) {

                        if (response != null) {
                            String img = response.body().data.popUp.img;
                            String url = response.body().data.popUp.url;
                            String key = response.body().data.popUp.key;
                            if (!TextUtils.isEmpty(response.body().data.popUp.miguSta)) {
                                SPUtils.put(context, "miguSta", response.body().data.popUp.miguSta);
                            }
                            if (!TextUtils.isEmpty(response.body().data.popUp.miguLib)) {
                                SPUtils.put(context, "miguLib", response.body().data.popUp.miguLib);
                            }
                            if (!TextUtils.isEmpty(response.body().data.popUp.activityAddr)) {
                                SPUtils.put(context, "activityAddr", response.body().data.popUp.activityAddr);
                            }

                            SPUtils.put(context, "url", url);
                            L.e("\nnetkey-->" + key + "\nlocalkey-->" + SPUtils.getString(context, "key", ""));

                            // The dialog shows when no key is stored or the server key differs.
                            // Example: stored "a", server "b" stores "b" and shows it; on the next
                            // launch, "b" matches and nothing shows.
                            if (!TextUtils.isEmpty(SPUtils.getString(context, "key", ""))) {
                                if (!SPUtils.getString(context, "key", "").equals(key)) {
                                    SPUtils.put(context, "key", key);
                                    showAdDialog(StudentMainActivity.this, url, img);
                                }
                            } else {
                                SPUtils.put(context, "key", key);
                                showAdDialog(StudentMainActivity.this, url, img);
                            }

                        }
                    }
                });

    }
    @Override
    protected void onResume() {
        super.onResume();
        currentTabPosition = 0;
    }

    /**
     * Registers push under the sid preference plus "_1", and calls the push login only while no
     * "xgtoken" preference is stored.
     */
    public void registerPush() {
        Xgutils.registerPush(context, SPUtils.getString(context, "sid", "") + "_1");
        if (SPUtils.getString(context, "xgtoken", "").isEmpty()) {
            Xgutils.getLoginXgpuls(jwt, Xgutils.gettoken(context), "android", SPUtils.getString(context, "sid", "") + "_1", this);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The blue navigation bar color is applied only when the navigation bar is not at the
        // bottom of the screen.
        if (!ImmersionBar.isNavigationAtBottom(this)) {
            mImmersionBar.navigationBarColor(R.color.blue)
                    .navigationBarWithKitkatEnable(false) /* 有导航栏的情况下，activity内容是否显示在导航栏之上 */
                    .init();
        }
    }

    /**
     * Binds the tab layout to a pager of blank pages, then adds one custom tab per title; only tab
     * selection, not the pager, changes the visible content through SwitchTo.
     */
    private void initTab() {
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), mTitles));
        mTabLayout1.setupWithViewPager(viewPager);

        mTabLayout1.setBottomMargin(2);
        mTabLayout1.setTextSize(12);
        for (int i = 0; i < mTitles.length; i++) {
            mTabLayout1.addTab(new TabLayoutBuilder.ItemStatus(mTitles[i], resId[i], textColor[0], textColor[1]));

        }

        // Only a new selection switches content; reselecting the current tab leaves the fragments
        // as they are.
        mTabLayout1.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                SwitchTo(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        // The back arrow acts only while the activity-center fragment is visible, and passes the
        // press to its regresses method.
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mActCenterFragment.isHidden()) {
                    mActCenterFragment.regresses();
                }
            }
        });
    }


    private void initFragment() {
        // The first tab is always added (or, restored, shown) here, then SwitchTo switches to the
        // requested one in a second transaction.
        currentTabPosition = getIntent().getIntExtra("view_index",0);
        // After a recreation the manager has restored the tabs' fragments: found by their tags.
        mIdeaMainFragment = (IdeaMainFragment) mFragmentManager.findFragmentByTag("idea");
        mActCenterFragment = (ActCenterFragment) mFragmentManager.findFragmentByTag("act");
        mShelfMainFragment = (ShelfMainFragment) mFragmentManager.findFragmentByTag("shelf");
        mPersonalFragment = (PersonalFragment) mFragmentManager.findFragmentByTag("person");
        // This first transaction must be committed before SwitchTo, because SwitchTo replaces
        // mTransaction with a new one.
        mTransaction = mFragmentManager.beginTransaction();
        homefrg();
        mTransaction.commit();
        SwitchTo(currentTabPosition);
        // Tabs are added in initTab, so this build call must come after it; initView runs initTab
        // first for that reason.
        mTabLayout1.build(currentTabPosition);

    }

    /**
     * 隐藏fragment
     */
    private void setSelected() {

        // Queues a hide for every fragment that exists; the caller then queues a show or add for
        // the chosen one in the same transaction, so only one stays visible.
        if (mIdeaMainFragment != null) {
            mTransaction.hide(mIdeaMainFragment);
        }
        if (mActCenterFragment != null) {
            mTransaction.hide(mActCenterFragment);
        }
        if (mShelfMainFragment != null) {
            mTransaction.hide(mShelfMainFragment);
        }

        if (mPersonalFragment != null) {
            mTransaction.hide(mPersonalFragment);
        }
    }

    //思考
    private void homefrg() {
        // The "idea" tag added here is the one initFragment searches for, so a recreated activity
        // reuses this fragment instead of adding a second copy.
        if (mIdeaMainFragment == null) {
            mIdeaMainFragment = new IdeaMainFragment();
            mTransaction.add(R.id.fl_body_stu, mIdeaMainFragment, "idea");
        } else {
            mTransaction.show(mIdeaMainFragment);
        }
    }

    //发现
    private void actrag() {
        if (mActCenterFragment == null) {

            mActCenterFragment = new ActCenterFragment();
            // The same tag-matching rule applies to "act", "shelf" and "person" in the helpers
            // below.
            mTransaction.add(R.id.fl_body_stu, mActCenterFragment, "act");

        } else {
            mTransaction.show(mActCenterFragment);
        }

    }

    //书架
    private void shelfrag() {
        if (mShelfMainFragment == null) {

            mShelfMainFragment = new ShelfMainFragment();
            mTransaction.add(R.id.fl_body_stu, mShelfMainFragment, "shelf");

        } else {
            mTransaction.show(mShelfMainFragment);
        }

    }

    //我的
    private void personfrg() {
        if (mPersonalFragment == null) {

            mPersonalFragment = new PersonalFragment();
            mTransaction.add(R.id.fl_body_stu, mPersonalFragment, "person");

        } else {
            mTransaction.show(mPersonalFragment);
        }


    }


    /**
     * 模块切换
     *
     * @param position
     */

    private void SwitchTo(int position) {
        // Positions 0 to 3 follow mTitles; any other value still commits a transaction that hides
        // every fragment and shows none. Each valid case posts the same "release" event.
        L.e("student\n创享0|任务1|书架2|我的3----》" + position);
        // A committed transaction cannot be reused, so each switch begins a new one.
        mTransaction = mFragmentManager.beginTransaction();
        setSelected();
        switch (position) {
            case 0:
                mToolbar.setVisibility(View.GONE);
                left_tv.setVisibility(View.GONE);
                middle_tv.setVisibility(View.VISIBLE);
                middle_tv.setText("分享");
                tv_spinner.setVisibility(View.GONE);
                v_search.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                img_left.setVisibility(View.GONE);
                homefrg();
                EventBus.getDefault().post(new clickToPlayEvevt("release"));
                break;

            // This case neither sets the title text nor changes the back arrow, so the values from
            // setTab and seturl stay in effect.
            case 1:
                mToolbar.setVisibility(View.GONE);
                left_tv.setVisibility(View.GONE);
                middle_tv.setVisibility(View.VISIBLE);
                tv_spinner.setVisibility(View.GONE);
                v_search.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                actrag();
                EventBus.getDefault().post(new clickToPlayEvevt("release"));
                break;

            case 2:
                mToolbar.setVisibility(View.GONE);
                left_tv.setVisibility(View.GONE);
                tv_spinner.setVisibility(View.GONE);
                middle_tv.setVisibility(View.VISIBLE);
                middle_tv.setText("书架");
                v_search.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                img_left.setVisibility(View.GONE);
                shelfrag();
                EventBus.getDefault().post(new clickToPlayEvevt("release"));
                break;

            // The personal tab hides the whole search toolbar and every header view.
            case 3:
                toolbar.setVisibility(View.GONE);
                mToolbar.setVisibility(View.GONE);
                left_tv.setVisibility(View.GONE);
                tv_spinner.setVisibility(View.GONE);
                middle_tv.setVisibility(View.GONE);
                v_search.setVisibility(View.GONE);
                img_left.setVisibility(View.GONE);
                personfrg();
                EventBus.getDefault().post(new clickToPlayEvevt("release"));
                break;

            default:
                break;
        }
        mTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys always adjust the music stream with the system UI and are consumed. In the
        // "isfirstLogin" "0" state every other key is consumed too. Example for back: a press at
        // 10000 ms with mExitTime 0 shows the toast and records 10000; a press at 11500 ms is 1500
        // ms later and exits the process.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // 调高音量----系统调整音量
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // 调低音量
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                // 此状态下所有其他按键都被消费，返回键需在两秒内连按两次才退出
                if (SPUtils.getString(context, "isfirstLogin").equals("0")) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && isexit) {
                        if ((System.currentTimeMillis() - mExitTime) > 2000) {
                            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                            mExitTime = System.currentTimeMillis();
                        } else {
                            System.exit(0);
                        }
                    }
                    return true;
                }
                // Outside that state, other keys go to the default handling.
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 1, the activity-center fragment gets 0 when the first permission was
        // granted and 1 otherwise, including an empty result array from a cancelled request;
        // nothing happens if that fragment was never created.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mActCenterFragment != null) {
                        mActCenterFragment.Soundrecording(0);
                    }
                } else {
                    if (mActCenterFragment != null) {
                        mActCenterFragment.Soundrecording(1);
                    }
                }
                break;
            default:
                break;
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentTabPosition = 0;
    }

    /**
     * Sets the header title; SwitchTo overwrites it on tabs 0 and 2 but not on tab 1.
     */
    public void setTab(String tab) {
        middle_tv.setText(tab);
    }

    /**
     * 控制界面头标签
     */
    public void seturl(int backVisibility, int mtabvisble, boolean isexits) {
        // Takes View visibility constants for the back arrow and the tab bar; isexits is stored in
        // isexit, which onKeyDown checks before handling back.
        img_left.setVisibility(backVisibility);
        mTabLayout1.setVisibility(mtabvisble);
        isexit = isexits;
    }

    /**
     * Takes View visibility constants for the search toolbar and the tab bar, leaving isexit and
     * the back arrow unchanged.
     */
    public void setfullscreen(int tabvislity, int mtabvisble) {
        toolbar.setVisibility(tabvislity);
        mTabLayout1.setVisibility(mtabvisble);
    }

    /**
     * Each page is a new BlankFragment holding its title under "title"; it exists only to give the
     * tab layout a pager, while the real tab content lives in fl_body_stu.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private String[] titles;

        MyAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("title", titles[position]);
            BlankFragment blankFragment = new BlankFragment();
            blankFragment.setArguments(bundle);
            return blankFragment;
        }

        @Override
        public int getCount() {
            // One page per title, so the pager has as many pages as the tab bar has tabs.
            return titles.length;
        }
    }
}
