/*
 * Looks up the label and the marker of one shelf class row into the ViewHolder, and unbind sets
 * both fields back to null.
 */
package com.weldaro.lum.ui.fragment.teacher.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.weldaro.lum.R;

public class ShelfClassesAdapter$ViewHolder_ViewBinding<T extends ShelfClassesAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ShelfClassesAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.spinner_textView = finder.findRequiredViewAsType(source, R.id.spinner_textView, "field 'spinner_textView'", TextView.class);
    target.spinner_tag = finder.findRequiredViewAsType(source, R.id.spinner_tag, "field 'spinner_tag'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.spinner_textView = null;
    target.spinner_tag = null;

    this.target = null;
  }
}
