/*
 * Builds the main menu: a logo, three mini-game buttons and sound and music toggles. onCreate
 * creates each sprite once, places it off screen and registers its touch area. onDisplay, which
 * MainActivity calls after each slide-in, resets the sprites off screen and animates them into
 * place, so onCreate must run first. Each game button sends SELECT_MINI_GAME with its game id to
 * the shared listener, which opens that game's start screen.
 */
package com.rendanix.exerciser.andeng;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.activity.BaseGameActivity;

public class MainScene extends BaseScene {

	private CommonResources mCommonResources;
	private GameEventListener mGameEventListener;
	
	public MainScene(CommonResources resources, GameEventListener gameEventListener) {
		this.mCommonResources = resources;
		this.mGameEventListener = gameEventListener;
	}
	
	private Sprite btnAddLikeMade;
	private Sprite btnNumberBreaker;
	private Sprite btnBaloonSolver;
	private Sprite appLogoSprite;
	private SoundToggleSprite btnSound;
	private MusicToggleSprite btnMusic;
	/**
	 * Left x of the three-button row, chosen so the row is centered on the 480 wide camera.
	 */
	private float xOffset;
	/**
	 * Top y that centers a button of the add-like-made height vertically on the 800 high camera.
	 */
	private float centerY;
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public void onCreate() {
		// Binding keeps a touch that starts on a button delivered to that button while the finger
		// moves.
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);
		
