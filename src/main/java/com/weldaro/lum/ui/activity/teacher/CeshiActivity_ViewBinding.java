/*
 * Assigns CeshiActivity's account field, password field and submit view from the layout ids
 * accountEt, pwdEt and subBtn after the base binding runs, and nulls them again on unbind.
 */
package com.weldaro.lum.ui.activity.teacher;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;

public class CeshiActivity_ViewBinding<T extends CeshiActivity> extends BaseActivity_ViewBinding<T> {
    public CeshiActivity_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        // Each lookup is required, so a missing or mistyped view fails here at bind time rather
        // than later in initView.
        target.mEditText1 = finder.findRequiredViewAsType(source, R.id.accountEt, "field 'mEditText1'", EditText.class);
        target.mEditText2 = finder.findRequiredViewAsType(source, R.id.pwdEt, "field 'mEditText2'", EditText.class);
        target.denglu = finder.findRequiredViewAsType(source, R.id.subBtn, "field 'denglu'", TextView.class);
    }

    @Override
    public void unbind() {
        // The local copy is taken before the base unbind runs, so the three fields can still be
        // cleared.
        T target = this.target;
        super.unbind();

        target.mEditText1 = null;
        target.mEditText2 = null;
        target.denglu = null;

    }
}
