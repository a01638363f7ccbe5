/*
 * Runs one level of a number-tapping board game and moves it through its phases: a "Get Ready!"
 * countdown, play, pause, level completion and game over. onCreate builds the HUD texts, the back
 * and pause controls, the media toggles and both dialogs once. onDisplay resets them and calls
 * startLevel, which fills the board from pooled cells and schedules a 4 s timer. That timer shows
 * the board, starts the 1 s game clock and attaches the cell listener. mGameState is shared by the
 * cell listener, the clock and the pause handler, and the listener and clock act only when it
 * reads PLAYING. Level, score and time live in the NumberGameData instance that relaxMode selects,
 * and every callback here reads or writes it.
 */
package com.rendanix.exerciser.andeng;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.ButtonSprite.OnClickListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceInOut;

import android.opengl.GLES20;

import com.rendanix.exerciser.andeng.NumberBreakerBoard.CellStateChangedListener;
import com.rendanix.exerciser.andeng.PauseToggleSprite.ClickListener;

public class NumberScene extends BaseScene {
	// ===========================================================
	// Fields
	// ===========================================================
	private Text mLevelValue;
	private Text mLevelLabel;
	private Text mScoreLabel;
	private Text mScoreValue;
	private Text mSegmentScore;
	private Text mTimeValue;
	private Text mTimeLabel;
	/**
	 * Used only by buildBoard, to pick the box pool key and each cell's value.
	 */
	private Random mRnd = new Random();
	private NumberBreakerBoard mBoard;
	private GameOverDialog mGameOverDialog;
	private LevelCompleteDialog mLevelCompleteDialog;
	/**
	 * Refilled by harvestValues with the values of NORMAL cells each time play begins.
	 */
	private ArrayList<Integer> mNormalValues = new ArrayList<Integer>();
	private Text mFaultTime;

	private CommonResources mResources;
	/**
	 * Scratch list reused on every state change; it is cleared before findCells, so it only ever
	 * holds the cells pressed right now.
	 */
	private ArrayList<CellSprite> mPressedCells = new ArrayList<CellSprite>();
	/**
	 * Holds the cells moved to REMOVED by the latest clear. processCells and its scale callbacks
	 * index into it, and the listener clears it again only on the next successful clear.
	 */
	private ArrayList<CellSprite> mRemovedCells = new ArrayList<CellSprite>();
	private ButtonSprite mBtnBack;
	private Text mTitleText;
	/**
	 * Null until the start timer first fires. The listener and clock read it only after that
	 * point, and onPause calls equals on the constant, so a null state just means "not playing"
	 * there.
	 */
	private GameState mGameState;
	private GameEventListener mGameEventListener;
	private Entity mMediaControl;
	private PauseToggleSprite mPauseControl;
	/**
	 * Passed to every NumberGameData.instance call, so changing it switches which data set is read
	 * and written from that call on.
	 */
	private boolean relaxMode;
	private MyButtonSprite mNewGameButton;
	private MyButtonSprite mNextLevelBtn;

