/*
 * Shows image URLs as same-sized thumbnails in an AbsListView, building each ImageView in code
 * instead of inflating a layout. A recycled view is reused as it is. The single FinalBitmap
 * created by the constructor is asked on every bind to display the current URL, so a reused view
 * is given the new position's image.
 */
package com.allanor.skuaidi.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;

/**
 * 帖子里的图片（缩略图）
 */
public class CircleExpressItemImageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> imageUrls;
	private FinalBitmap finalBitmap;

	public CircleExpressItemImageAdapter(Context context, ArrayList<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// Width follows the column and height is fixed at 200 pixels, so every thumbnail has
			// the same box and CENTER_CROP trims whatever is left over.
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundColor(Color.LTGRAY);
		}
		finalBitmap.display(imageView, imageUrls.get(position));
		return imageView;
	}
}
