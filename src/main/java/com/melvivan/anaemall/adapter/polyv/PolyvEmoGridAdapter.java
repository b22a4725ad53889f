/*
 * Fills an emoji picker grid from a list of emoji names, resolving each name to a drawable through
 * EmojiManager. For bitmap emojis, white and light gray (230,230,230) pixels are turned
 * transparent before display. Black pixels are also cleared, except for two resources. The
 * ImageView tag records which emoji the cell already shows, so a recycled cell that still shows
 * the same emoji skips this work.
 */
package com.melvivan.anaemall.adapter.polyv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.utils.EmojiManager;
import com.melvivan.anaemall.utils.ViewCache;

import java.util.List;

public class PolyvEmoGridAdapter extends BaseAdapter {
	private List<String> emoNames;
	private LayoutInflater inflater;
	private Context context;
	
	public PolyvEmoGridAdapter(List<String> emoNames, Context context) {
		this.emoNames = emoNames;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return emoNames.size();
	}
	
	@Override
	public Object getItem(int position) {
		return emoNames.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 替换图片的颜色
	 * @param src 原始bitmap
	 * @param sColor 要替换的颜色
	 * @return 替换为透明后的bitmap
	 */
	public Bitmap replaceColor(Bitmap src, int sColor){
		// Makes a mutable ARGB_8888 copy, reads the pixels of src, clears every pixel exactly
		// equal to sColor and writes the result into the copy; src itself is not changed. Matching
		// is exact on all four channels, so 0xFFFFFFFF becomes transparent while a near-white
		// 0xFFFEFEFE stays as it is.
		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap mBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
		mBitmap.setHasAlpha(true);

		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0,0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			if(pixels[i] == sColor ){
				pixels[i] = Color.TRANSPARENT;
			}
		}
		mBitmap.setPixels(pixels,0,width,0,0,width, height);
		return mBitmap;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null)
			view = inflater.inflate(R.layout.polyv_gridview_emo_item, null);
		
		final ImageView iv = ViewCache.findViewCached(view, R.id.iv_emo);
		final String emoName = emoNames.get(position);
		// The tag holds the name of the emoji this ImageView already shows, so decoding and color
		// replacement run only when the emoji changes.
		if (iv.getTag() == null || !iv.getTag().equals(emoName)) {
			int resId = EmojiManager.getInstance().getEmoResId(emoName);

			Drawable drawable = context.getResources().getDrawable(resId);

			if(drawable instanceof BitmapDrawable){
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				// Each pass returns a new bitmap, so the replacements chain on the previous
				// result.
				bitmap = replaceColor(bitmap, Color.WHITE);
				bitmap = replaceColor(bitmap, Color.rgb(230, 230, 230));

				/* 33、71表情本身含有黑色，不替换黑色 */
				if(resId == R.mipmap.polyv_33
						|| resId == R.mipmap.polyv_71){
					iv.setImageBitmap(bitmap);
				}else{
					// Black is cleared last, after the two lighter background colors.
					bitmap = replaceColor(bitmap, Color.BLACK);
					iv.setImageBitmap(bitmap);
				}

			}else{
				// Non-bitmap drawables are shown as they are, with no color replacement.
				iv.setImageDrawable(drawable);
			}
			
			iv.setTag(emoName);
		}
		
		return view;
	}
}
