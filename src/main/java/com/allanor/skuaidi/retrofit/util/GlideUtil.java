/*
 * Loads images into ImageViews through Glide, cropped to a circle. Both public methods use load,
 * which passes the URL's scheme-and-host part through Constants.host, sets the placeholder and
 * error images, and applies CircleTransform. The skip variant also bypasses the memory and disk
 * caches.
 */
package com.allanor.skuaidi.retrofit.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.allanor.skuaidi.util.Constants;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 用 Glide 加载圆形图片；图片地址的主机按服务器设置（Constants.host）取
 */
public class GlideUtil {

	public static void GlideCircleImg(Activity activity, String url, ImageView imageView, int placeholder, int error) {
		load(activity, url, placeholder, error).into(imageView);
	}

	/** 不用缓存，图片地址不变而内容已更新时用 */
	public static void GlideCircleImgSkip(Activity activity, String url, ImageView imageView, int placeholder, int error) {
		load(activity, url, placeholder, error).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
	}

	private static DrawableRequestBuilder<String> load(Activity activity, String url, int placeholder, int error) {
		int path = url.indexOf('/', url.indexOf("//") + 2);
		return Glide.with(activity).load(Constants.host(url.substring(0, path)) + url.substring(path)).placeholder(placeholder)
				.error(error).bitmapTransform(new CircleTransform(activity));
	}

	private static class CircleTransform extends BitmapTransformation {

		CircleTransform(Context context) {
			super(context);
		}

		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
			// Uses the shorter side and a clamped shader anchored at the origin, so a 200x100
			// bitmap becomes a 100x100 circle cut from its left square.
			int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
			Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
			return circle;
		}

		@Override
		public String getId() {
			// Fixed id that Glide puts in the cache key for this transformation.
			return "circle";
		}
	}
}
