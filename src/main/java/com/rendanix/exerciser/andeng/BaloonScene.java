/*
 * Runs one balloon round of an arithmetic game: a board of ten balloons, each holding an exercise,
 * a target value shown in a circle, and a countdown that ticks once a second. onCreate builds the
 * board, the on-screen texts, the pause, sound and music controls and two dialogs once. onDisplay
 * resets them and calls startLevel, which fills the board and waits four seconds of "Get Ready!"
 * before the game timer and board touches start. Touching a balloon whose result matches the
 * target scores points and picks a new target, while a wrong touch costs five seconds. mGameState
 * is shared by the timer, the touch handler, the pause listener and onPause, and decides whether
 * time runs and touches come back.
 */
package com.rendanix.exerciser.andeng;

import static com.rendanix.exerciser.andeng.CommonResources.SOUND_MANAGER;

import android.opengl.GLES20;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.entity.text.TickerText;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.font.Font;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * relaxMode must be set through setRelaxMode before onDisplay, because onDisplay passes it to
 * BaloonGameData.instance.
 */
public class BaloonScene extends BaseScene {
	private CommonResources mResources;
	private MyButtonSprite mNextLevelBtn;
	private MyButtonSprite mNewGameButton;
	private LevelCompleteDialog mLevelCompleteDialog;
	private GameOverDialog mGameOverDialog;
	private Text mLevelLabel;
	private Text mLevelValue;
	private Text mScoreLabel;
	private Text mScoreValue;
	private Text mTimeLabel;
	private Text mTimeValue;
	private Text mFaultTime;
	private Text mSegmentScore;
	private BaloonBoard mBoard;
	private GameEventListener mGameEventListener;
	private BaloonGameData gameData;
	private GameState mGameState;
	private Text mTitleText;
	/**
	 * The exercise whose result the touched balloon must match; null means the board has no target
	 * left, which ends the level as completed.
	 */
	private Exercise mTargetExercise;
	private Text mTargetText;
	private PauseToggleSprite mPauseControl;
	/**
	 * Holds the sound toggle as child 0 and the music toggle as child 1, and onDisplay casts by
	 * those indices, so the attach order in onCreate matters; x is -170 when off-screen and 330
	 * when shown.
	 */
	private Entity mMediaControl;
	private MySprite mCircleSprite;
	private ButtonSprite mBtnBack;
	private boolean relaxMode;
	
