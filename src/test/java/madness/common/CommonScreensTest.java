/*
 * Checks the screens the three games share, under Robolectric: the logo, the game selection, the
 * sound and vibration settings, and the How to play and Rate buttons on each game's level screen.
 * Each test starts a screen, clicks a button and reads the intent that screen asked for. It starts
 * the new screen only when that screen's content is checked. LEVEL_AND_HELP and RULES are read in
 * parallel by index, so they must list the games in the same order.
 */
package madness.common;

import static madness.common.Screens.click;
import static madness.common.Screens.idle;
import static madness.common.Screens.next;
import static madness.common.Screens.start;
import static madness.common.Screens.startNext;
import static madness.common.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import bla.score.board.R;

import madness.balons.GameModel;
import madness.digitbreaker.DigBreakerSettingsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

	@Test
	public void logoShowsTheNameThenOpensTheGameSelection() {
		Logo logo = start(Logo.class);
		assertEquals("Math Madness", text(logo, R.id.appName));
		// At 2.5 s the logo has started nothing yet, and 0.2 s later it has opened the selection
		// and finished.
		idle(2500);
		assertNull(next());
		idle(200);
		assertTrue(logo.isFinishing());
		SelectGameActivity select = startNext(SelectGameActivity.class);
		assertEquals("Add Like Mad", text(select, R.id.btnAddGame));
		assertTrue(select.findViewById(R.id.btnNumberBreakerGame).isShown());
	}

	@Test
	public void gameSelectionOpensEachGameAndResetsItsScores() {
		// Scores are first set to non-zero values so that the resets made by the selection screen
		// show.
		DigBreakerSettingsService digits = DigBreakerSettingsService.getInstance(RuntimeEnvironment.getApplication());
		digits.setTotalScore(500);
		GameModel.level = 4;
		GameModel.levelScore = 300;
		GameModel.totalScore = 900;
		SelectGameActivity select = start(SelectGameActivity.class);

		click(select, R.id.btnAddGame);
		assertEquals(madness.add.NewGameActivity.class.getName(), next().getComponent().getClassName());

		click(select, R.id.btnBalonnGame);
		assertEquals(madness.balons.LevelStartActivity.class.getName(), next().getComponent().getClassName());
		// Picking Balloons resets GameModel to level 1 with no scores.
		assertEquals(1, GameModel.level);
		assertEquals(0, GameModel.levelScore + GameModel.totalScore);

		click(select, R.id.btnNumberBreakerGame);
		Intent intent = next();
		assertEquals(madness.digitbreaker.LevelStartActivity.class.getName(), intent.getComponent().getClassName());
		// The default of -1 tells an absent extra apart from a level score of 0.
		assertEquals(0L, intent.getLongExtra("LEVEL_SCORE", -1));
		// Digit Breaker's stored total is reset to 0 as well.
		assertEquals(0L, digits.getTotalScore());
	}

	@Test
	public void settingsSaveSoundAndVibration() {
		SettingsService settings = SettingsService.getInstance(RuntimeEnvironment.getApplication());
		// Both settings start on, so the first clicks turn them off and the saved values show the
		// change.
		settings.saveSoundOn(true);
		settings.saveVibrationOn(true);
		SettingsActivity screen = start(SettingsActivity.class);
		assertTrue(((ToggleButton) screen.findViewById(R.id.togglePlaySound)).isChecked());
		click(screen, R.id.togglePlaySound);
		click(screen, R.id.toggleVibration);
		assertFalse(settings.isSoundOn());
		assertFalse(settings.isVibrationOn());

		// A new screen reads the saved values, so both toggles come up off.
		screen = start(SettingsActivity.class);
		assertFalse(((ToggleButton) screen.findViewById(R.id.togglePlaySound)).isChecked());
		assertFalse(((ToggleButton) screen.findViewById(R.id.toggleVibration)).isChecked());
		click(screen, R.id.togglePlaySound);
		click(screen, R.id.toggleVibration);
		assertTrue(settings.isSoundOn() && settings.isVibrationOn());
	}

	/**
	 * Each row pairs a game's level screen with its help screen, in the same order as RULES.
	 */
	private static final Class<?>[][] LEVEL_AND_HELP = {
			{ madness.add.StartLevelActivity.class, madness.add.HelpActivity.class },
			{ madness.balons.LevelStartActivity.class, madness.balons.HelpActivity.class },
			{ madness.digitbreaker.LevelStartActivity.class, madness.digitbreaker.HelpActivity.class } };

	private static final int[] RULES = { R.string.add_like_mad_rules, R.string.balloons_rules,
			R.string.numberbreaker_rules };

	@Test
	@SuppressWarnings("unchecked")
	public void howToPlayShowsEachGamesRules() {
		for (int i = 0; i < RULES.length; i++) {
			Activity level = start((Class<Activity>) LEVEL_AND_HELP[i][0]);
			click(level, R.id.btnHowToPlay);
			Activity help = startNext((Class<Activity>) LEVEL_AND_HELP[i][1]);
			View rules = help.findViewById(R.id.instructionText);
			assertTrue(rules.isShown());
			// The help text must be the game's own rules string, not just any visible text.
			assertEquals(help.getString(RULES[i]), text(help, R.id.instructionText));
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void rateOpensTheStorePage() {
		for (Class<?>[] screens : LEVEL_AND_HELP) {
			// Each level screen's Rate button must ask to view the same store page.
			Activity level = start((Class<Activity>) screens[0]);
			click(level, R.id.btnRate);
			Intent intent = next();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("market://details?id=com.jalvonia.mathmadness", intent.getDataString());
		}
		// with no store app on the device, the tap opens nothing and the screen stays
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The same three screens again, now with Robolectric failing any start that no activity
		// can take; each screen must survive that failure.
		for (Class<?>[] screens : LEVEL_AND_HELP) {
			Activity level = start((Class<Activity>) screens[0]);
			click(level, R.id.btnRate);
			assertFalse(level.isFinishing());
		}
	}
}
