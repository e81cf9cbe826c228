/*
 * Shows a member-card dialog sized from the screen dimensions kept in Contants. The constructor
 * fills those dimensions from the Activity when they are not yet set. adapteScreen then lays out
 * the frame, the card and the store name in proportion to them.
 */
package com.ixdazo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

public class DialogGetMemberCard extends Dialog
{
	private TextView storeName;

	public DialogGetMemberCard(Activity context)
	{
		super(context, R.style.dialog);
		if (Contants.HEIGHT_SCREEN <= 0)
			Contants.initiScreenParam(context);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_get_member_card);

		storeName = (TextView) findViewById(R.id.store_name);
		// 适配屏幕
		adapteScreen();
	}

	@SuppressWarnings("deprecation")
	private void adapteScreen()
	{
		// On a 1080x1920 screen this gives a card width of 972, a frame height of 960, a card
		// height of 384, a left margin of 54 and a top margin of 27.
		int parentWidth = (int) (Contants.WIDTH_SCREEN * 0.9);
		int parentHeight = (int) (Contants.HEIGHT_SCREEN * 0.5);

		FrameLayout.LayoutParams linearLayout = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, parentHeight);
		findViewById(R.id.all).setLayoutParams(linearLayout);

		// From here on parentHeight is the card's height, not the frame's, and the store-name
		// margins below scale from it.
		parentHeight = (int) (parentHeight * 0.4);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				parentWidth, parentHeight);
		layoutParams.setMargins((Contants.WIDTH_SCREEN - parentWidth) / 2,
				parentHeight / 14, 0, 0);
		findViewById(R.id.member_card_layout).setLayoutParams(layoutParams);

		// storeName
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// For a 972x384 card this gives a left margin of 194, a top margin of 103 and a bottom
		// margin of 25.
		textParams.setMargins(parentWidth / 5, (int) (parentHeight * 0.27), 0,
				parentHeight / 15);
		storeName.setLayoutParams(textParams);
	}
}
