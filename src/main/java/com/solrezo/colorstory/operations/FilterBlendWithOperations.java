/*
 * Builds a two-input blend filter whose second image is pre-transformed: the chosen blend bitmap
 * is drawn offscreen through a transform filter with rotation, translation and scale, read back,
 * then handed to the blend filter. Clones also keep view and activity.
 */
package com.solrezo.colorstory.operations;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.Matrix;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.GPUImageTransformFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;

public class FilterBlendWithOperations extends FilterBlend {
	public FilterBlendWithOperations(int id, String name, String icon, String[] blendPic, int[] blendMode) {
		super(id, name, icon, blendPic, blendMode);
	}

	private FilterBlendWithOperations(FilterBlendWithOperations filter) {
		this(filter.id, filter.name, filter.imageResource, filter.blendResource, filter.mode);
		// The delegating constructor does not set view or activity, so they are copied here.
		this.view = filter.view;
		this.activity = filter.activity;
	}

	@Override
	public FilterBlendWithOperations clone() {
		return new FilterBlendWithOperations(this);
	}

	@Override
	public boolean allowsMirrorAndFlip() {
		return true;
	}

	@Override
	protected GPUImageFilter createFilter(Context context, int i) {
		GPUImageTwoInputFilter filter = createBlendFilter(context, i);
		// Below full strength the pre-faded transparent bitmap is used; at exactly 100 the
		// original is.
		Bitmap blend = this.percentage != 100 ? this.transparentBitmap[i] : originalBitmap[i];
		float[] transformMatrix = new float[16];
		// Angle is a percentage of a full turn, e.g. 25 gives 90 degrees about the z axis.
		Matrix.setRotateM(transformMatrix, 0 /* offset */,
				360.0f * this.angle / 100.0f,
				0.0f, 0.0f, 1.0f);
		Matrix.translateM(transformMatrix, 0 /* offset */,
				this.translateX,
				this.translateY,
				0);
		Matrix.scaleM(transformMatrix, 0 /* offset */,
				2.0f,
				2.0f,
				0);
		GPUImageTransformFilter transform = new GPUImageTransformFilter();
		transform.setTransform3D(transformMatrix);
		transform.setIgnoreAspectRatio(true);
		GPUImageRenderer render = new GPUImageRenderer(transform);
		render.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
		// The offscreen buffer matches the blend bitmap's size, so the transformed result keeps
		// its dimensions.
		PixelBuffer buffer = new PixelBuffer(blend.getWidth(), blend.getHeight());
		buffer.setRenderer(render);
		render.setImageBitmap(blend, false);
		blend = buffer.getBitmap();
		// These are released only after getBitmap has read the pixels back.
		transform.destroy();
		render.deleteImage();
		buffer.destroy();
		filter.setBitmap(blend);
		return filter;
	}
}