	/**
	 * play true resumes and false pauses; it runs both from the pause toggle and from onPause.
	 */
	private PauseToggleSprite.ClickListener mPauseClickListener = new PauseToggleSprite.ClickListener() {
		@Override
		public void onClick(boolean play) {
			if(play){
				mGameState=GameState.PLAYING;
				// Slides the sound and music controls back off-screen to x -170.
				mMediaControl.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, 330, -170));
			}else{
				mTitleText.setText("Pause");
				// Centers the "Pause" title on the camera before it zooms from 0 to 1.5 over one
				// second.
				mTitleText.setPosition((MainActivity.CAMERA_WIDTH-mTitleText.getWidth())*0.5f, (MainActivity.CAMERA_HEIGHT-mTitleText.getHeight())*0.5f);
				mTitleText.setScale(0);
				mTitleText.registerEntityModifier(new ScaleModifier(1.0f, 0, 1.5f));
				mGameState=GameState.PAUSING;
				mMediaControl.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, -170, 330));
				mMediaControl.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, -170, 330, new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						// Runs only after the controls finish sliding in.
						Utils.showAppFloodList(mResources.getBaseGameActivity());
					}
				}));
			}
				mBoard.setVisible(play);
				mCircleSprite.setVisible(play);
				mTitleText.setVisible(!play);
				// Unregistering first and re-registering only on play keeps the board from being
				// registered twice and leaves it untouchable while paused.
				unregisterTouchArea(mBoard);
				if(play){
					registerTouchArea(mBoard);
				}
		}
		
	};
	public BaloonScene(CommonResources resources, GameEventListener gameEventListener){
		mResources=resources;
		mGameEventListener=gameEventListener;
	}
	/**
	 * Repeats every second but only counts while PLAYING, so pausing freezes the clock without
	 * removing the handler.
	 */
	private TimerHandler mGameTimer = new TimerHandler(1.0f, true, new ITimerCallback() {
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			if(mGameState.equals(GameState.PLAYING)){
				// The time shown is the value before tick is applied, so game over comes on the
				// callback after the level time has dropped below zero.
				if(gameData.getLevelTime()>=0){
					showTime();
					gameData.tick();
					// Once under ALARM_TIME, the alarm is started again on every tick until the
					// dialogs or onHide stop it.
					if(gameData.getLevelTime()<Constants.ALARM_TIME){
						SOUND_MANAGER.playAlarm(true);
					}
				}else{
					// The dialog reads level, score and record flags before resetGame, so it shows
					// the finished game rather than the reset one.
					unregisterUpdateHandler(pTimerHandler);
					mGameState=GameState.FAILED;
					showGameOverDialog(gameData.getLevel(), gameData.getTotalScore(), gameData.isLevelRecord(), gameData.isTotalScoreRecord());
					gameData.resetGame();
				}
			}
		}
		
	});
	@Override
	public void onDisplay() {
		// Game data is fetched on every display, so a relaxMode change takes effect the next time
		// the scene is shown.
		gameData=BaloonGameData.instance(relaxMode);
		((MainActivity)mResources.getBaseGameActivity()).registerAccelerationListener(mBoard);
		mLevelValue.setText("");
		mScoreValue.setText("");
		mTimeValue.setText("");
		
		// Dialogs are hidden and parked one height above the screen, the start point of their
		// slide-in animations.
		mLevelCompleteDialog.setVisible(false);
		mLevelCompleteDialog.setY(-mLevelCompleteDialog.getHeight());
		
		mGameOverDialog.setVisible(false);
		mGameOverDialog.setY(-mGameOverDialog.getHeight());
		
		mTargetText.setVisible(false);
		mCircleSprite.setVisible(true);
		
		// -170 matches the off-screen x that the pause listener slides the controls back to.
		mMediaControl.setX(-170);
		((SoundToggleSprite) mMediaControl.getChildByIndex(0)).init();
		((MusicToggleSprite) mMediaControl.getChildByIndex(1)).init();
		// 565 is the parked x of the pause control; the start handler slides it in to 7 plus the
		// back button width.
		mPauseControl.setX(565);
		mPauseControl.play(true);
		
		mBoard.setVisible(false);
		
		// The back button slides in from the right camera edge to x 2.
		mBtnBack.setX(MainActivity.CAMERA_WIDTH);
		mBtnBack.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, MainActivity.CAMERA_WIDTH, 2));
		
		mTitleText.setVisible(true);
		
		startLevel();
	}

	@Override
	public void onHide() {
		// Stops the alarm, the timers and the balloons, so nothing keeps running after the
		// scene is hidden.
		SOUND_MANAGER.playAlarm(false);
		((MainActivity)mResources.getBaseGameActivity()).unregisterAccelerationListener();
		// Also removes the game timer and any pending one-second touch or four-second start
		// callbacks.
		clearUpdateHandlers();
		mBoard.clearEntityModifiers();
		freeLevelResources();
	}
	
	private void freeLevelResources(){
		mBoard.removeAllBaloons();
	}
	@Override
	public void onCreate() {
		// Builds every entity once; onDisplay and the listeners use these fields, so this must run
		// first.
		final BaseGameActivity bga=mResources.getBaseGameActivity();
		mBoard=new BaloonBoard(mResources,new BaloonBoard.IBaloonTouchedListener(){

			@Override
			public void onBaloonTouched(final CellSprite baloon) {
				// A balloon with no value, or a touch when no target is set, counts as wrong.
				boolean isCorrect=false;
				if(baloon.getValue()!=null && mTargetExercise!=null){
					final Exercise clickedExercise=(Exercise)baloon.getValue();
					// Matches by result value, so any balloon whose exercise has the same result
					// as the target counts as right.
					isCorrect=clickedExercise.result==mTargetExercise.result;
				}
				final boolean isRightTarget = isCorrect;
				if(isRightTarget){
					// Points scale with the level, e.g. level 3 adds 15.
					updateScore(gameData.getLevel()*5);
					// Board touches stay off until the delayed handler below turns them back on.
					// If no target is left, or the game is paused, they stay off.
					unregisterTouchArea(mBoard);
					baloon.setCellState(CellSprite.STATE_REMOVED);
					// The next target is requested after the touched balloon is marked removed.
					mTargetExercise=mBoard.getTarget();
					if(mTargetExercise==null){
						mGameState=GameState.COMPLETED;
						showLevelCompletedDialog(gameData.getLevel(), gameData.getLevelScore(), gameData.getLevelTime(),
								gameData.getLevelScore()+gameData.getTotalScore());
						// nextLevel runs after the dialog has been given the finished level's
						// numbers.
						gameData.nextLevel();
					}
				}
				
				// Feedback for both outcomes waits one second; a wrong touch leaves the board
				// touchable, so several wrong touches each queue their own penalty.
				registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback(){
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						unregisterUpdateHandler(pTimerHandler);
						if(isRightTarget){
							SOUND_MANAGER.play(SOUND_MANAGER.SEGMENT_CLEARED);
							updateTarget();
							mBoard.removeBaloon(baloon);
							// Unregister before the conditional register so the board is never
							// registered twice.
							unregisterTouchArea(mBoard);
							// Touches come back only if a target remains and the game was not
							// paused or ended during the delay.
							if(mTargetExercise!=null && mGameState.equals(GameState.PLAYING)){
								registerTouchArea(mBoard);
							}
						}
						else{
							// Five seconds are taken off when the "-5" animation finishes.
							showFaultTime(5);
							SOUND_MANAGER.play(SOUND_MANAGER.WRONG);
						}
					}
				}));
			}
			
		});
		mTitleText=new Text(0, 0, mResources.FONTS.largeSizeWhite, "Get Ready!", new TextOptions(HorizontalAlign.CENTER), mResources.getBaseGameActivity().getVertexBufferObjectManager());

		mBtnBack=new ButtonSprite(MainActivity.CAMERA_WIDTH, 10, mResources.TEXTURES.btnBackNormal, mResources.TEXTURES.btnBackPressed, mResources.TEXTURES.btnBackNormal,bga.getVertexBufferObjectManager(),new ButtonSprite.OnClickListener() {
			
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				mGameEventListener.handleEvent(BaloonScene.this,EventType.BACK_PRESSED,null);
			}
		});
		
		// The back button stays touchable for the scene's whole life.
		registerTouchArea(mBtnBack);
		attachChild(mBtnBack);
		// Ten matches the ten balloons buildBoard adds.
		mBoard.onCreate(10);
		MySprite gridSprite=new MySprite(5, 150, mResources.TEXTURES.gridBkgTexture3, bga.getVertexBufferObjectManager());
		gridSprite.attachChild(mBoard);
		// The board sits 2 pixels inside the grid background, which is placed at (5, 150).
		mBoard.setPosition(2, 2);
		attachChild(gridSprite);
		attachChild(mTitleText);
		
		mCircleSprite=new MySprite(0, 0, mResources.TEXTURES.circleTexture, bga.getVertexBufferObjectManager());
		mCircleSprite.setPosition((MainActivity.CAMERA_WIDTH-mResources.TEXTURES.circleTexture.getWidth())/2, 75);
		
		// The target text can hold up to 64 characters.
		mTargetText=new Text(0, 0, mResources.FONTS.mediumSizeBlue, "", 64, new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 10), bga.getVertexBufferObjectManager());
		mTargetText.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mTargetText.setVisible(false);
		mCircleSprite.attachChild(mTargetText);
		attachChild(mCircleSprite);
		mLevelLabel=new Text(mBtnBack.getWidth()*2+15, 5, mResources.FONTS.normalSizeWhite,"Level:", bga.getVertexBufferObjectManager());
		attachChild(mLevelLabel);
		
		mScoreLabel=new Text(mBtnBack.getWidth()*2+15, 1+mLevelLabel.getHeight(), mResources.FONTS.normalSizeWhite, "Score:",  bga.getVertexBufferObjectManager());
		attachChild(mScoreLabel);
		
		// The level and score values line up to the right of the wider "Score:" label.
		mLevelValue=new Text(mBtnBack.getWidth()*2+30+mScoreLabel.getWidth(), 5, mResources.FONTS.normalSizeYellow, "", 10, bga.getVertexBufferObjectManager());
		mLevelValue.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mLevelValue);
		
		mScoreValue=new Text(mBtnBack.getWidth()*2+30+mScoreLabel.getWidth(), 1+mLevelLabel.getHeight(), mResources.FONTS.normalSizeYellow, "0", 128, bga.getVertexBufferObjectManager());
		mScoreValue.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mScoreValue);
		
		// Hidden until updateScore slides the "+N" text from x 380 to the score value.
		mSegmentScore=new Text(MainActivity.CAMERA_WIDTH-mLevelLabel.getWidth()-100, 1+mLevelLabel.getHeight(), mResources.FONTS.normalSizeRed, "", 128, bga.getVertexBufferObjectManager());
		mSegmentScore.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mSegmentScore.setVisible(false);
		attachChild(mSegmentScore);
		
		mTimeLabel=new Text(MainActivity.CAMERA_WIDTH-mScoreLabel.getWidth(), 5, mResources.FONTS.normalSizeWhite, "Time", bga.getVertexBufferObjectManager());
		attachChild(mTimeLabel);
		
		mTimeValue=new Text(MainActivity.CAMERA_WIDTH-mScoreLabel.getWidth(), 5+mTimeLabel.getHeight(), mResources.FONTS.mediumSizeRed, "0", 128, bga.getVertexBufferObjectManager());
		// showTime switches this color between yellow and red.
		mTimeValue.setColor(Color.YELLOW);
		mTimeValue.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mTimeValue);
		
		// Starts at the same x that showFaultTime slides from, and ends at the time value's x.
		mFaultTime=new Text(MainActivity.CAMERA_WIDTH-mLevelLabel.getWidth()-100, 5+mTimeLabel.getHeight(), mResources.FONTS.mediumSizeWhite, "", 128, bga.getVertexBufferObjectManager());
		mFaultTime.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mFaultTime.setVisible(false);
		attachChild(mFaultTime);
		
		mPauseControl=new PauseToggleSprite(7+mBtnBack.getWidth(), 10, mResources);
		mPauseControl.setClickListener(mPauseClickListener);
		registerTouchArea(mPauseControl);
		attachChild(mPauseControl);
		
		mMediaControl=new Entity();
		attachChild(mMediaControl);
		mMediaControl.setPosition(-170, 10);
		
		SoundToggleSprite btnSound=new SoundToggleSprite(0, 0, mResources);
		btnSound.setPosition(0, 0);
		// The sound and music toggles stay touchable even while their container is off-screen.
		registerTouchArea(btnSound);
		mMediaControl.attachChild(btnSound);
		
		MusicToggleSprite btnMusic=new MusicToggleSprite(0, 0, mResources);
		btnMusic.setPosition(btnSound.getWidth(), 0);
		registerTouchArea(btnMusic);
		mMediaControl.attachChild(btnMusic);
		
		
		mLevelCompleteDialog=new LevelCompleteDialog((MainActivity.CAMERA_WIDTH-mResources.TEXTURES.dialogTexture.getWidth())/2, 
				-mResources.TEXTURES.dialogTexture.getHeight(), mResources);
		mLevelCompleteDialog.setVisible(false);
		
		attachChild(mLevelCompleteDialog);
		
		// The Next Level button sits two button heights plus 25 above the dialog bottom; its touch
		// area is registered only when the dialog is shown, unlike More Games just below.
		mNextLevelBtn=createStartLevelButton(bga, mLevelCompleteDialog, "Next Level", mLevelCompleteDialog.getHeight()-2*mResources.TEXTURES.btnEmptyNormal.getHeight()-25);
		mLevelCompleteDialog.attachChild(mNextLevelBtn);
		MyButtonSprite buttonNavToMain = createNavigateToMainMenu(bga, mLevelCompleteDialog, "More Games", mLevelCompleteDialog.getHeight()-mResources.TEXTURES.btnEmptyNormal.getHeight()-20);
		mLevelCompleteDialog.attachChild(buttonNavToMain);
		registerTouchArea(buttonNavToMain);
		
		mGameOverDialog=new GameOverDialog((MainActivity.CAMERA_WIDTH-mResources.TEXTURES.dialogTexture.getWidth())/2, 
				-mResources.TEXTURES.dialogTexture.getHeight(), mResources);
		mGameOverDialog.setVisible(false);
		
		attachChild(mGameOverDialog);
		mNewGameButton=createStartLevelButton(bga, mGameOverDialog, "New Game", mGameOverDialog.getHeight()-2*mResources.TEXTURES.btnEmptyNormal.getHeight()-25);
		mGameOverDialog.attachChild(mNewGameButton);
		buttonNavToMain = createNavigateToMainMenu(bga, mGameOverDialog, "More Games", mGameOverDialog.getHeight()-mResources.TEXTURES.btnEmptyNormal.getHeight()-20);
		mGameOverDialog.attachChild(buttonNavToMain);
		registerTouchArea(buttonNavToMain);
		

		setBackground(mResources.COLOR_BACKGROUND);
	}

	/**
	 * Shared by Next Level and New Game: a click slides the dialog from the middle back above the
	 * screen, clears the balloons and starts a level with whatever game data is current.
	 */
	private MyButtonSprite createStartLevelButton(BaseGameActivity bga, final Sprite dialog, String text,
			float y) {
		MyButtonSprite button=new MyButtonSprite((dialog.getWidth()-mResources.TEXTURES.btnEmptyNormal.getWidth())/2, 
				y, 
				mResources.TEXTURES.btnEmptyNormal, 
				mResources.TEXTURES.btnEmptyPressed, 
				mResources.TEXTURES.btnEmptyNormal,
				bga.getVertexBufferObjectManager(),new ButtonSprite.OnClickListener(){

					@Override
					public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
							float pTouchAreaLocalY) {
						dialog.registerEntityModifier(new MoveYModifier(Constants.POSITION_ANIM_DURATION, (MainActivity.CAMERA_HEIGHT-dialog.getHeight())/2, -dialog.getHeight()));
						freeLevelResources();
						startLevel();
					}
			
		});
		addText(text, button,mResources.FONTS.normalSizeWhite);
		return button;
	}
	/**
	 * Clears the board first so a restart never keeps old balloons, then adds ten with a fresh
	 * exercise each.
	 */
	private void buildBoard(){
		mBoard.removeAllBaloons();
		for(int i =0; i < 10;i++){
			mBoard.addBaloon(gameData.getExercise());
		}
	}
	/**
	 * initLevel runs first so the level number shown below is the new one; removing the game timer
	 * stops it ticking during the Get Ready delay and avoids registering it twice.
	 */
	private void startLevel(){
		gameData.initLevel();
		unregisterUpdateHandler(mGameTimer);
		mTimeValue.setText("");
		mTitleText.setVisible(true);
		mTitleText.setText("Get Ready!");
		// The title is centered horizontally and vertically within a height of 700, then zooms
		// from 0 to 1.3 over 1.5 seconds.
		mTitleText.setPosition((MainActivity.CAMERA_WIDTH-mTitleText.getWidth())*0.5f, (700-mTitleText.getHeight())*0.5f);
		mTitleText.setScale(0);
		mTitleText.registerEntityModifier(new ScaleModifier(1.5f, 0, 1.3f));
		buildBoard();
		// The target is chosen only after the board is filled.
		mTargetExercise=mBoard.getTarget();
		mLevelValue.setText(gameData.getLevel()+"");
		
		registerUpdateHandler(createStartGameTimeHandler());
	}
	
	/**
	 * The score is added to the game data at once, but the displayed score changes only when the
	 * "+N" text finishes its one-second slide.
	 */
	private void updateScore(final int score){
		gameData.addLevelScore(score);
		mSegmentScore.setText("+"+score);
		mSegmentScore.registerEntityModifier(new MoveXModifier(1f, 380, mBtnBack.getWidth()*2+30+mScoreLabel.getWidth(), new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				mSegmentScore.setVisible(true);
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				mSegmentScore.setVisible(false);
				mScoreValue.setText(gameData.getLevelScore()+"");
				
			}
		}));
	}
	/**
	 * Stops the alarm, enables the Next Level button, hides and disables the board, then slides
	 * the dialog to the vertical center; its text is cleared at the start and filled at the end.
	 */
	private void showLevelCompletedDialog(final int level,final int score, final int timeLeft,final int totalScore){
		SOUND_MANAGER.playAlarm(false);
		registerTouchArea(mNextLevelBtn);
		mBoard.setVisible(false);
		unregisterTouchArea(mBoard);
		mLevelCompleteDialog.setVisible(true);
		mLevelCompleteDialog.registerEntityModifier(new MoveYModifier(Constants.POSITION_ANIM_DURATION, -mLevelCompleteDialog.getHeight(), (MainActivity.CAMERA_HEIGHT-mLevelCompleteDialog.getHeight())/2, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				mLevelCompleteDialog.resetText();
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				mLevelCompleteDialog.setData(level, score, timeLeft, totalScore);
			}
		}));
		// Slides the pause control back out to x 565.
		mPauseControl.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, 7+mBtnBack.getWidth(),565));
	}
	/**
	 * Same sequence as the level-complete dialog, with the game-over sound played when the slide
	 * ends.
	 */
	private void showGameOverDialog(final int level, final int totalScore, final boolean isLevelRecord, final boolean isTotalScoreRecord){
		SOUND_MANAGER.playAlarm(false);
		registerTouchArea(mNewGameButton);
		mBoard.setVisible(false);
		unregisterTouchArea(mBoard);
		mGameOverDialog.setVisible(true);
		mGameOverDialog.registerEntityModifier(new MoveYModifier(Constants.POSITION_ANIM_DURATION, -mGameOverDialog.getHeight(), (MainActivity.CAMERA_HEIGHT-mGameOverDialog.getHeight())/2, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				mGameOverDialog.resetText();
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				mGameOverDialog.setData(level, totalScore,isLevelRecord,isTotalScoreRecord);
				SOUND_MANAGER.play(SOUND_MANAGER.GAME_OVER);
			}
		}));
		mPauseControl.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, 7+mBtnBack.getWidth(),565));
	}
	/**
	 * One-shot four-second delay covering the Get Ready zoom; it removes itself, starts the game
	 * timer, reveals the target, makes the board touchable, sets PLAYING and slides the pause
	 * control in.
	 */
	private TimerHandler createStartGameTimeHandler() {
		return new TimerHandler(4.0f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				unregisterUpdateHandler(pTimerHandler);
				mScoreValue.setText(gameData.getLevelScore()+"");
				registerUpdateHandler(mGameTimer);
				mTargetText.setVisible(true);
				updateTarget();
				mTitleText.setVisible(false);
				registerTouchArea(mBoard);
				mGameState=GameState.PLAYING;
				mBoard.setVisible(true);
				mBoard.jumpAll();
				mPauseControl.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, 565, 7+mBtnBack.getWidth()));
			}
		});
	}
	/**
	 * Centers a text label on the given sprite and attaches it as a child.
	 */
	private void addText(String text,Sprite sprite,Font f){
		BaseGameActivity bga=mResources.getBaseGameActivity();
		Text buttonText=new Text(0, 0, f
				, text, bga.getVertexBufferObjectManager());
		buttonText.setPosition((sprite.getWidth()-buttonText.getWidth())/2,  
				(sprite.getHeight()-buttonText.getHeight())/2);
		sprite.attachChild(buttonText);
	}
	/**
	 * Builds a button centered horizontally on the given sprite at height y; its click calls
	 * Utils.showAppFloodMoreGames.
	 */
	private MyButtonSprite createNavigateToMainMenu(BaseGameActivity baseActivity, final Sprite root, String text, float y){
		MyButtonSprite buttonNavToMain=new MyButtonSprite((root.getWidth()-mResources.TEXTURES.btnEmptyNormal.getWidth())/2, 
				y, 
				mResources.TEXTURES.btnEmptyNormal, 
				mResources.TEXTURES.btnEmptyPressed, 
				mResources.TEXTURES.btnEmptyNormal,
				baseActivity.getVertexBufferObjectManager(),new ButtonSprite.OnClickListener() {
					
					@Override
					public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
							float pTouchAreaLocalY) {
						Utils.showAppFloodMoreGames(mResources.getBaseGameActivity());
					}
				});
		addText(text, buttonNavToMain,mResources.FONTS.normalSizeWhite);
		return buttonNavToMain;
	}
	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Pauses only during play, setting the toggle to paused and running the same listener path
		// as a tap, so the round stays paused until the player resumes it.
		if(GameState.PLAYING.equals(mGameState)){
			mPauseControl.play(false);
			mPauseClickListener.onClick(false);
		}
	}
	@Override
	public IAccelerationListener getAccelerationListener() {
		return mBoard;
	}
	/**
	 * Shows the target's result, or an empty text when none is left.
	 */
	private void updateTarget(){
		if(mTargetExercise!=null){
			mTargetText.setText(mTargetExercise.result+"");
			
		}
		else{
			mTargetText.setText("");
		}
		mTargetText.setScale(0);
		// Re-centered after setText because the text width depends on the new value, then zooms
		// from 0 to 1 over half a second.
		mTargetText.setPosition((mCircleSprite.getWidth()-mTargetText.getWidth())/2, (mCircleSprite.getHeight()-mTargetText.getHeight())/2);
		mTargetText.registerEntityModifier(new ScaleModifier(0.5f,0,1));
	}
	private void showTime(){
		// Red from 10 seconds down, yellow above.
		if(gameData.getLevelTime()<11)
			mTimeValue.setColor(Color.RED);
		else
			mTimeValue.setColor(Color.YELLOW);
		mTimeValue.setText(gameData.getLevelTime()+"");
	}
	/**
	 * The penalty is applied only when the one-second slide ends, followed by tick(value) and a
	 * refreshed time display.
	 */
	private void showFaultTime(final int value){
		mFaultTime.setText("-"+value);
		mFaultTime.registerEntityModifier(new MoveXModifier(1f, MainActivity.CAMERA_WIDTH-mLevelLabel.getWidth()-100, MainActivity.CAMERA_WIDTH-mScoreLabel.getWidth(), new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				mFaultTime.setVisible(true);
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				mFaultTime.setVisible(false);
				gameData.tick(value);
				showTime();
			}
		}));
	}
	/**
	 * Read only in onDisplay, when the game data is fetched.
	 */
	public boolean isRelaxMode() {
		return relaxMode;
	}
	public void setRelaxMode(boolean relaxMode) {
		this.relaxMode = relaxMode;
	}
	
}
