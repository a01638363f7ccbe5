/*
 * A help dialog sprite using the close-button texture, with a centred title and a word-wrapped
 * body whose content is supplied later through setText.
 */
package com.rendanix.exerciser.andeng;

import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;

public class HelpDialog extends MySprite {

	private CommonResources mCommonResources;
	private Text mTitle;
	private Text mText;

	public HelpDialog(float pX, float pY, CommonResources commonResources)
	{
		super(pX, pY, commonResources.TEXTURES.dialogWithCloseTexture,
				commonResources.getBaseGameActivity().getVertexBufferObjectManager());
		mCommonResources = commonResources;
		mTitle = new Text(0, 5, mCommonResources.FONTS.largeSizeRed, "How To Play", mCommonResources.getBaseGameActivity().getVertexBufferObjectManager());
		mTitle.setX((getWidth() - mTitle.getWidth()) / 2f);
		// The body holds up to 1024 characters and wraps on whole words at the texture width minus
		// 50.
		mText = new Text(0, 0, mCommonResources.FONTS.normalSizeWhite, "",1024, new TextOptions(AutoWrap.WORDS, commonResources.TEXTURES.dialogWithCloseTexture.getWidth()-50f), mCommonResources.getBaseGameActivity().getVertexBufferObjectManager());
		this.attachChild(mTitle);
		this.attachChild(mText);
	}

	public void setText(String text)
	{
		// The text is re-set and re-centred at y=120 only when it changes; a null argument throws
		// NullPointerException.
		if (!text.equals(mText.getText()))
		{
			mText.setText(text);
			mText.setPosition((this.getWidth() - mText.getWidth()) / 2f, 120f);
		}
	}
}
