/*
 * Lets the user switch sound effects and vibration on or off. Each toggle starts from the stored
 * value and saves its new checked state straight to SettingsService on every click. The activity
 * also handles the result for PICKUP_RINGTONE_ACTIVITY: a returned URI is saved as the background
 * music, and the player restarts with it when music is on. Any non-OK result just replays the
 * stored music.
 */
package madness.common;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ToggleButton;

import bla.score.board.R;

public class SettingsActivity extends DefaultActivity implements View.OnClickListener {
	/**
	 * onActivityResult matches results against this request code; an OK result with any other code
	 * is ignored.
	 */
	private static final int PICKUP_RINGTONE_ACTIVITY = 100;

	protected Animation anim = null;

	protected SettingsService settingsService;

	private boolean adInit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		// The magnify animation is loaded once and replayed on every clicked toggle.
		anim = AnimationUtils.loadAnimation(this, R.anim.magnify);
		settingsService =SettingsService.getInstance(getApplicationContext());
		// Volume up/down changes music volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ToggleButton playsound = (ToggleButton) findViewById(R.id.togglePlaySound);
		playsound.setOnClickListener(this);
		// isSoundOn defaults to true, so on a first launch with nothing saved the toggle shows as
		// checked.
		playsound.setChecked(settingsService.isSoundOn());

		ToggleButton vibration = (ToggleButton) findViewById(R.id.toggleVibration);
		vibration.setOnClickListener(this);
		vibration.setChecked(settingsService.isVibrationOn());

		TextView title = (TextView) findViewById(R.id.txtTitle);
		title.setTypeface(Utils.getTypeface(getApplicationContext()));

		TextView lblSound = (TextView) findViewById(R.id.lblSound);
		lblSound.setTypeface(Utils.getTypeface(getApplicationContext()));

		TextView lblVibration = (TextView) findViewById(R.id.lblVibration);
		lblVibration.setTypeface(Utils.getTypeface(getApplicationContext()));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(anim);
		SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.BUTTON_PRESSED, 0);
		switch (v.getId()) {
			case R.id.togglePlaySound:
				settingsService.saveSoundOn(((ToggleButton) v).isChecked());
				// The click at 202 checks the old setting and this one checks the new, so exactly
				// one click sounds either way: turning sound off clicks only at 202, turning it on
				// clicks only here.
				SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.BUTTON_PRESSED, 0);
				break;
			case R.id.toggleVibration:
				settingsService.saveVibrationOn(((ToggleButton) v).isChecked());
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checked before the request code, so a cancel for any request restarts the stored music.
		// playBgSound does nothing unless music is on and a URI is stored.
		if (RESULT_OK != resultCode) {
			// no new music picked, restore the previous background music
			SoundManager.getInstance(getApplicationContext()).playBgSound();
			return;
		}
		if (requestCode == PICKUP_RINGTONE_ACTIVITY) {
			String uri = data.getData().toString();
			if (null != uri) {
				settingsService.saveMusicUri(uri);
				// With music off, the URI is only stored, and a later playBgSound picks it up once
				// music is on.
				if (settingsService.isMusicOn()) {
					SoundManager.getInstance(getApplicationContext()).stopBG();
					SoundManager.getInstance(getApplicationContext()).playBgSound();
				}
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
