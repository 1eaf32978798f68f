/*
 * Creates a SubjectFragmnet_ViewBinding for a SubjectFragmnet, passing Finder and source so the
 * binding constructor does the lookup work.
 */
package com.weldaro.lum.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SubjectFragmnet_ViewBinder implements ViewBinder<SubjectFragmnet> {
  @Override public Unbinder bind(Finder finder, SubjectFragmnet target, Object source) {
    return new SubjectFragmnet_ViewBinding<>(target, finder, source);
  }
}
