/*
 * Runs a timed number game on a grid of valued cells: the player presses cells until their values
 * add up to a target shown in a circle. onDisplay and the dialog buttons call startLevel, which
 * builds the board from pooled cells, shows "Get Ready!" and registers a one-shot handler. That
 * handler enables board touch, starts the one-second game timer, computes the first target and
 * attaches the cell listener. The listener lowers mSegmentSum with each press; at zero it scores,
 * removes the pressed cells and picks a new target or completes the level, and below zero it
 * reverts the earlier presses. mGameState gates both the listener and the timer, and all level
 * data is read through AddLikeMadGameData.instance(relaxMode).
 */
package com.rendanix.exerciser.andeng;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.entity.text.TickerText;
import org.andengine.opengl.font.Font;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceInOut;

import android.opengl.GLES20;

public class AddLikeMadScene extends BaseScene{

	private Text mLevelLabel;
	private Text mSegmentScore;
	private Text mLevelValue;
	private Text mScoreLabel;
	private Text mScoreValue;
	private Text mTimeLabel;
	private Text mTimeValue;
	private Entity mMediaControl;
	private ButtonSprite mBtnBack;
	private AddLikeMadBoard mBoard;
	private Text mTargetText;
	private MySprite mCircleSprite;
	private Text mTitleText;
	private PauseToggleSprite mPauseControl;
	private LevelCompleteDialog mLevelCompleteDialog;
	private MyButtonSprite mNextLevelBtn;
	private GameOverDialog mGameOverDialog;
	private MyButtonSprite mNewGameButton;

	private Random mRnd = new Random();
	/**
	 * Scratch list that harvestValues refills with the values of cells still in STATE_NORMAL; it
	 * feeds getTargetNumber, and when it comes back empty the level is finished.
	 */
	private ArrayList<Integer> mNormalValues = new ArrayList<Integer>();
	/**
	 * Amount still missing from the current target: it starts at the target, drops by each pressed
	 * value and rises again when a cell is released; zero clears the segment and a negative value
	 * triggers the revert.
	 */
	private int mSegmentSum;
	/**
	 * Filled by restorePressed and mRemovedCells by removePressed; both are cleared just before
	 * those calls so they hold only cells from that call.
	 */
	private ArrayList<CellSprite> mPressedCells = new ArrayList<CellSprite>();
	private ArrayList<CellSprite> mRemovedCells = new ArrayList<CellSprite>();
	/**
	 * Stays null until the start handler first sets PLAYING; the listener and timer act only while
	 * it is PLAYING, and onPause compares from the constant side so a null value does no harm.
	 */
	private GameState mGameState;
	
