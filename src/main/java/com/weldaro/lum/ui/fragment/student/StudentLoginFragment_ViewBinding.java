/*
 * Sets each view field of a StudentLoginFragment from its view id when constructed, and sets them
 * back to null in unbind.
 */
package com.weldaro.lum.ui.fragment.student;

import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.weldaro.lum.R;

public class StudentLoginFragment_ViewBinding<T extends StudentLoginFragment> implements Unbinder {
  /**
   * The fragment whose fields are set; it is null once unbind has run.
   */
  protected T target;

  /**
   * Each lookup is required and type-checked: a missing id or a view of another type makes the
   * finder throw, with the field name in the message.
   */
  public StudentLoginFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mLogo = finder.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mBtnClassNum = finder.findRequiredViewAsType(source, R.id.btn_class_num, "field 'mBtnClassNum'", EditText.class);
    target.mBtnLogin = finder.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.mContent = finder.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    target.mService = finder.findRequiredViewAsType(source, R.id.service, "field 'mService'", RelativeLayout.class);
    target.mScrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.fl_wave = finder.findRequiredViewAsType(source, R.id.fl_wave, "field 'fl_wave'", FrameLayout.class);
    target.mTvCurrentVersion = finder.findRequiredViewAsType(source, R.id.tv_current_version, "field 'mTvCurrentVersion'", TextView.class);
    target.imgweixin = finder.findRequiredViewAsType(source, R.id.img_weixn, "field 'imgweixin'", ImageView.class);
    target.btstudent = finder.findRequiredViewAsType(source, R.id.bt_stdent, "field 'btstudent'", TextView.class);
    target.linear_weixin = finder.findRequiredViewAsType(source, R.id.linear_wexin, "field 'linear_weixin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields keeps the fragment from holding its views after unbinding.
    target.mLogo = null;
    target.mBtnClassNum = null;
    target.mBtnLogin = null;
    target.mContent = null;
    target.mService = null;
    target.mScrollView = null;
    target.fl_wave = null;
    target.mTvCurrentVersion = null;
    target.imgweixin = null;
    target.btstudent = null;
    target.linear_weixin = null;

    this.target = null;
  }
}
