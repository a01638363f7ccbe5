/*
 * Creates and holds the graphics, fonts, sounds and object pools of an AndEngine game, all bound
 * to the BaseGameActivity given to the constructor. loadTextures, loadFonts and initSounds each
 * fill one holder (TEXTURES, FONTS or the static SOUND_MANAGER) and set a flag, so a repeat call
 * on the same instance returns early. initPools then reads the tiled box and balloon textures and
 * one loaded font to build pools keyed by PoolManager constants, so it needs loadTextures and
 * loadFonts to have run first. SoundManager checks SettingsService flags at the moment of each
 * playback call, so a settings change takes effect on the next call.
 */
package com.rendanix.exerciser.andeng;

import android.graphics.Typeface;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.scene.background.Background;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class CommonResources {
	/**
	 * Static and created once in the static initializer, so every CommonResources instance shares
	 * this one SoundManager. soundsLoaded is per instance, so a second instance's initSounds loads
	 * the sounds again into the shared fields.
	 */
	public static SoundManager SOUND_MANAGER;
	
	/**
	 * Built in the constructor, so it is ready before any load method runs.
	 */
	public Background COLOR_BACKGROUND;
	
	public Fonts FONTS;
	public Textures TEXTURES;
	public PoolManager POOL_MANAGER;
	private BaseGameActivity mBaseGameActivity;

	/**
	 * Set at the end of loadFonts and loadTextures but at the start of initSounds; none is ever
	 * reset. An exception thrown before the end of loadFonts or loadTextures leaves its flag
	 * false, so a later call tries again.
	 */
	private boolean fontsLoaded;
	private boolean texturesLoaded;
	private boolean soundsLoaded;

	
	static{
		SOUND_MANAGER = new SoundManager();
	}
	/**
	 * Only allocates the empty holders and the background; no asset is read until the load methods
	 * are called.
	 */
	public CommonResources(BaseGameActivity baseGameActivity){
		mBaseGameActivity = baseGameActivity;
		FONTS = new Fonts();
		TEXTURES = new Textures();
		POOL_MANAGER = new PoolManager();
		// Color takes channels from 0 to 1, so each 0–255 component is divided by 255, e.g. 59/255
		// ≈ 0.231.
		Color clr = new Color(59.0f/255, 89.0f/255, 152.0f/255);
		COLOR_BACKGROUND = new Background(clr);
	}
	
	/**
	 * Each atlas is created with a fixed size, filled with regions from asset images at
	 * hand-placed pixel positions, then loaded with load(). A resized image must still fit its
	 * atlas and stay clear of its neighbours' areas.
	 */
	public void loadTextures(){
		if (texturesLoaded){
			return;
		}
		// 500x1682 atlas holding twelve single images. The boxes are stacked down the left edge 78
		// pixels apart (1192, 1270, …, 1582). On the last row the orange box at x=0 and the circle
		// at x=100 must each be at most 100 pixels wide, or they run into the next image.
		TEXTURES.mMainBkgTextureAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 500, 1682);
		TEXTURES.AppLogo =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainBkgTextureAtlas, mBaseGameActivity,"game_logo.png",0,0);
		TEXTURES.moreAppsTile =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainBkgTextureAtlas, mBaseGameActivity,"btn_more.png",242,0);
		TEXTURES.btnFeint = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainBkgTextureAtlas, mBaseGameActivity,"feint_circle.png",0, 1020);
		TEXTURES.baloonTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainBkgTextureAtlas, mBaseGameActivity,"balloon96.png",0, 1096);
		TEXTURES.grayBoxTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainBkgTextureAtlas, mBaseGameActivity,"gray_box.png",0, 1192);
		TEXTURES.greenBoxTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainBkgTextureAtlas, mBaseGameActivity,"green_box.png",0, 1270);
		TEXTURES.blueBoxTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainBkgTextureAtlas, mBaseGameActivity,"blue_box.png",0, 1348);
		TEXTURES.redBoxTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainBkgTextureAtlas, mBaseGameActivity,"red_box.png",0, 1426);
		TEXTURES.yellowBoxTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainBkgTextureAtlas, mBaseGameActivity,"yellow_box.png",0, 1504);
		TEXTURES.orangeBoxTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainBkgTextureAtlas, mBaseGameActivity,"orange_box.png",0, 1582);
		TEXTURES.circleTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainBkgTextureAtlas, mBaseGameActivity,"bw.png",100, 1582);
		TEXTURES.shareTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainBkgTextureAtlas, mBaseGameActivity,"share.png",200, 1582);
		

		
		// load() comes only after all twelve regions above have been added to this atlas.
		TEXTURES.mMainBkgTextureAtlas.load();
		
		// Each grid background gets its own atlas sized to its image; only the region is kept in
		// TEXTURES, and the atlas object is not stored.
		BitmapTextureAtlas gridBkg3TextureAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 472, 520);
		TEXTURES.gridBkgTexture3 =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(gridBkg3TextureAtlas, mBaseGameActivity,"grid_bkg3.png",0,0);
		gridBkg3TextureAtlas.load();
		
		BitmapTextureAtlas gridBkgTextureAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 472, 474);
		TEXTURES.gridBkgTexture =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(gridBkgTextureAtlas, mBaseGameActivity,"grid_bkg.png",0,0);
		gridBkgTextureAtlas.load();
		
		BitmapTextureAtlas gridBkg2TextureAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 472, 584);
		TEXTURES.gridBkgTexture2 =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(gridBkg2TextureAtlas, mBaseGameActivity,"grid_bkg2.png",0,0);		
		gridBkg2TextureAtlas.load();
		
		BitmapTextureAtlas heyzapCheckInButtonTextureAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 165, 66);
		TEXTURES.heyzapCheckInButton =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(heyzapCheckInButtonTextureAtlas, mBaseGameActivity,"heyzap_sdk_checkin.png",0,0);
		heyzapCheckInButtonTextureAtlas.load();
		
		// The image is split into 2 columns by 1 row; an image filling the 116x58 atlas gives two
		// 58x58 tiles, indexed 0 and 1. The next five box atlases follow the same layout.
		BitmapTextureAtlas greenBoxTextureAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 116, 58);
		TEXTURES.greenBoxTiled =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(greenBoxTextureAtlas, mBaseGameActivity,"green_tiled.png",0, 0, 2, 1);		
		greenBoxTextureAtlas.load();
		
		BitmapTextureAtlas redBoxTextureAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 116, 58);
		TEXTURES.redBoxTiled =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(redBoxTextureAtlas, mBaseGameActivity,"red_tiled.png",0, 0, 2, 1);		
		redBoxTextureAtlas.load();
		
		BitmapTextureAtlas grayBoxTextureAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 116, 58);
		TEXTURES.grayBoxTiled =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(grayBoxTextureAtlas, mBaseGameActivity,"gray_tiled.png",0, 0, 2, 1);		
		grayBoxTextureAtlas.load();
		
		BitmapTextureAtlas blueBoxTextureAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 116, 58);
		TEXTURES.blueBoxTiled =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(blueBoxTextureAtlas, mBaseGameActivity,"blue_tiled.png",0, 0, 2, 1);		
		blueBoxTextureAtlas.load();
		
		BitmapTextureAtlas orangeBoxTextureAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 116, 58);
		TEXTURES.orangeBoxTiled =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(orangeBoxTextureAtlas, mBaseGameActivity,"orange_tiled.png",0, 0, 2, 1);		
		orangeBoxTextureAtlas.load();
		
		BitmapTextureAtlas yellowBoxTextureAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 116, 58);
		TEXTURES.yellowBoxTiled =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(yellowBoxTextureAtlas, mBaseGameActivity,"yellow_tiled.png",0, 0, 2, 1);		
		yellowBoxTextureAtlas.load();
		
		// balloon96.png is loaded again here as a 1x1 tiled region in its own atlas, separate from
		// baloonTexture in the main atlas; initPools uses this tiled copy.
		BitmapTextureAtlas baloonTextureAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 96, 96);
		TEXTURES.baloonTiled =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(baloonTextureAtlas, mBaseGameActivity,"balloon96.png",0,0,1, 1);		
		baloonTextureAtlas.load();
		
		// bw.png likewise gets a second, tiled copy apart from circleTexture in the main atlas.
		BitmapTextureAtlas circleTextureAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 74, 74);
		TEXTURES.circleTiled =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(circleTextureAtlas, mBaseGameActivity,"bw.png",0,0,1, 1);		
		circleTextureAtlas.load();
		
		// Split into 3 columns by 1 row; an image filling the 960x244 atlas gives three 320x244
		// tiles.
		TEXTURES.mLogosTextureAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 960, 244);
		TEXTURES.logosTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(TEXTURES.mLogosTextureAtlas, mBaseGameActivity, "logos.png", 0, 0, 3, 1);
		TEXTURES.mLogosTextureAtlas.load();
		
		// Split into 2 columns by 1 row; an image filling 150x75 gives two 75x75 tiles. The play
		// and music control atlases below use the same layout.
		TEXTURES.mSoundControlTextureAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 150, 75);
		TEXTURES.soundControlTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(TEXTURES.mSoundControlTextureAtlas, mBaseGameActivity, "sound_control.png", 0, 0, 2, 1);
		TEXTURES.mSoundControlTextureAtlas.load();
		
		BitmapTextureAtlas playControlTextureAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 150, 75);
		TEXTURES.playControlTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(playControlTextureAtlas, mBaseGameActivity, "play_control.png", 0, 0, 2, 1);
		playControlTextureAtlas.load();
		
		TEXTURES.mMusicControlTextureAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 150, 75);
		TEXTURES.musicControlTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(TEXTURES.mMusicControlTextureAtlas, mBaseGameActivity, "music_control.png", 0, 0, 2, 1);
		TEXTURES.mMusicControlTextureAtlas.load();
		
		
		// Buttons
		TEXTURES.mMainButtonTextureAtlas = new BuildableBitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 320, 1024);
		// Regions in this buildable atlas are added without coordinates; they get positions only
		// when build() packs them.
		TEXTURES.btnAddLikeMadeNormal = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainButtonTextureAtlas, mBaseGameActivity, "btn_addlikemad_regular.png");
		TEXTURES.btnAddLikeMadePressed = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainButtonTextureAtlas, mBaseGameActivity, "btn_addlikemad_pressed.png");
		TEXTURES.btnBaloonSolverNormal = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainButtonTextureAtlas, mBaseGameActivity, "btn_balloonsolver_regular.png");
		TEXTURES.btnBaloonSolverPressed = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainButtonTextureAtlas, mBaseGameActivity, "btn_balloonsolver_pressed.png");
		TEXTURES.btnNumberBreakerNormal = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainButtonTextureAtlas, mBaseGameActivity, "btn_numberbreaker_regular.png");
		TEXTURES.btnNumberBreakerPressed = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainButtonTextureAtlas, mBaseGameActivity, "btn_numberbreaker_pressed.png");
		TEXTURES.btnBackNormal = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainButtonTextureAtlas, mBaseGameActivity, "arrow_left.png");
		TEXTURES.btnBackPressed = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainButtonTextureAtlas, mBaseGameActivity, "active_arrow_left.png");
		TEXTURES.btnEmptyNormal = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainButtonTextureAtlas, mBaseGameActivity, "white_rect.png");
		TEXTURES.btnEmptyPressed = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainButtonTextureAtlas, mBaseGameActivity, "gray_rect.png");
		
		try {
			// BlackPawn packing with zero border spacing, source spacing and padding. If the ten
			// images cannot be packed into 320x1024 the builder throws, the exception is only
			// logged, load() is skipped, and texturesLoaded still becomes true, so later calls do
			// not retry.
			TEXTURES.mMainButtonTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
			TEXTURES.mMainButtonTextureAtlas.load();
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		
		// Premultiplied-alpha bilinear atlas; the three images sit 33 pixels apart vertically (y =
		// 0, 33, 66), so each may be at most 33 pixels tall to stay apart.
		TEXTURES.mMainAnimationTextureAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		TEXTURES.mainAnimation1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainAnimationTextureAtlas, mBaseGameActivity,"green0_32.png",0, 0);
		TEXTURES.mainAnimation2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainAnimationTextureAtlas, mBaseGameActivity,"red1_32.png",0, 33);
		TEXTURES.mainAnimation3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mMainAnimationTextureAtlas, mBaseGameActivity,"yellow2_32.png",0, 66);
		
		TEXTURES.mMainAnimationTextureAtlas.load();
		
		// The second dialog image starts at y=691, so the first may be at most 691 pixels tall and
		// the second at most 1380 − 691 = 689.
		TEXTURES.mDialogTextureAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 470, 1380);
		TEXTURES.dialogWithCloseTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mDialogTextureAtlas, mBaseGameActivity,"dialog_bkg_with_close.png",0,0);
		TEXTURES.dialogTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(TEXTURES.mDialogTextureAtlas, mBaseGameActivity,"dialog.png",0,691);
		

		
		TEXTURES.mDialogTextureAtlas.load();
		
		// Set only after every atlas above has been created and loaded without an uncaught
		// exception.
		texturesLoaded = true;
		
	}
	
	public BaseGameActivity getBaseGameActivity(){
		return mBaseGameActivity;
	}
	public void loadFonts(){
		if (fontsLoaded){
			return;
		}
		//font paths.
		FontFactory.setAssetBasePath("fonts/");
		// setAssetBasePath above is static, so it sets the folder used by every later
		// createFromAsset call made through FontFactory. Each font gets its own 256x256 bilinear
		// texture; the true argument turns on antialiasing.
		ITexture labelFontTexture = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		FONTS.largeSizeRed = FontFactory.createFromAsset(mBaseGameActivity.getFontManager(), labelFontTexture, mBaseGameActivity.getAssets(), "VniWhimsy.ttf", 48, true, android.graphics.Color.RED);
		FONTS.largeSizeRed.load();
		
		ITexture labelFontTextureLargeWhite = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		// Large fonts differ in size: red is 48, white and blue are 52.
		FONTS.largeSizeWhite = FontFactory.createFromAsset(mBaseGameActivity.getFontManager(), labelFontTextureLargeWhite, mBaseGameActivity.getAssets(), "VniWhimsy.ttf", 52, true, android.graphics.Color.WHITE);
		FONTS.largeSizeWhite.load();
		
		ITexture labelFontTextureLargeBlue = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		FONTS.largeSizeBlue = FontFactory.createFromAsset(mBaseGameActivity.getFontManager(), labelFontTextureLargeBlue, mBaseGameActivity.getAssets(), "VniWhimsy.ttf", 52, true, android.graphics.Color.BLUE);
		FONTS.largeSizeBlue.load();
		
		ITexture labelFontTextureMediumBlue = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		// mediumSizeBlue is 32, smaller than mediumSizeRed and mediumSizeWhite at 36.
		FONTS.mediumSizeBlue = FontFactory.createFromAsset(mBaseGameActivity.getFontManager(), labelFontTextureMediumBlue, mBaseGameActivity.getAssets(), "VniWhimsy.ttf", 32, true, android.graphics.Color.BLUE);
		FONTS.mediumSizeBlue.load();
		
		ITexture labelNormalFontTexture = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		// The three normal fonts (white, yellow, red) share size 24 and differ only in color.
		FONTS.normalSizeWhite = FontFactory.createFromAsset(mBaseGameActivity.getFontManager(), labelNormalFontTexture, mBaseGameActivity.getAssets(), "VniWhimsy.ttf", 24, true, android.graphics.Color.WHITE);
		FONTS.normalSizeWhite.load();
		
		ITexture labelNormalFontTextureColor = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		FONTS.normalSizeYellow = FontFactory.createFromAsset(mBaseGameActivity.getFontManager(), labelNormalFontTextureColor, mBaseGameActivity.getAssets(), "VniWhimsy.ttf", 24, true, android.graphics.Color.YELLOW);
		FONTS.normalSizeYellow.load();
		
		ITexture smallNormalFontTexture = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		FONTS.normalSizeRed = FontFactory.createFromAsset(mBaseGameActivity.getFontManager(), smallNormalFontTexture, mBaseGameActivity.getAssets(), "VniWhimsy.ttf", 24, true, android.graphics.Color.RED);
		FONTS.normalSizeRed.load();
		
		ITexture mediumFontTextureRed = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		FONTS.mediumSizeRed = FontFactory.createFromAsset(mBaseGameActivity.getFontManager(), mediumFontTextureRed, mBaseGameActivity.getAssets(), "VniWhimsy.ttf", 36, true, android.graphics.Color.RED);
		FONTS.mediumSizeRed.load();
		
		ITexture mediumFontTextureWhite = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		FONTS.mediumSizeWhite = FontFactory.createFromAsset(mBaseGameActivity.getFontManager(), mediumFontTextureWhite, mBaseGameActivity.getAssets(), "VniWhimsy.ttf", 36, true, android.graphics.Color.WHITE);
		FONTS.mediumSizeWhite.load();
		
		// Set only after all nine fonts above have loaded; a failure part way leaves it false.
		fontsLoaded = true;
		
	}
	/**
	 * soundsLoaded is set before loading, so an IOException skips every later asset in the try
	 * block and later calls do not retry. For example, a missing game_over.mp3 leaves GAME_OVER,
	 * SEGMENT_CLEARED, WRONG and both music tracks null for good.
	 */
	public void initSounds(){
		if (!soundsLoaded){
			soundsLoaded = true;
			//sound paths
			SoundFactory.setAssetBasePath("mfx/");
			MusicFactory.setAssetBasePath("mfx/");
			try {
				SOUND_MANAGER.BUTTON_CLICKED = SoundFactory.createSoundFromAsset(mBaseGameActivity.getSoundManager(), mBaseGameActivity, "button_click.wav");
				SOUND_MANAGER.TOUCH = SoundFactory.createSoundFromAsset(mBaseGameActivity.getSoundManager(), mBaseGameActivity, "touch.wav");
				SOUND_MANAGER.GAME_OVER = SoundFactory.createSoundFromAsset(mBaseGameActivity.getSoundManager(), mBaseGameActivity, "game_over.mp3");
				SOUND_MANAGER.SEGMENT_CLEARED = SoundFactory.createSoundFromAsset(mBaseGameActivity.getSoundManager(), mBaseGameActivity, "segment_cleared.mp3");
				SOUND_MANAGER.WRONG = SoundFactory.createSoundFromAsset(mBaseGameActivity.getSoundManager(), mBaseGameActivity, "wrong_touch.wav");
				SOUND_MANAGER.bkgroundMusic = MusicFactory.createMusicFromAsset(mBaseGameActivity.getMusicManager(), mBaseGameActivity, "loop3.ogg");
				// Only the background track loops; alarmMusic plays once per play() call.
				SOUND_MANAGER.bkgroundMusic.setLooping(true);
				
				SOUND_MANAGER.alarmMusic = MusicFactory.createMusicFromAsset(mBaseGameActivity.getMusicManager(), mBaseGameActivity, "alarm.mp3");
			} catch (final IOException e) {
				Debug.e(e);
			}
		}
		
	}
	
	/**
	 * Has no loaded flag, so each call creates two new fonts and calls addPool again for every
	 * key. TEXTURES and FONTS must already be filled; otherwise the pools receive null textures or
	 * a null font.
	 */
	public void initPools(){
		// Two bold default-typeface fonts built at runtime rather than from an asset, sized 45
		// (black) and 46 (white). They are shared across pools: black for orange, gray and yellow
		// boxes, white for blue, green and red.
		Font fBlack = FontFactory.create(mBaseGameActivity.getFontManager(), mBaseGameActivity.getTextureManager(), 256, 256, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 45, android.graphics.Color.BLACK);
		fBlack.load();
		Font fWhite = FontFactory.create(mBaseGameActivity.getFontManager(), mBaseGameActivity.getTextureManager(), 256, 256, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 46, android.graphics.Color.WHITE);
		fWhite.load();
		// Callers get these pools back by the same PoolManager keys.
		POOL_MANAGER.addPool(PoolManager.BALOON, new MyPool(this,TEXTURES.baloonTiled,FONTS.normalSizeYellow));
		POOL_MANAGER.addPool(PoolManager.BOX_ORANGE,new MyPool(this,TEXTURES.orangeBoxTiled,fBlack));
		POOL_MANAGER.addPool(PoolManager.BOX_BLUE,new MyPool(this,TEXTURES.blueBoxTiled,fWhite));
		POOL_MANAGER.addPool(PoolManager.BOX_GRAY,new MyPool(this,TEXTURES.grayBoxTiled,fBlack));
		POOL_MANAGER.addPool(PoolManager.BOX_GREEN,new MyPool(this,TEXTURES.greenBoxTiled,fWhite));
		POOL_MANAGER.addPool(PoolManager.BOX_RED,new MyPool(this,TEXTURES.redBoxTiled,fWhite));
		POOL_MANAGER.addPool(PoolManager.BOX_YELLOW,new MyPool(this,TEXTURES.yellowBoxTiled,fBlack));
	}
	
	/**
	 * Static nested class, so it can exist before any CommonResources instance does; its fields
	 * stay null until initSounds fills them.
	 */
	public static class SoundManager{
		public Sound BUTTON_CLICKED;
		public Sound TOUCH;
		public Sound GAME_OVER;
		public Sound SEGMENT_CLEARED;
		public Sound WRONG;
		private Music bkgroundMusic;
		private Music alarmMusic;
		
		/**
		 * Plays only while the sound setting is on; mfx must be non-null, and the sounds are null
		 * until initSounds has loaded them.
		 */
		public void play(Sound mfx){			
			if (SettingsService.INSTANCE.isSoundOn())
				mfx.play();
		}
		
		/**
		 * Not gated by any setting, so a sound can be stopped even after sound was switched off.
		 */
		public void stop(Sound mfx){
			mfx.stop();
		}
		
		/**
		 * Does nothing before the background music exists. With true it resumes only if the music
		 * setting is on and the track is not already playing; with false it pauses regardless of
		 * settings. A call with true while music is off leaves the track as it is, so a playing
		 * track keeps playing until playBKG(false) is called.
		 */
		public void playBKG(boolean mplay){
			if (bkgroundMusic==null)
				return;
			if (mplay){
				if (SettingsService.INSTANCE.isMusicOn() && !bkgroundMusic.isPlaying())
					bkgroundMusic.resume();
			}else{
				if (bkgroundMusic.isPlaying())
					bkgroundMusic.pause();
			}
		}
		
		/**
		 * Gated by the sound setting, not the music setting, unlike playBKG; calling play while
		 * the alarm is already playing does nothing.
		 */
		public void playAlarm(boolean play) {
			if (alarmMusic==null)
				return;
			if (play){
				if (SettingsService.INSTANCE.isSoundOn() && !alarmMusic.isPlaying())
					alarmMusic.play();
			}else{
				if (alarmMusic.isPlaying()) {
					// Paused and rewound, not stopped, so the next play starts it again from the top.
					alarmMusic.pause();
					alarmMusic.seekTo(0);
				}
			}	
		}
	}
	
	/**
	 * Inner class, so each instance belongs to one CommonResources; every field stays null until
	 * loadFonts runs.
	 */
	public class Fonts{
		public Font largeSizeRed;
		public Font largeSizeWhite;
		public Font largeSizeBlue;
		public Font mediumSizeWhite;
		public Font mediumSizeBlue;
		public Font normalSizeWhite;
		public Font normalSizeRed;
		public Font mediumSizeRed;
		public Font normalSizeYellow;
	}
	
	/**
	 * Inner class whose regions stay null until loadTextures runs. Its private atlas fields are
	 * still written by the enclosing class, since Java lets an outer class reach its nested
	 * class's private members.
	 */
	public class Textures{
		public ITextureRegion BKG;
		public ITextureRegion AppLogo;
		public ITextureRegion moreAppsTile;
		public ITextureRegion heyzapCheckInButton;
		public ITextureRegion btnFeint;
		public ITextureRegion gridBkgTexture;
		public ITextureRegion gridBkgTexture2;
		public ITextureRegion gridBkgTexture3;
		public TiledTextureRegion greenBoxTiled;
		public TiledTextureRegion redBoxTiled;
		public TiledTextureRegion grayBoxTiled;
		public TiledTextureRegion blueBoxTiled;
		public TiledTextureRegion orangeBoxTiled;
		public TiledTextureRegion yellowBoxTiled;
		public ITextureRegion baloonTexture;
		public ITextureRegion greenBoxTexture;
		public ITextureRegion redBoxTexture;
		public ITextureRegion grayBoxTexture;
		public ITextureRegion blueBoxTexture;
		public ITextureRegion orangeBoxTexture;
		public ITextureRegion yellowBoxTexture;
		
		public ITextureRegion circleTexture;
		public TiledTextureRegion circleTiled;
		public ITextureRegion shareTexture;
		
		public ITextureRegion dialogWithCloseTexture;
		public ITextureRegion dialogTexture;
		
		public TiledTextureRegion baloonTiled;
		public TiledTextureRegion logosTextureRegion;
		public TiledTextureRegion soundControlTextureRegion;
		public TiledTextureRegion playControlTextureRegion;
		public TiledTextureRegion musicControlTextureRegion;
		//Main buttons
		public ITextureRegion btnAddLikeMadeNormal;
		public ITextureRegion btnAddLikeMadePressed;
		public ITextureRegion btnBaloonSolverNormal;
		public ITextureRegion btnBaloonSolverPressed;
		public ITextureRegion btnNumberBreakerNormal;
		public ITextureRegion btnNumberBreakerPressed;
		
		public ITextureRegion btnBackNormal;
		public ITextureRegion btnBackPressed;
		public ITextureRegion btnEmptyNormal;
		public ITextureRegion btnEmptyPressed;
		
		public ITextureRegion mainAnimation1;
		public ITextureRegion mainAnimation2;
		public ITextureRegion mainAnimation3;
		/**
		 * Only these atlases are kept as fields; the other atlases built in loadTextures live in
		 * local variables.
		 */
		private BitmapTextureAtlas mMainBkgTextureAtlas;
		private BitmapTextureAtlas mLogosTextureAtlas;
		private BitmapTextureAtlas mSoundControlTextureAtlas;
		private BitmapTextureAtlas mMusicControlTextureAtlas;
		private BitmapTextureAtlas mMainAnimationTextureAtlas;
		private BuildableBitmapTextureAtlas mMainButtonTextureAtlas;
		private BitmapTextureAtlas mDialogTextureAtlas;
		

	}
	
}
