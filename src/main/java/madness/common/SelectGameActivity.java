/*
 * Shows the game menu and routes each button click to that game's start screen after playing a
 * click sound. All three buttons and the slogan get the typeface from Utils. Before a game
 * launches, its score state is reset here, so every game begun from this menu starts from zero.
 */
package madness.common;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bla.score.board.R;

import madness.add.NewGameActivity;
import madness.balons.GameModel;
import madness.balons.LevelStartActivity;
import madness.digitbreaker.DigBreakerSettingsService;

public class SelectGameActivity extends DefaultActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Volume up/down changes music volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.select_game_activity);
		Button addGame = (Button) findViewById(R.id.btnAddGame);
		addGame.setOnClickListener(this);
		addGame.setTypeface(Utils.getTypeface(getApplicationContext()));
		
		// Each button both registers this activity as its listener and gets the shared typeface;
		// onClick tells them apart only by view id.
		Button numberBreakerGame = (Button) findViewById(R.id.btnNumberBreakerGame);
		numberBreakerGame.setOnClickListener(this);
		numberBreakerGame.setTypeface(Utils.getTypeface(getApplicationContext()));
		
		Button balonGame = (Button) findViewById(R.id.btnBalonnGame);
		balonGame.setOnClickListener(this);
		balonGame.setTypeface(Utils.getTypeface(getApplicationContext()));
		setLogoTypeFace();
	}
	
	@Override
	public void onClick(View view) {
		SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.BUTTON_PRESSED, -1);
		Intent i = null;

		switch (view.getId()) {
			case R.id.btnAddGame:
				i = new Intent(this, NewGameActivity.class);
				break;
			case R.id.btnBalonnGame:
				i = new Intent(this, LevelStartActivity.class);
				// GameModel's fields are static, so this reset reaches the balloon
				// LevelStartActivity without any intent extras: level 1, zero level score and zero
				// total.
				GameModel.level = 1;
				GameModel.levelScore = 0;
				GameModel.totalScore = 0;
				break;
			case R.id.btnNumberBreakerGame:
				i = new Intent(this, madness.digitbreaker.LevelStartActivity.class);
				// The digit breaker keeps its total score in its settings service, while the
				// starting level score travels in the intent as a long 0.
				DigBreakerSettingsService.getInstance(getApplicationContext()).setTotalScore(0L);
				i.putExtra(DigBreakerSettingsService.LEVEL_SCORE, 0L);
				break;
		}

		// i stays null for any view id not matched above, so an unknown click plays the sound but
		// opens nothing.
		if(null != i){
			startActivity(i);
		}
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void setLogoTypeFace() {
		TextView description = (TextView) findViewById(R.id.txtSlogan);
		description.setTypeface(Utils.getTypeface(getApplicationContext()));
	}
}
