/*
 * Plays the number game through Driver: start opens its start menu, waits past the Get Ready
 * countdown and keeps the board, after which tests lay fixed values into cells, tap cells, and
 * read the board, cell states, the scene's Text fields and the game data. State 0 marks a cell
 * still in play, and pair finds the next group to tap so a level can be played to its end. Time
 * moves on the main Looper, and some tests set the data's mTime or level directly to reach the
 * alarm, game over or a later level quickly.
 */
package com.rendanix.exerciser.andeng;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.List;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The number game ("baalonSolver"): NumberScene on a 10 x 8 NumberBreakerBoard. */
@RunWith(RobolectricTestRunner.class)
public class NumberGameTest {
	/**
	 * Both fields are set by start, which every test calls first.
	 */
	Driver d;
	NumberBreakerBoard board;

	/** Main menu -> the numbers button -> this start menu button -> past "Get Ready!". */
	void start(String button) {
		d = new Driver().toMainMenu();
		// Music on in settings is why the pause panel's music toggle shows tile 0 in the first
		// test.
		SettingsService.INSTANCE.saveMusicOn(true);
		d.openGame(2);
		d.play(button);
		assertTrue(d.texts().contains("Get Ready!"));
		assertTrue(d.all(NumberBreakerBoard.class).isEmpty());
		// 4600 ms passes the countdown, after which the board is shown and can be looked up.
		d.idle(4600);
		assertFalse(d.texts().contains("Get Ready!"));
		board = d.all(NumberBreakerBoard.class).get(0);
	}

	/**
	 * One pair, the 3s. Once they go, columns 0 and 1 drop a row and no pair is left, but each
	 * emptied top cell keeps the value of the cell now below it: only cells on the board count.
	 */
	static final String[] ONE_PAIR = { "5 7 1 2 1 2 1 2", "6 8 2 1 2 1 2 1", "5 7 1 2 1 2 1 2", "6 8 2 1 2 1 2 1",
			"5 7 1 2 1 2 1 2", "6 8 2 1 2 1 2 1", "5 7 1 2 1 2 1 2", "6 8 2 1 2 1 2 1", "5 7 1 2 1 2 1 2", "3 3 2 1 2 1 2 1" };

	NumberGameData data() {
		// The data instance for the current scene's mode; play and relax each have their own.
		return NumberGameData.instance(((NumberScene) d.scene()).isRelaxMode());
	}

	/** Lays values on the board, rows top to bottom. */
	void lay(String... rows) {
		for (int r = 0; r < rows.length; r++) {
			String[] v = rows[r].split(" ");
			// Only the given cells change, and a value that is not a number throws from
			// Integer.valueOf.
			for (int c = 0; c < v.length; c++) board.getCell(r, c).setValue(Integer.valueOf(v[c]));
		}
	}

	void tapCell(int row, int col) {
		d.tap(board.getCell(row, col));
		// 1200 ms lets a cleared group go and the cells above fall before the next read.
		d.idle(1200);
	}

	/** The board as its toString shows it ("?" removed), rows joined by '|'. */
	String shown() {
		return board.toString().replace(" \n", "|");
	}

	int count(int state) {
		int n = 0;
		// count(0) gives the cells still in play, 80 on a full 10 x 8 board.
		for (int i = 0; i < board.getChildCount(); i++) n += ((CellSprite) board.getChildByIndex(i)).getCellState() == state ? 1 : 0;
		return n;
	}

	/** A cell on the board with an equal neighbour on the board, or null. */
	int[] pair() {
		// Checks only the neighbour below and to the right, which meets every adjacent pair once;
		// both cells must be in state 0.
		for (int r = 0; r < 10; r++)
			for (int c = 0; c < 8; c++) {
				CellSprite x = board.getCell(r, c);
				for (int[] n : new int[][] { { r + 1, c }, { r, c + 1 } })
					if (x.getCellState() == 0 && n[0] < 10 && n[1] < 8 && board.getCell(n[0], n[1]).getCellState() == 0
							&& x.getValue().equals(board.getCell(n[0], n[1]).getValue()))
						return new int[] { r, c };
			}
		return null;
	}

