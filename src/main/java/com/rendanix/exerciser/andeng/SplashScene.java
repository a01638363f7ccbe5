/*
 * A loading scene that shows a logo image and a Loading... caption on a solid background.
 * onInitResources must run before onCreate, because onCreate builds the logo sprite from the
 * texture region that onInitResources loads. onDestroy in turn expects onCreate to have created
 * that sprite.
 */
package com.rendanix.exerciser.andeng;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class SplashScene extends BaseScene {
	private BitmapTextureAtlas splashTextureAtlas;
	private ITextureRegion splashTextureRegion;
	private Sprite splash;	
	private CommonResources mCommonResources;
	
	public SplashScene(CommonResources commonResources){
		mCommonResources=commonResources;
	}

	public void onInitResources() {
		// The 256 by 256 atlas holds only the logo, placed at its top-left corner, so the image
		// must fit inside those bounds.
		this.splashTextureAtlas = new BitmapTextureAtlas(mCommonResources.getBaseGameActivity().getTextureManager(), 256, 256,
				TextureOptions.DEFAULT);
		this.splashTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				this.splashTextureAtlas, mCommonResources.getBaseGameActivity(), "game_logo.png", 0, 0);
		// The atlas must be loaded before the logo region can be drawn.
		this.splashTextureAtlas.load();
	}

	public void displaySplashLogo() {
	}

	@Override
	public void onCreate() {
		Engine engine = this.mCommonResources.getBaseGameActivity().getEngine();

		// Splash logo centered horizontally on a 480 wide screen
		this.splash = new Sprite(0, 0, this.splashTextureRegion,
				engine.getVertexBufferObjectManager()) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				// Dithering is turned on after the parent's setup, on each draw of the logo.
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		// x is half the leftover camera width, e.g. a 480 camera and a 256-wide logo give 112; y
		// is fixed at 80.
		this.splash.setPosition((MainActivity.CAMERA_WIDTH - this.splash.getWidth()) * 0.5f, 80f);
		attachChild(splash);
		// The caption sits at a fixed position rather than being centered from its measured width.
		Text text =  new Text(120f, 400f, mCommonResources.FONTS.largeSizeRed, "Loading...", new TextOptions(HorizontalAlign.CENTER),
				engine.getVertexBufferObjectManager());
		attachChild(text);
		
		// Channel values are divided by 255 because Color takes components in the 0 to 1 range.
		Color backColor=new Color(59f/255f, 89f/255f, 152f/255f); 
		Background background = new Background(backColor);
		setBackground(background);
	}

	@Override
	public void onHide() {
	}

	public void onDestroy() {
		// Only the logo is detached here, and this throws a NullPointerException if onCreate never
		// ran, since splash is still null.
		this.splash.detachSelf();
	}

	@Override
	public void onDisplay() {
	}
}
