/*
 * Drives MainActivity through Driver and checks what a user sees in the menus: the scene shown,
 * where entities sit, Text strings, the settings service and the music track. Driver starts a
 * fresh activity and clears the game data singletons, then taps and presses back while moving the
 * main Looper's clock. Each wait after a tap lets the scene's transitions run before the next
 * lookup, because Driver finds only visible entities in the current scene. Tests that check saving
 * destroy the activity and build a second Driver, so values read afterwards can only come from
 * saved preferences.
 */
package com.rendanix.exerciser.andeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalvonia.mathmadness.R;

import java.security.Permission;
import java.util.List;

import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The program's menus as a user works them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Indices of the main menu's game buttons in tree order, the values Driver.openGame and
	 * Driver.start take.
	 */
	private static final int ADD_LIKE_MAD = 0, BALLOONS = 1, NUMBERS = 2;

	@Test
	public void startShowsTheSplashForThreeSecondsThenSlidesInTheMainMenu() {
		Driver d = new Driver();
		assertTrue(d.scene() instanceof SplashScene);
		assertTrue(d.texts().contains("Loading..."));
		// 2900 ms is just under the three-second splash; the next 1200 ms brings the total to
		// 4100, past the switch to the main menu.
		d.idle(2900);
		assertTrue(d.scene() instanceof SplashScene);
		d.idle(1200);
		assertTrue(d.scene() instanceof MainScene);
		List<MyButtonSprite> games = d.all(MyButtonSprite.class);
		assertEquals(3, games.size());
		for (int i = 0; i < 3; i++) {
			// Buttons sit 140 apart from x = 30 (30, 170, 310) at y = 300, positions that hold
			// only once the slide-in has finished.
			assertEquals(30 + 140 * i, games.get(i).getX(), 0);
			assertEquals(300, games.get(i).getY(), 0);
		}
		assertEquals(2, d.all(SoundToggleSprite.class).get(0).getX(), 0);
		assertEquals(2, d.all(MusicToggleSprite.class).get(0).getX(), 0);
	}

	@Test
	public void togglesSaveTheirSettingAndMusicFollowsItAndTheActivity() {
		Driver d = new Driver().toMainMenu();
		// Music starts off here, so the first tap on the music toggle turns it on while the tap on
		// the sound toggle turns sound off.
		assertFalse(Driver.music().isPlaying());
		d.tap(d.all(MusicToggleSprite.class).get(0));
		d.tap(d.all(SoundToggleSprite.class).get(0));
		assertTrue(SettingsService.INSTANCE.isMusicOn());
		assertFalse(SettingsService.INSTANCE.isSoundOn());
		assertTrue(Driver.music().isPlaying());
		// Pausing the activity stops the track, and resuming starts it again only because the
		// music setting is on.
		d.controller.pause();
		assertFalse(Driver.music().isPlaying());
		d.controller.resume();
		assertTrue(Driver.music().isPlaying());

		// The start menu's toggles show the saved settings; switching music off there stops it
		// and it stays off when the activity comes back.
		d.openGame(ADD_LIKE_MAD);
		MusicToggleSprite music = d.all(MusicToggleSprite.class).get(0);
		// Tile 0 shows a setting on and tile 1 shows it off: music was switched on and sound off
		// on the main menu.
		assertEquals(0, music.getCurrentTileIndex());
		assertEquals(1, d.all(SoundToggleSprite.class).get(0).getCurrentTileIndex());
		d.tap(music);
		assertEquals(1, music.getCurrentTileIndex());
		assertFalse(SettingsService.INSTANCE.isMusicOn());
		assertFalse(Driver.music().isPlaying());
		// With music now off, a pause and resume must not start the track again.
		d.controller.pause().resume();
		assertFalse(Driver.music().isPlaying());

		// The next process starts with the saved settings.
		d.controller.pause().stop().destroy();
		d = new Driver().toMainMenu();
		assertEquals(1, d.all(SoundToggleSprite.class).get(0).getCurrentTileIndex());
		assertFalse(SettingsService.INSTANCE.isSoundOn());
	}

	@Test
	public void eachGameButtonOpensThatGamesStartMenu() {
		Driver d = new Driver().toMainMenu();
		String[] ids = { "addLikeMade", "numberBreaker", "baalonSolver" };
		for (int game = 0; game < 3; game++) {
			StartGameScene start = d.openGame(game);
			assertEquals(ids[game], start.getGameId());
			// The logo is the one sprite whose class is exactly TiledSprite rather than a subclass
			// of it; its tile index equals the game's button index.
			TiledSprite logo = d.all(TiledSprite.class).stream().filter(t -> t.getClass() == TiledSprite.class).findFirst().get();
			assertEquals(game, logo.getCurrentTileIndex());
			assertTrue(d.texts().containsAll(List.of("Play", "High Scores", "How To Play", "Relax Mode")));
			// The first ButtonSprite in tree order is the back arrow at x = 2.
			assertEquals(2, d.all(ButtonSprite.class).get(0).getX(), 0);
			// Its own background: falling balloons (96 wide), falling boxes (58 wide) or the
			// particle layers.
			assertEquals(game == BALLOONS, moving(d, 96));
			assertEquals(game == ADD_LIKE_MAD, moving(d, 58));
			assertEquals(game == NUMBERS ? 3 : 0, d.all(SpriteParticleSystem.class).size());
			// Back returns to the main menu so the next pass of the loop can open the next game.
			d.back();
			d.idle(1200);
			assertTrue(d.scene() instanceof MainScene);
		}
	}

	/** Whether the start menu's cells of this width move over half a second. */
	private static boolean moving(Driver d, int width) {
		// Records each cell's y, lets 500 ms pass, then returns true at the first cell of the
		// given width whose y changed; cells of other widths are ignored, and an empty list gives
		// false.
		List<CellSprite> cells = d.all(CellSprite.class);
		float[] y = new float[cells.size()];
		for (int i = 0; i < y.length; i++) {
			y[i] = cells.get(i).getY();
		}
		d.idle(500);
		for (int i = 0; i < y.length; i++) {
			if (cells.get(i).getWidth() == width && cells.get(i).getY() != y[i]) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void howToPlayShowsTheGamesRulesUntilItsCornerIsTapped() {
		Driver d = Driver.start(BALLOONS, "How To Play");
		assertTrue(d.texts().contains(d.activity.getString(R.string.balloons_rules)));
		HelpDialog help = d.all(HelpDialog.class).get(0);
		assertEquals(55, help.getY(), 0);
		// While it shows, the menu under it takes no taps and only the corner closes it.
		d.tapAt(365, 476);
		d.tap(help);
		d.idle(1200);
		assertTrue(d.scene() instanceof StartGameScene);
		assertTrue(help.isVisible());
		// Taps (445, 95), 440 across and 40 down from (5, 55), the close corner; 600 ms lets the
		// dialog hide.
		d.tapAt(5 + 440, 55 + 40);
		d.idle(600);
		assertFalse(help.isVisible());

		// The menu answers again, and the rules follow the game picked.
		d.back();
		d.idle(1200);
		// Opening the numbers menu afterwards shows that the rules text is chosen per game.
		d.openGame(NUMBERS);
		d.tap(d.button("How To Play"));
		d.idle(600);
		assertTrue(d.texts().contains(d.activity.getString(R.string.numberbreaker_rules)));
		assertFalse(d.texts().contains(d.activity.getString(R.string.balloons_rules)));
	}

	@Test
	public void highScoresShowTheGamesBestsAndMoreGamesShowsAnInterstitial() {
		Driver d = new Driver().toMainMenu();
		// The records go to the numberBreaker id, the id of the balloons button, which is why the
		// balloons start menu shows 4, 35 and 120 below.
		SettingsService.INSTANCE.setHighestLevel("numberBreaker", 4);
		SettingsService.INSTANCE.setBestLevelScore("numberBreaker", 35);
		SettingsService.INSTANCE.setBestTotalScore("numberBreaker", 120);
		d.openGame(BALLOONS);
		// The log is cleared first so only this tap's HeyzapAds entries count; no display call
		// shows a hidden dialog takes no touches.
		ShadowLog.clear();
		d.tapAt(180, 700); // below the menu, where the hidden stats dialog's More Games button was
		d.idle(100);
		assertTrue(ShadowLog.getLogsForTag("HeyzapAds").stream().noneMatch(l -> l.msg.contains("InterstitialAd.display")));
		d.tap(d.button("High Scores"));
		// 2500 ms lets the stats dialog appear and show its values before the texts are read.
		d.idle(2500);
		List<String> texts = d.texts();
		assertTrue(texts.toString(), texts.containsAll(List.of("MY BEST", "4", "35", "120")));
		ShadowLog.clear();
		d.tap(d.button("More Games"));
		d.idle(100);
		assertTrue(ShadowLog.getLogsForTag("HeyzapAds").stream().anyMatch(l -> l.msg.contains("InterstitialAd.display")));
		d.tapAt(5 + 440, 55 + 40);
		d.idle(600);
		// After the corner tap the dialog is no longer visible, so Driver finds none.
		assertTrue(d.all(StatsDialog.class).isEmpty());

		// Another game's bests are its own.
		d.back();
		d.idle(1200);
		d.openGame(ADD_LIKE_MAD);
		d.tap(d.button("High Scores"));
		d.idle(2500);
		texts = d.texts();
		// Add Like Mad has no saved records, so it shows its starting values 1 and 0 and none of
		// the 120 written for the other id.
		assertTrue(texts.toString(), texts.containsAll(List.of("1", "0")));
		assertFalse(texts.contains("120"));
	}

	@Test
	public void backGoesFromGameToStartMenuToMainMenuAndThenEndsTheProcess() {
		Driver d = Driver.start(ADD_LIKE_MAD, "Play");
		assertTrue(d.scene() instanceof AddLikeMadScene);
		d.back();
		d.idle(1200);
		assertTrue(d.scene() instanceof StartGameScene);
		// On the start menu the first ButtonSprite in tree order is its back arrow.
		d.tap(d.all(ButtonSprite.class).get(0)); // the back arrow
		d.idle(1200);
		assertTrue(d.scene() instanceof MainScene);

		d.openGame(NUMBERS);
		d.tap(d.button("Play"));
		d.idle(1200);
		assertTrue(d.scene() instanceof NumberScene);
		// Taps the game scene's own back arrow, 32 across and down from (2, 10).
		d.tapAt(2 + 32, 10 + 32); // the game's back arrow
		d.idle(1200);
		assertTrue(d.scene() instanceof StartGameScene);
		d.back();
		d.idle(1200);
		assertTrue(d.scene() instanceof MainScene);

		SecurityManager before = System.getSecurityManager();
		// A security manager that allows every permission but turns System.exit into a
		// SecurityException lets the test see the exit call and its status while the JVM keeps
		// running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			d.back();
			fail("back on the main menu should end the process");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally so later tests run with the previous manager even when an
			// assertion fails.
			System.setSecurityManager(before);
		}
	}

	@Test
	public void leavingTheActivityPausesARunningGameAndTheMusic() {
		Driver d = new Driver().toMainMenu();
		// Turns music on, so pausing has a playing track to stop.
		d.tap(d.all(MusicToggleSprite.class).get(0));
		d.openGame(ADD_LIKE_MAD);
		d.tap(d.button("Play"));
		// 6000 ms passes the Get Ready countdown, so the level is running when the activity
		// pauses.
		d.idle(6000);
		assertFalse(d.texts().contains("Get Ready!"));
		d.controller.pause();
		assertFalse(Driver.music().isPlaying());
		d.controller.resume();
		// 1500 ms after resuming, the game shows its Pause panel with the cells hidden rather than
		// carrying on.
		d.idle(1500);
		List<String> paused = d.texts();
		assertTrue(paused.contains("Pause"));
		assertTrue(d.all(CellSprite.class).isEmpty());
		// Three more seconds change no text, so neither clock nor score moves while paused.
		d.idle(3000);
		assertEquals(paused, d.texts());

		// The pause panel's toggles work too, and the play control resumes the clock.
		assertEquals(240, Driver.sceneX(d.all(SoundToggleSprite.class).get(0)), 0);
		MusicToggleSprite music = d.all(MusicToggleSprite.class).get(0);
		d.tap(music);
		assertFalse(SettingsService.INSTANCE.isMusicOn());
		assertFalse(Driver.music().isPlaying());
		d.tap(d.all(PauseToggleSprite.class).get(0));
		// After 2100 ms the panel is gone and the texts differ from the paused ones, as the clock
		// runs again.
		d.idle(2100);
		assertFalse(d.texts().contains("Pause"));
		assertNotEquals(paused, d.texts());
	}

	@Test
	public void progressAndRecordsPersistPerGameAndMode() {
		Driver d = new Driver().toMainMenu();
		d.openGame(BALLOONS);
		d.tap(d.button("Play"));
		// 5200 ms passes the Get Ready countdown before balloons are tapped.
		d.idle(5200);
		// Touch the target's balloon until none is left: level 1 pays 5 a balloon.
		for (int found = 0; found < 10; found++) {
			CellSprite target = null;
			for (CellSprite balloon : d.all(CellSprite.class)) {
				if (target == null && balloon.getCellState() == CellSprite.STATE_NORMAL) {
					target = balloon;
				}
			}
			d.tap(target);
			d.idle(1100);
		}
		d.idle(1500);
		assertTrue(d.texts().contains("RESULT"));
		// Destroying the activity before a new Driver resets the singletons, leaving only saved
		// preferences.
		d.controller.pause().stop().destroy();

		// A new process reads them back: the balloon game's own records, its level for Play but
		// not for Relax Mode, and nothing for the other games.
		d = new Driver().toMainMenu();
		d.openGame(BALLOONS);
		d.tap(d.button("High Scores"));
		d.idle(2500);
		// 2 is the level reached and 50 the score from the ten balloons.
		assertTrue(d.texts().toString(), d.texts().containsAll(List.of("2", "50")));
		d.tapAt(5 + 440, 55 + 40);
		d.idle(600);
		d.tap(d.button("Play"));
		d.idle(1200);
		assertTrue(d.texts().toString(), d.texts().contains("2"));
		d.back();
		d.idle(1200);
		d.tap(d.button("Relax Mode"));
		d.idle(1200);
		// Relax Mode starts at level 1, since Play's progress is saved apart from it.
		assertTrue(d.texts().contains("1"));
		assertFalse(d.texts().contains("2"));
		d.back();
		d.idle(1200);
		d.back();
		d.idle(1200);
		d.openGame(NUMBERS);
		d.tap(d.button("High Scores"));
		d.idle(2500);
		// The numbers game shows none of the balloons' 50.
		assertFalse(d.texts().contains("50"));
	}
}
