/*
 * Robolectric tests that play Add Like Mad on AddLikeMadScene: a Driver reaches the scene from the
 * menus, taps CellSprites on the 64-cell board and lets game time pass, and the tests read the
 * scene's texts and fields by name and the stored preferences. A segment is a set of cells whose
 * values add up to the target; removing n cells scores 3n - 2. subset picks such cells with a
 * subset-sum table, and playLevel repeats that until no normal cell is left, so each test can
 * reach level complete, the next level and game over.
 */
package com.rendanix.exerciser.andeng;

import static com.rendanix.exerciser.andeng.Driver.field;
import static com.rendanix.exerciser.andeng.Driver.shown;
import static com.rendanix.exerciser.andeng.Driver.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.music.Music;
import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Add Like Mad played from MainActivity's menus by touching the cells the board shows. */
@RunWith(RobolectricTestRunner.class)
public class AddLikeMadGameTest {
	private Driver d;
	private AddLikeMadScene game;

	@Test
	public void playsALevelStartsTheNextAndEndsWhenTimeRunsOut() {
		d = new Driver().toMainMenu();
		d.openGame(0);
		// Music is switched on from the main menu so the pause panel can later be checked to show
		// tile 0.
		d.tap(d.all(MusicToggleSprite.class).get(0)); // music on: the pause panel must show it
		game = (AddLikeMadScene) d.play("Play");
		assertTrue(shown(game, "mTitleText"));
		assertEquals("Get Ready!", text(game, "mTitleText"));
		assertFalse(shown(game, "mBoard"));
		// "Get Ready!" lasts under 4 s; after it the board shows all 64 cells as normal.
		d.idle(4000);
		assertFalse(shown(game, "mTitleText"));
		assertEquals(64, cells(CellSprite.STATE_NORMAL).size());
		assertEquals("1", text(game, "mLevelValue"));
		int score = playLevel();
		Object dialog = field(game, "mLevelCompleteDialog");
		assertTrue(((IEntity) dialog).isVisible());
		// The dialog's numbers are read only after 3 s, once they show their final values.
		d.idle(3000);
		assertEquals("1", text(dialog, "mTextLevel"));
		assertEquals(String.valueOf(score), text(dialog, "mTextScore"));
		assertEquals(String.valueOf(score), text(dialog, "mTextTotalScore"));
		assertTrue(Integer.parseInt(text(dialog, "mTextTime")) > 0);

		d.tap(d.button("Next Level"));
		d.idle(4500);
		assertEquals("2", text(game, "mLevelValue"));
		// The level score starts again at 0 on the next level, while the total keeps level 1's
		// score.
		assertEquals("0", text(game, "mScoreValue"));
		assertEquals(64, cells(CellSprite.STATE_NORMAL).size());
		// Level 2 starts at 88 s, one less than level 1's 89.
		assertEquals("88", d.firstTime());

		// pause: the panel shows, the board hides and the time stands still until resumed
		d.tap((IEntity) field(game, "mPauseControl"));
		d.idle(600);
		assertEquals("Pause", text(game, "mTitleText"));
		assertFalse(shown(game, "mBoard"));
		IEntity media = (IEntity) field(game, "mMediaControl");
		assertEquals(240f, media.getX(), 0);
		assertEquals(0, ((MusicToggleSprite) media.getChildByIndex(1)).getCurrentTileIndex());
		CellSprite hidden = cells(CellSprite.STATE_NORMAL).get(0);
		// A tap on a cell of the hidden board leaves it normal.
		d.tap(hidden); // the hidden board takes no touches
		assertEquals(CellSprite.STATE_NORMAL, hidden.getCellState());
		String paused = text(game, "mTimeValue");
		// 3 s pass while paused and the time text does not change.
		d.idle(3000);
		assertEquals(paused, text(game, "mTimeValue"));
		d.tap((IEntity) field(game, "mPauseControl"));
		d.idle(1500);
		assertTrue(shown(game, "mBoard"));
		assertFalse(shown(game, "mTitleText"));
		assertTrue(Integer.parseInt(text(game, "mTimeValue")) < Integer.parseInt(paused));

		// 90 s outlast the rest of level 2's 88 s clock, so the game ends.
		d.idle(90000);
		Object over = field(game, "mGameOverDialog");
		assertTrue(((IEntity) over).isVisible());
		d.idle(2000);
		assertEquals("2", text(over, "mTextLevel"));
		// The total is level 1's score alone, since nothing was scored on level 2.
		assertEquals(String.valueOf(score), text(over, "mTextTotalScore"));
		assertTrue(shown(over, "mLevelsNewRecordText"));
		assertTrue(shown(over, "mTotalScoreNewRecordText"));

		d.tap(d.button("New Game"));
		d.idle(4500);
		assertEquals("1", text(game, "mLevelValue"));
		assertEquals(64, cells(CellSprite.STATE_NORMAL).size());
		// the first target draws on the new board's values alone
		assertEquals(64, ((List<?>) field(game, "mNormalValues")).size());
		d.tap((IEntity) field(game, "mBtnBack"));
		d.idle(1000);
		assertTrue(d.scene() instanceof StartGameScene);
	}

