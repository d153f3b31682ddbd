/*
 * Binding holder that stores the target and binds no views. unbind clears it and throws when it is
 * called twice.
 */
package com.allanor.skuaidi.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class MoreChannelActivity_ViewBinding<T extends MoreChannelActivity> implements Unbinder {
	protected T target;

	public MoreChannelActivity_ViewBinding(T target, Finder finder, Object source) {
		this.target = target;
	}

	@Override
	public void unbind() {
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;
	}
}