	private AddLikeMadBoard.CellStateChangedListener mCellChangedListener = new AddLikeMadBoard.CellStateChangedListener() {
		@Override
		public void onCellStateChanged(int oldState, int newState, CellSprite cell) {
			if (mGameState.equals(GameState.PLAYING)) {
				if (oldState == CellSprite.STATE_NORMAL) {
					if (newState == CellSprite.STATE_PRESSED) {
						// Example: target 12, pressing a 5 leaves 7, and then a 7 gives 0 and
						// clears the segment, while a 9 instead gives -2 and takes the revert
						// branch.
						mSegmentSum = mSegmentSum - (Integer)cell.getValue();
						
						// Shrinking to 0.7 marks the cell as pressed; the revert and release paths
						// scale it back to 1.0.
						cell.registerEntityModifier(new ScaleModifier(0.3f, 1.0f, 0.7f));
						// check sum
						if (mSegmentSum == 0) {
							CommonResources.SOUND_MANAGER.play(CommonResources.SOUND_MANAGER.SEGMENT_CLEARED);
							// segment cleared: remove the pressed cells, update the score and create a new segment
							mRemovedCells.clear();
							// The removed cells drop off the screen but stay attached to the board
							// until freeLevelResources recycles them, and their count sets the
							// segment score.
							mBoard.removePressed(mRemovedCells);
							for (CellSprite removedCell : mRemovedCells) {
								removeCellAnimation(removedCell);
							}
							updateScore(mRemovedCells.size());
							// create new segment
							mNormalValues.clear();
							// The next target is built only from cells that are still normal; an
							// empty result means every cell has been cleared.
							mBoard.harvestValues(mNormalValues, CellSprite.STATE_NORMAL);
							if (mNormalValues.size() > 0) {
								updateSegment();
							} else {
								// remaining normal values is 0 - level is finished.
								mGameState = GameState.COMPLETED;
								// All four values are read before nextLevel advances the game
								// data, so the dialog shows the level that was just finished; the
								// last argument adds the level score to the running total.
								showLevelCompletedDialog(AddLikeMadGameData.instance(relaxMode).getLevel(),
										AddLikeMadGameData.instance(relaxMode).getLevelScore(),
										AddLikeMadGameData.instance(relaxMode).getLevelTime(),
										AddLikeMadGameData.instance(relaxMode).getLevelScore() + AddLikeMadGameData.instance(relaxMode).getTotalScore());
								AddLikeMadGameData.instance(relaxMode).nextLevel();
							}
						} else if (mSegmentSum < 0) {
							// We are < 0. Reverse all states and return
							mPressedCells.clear();
							// The triggering cell is set back to pressed and is not scaled back,
							// and the loop returns the values of the other restored cells.
							// Example: target 12 with a 5 pressed gives 7; pressing a 9 makes it
							// -2, and adding back the 5 gives 3, leaving only the 9 pressed toward
							// 12.
							mBoard.restorePressed(mPressedCells);
							cell.setCellState(CellSprite.STATE_PRESSED);
							CommonResources.SOUND_MANAGER.play(CommonResources.SOUND_MANAGER.WRONG);
							for (CellSprite pressedCell : mPressedCells) {
								if (!pressedCell.equals(cell)) {
									pressedCell.registerEntityModifier(new ScaleModifier(0.3f, pressedCell.getScaleX(), 1.0f));
									mSegmentSum += (Integer)pressedCell.getValue();
								}
							}
						}
					}
				} else if (oldState == CellSprite.STATE_PRESSED) {
					// Releasing a pressed cell returns its value to the remaining sum and restores
					// its full scale.
					if (newState == CellSprite.STATE_NORMAL) {
						// return scale for the one cell
						cell.registerEntityModifier(new ScaleModifier(0.3f, cell.getScaleX(), 1.0f));
						mSegmentSum += (Integer)cell.getValue();
					}
				}
			}
		}
		
		// Sets the new target and pops it in from scale 0 to 1 over half a second; the text is
		// centred after it is changed, because its width depends on the digits.
		private void updateSegment() {
			mSegmentSum = getTargetNumber(mNormalValues);
			mTargetText.setText(String.valueOf(mSegmentSum));
			mTargetText.setScale(0f);
			mTargetText.setPosition((mCircleSprite.getWidth() - mTargetText.getWidth())/2, (mCircleSprite.getHeight() - mTargetText.getHeight())/2);
			mTargetText.registerEntityModifier(new ScaleModifier(0.5f, 0f, 1f));
		}
		
		// The "+N" label is visible only while it slides 80 pixels right over one second, and the
		// score text shows the new level score only when that slide ends.
		private void updateScore(int segmentSize) {
			int segmentScore = AddLikeMadGameData.instance(relaxMode).calculateSegmentScore(segmentSize);
			AddLikeMadGameData.instance(relaxMode).addLevelScore(segmentScore);
			mSegmentScore.setText("+" + segmentScore);
			mSegmentScore.registerEntityModifier(new MoveXModifier(1.0f, 
					MainActivity.CAMERA_WIDTH - mLevelLabel.getWidth() - 100,
					MainActivity.CAMERA_WIDTH - mLevelLabel.getWidth() - 20,
					new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					mSegmentScore.setVisible(true);
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					mSegmentScore.setVisible(false);
					mScoreValue.setText(String.valueOf(AddLikeMadGameData.instance(relaxMode).getLevelScore()));
				}
			}));
		}
	};
	
	/**
	 * The argument is true on resume: the state goes back to PLAYING and the media controls slide
	 * from 240 back to -170. On pause the state is set to PAUSING and "Pause" pops in. The
	 * controls slide in to 240 and then the more-games screen opens. The board and circle are
	 * hidden while paused.
	 */
	private PauseToggleSprite.ClickListener mPauseClickListener = new PauseToggleSprite.ClickListener() {
		@Override
		public void onClick(boolean resumed) {
			if (resumed) {
				mGameState = GameState.PLAYING;
				mMediaControl.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, 240f, -170f));
			} else {
				mTitleText.setText("Pause");
				mTitleText.setPosition((MainActivity.CAMERA_WIDTH - mTitleText.getWidth())*0.5f, (MainActivity.CAMERA_HEIGHT - mTitleText.getHeight())*0.5f);
				mTitleText.setScale(0f);
				mTitleText.registerEntityModifier(new ScaleModifier(1.0f, 0f, 1.5f));
				mGameState = GameState.PAUSING;
				mMediaControl.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, -170f, 240f, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						Utils.showAppFloodMoreGames(mResources.getBaseGameActivity());
					}
				}));
			}
			mBoard.setVisible(resumed);
			mCircleSprite.setVisible(resumed);
			mTitleText.setVisible(!resumed);
			// The board touch area is removed first and added back only on resume, so repeated
			// clicks never register it twice.
			unregisterTouchArea(mBoard);
			if (resumed) {
				registerTouchArea(mBoard);
			}
		}
	};
	private CommonResources mResources;

	private GameEventListener mGameEventListener;
	
	/**
	 * Repeats every second but acts only while PLAYING, so a pause freezes the countdown without
	 * unregistering it. The time is shown before tick is called, and the alarm starts once the
	 * time is below ALARM_TIME. When the level time reads below zero, the timer removes itself and
	 * the game ends.
	 */
	private TimerHandler mGameTimer = new TimerHandler(1.0f, true, new ITimerCallback() {
		@Override
		public void onTimePassed(final TimerHandler pTimerHandler) {
			if (mGameState.equals(GameState.PLAYING)) {
				if (AddLikeMadGameData.instance(relaxMode).getLevelTime() >= 0) {
					showTime();
					AddLikeMadGameData.instance(relaxMode).tick();
					if (AddLikeMadGameData.instance(relaxMode).getLevelTime() < Constants.ALARM_TIME) {
						CommonResources.SOUND_MANAGER.playAlarm(true);
					}
				} else {
					unregisterUpdateHandler(pTimerHandler);
					mGameState = GameState.FAILED;
					showGameOverDialog(AddLikeMadGameData.instance(relaxMode).getLevel(),
							AddLikeMadGameData.instance(relaxMode).getTotalScore(),
							AddLikeMadGameData.instance(relaxMode).isLevelRecord(),
							AddLikeMadGameData.instance(relaxMode).isTotalScoreRecord());
					// resetGame runs only after the level, total score and record flags have been
					// handed to the dialog, so it shows the finished game's values.
					AddLikeMadGameData.instance(relaxMode).resetGame();
				}
			}
		}
	});
	
	/**
	 * The board is created here rather than in onCreate; it is reused for every level and display,
	 * and only its cell children are replaced.
	 */
	public AddLikeMadScene(CommonResources resources, GameEventListener gameEventListener) {
		this.mResources = resources;
		this.mGameEventListener = gameEventListener;
		mBoard = new AddLikeMadBoard();
	}
	
	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}
	
	/**
	 * Unhooks the listener and board touch, then returns each cell to the pool named by its stored
	 * pool id. Detaching comes after the loop so the indices stay valid while it reads them.
	 * startLevel must be preceded by this, or the old cells would stay attached beside the new
	 * ones.
	 */
	private void freeLevelResources() {
		// clear the cell listener on the board
		mBoard.unRegisterCellStateChangedListener(mCellChangedListener);
		// go over children and recycle them
		unregisterTouchArea(mBoard);
		for (int i=0; i<mBoard.getChildCount(); i++) {
			CellSprite cell = (CellSprite)mBoard.getChildByIndex(i);
			mResources.POOL_MANAGER.getPool(cell.getPoolId()).recyclePoolItem(cell);
		}
		mBoard.detachChildren();
	}
	
	/**
	 * Builds every entity of the scene once; onDisplay later resets positions and visibility
	 * without recreating anything.
	 */
	@Override
	public void onCreate() {
		BaseGameActivity bga = mResources.getBaseGameActivity();
		
		// Init the title text
		mTitleText = new Text(0, 0, mResources.FONTS.largeSizeWhite, "Get Ready!", new TextOptions(HorizontalAlign.CENTER), mResources.getBaseGameActivity().getVertexBufferObjectManager());
		
		// 2. Init the back button
		mBtnBack = new ButtonSprite(MainActivity.CAMERA_WIDTH, 10,
				mResources.TEXTURES.btnBackNormal,
				mResources.TEXTURES.btnBackPressed,
				mResources.TEXTURES.btnBackNormal, bga.getVertexBufferObjectManager(), new ButtonSprite.OnClickListener() {
					@Override
					public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						mGameEventListener.handleEvent(AddLikeMadScene.this, EventType.BACK_PRESSED, null);
					}
				});
		registerTouchArea(mBtnBack);
		attachChild(mBtnBack);
		
		// 3. Init the board - attach children
		MySprite gridSprite = new MySprite(5, 140, mResources.TEXTURES.gridBkgTexture, bga.getVertexBufferObjectManager());
		// The board sits inside the grid background at offset (2, 2), so cell positions are
		// relative to the grid.
		gridSprite.attachChild(mBoard);
		mBoard.setPosition(2, 2);
		attachChild(gridSprite);
		
		// 4. Init the circle
		mCircleSprite = new MySprite(0, 0, mResources.TEXTURES.circleTexture, bga.getVertexBufferObjectManager());
		mCircleSprite.setPosition((MainActivity.CAMERA_WIDTH - mResources.TEXTURES.circleTexture.getWidth())/2, 50);
		// Room for up to 64 characters; the text stays hidden until the start handler has set a
		// target.
		mTargetText = new Text(0, 0, mResources.FONTS.largeSizeBlue, "", 64, new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 10), bga.getVertexBufferObjectManager());
		mTargetText.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mTargetText.setVisible(false);
		attachChild(mTitleText);
		mCircleSprite.attachChild(mTargetText);
		attachChild(mCircleSprite);
		
		// ----------------------------------------------------------------------
		// 5. Create and init the level, score, segment score, time texts
		mLevelLabel = new Text(2, 10, mResources.FONTS.normalSizeWhite, "Level", bga.getVertexBufferObjectManager());
		
		// Right-aligns the Level label 20 pixels from the right edge; the other value and score
		// texts reuse this X so they line up in one column.
		mLevelLabel.setX(MainActivity.CAMERA_WIDTH - mLevelLabel.getWidth() - 20);
		attachChild(mLevelLabel);
		mLevelValue = new Text(MainActivity.CAMERA_WIDTH - mLevelLabel.getWidth() - 20, mLevelLabel.getHeight() + 2, mResources.FONTS.normalSizeYellow, "", 10, bga.getVertexBufferObjectManager());
		mLevelValue.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mLevelValue);
		
		mScoreLabel = new Text(MainActivity.CAMERA_WIDTH - mLevelLabel.getWidth() - 20, mLevelLabel.getHeight() + 4 + mLevelValue.getHeight(), mResources.FONTS.normalSizeWhite, "Score", bga.getVertexBufferObjectManager());
		attachChild(mScoreLabel);
		mScoreValue = new Text(MainActivity.CAMERA_WIDTH - mLevelLabel.getWidth() - 20, mLevelLabel.getHeight() + 4 + mLevelValue.getHeight() + mScoreLabel.getHeight(), mResources.FONTS.normalSizeYellow, "0", 128, bga.getVertexBufferObjectManager());
		mScoreValue.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mScoreValue);
		
		// Starts 80 pixels left of the score column, where updateScore begins its slide.
		mSegmentScore = new Text(MainActivity.CAMERA_WIDTH - mLevelLabel.getWidth() - 100, mLevelLabel.getHeight() + 4 + mLevelValue.getHeight() + mScoreLabel.getHeight(), mResources.FONTS.normalSizeRed, "", 128, bga.getVertexBufferObjectManager());
		mSegmentScore.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mSegmentScore.setVisible(false);
		attachChild(mSegmentScore);
		
		mTimeLabel = new Text(5, 20 + mBtnBack.getHeight(), mResources.FONTS.normalSizeWhite, "Time:", bga.getVertexBufferObjectManager());
		attachChild(mTimeLabel);
		mTimeValue = new Text(mTimeLabel.getWidth() + 15, mBtnBack.getHeight() + 10, mResources.FONTS.mediumSizeRed, "0", 128, bga.getVertexBufferObjectManager());
		mTimeValue.setColor(Color.YELLOW);
		mTimeValue.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mTimeValue);
		
		// ----------------------------------------------------------------------
		// 6. Add pause control and music control
		mPauseControl = new PauseToggleSprite(565,  gridSprite.getHeight() + 150, mResources);
		mPauseControl.setClickListener(mPauseClickListener );
		registerTouchArea(mPauseControl);
		attachChild(mPauseControl);
		
		mMediaControl = new Entity();
		attachChild(mMediaControl);
		// The sound and music toggles are parked at x -170; pausing slides them to 240 and
		// resuming slides them back.
		mMediaControl.setPosition(-170, gridSprite.getHeight() + 150);
		SoundToggleSprite btnSound = new SoundToggleSprite(0, 0, mResources);
		btnSound.setPosition(0,  0);
		registerTouchArea(btnSound);
		mMediaControl.attachChild(btnSound);
		MusicToggleSprite btnMusic = new MusicToggleSprite(0, 0, mResources);
		btnMusic.setPosition(btnSound.getWidth(), 0);
		registerTouchArea(btnMusic);
		mMediaControl.attachChild(btnMusic);
		
		// ----------------------------------------------------------------------
		// 7. Init the Level Complete dialog
		
		mLevelCompleteDialog = new LevelCompleteDialog((MainActivity.CAMERA_WIDTH - mResources.TEXTURES.dialogTexture.getWidth())/2, -mResources.TEXTURES.dialogTexture.getHeight(), mResources);
		mLevelCompleteDialog.setVisible(false);
		attachChild(mLevelCompleteDialog);
		
		// This button's touch area is registered only when the dialog is shown, while the "More
		// Games" button below is registered right away.
		mNextLevelBtn = createStartLevelButton(bga, mLevelCompleteDialog, "Next Level", 
				mLevelCompleteDialog.getHeight() - 2 * mResources.TEXTURES.btnEmptyNormal.getHeight() - 25);
		mLevelCompleteDialog.attachChild(mNextLevelBtn);
		
		MyButtonSprite buttonNavToMain = createNavigateToMainMenu(bga, mLevelCompleteDialog, "More Games", 
				mLevelCompleteDialog.getHeight() - mResources.TEXTURES.btnEmptyNormal.getHeight() - 20);
		mLevelCompleteDialog.attachChild(buttonNavToMain);
		registerTouchArea(buttonNavToMain);
		
		// ----------------------------------------------------------------------
		// 8. Init Game Over dialog
		
		mGameOverDialog = new GameOverDialog((MainActivity.CAMERA_WIDTH - mResources.TEXTURES.dialogTexture.getWidth())/2, -mResources.TEXTURES.dialogTexture.getHeight(), mResources);
		mGameOverDialog.setVisible(false);
		attachChild(mGameOverDialog);
		
		mNewGameButton =  createStartLevelButton(bga, mGameOverDialog, "New Game", 
				mGameOverDialog.getHeight() - 2 * mResources.TEXTURES.btnEmptyNormal.getHeight() - 25);
		mGameOverDialog.attachChild(mNewGameButton);
		
		buttonNavToMain = createNavigateToMainMenu(bga, mGameOverDialog, "More Games", 
				mGameOverDialog.getHeight() - mResources.TEXTURES.btnEmptyNormal.getHeight() - 20);
		mGameOverDialog.attachChild(buttonNavToMain);
		registerTouchArea(buttonNavToMain);
		
		// final background
		setBackground(mResources.COLOR_BACKGROUND);
	}

	/**
	 * Shared by both dialogs and centred horizontally in its dialog. A click slides the dialog
	 * back above the screen, recycles the current cells and starts a new level.
	 */
	private MyButtonSprite createStartLevelButton(BaseGameActivity bga, Sprite dialog, String text, float y) {
		MyButtonSprite button = new MyButtonSprite((dialog.getWidth() - mResources.TEXTURES.btnEmptyNormal.getWidth())/2, 
				y, 
				mResources.TEXTURES.btnEmptyNormal,
				mResources.TEXTURES.btnEmptyPressed,
				mResources.TEXTURES.btnEmptyNormal,
				bga.getVertexBufferObjectManager(), new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// start the next level
				dialog.registerEntityModifier(new MoveYModifier(Constants.POSITION_ANIM_DURATION, (MainActivity.CAMERA_HEIGHT - dialog.getHeight())/2, -dialog.getHeight()));
				freeLevelResources();
				startLevel();
			}
		});
		addText(text, button, mResources.FONTS.normalSizeWhite);
		return button;
	}
	
	/**
	 * Fills a square grid of ADD_LIKE_MADE_ROWS by ADD_LIKE_MADE_ROWS cells, with j as the column
	 * and i as the row. Values run from 1 to limitValue, for example 1 to 9 when limitValue is 9,
	 * and both limits must be positive for nextInt. Cells start hidden until the start handler
	 * shows them.
	 */
	private void buildBoard(int limitValue, int limitColor) {
		for (int i=0; i<Constants.ADD_LIKE_MADE_ROWS; i++) {
			for (int j=0; j<Constants.ADD_LIKE_MADE_ROWS; j++) {
				int value = mRnd.nextInt(limitValue) + 1;
				// The pool key comes from the first limitColor keys, wrapped by the key count; the
				// pool id is stored on the cell so freeLevelResources can return it to the same
				// pool.
				String poolId = PoolManager.BOX_KEYS[mRnd.nextInt(limitColor) % PoolManager.BOX_KEYS.length];
				CellSprite cell = mResources.POOL_MANAGER.getPool(poolId).obtainPoolItem();
				cell.setVisible(false);
				cell.setValue(value);
				cell.setCellXY(j, i, Constants.BOX_SIZE);
				cell.setPoolId(poolId);
				mBoard.attachChild(cell);
			}
		}
	}
	
	/**
	 * With more than four values, it sums up to four at random indices and stops once the sum
	 * reaches the level maximum. Example: maximum 10 and picks 3, 8, 6, 2 give 3 and then 11,
	 * which ends the loop, so the target can pass the maximum by its last addend. With four or
	 * fewer it sums them all, and an empty list gives 0.
	 */
	private int getTargetNumber(ArrayList<Integer> values) {
		int retVal = 0;
		AddLikeMadGameData gameState = AddLikeMadGameData.instance(relaxMode);
		if (values.size() > 4) {
			// take 4, stopping once the level's maximum target is reached
			int[] randomIndices = Utils.generateNRandomValues(4, values.size());
			for (int i=0; i<randomIndices.length && retVal < gameState.getMaxTargetByLevel(); i++) {
				retVal += values.get(randomIndices[i]);
			}
		} else {
			// take all
			for (Integer value : values) {
				retVal += value;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Resets texts, dialogs, controls and the back button to their starting places on each
	 * display, slides the back button in from the right, then starts a level.
	 */
	@Override
	public void onDisplay() {
		mLevelValue.setText("");
		mScoreValue.setText("");
		mTimeValue.setText("");
		mLevelCompleteDialog.setVisible(false);
		mLevelCompleteDialog.setY(-mLevelCompleteDialog.getHeight());
		mGameOverDialog.setVisible(false);
		mGameOverDialog.setY(-mGameOverDialog.getHeight());
		mMediaControl.setX(-170f);
		((SoundToggleSprite) mMediaControl.getChildByIndex(0)).init();
		((MusicToggleSprite) mMediaControl.getChildByIndex(1)).init();
		mPauseControl.setX(565);
		mPauseControl.play(true);
		mTargetText.setVisible(false);
		mCircleSprite.setVisible(true);
		mBoard.setVisible(false);
		mBtnBack.setX(MainActivity.CAMERA_WIDTH);
		mBtnBack.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, MainActivity.CAMERA_WIDTH, 2f));
		mTitleText.setVisible(true);
		startLevel();
	}
	
	@Override
	public void onHide() {
		CommonResources.SOUND_MANAGER.playAlarm(false);
		// Stops the countdown and a pending "Get Ready" start handler, and returns all cells to
		// their pools so the next display starts fresh.
		clearUpdateHandlers();
		mBoard.clearEntityModifiers();
		freeLevelResources();
	}
	
	private void startLevel() {
		// 1. init level
		AddLikeMadGameData.instance(relaxMode).initLevel();
		// The countdown is unregistered so it cannot tick during "Get Ready!"; the start handler
		// registers it again.
		unregisterUpdateHandler(mGameTimer);
		
		mTimeValue.setText("");
		// Initial title text
		mTitleText.setVisible(true);
		mTitleText.setText("Get Ready!");
		mTitleText.setPosition((MainActivity.CAMERA_WIDTH - mTitleText.getWidth())*0.5f, (MainActivity.CAMERA_HEIGHT - mTitleText.getHeight())*0.5f);
		mTitleText.setScale(0f);
		// The title pops from 0 to 1.3 over 1.5 seconds, within the start handler's 4-second
		// delay.
		mTitleText.registerEntityModifier(new ScaleModifier(1.5f, 0f, 1.3f));
		// 2. build the board with level constraints
		buildBoard(AddLikeMadGameData.instance(relaxMode).getMaxNumberByLevel(), 6);
		
		// 3. register timer
		mLevelValue.setText(String.valueOf(AddLikeMadGameData.instance(relaxMode).getLevel()));
		// initLevel runs first, so the level, score and maximum value read here belong to the new
		// level.
		mScoreValue.setText(String.valueOf(AddLikeMadGameData.instance(relaxMode).getLevelScore()));
		registerUpdateHandler(createStartGameTimeHandler());
	}
	
	/**
	 * Drops the cell straight down to the bottom of the camera over one second with bounce easing,
	 * then hides it; it stays attached for freeLevelResources to recycle.
	 */
	private void removeCellAnimation(final CellSprite cell) {
		cell.registerEntityModifier(new MoveModifier(1.0f, cell.getX(), cell.getX(), cell.getY(), MainActivity.CAMERA_HEIGHT, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				cell.setVisible(false);
			}
		}, EaseBounceInOut.getInstance()));
	}

	/**
	 * Stops the alarm, enables the Next Level button and turns off board touch before the dialog
	 * slides down. The texts are cleared when the slide starts and filled when it ends, and the
	 * pause control slides back out to 565.
	 */
	private void showLevelCompletedDialog(int level, int score, int timeLeft, int totalScore) {
		CommonResources.SOUND_MANAGER.playAlarm(false);
		registerTouchArea(mNextLevelBtn);
		mTargetText.setVisible(false);
		mBoard.setVisible(false);
		unregisterTouchArea(mBoard);
		mLevelCompleteDialog.setVisible(true);
		// move the dialog
		mLevelCompleteDialog.registerEntityModifier(new MoveYModifier(Constants.POSITION_ANIM_DURATION,  -mLevelCompleteDialog.getHeight(), 
					(MainActivity.CAMERA_HEIGHT - mLevelCompleteDialog.getHeight())/2, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {
						//hiding texts to start build the animation
						mLevelCompleteDialog.resetText();
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mLevelCompleteDialog.setData(level, score, timeLeft, totalScore);
					}
				}));
		mPauseControl.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, 395, 565));
	}
	
	/**
	 * Works like the level-complete dialog, but also plays the game-over sound once its data is
	 * set.
	 */
	private void showGameOverDialog(int level, int totalScore, boolean isLevelRecord, boolean isTotalScoreRecord) {
		CommonResources.SOUND_MANAGER.playAlarm(false);
		registerTouchArea(mNewGameButton);
		mTargetText.setVisible(false);
		mBoard.setVisible(false);
		unregisterTouchArea(mBoard);
		mGameOverDialog.setVisible(true);
		// move the dialog
		mGameOverDialog.registerEntityModifier(new MoveYModifier(Constants.POSITION_ANIM_DURATION,  -mGameOverDialog.getHeight(), 
					(MainActivity.CAMERA_HEIGHT - mGameOverDialog.getHeight())/2, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {
						mGameOverDialog.resetText();
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mGameOverDialog.setData(level, totalScore, isLevelRecord, isTotalScoreRecord);
						CommonResources.SOUND_MANAGER.play(CommonResources.SOUND_MANAGER.GAME_OVER);
					}
				}));
		mPauseControl.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, 395, 565));
	}
	
	// ------------------------------------------------
	// GLOBAL and UTILITY METHODS
	private TimerHandler createStartGameTimeHandler() {
		// A one-shot 4-second handler that fires after the "Get Ready" animation and unregisters
		// itself. The board touch area and cell listener are attached here (the touch area again
		// on resume from a pause), so taps during the countdown do nothing.
		return new TimerHandler(4.0f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				unregisterUpdateHandler(pTimerHandler);
				registerUpdateHandler(mGameTimer);
				mTitleText.setVisible(false);
				registerTouchArea(mBoard);
				mGameState = GameState.PLAYING;
				// The first target comes from the freshly built board, where every cell is still
				// normal.
				mNormalValues.clear();
				mBoard.harvestValues(mNormalValues, CellSprite.STATE_NORMAL);
				mSegmentSum = getTargetNumber(mNormalValues);
				mTargetText.setText(String.valueOf(mSegmentSum));
				mTargetText.setPosition((mCircleSprite.getWidth() - mTargetText.getWidth())/2, (mCircleSprite.getHeight() - mTargetText.getHeight())/2);
				mTargetText.setVisible(true);
				mBoard.setVisible(true);
				for (int i=0; i<mBoard.getChildCount(); i++) {
					IEntity cell = mBoard.getChildByIndex(i);
					cell.setVisible(true);
					// Each cell drops from y -100 to its grid row as the board appears.
					cell.registerEntityModifier(new MoveModifier(Constants.POSITION_ANIM_DURATION, cell.getX(), cell.getX(), -100, cell.getY()));
				}
				mPauseControl.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, 565, 395));
				// The listener is attached last, after the target and board are ready, so no press
				// is handled before mSegmentSum is set.
				mBoard.registerCellStateChangedListener(mCellChangedListener);
			}
		});
	}
	
	/**
	 * Centres a new text inside the given sprite and attaches it as a child.
	 */
	private void addText(String text, Sprite sprite, Font f) {
		BaseGameActivity bga = mResources.getBaseGameActivity();
		Text buttonText = new Text(0, 0, f, text, bga.getVertexBufferObjectManager());
		buttonText.setPosition((sprite.getWidth() - buttonText.getWidth())/2, (sprite.getHeight() - buttonText.getHeight())/2);
		sprite.attachChild(buttonText);
	}
	
	/**
	 * A click only calls Utils.showAppFloodMoreGames; it does not leave the scene or change the
	 * game state.
	 */
	private MyButtonSprite createNavigateToMainMenu(BaseGameActivity bga, Sprite dialog, String text, float y) {
		MyButtonSprite button = new MyButtonSprite((dialog.getWidth() - mResources.TEXTURES.btnEmptyNormal.getWidth())/2, 
				y,
				mResources.TEXTURES.btnEmptyNormal,
				mResources.TEXTURES.btnEmptyPressed,
				mResources.TEXTURES.btnEmptyNormal,
				bga.getVertexBufferObjectManager(), new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				Utils.showAppFloodMoreGames(mResources.getBaseGameActivity());
			}
		});
		addText(text, button, mResources.FONTS.normalSizeWhite);
		return button;
	}

	/**
	 * When the scene pauses during play, it flips the pause toggle and runs the same path as a
	 * user pause, which stops the countdown through mGameState.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (GameState.PLAYING.equals(mGameState)) {
			mPauseControl.play(false);
			mPauseClickListener.onClick(false);
		}
	}
	
	private void showTime() {
		// Example: 10 seconds left shows red, and 11 or more shows yellow.
		if (AddLikeMadGameData.instance(relaxMode).getLevelTime() < 11) {
			mTimeValue.setColor(Color.RED);
		} else {
			mTimeValue.setColor(Color.YELLOW);
		}
		mTimeValue.setText("" + AddLikeMadGameData.instance(relaxMode).getLevelTime());
	}

	/**
	 * Every game-data access calls instance(relaxMode) again, so the value in effect at each call
	 * picks which data object is read.
	 */
	public boolean isRelaxMode() {
		return relaxMode;
	}

	public void setRelaxMode(boolean relaxMode) {
		this.relaxMode = relaxMode;
	}
	
	/**
	 * Defaults to false until setRelaxMode is called.
	 */
	boolean relaxMode;
	
}