	private CellStateChangedListener mCellChangedListener = new CellStateChangedListener() {

		// Called by the board on each cell state change. Two or more pressed cells count as a
		// clear. Fewer count as a fault, which costs time and returns the pressed cells to NORMAL.
		@Override
		public synchronized void onCellStateChanged(final int oldState, final int newState, CellSprite cell) {
			// When paused, completed or failed, state changes are ignored and the pressed cells
			// stay as they are.
			if (mGameState.equals(GameState.PLAYING)) {
				mPressedCells.clear();
				// Collects every cell currently in PRESSED, not just the cell that triggered this
				// call.
				mBoard.findCells(mPressedCells, CellSprite.STATE_PRESSED);
				int selectedCellsSize = mPressedCells.size();
				if (selectedCellsSize > 1) {

					// Play sound
					CommonResources.SOUND_MANAGER.play(CommonResources.SOUND_MANAGER.SEGMENT_CLEARED);

					// Update score
					updateScore(selectedCellsSize);
					// Board touches stay off while cells shrink (0.5 s) and the survivors bounce
					// into place (0.5 s). The timer below turns them back on after 1 s unless the game
					// is paused, so no tap can change cell states during the animation.
					unregisterTouchArea(mBoard);

					mRemovedCells.clear();
					// This must run before processCells, which animates exactly the cells
					// collected here, moved from PRESSED to REMOVED.
					mBoard.changeCellsState(mRemovedCells, CellSprite.STATE_PRESSED, CellSprite.STATE_REMOVED);

					processCells();

					registerUpdateHandler(new TimerHandler(1f,
							new ITimerCallback() {

								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {
									// The timer is one-shot: it removes itself on its first
									// firing.
									unregisterUpdateHandler(pTimerHandler);
									// Removing before adding keeps the board from being registered
									// twice if a resume already put it back during the animation.
									unregisterTouchArea(mBoard);
									// If the game was paused or ended during the animation,
									// touches stay off; resuming from pause turns them back on.
									if (mGameState.equals(GameState.PLAYING)) {
										registerTouchArea(mBoard);
									}
								}
							}));

				} else {
					// The fault path plays the error sound and starts the -5 slide, which takes
					// the time off only when it ends.
					CommonResources.SOUND_MANAGER.play(CommonResources.SOUND_MANAGER.WRONG);

					showFaultTime(5);

					// A null list means the changed cells are not collected; the pressed cells
					// simply go back to NORMAL.
					mBoard.changeCellsState(null, CellSprite.STATE_PRESSED, CellSprite.STATE_NORMAL);
				}
			}
		}

		// Points grow by 3 per cell minus 2: a clear of 2 cells gives 4, and a clear of 5 gives
		// 13. They are added to the level score at once, but the HUD shows the new total only
		// after the 1 s slide.
		private void updateScore(int size) {
			int score = size * 3 - 2;
			NumberGameData.instance(relaxMode).addLevelScore(score);

			// The "+n" text slides from x 380 to the score value's column, the same x onCreate
			// computes for mScoreValue.
			mSegmentScore.setText("+" + score);

			// Slide the segment score towards the score value.
			mSegmentScore.registerEntityModifier(new MoveXModifier(1, 380,
					mBtnBack.getWidth() * 2 + 30 + mScoreLabel.getWidth(), new IEntityModifierListener() {

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							mSegmentScore.setVisible(true);
						}

						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							mSegmentScore.setVisible(false);
							// Reads the score when the slide ends, so the HUD value also includes
							// points from any clear made during the slide.
							mScoreValue.setText(NumberGameData.instance(relaxMode).getLevelScore() + "");
						}
					}));

		}
	};

	/**
	 * play is true for resume and false for pause. Both branches also toggle the board, its touch
	 * area and the title at the end.
	 */
	private ClickListener mPauseClickListener = new ClickListener() {

		@Override
		public void onClick(boolean play) {
			if (play) {
				// Resuming slides the media control back off-screen to x -170.
				mGameState = GameState.PLAYING;

				// Hide media control
				mMediaControl.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, 330, -170));
			} else {
				// Re-centres the title for the new text's width, then grows it from scale 0 to 1.5
				// over 1 s.
				mTitleText.setText("Pause");
				mTitleText.setPosition((MainActivity.CAMERA_WIDTH - mTitleText.getWidth()) * 0.5f,
						(MainActivity.CAMERA_HEIGHT - mTitleText.getHeight()) * 0.5f);
				mTitleText.setScale(0);
				mTitleText.registerEntityModifier(new ScaleModifier(1, 0, 1.5f));

				// PAUSING makes the clock skip its ticks and the listener ignore taps until play
				// resumes.
				mGameState = GameState.PAUSING;

				// Show media control
				mMediaControl.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, -170, 330));
				mMediaControl.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, -170, 330,
						new IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								// When the media control has slid in, the Utils helper is called
								// with the game activity.
								Utils.showAppFloodList(mResources.getBaseGameActivity());
							}
						}));
			}

			// The board is hidden while paused and shown again on resume.
			mBoard.setVisible(play);
			// Unregistering always and registering only on resume means the board is registered at
			// most once.
			unregisterTouchArea(mBoard);
			if (play) {
				registerTouchArea(mBoard);
			}
			mTitleText.setVisible(!play);
		}
	};

	/**
	 * Repeats every second once the start timer registers it. It does nothing while the state is
	 * not PLAYING, so pausing freezes the level time.
	 */
	private TimerHandler mGameTimer = new TimerHandler(1f, true, new ITimerCallback() {

		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			if (mGameState.equals(GameState.PLAYING)) {
				// The time is shown before tick() runs, so the HUD lags the stored value by one
				// tick. Once the value is negative, the next tick ends the game.
				if (NumberGameData.instance(relaxMode).getLevelTime() >= 0) {
					showTime();
					NumberGameData.instance(relaxMode).tick();

					// The alarm is started on every tick spent below ALARM_TIME; onHide and both
					// dialogs stop it.
					if (NumberGameData.instance(relaxMode).getLevelTime() < Constants.ALARM_TIME) {
						CommonResources.SOUND_MANAGER.playAlarm(true);
					}
				} else {
					// The clock removes itself so no further ticks run after failure.
					unregisterUpdateHandler(pTimerHandler);
					mGameState = GameState.FAILED;

					// These values are read before resetGame below clears the game data, so the
					// dialog shows the finished game's figures.
					showGameOverDialog(NumberGameData.instance(relaxMode).getLevel(),
							NumberGameData.instance(relaxMode).getTotalScore(),
							NumberGameData.instance(relaxMode).isLevelRecord(),
							NumberGameData.instance(relaxMode).isTotalScoreRecord());

					NumberGameData.instance(relaxMode).resetGame();
				}
			}
		}
	});

	// ===========================================================
	// Constructors
	// ===========================================================
	public NumberScene(CommonResources resources, GameEventListener listener) {
		// Only the empty board is made here; its cells are added per level by buildBoard and
		// recycled by freeLevelResources.
		mResources = resources;
		mGameEventListener = listener;

		mBoard = new NumberBreakerBoard(Constants.NUMBER_ROWS, Constants.NUMBER_COLS);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public void onDisplay() {
		// onCreate must have run first, since every HUD text, dialog and control used here is
		// created there.
		mLevelValue.setText("");
		mScoreValue.setText("");
		mTimeValue.setText("");

		// Both dialogs are parked one dialog-height above the screen, which is the start y their
		// slide-in modifiers use.
		mLevelCompleteDialog.setVisible(false);
		mLevelCompleteDialog.setY(-mLevelCompleteDialog.getHeight());

		mGameOverDialog.setVisible(false);
		mGameOverDialog.setY(-mGameOverDialog.getHeight());

		// x -170 is the hidden position; the pause handler slides the media control between -170
		// and 330.
		mMediaControl.setX(-170);
		((SoundToggleSprite) mMediaControl.getChildByIndex(0)).init();
		((MusicToggleSprite) mMediaControl.getChildByIndex(1)).init();

		// x 565 is the pause control's hidden position; the start timer slides it in to 7 plus the
		// back button's width.
		mPauseControl.setX(565);
		mPauseControl.play(true);

		mBoard.setVisible(false);

		// The back button starts at the right edge and slides in to x 2.
		mBtnBack.setX(MainActivity.CAMERA_WIDTH);
		mBtnBack.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, MainActivity.CAMERA_WIDTH, 2f));

		mTitleText.setVisible(true);
		// Start level
		startLevel();
	}

	@Override
	public void onHide() {
		// Stops the alarm, then clears every update handler on the scene, which includes the game
		// clock and any pending start or touch timer.
		CommonResources.SOUND_MANAGER.playAlarm(false);

		clearUpdateHandlers();

		mBoard.clearEntityModifiers();

		freeLevelResources();
	}

	/**
	 * The listener and touch area are removed before the cells go back to their pools, so the
	 * board stops reporting changes and taking taps first.
	 */
	private void freeLevelResources() {
		mBoard.unRegisterCellStateChangedListener(mCellChangedListener);
		unregisterTouchArea(mBoard);

		// Collect cells
		for (int i = 0; i < mBoard.getChildCount(); i++) {
			// Every board child is taken to be a CellSprite and goes back to the pool key recorded
			// on it in buildBoard.
			CellSprite cell = (CellSprite) mBoard.getChildByIndex(i);
			mResources.POOL_MANAGER.getPool(cell.getPoolId()).recyclePoolItem(cell);
		}
		// Children are detached only after the loop; detaching inside it would shift the indices
		// the loop walks.
		mBoard.detachChildren();

	}

	@Override
	public void onCreate() {
		BaseGameActivity bga = mResources.getBaseGameActivity();

		mTitleText = new Text(0, 0, mResources.FONTS.largeSizeWhite, "Get Ready!",
				new TextOptions(HorizontalAlign.CENTER), mResources.getBaseGameActivity()
						.getVertexBufferObjectManager());

		// The back button only reports BACK_PRESSED with this scene to the listener; the listener
		// decides what happens next.
		mBtnBack = new ButtonSprite(MainActivity.CAMERA_WIDTH, 10, mResources.TEXTURES.btnBackNormal,
				mResources.TEXTURES.btnBackPressed, mResources.TEXTURES.btnBackNormal,
				bga.getVertexBufferObjectManager(), new OnClickListener() {

					@Override
					public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						mGameEventListener.handleEvent(NumberScene.this, EventType.BACK_PRESSED, null);
					}
				});

		registerTouchArea(mBtnBack);
		attachChild(mBtnBack);

		// Create board
		MySprite gridSprite = new MySprite(5, 100, mResources.TEXTURES.gridBkgTexture2,
				bga.getVertexBufferObjectManager());

		// Add board to grid
		gridSprite.attachChild(mBoard);
		// The board sits 2 px inside the grid background, which is itself placed at (5, 100).
		mBoard.setPosition(2, 2);

		// Add to main scene
		attachChild(gridSprite);

		attachChild(mTitleText);

		// Create labels label
		mLevelLabel = new Text(mBtnBack.getWidth() * 2 + 15, 5,
				mResources.FONTS.normalSizeWhite, "Level:",
				bga.getVertexBufferObjectManager());
		attachChild(mLevelLabel);

		mScoreLabel = new Text(mBtnBack.getWidth() * 2 + 15,
				1 + mLevelLabel.getHeight(), mResources.FONTS.normalSizeWhite, "Score:",
				bga.getVertexBufferObjectManager());
		attachChild(mScoreLabel);

		// The value column starts 15 px to the right of the label column, using the wider "Score:"
		// label's width. The level text has room for 10 characters.
		mLevelValue = new Text(mBtnBack.getWidth() * 2 + 30 + mScoreLabel.getWidth(),
				5, mResources.FONTS.normalSizeYellow, "", 10,
				bga.getVertexBufferObjectManager());
		mLevelValue.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mLevelValue);

		mScoreValue = new Text(mBtnBack.getWidth() * 2 + 30 + mScoreLabel.getWidth(),
				1 + mLevelLabel.getHeight(), mResources.FONTS.normalSizeYellow, "0", 128,
				bga.getVertexBufferObjectManager());
		mScoreValue.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mScoreValue);

		// Placed at the same x as mFaultTime, one row higher; it stays hidden except while
		// updateScore slides it.
		mSegmentScore = new Text(MainActivity.CAMERA_WIDTH - mLevelLabel.getWidth() - 100, 1
				+ mLevelLabel.getHeight(), mResources.FONTS.normalSizeRed, "", 128,
				bga.getVertexBufferObjectManager());
		mSegmentScore.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mSegmentScore.setVisible(false);
		attachChild(mSegmentScore);

		// The time label and value share an x, measured from the right edge by the score label's
		// width.
		mTimeLabel = new Text(MainActivity.CAMERA_WIDTH - mScoreLabel.getWidth(), 5, mResources.FONTS.normalSizeWhite,
				"Time", bga.getVertexBufferObjectManager());
		attachChild(mTimeLabel);

		mTimeValue = new Text(MainActivity.CAMERA_WIDTH - mScoreLabel.getWidth(), 5 + mTimeLabel.getHeight(),
				mResources.FONTS.mediumSizeRed, "0", 128, bga.getVertexBufferObjectManager());
		mTimeValue.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mTimeValue.setColor(Color.YELLOW);
		attachChild(mTimeValue);

		mFaultTime = new Text(MainActivity.CAMERA_WIDTH - mLevelLabel.getWidth() - 100, 5 + mTimeLabel.getHeight(),
				mResources.FONTS.mediumSizeWhite, "", 128, bga.getVertexBufferObjectManager());
		mFaultTime.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mFaultTime.setVisible(false);
		attachChild(mFaultTime);

		// Create media control
		mPauseControl = new PauseToggleSprite(7 + mBtnBack.getWidth(), 10, mResources);
		mPauseControl.setClickListener(mPauseClickListener);
		registerTouchArea(mPauseControl);
		attachChild(mPauseControl);

		// A container that lets the sound and music toggles slide together as one entity.
		mMediaControl = new Entity();
		attachChild(mMediaControl);
		mMediaControl.setPosition(-170, 10);

		SoundToggleSprite btnSound = new SoundToggleSprite(0, 0, mResources);
		btnSound.setPosition(0, 0);
		registerTouchArea(btnSound);
		// The sound toggle must stay the first child, because onDisplay reaches it by index 0.
		mMediaControl.attachChild(btnSound);

		MusicToggleSprite btnMusic = new MusicToggleSprite(0, 0, mResources);
		btnMusic.setPosition(btnSound.getWidth(), 0);
		registerTouchArea(btnMusic);
		mMediaControl.attachChild(btnMusic);

		// Level complete dialog
		mLevelCompleteDialog = new LevelCompleteDialog(
				(MainActivity.CAMERA_WIDTH - mResources.TEXTURES.dialogTexture.getWidth()) / 2,
				-mResources.TEXTURES.dialogTexture.getHeight(), mResources);

		mLevelCompleteDialog.setVisible(false);
		attachChild(mLevelCompleteDialog);

		// start next level button
		mNextLevelBtn = createStartLevelButton(bga, mLevelCompleteDialog,
				"Next Level", mLevelCompleteDialog.getHeight()
						- (2 * mResources.TEXTURES.btnEmptyNormal.getHeight()) - 25);
		// The Next Level button's touch area is registered only when showLevelCompletedDialog
		// runs.
		mLevelCompleteDialog.attachChild(mNextLevelBtn);

		// Nav to main menu button
		MyButtonSprite buttonNavToMain = createNavigateToMainMenu(bga, mLevelCompleteDialog, "More Games",
				mLevelCompleteDialog.getHeight() - mResources.TEXTURES.btnEmptyNormal.getHeight() - 20);
		mLevelCompleteDialog.attachChild(buttonNavToMain);
		// The More Games buttons are registered now, so they take touches even while their dialog
		// is parked off-screen.
		registerTouchArea(buttonNavToMain);

		// Game over dialog
		mGameOverDialog = new GameOverDialog(
				(MainActivity.CAMERA_WIDTH - mResources.TEXTURES.dialogTexture.getWidth()) / 2,
				-mResources.TEXTURES.dialogTexture.getHeight(), mResources);
		mGameOverDialog.setVisible(false);
		attachChild(mGameOverDialog);

		// start new game button
		mNewGameButton = createStartLevelButton(bga, mGameOverDialog,
				"New Game", mGameOverDialog.getHeight()
						- (2 * mResources.TEXTURES.btnEmptyNormal.getHeight()) - 25);
		// Like Next Level, New Game is registered only when its dialog is shown.
		mGameOverDialog.attachChild(mNewGameButton);

		// Nav to main menu button
		buttonNavToMain = createNavigateToMainMenu(bga, mGameOverDialog, "More Games",
				mGameOverDialog.getHeight() - mResources.TEXTURES.btnEmptyNormal.getHeight() - 20);
		mGameOverDialog.attachChild(buttonNavToMain);
		registerTouchArea(buttonNavToMain);

		setBackground(mResources.COLOR_BACKGROUND);
	}

	/**
	 * Builds a centred dialog button. Its click slides the dialog back above the screen, recycles
	 * the current cells and calls startLevel. By then nextLevel or resetGame has already moved the
	 * game data on.
	 */
	private MyButtonSprite createStartLevelButton(BaseGameActivity bga, final Sprite dialog,
			String text, float y) {
		MyButtonSprite button = new MyButtonSprite(
				(dialog.getWidth() - mResources.TEXTURES.btnEmptyNormal.getWidth()) / 2, y,
				mResources.TEXTURES.btnEmptyNormal,
				mResources.TEXTURES.btnEmptyPressed,
				mResources.TEXTURES.btnEmptyNormal,
				bga.getVertexBufferObjectManager(), new OnClickListener() {

					@Override
					public void onClick(ButtonSprite pButtonSprite,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						dialog.registerEntityModifier(new MoveYModifier(
								Constants.POSITION_ANIM_DURATION,
								(MainActivity.CAMERA_HEIGHT - dialog.getHeight()) / 2,
								-dialog.getHeight()));

						// Free level resources
						freeLevelResources();

						// Start a new level
						startLevel();
					}
				});

		// The label is centred on the button by addText.
		addText(text, button, mResources.FONTS.normalSizeWhite);

		return button;
	}

	/**
	 * Every cell in one board uses the same pool key. The key is picked from the first limitColor
	 * keys, wrapping by modulo if there are fewer. Values run from 1 to limitValue: with
	 * limitValue 5, nextInt gives 0–4, so a cell's value is 1–5.
	 */
	private void buildBoard(int limitValue, int limitColor) {
		String poolId = PoolManager.BOX_KEYS[mRnd.nextInt(limitColor)
				% PoolManager.BOX_KEYS.length];

		for (int i = 0; i < Constants.NUMBER_ROWS; i++) {
			for (int j = 0; j < Constants.NUMBER_COLS; j++) {
				// Add new cell

				int value = mRnd.nextInt(limitValue) + 1;

				CellSprite cell = mResources.POOL_MANAGER.getPool(
						poolId).obtainPoolItem();
				// Cells stay hidden until the start timer reveals them and drops them in.
				cell.setVisible(false);
				cell.setValue(value);
				// The column index j goes first, then the row index i.
				cell.setCellXY(j, i, Constants.BOX_SIZE);
				cell.setPoolId(poolId);
				mBoard.addCell(cell);
			}
		}
	}

	private void startLevel() {
		// initLevel runs first, so getMaxNumberByLevel and getLevel below read the new level's
		// figures.
		NumberGameData.instance(relaxMode).initLevel();

		// After a level is completed the clock is still registered, so it is removed here before
		// the start timer adds it again.
		unregisterUpdateHandler(mGameTimer);
		mTimeValue.setText("");

		mTitleText.setVisible(true);
		mTitleText.setText("Get Ready!");
		mTitleText.setPosition((MainActivity.CAMERA_WIDTH - mTitleText.getWidth()) * 0.5f, (MainActivity.CAMERA_HEIGHT - mTitleText.getHeight()) * 0.5f);
		mTitleText.setScale(0);
		// The title grows from scale 0 to 1.3 over 1.5 s during the 4 s countdown.
		mTitleText.registerEntityModifier(new ScaleModifier(1.5f, 0, 1.3f));

		// Build board
		buildBoard(NumberGameData.instance(relaxMode).getMaxNumberByLevel(), 6);

		// Show level and new score
		mLevelValue.setText(NumberGameData.instance(relaxMode).getLevel() + "");
		mScoreValue.setText(NumberGameData.instance(relaxMode).getLevelScore() + "");

		// Start game
		registerUpdateHandler(createStartGameTimeHandler());
	}

	/**
	 * The dialog's text is reset as the slide starts and filled in with the given values when it
	 * reaches the centre.
	 */
	private void showLevelCompletedDialog(final int level, final int score, final int timeLeft, final int totalScore) {
		CommonResources.SOUND_MANAGER.playAlarm(false);

		// Dialog
		registerTouchArea(mNextLevelBtn);

		// Hides the board and takes away its touch area so no cell can change state behind the
		// dialog.
		mBoard.setVisible(false);
		unregisterTouchArea(mBoard);

		mLevelCompleteDialog.setVisible(true);
		mLevelCompleteDialog.registerEntityModifier(new MoveYModifier(Constants.POSITION_ANIM_DURATION,
				-mLevelCompleteDialog.getHeight(), (MainActivity.CAMERA_HEIGHT - mLevelCompleteDialog
						.getHeight()) / 2, new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						mLevelCompleteDialog.resetText();
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						mLevelCompleteDialog.setData(level, score, timeLeft,
								totalScore);
					}
				}));

		// Hide pause control
		mPauseControl.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, 7+mBtnBack.getWidth(), 565));
	}

	/**
	 * Same flow as the level-complete dialog; the game-over sound plays only after the slide
	 * finishes.
	 */
	private void showGameOverDialog(final int level, final int totalScore, final boolean isLevelRecord,
			final boolean isTotalScoreRecord) {
		CommonResources.SOUND_MANAGER.playAlarm(false);

		// Dialog
		registerTouchArea(mNewGameButton);

		mBoard.setVisible(false);
		unregisterTouchArea(mBoard);

		mGameOverDialog.setVisible(true);
		mGameOverDialog.registerEntityModifier(new MoveYModifier(Constants.POSITION_ANIM_DURATION,
				-mGameOverDialog.getHeight(), (MainActivity.CAMERA_HEIGHT - mGameOverDialog.getHeight()) / 2,
				new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						mGameOverDialog.resetText();
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mGameOverDialog.setData(level, totalScore, isLevelRecord, isTotalScoreRecord);
						CommonResources.SOUND_MANAGER.play(CommonResources.SOUND_MANAGER.GAME_OVER);
					}
				}));

		// Hide pause control
		mPauseControl.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, 7+mBtnBack.getWidth(), 565));
	}

	/**
	 * A one-shot 4 s delay that turns the countdown into play.
	 */
	private TimerHandler createStartGameTimeHandler() {
		return new TimerHandler(4, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				unregisterUpdateHandler(pTimerHandler);

				// Starts the game clock, whose first tick comes 1 s later.
				registerUpdateHandler(mGameTimer);
				mTitleText.setVisible(false);
				registerTouchArea(mBoard);

				// The state is set before the listener is attached at the end, so the listener's
				// first call already sees PLAYING.
				mGameState = GameState.PLAYING;

				// Show cells
				mBoard.harvestValues(mNormalValues, CellSprite.STATE_NORMAL);
				mBoard.setVisible(true);

				// Show all cells
				for (int i = 0; i < mBoard.getChildCount(); i++) {
					final IEntity cell = mBoard.getChildByIndex(i);
					// Each cell drops from y -100 to its own y while its x stays the same.
					cell.setVisible(true);

					// Move animation
					cell.registerEntityModifier(new MoveModifier(Constants.POSITION_ANIM_DURATION,
							cell.getX(), cell.getX(), -100, cell.getY()));
				}

				// Show pause control
				mPauseControl.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, 565, 7+mBtnBack.getWidth()));
				// The listener is attached last, after the cells are visible and the board takes
				// touches.
				mBoard.registerCellStateChangedListener(mCellChangedListener);
			}
		});
	}

	/**
	 * Centres a one-off text on the sprite; for a 200 px wide sprite and 80 px wide text, the text
	 * sits at x 60.
	 */
	private void addText(String text, Sprite sprite, Font f) {
		final BaseGameActivity bga = mResources.getBaseGameActivity();

		Text buttonText = new Text(0, 0, f, text, bga.getVertexBufferObjectManager());
		buttonText.setPosition((sprite.getWidth() - buttonText.getWidth()) / 2,
				(sprite.getHeight() - buttonText.getHeight()) / 2);
		sprite.attachChild(buttonText);
	}

	/**
	 * Builds a centred dialog button that only calls the Utils helper with the activity; it does
	 * not change the scene or the game state.
	 */
	private MyButtonSprite createNavigateToMainMenu(BaseGameActivity bga,
			final Sprite dialog, String text, float y) {
		MyButtonSprite button = new MyButtonSprite(
				(dialog.getWidth() - mResources.TEXTURES.btnEmptyNormal.getWidth()) / 2, y,
				mResources.TEXTURES.btnEmptyNormal,
				mResources.TEXTURES.btnEmptyPressed,
				mResources.TEXTURES.btnEmptyNormal,
				bga.getVertexBufferObjectManager(), new OnClickListener() {

					@Override
					public void onClick(ButtonSprite pButtonSprite,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {

						Utils.showAppFloodMoreGames(mResources.getBaseGameActivity());
					}
				});

		addText(text, button, mResources.FONTS.normalSizeWhite);

		return button;
	}

	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}

	/**
	 * When the scene pauses mid-play, the toggle is set to its paused state and the same path as a
	 * pause tap runs. In other states nothing changes.
	 */
	@Override
	public void onPause() {
		super.onPause();		
		
		if (GameState.PLAYING.equals(mGameState)) {
			mPauseControl.play(false);
			mPauseClickListener.onClick(false);
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void processCells() {
		// Every removed cell starts the same 0.5 s shrink at the same time.
		for (int i = 0; i < mRemovedCells.size(); i++) {
			// Each cell will be destroyed
			CellSprite removedCell = mRemovedCells.get(i);

			// The index is copied into a final local so each anonymous callback keeps its own
			// position.
			final int indx = i;
			removedCell.registerEntityModifier(new ScaleModifier(0.5f, 1.0f, 0.0f, new IEntityModifierListener() {

				public void onModifierStarted(
						IModifier<IEntity> pEntityModifier, IEntity pEntity) {
				};

				public void onModifierFinished(
						IModifier<IEntity> pEntityModifier, IEntity pEntity) {

					// Only the callback of the last cell in the list goes on to rearrange the
					// board, so this work happens once per clear.
					if (indx == mRemovedCells.size() - 1) {
						// Rearrange the cells
						ArrayList<CellSprite> list = new ArrayList<CellSprite>();

						// rearrange fills the list with the cells that now need to move to new
						// grid positions.
						mBoard.rearrange(list);

						if (mBoard.boardCompleted()) {
							// Level completed
							mGameState = GameState.COMPLETED;

							// Level completed
							showLevelCompletedDialog(NumberGameData.instance(relaxMode).getLevel(),
									NumberGameData.instance(relaxMode).getLevelScore(),
									NumberGameData.instance(relaxMode).getLevelTime(),
									NumberGameData.instance(relaxMode).getTotalScore()
											+ NumberGameData.instance(relaxMode).getLevelScore());
							NumberGameData.instance(relaxMode).nextLevel();
						}

						// The cells are animated to their new places even when the level is
						// complete, behind the dialog.
						for (int i = 0; i < list.size(); i++) {
							final CellSprite cellToMove = list.get(i);

							moveCell(cellToMove);
						}
					}
				}

			}));
		}
	}

	/**
	 * Animates a cell from where it is to its grid position times the cell size with a bounce
	 * ease. With cell x 3 and size 60, the target x is 180.
	 */
	private void moveCell(final CellSprite cellToMove) {
		float size = cellToMove.getCellSize();
		cellToMove.registerEntityModifier(new MoveModifier(Constants.POSITION_ANIM_DURATION,
				cellToMove.getX(), cellToMove.getCellX() * size, cellToMove
						.getY(), cellToMove.getCellY() * size,
				new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
							}
				}, EaseBounceInOut.getInstance()));
	}

	private void showTime() {
		// Any time of 10 or less is shown in red; 11 and above in yellow.
		if (NumberGameData.instance(relaxMode).getLevelTime() < 11) {
			mTimeValue.setColor(Color.RED);
		} else {
			mTimeValue.setColor(Color.YELLOW);
		}

		mTimeValue.setText("" + NumberGameData.instance(relaxMode).getLevelTime());
	}
	
	/**
	 * Shows "-value" and slides it from the segment-score column to the time column over 1 s. When
	 * it lands, it hides, calls tick(5) and redraws the time.
	 */
	private void showFaultTime(int value) {
		mFaultTime.setText("-" + value);

		// Slide the fault time towards the time value.
		mFaultTime.registerEntityModifier(new MoveXModifier(1, MainActivity.CAMERA_WIDTH - mLevelLabel.getWidth() - 100,
				MainActivity.CAMERA_WIDTH - mScoreLabel.getWidth(), new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						mFaultTime.setVisible(true);
					}

					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mFaultTime.setVisible(false);
						NumberGameData.instance(relaxMode).tick(5);
						showTime();
					}
				}));
	}

	/**
	 * Returns the flag that selects which NumberGameData instance this scene uses.
	 */
	public boolean isRelaxMode() {
		return relaxMode;
	}

	public void setRelaxMode(boolean relaxMode) {
		this.relaxMode = relaxMode;
	}
}