	/** Lets time pass until the time left shows this. */
	Text showsTime(String time) {
		// Polls every 50 ms for at most 200 tries, ten seconds of game time, then asserts so a
		// miss fails here.
		for (int i = 0; i < 200 && !Driver.text(d.scene(), "mTimeValue").equals(time); i++) d.idle(50);
		assertEquals(time, Driver.text(d.scene(), "mTimeValue"));
		return (Text) Driver.field(d.scene(), "mTimeValue");
	}

	@Test
	public void aNewPlayerClearsALevelPlaysTheNextPausesAndRunsOutOfTime() {
		start("Play");
		assertEquals(80, count(0));
		int score = 0, left = 80;
		// After each tap, left minus count(0) is how many cells the group took.
		for (int[] rc; (rc = pair()) != null; left = count(0)) {
			tapCell(rc[0], rc[1]);
			assertTrue(left - count(0) > 1);
			// A group of n cells scores 3n - 2: a pair gives 4, four cells give 10.
			score += 3 * (left - count(0)) - 2;
			// Checked only while another pair remains, so the level has not ended yet.
			if (pair() != null) assertEquals(String.valueOf(score), Driver.text(d.scene(), "mScoreValue"));
		}
		d.idle(3000);
		List<String> dialog = d.texts();
		assertTrue(dialog.toString(), dialog.containsAll(List.of("RESULT", "Level:", "1", "Next Level")));
		// The level's score appears at least twice in the result dialog.
		assertTrue(Collections.frequency(dialog, String.valueOf(score)) >= 2);

		d.tap(d.button("Next Level"));
		d.idle(5600);
		assertEquals(80, count(0));
		assertEquals("2", Driver.text(d.scene(), "mLevelValue"));
		assertEquals("0", Driver.text(d.scene(), "mScoreValue"));
		PauseToggleSprite pause = d.all(PauseToggleSprite.class).get(0);
		int[] rc = pair();
		d.tap(board.getCell(rc[0], rc[1])); // paused within the second a cleared group takes
		// Pausing right after the tap means the count taken after the wait must then hold still.
		d.tap(pause);
		d.idle(3000);
		int time = data().getLevelTime();
		left = count(0);
		assertTrue(d.texts().contains("Pause"));
		assertEquals(0, d.all(MusicToggleSprite.class).get(0).getCurrentTileIndex());
		assertTrue(d.all(NumberBreakerBoard.class).isEmpty());
		// A tap on the screen while paused changes neither time nor cells, checked three seconds
		// later.
		d.tapAt(240, 400);
		d.idle(3000);
		assertEquals(time, data().getLevelTime());
		assertEquals(left, count(0));
		d.tap(pause);
		d.idle(2000);
		assertTrue(data().getLevelTime() < time);

		// Waits the remaining seconds plus three, at 1100 ms each, past the end of the level.
		d.idle((data().getLevelTime() + 3) * 1100);
		List<String> over = d.texts();
		assertTrue(over.toString(), over.containsAll(List.of("GAME OVER", "Levels solved", "New Game")));
		assertEquals(2, Collections.frequency(over, "New Record"));
		d.tap(d.button("New Game"));
		d.idle(2000);
		// The first ButtonSprite is the back arrow to the start menu.
		d.tap(d.all(ButtonSprite.class).get(0));
		d.idle(1000);
		assertTrue(d.scene() instanceof StartGameScene);
		d.tap(d.button("Play"));
		d.idle(4000);
		assertTrue(d.texts().contains("Get Ready!"));
		// Level 1 starts at 89 seconds, the first value showsTime sees.
		showsTime("89");
		assertEquals("1", Driver.text(d.scene(), "mLevelValue"));
		d.idle(3000);
		assertTrue(data().getLevelTime() >= 84);
	}

