/*
 * Plays Digit Breaker under Robolectric from the game selection and checks group clearing, falling
 * tiles, scoring, level change, the exit dialog and how boards are dealt. startGame stores the
 * level in DigBreakerSettingsService before the selection screen opens. The selection resets the
 * stored total, so each level screen starts at 0. Tests overwrite the dealt numbers with noPairs,
 * then place the matching tiles they need and tap them in the board's own coordinates.
 */
package madness.digitbreaker;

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
import android.content.DialogInterface;

import bla.score.board.R;

import madness.common.SelectGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DigitBreakerTest {

	private static DigBreakerSettingsService settings() {
		return DigBreakerSettingsService.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Digit Breaker from the game selection at the stored level, then Start. */
	private static GameActivity startGame(long level) {
		// The level is read from storage, so it must be set before the game starts.
		settings().setLevel(level);
		SelectGameActivity select = start(SelectGameActivity.class);
		click(select, R.id.btnNumberBreakerGame);
		LevelStartActivity levelScreen = startNext(LevelStartActivity.class);
		assertEquals("0", text(levelScreen, R.id.txtLevelScore));
		assertEquals("0", text(levelScreen, R.id.txtTotalScore));
		click(levelScreen, R.id.btnStart);
		return startNext(GameActivity.class);
	}

	/** Gives every tile its own number, so no two neighbours match. */
	private static Cell[][] noPairs(GameActivity game) {
		Cell[][] cells = game.board.getCells();
		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[i].length; j++) {
				// Distinct numbers from 100 upward, row by row, so no tile matches another and
				// only tiles set afterwards can form groups.
				cells[i][j].num = 100 + i * cells[i].length + j;
			}
		}
		return cells;
	}

	private static void tap(GameActivity game, Cell c) {
		touch(game.board, c.x, c.y);
	}

	@Test
	public void clearingTheLastPairOpensTheLevelScreenWithTheStoredTotal() {
		settings().setTotalScore(40);
		GameActivity game = startGame(3);
		assertEquals("Level: 3", text(game, R.id.lblLevel));
		assertEquals("Score: 0", text(game, R.id.lblScore));

		// Back asks first, and No leaves the game running.
		game.onBackPressed();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Exit?", Shadows.shadowOf(exit).getTitle().toString());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(game.isFinishing());

		Cell[][] cells = noPairs(game);
		int last = cells.length - 1;
		// Two pairs in the bottom row, 1s in columns 0 and 1 and 2s in columns 3 and 4; every
		// other tile is unique.
		cells[last][0].num = cells[last][1].num = 1;
		cells[last][3].num = cells[last][4].num = 2;
		tap(game, cells[last][1]);
		// a pair is count 1: 1 x 1 x level 3
		assertEquals("Score: 3", text(game, R.id.lblScore));
		idle(100);
		// the last pair, within the first pair's 300 ms: the level ends once
		tap(game, cells[last][3]);
		idle(400);
		// With both pairs gone, stored level 3 becomes 4. The level screen shows 3 + 3 = 6 for the
		// level and for the total, which the selection had reset from 40 to 0.
		assertTrue(game.isFinishing());
		assertEquals(4, settings().getLevel());
		LevelStartActivity levelScreen = startNext(LevelStartActivity.class);
		assertEquals("6", text(levelScreen, R.id.txtLevelScore));
		assertEquals("6", text(levelScreen, R.id.txtTotalScore));
		// Only one level screen was asked for, although the pairs cleared within 300 ms of each
		// other.
		assertNull(next());
	}

	@Test
	public void aTapClearsItsWholeGroupAndTheTilesAboveFall() {
		GameActivity game = startGame(2);
		Cell[][] cells = noPairs(game);
		int last = cells.length - 1;
		// an L of four 7s in the bottom left corner, a 7 touching it only at a corner, and a
		// pair of 8s far away
		cells[last][0].num = cells[last][1].num = cells[last - 1][0].num = cells[last - 2][0].num = 7;
		cells[last - 1][2].num = 7;
		int right = cells[0].length - 1;
		cells[0][right].num = cells[0][right - 1].num = 8;
		// Numbers above the cleared tiles, kept to check where they land after the fall.
		int above = cells[last - 3][0].num, top = cells[last - 4][0].num, next = cells[last - 1][1].num;

		// A tile with no equal neighbour clears nothing.
		tap(game, cells[last - 5][3]);
		assertEquals("a lone tile stays", "Score: 0", text(game, R.id.lblScore));

		tap(game, cells[last - 2][0]);
		// four tiles are count 3: 3 x 3 x level 2
		assertEquals("Score: 18", text(game, R.id.lblScore));
		// Cleared tiles hold -1 until the fall, and the 7 touching only at a corner is not part of
		// the group.
		assertEquals(-1, cells[last][1].num);
		assertEquals(7, cells[last - 1][2].num);
		idle(300);
		// After 300 ms, column 0, which lost three tiles, has moved each tile down three rows and
		// is empty at the top, while column 1 has moved down one.
		assertEquals(above, cells[last][0].num);
		assertEquals(top, cells[last - 1][0].num);
		assertEquals(-1, cells[0][0].num);
		assertEquals(next, cells[last][1].num);
		// A pair left on the board keeps the level running.
		assertFalse("the 8s still pair", game.isFinishing());
		assertNull(next());

		game.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(game.isFinishing());
	}

	@Test
	public void aDealtBoardHoldsAPairAndMoreKindsAsLevelsRise() {
		// Each pair is a level and its count of kinds: level 1 deals numbers 0 to 1, level 12
		// deals 0 to 3 and level 30 deals 0 to 4.
		int[][] kinds = { { 1, 2 }, { 12, 4 }, { 30, 5 } };
		for (int[] k : kinds) {
			GameActivity game = startGame(k[0]);
			Cell[][] cells = game.board.getCells();
			boolean pair = false;
			for (int i = 0; i < cells.length; i++) {
				for (int j = 0; j < cells[i].length; j++) {
					Cell c = cells[i][j];
					assertTrue(c.num >= 0 && c.num < k[1]);
					// A tile's colour key lies from ten times its number up to nine above that.
					assertEquals(c.num, c.colorKey / 10);
					// Compares each tile with its neighbours above and to the left, which covers
					// every adjacent pair once.
					pair |= i > 0 && cells[i - 1][j].num == c.num || j > 0 && cells[i][j - 1].num == c.num;
				}
			}
			assertTrue(pair);
		}
	}
}
