/*
 * Fills every view field of ObjectFragmnet from the source through the Finder, and attaches
 * debouncing click listeners to the four option rows that forward to onViewClicked. The four row
 * views are kept so that unbind can detach their listeners. unbind nulls all the fragment's view
 * fields and then its own target, so a second call throws IllegalStateException.
 */
package com.weldaro.lum.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.weldaro.lum.R;

import me.grantland.widget.AutofitTextView;

public class ObjectFragmnet_ViewBinding<T extends ObjectFragmnet> implements Unbinder {
    /**
     * The fragment whose fields are filled. Setting it to null at the end of unbind marks this
     * binding as cleared.
     */
    protected T target;

    /**
     * Row views kept only so unbind can remove the listeners set on them.
     */
    private View answerALinView;
    private View answerBLinView;
    private View answerCLinView;
    private View answerDLinView;

    /**
     * Each lookup passes a description naming the field, and the Finder uses it in the error
     * raised when a required view is missing or of the wrong type. Binding fails at the first such
     * view.
     */
    public ObjectFragmnet_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.tv_question = finder.findRequiredViewAsType(source, R.id.tv_question, "field 'tv_question'", AutofitTextView.class);
        target.tv_bookname = finder.findRequiredViewAsType(source, R.id.tv_bookname, "field 'tv_bookname'", TextView.class);
        target.mIvLeft = finder.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mDoLeft = finder.findRequiredViewAsType(source, R.id.do_left, "field 'mDoLeft'", LinearLayout.class);
        target.mTitleTv = finder.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mIvRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        target.mDoRight = finder.findRequiredViewAsType(source, R.id.do_right, "field 'mDoRight'", LinearLayout.class);
        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.submit_btn = finder.findRequiredViewAsType(source, R.id.submit_btn, "field 'submit_btn'", Button.class);
        // One local is reused for each option row. The row is found, cast into its field,
        // remembered, and then given its listener, in that order.
        View view;
        view = finder.findRequiredView(source, R.id.answerA_lin, "field 'answerALin' and method 'onViewClicked'");
        target.answerALin = finder.castView(view, R.id.answerA_lin, "field 'answerALin'", LinearLayout.class);
        answerALinView = view;
        // The debouncing listener ignores clicks that arrive before it re-enables itself, so a
        // double tap within that window calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.answerB_lin, "field 'answerBLin' and method 'onViewClicked'");
        target.answerBLin = finder.castView(view, R.id.answerB_lin, "field 'answerBLin'", LinearLayout.class);
        answerBLinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.answerC_lin, "field 'answerCLin' and method 'onViewClicked'");
        target.answerCLin = finder.castView(view, R.id.answerC_lin, "field 'answerCLin'", LinearLayout.class);
        answerCLinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.answerD_lin, "field 'answerDLin' and method 'onViewClicked'");
        target.answerDLin = finder.castView(view, R.id.answerD_lin, "field 'answerDLin'", LinearLayout.class);
        answerDLinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The circle views are bound as plain View, matching their field type; the fragment only
        // changes their backgrounds.
        target.answerAVi = finder.findRequiredView(source, R.id.answerA_vi, "field 'answerAVi'");
        target.answerA = finder.findRequiredViewAsType(source, R.id.answerA, "field 'answerA'", TextView.class);
        target.answerBVi = finder.findRequiredView(source, R.id.answerB_vi, "field 'answerBVi'");
        target.answerB = finder.findRequiredViewAsType(source, R.id.answerB, "field 'answerB'", TextView.class);
        target.answerCVi = finder.findRequiredView(source, R.id.answerC_vi, "field 'answerCVi'");
        target.answerC = finder.findRequiredViewAsType(source, R.id.answerC, "field 'answerC'", TextView.class);
        target.answerDVi = finder.findRequiredView(source, R.id.answerD_vi, "field 'answerDVi'");
        target.answerD = finder.findRequiredViewAsType(source, R.id.answerD, "field 'answerD'", TextView.class);
        target.tv_A = finder.findRequiredViewAsType(source, R.id.tv_A, "field 'tv_A'", TextView.class);
        target.tv_B = finder.findRequiredViewAsType(source, R.id.tv_B, "field 'tv_B'", TextView.class);
        target.tv_C = finder.findRequiredViewAsType(source, R.id.tv_C, "field 'tv_C'", TextView.class);
        target.tv_D = finder.findRequiredViewAsType(source, R.id.tv_D, "field 'tv_D'", TextView.class);
        target.ques_type_obj = finder.findRequiredViewAsType(source, R.id.ques_type_obj, "field 'ques_type_obj'", TextView.class);
    }

    /**
     * Checks target first, so a repeated unbind fails immediately instead of dereferencing cleared
     * fields.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_question = null;
        target.tv_bookname = null;
        target.mIvLeft = null;
        target.mDoLeft = null;
        target.mTitleTv = null;
        target.mIvRight = null;
        target.mDoRight = null;
        target.mToolbar = null;
        target.submit_btn = null;
        target.answerALin = null;
        target.answerBLin = null;
        target.answerCLin = null;
        target.answerDLin = null;
        target.answerAVi = null;
        target.answerA = null;
        target.answerBVi = null;
        target.answerB = null;
        target.answerCVi = null;
        target.answerC = null;
        target.answerDVi = null;
        target.answerD = null;
        target.tv_A = null;
        target.tv_B = null;
        target.tv_C = null;
        target.tv_D = null;
        target.ques_type_obj = null;

        // The anonymous listeners capture target. Removing them stops the row views from keeping
        // the fragment reachable after unbinding.
        answerALinView.setOnClickListener(null);
        answerALinView = null;
        answerBLinView.setOnClickListener(null);
        answerBLinView = null;
        answerCLinView.setOnClickListener(null);
        answerCLinView = null;
        answerDLinView.setOnClickListener(null);
        answerDLinView = null;

        // Cleared last, so the null check at the top of unbind detects a second call.
        this.target = null;
    }
}
