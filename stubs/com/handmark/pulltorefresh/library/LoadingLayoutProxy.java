// Stand-in for PullToRefresh's LoadingLayoutProxy: sets the labels of the chosen loading layouts.
package com.handmark.pulltorefresh.library;

/**
 * Labels only; the library's proxy also sets drawable, typeface, last-updated text.
 */
public class LoadingLayoutProxy {
    private final LoadingLayout[] layouts;

    LoadingLayoutProxy(LoadingLayout... layouts) {
        this.layouts = layouts;
    }

    public void setPullLabel(CharSequence label) {
        for (LoadingLayout layout : layouts) {
            layout.pullLabel = label;
        }
    }

    public void setRefreshingLabel(CharSequence label) {
        for (LoadingLayout layout : layouts) {
            layout.refreshingLabel = label;
        }
    }

    public void setReleaseLabel(CharSequence label) {
        for (LoadingLayout layout : layouts) {
            layout.releaseLabel = label;
        }
    }
}
