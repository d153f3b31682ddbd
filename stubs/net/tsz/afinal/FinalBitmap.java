// Stand-in for afinal's FinalBitmap image loader: fetches nothing; display() leaves the view as it is.
package net.tsz.afinal;

import android.content.Context;
import android.view.View;

public class FinalBitmap {
    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public FinalBitmap configBitmapLoadThreadSize(int size) {
        return this;
    }

    public FinalBitmap configDiskCachePath(String path) {
        return this;
    }

    public void display(View imageView, String uri) {
    }
}
