/*
 * Shows a player's best results in a panel drawn on the dialog-with-close texture. The panel holds
 * a title, three label rows with matching value fields, and a more-games button. The constructor
 * registers that button's touch area on the scene passed in, so the button reacts to taps. setData
 * fills the three value fields from numbers, and resetText blanks them.
 */
package com.rendanix.exerciser.andeng;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;

public class StatsDialog extends MySprite {

	private ChangableText mTextLevel;
	private ChangableText mTextScore;
	private ChangableText mTextTotalScore;
	private CommonResources mCommonResources;
	private MoreGamesButton mMoreGamesButton;

	public StatsDialog(float pX, float pY, CommonResources commonResources, Scene scene) {
		super(pX, pY, commonResources.TEXTURES.dialogWithCloseTexture, commonResources.getBaseGameActivity().getVertexBufferObjectManager());
		
		mCommonResources = commonResources;
		
		// Placed 5 pixels from the top and centred horizontally once its measured width is known.
		Text title = new Text(0, 5, mCommonResources.FONTS.largeSizeRed, "MY BEST", mCommonResources.getBaseGameActivity().getVertexBufferObjectManager());
		title.setX((getWidth() - title.getWidth())/2);
		attachChild(title);
		
		Text textLevelLabel = new Text(20, 180, mCommonResources.FONTS.mediumSizeWhite, "Highest Level:", mCommonResources.getBaseGameActivity().getVertexBufferObjectManager());
		attachChild(textLevelLabel);
		Text textLevelScore = new Text(20, 240, mCommonResources.FONTS.mediumSizeWhite, "Level Score:", mCommonResources.getBaseGameActivity().getVertexBufferObjectManager());
		attachChild(textLevelScore);
		Text textTotalScore = new Text(20, 300, mCommonResources.FONTS.mediumSizeWhite, "Total Score:", mCommonResources.getBaseGameActivity().getVertexBufferObjectManager());
		attachChild(textTotalScore);
		
		// The value fields sit at x = 280 on the same rows as their labels (y = 180, 240, 300), so
		// each number reads to the right of its label.
		mTextLevel = new ChangableText(280, 180, mCommonResources.FONTS.mediumSizeRed, "", 64, mCommonResources.getBaseGameActivity().getVertexBufferObjectManager());
		mTextScore = new ChangableText(280, 240, mCommonResources.FONTS.mediumSizeRed, "", 64, mCommonResources.getBaseGameActivity().getVertexBufferObjectManager());
		mTextTotalScore = new ChangableText(280, 300, mCommonResources.FONTS.mediumSizeRed, "", 64, mCommonResources.getBaseGameActivity().getVertexBufferObjectManager());
		
		attachChild(mTextLevel);
		attachChild(mTextScore);
		attachChild(mTextTotalScore);
		
		float h = commonResources.TEXTURES.dialogWithCloseTexture.getHeight();
		float w = commonResources.TEXTURES.dialogWithCloseTexture.getWidth();
		// Centred horizontally and placed 20 pixels above the panel's bottom edge.
		mMoreGamesButton = new MoreGamesButton((w - mCommonResources.TEXTURES.btnEmptyNormal.getWidth())/2, h - mCommonResources.TEXTURES.btnEmptyNormal.getHeight() - 20, mCommonResources);
		
		attachChild(mMoreGamesButton);
		// The touch area goes on the hosting scene, because the dialog does not receive touches on
		// its own behalf.
		scene.registerTouchArea(mMoreGamesButton);
	}

	public void setData(int level, int score, int totalScore, String leaderBoardId) {
		mTextLevel.setChangableValue(level);
		mTextScore.setChangableValue(score);
		// The total also gets a second argument, 2 / total; for example, a total of 400 passes
		// 0.005.
		mTextTotalScore.setChangableValue(totalScore, 2.0f / totalScore);
	}

	/**
	 * Empties the three value fields; the labels and title stay.
	 */
	public void resetText() {
		mTextLevel.setText("");
		mTextScore.setText("");
		mTextTotalScore.setText("");
	}

	
}
