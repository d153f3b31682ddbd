// Stand-in for PullToRefresh's loading layout: a line of text that shows the pull, release or
// refreshing label while that end is pulled or refreshing.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

class LoadingLayout extends TextView {
    CharSequence pullLabel, releaseLabel, refreshingLabel;

    LoadingLayout(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    void show(CharSequence label) {
        setText(label);
        setVisibility(View.VISIBLE);
    }

    void hide() {
        setVisibility(View.GONE);
    }
}
