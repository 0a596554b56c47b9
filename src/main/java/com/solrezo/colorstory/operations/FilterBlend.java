/*
 * Blends one or more asset images over a photo with GPUImage two-input filters, one blend layer
 * per index. createFilter asks createBlendFilter for layer i, which loads and caches the asset
 * bitmap on first use, fades a copy when percentage is below full, and picks the blend type;
 * createFilter then attaches the faded or original bitmap. blendResource, mode and both bitmap
 * caches are parallel arrays indexed by the same i.
 */
package com.solrezo.colorstory.operations;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

public class FilterBlend {
	public static final int NORMAL = 0;
	public static final int MULTIPLY = 1;
	public static final int SCREEN = 2;

	protected int id;
	protected String name;
	protected String imageResource;
	/**
	 * Entry i names the asset for layer i; mode[i] picks NORMAL, MULTIPLY or SCREEN, and any other
	 * value falls to the normal blend.
	 */
	protected String[] blendResource;
	protected int[] mode;
	protected Bitmap[] originalBitmap;
	protected Bitmap[] transparentBitmap;
	public View view;
	public Activity activity;
	/**
	 * At 100 the cached original bitmap is used; any other value makes createBlendFilter build a
	 * faded copy.
	 */
	public int percentage = 100;
	public float angle;
	public float translateX;
	public float translateY;

	public FilterBlend(int id, String name, String icon, String[] blendPic, int[] blendMode) {
		this.id = id;
		this.name = name;
		this.imageResource = icon;
		this.blendResource = blendPic;
		this.mode = blendMode;
		// Both caches start empty and are filled per index on demand.
		this.originalBitmap = new Bitmap[blendPic.length];
		this.transparentBitmap = new Bitmap[blendPic.length];
	}

	@Override
	public FilterBlend clone() {
		// The copy shares the name and mode arrays but gets empty bitmap caches, and percentage,
		// angle and translation return to their defaults.
		FilterBlend filter = new FilterBlend(id, name, imageResource, blendResource, mode);
		filter.view = view;
		filter.activity = activity;
		return filter;
	}

	public boolean allowsMirrorAndFlip() {
		return false;
	}

	protected GPUImageFilter createFilter(Context context, int i) {
		GPUImageTwoInputFilter filter = createBlendFilter(context, i);
		// Must follow createBlendFilter, which fills transparentBitmap[i] whenever percentage is
		// not 100.
		filter.setBitmap(percentage != 100 ? transparentBitmap[i] : originalBitmap[i]);
		return filter;
	}

	// Leaves the bitmap unset: GPUImage uses the first one set.
	protected GPUImageTwoInputFilter createBlendFilter(Context context, int i) {
		if (originalBitmap[i] == null) {
			try (InputStream in = context.getAssets().open(blendResource[i])) {
				originalBitmap[i] = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		if (percentage != 100) {
			Bitmap original = originalBitmap[i];
			transparentBitmap[i] = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
			Paint paint = new Paint();
			// Integer math: percentage 40 gives alpha 255*40/100 = 102; the faded copy is rebuilt
			// on every call while percentage is not 100.
			paint.setAlpha(255 * percentage / 100);
			new Canvas(transparentBitmap[i]).drawBitmap(original, 0, 0, paint);
		}
		switch (mode[i]) {
		case MULTIPLY:
			return new GPUImageMultiplyBlendFilter();
		case SCREEN:
			return new GPUImageScreenBlendFilter();
		default:
			return new GPUImageNormalBlendFilter();
		}
	}
}
