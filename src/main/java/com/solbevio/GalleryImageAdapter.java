/*
 * Supplies one fixed-size image per category icon to a gallery. Each bitmap is decoded once and
 * each ImageView is built once, both cached by position. Views are created lazily on first request
 * and returned for every later call.
 */
package com.solbevio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class GalleryImageAdapter extends BaseAdapter {
	private Context context;
	private int width;
	private int height;
	private int backgroundResId;
	/**
	 * Both caches are sized from the icon list, so a position beyond it throws.
	 */
	private ImageView[] imageViews = new ImageView[QuizData.categoryIcons.length];
	private Bitmap[] bitmaps = new Bitmap[QuizData.categoryIcons.length];

	public GalleryImageAdapter(Context context) {
		this.context = context;
		width = 200;
		height = 120;
		TypedArray attrs = context.obtainStyledAttributes(
			new int[] { android.R.attr.galleryItemBackground });
		backgroundResId = attrs.getResourceId(0, 0);
		attrs.recycle();
	}
	public final int getCount() { return QuizData.categoryIcons.length; }
	public final Object getItem(int position) { return position; }
	public final long getItemId(int position) { return position; }

	/**
	 * The recycled view v is ignored, and the cached view for the position is always returned.
	 */
	public final View getView(int position, View v, ViewGroup parent) {
		if (imageViews[position] == null) {
			ImageView iv = new ImageView(context);
			if (bitmaps[position] == null) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// With width 200, 400 / 200 is integer 2, so the icon decodes at half resolution.
				opts.inSampleSize = Math.round(400 / width);
				Bitmap b = BitmapFactory.decodeResource(context.getResources(), QuizData.categoryIcons[position].intValue(), opts);
				bitmaps[position] = b;
			}
			iv.setImageBitmap(bitmaps[position]);
			iv.setLayoutParams(new Gallery.LayoutParams(width, height));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setBackgroundResource(backgroundResId);
			imageViews[position] = iv;
		}
		return imageViews[position];
	}

}
