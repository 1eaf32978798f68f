/*
 * Binds the phone screen's send-code label, its submit button and its phone, code and name inputs
 * by id after the base binding, and nulls all five on unbind. Each lookup fails with the quoted
 * field name if its view is missing or has another type.
 */
package com.weldaro.lum.ui.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;

public class RegiPhoneActivity_ViewBinding<T extends RegiPhoneActivity> extends BaseActivity_ViewBinding<T> {
    public RegiPhoneActivity_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);
        target.txt_selector = (TextView) finder.findRequiredViewAsType(source, R.id.txt_selector, "field 'txt_selector'", TextView.class);
        target.btn_login = (Button) finder.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
        target.edphone = (EditText) finder.findRequiredViewAsType(source, R.id.teacher_btn_num, "field 'edphone'", EditText.class);
        target.edpassword = (EditText) finder.findRequiredViewAsType(source, R.id.teacher_btn_num1, "field 'edpassword'", EditText.class);
        target.edname = (EditText) finder.findRequiredViewAsType(source, R.id.teacher_name, "field 'edname'", EditText.class);
    }

    /**
     * The target is read into a local before super.unbind() runs, and the five fields are cleared
     * after that call.
     */
    public void unbind() {
        RegiPhoneActivity regiPhoneActivity = (RegiPhoneActivity) this.target;
        super.unbind();
        regiPhoneActivity.txt_selector = null;
        regiPhoneActivity.btn_login = null;
        regiPhoneActivity.edphone = null;
        regiPhoneActivity.edpassword = null;
        regiPhoneActivity.edname = null;
    }
}
