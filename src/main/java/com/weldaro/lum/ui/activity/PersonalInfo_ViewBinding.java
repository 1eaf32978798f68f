/*
 * Binds the personal-info screen's views to a PersonalInfo activity through ButterKnife's Finder,
 * and undoes that binding in unbind. The constructor first lets the base binding run. It then
 * looks up each required view by id and stores it in the matching target field. The head-icon row
 * and the phone row also get a debounced click listener that forwards to the target's
 * onViewClicked. Those two rows are kept in fields so unbind can detach their listeners after it
 * clears the target's fields.
 */
package com.weldaro.lum.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;

public class PersonalInfo_ViewBinding<T extends PersonalInfo> extends BaseActivity_ViewBinding<T> {
  /**
   * Head-icon row, set in the constructor and kept so unbind can remove its click listener.
   */
  private View view2131689749;

  /**
   * Phone row, kept for the same reason as the head-icon row.
   */
  private View view2131689759;

  public PersonalInfo_ViewBinding(final T target, Finder finder, Object source) {
    // The base binding runs first, so the views it binds are already set before this class looks
    // up its own.
    super(target, finder, source);

    target.mIvHead = finder.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    View view;
    // One lookup serves both the field and the click listener. findRequiredView fails with the
    // given description when the id is absent, so the text names both uses.
    view = finder.findRequiredView(source, R.id.rl_head_icon, "field 'mRlHeadIcon' and method 'onViewClicked'");
    target.mRlHeadIcon = finder.castView(view, R.id.rl_head_icon, "field 'mRlHeadIcon'", RelativeLayout.class);
    view2131689749 = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so quick double taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvUserName = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mRlUsername = finder.findRequiredViewAsType(source, R.id.rl_username, "field 'mRlUsername'", RelativeLayout.class);
    target.mTvUserSchool = finder.findRequiredViewAsType(source, R.id.tv_user_school, "field 'mTvUserSchool'", TextView.class);
    target.mRlUserschool = finder.findRequiredViewAsType(source, R.id.rl_userschool, "field 'mRlUserschool'", RelativeLayout.class);
    target.mTvUserClass = finder.findRequiredViewAsType(source, R.id.tv_user_class, "field 'mTvUserClass'", TextView.class);
    target.mRlUserclass = finder.findRequiredViewAsType(source, R.id.rl_userclass, "field 'mRlUserclass'", RelativeLayout.class);
    target.mTvUserClassnum = finder.findRequiredViewAsType(source, R.id.tv_user_classnum, "field 'mTvUserClassnum'", TextView.class);
    target.mRlUserClassnum = finder.findRequiredViewAsType(source, R.id.rl_user_classnum, "field 'mRlUserClassnum'", RelativeLayout.class);
    target.mTvUserPhone = finder.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'mTvUserPhone'", TextView.class);
    view = finder.findRequiredView(source, R.id.rl_userphone, "field 'mRlUserphone' and method 'onViewClicked'");
    target.mRlUserphone = finder.castView(view, R.id.rl_userphone, "field 'mRlUserphone'", RelativeLayout.class);
    view2131689759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last two fields keep the underscore names the activity declares; they are cleared in
    // unbind like the rest.
    target.tv_user_account = finder.findRequiredViewAsType(source, R.id.tv_user_account, "field 'tv_user_account'", TextView.class);
    target.rl_tea_account = finder.findRequiredViewAsType(source, R.id.rl_tea_account, "field 'rl_tea_account'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Read into a local first, so the clearing below does not depend on the inherited field after
    // super.unbind has run.
    T target = this.target;

    super.unbind();

    target.mIvHead = null;
    target.mRlHeadIcon = null;
    target.mTvUserName = null;
    target.mRlUsername = null;
    target.mTvUserSchool = null;
    target.mRlUserschool = null;
    target.mTvUserClass = null;
    target.mRlUserclass = null;
    target.mTvUserClassnum = null;
    target.mRlUserClassnum = null;
    target.mTvUserPhone = null;
    target.mRlUserphone = null;
    target.tv_user_account = null;
    target.rl_tea_account = null;

    // The anonymous listeners hold the target, so removing them stops these views from keeping the
    // activity reachable.
    view2131689749.setOnClickListener(null);
    view2131689749 = null;
    view2131689759.setOnClickListener(null);
    view2131689759 = null;
  }
}
