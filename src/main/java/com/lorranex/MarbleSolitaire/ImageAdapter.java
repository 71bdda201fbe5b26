/*
 * Supplies a Gallery with one image per entry of ids. Each view is built on request from the
 * drawable at that position, sized size by size, stretched to fill the square, and backed by the
 * theme's gallery item background.
 */
package com.lorranex.MarbleSolitaire;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Gallery adapter: one square image view of the given size per drawable id, in the order of ids,
 * so a gallery position is an index into ids.
 */
public class ImageAdapter extends BaseAdapter {

	private Context context;
	private Integer[] ids;
	private int size;
	private int galleryItemBackground;

	public ImageAdapter(Context context, Integer[] ids, int size) {
		this.context = context;
		this.ids = ids;
		this.size = size;
		// Reads the galleryItemBackground attribute of the Gallery1 styleable from the context's
		// theme, falling back to 0 when it is unset, then recycles the TypedArray.
		TypedArray a = context.obtainStyledAttributes(R.styleable.Gallery1);
		galleryItemBackground = a.getResourceId(
				R.styleable.Gallery1_android_galleryItemBackground, 0);
		a.recycle();
	}

	public int getCount() {
		return ids.length;
	}

	public Object getItem(int position) {
		return ids[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh ImageView is created on every call and convertView is never reused.
		ImageView image = new ImageView(context);
		image.setImageResource(ids[position]);
		image.setLayoutParams(new Gallery.LayoutParams(size, size));
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setBackgroundResource(galleryItemBackground);
		return image;
	}
}
