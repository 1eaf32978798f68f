/*
 * onDestroy undoes the setup steps of onCreate. It cancels OkGo requests tagged with the activity,
 * unregisters from EventBus under the same annotation check, destroys the bar helper and unbinds
 * the views. It also removes the activity from ActivityCollector, which onCreate added it to.
 */
package com.weldaro.lum.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.weldaro.lum.R;
import com.weldaro.lum.ui.activity.BannersDetailActivity;
import com.weldaro.lum.utils.ActivityCollector;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.DisplayUtil;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: lays out setLayoutId(), binds the views (the title bar of every
 * layout included), sets up the system bars, registers with EventBus when the class carries
 * {@link BindEventBus}, then calls initView().
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Required bindings: every layout returned by setLayoutId must hold all six ids, since
     * ButterKnife's required lookup throws when one is missing.
     */
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.do_left)
    protected LinearLayout mDoLeft;
    @BindView(R.id.iv_left)
    protected ImageView mIvLeft;
    @BindView(R.id.tv_back1)
    protected TextView tv_back1;
    @BindView(R.id.do_right)
    protected LinearLayout mDoRight;
    @BindView(R.id.title_tv)
    protected TextView mTitleTv;

    protected Context context;
    protected ImmersionBar mImmersionBar;
    private Unbinder unbinder;

    protected abstract int setLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself, kept for subclasses that need a Context inside callbacks.
        context = this;
        ActivityCollector.addActivity(this);
        setContentView(setLayoutId());
        // Binding must follow setContentView, because the views are looked up in the layout just
        // set; mDoLeft is used right after.
        unbinder = ButterKnife.bind(this);
        mDoLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initImmersionBar();
        // Checked on the runtime class of the screen. EventBus rejects a subscriber with no
        // @Subscribe method, so an annotated class must declare one.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
        // Runs last, once views are bound and the bars are set up.
        initView();
    }

    /**
     * Subclasses may override to style the bars differently; onDestroy destroys whatever
     * mImmersionBar then holds.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    protected void initView() {
    }

    /**
     * Empty click target that subclasses override.
     */
    public void onViewClicked(View view) {
    }

    /** The ad popup: the image img; a tap opens the page url. */
    public void showAdDialog(final Activity activity, final String url, String img) {
        final Dialog dialog = new Dialog(activity);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        // The image is framed at 270 x 360 dp, converted to pixels through DisplayUtil.dip2px.
        dialog.setContentView(image, new ViewGroup.LayoutParams(DisplayUtil.dip2px(270), DisplayUtil.dip2px(360)));
        ImageLoaderUtils.display(activity, image, img);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the detail page opens, and that page receives url under
                // the extra key "url".
                dialog.dismiss();
                Intent intent = new Intent(activity, BannersDetailActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only requests tagged with this activity are cancelled, so their callbacks do not reach a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
        // Same check as in onCreate, so unregister runs only for classes that registered.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        // unbind nulls the bound fields; the check skips it when binding never happened.
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityCollector.removeActivity(this);
    }
}
