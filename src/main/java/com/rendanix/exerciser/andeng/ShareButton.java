/*
 * A button sprite labelled SHARE that, when clicked, opens the system share chooser with a fixed
 * plain-text message and subject.
 */
package com.rendanix.exerciser.andeng;

import android.content.Intent;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;

public class ShareButton extends MyButtonSprite {

	public ShareButton(float pX, float pY, final CommonResources resources) {
		super(pX, pY, resources.TEXTURES.btnEmptyNormal, resources.TEXTURES.btnEmptyPressed,
				resources.TEXTURES.btnEmptyNormal, resources.getBaseGameActivity().getVertexBufferObjectManager());
		Text text = new Text(0, 0, resources.FONTS.normalSizeWhite, "SHARE", resources.getBaseGameActivity().getVertexBufferObjectManager());
		// Centers the label inside the button, e.g. a 200-wide button with an 80-wide label puts
		// it at x = 60.
		text.setPosition((this.getWidth() - text.getWidth()) / 2,
				(this.getHeight() - text.getHeight()) / 2);
		this.attachChild(text);
		
		// Built once per button and reused on every click.
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "I want to share this with you!");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Great Game");

		this.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// createChooser wraps the intent so the user picks the target app each time.
				resources.getBaseGameActivity().startActivity(Intent.createChooser(shareIntent, "Share..."));				
			}
		});
	}

}
