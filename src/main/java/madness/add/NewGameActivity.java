/*
 * Offers the three difficulties; each button plays the press sound, resets GameState for that
 * difficulty and opens StartLevelActivity. The menu stays underneath, since it never finishes
 * itself.
 */
package madness.add;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bla.score.board.R;

import madness.common.DefaultActivity;
import madness.common.SoundManager;
import madness.common.Utils;

public class NewGameActivity extends DefaultActivity implements View.OnClickListener {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);    
    
    
    // The hardware volume keys then adjust the music stream while this screen is shown.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    setContentView(R.layout.add_new_game_activity);

    Button btnEasy = (Button) findViewById(R.id.btnEasyGame);
    btnEasy.setOnClickListener(this);
    btnEasy.setTypeface(Utils.getTypeface(this.getApplicationContext()));
    
    Button btnHard = (Button) findViewById(R.id.btnHardGame);
    btnHard.setOnClickListener(this);
    btnHard.setTypeface(Utils.getTypeface(this.getApplicationContext()));
    
    Button btnRelax = (Button) findViewById(R.id.btnRelaxGame);
    btnRelax.setOnClickListener(this);
    btnRelax.setTypeface(Utils.getTypeface(this.getApplicationContext()));
    
    setLogoTypeFace();

  }
 
  @Override
  public void onClick(View v) {
  	
	Intent intent=null;
	
	SoundManager.getInstance(this.getApplicationContext()).playSound(SoundManager.BUTTON_PRESSED, -1);
	
    // An unmatched view id leaves intent null, so nothing is started, though the sound still
    // plays.
    switch (v.getId()) {
	  case R.id.btnEasyGame:
		  intent=createStartLevelIntent(GameState.EASY);
		  break;
		  
	  case R.id.btnHardGame:
		  intent=createStartLevelIntent(GameState.HARD);
		  break;
		  
	  case R.id.btnRelaxGame:
		  intent=createStartLevelIntent(GameState.RELAX);
		  break;		  	    	
    }       
    
    if (intent!=null) {
		startActivity(intent);
    }
    
  }
  
  /**
   * initGame runs here, before the next screen is created, so StartLevelActivity reads level 1 and
   * 0 points and any earlier game's progress is discarded.
   */
  private Intent createStartLevelIntent(int levelDifficulty)
  {
	  Intent intent = new Intent(this, StartLevelActivity.class);
	  GameState.instance().initGame(levelDifficulty);
	  return intent;
  }

  @Override
  public void finish() {
    super.finish();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {		
		super.onWindowFocusChanged(hasFocus);			
  }		
	
  private void setLogoTypeFace(){
	  TextView txtSlogan = (TextView) findViewById(R.id.txtSlogan);
	  
	  txtSlogan.setTypeface(Utils.getTypeface(this.getApplicationContext()));
  }
}
