/*
 * Runs the start menu that is shared by three mini-games and decorates it to match whichever game
 * id is set. onCreate builds every entity once: pooled balloon and box sprites driven by
 * MoveWorker objects, the logo, the menu buttons, three particle systems, the sound and music
 * toggles, and the help and stats dialogs. setGameId picks the logo tile. onDisplay slides the
 * controls in and starts only the background animation that belongs to the current game, and
 * onHide stops it again. The active flag is shared with the move listeners, so workers keep
 * restarting only while the scene is shown. Opening a dialog swaps the menu buttons' touch areas
 * for the dialog's, and closing it swaps them back.
 */
package com.rendanix.exerciser.andeng;

import com.jalvonia.mathmadness.R;

import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCircularInOut;
import org.andengine.util.modifier.ease.EaseLinear;

public class StartGameScene extends BaseScene{

	/**
	 * Tag set on each caption that addText attaches, so a caption can be found among its button's
	 * children.
	 */
	private static final int TEXT_TAG = 101;
	
	private ButtonSprite btnPlay;
	private ButtonSprite btnHowToPlay;
	private SoundToggleSprite btnSound;
	private MusicToggleSprite btnMusic;
	private TiledSprite logoTiledSprite;
	private Sprite btnBack;
	/**
	 * Gap in pixels used both between stacked buttons and from the right screen edge, and as the
	 * first sprite's x offset.
	 */
	private float padding = 5;
	
	private CommonResources mCommonResources;
	private GameEventListener mGameEventListener;
	private ButtonSprite btnRelaxMode;
	private ITextureRegion []  nbreakerAnimation;
	private SpriteParticleSystem[] particleSystem;
	private String mGameId;
	/**
	 * One worker per balloon sprite; each is started on the update thread, and its listener
	 * restarts it each time a move finishes.
	 */
	private MoveWorker[] baloonWorkers;
	private Random rnd;
	private MoveWorker[] boxWorkers;
	private HelpDialog mHelpDialog;
	/**
	 * True between onDisplay and onHide; the move listeners check it so that workers stop
	 * restarting once the scene is hidden.
	 */
	private boolean active;

	private ButtonSprite btnStats;

	private StatsDialog mStatsDialog;
	
	/**
	 * Only allocates the worker, particle and texture arrays; no sprites exist until onCreate
	 * runs, so setGameId and onDisplay must come after it.
	 */
	public StartGameScene(CommonResources commonResources, GameEventListener gameEventListener) {
		mCommonResources = commonResources;
		mGameEventListener = gameEventListener;
		
		baloonWorkers = new MoveWorker[Constants.BALOON_WORKERS_SIZE];
		boxWorkers = new MoveWorker[Constants.BOX_WORKERS_SIZE];
		rnd = new Random();
		
		particleSystem = new SpriteParticleSystem[Constants.NBREAKER_PARTICLE_SYSTEM_SIZE];
		nbreakerAnimation = new ITextureRegion[Constants.NBREAKER_PARTICLE_SYSTEM_SIZE];
	}
	
