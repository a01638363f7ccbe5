package bla.score.board;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreResultActivityTest {

	private static ScoreResultActivity open(Intent intent) {
		Context app = RuntimeEnvironment.getApplication();
		// offline, so no table is fetched
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		return Robolectric.buildActivity(ScoreResultActivity.class, intent.setClass(app, ScoreResultActivity.class))
				.setup().get();
	}

	@Test
	public void closesWithoutAGameId() {
		assertTrue(open(new Intent().putExtra("score", 120)).isFinishing());
	}
}
