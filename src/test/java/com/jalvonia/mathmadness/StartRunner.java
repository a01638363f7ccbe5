package com.jalvonia.mathmadness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts one activity as Android would, lets time pass on the main Looper and prints what the
 * screen shows, on each start and at the end. Left out of the normal test run; start it with
 * mvn -B -q test -Dtest=StartRunner -Dactivity=madness.common.Logo -Dseconds=4
 * Activities started on the way are started in turn (a back stack is kept), so the last one
 * printed is the one in front.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

	@Test
	public void run() throws Exception {
		String name = System.getProperty("activity", "com.rendanix.exerciser.andeng.MainActivity");
		int seconds = Integer.parseInt(System.getProperty("seconds", "5"));
		start(new Intent(RuntimeEnvironment.getApplication(), Class.forName(name)));
		for (int ms = 0; ms < seconds * 1000; ms += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			followActivities();
		}
		System.out.println("After " + seconds + " s:");
		print(stack.peek().get());
	}

	/** Starts what the front activity started and drops the ones that finished. */
	private void followActivities() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() == null) {
				System.out.println("Sent intent: " + next);
			} else {
				start(next);
			}
		}
		while (stack.size() > 1 && stack.peek().get().isFinishing()) {
			stack.pop().pause().stop().destroy();
			stack.peek().restart().resume().windowFocusChanged(true);
		}
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) {
		ActivityController<? extends Activity> front = stack.peek();
		if (front != null) {
			front.get().onWindowFocusChanged(false);
			if (front.get().isFinishing()) {
				stack.pop().pause().stop().destroy();
			} else {
				front.pause().stop();
			}
		}
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		stack.push(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true));
		System.out.println("Started:");
		print(stack.peek().get());
	}

	/** Prints the activity's class and its visible texts; add other describers here. */
	private void print(Activity activity) {
		System.out.println("Activity: " + activity.getClass().getName());
		List<String> texts = new ArrayList<>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		System.out.println("Texts: " + texts);
		if (activity instanceof BaseGameActivity) {
			Scene scene = ((BaseGameActivity) activity).getEngine().getScene();
			texts.clear();
			collectTexts(scene, texts);
			System.out.println("Scene: " + scene.getClass().getName() + " " + texts);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			texts.clear();
			collectTexts(dialog.getWindow().getDecorView(), texts);
			System.out.println("Dialog: " + texts);
		}
	}

	/** The strings of the Text entities in the visible part of an AndEngine scene's tree. */
	private static void collectTexts(IEntity entity, List<String> texts) {
		if (!entity.isVisible()) {
			return;
		}
		if (entity instanceof Text && ((Text) entity).getText().length() > 0) {
			texts.add(((Text) entity).getText().toString());
		}
		for (int i = 0; i < entity.getChildCount(); i++) {
			collectTexts(entity.getChildByIndex(i), texts);
		}
	}

	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
