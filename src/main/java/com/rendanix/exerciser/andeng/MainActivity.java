/*
 * Runs the whole game as one AndEngine activity. It sets up a fixed 480x800 portrait camera and
 * shows a splash scene; after a three-second timer it loads the shared resources, creates every
 * scene and slides to the main menu. Scenes report user actions through one shared listener, which
 * routes them to handlers that pick the next scene. Every switch goes through changeNextScene or
 * changePrevScene, which animate the old scene off and only then update currentScene, and the back
 * key reads currentScene to decide where to go. Lifecycle callbacks pause and resume music, the
 * current scene and the accelerometer, and the content view lays a banner ad over the render
 * surface.
 */
package com.rendanix.exerciser.andeng;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.VideoAd;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;

public class MainActivity extends BaseGameActivity {
	
	/**
	 * Identifies the screen on show so onKeyDown can choose where back leads; it is assigned only
	 * when a scene switch animation finishes.
	 */
	private enum SceneType {
		SPLASH, MAIN, START_GAME,ADD_LIKE_MADE_GAME, NUMBER_GAME, BALOON_GAME;
	}
	
	
	/**
	 * Logical scene size, stretched to the screen by the fill resolution policy; scene slides move
	 * by exactly CAMERA_WIDTH so the outgoing scene fully leaves the view.
	 */
	public static final int CAMERA_WIDTH = 480;
	public static final int CAMERA_HEIGHT = 800;
	private Camera camera;
	private SceneType currentScene = SceneType.SPLASH;

	/**
	 * Declared before the scene fields because Java runs field initializers in textual order, and
	 * the scenes built below would otherwise receive null. Each event's payload, where used, is
	 * cast to a game id string.
	 */
	private GameEventListener mGameEventListener = new GameEventListener() {
		@Override
		public void handleEvent(Scene sender, EventType eventType,
				Object eventData) {
			if (eventType.equals(EventType.SELECT_MINI_GAME)) {
				handleGameSelected((String) eventData);
			} else if (EventType.BACK_PRESSED.equals(eventType)) {
				handleEventBackPressed(sender);
			} else if (EventType.PLAY.equals(eventType)) {
				handlePlay((String) eventData, false);
			} else if (EventType.RELAX.equals(eventType)) {
				// Relax mode first resets the stored data for that game id so the session starts
				// fresh, then opens the same scene as PLAY does, with the relax flag set.
				IGameData gameData = GameDataFactory.getGameData(
						(String) eventData, true);
				gameData.resetGame();
				handlePlay((String) eventData, true);
			} else if (EventType.NAVIGATE_TO_MAIN.equals(eventType)) {
				changePrevScene(mEngine.getScene(), mainScene,
						SceneType.MAIN);
			}
		}
	};
	
	/**
	 * All scenes share this one resources object, created along with the activity; its fonts are
	 * loaded in onCreateResources and its textures, pools and sounds only later in loadResources.
	 */
	private CommonResources mCommonResources = new CommonResources(this);
	private SplashScene splashScene = new SplashScene(mCommonResources);
	private MainScene mainScene = new MainScene(mCommonResources,mGameEventListener);
	
	private StartGameScene startGameScene = new StartGameScene(mCommonResources,mGameEventListener);
	private AddLikeMadScene addLikeMadScene =  new AddLikeMadScene(mCommonResources,mGameEventListener);
	private NumberScene numberScene = new NumberScene(mCommonResources,mGameEventListener);
	private BaloonScene baloonScene = new BaloonScene(mCommonResources,mGameEventListener);

