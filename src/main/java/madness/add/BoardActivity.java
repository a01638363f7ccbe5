/*
 * Runs one level of an addition game on a 6x6 board of tiles, each with a digit from 1 to 9 and
 * one of six colors; the player taps tiles whose digits add up exactly to a shown target. Taps
 * arrive through onTouch and processClick, which lower targetNumber as tiles are pressed. Reaching
 * zero hands off to checkLevelState, which clears and scores the pressed tiles and then either
 * starts a new segment or ends the level. Outside relax mode, mTimerTask is posted on handler once
 * a second to count down the segment, and running out sends the player back to StartLevelActivity.
 * The board is built only once the window first gains focus, and only then does the countdown
 * start.
 */
package madness.add;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import bla.score.board.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;

import madness.common.SoundManager;
import madness.common.Utils;
import madness.common.VibratorManager;

public class BoardActivity extends Activity implements View.OnTouchListener {
	
	public static final String SCORE="score";
	private static final String TIME="time";
	private static final String IS_PAUSED = "is_paused";
	protected Animation anim = null;
	/**
	 * Source of the random digits and colors given to every cell in loadTiles.
	 */
	private SecureRandom rndGenerator = new SecureRandom();
	
	/**
	 * Codes returned by checkLevelState: LEVEL_COMPLETE means no live digit is left on the board,
	 * SEGMENT_COMPLETE means some remain.
	 */
	private static final int SEGMENT_COMPLETE=1;
	private static final int SEGMENT_IN_PROGRESS=2;
	private static final int LEVEL_COMPLETE=0;
	private static final int ROWS=6;
	private static final int COLS=6;
	

	
	protected TileView board;
	private TextView targetTileImage=null;
	private TextView txtScores=null;
	private ProgressBar timeProgressBar=null;	
	private Button btnControl;
	/**
	 * Seconds left in the current segment, counted down by mTimerTask; it is -1 in relax mode,
	 * where the timer is never posted.
	 */
	private int time = GameState.instance().getMaxClearSegmentTime();
	/**
	 * Only carries the delayed posts of mTimerTask; handleMessage adds nothing to the default
	 * behaviour.
	 */
	protected Handler handler = new Handler(){
		 public void handleMessage(android.os.Message msg) {
			 super.handleMessage(msg);			 
		 }
	 };
	