		// For example, a 100 high texture gives (800 - 100) / 2 = 350.
		centerY = (MainActivity.CAMERA_HEIGHT - mCommonResources.TEXTURES.btnAddLikeMadeNormal.getHeight())/ 2f;
		final Engine engine = mCommonResources.getBaseGameActivity().getEngine();
		appLogoSprite =  new MySprite(0, 0, mCommonResources.TEXTURES.AppLogo,
				engine.getVertexBufferObjectManager()) {
			// Dithering is turned on just before the logo draws, and for the logo only.
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		
		// Starts just above the top edge, hidden until onDisplay drops it in.
		appLogoSprite.setPosition((MainActivity.CAMERA_WIDTH - appLogoSprite.getWidth())*0.5f, -appLogoSprite.getHeight());
		attachChild(appLogoSprite);
		
		final BaseGameActivity bga = mCommonResources.getBaseGameActivity();
		
		// 240 is half the camera width, and half the summed button widths is subtracted to center
		// the row. With three 100 wide buttons, xOffset = 240 - 150 = 90, so the buttons sit at
		// 90, 190 and 290 and span 90 to 390.
		xOffset = 240 - (mCommonResources.TEXTURES.btnAddLikeMadeNormal.getWidth() + mCommonResources.TEXTURES.btnBaloonSolverNormal.getWidth() + mCommonResources.TEXTURES.btnNumberBreakerNormal.getWidth() ) * 0.5f;
		
		// Starts off the left edge at -150; onDisplay slides it to xOffset.
		btnAddLikeMade = new MyButtonSprite(-150, centerY, mCommonResources.TEXTURES.btnAddLikeMadeNormal,
				mCommonResources.TEXTURES.btnAddLikeMadePressed, mCommonResources.TEXTURES.btnAddLikeMadeNormal,
				bga.getVertexBufferObjectManager(), new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				mGameEventListener.handleEvent(MainScene.this, EventType.SELECT_MINI_GAME, Constants.GAME_ADD_LIKE_MAD);
			}
		});
		
		registerTouchArea(btnAddLikeMade);
		attachChild(btnAddLikeMade);
		
		// Takes the middle slot, starting below the bottom edge; onDisplay raises it to centerY.
		btnBaloonSolver = new MyButtonSprite(xOffset + mCommonResources.TEXTURES.btnAddLikeMadeNormal.getWidth(), MainActivity.CAMERA_HEIGHT, mCommonResources.TEXTURES.btnBaloonSolverNormal,
				mCommonResources.TEXTURES.btnBaloonSolverPressed, mCommonResources.TEXTURES.btnBaloonSolverNormal,
				bga.getVertexBufferObjectManager(), new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				mGameEventListener.handleEvent(MainScene.this, EventType.SELECT_MINI_GAME, Constants.GAME_BALOON_SOLVER);
			}
		});
		registerTouchArea(btnBaloonSolver);
		attachChild(btnBaloonSolver);
		
		// Starts past the right edge; onDisplay slides it left into the third slot.
		btnNumberBreaker = new MyButtonSprite(MainActivity.CAMERA_WIDTH + mCommonResources.TEXTURES.btnBaloonSolverNormal.getWidth(), centerY, mCommonResources.TEXTURES.btnNumberBreakerNormal,
				mCommonResources.TEXTURES.btnNumberBreakerPressed, mCommonResources.TEXTURES.btnNumberBreakerPressed,
				bga.getVertexBufferObjectManager(), new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				mGameEventListener.handleEvent(MainScene.this, EventType.SELECT_MINI_GAME, Constants.GAME_NUMBER_BREAKER);
			}
		});
		registerTouchArea(btnNumberBreaker);
		attachChild(btnNumberBreaker);
		
		btnSound = new SoundToggleSprite(0, 0, mCommonResources);
		final float soundX = MainActivity.CAMERA_WIDTH + btnSound.getWidth();
		// AD_SPACE stays free at the bottom for the banner ad. The music toggle sits above the
		// sound toggle with a 1 pixel gap.
		final float soundY = MainActivity.CAMERA_HEIGHT - btnSound.getHeight() - Constants.AD_SPACE;
		btnSound.setPosition(soundX, soundY);
		registerTouchArea(btnSound);
		attachChild(btnSound);
		
		btnMusic = new MusicToggleSprite(0, 0, mCommonResources);
		final float musicX = MainActivity.CAMERA_WIDTH + btnMusic.getWidth();
		final float musicY = MainActivity.CAMERA_HEIGHT - btnSound.getHeight() - btnMusic.getHeight() - 1 - Constants.AD_SPACE;
		btnMusic.setPosition(musicX, musicY);
		registerTouchArea(btnMusic);
		attachChild(btnMusic);
		
		// Music starts when the menu is created, which depends on sounds being loaded before the
		// scenes are created.
		CommonResources.SOUND_MANAGER.playBKG(true);
		this.setBackground(mCommonResources.COLOR_BACKGROUND);
		
	}
	
	@Override
	public void onDisplay() {
		btnSound.init();
		btnMusic.init();
		appLogoSprite.setPosition((MainActivity.CAMERA_WIDTH - appLogoSprite.getWidth())*0.5f, -appLogoSprite.getHeight());
		// Each display replays the intro with one shared duration. The logo drops from above to y
		// 80 and the toggles slide from the right edge to x 2. The third button slides in from the
		// right, the middle one rises from below and the first one enters from the left.
		appLogoSprite.registerEntityModifier(new MoveYModifier(Constants.POSITION_ANIM_DURATION, -appLogoSprite.getHeight(), 80));
		
		btnSound.setX(btnSound.getWidth() + MainActivity.CAMERA_WIDTH);
		btnSound.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, MainActivity.CAMERA_WIDTH, 2));
		
		btnMusic.setX(btnSound.getWidth() + MainActivity.CAMERA_WIDTH);
		btnMusic.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, MainActivity.CAMERA_WIDTH, 2));
		
		btnNumberBreaker.setPosition(mCommonResources.TEXTURES.btnBaloonSolverNormal.getWidth() + MainActivity.CAMERA_WIDTH, centerY);
		// The target is xOffset plus the two preceding button widths, for example 90 + 100 + 100 =
		// 290.
		btnNumberBreaker.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, mCommonResources.TEXTURES.btnBaloonSolverNormal.getWidth() + MainActivity.CAMERA_WIDTH, xOffset + mCommonResources.TEXTURES.btnAddLikeMadeNormal.getWidth() + mCommonResources.TEXTURES.btnBaloonSolverNormal.getWidth()));
		
		btnBaloonSolver.setPosition(xOffset + mCommonResources.TEXTURES.btnAddLikeMadeNormal.getWidth(), MainActivity.CAMERA_HEIGHT);
		btnBaloonSolver.registerEntityModifier(new MoveYModifier(Constants.POSITION_ANIM_DURATION, MainActivity.CAMERA_HEIGHT, centerY));
		
		btnAddLikeMade.setPosition(-150, centerY);
		btnAddLikeMade.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, -150, xOffset));
		
		
	}
	
	/**
	 * Nothing needs undoing, since onDisplay resets every position before animating.
	 */
	@Override
	public void onHide() {
	}
	
}
