/*
 * Shows the screen between levels: the current level and banked points from GameState, with
 * buttons to start the board, view top scores, read the help or rate the app. It is reached from
 * the menu and again after each finished or failed level, because BoardActivity finishes itself
 * and opens a new instance. A failed level arrives with GameState's restart flag set, which is
 * shown once as an alert and then cleared.
 */
package madness.add;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bla.score.board.R;
import bla.score.board.ScoreResultActivity;

import madness.common.DefaultActivity;
import madness.common.SoundManager;
import madness.common.Utils;

public class StartLevelActivity extends DefaultActivity implements View.OnClickListener {
  
	private int _level;
	private int _points;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);    
    
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    
    setContentView(R.layout.add_start_level_activity);

    Button btnStart = (Button) findViewById(R.id.btnStart);
    btnStart.setOnClickListener(this); 
    btnStart.setTypeface(Utils.getTypeface(this.getApplicationContext()));
    
    Button btnRate = (Button) findViewById(R.id.btnRate);
    btnRate.setOnClickListener(this);  
    btnRate.setTypeface(Utils.getTypeface(this.getApplicationContext()));
    
    Button btnHowToPlay = (Button) findViewById(R.id.btnHowToPlay);
    btnHowToPlay.setOnClickListener(this);    
    btnHowToPlay.setTypeface(Utils.getTypeface(this.getApplicationContext()));

    Button btnTopScores = (Button)findViewById(R.id.btnTopScores);
    btnTopScores.setOnClickListener(this);
    btnTopScores.setTypeface(Utils.getTypeface(this.getApplicationContext()));	    
    
    // Read once in onCreate; a fresh instance is created after each level, so the values shown are
    // current.
    this._level=GameState.instance().getLevel();
	this._points=GameState.instance().getPoints();
	
	// Clearing the flag keeps the alert from showing again on the next visit.
	if (GameState.instance().isRestartLevel()){
		Utils.showAlert(this, "Level Failed", "With a little bit more training you will definitely beat it!" );
		GameState.instance().setRestartLevel(false);
	}
    
    setTypeFace();

  }
 
  @Override
  public void onClick(View v) {
  	
	Intent intent=null;
	SoundManager.getInstance(this.getApplicationContext()).playSound(SoundManager.BUTTON_PRESSED, -1);
    switch (v.getId()) {
	  case R.id.btnStart:
		intent=new Intent(this, BoardActivity.class);
		  
		// This screen is closed when the level starts; the next one is created by BoardActivity
		// when the level ends.
		finish();
	    break;
	    
	  case R.id.btnTopScores:
			// Passes the banked points from GameState; points from a level in progress are added
			// only when that level completes.
			intent = new Intent(this, ScoreResultActivity.class).
				putExtra(ScoreResultActivity.GAME_ID, "math_madness_add").			
			    putExtra(ScoreResultActivity.SCORE_KEY, GameState.instance().getPoints()).
			    putExtra(ScoreResultActivity.MULT_FACTOR, 1).
			    putExtra(ScoreResultActivity.IS_DESC, 1);	    	
			    break;
	    
	   case R.id.btnHowToPlay:    
		intent=new Intent(this, HelpActivity.class);		   
	    break;
	    	 
	  case R.id.btnRate:
		// Opens this app's own page through the market: scheme.
		intent = new Intent(Intent.ACTION_VIEW, 
			    Uri.parse("market://details?id=" + getPackageName()));
	    break;
    }       
    
    if (intent!=null) {
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no app-store client on this device for the rate intent
		}
    }
  }

  @Override
  public void finish() {
    super.finish();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {		
		super.onWindowFocusChanged(hasFocus);			
  }		
	
  /**
   * Besides setting the typeface, writes the level and points into their views, so it must run
   * after _level and _points are read.
   */
  private void setTypeFace() {
	  TextView txtLevelLabel = (TextView) findViewById(R.id.txtLevelLabel);	  
	  txtLevelLabel.setTypeface(Utils.getTypeface(this.getApplicationContext()));
	  
	  TextView txtLevel = (TextView) findViewById(R.id.txtLevel);
	  txtLevel.setTypeface(Utils.getTypeface(this.getApplicationContext()));
	  txtLevel.setText(_level + "");
	  
	  TextView txtPoints = (TextView) findViewById(R.id.txtPoints);
	  txtPoints.setTypeface(Utils.getTypeface(this.getApplicationContext()));
	  txtPoints.setText(_points + "");
    
	  TextView txtPointsLabel = (TextView) findViewById(R.id.txtPointsLabel);	  
	  txtPointsLabel.setTypeface(Utils.getTypeface(this.getApplicationContext()));
	  
  }
}
