// Stand-in for React Native's ReactImageView: a plain image view; it loads nothing.
package com.facebook.react.views.image;

import android.content.Context;
import android.widget.ImageView;

public class ReactImageView extends ImageView {
    public ReactImageView(Context context) {
        super(context);
    }
}
