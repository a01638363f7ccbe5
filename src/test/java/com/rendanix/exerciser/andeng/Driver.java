package com.rendanix.exerciser.andeng;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.music.Music;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.view.RenderSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs MainActivity as Android starts it and works it as a user does: time passes on the main
 * Looper, touches go through the render view at the pixel that shows a camera point, the back key
 * goes to onKeyDown. Entities are looked up in the visible part of the current scene's tree.
 */
class Driver {
	final ActivityController<MainActivity> controller;
	final MainActivity activity;

	/** Starts the activity in a fresh "process": the program's singletons are dropped first. */
	Driver() {
		SettingsService.INSTANCE = null;
		for (Class<?> data : new Class<?>[] { AddLikeMadGameData.class, NumberGameData.class, BaloonGameData.class }) {
			setStatic(data, "_instance", null);
			setStatic(data, "_relaxInstance", null);
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Past the splash and the main menu's slide-in. */
	Driver toMainMenu() {
		idle(4200);
		return this;
	}

	/** Taps the main menu's button for a game (0 Add Like Mad, 1 balloons, 2 numbers). */
	StartGameScene openGame(int button) {
		tap(all(MyButtonSprite.class).get(button));
		idle(1200);
		return (StartGameScene) scene();
	}

	/** A fresh start, then a game's start menu (0 Add Like Mad, 1 balloons, 2 numbers) and its button. */
	static Driver start(int game, String button) {
		Driver d = new Driver().toMainMenu();
		d.openGame(game);
		d.play(button);
		return d;
	}

	/** Taps the start menu's button; returns the game's scene as it slides in. */
	Scene play(String button) {
		tap(button(button));
		idle(1000);
		return scene();
	}

	/** The level time as the game scene first shows it, one tick after the level starts. */
	String firstTime() {
		for (int i = 0; i < 80 && text(scene(), "mTimeValue").isEmpty(); i++) {
			idle(100);
		}
		return text(scene(), "mTimeValue");
	}

	Scene scene() {
		return activity.getEngine().getScene();
	}

	void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Taps (down and up) the middle of an entity. */
	void tap(IEntity entity) {
		tapAt(sceneX(entity) + entity.getWidth() / 2, sceneY(entity) + entity.getHeight() / 2);
	}

	void tapAt(float cameraX, float cameraY) {
		touch(MotionEvent.ACTION_DOWN, cameraX, cameraY);
		touch(MotionEvent.ACTION_UP, cameraX, cameraY);
	}

	void touch(int action, float cameraX, float cameraY) {
		View view = renderView(activity.getWindow().getDecorView());
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, cameraX * view.getWidth() / MainActivity.CAMERA_WIDTH,
				cameraY * view.getHeight() / MainActivity.CAMERA_HEIGHT, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The visible button labelled with this text. */
	ButtonSprite button(String label) {
		for (ButtonSprite button : all(ButtonSprite.class)) {
			for (int i = 0; i < button.getChildCount(); i++) {
				IEntity child = button.getChildByIndex(i);
				if (child instanceof Text && label.equals(((Text) child).getText().toString())) {
					return button;
				}
			}
		}
		throw new AssertionError("No button " + label + " on " + texts());
	}

	/** The strings of the Text entities shown. */
	List<String> texts() {
		List<String> texts = new ArrayList<>();
		for (Text text : all(Text.class)) {
			texts.add(text.getText().toString());
		}
		return texts;
	}

	/** The shown entities of a class, in tree order. */
	<T> List<T> all(Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(scene(), type, found);
		return found;
	}

	private static <T> void collect(IEntity entity, Class<T> type, List<T> found) {
		if (!entity.isVisible()) {
			return;
		}
		if (type.isInstance(entity)) {
			found.add(type.cast(entity));
		}
		for (int i = 0; i < entity.getChildCount(); i++) {
			collect(entity.getChildByIndex(i), type, found);
		}
	}

	static float sceneX(IEntity entity) {
		return entity.getParent() == null ? 0 : entity.getX() + sceneX(entity.getParent());
	}

	static float sceneY(IEntity entity) {
		return entity.getParent() == null ? 0 : entity.getY() + sceneY(entity.getParent());
	}

	/** The background music track, as CommonResources loaded it. */
	static Music music() {
		return (Music) field(CommonResources.SOUND_MANAGER, "bkgroundMusic");
	}

	/** The alarm track that plays under 5 seconds left. */
	static Music alarm() {
		return (Music) field(CommonResources.SOUND_MANAGER, "alarmMusic");
	}

	/** The program's saved settings and progress. */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("bla_sexspecialist_settings", 0);
	}

	/** The number the game scene shows as its target. */
	int target() {
		return Integer.parseInt(text(scene(), "mTargetText"));
	}

	/** The string a program object's Text field shows. */
	static String text(Object owner, String name) {
		return ((Text) field(owner, name)).getText().toString();
	}

	static boolean shown(Object owner, String name) {
		return ((IEntity) field(owner, name)).isVisible();
	}

	static Object field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static View renderView(View view) {
		if (view instanceof RenderSurfaceView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = renderView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void setStatic(Class<?> type, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
