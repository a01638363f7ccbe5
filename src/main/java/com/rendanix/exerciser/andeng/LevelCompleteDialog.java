/*
 * A result dialog shown after a level, with four label rows for level, score, time left and total
 * score, each paired with a value text. setData fills in all four values, and resetText blanks
 * them so the same instance can be shown again.
 */
package com.rendanix.exerciser.andeng;

import org.andengine.entity.text.Text;

public class LevelCompleteDialog extends MySprite {

	private CommonResources mCommonResources;
	private ChangableText mTextLevel;
	private ChangableText mTextScore;
	private ChangableText mTextTime;
	private ChangableText mTextTotalScore;
	/**
	 * This counter is static, so it is shared by every instance and counts each setData call made
	 * in the process.
	 */
	private static int dialogDisplayed = 0;

	public LevelCompleteDialog(float pX, float pY, CommonResources commonResources) {
		super(pX, pY, commonResources.TEXTURES.dialogTexture, commonResources.getBaseGameActivity()
				.getVertexBufferObjectManager());
		mCommonResources = commonResources;
		Text res = new Text(0, 5, mCommonResources.FONTS.largeSizeRed, "RESULT", commonResources.getBaseGameActivity()
				.getVertexBufferObjectManager());
		// Centring uses the width measured after the title text is created.
		res.setX((getWidth() - res.getWidth()) / 2f);
		this.attachChild(res);
		res = new Text(20, 180, mCommonResources.FONTS.mediumSizeWhite, "Level:", commonResources.getBaseGameActivity()
				.getVertexBufferObjectManager());
		this.attachChild(res);
		res = new Text(20, 240, mCommonResources.FONTS.mediumSizeWhite, "Score:", commonResources.getBaseGameActivity()
				.getVertexBufferObjectManager());
		this.attachChild(res);
		res = new Text(20, 300, mCommonResources.FONTS.mediumSizeWhite, "Time Left:", commonResources
				.getBaseGameActivity().getVertexBufferObjectManager());
		this.attachChild(res);
		res = new Text(20, 360, mCommonResources.FONTS.mediumSizeWhite, "Total Score:", commonResources
				.getBaseGameActivity().getVertexBufferObjectManager());
		this.attachChild(res);
		// The value column at x=280 lines up with the label rows at y=180, 240, 300 and 360.
		mTextLevel = new ChangableText(280, 180, mCommonResources.FONTS.mediumSizeRed, "", 64,
				commonResources.getBaseGameActivity().getVertexBufferObjectManager());
		mTextScore = new ChangableText(280, 240, mCommonResources.FONTS.mediumSizeRed, "", 64,
				commonResources.getBaseGameActivity().getVertexBufferObjectManager());
		mTextTime = new ChangableText(280, 300, mCommonResources.FONTS.mediumSizeRed, "", 64, commonResources
				.getBaseGameActivity().getVertexBufferObjectManager());
		mTextTotalScore = new ChangableText(280, 360, mCommonResources.FONTS.mediumSizeRed, "", 64, commonResources
				.getBaseGameActivity().getVertexBufferObjectManager());
		this.attachChild(mTextLevel);
		this.attachChild(mTextScore);
		this.attachChild(mTextTime);
		this.attachChild(mTextTotalScore);
	}

	public void setData(int aLevel, int aScore, int aTime, int aTotalScore) {
		dialogDisplayed++;
		mTextLevel.setChangableValue(aLevel);
		mTextScore.setChangableValue(aScore);
		mTextTime.setChangableValue(aTime);
		// As in the game-over dialog, the second argument is 2 divided by the total: 200 gives
		// 0.01, and 0 gives infinity.
		mTextTotalScore.setChangableValue(aTotalScore, 2f / aTotalScore);
	}

	/**
	 * Clears all four value texts; the static counter is left unchanged.
	 */
	public void resetText()
	{
		mTextLevel.setText("");
		mTextScore.setText("");
		mTextTime.setText("");
		mTextTotalScore.setText("");		
	}
}