	@Test
	public void aTappedCellTakesItsGroupOfEqualOrthogonalNeighboursAndALoneCellCostsFiveSeconds() {
		start("Play");
		lay("1 2 1 2 1 2 9 9", "2 1 2 1 2 1 2 1", "1 2 1 2 1 2 1 2", "2 1 2 1 2 1 2 1", "1 2 1 2 1 2 1 2",
				"2 1 2 1 2 1 2 1", "7 2 7 2 1 2 1 2", "2 7 2 1 2 1 2 1", "7 7 1 2 1 2 1 2", "7 1 7 1 2 1 2 1");
		// (8,1) joins (7,1), (8,0) and (9,0), four 7s, so the score is 3 * 4 - 2 = 10; (6,0)
		// touches only 2s and stays.
		tapCell(8, 1);
		assertEquals("? ? 1 2 1 2 9 9|? ? 2 1 2 1 2 1|1 2 1 2 1 2 1 2|2 1 2 1 2 1 2 1|1 2 1 2 1 2 1 2|"
				+ "2 1 2 1 2 1 2 1|1 2 7 2 1 2 1 2|2 1 2 1 2 1 2 1|7 2 1 2 1 2 1 2|2 1 7 1 2 1 2 1|", shown());
		assertEquals(10, data().getLevelScore());
		assertTrue(d.texts().contains("10"));

		int time = data().getLevelTime();
		// After the fall (6,2) is a 7 among 2s, so the tap shows -5, costs time and the cell
		// stays.
		d.tap(board.getCell(6, 2));
		d.idle(100);
		assertTrue(d.texts().contains("-5"));
		d.idle(1100);
		assertEquals(0, board.getCell(6, 2).getCellState());
		// Five to seven seconds, as the clock may also tick during the 1200 ms waited.
		assertTrue(time - data().getLevelTime() >= 5 && time - data().getLevelTime() <= 7);
		assertEquals(10, data().getLevelScore());

		// A penalty never takes the last seconds.
		data().mTime = 5;
		// (9,2) is a 7 among 1s, another lone cell.
		tapCell(9, 2);
		assertTrue(data().getLevelTime() > 0);
		assertFalse(d.texts().contains("GAME OVER"));
	}

	@Test
	public void cellsFallIntoGapsAndEmptyColumnsCloseUp() {
		start("Play");
		lay("5 2 1 2 1 2 9 9", "5 1 2 1 2 1 2 1", "5 2 1 2 1 2 1 2", "5 1 2 1 2 1 2 1", "5 2 1 2 1 2 1 2",
				"5 1 2 1 2 1 2 1", "5 2 1 2 1 2 1 2", "5 1 2 1 2 1 2 1", "5 2 1 2 1 2 1 2", "5 5 2 1 2 1 2 1");
		// (9,1) joins the ten 5s of column 0: eleven cells, 3 * 11 - 2 = 31; column 0 empties, so
		// the columns to its right shift one left and column 7 is emptied.
		tapCell(9, 1);
		assertEquals(31, data().getLevelScore());
		assertEquals("? 1 2 1 2 9 9 ?|2 2 1 2 1 2 1 ?|1 1 2 1 2 1 2 ?|2 2 1 2 1 2 1 ?|1 1 2 1 2 1 2 ?|"
				+ "2 2 1 2 1 2 1 ?|1 1 2 1 2 1 2 ?|2 2 1 2 1 2 1 ?|1 1 2 1 2 1 2 ?|2 2 1 2 1 2 1 ?|", shown());
		// Every cell still in play must be fully shown and back on its 58-pixel grid after the
		// fall.
		for (int r = 0; r < 10; r++)
			for (int c = 0; c < 8; c++) {
				CellSprite cell = board.getCell(r, c);
				if (cell.getCellState() == 0) {
					assertTrue(cell.isVisible() && cell.getScaleX() == 1);
					assertEquals(c * 58f, cell.getX(), 0.01f);
					assertEquals(r * 58f, cell.getY(), 0.01f);
				}
			}
		// Pairs remain, such as the 9s, so the level goes on.
		assertFalse(d.texts().contains("RESULT"));
	}