	@Override
	public EngineOptions onCreateEngineOptions() {
		
		camera = new Camera(
				0,
				0,
				CAMERA_WIDTH,
				CAMERA_HEIGHT);

		// The first argument requests fullscreen, and portrait is locked so the 480x800 layout
		// math in the scenes holds.
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				this.camera);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		return engineOptions;
	}

	@Override
	public void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		// Texture assets resolve under gfx/. Only the splash textures and fonts load here so the
		// splash can appear quickly; everything else waits for the timer in onPopulateScene.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		splashScene.onInitResources();
		
		//init common resources
		mCommonResources.loadFonts();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
			splashScene.onCreate();
			splashScene.displaySplashLogo();
			pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
	}

	@Override
	public void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// Fires once after three seconds because the handler unregisters itself first. Textures,
		// pools and sounds load before the scenes are created, since scene onCreate methods read
		// those textures and MainScene starts background music. The splash is destroyed before the
		// slide to the main menu.
		mEngine.registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				loadResources();
				loadScenes();
				splashScene.onDestroy();
				changeNextScene(mEngine.getScene(), mainScene,
						SceneType.MAIN);
			}
		}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down action counts. On the main menu the process exits. On START_GAME the
		// switch breaks and falls through to the slide back to the main menu below. A game scene
		// gets onBackPressed first; when that returns false, the app slides back to the start
		// screen. Every path returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (currentScene) {
			case MAIN:
				System.exit(0);
				break;
			case START_GAME:
				break;
			case ADD_LIKE_MADE_GAME:
				if (!addLikeMadScene.onBackPressed()) {
					changePrevScene(mEngine.getScene(), startGameScene, SceneType.START_GAME);					
				}
				return false;
			case NUMBER_GAME:
				if (!numberScene.onBackPressed()) {
					changePrevScene(mEngine.getScene(), startGameScene, SceneType.START_GAME);					
				}
				return false;
			case BALOON_GAME:
				if (!baloonScene.onBackPressed()) {
					changePrevScene(mEngine.getScene(), startGameScene, SceneType.START_GAME);					
				}
				return false;
			default:
				return false;
			}
			changePrevScene(mEngine.getScene(), mainScene,
					SceneType.MAIN);
		}
		return false;
	}

	/**
	 * Runs from the splash timer, after the engine is up.
	 */
	public void loadResources() {
		mCommonResources.loadTextures();
		mCommonResources.initPools();
		mCommonResources.initSounds();
	}

	private void loadScenes() {
		mainScene.onCreate();
		startGameScene.onCreate();
		addLikeMadScene.onCreate();
		numberScene.onCreate();
		baloonScene.onCreate();
	}

	/**
	 * Handles back requests raised inside scenes, matching onKeyDown: the start screen leads to
	 * the main menu and any game scene leads to the start screen. Any other sender is ignored.
	 */
	private void handleEventBackPressed(Scene sender) {
		if (startGameScene.equals(sender)) {
			changePrevScene(mEngine.getScene(), mainScene, SceneType.MAIN);
		} else if (addLikeMadScene.equals(sender) || numberScene.equals(sender) ||
			baloonScene.equals(sender)) {
			changePrevScene(mEngine.getScene(), startGameScene, SceneType.START_GAME);
		}
	}
	
	/**
	 * The game id is set before the slide starts, so it is in place by the time the start screen's
	 * onDisplay runs.
	 */
	private void handleGameSelected(String gameId) {
		startGameScene.setGameId(gameId);
		changeNextScene(mEngine.getScene(), startGameScene, SceneType.START_GAME);
	}
	
	/**
	 * Maps a game id from Constants to its scene; an unknown id changes nothing. Relax mode is set
	 * before the switch, so the scene already has it when displayed.
	 */
	private void handlePlay(String gameId, boolean relaxMode) {
		if (Constants.GAME_ADD_LIKE_MAD.equals(gameId)) {
			addLikeMadScene.setRelaxMode(relaxMode);
			changeNextScene(mEngine.getScene(), addLikeMadScene, SceneType.ADD_LIKE_MADE_GAME);
		} else if (Constants.GAME_NUMBER_BREAKER.equals(gameId)) {
			numberScene.setRelaxMode(relaxMode);
			changeNextScene(mEngine.getScene(), numberScene, SceneType.NUMBER_GAME);
		} else if (Constants.GAME_BALOON_SOLVER.equals(gameId)) {
			baloonScene.setRelaxMode(relaxMode);
			changeNextScene(mEngine.getScene(), baloonScene, SceneType.BALOON_GAME);
		} 
	}
	
	/**
	 * Slides the outgoing scene right from x 0 to 480 and swaps the engine's scene only when the
	 * slide ends. The incoming scene is reset to 0,0 because an earlier slide may have left it
	 * offset, for example at x 480. Because currentScene changes only here, a back press during
	 * the slide still acts on the old scene. The incoming scene gets onDisplay before the outgoing
	 * one gets onHide.
	 */
	private void changeNextScene(final Scene outgoingScene, final Scene incomingScene, final SceneType sceneType) {
		outgoingScene.registerEntityModifier(
				new MoveXModifier(Constants.POSITION_ANIM_DURATION, 0, CAMERA_WIDTH,
						new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								incomingScene.setPosition(0, 0);
								mEngine.setScene(incomingScene);
								currentScene = sceneType;
								if (incomingScene instanceof BaseScene) {
									BaseScene baseScene = (BaseScene) incomingScene;
									baseScene.onDisplay();
								}
								if (outgoingScene instanceof BaseScene) {
									BaseScene baseScene = (BaseScene) outgoingScene;
									baseScene.onHide();
								}
							}
						}));
	}

	/**
	 * Works like changeNextScene, but the outgoing scene slides left to x -480, so backward moves
	 * run opposite to forward ones.
	 */
	private void changePrevScene(final Scene outgoingScene, final Scene incomingScene, final SceneType sceneType) {
		outgoingScene.registerEntityModifier(
				new MoveXModifier(Constants.POSITION_ANIM_DURATION, 0, -CAMERA_WIDTH,
						new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								incomingScene.setPosition(0, 0);
								mEngine.setScene(incomingScene);
								currentScene = sceneType;
								if (incomingScene instanceof BaseScene) {
									BaseScene baseScene = (BaseScene) incomingScene;
									baseScene.onDisplay();
								}
								if (outgoingScene instanceof BaseScene) {
									BaseScene baseScene = (BaseScene) outgoingScene;
									baseScene.onHide();
								}
							}
						}));
	}

	/**
	 * Replaces the base layout with a FrameLayout holding the render surface and a banner ad
	 * aligned bottom-center. The surface is added first, so the ad draws on top of the game;
	 * scenes keep Constants.AD_SPACE free at the bottom for it. The ad request marks the emulator
	 * as a test device.
	 */
	@Override
	protected void onSetContentView() {

		final FrameLayout frameLayout = new FrameLayout(this);
		final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		
		AdView adView =  Utils.createAdView(this);
		adView.refreshDrawableState();
		adView.setVisibility(View.VISIBLE);
		final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER);
		
		AdRequest request = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.build();
		
		adView.loadAd(request);
		// The base class renders through mRenderSurfaceView, so the new view is stored in that
		// field and bound to mEngine.
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine, this);
		
		
		final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(
				BaseGameActivity.createSurfaceViewLayoutParams());
		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		frameLayout.addView(adView, adViewLayoutParams);
		
		this.setContentView(frameLayout, frameLayoutLayoutParams);
		SettingsService.init(getApplicationContext());
	}
	
	public Camera getCamera() {
		return this.camera;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected synchronized void onResume() {
		super.onResume();
		
		if (CommonResources.SOUND_MANAGER != null) {
			CommonResources.SOUND_MANAGER.playBKG(true);
		}
		
		final Scene currentScene = mEngine.getScene();
		if (currentScene != null && currentScene instanceof BaseScene) {
			BaseScene baseScene = (BaseScene) currentScene;
			baseScene.onResume();
			IAccelerationListener accelerationListener = baseScene.getAccelerationListener();
			if (accelerationListener != null) {
				this.enableAccelerationSensor(accelerationListener);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (CommonResources.SOUND_MANAGER != null) {
			CommonResources.SOUND_MANAGER.playBKG(false);
		}
		
		this.disableAccelerationSensor();
		
		final Scene currentScene = mEngine.getScene();
		if (currentScene != null && currentScene instanceof BaseScene) {
			((BaseScene)currentScene).onPause();
			this.disableAccelerationSensor();
		}
	}

	/**
	 * Lets scenes switch the accelerometer on and off while they are shown.
	 */
	public void registerAccelerationListener(IAccelerationListener l) {
		this.enableAccelerationSensor(l);
	}
	
	public void unregisterAccelerationListener() {
		this.disableAccelerationSensor();
	}
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", this);
		VideoAd.fetch();
	}
}
