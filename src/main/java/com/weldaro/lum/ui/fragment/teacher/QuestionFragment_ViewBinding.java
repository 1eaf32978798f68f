/*
 * Fills QuestionFragment's list field and empty-state text field from the layout, and clears them
 * again on unbind. Each lookup goes through Butter Knife's Finder, which fails when the id is
 * absent or the view has another type.
 */
package com.weldaro.lum.ui.fragment.teacher;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.weldaro.lum.R;

public class QuestionFragment_ViewBinding<T extends QuestionFragment> implements Unbinder {
  protected T target;

  public QuestionFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ques_ans = finder.findRequiredViewAsType(source, R.id.ques_ans, "field 'ques_ans'", ListView.class);
    target.tv_empty = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ques_ans = null;
    target.tv_empty = null;

    this.target = null;
  }
}