	/** Cells summing past the target release all but the last; a second tap releases a cell. */
	@Test
	public void overshootKeepsOnlyTheLastCellAndReleasingGivesItsValueBack() {
		d = Driver.start(0, "Play");
		game = (AddLikeMadScene) d.scene();
		d.idle(4000);
		// The target is read once, before any tap, and the subsets below are built against it.
		int target = d.target();
		List<CellSprite> normal = cells(CellSprite.STATE_NORMAL);
		d.tap(normal.get(0));
		// A second tap on the same cell releases it.
		d.tap(normal.get(0));
		assertEquals(CellSprite.STATE_NORMAL, normal.get(0).getCellState());
		// The cell with the largest value is taken out of the list so no subset below uses it.
		CellSprite big = normal.get(0);
		for (CellSprite cell : normal) {
			if (value(cell) > value(big)) {
				big = cell;
			}
		}
		normal.remove(big);
		// These cells sum to target - 1, so tapping all of them stays under the target.
		List<CellSprite> below = subset(normal, target - 1);
		for (CellSprite cell : below) {
			d.tap(cell);
		}
		// Tapping the big cell pushes the sum past the target: e.g. target 12, the others 11, big
		// 9 gives 20, so all the others are released and only big stays pressed.
		d.tap(big);
		for (CellSprite cell : below) {
			assertEquals(CellSprite.STATE_NORMAL, cell.getCellState());
		}
		assertEquals(CellSprite.STATE_PRESSED, big.getCellState());
		// With big still pressed, cells adding up to target - value(big) complete the segment: for
		// big 9 and target 12 they add up to 3.
		List<CellSprite> rest = subset(normal, target - value(big));
		for (CellSprite cell : rest) {
			d.tap(cell);
		}
		assertEquals(CellSprite.STATE_REMOVED, big.getCellState());
		assertEquals(64 - rest.size() - 1, cells(CellSprite.STATE_NORMAL).size());
		// The segment holds rest.size() + 1 cells; two rest cells give n = 3 and a score of "+7".
		assertEquals("+" + (3 * (rest.size() + 1) - 2), text(game, "mSegmentScore"));
	}

