/*
 * Binds the LinearLayout with id mLayout from source into the fragment's mLayout field, and unbind
 * clears it again. A missing or wrongly typed view fails at binding, and a second unbind throws
 * IllegalStateException.
 */
package com.weldaro.lum.ui.fragment.student;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.weldaro.lum.R;

public class ActCenterFragment_ViewBinding<T extends ActCenterFragment> implements Unbinder {
  protected T target;

  public ActCenterFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mLayout = finder.findRequiredViewAsType(source, R.id.mLayout, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayout = null;

    this.target = null;
  }
}
