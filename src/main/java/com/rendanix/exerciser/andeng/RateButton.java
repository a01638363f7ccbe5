/*
 * Button that shows a centred text label and opens the app-store page for this app's own package
 * when clicked.
 */
package com.rendanix.exerciser.andeng;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;

public class RateButton extends MyButtonSprite {

	public RateButton(float pX, float pY, final CommonResources resources) {
		// The normal texture is also used for the disabled state.
		super(pX, pY, resources.TEXTURES.btnEmptyNormal, resources.TEXTURES.btnEmptyPressed, resources.TEXTURES.btnEmptyNormal, resources.getBaseGameActivity().getVertexBufferObjectManager());

		Text buttonText = new Text(0, 0, resources.FONTS.normalSizeWhite, "Like it? -RATE it!", resources.getBaseGameActivity().getVertexBufferObjectManager());
		// Centres the label within the button's bounds.
		buttonText.setPosition((getWidth() - buttonText.getWidth()) / 2.0f, (getHeight() - buttonText.getHeight()) / 2.0f);
		this.attachChild(buttonText);

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The market: URI is built from the running app's package name.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + resources.getBaseGameActivity().getPackageName()));
				try {
					// If no activity handles the intent, the exception is caught and the click
					// does nothing.
					resources.getBaseGameActivity().startActivity(i);
				} catch (ActivityNotFoundException e) {
					// no app-store client on this device
				}
			}
		});

	}

}
