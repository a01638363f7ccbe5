// Stands in for the AndEngine engine: the activity of a game. onCreate makes the engine from
// onCreateEngineOptions(), calls onSetContentView(), then creates the game: onCreateResources,
// onCreateScene (its scene becomes the engine's) and onPopulateScene, each going on when its
// callback is called. The engine runs while the activity is resumed.
package org.andengine.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;

public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private SensorEventListener mAccelerationSensorListener;

	public abstract EngineOptions onCreateEngineOptions();
	public abstract void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception;
	public abstract void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception;
	public abstract void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = new Engine(onCreateEngineOptions());
		onSetContentView();
		// The whole chain runs at once inside onCreate, each step going on only when its callback
		// is called, while AndEngine starts it only once its render surface has been created.
		try {
			onCreateResources(new OnCreateResourcesCallback() {
				public void onCreateResourcesFinished() throws Exception {
					onCreateScene(new OnCreateSceneCallback() {
						public void onCreateSceneFinished(final Scene pScene) throws Exception {
							mEngine.setScene(pScene);
							onPopulateScene(pScene, new OnPopulateSceneCallback() {
								// This does nothing here, while AndEngine goes on from this
								// callback to finish creating the game.
								public void onPopulateSceneFinished() {
								}
							});
						}
					});
				}
			});
		} catch (final Exception e) {
			throw new RuntimeException("Creating the game failed", e);
		}
	}

	/**
	 * This is empty here, so no view is shown unless a subclass sets one, while AndEngine's
	 * default makes a RenderSurfaceView and sets it as the content view.
	 */
	protected void onSetContentView() {
	}

	public static FrameLayout.LayoutParams createSurfaceViewLayoutParams() {
		return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mEngine.stop();
	}

	public Engine getEngine() { return mEngine; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }
	public TextureManager getTextureManager() { return mEngine.getTextureManager(); }
	public FontManager getFontManager() { return mEngine.getFontManager(); }
	public SoundManager getSoundManager() { return mEngine.getSoundManager(); }
	public MusicManager getMusicManager() { return mEngine.getMusicManager(); }

	public void runOnUpdateThread(final Runnable pRunnable) {
		mEngine.runOnUpdateThread(pRunnable);
	}

	/** Registers the listener for the accelerometer; false when the device has none. */
	protected boolean enableAccelerationSensor(final IAccelerationListener pAccelerationListener) {
		final SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		final Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer == null) {
			return false;
		}
		disableAccelerationSensor();
		final AccelerationData accelerationData = new AccelerationData();
		mAccelerationSensorListener = new SensorEventListener() {
			public void onSensorChanged(final SensorEvent pEvent) {
				accelerationData.setValues(pEvent.values);
				pAccelerationListener.onAccelerationChanged(accelerationData);
			}

			public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
				pAccelerationListener.onAccelerationAccuracyChanged(accelerationData);
			}
		};
		return sensorManager.registerListener(mAccelerationSensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	protected boolean disableAccelerationSensor() {
		if (mAccelerationSensorListener == null) {
			return false;
		}
		((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(mAccelerationSensorListener);
		mAccelerationSensorListener = null;
		return true;
	}

	public interface OnCreateResourcesCallback {
		void onCreateResourcesFinished() throws Exception;
	}

	public interface OnCreateSceneCallback {
		void onCreateSceneFinished(Scene pScene) throws Exception;
	}

	public interface OnPopulateSceneCallback {
		void onPopulateSceneFinished();
	}
}