	@Override
	public void onCreate() {
		final BaseGameActivity bga = mCommonResources.getBaseGameActivity();
		
		// When a balloon finishes its fall, it gets a fresh exercise and a new duration and is
		// queued again, but only while this scene is active and the balloon game is selected.
		// Otherwise the worker is left idle until onDisplay starts it again.
		final MoveWorker.MoveListener moveListener = new MoveWorker.MoveListener() {
			
			@Override
			public void onMoveCompleted(MoveWorker worker) {
				if (active && Constants.GAME_BALOON_SOLVER.equals(mGameId)) {
					// nextInt(10) + 2 gives a whole duration from 2 to 11, so balloons fall at
					// different speeds.
					worker.setDuration(rnd.nextInt(10) + 2);
					CellSprite sprite = worker.getSprite();
					Exercise generatedExercise = Exercise.generateTargil(rnd.nextInt(3), 0);
					sprite.setValue(generatedExercise);
					
					mCommonResources.getBaseGameActivity().runOnUpdateThread(worker);
				}
			}
		};
		
		
		MoveWorker.MoveListener boxMoveListener = new MoveWorker.MoveListener() {
			
			@Override
			public void onMoveCompleted(MoveWorker worker) {
				// Same restart loop for boxes, gated on the add-like-mad game; each restart shows
				// a new digit from 0 to 9.
				if (active && Constants.GAME_ADD_LIKE_MAD.equals(mGameId)) {
					worker.setDuration(rnd.nextInt(10) + 2);
					CellSprite sprite = worker.getSprite();
					sprite.setValue(Integer.valueOf(rnd.nextInt(10)));
					
					mCommonResources.getBaseGameActivity().runOnUpdateThread(worker);
				}
			}
		};
		
		
		int i;
		for (i = 0; i < Constants.BALOON_WORKERS_SIZE; i ++) {
			// Each balloon comes from the shared pool, gets a starting exercise and a column, and
			// falls from just above the screen (y = -size) to the bottom edge at a fixed x.
			CellSprite sprite = mCommonResources.POOL_MANAGER.getPool(PoolManager.BALOON).obtainPoolItem();
			Exercise generatedExercise = Exercise.generateTargil(rnd.nextInt(3), 0);
			sprite.setValue(generatedExercise);
			
			// Columns step by one sprite width starting at the padding: i = 0 gives x = 5 and i =
			// 1 gives 5 + size. The modulo wraps later columns back across the screen when the row
			// would pass the camera width.
			float positionX = (padding + i * Constants.BALOON_SIZE)%MainActivity.CAMERA_WIDTH;
			baloonWorkers[i] = new MoveWorker(sprite, positionX, positionX, -Constants.BALOON_SIZE, MainActivity.CAMERA_HEIGHT, EaseLinear.getInstance(), rnd.nextInt(10) + 2, moveListener);
			attachChild(sprite);
		}
		
		for (i = 0; i < Constants.BOX_WORKERS_SIZE; i ++) {
			// Box keys are used round-robin, so with k keys box i draws from pool i % k and the
			// pool types repeat every k boxes.
			CellSprite sprite = mCommonResources.POOL_MANAGER.getPool(PoolManager.BOX_KEYS[i % PoolManager.BOX_KEYS.length]).obtainPoolItem();
			sprite.setValue(Integer.valueOf(rnd.nextInt(10)));
			
			float positionX = (padding + i * Constants.BOX_SIZE)%MainActivity.CAMERA_WIDTH;
			// Boxes use the same column layout as balloons but a circular ease-in-out, so they
			// speed up and slow down instead of falling at a constant rate.
			boxWorkers[i] = new MoveWorker(sprite, positionX, positionX, -Constants.BOX_SIZE, MainActivity.CAMERA_HEIGHT, EaseCircularInOut.getInstance(), rnd.nextInt(10) + 2, boxMoveListener);
			
			attachChild(sprite);
		}
		
		
		logoTiledSprite = new TiledSprite(80, 120, 320, 244, mCommonResources.TEXTURES.logosTextureRegion, bga.getVertexBufferObjectManager());
		attachChild(logoTiledSprite);
		
		
		// Starts at the right screen edge, off view; onDisplay slides it in.
		btnBack = new ButtonSprite(MainActivity.CAMERA_WIDTH, 10, mCommonResources.TEXTURES.btnBackNormal, mCommonResources.TEXTURES.btnBackPressed, mCommonResources.TEXTURES.btnBackNormal, bga.getVertexBufferObjectManager(), new ButtonSprite.OnClickListener() {
			
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				mGameEventListener.handleEvent(StartGameScene.this, EventType.BACK_PRESSED, null);
			}
		});
		registerTouchArea(btnBack);
		attachChild(btnBack);
		
