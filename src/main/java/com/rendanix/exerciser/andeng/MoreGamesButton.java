/*
 * A menu button drawn with the blank button textures and carrying a centered "More Games" label;
 * tapping it passes the activity to Utils.showAppFloodList.
 */
package com.rendanix.exerciser.andeng;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;

public class MoreGamesButton extends MyButtonSprite {

	public MoreGamesButton(float pX, float pY ,final CommonResources resources) {
		super(pX, pY, resources.TEXTURES.btnEmptyNormal, resources.TEXTURES.btnEmptyPressed, resources.TEXTURES.btnEmptyNormal,
			resources.getBaseGameActivity().getVertexBufferObjectManager());
		
		final Text moreGamesText = new Text(0, 0,
				resources.FONTS.normalSizeWhite, "More Games", resources
						.getBaseGameActivity()
						.getVertexBufferObjectManager());
		// Centers the label within the button; for example, a 200 wide button and 120 wide text
		// put the label at x 40.
		moreGamesText.setPosition((getWidth() - moreGamesText.getWidth()) / 2, (getHeight() - moreGamesText.getHeight()) / 2);
		
		this.attachChild(moreGamesText);
		
		
		this.setOnClickListener(new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				Utils.showAppFloodList(resources.getBaseGameActivity());
			}
		});
	}

}