	/** Level 70 gets the 30-second floor; red under 11, alarm under 5, records not beaten. */
	@Test
	public void timeRunsDownRedWithAlarmToGameOverKeepingUnbeatenRecords() {
		SharedPreferences prefs = Driver.prefs();
		// Saved progress is level 70 with 1200 points, below the stored records of 80 levels and
		// 5000 points.
		prefs.edit().putInt("addLikeMade_level", 70).putInt("addLikeMade_total_score", 1200)
				.putInt("addLikeMadehighest_level", 80).putInt("addLikeMadebest_total_score", 5000).commit();
		d = Driver.start(0, "Play");
		game = (AddLikeMadScene) d.scene();
		d.idle(5000);
		// Level time falls by one second a level (89, 88, 87 for levels 1 to 3), so level 70 would
		// get 20 s; the 30 shown is the floor.
		assertEquals("30", text(game, "mTimeValue"));
		Text time = (Text) field(game, "mTimeValue");
		// Above 10 s the time text has green 1 and blue 0; at 10 s green has dropped to 0.
		assertEquals(0f, time.getColor().getBlue(), 0);
		assertEquals(1f, time.getColor().getGreen(), 0);
		d.idle(20000);
		assertEquals("10", text(game, "mTimeValue"));
		assertEquals(0f, time.getColor().getGreen(), 0);
		Music alarm = Driver.alarm();
		// At 10 s the alarm is still silent; after 6 more seconds (4 s left) it plays.
		assertFalse(alarm.isPlaying());
		d.idle(6000);
		assertTrue(alarm.isPlaying());
		d.idle(4000);
		assertEquals("0", text(game, "mTimeValue"));
		Object over = field(game, "mGameOverDialog");
		// At 0 s the game-over dialog is not yet visible; it appears within the next second, and
		// the alarm stops.
		assertFalse(((IEntity) over).isVisible());
		d.idle(1000);
		assertTrue(((IEntity) over).isVisible());
		assertFalse(alarm.isPlaying());
		d.idle(3000);
		assertEquals("70", text(over, "mTextLevel"));
		// The total is the saved 1200; neither 70 levels nor 1200 points beat the stored records,
		// so no record text shows.
		assertEquals("1200", text(over, "mTextTotalScore"));
		assertFalse(shown(over, "mLevelsNewRecordText"));
		assertFalse(shown(over, "mTotalScoreNewRecordText"));
		// Game over resets the saved level to 1 and the saved total to 0 but keeps the highest
		// level.
		assertEquals(1, prefs.getInt("addLikeMade_level", 0));
		assertEquals(0, prefs.getInt("addLikeMade_total_score", -1));
		assertEquals(80, prefs.getInt("addLikeMadehighest_level", 0));
	}

	/** Relax Mode starts from level 1, its time stands still and its progress is not saved. */
	@Test
	public void relaxModeKeepsItsOwnDataAndNoCountdown() {
		SharedPreferences prefs = Driver.prefs();
		// Play's saved level 3 and Relax's saved level 5 are both set, yet Relax Mode starts at
		// level 1.
		prefs.edit().putInt("addLikeMade_level", 3).putInt("addLikeMade_relax_level", 5).commit();
		d = Driver.start(0, "Relax Mode");
		game = (AddLikeMadScene) d.scene();
		d.idle(4000);
		assertEquals("1", text(game, "mLevelValue"));
		// 100 s pass and the time still reads 89.
		d.idle(100000);
		assertEquals("89", text(game, "mTimeValue"));
		assertFalse(shown(game, "mGameOverDialog"));
		playLevel();
		d.idle(1000);
		d.tap(d.button("Next Level"));
		d.idle(4500);
		assertEquals("2", text(game, "mLevelValue"));
		// Finishing a Relax level leaves both saved levels unchanged.
		assertEquals(3, prefs.getInt("addLikeMade_level", 0));
		assertEquals(5, prefs.getInt("addLikeMade_relax_level", 0));

		d.back();
		d.idle(1000);
		d.tap(d.button("Play"));
		d.idle(4500);
		// Play then continues from the saved level 3, whose time is 87 s.
		assertEquals("3", text(game, "mLevelValue"));
		assertEquals("87", d.firstTime());
	}

