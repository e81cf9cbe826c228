/*
 * ImageView that center-crops its picture into a circle using a bitmap shader.
 */
package com.ixdazo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its picture center-cropped into a circle.
 */
public class CirclrImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();

	public CirclrImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = toBitmap(getDrawable());
		// Without a drawable or a laid-out size, nothing is drawn, not even a background.
		int w = getWidth(), h = getHeight();
		if (bitmap == null || w == 0 || h == 0) {
			return;
		}
		float size = Math.min(w, h);
		// The larger scale makes the image cover the circle. For example, a 100x80 view and a
		// 200x100 bitmap give a size of 80 and a scale of max(0.4, 0.8) = 0.8, so the bitmap
		// becomes 160x80.
		float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
		matrix.setScale(scale, scale);
		// Centers the scaled bitmap; in the example it is shifted by ((100 - 160) / 2, 0) = (-30,
		// 0).
		matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		// A circle at the view's center with a radius of half the shorter side, filled by the
		// shader.
		canvas.drawCircle(w / 2f, h / 2f, size / 2f, paint);
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables other than bitmaps are drawn into a new bitmap on every draw, at their
		// intrinsic size.
		int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
		if (w <= 0 || h <= 0) {
			// Drawables with no intrinsic size, such as a plain color, are drawn into a 1x1 bitmap
			// that the shader stretches.
			w = h = 1;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(c);
		return bitmap;
	}
}
