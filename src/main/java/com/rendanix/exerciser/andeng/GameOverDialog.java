/*
 * A dialog sprite shown at game end. The constructor lays out a centred title, labels, two "New
 * Record" markers and two value texts. setData fills in the values and shows or hides each marker.
 * resetText blanks the values before the dialog is reused.
 */
package com.rendanix.exerciser.andeng;

import org.andengine.entity.text.Text;

public class GameOverDialog extends MySprite {

	private CommonResources mCommonResources;
	private ChangableText mTextLevel;
	private ChangableText mTextTotalScore;
	private Text mLevelsNewRecordText;
	private Text mTotalScoreNewRecordText;

	public GameOverDialog(float pX, float pY, CommonResources commonResources) {
		super(pX, pY, commonResources.TEXTURES.dialogTexture,
				commonResources.getBaseGameActivity().getVertexBufferObjectManager());
		mCommonResources = commonResources;
		Text res = new Text(0, 5, mCommonResources.FONTS.largeSizeRed, "GAME OVER", mCommonResources.getBaseGameActivity().getVertexBufferObjectManager());
		// Centring happens after construction, because the text's width is only known once it has
		// been built.
		res.setX((getWidth() - res.getWidth()) / 2f);
		this.attachChild(res);
		mLevelsNewRecordText = new Text(20, 160, mCommonResources.FONTS.normalSizeRed, "New Record",
				mCommonResources.getBaseGameActivity().getVertexBufferObjectManager());
		this.attachChild(mLevelsNewRecordText);
		res = new Text(20, 180, mCommonResources.FONTS.mediumSizeWhite, "Levels solved", mCommonResources.getBaseGameActivity().getVertexBufferObjectManager());
		this.attachChild(res);
		mTotalScoreNewRecordText = new Text(20, 240, mCommonResources.FONTS.normalSizeRed, "New Record",
				mCommonResources.getBaseGameActivity().getVertexBufferObjectManager());
		this.attachChild(mTotalScoreNewRecordText);
		res = new Text(20, 260, mCommonResources.FONTS.mediumSizeWhite, "Total Score:", mCommonResources.getBaseGameActivity().getVertexBufferObjectManager());
		this.attachChild(res);
		
		// The value texts start empty and sit at x=300, on the same rows as their labels at y=180
		// and y=260.
		mTextLevel = new ChangableText(300, 180, mCommonResources.FONTS.mediumSizeRed, "", 64, mCommonResources.getBaseGameActivity().getVertexBufferObjectManager());
		mTextTotalScore = new ChangableText(300, 260, mCommonResources.FONTS.mediumSizeRed, "", 64, mCommonResources.getBaseGameActivity().getVertexBufferObjectManager());
		this.attachChild(mTextLevel);
		this.attachChild(mTextTotalScore);
	}

	public void setData(int aLevel, int aTotalScore, boolean isLevelNewRecord, boolean isTotalScoreNewRecord) {
		mTextLevel.setChangableValue(aLevel);
		// The second argument shrinks as the total grows: 400 gives 0.005. A total of 0 gives
		// infinity rather than an exception, because this is float division.
		mTextTotalScore.setChangableValue(aTotalScore, 2f / aTotalScore);
		mLevelsNewRecordText.setVisible(isLevelNewRecord);
		mTotalScoreNewRecordText.setVisible(isTotalScoreNewRecord);
	}

	/**
	 * Only the two value texts are cleared; the record markers keep the visibility the last
	 * setData gave them.
	 */
	public void resetText()
	{
		mTextLevel.setText("");
		mTextTotalScore.setText("");		
	}
}
