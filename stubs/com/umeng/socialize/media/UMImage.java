// Stand-in for Umeng share's UMImage: an image from a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final int resourceId;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
    }
}