		// The first button's top is placed four button heights above y = 700, so the four stacked
		// buttons end near that line. For example, with a button height of 80 the first top is 380
		// and the next is 380 + 80 + 5 = 465.
		float buttonYstartPosition = 700 - mCommonResources.TEXTURES.btnEmptyNormal.getHeight() * 4;
		btnPlay = new MyButtonSprite(MainActivity.CAMERA_WIDTH - mCommonResources.TEXTURES.btnEmptyNormal.getWidth() - padding
, buttonYstartPosition
				, mCommonResources.TEXTURES.btnEmptyNormal
				, mCommonResources.TEXTURES.btnEmptyPressed, 
				mCommonResources.TEXTURES.btnEmptyNormal, bga.getVertexBufferObjectManager(), new ButtonSprite.OnClickListener() {
			
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Passes the current game id, so the listener knows which game to start.
				mGameEventListener.handleEvent(StartGameScene.this, EventType.PLAY, mGameId);
			}
		});
		registerTouchArea(btnPlay);
		addText("Play", btnPlay, mCommonResources.FONTS.normalSizeWhite);
		attachChild(btnPlay);

		btnStats = new MyButtonSprite(MainActivity.CAMERA_WIDTH - btnPlay.getWidth() - padding
				, btnPlay.getY() + btnPlay.getHeight() + padding
				, mCommonResources.TEXTURES.btnEmptyNormal
				, mCommonResources.TEXTURES.btnEmptyPressed, 
				mCommonResources.TEXTURES.btnEmptyNormal, bga.getVertexBufferObjectManager(), new ButtonSprite.OnClickListener() {
			
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The false argument is forwarded unchanged to the factory. A game with no stored
				// data gets zeros and no leaderboard id, so the dialog still opens.
				IGameData gameData = GameDataFactory.getGameData(mGameId, false);
				if (gameData != null) {
					mStatsDialog.setData(gameData.getHighestLevel(), gameData.getBestLevelScore(), gameData.getBestTotalScore(), gameData.getLeaderBoardId());
				} else { // game with no data. 
					mStatsDialog.setData(0, 0, 0, null);
				}
				onDisplayDialog(mStatsDialog);
			}
		});
		registerTouchArea(btnStats);
		addText("High Scores", btnStats, mCommonResources.FONTS.normalSizeWhite);
		attachChild(btnStats);

		btnHowToPlay = new MyButtonSprite(MainActivity.CAMERA_WIDTH - btnPlay.getWidth() - padding
				, btnStats.getY() + btnStats.getHeight() + padding
				, mCommonResources.TEXTURES.btnEmptyNormal
				, mCommonResources.TEXTURES.btnEmptyPressed, 
				mCommonResources.TEXTURES.btnEmptyNormal, bga.getVertexBufferObjectManager(), new ButtonSprite.OnClickListener() {
			
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				onDisplayDialog(mHelpDialog);
			}
		});
		registerTouchArea(btnHowToPlay);
		addText("How To Play", btnHowToPlay, mCommonResources.FONTS.normalSizeWhite);
		attachChild(btnHowToPlay);
		
		btnRelaxMode = new MyButtonSprite(MainActivity.CAMERA_WIDTH - mCommonResources.TEXTURES.btnEmptyNormal.getWidth() - padding
						, btnHowToPlay.getY() + btnHowToPlay.getHeight() + padding
						, mCommonResources.TEXTURES.btnEmptyNormal
						, mCommonResources.TEXTURES.btnEmptyPressed, 
						mCommonResources.TEXTURES.btnEmptyNormal, bga.getVertexBufferObjectManager(), new ButtonSprite.OnClickListener() {
			
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				mGameEventListener.handleEvent(StartGameScene.this, EventType.RELAX, mGameId);
			}
		});
		registerTouchArea(btnRelaxMode);
		addText("Relax Mode", btnRelaxMode, mCommonResources.FONTS.normalSizeWhite);
		attachChild(btnRelaxMode);
		
		// Only slots 0 to 2 are filled, and the particle loop below reads one region per index, so
		// these slots must cover every index it visits.
		nbreakerAnimation[0] = mCommonResources.TEXTURES.mainAnimation1;
		nbreakerAnimation[1] = mCommonResources.TEXTURES.mainAnimation2;
		nbreakerAnimation[2] = mCommonResources.TEXTURES.mainAnimation3;
		
		for (i = 0; i < Constants.NBREAKER_PARTICLE_SYSTEM_SIZE; i++) {
			// All systems emit from point (240, 0) at the top of the screen. Later systems spawn
			// more: system 0 emits 6 to 10 particles per second and system 2 emits 10 to 14, each
			// capped at 50 live particles.
			particleSystem[i] = new SpriteParticleSystem(new PointParticleEmitter(240, 0), 6 + i* 2, 10 + i*2, 50, nbreakerAnimation[i], bga.getVertexBufferObjectManager());
			// The upper vertical speed 30 - 30i gives each layer a different spread: system 0 gets
			// 0 to 30, system 1 exactly 0, and system 2 0 to -30, so only gravity-like
			// acceleration pulls the later ones down.
			particleSystem[i].addParticleInitializer(new VelocityParticleInitializer<Sprite>(15, 22, 0, 30 - i*30));
			particleSystem[i].addParticleInitializer(new AccelerationParticleInitializer<Sprite>(5 + i*5, 15 + i*5));
			particleSystem[i].addParticleInitializer(new RotationParticleInitializer<Sprite>(0, 360));
			particleSystem[i].addParticleInitializer(new ExpireParticleInitializer<Sprite>(11.5f));
			
			// Culling skips drawing particles that have left the camera, and they can live up to
			// 11.5 seconds.
			particleSystem[i].setCullingEnabled(true);
			
			// Hidden by default; onDisplay shows them only for the number-breaker game.
			particleSystem[i].setVisible(false);
			attachChild(particleSystem[i]);
		}
		
		
		btnSound = new SoundToggleSprite(0, 0, mCommonResources);
		// Parked beyond the right edge (x = width + one icon) and sitting AD_SPACE above the
		// bottom; onDisplay slides it in.
		btnSound.setPosition(MainActivity.CAMERA_WIDTH + btnSound.getWidth(), MainActivity.CAMERA_HEIGHT - btnSound.getHeight() - Constants.AD_SPACE);
		registerTouchArea(btnSound);
		attachChild(btnSound);
		
		btnMusic = new MusicToggleSprite(0, 0, mCommonResources);
		// Stacked directly above the sound toggle with a 1 pixel gap.
		btnMusic.setPosition(MainActivity.CAMERA_WIDTH + btnMusic.getWidth(), MainActivity.CAMERA_HEIGHT - btnSound.getHeight() - btnMusic.getHeight() - 1 - Constants.AD_SPACE);
		registerTouchArea(btnMusic);
		attachChild(btnMusic);
		
		mHelpDialog = new HelpDialog((MainActivity.CAMERA_WIDTH - mCommonResources.TEXTURES.dialogWithCloseTexture.getWidth())/2
				, (MainActivity.CAMERA_HEIGHT - mCommonResources.TEXTURES.dialogWithCloseTexture.getHeight())/2
				, mCommonResources) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The close hit box is the dialog's top-right region (local x > 400, y < 90),
				// checked on release only. Returning true for every touch keeps taps on the dialog
				// from reaching what lies beneath.
				if (pSceneTouchEvent.isActionUp() && pTouchAreaLocalX > 400 && pTouchAreaLocalY < 90) { // close button
					// Slides up from y = 145 to fully above the screen. Only when the slide
					// finishes is the dialog hidden, the menu buttons restored and its own touch
					// area removed, so the dialog keeps absorbing taps while it moves.
					mHelpDialog.registerEntityModifier(new MoveYModifier(Constants.POSITION_ANIM_DURATION, 145, -mHelpDialog.getHeight(), new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							mHelpDialog.setVisible(false);
							onHideDialog();
							unregisterTouchArea(mHelpDialog);
						}
					}));
				}
				return true;
			}
		};
		attachChild(mHelpDialog);
		mHelpDialog.setVisible(false);
		
		
		mStatsDialog = new StatsDialog((MainActivity.CAMERA_WIDTH - mCommonResources.TEXTURES.dialogWithCloseTexture.getWidth())/2
				, (MainActivity.CAMERA_HEIGHT - mCommonResources.TEXTURES.dialogWithCloseTexture.getHeight())/2
				, mCommonResources, this) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp() && pTouchAreaLocalX > 400 && pTouchAreaLocalY < 90) { // close button
					// Same close behaviour as the help dialog, sliding this dialog out and
					// restoring the menu when the slide ends.
					mStatsDialog.registerEntityModifier(new MoveYModifier(Constants.POSITION_ANIM_DURATION, 145, -mHelpDialog.getHeight(), new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							mStatsDialog.setVisible(false);
							onHideDialog();
							unregisterTouchArea(mStatsDialog);
						}
					}));
				}
				return true;
			}
		};
		attachChild(mStatsDialog);
		mStatsDialog.setVisible(false);
		// Starts parked above the screen, like the help dialog when it is closed.
		mStatsDialog.setY(- mHelpDialog.getHeight());
		
		
		setBackground(mCommonResources.COLOR_BACKGROUND);
		
	}

	public String getGameId() {
		return mGameId;
	}

	/**
	 * Switches the logo tile to match the game: 0, 1 or 2. Any other id keeps whatever tile was
	 * shown before. Calling this before onCreate would fail, because the logo does not exist yet.
	 */
	public void setGameId(String gameId) {
		this.mGameId = gameId;
		if (Constants.GAME_ADD_LIKE_MAD.equals(gameId)) {
			logoTiledSprite.setCurrentTileIndex(0);
		} else if (Constants.GAME_BALOON_SOLVER.equals(gameId)) {
			logoTiledSprite.setCurrentTileIndex(1);
		} else if (Constants.GAME_NUMBER_BREAKER.equals(gameId)) {
			logoTiledSprite.setCurrentTileIndex(2);
		}
	}

	@Override
	public void onDisplay() {
		// Set before the workers are queued so their listeners keep restarting them.
		active = true;
		// Refreshes the toggles' state each time the menu appears.
		btnSound.init();
		btnMusic.init();
		
		// Each entrance animation first jumps its entity to a hidden spot, then tweens it over
		// POSITION_ANIM_DURATION; the back button moves from the right edge to x = 2.
		btnBack.setX(MainActivity.CAMERA_WIDTH);
		btnBack.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, MainActivity.CAMERA_WIDTH, 2));
		
		logoTiledSprite.setY(-logoTiledSprite.getHeight());
		logoTiledSprite.registerEntityModifier(new MoveYModifier(Constants.POSITION_ANIM_DURATION, -logoTiledSprite.getHeight(), 120));
		// The four menu buttons share one column, ending one padding in from the right edge.
		float hideButtonPosition = - btnPlay.getWidth();
		float distButtonPosition = MainActivity.CAMERA_WIDTH - btnPlay.getWidth() - padding;
		btnPlay.setX(hideButtonPosition);
		btnPlay.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, 0, distButtonPosition));
		btnStats.setX(hideButtonPosition);
		btnStats.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, 0, distButtonPosition));
		btnHowToPlay.setX(hideButtonPosition);
		btnHowToPlay.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, 0, distButtonPosition));
		btnRelaxMode.setX(hideButtonPosition);
		btnRelaxMode.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, 0, distButtonPosition));
		btnSound.setX(btnSound.getWidth() + MainActivity.CAMERA_WIDTH);
		btnSound.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, MainActivity.CAMERA_WIDTH, 2));
		btnMusic.setX(btnSound.getWidth() + MainActivity.CAMERA_WIDTH);
		btnMusic.registerEntityModifier(new MoveXModifier(Constants.POSITION_ANIM_DURATION, MainActivity.CAMERA_WIDTH, 2));
		
		
		// Only the selected game's background runs: balloon workers, particle systems or box
		// workers. The help text is loaded from the matching string resource. For an unknown id
		// there is no animation and the help text is left unchanged.
		if (Constants.GAME_BALOON_SOLVER.equals(mGameId)) {
			for (int i = 0; i < Constants.BALOON_WORKERS_SIZE; i++) {
				mCommonResources.getBaseGameActivity().runOnUpdateThread(baloonWorkers[i]);
			}
			mHelpDialog.setText(mCommonResources.getBaseGameActivity().getString(R.string.balloons_rules));
		} else if (Constants.GAME_NUMBER_BREAKER.equals(mGameId)) {
			for (int i = 0; i < Constants.NBREAKER_PARTICLE_SYSTEM_SIZE; i++) {
				particleSystem[i].setVisible(true);
			}
			mHelpDialog.setText(mCommonResources.getBaseGameActivity().getString(R.string.numberbreaker_rules));
		} else if (Constants.GAME_ADD_LIKE_MAD.equals(mGameId)) {
			for (int i = 0; i < Constants.BOX_WORKERS_SIZE; i++) {
				mCommonResources.getBaseGameActivity().runOnUpdateThread(boxWorkers[i]);
			}
			mHelpDialog.setText(mCommonResources.getBaseGameActivity().getString(R.string.add_like_mad_rules));
		}
		
	}

	/**
	 * Centres the caption inside the button: x = (buttonWidth - textWidth) / 2, and the same for
	 * y. For example, a 100-wide caption on a 300-wide button sits at x = 100. The caption is a
	 * child, so it moves with its button during the slide animations.
	 */
	private void addText(String text, Sprite sprite, Font font) {
		BaseGameActivity bga = mCommonResources.getBaseGameActivity();
		
		Text buttonText = new Text(0, 0, font, text, bga.getVertexBufferObjectManager());
		buttonText.setPosition((sprite.getWidth() - buttonText.getWidth())/2, (sprite.getHeight() - buttonText.getHeight())/2);
		buttonText.setTag(TEXT_TAG);
		sprite.attachChild(buttonText);
		
	}

	@Override
	public void onHide() {
		// Clearing active first stops the move listeners from queuing workers again after their
		// modifiers are cleared below.
		active = false;
		unregisterTouchArea(mHelpDialog);
		unregisterTouchArea(mStatsDialog);
		// If a dialog was still open, its close animation never ran, so the menu buttons are
		// registered again here.
		if (mHelpDialog.isVisible() || mStatsDialog.isVisible()) {
			onHideDialog();
		}
		mHelpDialog.setVisible(false);
		mStatsDialog.setVisible(false);
		// Both dialogs are reset above the screen, out of view for the next display.
		mHelpDialog.setY(- mHelpDialog.getHeight());
		mStatsDialog.setY(- mHelpDialog.getHeight());
		
		for (int i = 0; i < Constants.BALOON_WORKERS_SIZE; i++) {
			baloonWorkers[i].clearModifier();
		}
		for (int i = 0; i < Constants.BOX_WORKERS_SIZE; i++) {
			boxWorkers[i].clearModifier();
		}
		for (int i = 0; i < Constants.NBREAKER_PARTICLE_SYSTEM_SIZE; i++) {
			particleSystem[i].setVisible(false);
		}
	}
	
	/**
	 * Only the help and stats dialogs receive a touch area; any other sprite would slide in
	 * without one. The menu buttons are taken out of touch handling so taps behind the dialog are
	 * ignored until onHideDialog restores them.
	 */
	private void onDisplayDialog(MySprite dialog) {
		if (dialog.equals(mHelpDialog)) {
			registerTouchArea(mHelpDialog);
		} else if (dialog.equals(mStatsDialog)) {
			registerTouchArea(mStatsDialog);
		}
		unregisterTouchArea(btnHowToPlay);
		unregisterTouchArea(btnPlay);
		unregisterTouchArea(btnStats);
		unregisterTouchArea(btnMusic);
		unregisterTouchArea(btnSound);
		unregisterTouchArea(btnRelaxMode);
		dialog.setY(-dialog.getHeight());
		dialog.setVisible(true);
		// Slides from just above the screen to vertical centre, y = (CAMERA_HEIGHT - height) / 2.
		dialog.registerEntityModifier(new MoveYModifier(Constants.POSITION_ANIM_DURATION, -dialog.getHeight(), (MainActivity.CAMERA_HEIGHT - dialog.getHeight())/2, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {}
		}));
	}
	
	/**
	 * Restores exactly the six button touch areas that onDisplayDialog removed; the back button
	 * was never removed.
	 */
	private void onHideDialog() {
		registerTouchArea(btnHowToPlay);
		registerTouchArea(btnPlay);
		registerTouchArea(btnStats);
		registerTouchArea(btnMusic);
		registerTouchArea(btnSound);
		registerTouchArea(btnRelaxMode);
	}

}
