package bla.score.board;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import madness.add.GameState;
import madness.add.StartLevelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import scoreboard.ScoreServer;

/** The score board against the server stand-in on a free port of 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest {

	/**
	 * The same game id goes into the seeded rows and the activity intent, so both use the same
	 * board.
	 */
	private static final String GAME = "math_madness_add";
	private ScoreServer server;
	private String url;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server take any free port; getPort reports the one it took.
		server = new ScoreServer(0);
		url = "http://127.0.0.1:" + server.getPort();
		app = RuntimeEnvironment.getApplication();
		// uid "me" is this device's id: olderHigherScoreStaysAndIsReported seeds a row with the
		// same uid so that row counts as the player's own.
		SettingsService.getInstance(app).setUser("ann");
		SettingsService.getInstance(app).setUUID("me");
	}

	@After
	public void tearDown() {
		// Proxy settings are JVM-wide system properties, so they are cleared to keep them out of
		// later tests.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	@Test
	public void topScoresLoadsTableAndSubmitShowsPlayersRows() throws Exception {
		seed("bob@Spain", 700, "b");
		seed("cy@Chile", 300, "c");
		// The level screen opens the board without GOOGLE_APP: its host goes through the proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
		// The level screen passes on GameState's points, which is why the submit dialog later
		// shows 450.00.
		GameState.instance().initGame(GameState.EASY);
		GameState.instance().addPoints(450);
		StartLevelActivity level = Robolectric.buildActivity(StartLevelActivity.class).setup().get();
		level.findViewById(R.id.btnTopScores).performClick();
		// The started intent is only recorded by Robolectric, so it is built into a real activity
		// here.
		Intent next = shadowOf(level).getNextStartedActivity();
		ScoreResultActivity a = Robolectric.buildActivity(ScoreResultActivity.class, next).setup().get();
		ListView scores = a.findViewById(R.id.scores), champs = a.findViewById(R.id.champs);
		// The table is filled after a network round trip; a non-null adapter marks that it
		// arrived.
		waitFor(() -> scores.getAdapter() != null);
		assertEquals(asList("1 bob@Spain 700.00", "2 cy@Chile 300.00"), rows(scores));

		a.findViewById(R.id.btnSubmit).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("450.00", text(d, R.id.score_text));
		assertEquals("ann", text(d, R.id.userinput));
		Spinner country = d.findViewById(R.id.spinnerCountry);
		// Position 3 is read back below through getItemAtPosition, so the expected row does not
		// depend on the country list's contents.
		country.setSelection(3);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		d.findViewById(R.id.submit).performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		SubmitLayOut layout = a.findViewById(R.id.submitlayout);
		// The banner is on while the submit is still waiting for its answer.
		assertTrue(layout.drawSubmit);
		// The submit button turning disabled marks a finished, accepted submit; the banner is off
		// once the Looper runs again.
		waitFor(() -> !a.findViewById(R.id.btnSubmit).isEnabled());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(layout.drawSubmit);
		String me = "ann@" + country.getItemAtPosition(3);
		// The new score lands between 700 and 300 and only the player's row is highlighted; the
		// champions list shows the same rows.
		assertEquals(asList("1 bob@Spain 700.00", "2 " + me + " 450.00 *", "3 cy@Chile 300.00"), rows(scores));
		assertEquals(rows(scores), rows(champs));
	}

	@Test
	public void scoreZeroIsTooLowAndBlankNameKeepsSubmitDisabled() {
		// A score of 0 is refused with a toast before any dialog opens.
		open(0).findViewById(R.id.btnSubmit).performClick();
		assertEquals("Your score is too low. Please try later", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// A name of only spaces counts as blank, both as the stored user and as typed text.
		SettingsService.getInstance(app).setUser(" ");
		open(120).findViewById(R.id.btnSubmit).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		View submit = d.findViewById(R.id.submit);
		assertFalse(submit.isEnabled());
		((TextView) d.findViewById(R.id.userinput)).setText("ann");
		assertTrue(submit.isEnabled());
		((TextView) d.findViewById(R.id.userinput)).setText("   ");
		assertFalse(submit.isEnabled());
	}

	@Test
	public void noNetworkLeavesTableEmptyAndSubmitSaysSo() throws Exception {
		// A null active network makes the activity see no network at all.
		shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		seed("bob@Spain", 700, "b");
		ScoreResultActivity a = open(120);
		// The sleep and idle give any load the time it would take; the adapter still being null
		// shows no table was filled.
		Thread.sleep(300);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
		assertNull(((ListView) a.findViewById(R.id.scores)).getAdapter());
		a.findViewById(R.id.btnSubmit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		assertTrue(errorShown().startsWith("Your score is: 120\nNo network detected."));
	}

	@Test
	public void refusedNamesShowTheirMessagesAndARetrySubmitsAfresh() throws Exception {
		seed("bob@Spain", 700, "b");
		// The space in "ann b" is what the server answer rejects.
		SettingsService.getInstance(app).setUser("ann b");
		open(120).findViewById(R.id.btnSubmit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		waitFor(() -> errorShown() != null);
		assertEquals("Bad input. Only letters and digits permitted", errorShown());

		// The seeded "bob" row differs from "Bob" only in case and still counts as a clash.
		SettingsService.getInstance(app).setUser("Bob");
		ScoreResultActivity a = open(120);
		a.findViewById(R.id.btnSubmit).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.submit).performClick();
		waitFor(() -> errorShown() != null);
		assertEquals("Nickname already exists, try another one", errorShown());
		ShadowDialog.getLatestDialog().findViewById(R.id.errorClose).performClick();
		// Another name: the old answer must not come back while the new one is on its way.
		a.findViewById(R.id.btnSubmit).performClick();
		((TextView) d.findViewById(R.id.userinput)).setText("ann");
		// The same dialog is reused with a new name; the earlier refusal must not reappear in the
		// next 200 ms.
		d.findViewById(R.id.submit).performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		assertNull(errorShown());
		assertTrue(((SubmitLayOut) a.findViewById(R.id.submitlayout)).drawSubmit);
		waitFor(() -> !a.findViewById(R.id.btnSubmit).isEnabled());
		// No country was chosen, so the row carries "World".
		assertEquals(asList("1 bob@Spain 700.00", "2 ann@World 120.00 *"), rows(a.findViewById(R.id.scores)));
	}

	@Test
	public void olderHigherScoreStaysAndIsReported() throws Exception {
		// Seeded with this device's uid "me", this higher row is the player's older score.
		seed("ann@World", 500, "me");
		seed("bob@Spain", 100, "b");
		ScoreResultActivity a = open(120);
		a.findViewById(R.id.btnSubmit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		waitFor(() -> errorShown() != null);
		// The refusal quotes the stored high score with two decimals, and the table keeps 500 as
		// the player's highlighted row.
		assertEquals("Your current score is less than your high score 500.00, not submitted", errorShown());
		assertEquals(asList("1 ann@World 500.00 *", "2 bob@Spain 100.00"), rows(a.findViewById(R.id.scores)));
	}

	@Test
	public void closesWithoutAGameId() {
		// Without GAME_ID the activity finishes during setup.
		Intent i = new Intent(app, ScoreResultActivity.class).putExtra("score", 120);
		assertTrue(Robolectric.buildActivity(ScoreResultActivity.class, i).setup().get().isFinishing());
	}

	private ScoreResultActivity open(int score) {
		Intent i = new Intent(app, ScoreResultActivity.class).putExtra("GAME_ID", GAME)
				.putExtra("score", score).putExtra("GOOGLE_APP", url);
		return Robolectric.buildActivity(ScoreResultActivity.class, i).setup().get();
	}

	/**
	 * Posts the fields a submit sends; post throws IOException on a status of 400 or more, so a
	 * refused seed fails the test.
	 */
	private void seed(String user, int score, String uid) throws Exception {
		ClientHttpRequest r = new ClientHttpRequest(url + "/add");
		r.setParameter("score", score);
		r.setParameter("user", user);
		r.setParameter("gameid", GAME);
		r.setParameter("isdesc", 1);
		r.setParameter("uid", uid);
		r.post().close();
	}

	/** Advances the main Looper while the network threads run, for at most 60 s. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean()) {
			// Fails with "timed out" once 60 s of wall time have passed without the condition
			// holding.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static String errorShown() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a showing ErrorDialog counts; any other latest dialog gives null.
		return d instanceof ScoreResultActivity.ErrorDialog && d.isShowing()
				? text(d, R.id.errorDialogTextView) : null;
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** place, user, score and " *" for a highlighted row, as the adapter binds them. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			// Builds rows such as "2 ann@World 120.00 *"; a non-zero background colour is what
			// marks the highlighted row.
			out.add(((TextView) v.findViewById(R.id.place)).getText() + " "
					+ ((TextView) v.findViewById(R.id.user)).getText() + " "
					+ ((TextView) v.findViewById(R.id.score)).getText()
					+ (((ColorDrawable) v.getBackground()).getColor() != 0 ? " *" : ""));
		}
		return out;
	}
}
