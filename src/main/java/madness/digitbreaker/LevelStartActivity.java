/*
 * Shows the between-levels screen: the score of the level just finished, taken from the
 * LEVEL_SCORE intent extra, and the stored total score. Start launches GameActivity for the level
 * already stored in DigBreakerSettingsService and closes this screen. The other buttons open
 * ScoreResultActivity with the total score, the store page for this app, or HelpActivity.
 */
package madness.digitbreaker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bla.score.board.R;
import bla.score.board.ScoreResultActivity;

import madness.common.DefaultActivity;
import madness.common.Utils;

public class LevelStartActivity extends DefaultActivity implements View.OnClickListener{

	private Button btnStart;
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.digbreaker_level_start);
		
		btnStart = (Button)findViewById(R.id.btnStart);
		btnStart.setOnClickListener(this);
		btnStart.setTypeface(Utils.getTypeface(getApplicationContext()));		
		
		// GameActivity puts this extra when a level ends; when the screen is opened without it, 0
		// is shown.
		long levelScore = getIntent().getLongExtra(DigBreakerSettingsService.LEVEL_SCORE, 0);
		
		long totalScore = DigBreakerSettingsService.getInstance(getApplicationContext()).getTotalScore();
		
		TextView txt = (TextView)findViewById(R.id.txtLevelScore);
		txt.setText(""+ levelScore);
		txt.setTypeface(Utils.getTypeface(getApplicationContext()));	

		TextView txt1 = (TextView)findViewById(R.id.lblLevelScore);
		txt1.setTypeface(Utils.getTypeface(getApplicationContext()));	
		
		
		TextView txt2 = (TextView)findViewById(R.id.txtTotalScore);
		txt2.setTypeface(Utils.getTypeface(getApplicationContext()));	
		txt2.setText(""+ totalScore);
		TextView txt3 = (TextView)findViewById(R.id.lblTotalScore);
		txt3.setTypeface(Utils.getTypeface(getApplicationContext()));	
		
		Button btnSubmitScore = (Button)findViewById(R.id.btnSubmitScore);
		btnSubmitScore.setTypeface(Utils.getTypeface(getApplicationContext()));	
		btnSubmitScore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				Intent startIntent = new Intent(LevelStartActivity.this, 
						ScoreResultActivity.class );
				startIntent.putExtra(ScoreResultActivity.GAME_ID, "math_madness_numbers_breaker");
				// The stored total, not the level score, is what gets submitted; the long is
				// passed as an int extra.
				long score = DigBreakerSettingsService.getInstance(
						getApplicationContext()).getTotalScore();
				startIntent.putExtra(ScoreResultActivity.SCORE_KEY, (int)score);
				// The game id, multiplier and ordering values are passed under
				// ScoreResultActivity's own key constants.
				startIntent.putExtra(ScoreResultActivity.MULT_FACTOR, 1);
				startIntent.putExtra(ScoreResultActivity.IS_DESC, 1);
				startActivity(startIntent);					
			}
		});
		
		Button btnRate = (Button)findViewById(R.id.btnRate);
		btnRate.setTypeface(Utils.getTypeface(getApplicationContext()));	
		btnRate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {


				try {
					// Opens the store listing for this app's package through a market: URI.
					startActivity(new Intent(Intent.ACTION_VIEW, 
							Uri.parse("market://details?id=" + getPackageName())));
				} catch (ActivityNotFoundException e) {
					// no app-store client on this device
				}
			}
		});
	
		Button btnHowToPlay = (Button)findViewById(R.id.btnHowToPlay);
		btnHowToPlay.setTypeface(Utils.getTypeface(getApplicationContext()));	
		btnHowToPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent startIntent = new Intent(LevelStartActivity.this, 
						HelpActivity.class );
				startActivity(startIntent);				
			}
		});		
		
			
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Only btnStart is registered with this listener; finishing after starting the game keeps this
	 * screen from staying under it, since GameActivity starts a fresh one when a level ends.
	 */
	public void onClick(View v) {

		if(v.getId()==R.id.btnStart)
		{
			Intent i = new Intent(this, GameActivity.class);
			startActivity(i);
			finish();
		}
	}
}
