/*
 * Runs one level of a tile-clearing game. When the window first gains focus, the board is laid out
 * and dealt random tile numbers, and each touch clears the group of same-numbered tiles it hits. A
 * cleared group adds to the score and schedules rearrangeTask, which drops the remaining tiles
 * down. When no two orthogonal neighbors share a number, rearrangeTask adds the level score to the
 * stored total, raises the stored level and hands over to LevelStartActivity. The board's cells
 * are shared state: handleTouch empties them with -1, rearrange moves them, and isEndOfGame and
 * TileView read them.
 */
package madness.digitbreaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import bla.score.board.R;

import java.util.Random;

import madness.common.SoundManager;
import madness.common.VibratorManager;

public class GameActivity  extends Activity implements View.OnTouchListener{
	
	/**
	 * Column count handed to buildView; TileView replaces it with a count derived from its width,
	 * so only ROWS fixes the grid shape.
	 */
	private static final int COLS = 8;
	private static final int ROWS = 7;	
	
   	protected TileView board;
	protected TextView scoreLabel;
	private SoundManager soundManager;
	protected VibratorManager vibManager;  
	protected Animation anim=null;
	protected Handler handler = new Handler();	
	protected boolean isInitialized = false;          
	/**
	 * Points earned in this level only; each new GameActivity starts at 0, and the running total
	 * lives in DigBreakerSettingsService.
	 */
	private  long score = 0;
	private  int missed = 0; 
	protected long lastTouchEvent= 0;
	public static final String SCORE = "score";	
	/**
	 * Level read in onCreate; it sets how many tile numbers are dealt and multiplies every hit's
	 * score.
	 */
	long mlevel;

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.digbreaker_game_activity);  
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	scoreLabel = (TextView)findViewById(R.id.lblScore);
    	TextView lvlLabel = (TextView)findViewById(R.id.lblLevel);
		mlevel = DigBreakerSettingsService.getInstance(getApplicationContext()).getLevel();
    	lvlLabel.setText("Level: " + mlevel);
		vibManager = VibratorManager.getInstance(getApplicationContext());
		anim = AnimationUtils.loadAnimation(this, R.anim.magnify);
		board = (TileView)findViewById(R.id.tileBoard);
		// Touches on the board go to onTouch, which always returns true and so consumes them.
		board.setOnTouchListener(this);
        soundManager = SoundManager.getInstance(getApplicationContext());
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	protected void onSaveInstanceState(android.os.Bundle outState) {
		super.onSaveInstanceState(outState);
	}	
	
	public boolean onTouch(View v, MotionEvent e) {
		
   		processClick(e);
		return true;
	}

	@Override
	protected void onStart() {
   		super.onStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    // View sizes are only known after layout, so the board is built on first focus;
	    // isInitialized keeps later refocusing, such as after the exit dialog closes, from dealing
	    // a new board.
	    if(hasFocus && !isInitialized) {
	    	updateScoreLabel();
	    	board.buildView(COLS, ROWS);
	    	loadTiles();
		    isInitialized = true;
		    board.invalidate();
	    	SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.START_LEVEL, 0);    	
	    }	    
	}

	protected void loadTiles()	{
		
		Cell[][] cells = board.getCells();
		int rows = board.getRowsCount();
		int cols = board.getColumnsCount();
		
		Random rnd = new Random();
		// Deals again until some two orthogonal neighbors match, so a level never opens with no
		// possible move.
		do
		{
		for(int row=0; row<rows; ++row)
		{
			for(int col=0; col<cols; ++col)
			{
				Cell cell = cells[row][col];
				cell.targeted = false;
				// Level 1 gives limit 2 (numbers 0-1), level 10 gives 4, and from level 15 on it
				// stays at 5, the count of tile numbers TileView has bitmaps for.
				int limit  = (int)(mlevel/5 + 2);
				if(limit>5)
					limit = 5;			
				
				cell.num = rnd.nextInt(limit); // colors
				// The variant is 0-2 below level 5 and 0-4 from then on, so colorKey is always one
				// of the keys buildView installs.
				cell.colorKey= cell.num*10 + rnd.nextInt(mlevel<5?3:5); // colors intencity
			}
		}
		} while (isEndOfGame());
	}
	
	@Override
	public void onBackPressed() {
		// Asks through dialog id 0, which onCreateDialog turns into the exit confirmation.
		showDialog(0);
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
	}
	 

	@Override
    protected Dialog onCreateDialog(int id) {
		
        return new AlertDialog.Builder(this)
                .setTitle("Exit?")
                .setMessage("Finish current game?\nYou will not be able to submit your score.")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // Leaving here skips rearrangeTask's bookkeeping, so neither the level
                        // score nor a raised level is saved.
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();                    
                    }
                })
                .create();
    }

	
	protected void processClick(MotionEvent e)
	{	
		
		// Only the initial press counts, so a drag or a release does not clear a second group.
		if(e.getAction()== MotionEvent.ACTION_DOWN)
		{
			// check if we found any clicked image
			Cell[][]cells =board.getCells();
			int rows = board.getRowsCount();
			int columns = board.getColumnsCount();

			for(int i=0; i<rows; ++i)
			{
				for(int j=0; j<columns; ++j)
				{
					Cell cell = cells[i][j];	
					// Empty cells (num -1) are skipped, so touching a gap does nothing.
					if(cell.num!=-1 && cell.contains(e.getX(),e.getY()))
					{
						 // count is the number of tiles cleared besides the touched one: a lone
						 // tile gives 0 and stays, and a group of three gives 2.
						 int count = handleTouch(i,j, cells, false);
						 if(count > 0)
						 {
							 soundManager.playSound(SoundManager.BREAK_GLASS, -1);
							 vibManager.vibrate(VibratorManager.SHORT);							 
							 // Score grows with the square of count; for example, count 2 at level
							 // 3 adds 12.
							 long hitScore = count * count * mlevel;
							 score += hitScore;
							 updateScoreLabel();
							 board.invalidate();
							 // The 300 ms delay leaves the emptied cells visible before
							 // rearrangeTask drops the tiles above them.
							 handler.postDelayed(rearrangeTask, 300);
						 }
						 else
						 {
							soundManager.playSound(SoundManager.SHOW_ERROR, -1);
							vibManager.vibrate(VibratorManager.LONG);						 	
						 }
							 
					}
				}
			}	

		}	
	}

    private Runnable rearrangeTask= new Runnable() {
          public void run() {        	
          	// Repaints only when rearrange reports that a tile moved.
          	if(rearrange())
          		board.invalidate();
          	if(isEndOfGame())
          	{
          		// A second group cleared within the 300 ms has posted this task again; the level
          		// ends once.
          		handler.removeCallbacks(this);
          		soundManager.playSound(SoundManager.LEVEL_COMPLETE, -1);         		
          		// Adds this level's score to the stored total before the next screen reads it.
          		long totalScore = DigBreakerSettingsService.getInstance(getApplicationContext()).getTotalScore();
          		DigBreakerSettingsService.getInstance(getApplicationContext()).setTotalScore(score + totalScore);
          		
          		long level = DigBreakerSettingsService.getInstance(getApplicationContext()).getLevel();
          		DigBreakerSettingsService.getInstance(getApplicationContext()).setLevel(1+level);
          		
          		Intent intent = new Intent(GameActivity.this, 
          				LevelStartActivity.class);
          		// LevelStartActivity shows this value as the level score and reads the total from
          		// settings itself.
          		intent.putExtra(DigBreakerSettingsService.LEVEL_SCORE, score);
          		finish();
          	    startActivity(intent);          		
          		
          	}
          }
    };	
    
	/**
	 * Applies gravity per column, scanning rows from the second-lowest upward, so one pass settles
	 * the board. Each tile with an empty cell beneath slides to the lowest empty cell of that run.
	 * In a three-row column with a tile on top and two gaps, k grows to 2 and the tile lands in
	 * the bottom row. Returns true if any tile moved.
	 */
	private synchronized boolean rearrange() {
		
		boolean retVal = false;
		
		Cell[][] cells =board.getCells();
		int rows = board.getRowsCount();
		int columns = board.getColumnsCount();		
		
		for (int i = rows - 2; i >= 0; i--) 
		{
			for (int j = 0; j < columns; j++) {

				if (cells[i][j].num != -1
						&& cells[i + 1][j].num == -1) {
					
					// rearrange
					int k = 1;
					while (i + k+1 < rows
							&& cells[i + k + 1][j].num == -1) {
							k++;							
					}

					cells[i + k][j].num = cells[i][j].num;
					cells[i + k][j].colorKey = cells[i][j].colorKey;

					// Only num is reset at the source; a stale colorKey there is harmless because
					// drawing and matching check num first.
					cells[i][j].num = -1;
					retVal = true;
					
				}
			}
		}	
		return retVal;
	}

	/**
	 * Flood-fills from (row, col) across orthogonal neighbors with the same num, setting visited
	 * cells to -1. A cell is emptied before recursing into a neighbor, so the neighbor cannot walk
	 * back and each cell is entered once. The return value counts those recursive entries, which
	 * is the number of cleared cells minus the start. found is true in recursive calls, so a
	 * chain's last tile is emptied too; for the touched cell it stays false when nothing matches.
	 */
	private synchronized int handleTouch(int row, int col,Cell[][]cells, boolean found) {

		int rows = board.getRowsCount();
		int columns = board.getColumnsCount();
		
		int touchedCellNum = cells[row][col].num;
		int count = 0;

		if (row - 1 >= 0
				&& cells[row - 1][col].num == touchedCellNum) {
			cells[row][col].num = -1;
			found = true;
			count ++;
			count += handleTouch(row - 1, col,cells, true);
		}
		if ((row + 1 < rows)
				&& cells[row + 1][col].num == touchedCellNum) {
			cells[row][col].num = -1;
			found = true;
			count ++;
			count += handleTouch(row + 1, col,cells, true);
		}
		if ((col - 1 >= 0)
				&& cells[row][col - 1].num == touchedCellNum) {
			cells[row][col].num = -1;
			found = true;
			count ++;
			count += handleTouch(row, col - 1, cells, true);
		}
		if ((col + 1 < columns)
				&& cells[row][col + 1].num == touchedCellNum) {
			cells[row][col].num = -1;
			found = true;
			count ++;
			count += handleTouch(row, col + 1,cells, true);
		}
		if(found)
		{
			cells[row][col].num = -1;
		}
			
		return count;
	}

	
	private void updateScoreLabel()
	{
		scoreLabel.setText("Score: " + score);
	}
	
	/**
	 * Returns true when no non-empty cell has an orthogonal neighbor with the same num, which
	 * includes a fully empty board; checking all four directions from every cell finds any
	 * remaining pair.
	 */
	private boolean isEndOfGame()
	{
		Cell[][] cells =board.getCells();
		int rows = board.getRowsCount();
		int columns = board.getColumnsCount();			
		
		for(int row=0; row<rows; ++row)
		{
			for(int col=0; col<columns; ++col)
			{
				int touchedCellNum = cells[row][col].num;
				if(touchedCellNum==-1)
					continue;
				
				if(row - 1 >= 0
					&& cells[row - 1][col].num == touchedCellNum) 
				{
						return false;
				}
				if(row + 1 < rows
					&& cells[row + 1][col].num == touchedCellNum) 
				{
						return false;
				}
				if(col - 1 >= 0
					&& cells[row][col - 1].num == touchedCellNum) 
				{
						return false;
				}
				if(col + 1 < columns
					&& cells[row][col + 1].num == touchedCellNum) 
				{
						return false;
				}
			}
		}
		return true;
	}
}