	/** Back during "Get Ready!" and Play again: one countdown, the time runs at one second a second. */
	@Test
	public void backDuringGetReadyThenPlayStartsTheLevelOnce() {
		d = Driver.start(0, "Play");
		game = (AddLikeMadScene) d.scene();
		// Back is tapped 1.5 s into the "Get Ready!" countdown.
		d.idle(1500);
		d.tap((IEntity) field(game, "mBtnBack"));
		d.idle(1000);
		d.tap(d.button("Play"));
		// 3.5 s after Play the title still shows, so the countdown started again rather than
		// running on from the first attempt.
		d.idle(3500);
		assertTrue(shown(game, "mTitleText"));
		d.idle(1500);
		assertFalse(shown(game, "mTitleText"));
		assertEquals("89", d.firstTime());
		d.idle(1500);
		// 1.5 s after showing 89 the time reads 88: one clock at one second a second.
		assertEquals("88", text(game, "mTimeValue"));
	}

	/** Clears the board segment by segment, checking "+3n-2" and the score; returns the score. */
	private int playLevel() {
		int score = 0;
		// The list of normal cells is fetched afresh for each segment, since taps remove cells.
		for (List<CellSprite> normal; !(normal = cells(CellSprite.STATE_NORMAL)).isEmpty();) {
			assertFalse(shown(game, "mLevelCompleteDialog"));
			int target = d.target(), sum = 0;
			for (CellSprite cell : normal) {
				sum += value(cell);
			}
			// With 4 or fewer cells left the target is the sum of all of them, so the board can
			// always be cleared.
			if (normal.size() <= 4) {
				assertEquals(sum, target);
			}
			List<CellSprite> segment = subset(normal, target);
			for (CellSprite cell : segment) {
				d.tap(cell);
			}
			// A segment of 3 cells scores 3 * 3 - 2 = 7.
			score += 3 * segment.size() - 2;
			assertEquals("+" + (3 * segment.size() - 2), text(game, "mSegmentScore"));
			// The score text updates only after about a second.
			d.idle(1100);
			// The score text is checked only when cells remain after this segment; the last
			// segment completes the level.
			if (normal.size() > segment.size()) {
				assertEquals(String.valueOf(score), text(game, "mScoreValue"));
			}
		}
		d.idle(600);
		return score;
	}

	/**
	 * Reads the board's children in order, cast to CellSprite, keeping those in the given state.
	 */
	private List<CellSprite> cells(int state) {
		IEntity board = (IEntity) field(game, "mBoard");
		List<CellSprite> cells = new ArrayList<>();
		for (int i = 0; i < board.getChildCount(); i++) {
			CellSprite cell = (CellSprite) board.getChildByIndex(i);
			if (cell.getCellState() == state) {
				cells.add(cell);
			}
		}
		return cells;
	}

	private static int value(CellSprite cell) {
		return (Integer) cell.getValue();
	}

	/** Some of the cells whose values add up to the sum (subset-sum table). */
	private static List<CellSprite> subset(List<CellSprite> cells, int sum) {
		// can[i][s] is true when some of the cells from i to the end add up to s; can[n][0] is the
		// empty set.
		int n = cells.size();
		boolean[][] can = new boolean[n + 1][sum + 1];
		can[n][0] = true;
		for (int i = n - 1; i >= 0; i--) {
			for (int s = 0; s <= sum; s++) {
				can[i][s] = can[i + 1][s] || (s >= value(cells.get(i)) && can[i + 1][s - value(cells.get(i))]);
			}
		}
		// With no such cells the test fails here instead of tapping a wrong set.
		assertTrue("no cells add up to " + sum, can[0][sum]);
		List<CellSprite> out = new ArrayList<>();
		// Cell i is taken only when s cannot be reached without it. Values 3, 5, 2 and sum 7: 3 is
		// skipped (5 + 2 reach 7), 5 is taken leaving 2, 2 is taken leaving 0.
		for (int i = 0, s = sum; s > 0; i++) {
			if (!can[i + 1][s]) {
				out.add(cells.get(i));
				s -= value(cells.get(i));
			}
		}
		return out;
	}
}
