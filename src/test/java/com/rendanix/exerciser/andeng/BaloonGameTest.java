/*
 * Robolectric tests of the balloon game, BaloonScene, played through a Driver: each balloon is a
 * CellSprite holding an Exercise, and a tap counts when the exercise's result equals the target.
 * Tilt is faked by sending accelerometer readings to the registered listeners, time and score are
 * read from the scene's texts, and levels, pause, Relax Mode and the saved preferences are checked
 * as a player would meet them. The last test draws many exercises from BaloonGameData and checks
 * their operands, operators and results for each band of levels.
 */
package com.rendanix.exerciser.andeng;

import static com.rendanix.exerciser.andeng.Driver.field;
import static com.rendanix.exerciser.andeng.Driver.shown;
import static com.rendanix.exerciser.andeng.Driver.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The balloon game as a user plays it, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class BaloonGameTest {
	private Driver d;
	private BaloonScene game;
	private Sensor accelerometer;

	@Test
	public void playsALevelStartsTheNextAndEndsWhenTimeRunsOut() {
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added before the game starts; tilt sends its readings.
		shadowOf(sensors()).addSensor(accelerometer);
		d = Driver.start(1, "Play");
		game = (BaloonScene) d.scene();
		assertTrue(shown(game, "mTitleText"));
		assertEquals("Get Ready!", text(game, "mTitleText"));
		// No balloons exist during "Get Ready!"; after it there are 10, and the target shown is
		// the first balloon's result.
		assertTrue(d.all(CellSprite.class).isEmpty());
		d.idle(4000);
		assertFalse(shown(game, "mTitleText"));
		List<CellSprite> balloons = d.all(CellSprite.class);
		assertEquals(10, balloons.size());
		assertEquals(String.valueOf(result(balloons.get(0))), text(game, "mTargetText"));

		// The balloons roll where the device is tilted.
		tilt(9.8f);
		d.idle(3000);
		float left = meanX();
		tilt(-9.8f);
		d.idle(3000);
		float right = meanX();
		// A reading of x = 9.8 gathers the balloons left of 200 px, and -9.8 gathers them right of
		// 280 px.
		assertTrue(left + " -> " + right, left < 200 && right > 280);

		// A wrong balloon costs 5 s once, 2 s later; it stays, and the score does not move.
		int time = time();
		d.tap(balloon(-1));
		d.idle(2100);
		int lost = time - time();
		// 2.1 s pass and the penalty adds 5, so 7 to 9 seconds are lost depending on where the
		// second ticks fall.
		assertTrue("lost " + lost, lost >= 7 && lost <= 9);
		assertEquals(10, d.all(CellSprite.class).size());
		assertEquals("0", text(game, "mScoreValue"));

		// Any balloon whose exercise gives the target counts, not only the target's own.
		int target = d.target();
		CellSprite other = d.all(CellSprite.class).get(9);
		// number2 is left at 0, so the exercise is target + 0 = target while looking unlike the
		// target's own.
		Exercise same = new Exercise();
		same.operator = new Operator();
		same.operator.value = Operator.PLUS;
		same.number1 = target;
		same.result = target;
		other.setValue(same);
		d.tap(other);
		d.idle(1100);
		assertEquals("5", text(game, "mScoreValue"));
		// The target stays the same after a hit, and the hit balloon leaves the board.
		assertEquals(target, d.target());
		assertEquals(9, d.all(CellSprite.class).size());

		for (int found = 2; found <= 10; found++) {
			assertFalse(shown(game, "mLevelCompleteDialog"));
			d.tap(balloon(d.target()));
			assertEquals("+5", text(game, "mSegmentScore"));
			d.idle(1100);
			// After the tenth hit the level completes and the level score reads 0.
			assertEquals(String.valueOf(found < 10 ? 5 * found : 0), text(game, "mScoreValue"));
		}
		assertTrue(shown(game, "mLevelCompleteDialog"));
		d.idle(3000);
		Object complete = field(game, "mLevelCompleteDialog");
		assertEquals("1", text(complete, "mTextLevel"));
		// 10 balloons at 5 points give 50.
		assertEquals("50", text(complete, "mTextScore"));
		assertEquals("50", text(complete, "mTextTotalScore"));

		// Level 2: 88 s, and a balloon pays 2 * 5.
		d.tap(d.button("Next Level"));
		d.idle(500);
		assertEquals("Get Ready!", text(game, "mTitleText"));
		assertEquals("2", text(game, "mLevelValue"));
		assertEquals("88", d.firstTime());
		assertEquals(10, d.all(CellSprite.class).size());
		d.tap(balloon(d.target()));
		d.idle(1100);
		// One hit on level 2 pays 10.
		assertEquals("10", text(game, "mScoreValue"));

		d.idle(89000);
		assertTrue(shown(game, "mGameOverDialog"));
		d.idle(3000);
		Object over = field(game, "mGameOverDialog");
		assertEquals("2", text(over, "mTextLevel"));
		// The total stays 50: level 2's unfinished 10 points are not added.
		assertEquals("50", text(over, "mTextTotalScore"));
		assertTrue(shown(over, "mLevelsNewRecordText"));
		assertTrue(shown(over, "mTotalScoreNewRecordText"));

		d.tap(d.button("New Game"));
		d.idle(500);
		assertEquals("Get Ready!", text(game, "mTitleText"));
		assertEquals("1", text(game, "mLevelValue"));
		// New Game starts again at level 1 with 89 s and 10 balloons.
		assertEquals("89", d.firstTime());
		assertEquals(10, d.all(CellSprite.class).size());
	}

	/** Back during "Get Ready!" and Play again starts one clock; pause stops it and hides the board. */
	@Test
	public void backAndPauseLeaveOneClockAtOneSecondASecond() {
		d = new Driver().toMainMenu();
		// Music is switched on before opening the game; the pause panel later shows it on.
		d.tap(d.all(MusicToggleSprite.class).get(0));
		d.openGame(1);
		game = (BaloonScene) d.play("Play");
		d.idle(1500);
		d.back();
		d.idle(1000);
		assertTrue(d.scene() instanceof StartGameScene);
		game = (BaloonScene) d.play("Play");
		// 3.5 s after Play the title still shows, so the countdown restarted after Back.
		d.idle(3500);
		assertTrue(shown(game, "mTitleText"));
		d.idle(1500);
		assertFalse(shown(game, "mTitleText"));
		d.idle(2000);
		int time = time();
		d.idle(3000);
		// Over 3 s the time falls by exactly 3, so only one clock runs.
		assertEquals(time - 3, time());

		// Paused within the second a right balloon takes, the hidden board stays off.
		List<CellSprite> balloons = d.all(CellSprite.class);
		CellSprite right = balloon(d.target());
		// The right balloon is tapped and the game paused within the same second.
		d.tap(right);
		balloons.remove(right);
		d.tap(d.all(PauseToggleSprite.class).get(0));
		d.idle(500);
		assertEquals("Pause", text(game, "mTitleText"));
		// While paused no balloon is on screen.
		assertTrue(d.all(CellSprite.class).isEmpty());
		assertEquals(0, d.all(MusicToggleSprite.class).get(0).getCurrentTileIndex()); // on, as saved
		time = time();
		d.idle(1000);
		for (CellSprite balloon : balloons) {
			d.tap(balloon);
		}
		d.idle(4000);
		// Taps on balloons while paused score nothing, and the time stands still for 5 s.
		assertEquals(time, time());
		assertEquals("5", text(game, "mScoreValue"));
		d.tap(d.all(PauseToggleSprite.class).get(0));
		d.idle(2000);
		assertEquals(9, d.all(CellSprite.class).size());
		// After resuming, the 9 balloons return and 2 s cost 2 s of time.
		assertEquals(time - 2, time());
		d.tap(balloon(d.target()));
		d.idle(1100);
		assertEquals("10", text(game, "mScoreValue"));

		d.tap((IEntity) field(game, "mBtnBack"));
		d.idle(1000);
		assertTrue(d.scene() instanceof StartGameScene);
	}

	/** Relax Mode starts at level 1, its time stands still and it keeps apart from Play's level. */
	@Test
	public void relaxModeKeepsItsOwnDataAndNoCountdown() {
		SharedPreferences prefs = Driver.prefs();
		prefs.edit().putInt("numberBreaker_level", 3).putInt("numberBreaker_relax_level", 5).commit();
		d = Driver.start(1, "Relax Mode");
		game = (BaloonScene) d.scene();
		d.idle(5000);
		assertEquals("1", text(game, "mLevelValue"));
		d.idle(100000);
		assertEquals("89", text(game, "mTimeValue"));
		assertFalse(shown(game, "mGameOverDialog"));
		for (int found = 1; found <= 10; found++) {
			d.tap(balloon(d.target()));
			d.idle(1100);
		}
		d.idle(1000);
		d.tap(d.button("Next Level"));
		d.idle(500);
		assertEquals("2", text(game, "mLevelValue"));
		assertEquals(3, prefs.getInt("numberBreaker_level", 0));
		assertEquals(5, prefs.getInt("numberBreaker_relax_level", 0));
		// Relax Mode leaves the highest level at the default 1.
		assertEquals(1, prefs.getInt("numberBreakerhighest_level", 1));

		d.back();
		d.idle(1000);
		game = (BaloonScene) d.play("Play");
		assertEquals("3", text(game, "mLevelValue"));
		// Play resumes at the saved level 3 with 87 s.
		assertEquals("87", d.firstTime());
	}

	/** Levels 1-9 add and subtract from 1 up, 10-19 from 5 up, 20 on also multiply 1..10. */
	@Test
	public void exercisesFitTheirLevelsNumbersAndCarryTheirResult() {
		// The settings singleton is cleared and built again for the test application before
		// BaloonGameData reads it.
		SettingsService.INSTANCE = null;
		SettingsService.init(RuntimeEnvironment.getApplication());
		BaloonGameData data = BaloonGameData.instance(false);
		// Each band is a level with the lowest and highest allowed operand for adding and
		// subtracting: e.g. level 19 uses 5 to 33.
		int[][] bands = { { 1, 1, 10 }, { 9, 1, 14 }, { 10, 5, 29 }, { 19, 5, 33 }, { 20, 10, 69 }, { 40, 10, 79 } };
		for (int[] band : bands) {
			data.level = band[0];
			Set<Integer> operators = new HashSet<>();
			// 3000 draws per level are enough to meet every operator the level allows.
			for (int i = 0; i < 3000; i++) {
				Exercise e = data.getExercise();
				int op = e.operator.value;
				operators.add(op);
				int low = op == Operator.MULTIPLY ? 1 : band[1], high = op == Operator.MULTIPLY ? 10 : band[2];
				String s = band[0] + ": " + e + " = " + e.result;
				assertTrue(s, e.number1 >= low && e.number1 <= high && e.number2 >= low && e.number2 <= high);
				assertEquals(s, op == Operator.PLUS ? e.number1 + e.number2
						: op == Operator.MINUS ? e.number1 - e.number2 : e.number1 * e.number2, e.result);
				// Subtraction never yields a negative result.
				assertTrue(s, e.result >= 0);
			}
			// Operator codes 0 and 1 appear below level 20; 2 joins them from level 20 on.
			assertEquals(band[0] >= 20 ? Set.of(0, 1, 2) : Set.of(0, 1), operators);
		}
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** An accelerometer reading with the device turned sideways (x > 0: left edge down). */
	private void tilt(float x) {
		// Only x varies; y and z are 0, and every reading carries timestamp 1.
		shadowOf(sensors()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, 0, 0 }).setTimestamp(1).build());
	}

	private float meanX() {
		float sum = 0;
		List<CellSprite> balloons = d.all(CellSprite.class);
		for (CellSprite balloon : balloons) {
			// Adds each balloon's centre x in scene coordinates.
			sum += Driver.sceneX(balloon) + balloon.getWidth() / 2;
		}
		return sum / balloons.size();
	}

	/** The first balloon on the board whose result is (or, for -1, is not) the target's. */
	private CellSprite balloon(int result) {
		int wanted = result < 0 ? d.target() : result;
		for (CellSprite balloon : d.all(CellSprite.class)) {
			// For result >= 0 this finds a normal balloon whose result matches; for -1 one whose
			// result differs from the target.
			if (balloon.getCellState() == CellSprite.STATE_NORMAL && (result(balloon) == wanted) == (result >= 0)) {
				return balloon;
			}
		}
		// No such balloon fails the test.
		throw new AssertionError("no balloon for " + result);
	}

	private static int result(CellSprite balloon) {
		return ((Exercise) balloon.getValue()).result;
	}

	private int time() {
		return Integer.parseInt(text(game, "mTimeValue"));
	}
}
