/*
 * Draws a circle sized to the view's height in one of two styles, set from the layout attribute or
 * setStyle. The small style fills one grey disc, and the big style draws a translucent green disc
 * with a solid green disc inside it.
 */
package com.ixdazo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixdazo.webshop.R;

public class Circle extends View {
	private Paint paint, paintGreen;
	public final static int STYLE_SMALL = 0;
	public final static int STYLE_BIG = 1;
	private int style = STYLE_SMALL;
	private int color;

	public Circle(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.Circle);
		// Index 0 of the styleable is read as the style, falling back to STYLE_SMALL (0) when
		// unset.
		style = type.getInt(0, 0);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(context.getResources().getColor(R.color.grey));

		paintGreen = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintGreen.setStyle(Paint.Style.FILL);
		paintGreen.setAntiAlias(true);
		paintGreen.setColor(context.getResources().getColor(R.color.green));

	}

	public void setStyle(int style) {
		this.style = style;
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int height = this.getHeight();
		int width = this.getWidth();
		int len = height / 2;
		
		switch (style) {
		case STYLE_SMALL:
			canvas.drawCircle(width / 2, height / 2, height / 2, paint);
			break;

		case STYLE_BIG:
			int strokeWidth = len /7 ;
			int r = len - strokeWidth/ 2;
			// The big style overrides the green set in the constructor, with alpha 0x40 here and
			// full alpha for the inner disc. For height 140, len is 70, strokeWidth 10 and r 65,
			// so the translucent disc has radius 65 and the solid one 45.
			paintGreen.setColor(0x40000000 + 0x01B226);
			canvas.drawCircle(width /2 , height /2, r , paintGreen);
			paintGreen.setColor(0xff000000 + 0x01B226 );
			canvas.drawCircle(width /2, height /2, r - strokeWidth*2 , paintGreen);
			break;
			
		}
	}
}
