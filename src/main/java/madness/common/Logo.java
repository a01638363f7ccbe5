package madness.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

import bla.score.board.R;

public class Logo extends Activity {
	private Handler mHandler = new Handler();
	private int mCounter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		mCounter = 5;
		TextView description = (TextView) findViewById(R.id.appName);
		description.setTypeface(Utils.getTypeface(getApplicationContext()));
	}

	/**
	 * Countdown to the game menu. With mCounter starting at 5, the task runs six times: once 100 ms
	 * after resume, then every 500 ms, so it opens about 2600 ms after resume.
	 */
	private Runnable mTimerTask = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			mCounter--;
			if (mCounter < 0) {
				Intent intent = new Intent(Logo.this, SelectGameActivity.class);
				Logo.this.startActivity(intent);
				Logo.this.finish();
			} else {
				// Scheduled from the time taken at entry, so the interval stays 500 ms after the
				// previous run began.
				mHandler.postAtTime(this, 500 + now);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any pending run first so that resuming twice never leaves two timers running.
		mHandler.removeCallbacks(mTimerTask);
		mHandler.postDelayed(mTimerTask, 100);
		SoundManager.getInstance(getApplicationContext()).playSound(
				SoundManager.START_LEVEL, -1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// mCounter is not reset on resume, so pausing suspends the countdown and resuming
		// continues it.
		mHandler.removeCallbacks(mTimerTask);
	}
}
