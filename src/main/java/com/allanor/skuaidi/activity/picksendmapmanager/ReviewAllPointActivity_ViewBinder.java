package com.allanor.skuaidi.activity.picksendmapmanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder for ReviewAllPointActivity: bind builds a ReviewAllPointActivity_ViewBinding
 * from the target, finder and source and returns it as the Unbinder.
 */
public final class ReviewAllPointActivity_ViewBinder implements ViewBinder<ReviewAllPointActivity> {
  @Override public Unbinder bind(Finder finder, ReviewAllPointActivity target, Object source) {
    return new ReviewAllPointActivity_ViewBinding<>(target, finder, source);
  }
}
