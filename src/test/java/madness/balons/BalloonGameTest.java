/*
 * Plays the Balloons game under Robolectric from the game selection and checks the keypad,
 * scoring, level change, game over and the random problems. Tests read the current problem from
 * the problem view and answer it by clicking keypad digits. Game state is checked both on screen
 * and in GameModel's static fields.
 */
package madness.balons;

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

import android.widget.TextView;

import bla.score.board.R;

import madness.common.SelectGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BalloonGameTest {

	/**
	 * Keypad button ids indexed by digit, so DIGITS[c - '0'] is the button for character c.
	 */
	private static final int[] DIGITS = { R.id.digit0, R.id.digit1, R.id.digit2, R.id.digit3,
			R.id.digit4, R.id.digit5, R.id.digit6, R.id.digit7, R.id.digit8, R.id.digit9 };

	/** Balloons from the game selection, then Start on the level screen. */
	private static BaloonGameActivity startGame() {
		SelectGameActivity select = start(SelectGameActivity.class);
		click(select, R.id.btnBalonnGame);
		LevelStartActivity level = startNext(LevelStartActivity.class);
		click(level, R.id.btnStart);
		assertTrue(level.isFinishing());
		return startNext(BaloonGameActivity.class);
	}

	private static Targil problem(BaloonGameActivity game) {
		return ((TargilView) game.findViewById(R.id.targilView)).currentTargil;
	}

	private static void type(BaloonGameActivity game, String keys) {
		for (char c : keys.toCharArray()) {
			// Only the characters '0' to '9' map to a key, so keys must hold digits alone.
			click(game, DIGITS[c - '0']);
		}
	}

	@Test
	public void tenSolvedProblemsOpenTheNextLevelWithTheTotal() {
		BaloonGameActivity game = startGame();
		// Keys do nothing until the first problem has fallen into view, and each test waits 5 s
		// for it.
		idle(5000);
		for (int i = 0; i < 10; i++) {
			assertFalse("level ended after " + i, game.isFinishing());
			type(game, String.valueOf(problem(game).result));
			// Gives the next problem time to appear before it is read.
			idle(400);
		}
		assertTrue(game.isFinishing());
		assertEquals(2, GameModel.level);
		LevelStartActivity level = startNext(LevelStartActivity.class);
		// Ten answers at 100 each make 1000 for the level, and the total matches because it began
		// at 0.
		assertEquals("1000", text(level, R.id.txtLevelScore));
		assertEquals("1000", text(level, R.id.txtTotalScore));
	}

	@Test
	public void keypadWaitsForTheFallThenTypesClearsAndMatchesAsTyped() {
		BaloonGameActivity game = startGame();
		type(game, "5");
		assertEquals("keys wait for the first fall", "", text(game, R.id.txtResult));
		idle(5000);
		Targil first = problem(game);
		// Fixing the answer at 7 makes the typed keys below predictable, whatever problem was
		// drawn.
		first.result = 7;
		type(game, "12");
		assertEquals("12", text(game, R.id.txtResult));
		click(game, R.id.clearAll1);
		assertEquals("", text(game, R.id.txtResult));
		type(game, "3");
		click(game, R.id.clearAll2);
		assertEquals("", text(game, R.id.txtResult));
		// A key that does not complete the answer scores nothing. The 7 that follows does score,
		// with no key to submit, and replaces the problem.
		type(game, "0");
		assertEquals(0, GameModel.levelScore);
		type(game, "7");
		assertEquals(100, GameModel.levelScore);
		assertTrue(problem(game) != first);
	}

	@Test
	public void aProblemReachingTheBottomEndsTheGameAndLosesTheLevelScore() {
		BaloonGameActivity game = startGame();
		idle(5000);
		type(game, String.valueOf(problem(game).result));
		idle(400);
		// The problem after the first answer. The game ends when this one reaches the bottom
		// unanswered.
		Targil falling = problem(game);
		int y = falling.y;
		idle(1000);
		assertTrue("the problem falls", falling.y > y);
		int height = game.findViewById(R.id.targilView).getHeight();
		// Polls in 50 ms steps for at most 20 s, keeping in y the last position seen before the
		// game ended.
		for (int i = 0; i < 400 && !game.isFinishing(); i++) {
			y = falling.y;
			idle(50);
		}
		assertTrue(game.isFinishing());
		// The last step (15 px) may take the problem's centre past the view's bottom.
		assertTrue("in sight until game over: " + y + " of " + height, y <= height + 15);
		// Game over opens no screen: the total is lost and a toast is shown instead.
		assertNull(next());
		assertEquals(0, GameModel.totalScore);
		assertEquals("Game over", ((TextView) ShadowToast.getLatestToast().getView()).getText());
	}

	@Test
	public void problemsStayInTheirRangesAndAreWorkedOutRight() {
		// Repeats the random draw 300 times for each difficulty so the bounds are checked across
		// many values.
		for (int i = 0; i < 300; i++) {
			Targil easy = Targil.generateTargil(Targil.EASY, 3);
			check(easy, 1, 13);
			assertTrue(easy.operator.value != Operator.MULTIPLY);
			Targil medium = Targil.generateTargil(Targil.MEDIUM, 3);
			check(medium, 5, 27);
			assertTrue(medium.operator.value != Operator.MULTIPLY);
			Targil hard = Targil.generateTargil(Targil.HARD, 3);
			// Only Hard may multiply, and then with smaller operands, 1 to 10, than in its sums
			// and differences, 10 to 62.
			if (hard.operator.value == Operator.MULTIPLY) {
				check(hard, 1, 10);
			} else {
				check(hard, 10, 62);
			}
		}
	}

	/**
	 * Both operands must lie in [min, max] and the result must follow the operator. A difference
	 * is never negative, so number1 is never below number2.
	 */
	private static void check(Targil t, int min, int max) {
		assertTrue(t.number1 >= min && t.number1 <= max && t.number2 >= min && t.number2 <= max);
		switch (t.operator.value) {
			case Operator.MINUS:
				assertEquals(t.number1 - t.number2, t.result);
				assertTrue(t.result >= 0);
				break;
			case Operator.PLUS:
				assertEquals(t.number1 + t.number2, t.result);
				break;
			// Any operator other than MINUS and PLUS is taken as MULTIPLY.
			default:
				assertEquals(t.number1 * t.number2, t.result);
		}
	}
}
