/*
 * Binding holder that stores the target activity and binds no views. unbind clears the reference
 * and throws if it is called a second time.
 */
package com.allanor.skuaidi.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class CommonWebViewActivity_ViewBinding<T extends CommonWebViewActivity> implements Unbinder {
	protected T target;

	public CommonWebViewActivity_ViewBinding(T target, Finder finder, Object source) {
		this.target = target;
	}

	@Override
	public void unbind() {
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;
	}
}
