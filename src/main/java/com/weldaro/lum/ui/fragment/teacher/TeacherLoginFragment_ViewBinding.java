/*
 * Binds TeacherLoginFragment's version label, WeChat icon, login button and extra button to their
 * layout ids, and clears them again on unbind.
 */
package com.weldaro.lum.ui.fragment.teacher;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.weldaro.lum.R;

public class TeacherLoginFragment_ViewBinding<T extends TeacherLoginFragment> implements Unbinder {
  protected T target;

  public TeacherLoginFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes Finder throw, so the
    // fragment's layout must contain all four views.
    target.mTvCurrentVersion = finder.findRequiredViewAsType(source, R.id.tv_current_version, "field 'mTvCurrentVersion'", TextView.class);
    target.imgweixin = finder.findRequiredViewAsType(source, R.id.img_weixn, "field 'imgweixin'", ImageView.class);
    target.teacher_btn_login = finder.findRequiredViewAsType(source, R.id.teacher_btn_login, "field 'teacher_btn_login'", TextView.class);
    target.mButton = finder.findRequiredViewAsType(source, R.id.button, "field 'mButton'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTvCurrentVersion = null;
    target.imgweixin = null;
    target.teacher_btn_login = null;
    target.mButton = null;

    this.target = null;
  }
}
