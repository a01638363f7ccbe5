/*
 * Drives the Add Like Mad screens under Robolectric, from the difficulty menu through the level
 * screen to the board, and checks scoring, targets, the segment clock and pause. Each test reaches
 * the board with startBoard, then uses layBoard to replace the random deal with known tiles and a
 * known target. It then taps tiles through tap, which touches each cell at its own position.
 * Screen changes are read from the intent the last screen asked for, so each started screen must
 * be taken with startNext or next before the next one is checked.
 */
package madness.add;

import static madness.common.Screens.click;
import static madness.common.Screens.idle;
import static madness.common.Screens.next;
import static madness.common.Screens.start;
import static madness.common.Screens.startNext;
import static madness.common.Screens.text;
import static madness.common.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import bla.score.board.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class AddGameTest {

	/** Opens the level screen at the given difficulty, presses Start and returns the board. */
	private static BoardActivity startBoard(int button) {
		NewGameActivity menu = start(NewGameActivity.class);
		click(menu, button);
		StartLevelActivity level = startNext(StartLevelActivity.class);
		click(level, R.id.btnStart);
		return startNext(BoardActivity.class);
	}

	/**
	 * Empties the board, then lays red tiles in row 0 that add up to the current target and the
	 * given values in row 5. Returns the red tiles.
	 */
	private static Cell[] layBoard(BoardActivity game, int... rest) {
		// The target is read from the screen, so this must run once the board activity is up, and
		// the text must be a positive integer.
		int target = Integer.parseInt(text(game, R.id.targetTile));
		Cell[][] cells = game.board.getCells();
		for (Cell[] row : cells) {
			for (Cell c : row) {
				// Zeroing every tile leaves only the tiles laid below, so what is left after the
				// picks clear is known.
				c.num = 0;
			}
		}
		// Rounds up to enough tiles of at most 9 each. A target of 23 gives (23 + 8) / 9 = 3
		// tiles, laid as 9, 9 and 5, because target drops by 9 after each one. All of them are
		// red, so the tests score them as a single-colour set.
		Cell[] picks = new Cell[(target + 8) / 9];
		for (int k = 0; k < picks.length; k++, target -= 9) {
			picks[k] = cells[0][k];
			picks[k].num = Math.min(9, target);
			picks[k].color = Color.RED;
		}
		for (int k = 0; k < rest.length; k++) {
			cells[5][k].num = rest[k];
			// Alternating blue and green means a set taken from row 5 mixes colours, so it scores
			// without the single-colour factor.
			cells[5][k].color = k % 2 == 0 ? Color.BLUE : Color.GREEN;
		}
		return picks;
	}

	private static void tap(BoardActivity game, Cell... cells) {
		for (Cell c : cells) {
			// Cell coordinates go straight to touch, which treats them as the board view's own
			// coordinates.
			touch(game.board, c.x, c.y);
		}
	}

	@Test
	public void easyGameGoesFromMenuOverTheBoardToTheNextLevel() {
		NewGameActivity menu = start(NewGameActivity.class);
		click(menu, R.id.btnEasyGame);
		StartLevelActivity level = startNext(StartLevelActivity.class);
		assertEquals("1", text(level, R.id.txtLevel));
		assertEquals("0", text(level, R.id.txtPoints));
		click(level, R.id.btnStart);
		assertTrue(level.isFinishing());
		BoardActivity game = startNext(BoardActivity.class);
		assertEquals(6, game.board.getRowsCount());
		assertEquals(6, game.board.getColumnsCount());
		assertTrue(Integer.parseInt(text(game, R.id.targetTile)) > 0);

		// With no extra tiles the picks are the whole board, so clearing them ends the level.
		Cell[] picks = layBoard(game);
		tap(game, picks);
		// one colour: 10 a tile, x3, x2 on Easy
		int points = picks.length * 10 * 3 * 2;
		assertEquals("Points: " + points, text(game, R.id.txtScores));
		assertTrue(game.isFinishing());
		level = startNext(StartLevelActivity.class);
		assertEquals("2", text(level, R.id.txtLevel));
		assertEquals(String.valueOf(points), text(level, R.id.txtPoints));
	}

	@Test
	public void theNextTargetSumsTheRemainingValuesWhenFourOrFewer() {
		BoardActivity game = startBoard(R.id.btnEasyGame);
		// Four tiles are left once the picks clear, so the level carries on and the new target
		// comes from them.
		tap(game, layBoard(game, 2, 5, 7, 5));
		assertFalse(game.isFinishing());
		assertEquals("14", text(game, R.id.targetTile));
	}

	@Test
	public void tapsCountDownToTheTargetAndGoingPastReleasesThePicks() {
		BoardActivity game = startBoard(R.id.btnEasyGame);
		tap(game, layBoard(game, 2, 5, 7, 9, 9));
		assertEquals("23", text(game, R.id.targetTile));
		// Skips the eight characters of the "Points: " prefix to get the score after the red
		// picks.
		int before = Integer.parseInt(text(game, R.id.txtScores).substring(8));
		Cell[] row = game.board.getCells()[5];
		Cell two = row[0], five = row[1], seven = row[2], nineA = row[3], nineB = row[4];

		tap(game, nineA, nineA);
		assertFalse("a second tap gives the tile back", nineA.pressed);
		// 9 + 9 + 7 = 25 goes past 23, so all three picks are released rather than kept.
		tap(game, nineA, nineB, seven);
		assertFalse(nineA.pressed || nineB.pressed || seven.pressed);

		// 9 + 7 + 5 + 2 = 23 hits the target and those four tiles clear to 0. The lone 9 left
		// becomes the next target.
		tap(game, nineA, seven, five, two);
		assertEquals(0, nineA.num + seven.num + five.num + two.num);
		// four tiles of mixed colours on Easy: 4 x 10 x 2
		assertEquals("Points: " + (before + 80), text(game, R.id.txtScores));
		assertEquals("9", text(game, R.id.targetTile));
		tap(game, nineB);
		assertTrue(game.isFinishing());
		assertEquals(StartLevelActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void segmentTimeOutFailsTheLevelAndPauseStopsTheClock() {
		BoardActivity game = startBoard(R.id.btnEasyGame);
		// Easy gives 14 s a target; the display counts down once a second
		idle(5100);
		// 5.1 s into the 14 s gives five whole ticks, so 9 is shown.
		assertEquals("9", text(game, R.id.txtProgress));
		// Pausing hides the board and freezes the count, so a minute later the level is still
		// running.
		click(game, R.id.btnControl);
		assertEquals("Resume", text(game, R.id.btnControl));
		assertEquals(View.INVISIBLE, game.board.getVisibility());
		idle(60000);
		assertFalse(game.isFinishing());
		click(game, R.id.btnControl);
		assertEquals(View.VISIBLE, game.board.getVisibility());
		// After resuming, 9.1 s takes the display to 0, but the level only fails on the following
		// tick, 1 s later.
		idle(9100);
		assertEquals("0", text(game, R.id.txtProgress));
		assertFalse(game.isFinishing());
		idle(1000);
		assertTrue(game.isFinishing());

		// A failed level goes back to the level screen at the same level, with a Level Failed
		// dialog on it.
		StartLevelActivity level = startNext(StartLevelActivity.class);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals("Level Failed", org.robolectric.Shadows.shadowOf(alert).getTitle().toString());
		assertEquals("1", text(level, R.id.txtLevel));
	}

	@Test
	public void hardWeighsFourAndRelaxHasNoClock() {
		BoardActivity hard = startBoard(R.id.btnHardGame);
		// One extra tile keeps the board from emptying, so clearing the picks does not end the
		// level and the clock can still be checked.
		Cell[] picks = layBoard(hard, 1);
		tap(hard, picks);
		// Same single-colour score as Easy, with 4 in place of Easy's 2.
		assertEquals("Points: " + picks.length * 10 * 3 * 4, text(hard, R.id.txtScores));
		// As on Easy, failure comes on the tick after the count reaches 0, so there is none at 7.5
		// s but there is one by 8.5 s.
		idle(7500);
		assertFalse(hard.isFinishing());
		idle(1000);
		assertTrue("Hard gives 7 s a target", hard.isFinishing());
		// Takes the level screen's intent so it does not answer the later next() check for Relax.
		next();

		BoardActivity relax = startBoard(R.id.btnRelaxGame);
		assertEquals(View.INVISIBLE, relax.findViewById(R.id.btnControl).getVisibility());
		picks = layBoard(relax, 1);
		tap(relax, picks);
		// Relax adds no difficulty factor, only 10 a tile and the single-colour 3.
		assertEquals("Points: " + picks.length * 10 * 3, text(relax, R.id.txtScores));
		idle(120000);
		assertFalse(relax.isFinishing());
		// Nothing was started after two minutes, so the level never timed out.
		assertNull(next());
		// Relax has no Resume button, so coming back to the screen shows the board again
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(relax);
		assertEquals(View.INVISIBLE, relax.board.getVisibility());
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(relax);
		assertEquals(View.VISIBLE, relax.board.getVisibility());
	}
}
