/*
 * Creates a QuestionFragment_ViewBinding for the fragment and its view source and returns it as
 * the Unbinder that later clears the bindings.
 */
package com.weldaro.lum.ui.fragment.teacher;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QuestionFragment_ViewBinder implements ViewBinder<QuestionFragment> {
  @Override
  public Unbinder bind(Finder finder, QuestionFragment target, Object source) {
    return new QuestionFragment_ViewBinding<>(target, finder, source);
  }
}