	/**
	 * Set once the board has been built in onWindowFocusChanged; until then mTimerTask only polls,
	 * and after it is true focus changes rebuild nothing.
	 */
	protected boolean isInitialized = false;
	protected boolean isPaused = false;
	private int score=0;
	/**
	 * Sum still needed in the current segment: each pressed tile's digit is subtracted and added
	 * back on release, so with every live tile released it equals the segment's original target.
	 */
	private int targetNumber;
	protected VibratorManager vibManager;
	private SoundManager soundManager;
	private TextView txtProgress;
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.board_activity);
	    
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    
	    vibManager = VibratorManager.getInstance(getApplicationContext());
	    
	    anim = AnimationUtils.loadAnimation(this, R.anim.magnify);
	    targetTileImage = (TextView) findViewById(R.id.targetTile);	  

	    txtScores = (TextView) findViewById(R.id.txtScores);
	    txtScores.setTypeface(Utils.getTypeface(this.getApplicationContext()));
	    txtScores.setText("Points: 0");
	    board = (TileView) findViewById(R.id.tileBoard);
	    board.setOnTouchListener(this);
	   
        soundManager = SoundManager.getInstance(getApplicationContext());
        
        timeProgressBar = (ProgressBar) findViewById(R.id.timeProgress);	
        
        btnControl = (Button) findViewById(R.id.btnControl);
        btnControl.setTypeface(Utils.getTypeface(this.getApplicationContext()));
        
        txtProgress = (TextView) findViewById(R.id.txtProgress);
        
        // Relax has no time limit, so the countdown bar and the pause button are hidden.
        if (GameState.instance().getLevelDifficulty()==GameState.RELAX) {
        	timeProgressBar.setVisibility(View.INVISIBLE);
        	btnControl.setVisibility(View.INVISIBLE);
        }
        
        btnControl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isPaused){
					resumeGame();
				} else {
					pauseGame();
				}				
			}

			
		});

	}
	
	/**
	 * Removing the callbacks stops the countdown without touching time, so resumeGame continues
	 * from the same second; the board is hidden so tiles can't be studied while paused.
	 */
	private void pauseGame(){
		handler.removeCallbacks(mTimerTask);
        board.setVisibility(TileView.INVISIBLE);
        btnControl.setText("Resume");
        isPaused=true;
	}
	
	/**
	 * In relax mode no timer is posted, so resuming only shows the board again; otherwise the
	 * first tick comes one second later.
	 */
	private void resumeGame(){
        	board.setVisibility(TileView.VISIBLE);
        	btnControl.setText("Pause" );
        	isPaused = false;
        	if (GameState.instance().getLevelDifficulty()!=GameState.RELAX){
        		handler.postDelayed(mTimerTask, 1000);
        	}
	}
	
	/**
	 * Starts a segment with the full time allowance: the bar counts up from 0 to that maximum as
	 * seconds pass, and a new target is drawn from the digits still on the board.
	 */
	private void initSegment(){
		time = GameState.instance().getMaxClearSegmentTime();
		timeProgressBar.setMax(time);
		timeProgressBar.setProgress(0);
		findNextTarget();		
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		score = savedInstanceState.getInt(SCORE);
		time = savedInstanceState.getInt(TIME);
		isPaused = savedInstanceState.getBoolean(IS_PAUSED);
		txtScores.setText("Points: " + score);
							
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(SCORE, score);
		outState.putInt(TIME, time);
		outState.putBoolean(IS_PAUSED, isPaused);
	}

	
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		processClick(event);
		return true;
	}
		
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onPause() {
        super.onPause();
        // Stops the countdown whenever the activity leaves the foreground; onResume restarts it by
        // itself only in relax mode, elsewhere the player taps Resume.
        pauseGame();
	}
	

	private Runnable mTimerTask = new Runnable() {

		// Until the board exists the task re-polls every 100 ms. After that each tick reposts
		// itself, advances the bar and shows the remaining seconds; with EASY's 14 seconds the
		// display runs from 13 down to 0, and the 15th tick finds time at 0 and fails the level.
		public void run() {
			 if (!isInitialized) {
				 handler.postDelayed(this, 100);
			 } else {
				 // The check uses the value before it is decremented
				 if (time-- > 0) {
					 handler.postDelayed(this, 1000);
					 timeProgressBar.setProgress(timeProgressBar.getProgress()+1);					 					 
					 txtProgress.setText(time + "");					 
				 } else {
					 // The level fails without nextLevel or addPoints being called, so the level
					 // number and banked points stay as they were; the restart flag makes
					 // StartLevelActivity show its failure alert.
					 soundManager.playSound(SoundManager.LEVEL_FAILED, -1);
		   			 vibManager.vibrate(VibratorManager.LONG);
					 
					 GameState.instance().setRestartLevel(true);
					
					 Intent intent = new Intent(BoardActivity.this, StartLevelActivity.class);
					 startActivity(intent);
					 finish();
				 }
			 }
		}
	};
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {		
		super.onWindowFocusChanged(hasFocus);	
		// Runs once, on the first focus gain; later focus changes, such as after a pause, must not
		// rebuild the board and redraw random tiles.
		if (hasFocus && !isInitialized){			
			
			board.buildView(COLS, ROWS);

			loadTiles();	

			isInitialized = true;
			board.invalidate();
			
			// The countdown starts only here, after isInitialized is set.
			resumeGame();
		}
	}	
	
	/**
	 * Registers one drawable for each digit 1 to 9 in each of six colors, keyed by the color value
	 * plus the digit. It then gives every cell a random digit and color and numbers the cells row
	 * by row in animationKey, starting from 0.
	 */
	protected void loadTiles() {
		Cell[][] cells = board.getCells();
		int rows = board.getRowsCount();
		int cols = board.getColumnsCount();
		
		for (int i=0; i<9; i++)  {
			board.installTile(Color.BLACK + i + 1, getResources().getDrawable(Utils.getTileResourceId(i, Color.BLACK)));
			board.installTile(Color.GRAY + i + 1, getResources().getDrawable(Utils.getTileResourceId(i, Color.GRAY)));
			board.installTile(Color.GREEN + i + 1, getResources().getDrawable(Utils.getTileResourceId(i, Color.GREEN)));
			board.installTile(Color.RED + i + 1, getResources().getDrawable(Utils.getTileResourceId(i, Color.RED)));
			board.installTile(Color.BLUE + i + 1, getResources().getDrawable(Utils.getTileResourceId(i, Color.BLUE)));
			board.installTile(Color.YELLOW + i + 1, getResources().getDrawable(Utils.getTileResourceId(i, Color.YELLOW)));
		}
		
		int n=0;		
		for (int i=0; i<rows; i++) {
			for (int j=0; j<cols; j++) {
				Cell c=cells[i][j];
				
				// Digits run from 1 to 9; 0 is kept for tiles already cleared, which the rest of
				// the activity skips.
				c.num = rndGenerator.nextInt(9)+1;
				c.animationKey=n;
				c.color=Utils.getColorById(rndGenerator.nextInt(6));
				c.playAnimation=false;		
				n++; 
			}
		}
										
		// The first target is picked only after every cell has a digit.
		initSegment();		
	}
	
	/**
	 * Collects the distinct live digits and derives the target from them, so a target is built
	 * only from digits still on the board.
	 */
	private void findNextTarget(){		

		Cell[][] cells = board.getCells();
		int rows = board.getRowsCount();
		int cols = board.getColumnsCount();
		
		HashSet<Integer>  values = new HashSet<Integer>();
		
		for (int i=0; i<rows; i++){
			for (int j=0; j<cols; j++){
				Cell c=cells[i][j];
				if (c.num>0){
					values.add(c.num);									
				}
			}
		}
		
		ArrayList<Integer> valuesList = new ArrayList<Integer>(values);		
		targetNumber=getTargetNumber(valuesList);
		targetTileImage.setText(targetNumber + "");	

	}
	
	/**
	 * With four or fewer distinct digits the target is their sum, which can be reached by pressing
	 * one tile of each; for example, digits {2, 5, 7} give 14. With more, the four values at the
	 * indices from Utils.generateNRandomValues are added up.
	 */
	private int getTargetNumber(ArrayList<Integer> values){
		int retVal=0;
		if (values.size()>4){
			int[] randomIndices = Utils.generateNRandomValues(4, values.size());			
			for (int i=0; i<randomIndices.length; i++){
				retVal = retVal + values.get(randomIndices[i]);
			}
			return retVal;			
		} 
		for (Integer value : values) {
			retVal = retVal + value;
	    }
		return retVal;
	}
	
	@Override
	protected void onResume() {
		super.onResume();			
		// Relax has no Resume button, so coming back resumes the game that onPause paused.
		if (isPaused && GameState.instance().getLevelDifficulty()==GameState.RELAX) {
			resumeGame();
		}
	}	
	
	/**
	 * Hit-tests the press against every live tile. An unpressed tile is pressed when its digit
	 * fits in targetNumber, and the segment ends when that brings the target to exactly 0. A digit
	 * larger than what remains releases every pressed tile, and tapping a pressed tile releases
	 * just that one. For example, with target 12, tapping 5 leaves 7, then tapping 9 overshoots by
	 * 2 and resets the target to 12.
	 */
	protected void processClick(MotionEvent e){
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            final Cell[][] cells = board.getCells();
            int rows = board.getRowsCount();
            int columns = board.getColumnsCount();
                       
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    Cell cell = cells[i][j];
                    if (cell.num != 0 && cell.contains(e.getX(), e.getY())) {
                    	if (!cell.pressed){
                    		// result is what would remain after pressing this tile; a negative
                    		// value means it overshoots.
                    		int result=targetNumber - cell.num;                    		  
                    		if (result>=0){
                    			targetNumber-=cell.num;
                    			
                    			cell.pressed = true;  
                    			soundManager.playSound(SoundManager.RIGHT_TOUCH, -1);
                    			if (result==0)
                    			{
                    				int levelState = checkLevelState();
                    				if (levelState==LEVEL_COMPLETE){

                    		                SoundManager.getInstance(this.getApplicationContext()).playSound(SoundManager.LEVEL_COMPLETE, -1);
                    		                
                    						// Stops the countdown, then moves GameState to the
                    						// next level and banks this level's score before
                    						// opening StartLevelActivity, which reads both.
                    						handler.removeCallbacks(mTimerTask);
                        					finish();
                        					GameState.instance().nextLevel();
                        					GameState.instance().addPoints(score);
                        					
                        					Intent intent = new Intent(this, StartLevelActivity.class);
                        					startActivity(intent);                                				
                    					
                    				} else if (levelState==SEGMENT_COMPLETE) {
                    					// A new segment resets the time allowance and draws a new
                    					// target from the remaining digits.
                    					initSegment();
                    					board.invalidate();
                    				}
                    			} else {
                    				board.invalidate();
                    			}                    			   
                    		} else 	{
                    			// An overshoot undoes the whole attempt, not just the last tile.
                    			resetSegment();
                    			soundManager.playSound(SoundManager.SHOW_ERROR, -1);
                    			board.invalidate();
                    		}                    	                    		
                    	} else {
                    		vibManager.vibrate(VibratorManager.SHORT);
                    		cell.pressed=false;
                    		targetNumber+=cell.num; 
                    		board.invalidate();
                    	}  
                    }
                    
                }
            }            
        }
	}
	
	
	
	/**
	 * Turns every pressed live tile into a cleared one (digit 0) and scores them: 10 points per
	 * tile, tripled when all share one color, times the difficulty's point weight. Three red tiles
	 * on HARD (weight 4) give 3*10*3*4 = 360, and three mixed colors give 120. Any unpressed live
	 * tile left means only the segment is done.
	 */
	private int checkLevelState(){
		Cell[][] cells = board.getCells();
		int rows = board.getRowsCount();
		int cols = board.getColumnsCount();
		
		int levelState = LEVEL_COMPLETE;
		

		int numbersCount=0;
		boolean sameColor = true;
		int lastColor = 0;
		
		for (int i=0; i<rows; i++){
			for (int j=0; j<cols; j++){
				Cell c=cells[i][j];
				if ((c.num !=0) && c.pressed ){
					// Cleared tiles keep pressed set; with a digit of 0 they are skipped by
					// processClick and add nothing back in resetSegment.
					c.num = 0;								
					numbersCount++;			
					// The first tile only records its color, so a single tile counts as one color
					// and is tripled.
					if (numbersCount>1){
						if (lastColor!=c.color) {
							sameColor=false;
						}
					}
					lastColor=c.color;
				} else if (c.num>0){
					levelState = SEGMENT_COMPLETE; 
				}
			}
		}
		
		int levelScores = numbersCount * 10;
		if (sameColor) {
			levelScores=levelScores*3;
			soundManager.playSound(SoundManager.SAME_COLOR, 0);
		} else {
			soundManager.playSound(SoundManager.START_LEVEL, 0);
		}
		
		score+=GameState.instance().getPointWeight() * levelScores;
		
		txtScores.setText("Points: " + score);
		
		return levelState;

		
	}
	
	
	

	/**
	 * Releases every pressed tile and adds its digit back, which returns targetNumber to the
	 * segment's original target; cleared tiles add 0.
	 */
	private void resetSegment() {
		Cell[][] cells = board.getCells();
		int rows = board.getRowsCount();
		int cols = board.getColumnsCount();
		
		for (int i=0; i<rows; i++){
			for (int j=0; j<cols; j++){
				Cell cell=cells[i][j];
				if (cell.pressed){
					cell.pressed=false;
					targetNumber+=cell.num;					
				}				
			}
		}		
	}
	
	
	


}