	@Test
	public void noPairLeftCompletesTheLevelAndRecordsAreKeptTillGameOver() {
		start("Play");
		lay(ONE_PAIR);
		// Taps the lower 3 of ONE_PAIR: 3 * 2 - 2 = 4 points, and no pair is left.
		tapCell(9, 0);
		d.idle(2500);
		assertTrue(d.texts().containsAll(List.of("RESULT", "1", "4", "Next Level")));
		SettingsService s = SettingsService.INSTANCE;
		// Completing level 1 saves level 2 and the level's 4 as total and both bests.
		assertEquals(2, s.getLevel("baalonSolver"));
		assertEquals(2, s.getHighestLevel("baalonSolver"));
		assertEquals(4, s.getTotalScore("baalonSolver"));
		assertEquals(4, s.getBestLevelScore("baalonSolver"));
		assertEquals(4, s.getBestTotalScore("baalonSolver"));

		d.tap(d.button("Next Level"));
		// Read right after the tap, before the countdown: level 2 gives 88 seconds, one less than
		// level 1.
		assertEquals(88, data().getLevelTime());
		d.idle(5600);
		// One second left ends the level soon; 4500 ms covers the countdown and that second.
		data().mTime = 1;
		d.idle(4500);
		List<String> over = d.texts();
		assertTrue(over.toString(), over.containsAll(List.of("GAME OVER", "2", "4")));
		assertEquals(2, Collections.frequency(over, "New Record"));
		// Game over resets the level and total score but keeps the highest level and best total.
		assertEquals(1, s.getLevel("baalonSolver"));
		assertEquals(0, s.getTotalScore("baalonSolver"));
		assertEquals(2, s.getHighestLevel("baalonSolver"));
		assertEquals(4, s.getBestTotalScore("baalonSolver"));
		assertFalse(data().isLevelRecord() || data().isTotalScoreRecord());
	}

	@Test
	public void levelTimeTurnsRedSoundsTheAlarmAndShrinksWithTheLevel() {
		start("Play");
		// From 11 seconds: yellow at 11, no green from 10 on, and the alarm starts at 5 but not at
		// 6.
		data().mTime = 11;
		assertEquals(Color.YELLOW.getGreen(), showsTime("11").getColor().getGreen(), 0);
		assertFalse(Driver.alarm().isPlaying());
		assertEquals(0, showsTime("10").getColor().getGreen(), 0);
		showsTime("6");
		assertFalse(Driver.alarm().isPlaying());
		showsTime("5");
		assertTrue(Driver.alarm().isPlaying());

		NumberGameData data = data();
		// Each row is level, seconds and highest number; initLevel recomputes both from level,
		// e.g. level 24 gives 66 seconds and numbers up to 10, and level 61 gives 30.
		int[][] levels = { { 1, 89, 2 }, { 7, 83, 4 }, { 24, 66, 10 }, { 61, 30, 10 } };
		for (int[] l : levels) {
			data.level = l[0];
			data.initLevel();
			assertEquals(l[1], data.getLevelTime());
			assertEquals(l[2], data.getMaxNumberByLevel());
		}
	}

	@Test
	public void relaxModeKeepsItsOwnDataAndItsClockStands() {
		start("Relax Mode");
		assertTrue(data().isRelaxMode());
		lay(ONE_PAIR);
		// Three seconds pass and the time still reads 89.
		d.idle(3000);
		assertEquals(89, data().getLevelTime());
		tapCell(9, 0);
		d.idle(2500);
		assertTrue(d.texts().contains("RESULT"));
		assertEquals(2, data().getLevel());
		assertEquals(4, data().getTotalScore());
		// Play's data and both saved ids keep level 1 and no score, so relax progress here lives
		// only in its data instance.
		assertEquals(1, NumberGameData.instance(false).getLevel());
		assertEquals(0, NumberGameData.instance(false).getTotalScore());
		assertEquals(1, SettingsService.INSTANCE.getLevel("baalonSolver"));
		assertEquals(1, SettingsService.INSTANCE.getLevel("baalonSolver_relax"));
		assertEquals(0, SettingsService.INSTANCE.getBestTotalScore("baalonSolver_relax"));

		d.tap(d.all(ButtonSprite.class).get(0));
		d.idle(1000);
		d.tap(d.button("Relax Mode"));
		d.idle(1000);
		// Leaving by the back arrow and starting Relax Mode again begins at level 1 with no score.
		assertEquals(1, data().getLevel());
		assertEquals(0, data().getTotalScore());
	}
}
