/*
 * Runs one arithmetic problem at a time that falls down the screen. onResume creates a problem and
 * schedules targilTask, which moves it down STEP pixels per tick and ends the game once it passes
 * a limit near the bottom of the display. Digit buttons append to txtResult, and after every click
 * the typed number is compared with the problem's result. A correct answer stops the fall and adds
 * level*100 to the level score. It then either starts the next problem after 400 ms or, after
 * MAX_TARGIL_COUNT answers, moves the level score into the total, increments the level and opens
 * LevelStartActivity. Scores and level are static GameModel fields shared with that screen.
 */
package madness.balons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import bla.score.board.R;

import madness.common.SoundManager;
import madness.common.Utils;

public class BaloonGameActivity extends Activity implements OnClickListener {

    /**
     * Base delay between ticks in ms. The real delay is SPEED - level, never below 70.
     */
    private static final int SPEED = 200;

    private static final int STEP = 15;

    private static final int MAX_TARGIL_COUNT = 10;

    TextView txtResult;

    /**
     * Correct answers on this level. It is also passed to Targil as extra, so the number range
     * widens with each answer.
     */
    private int levelTargilCount = 0;

    private Handler handler = new Handler();

    /**
     * Reposts itself after every tick until the problem passes the limit or the callbacks are
     * removed.
     */
    private Runnable targilTask = new Runnable() {

        @Override
        public void run() {

            // Input is enabled only on the first tick, so digits pressed during the initial delay
            // or the 400 ms pause are ignored by onClick, and the text is cleared.
            if (!gameStarted) {
                gameStarted = true;
                txtResult.setText("");
            }

            View d = findViewById(R.id.digit0);
            Display dis = getWindowManager().getDefaultDisplay();

            // For example, an 800-pixel display and a 60-pixel digit button give maxY 680.
            // Starting at y 10 with steps of 15, y reaches 685 after 45 ticks, and the 46th tick
            // ends the game.
            int maxY = dis.getHeight() - (d.getHeight() * 2);

            if (_targil.y > maxY) {
                // game over
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.LEVEL_FAILED, -1);
                Utils.showToast(BaloonGameActivity.this, "Game over", Toast.LENGTH_SHORT);
                finish();
            } else {
                _targil.y += STEP;
                targilView.invalidate();
                // Level 50 gives 150 ms. Level 150 would give 50, which is raised to 70.
                long nextRun = SPEED - GameModel.level;

                if (nextRun < 70) {
                    nextRun = 70;
                }

                handler.postDelayed(this, nextRun);
            }
        }
    };

    private Targil _targil;

    private TargilView targilView;

    private boolean gameStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ballons_game_activity);

        txtResult = (TextView) findViewById(R.id.txtResult);
        txtResult.setTypeface(Utils.getTypeface(getApplicationContext()));

        findViewById(R.id.digit0).setOnClickListener(this);
        findViewById(R.id.digit1).setOnClickListener(this);
        findViewById(R.id.digit2).setOnClickListener(this);
        findViewById(R.id.digit3).setOnClickListener(this);
        findViewById(R.id.digit4).setOnClickListener(this);
        findViewById(R.id.digit5).setOnClickListener(this);
        findViewById(R.id.digit6).setOnClickListener(this);
        findViewById(R.id.digit7).setOnClickListener(this);
        findViewById(R.id.digit8).setOnClickListener(this);
        findViewById(R.id.digit9).setOnClickListener(this);

        findViewById(R.id.clearAll1).setOnClickListener(this);
        findViewById(R.id.clearAll2).setOnClickListener(this);

        GameModel.levelScore = 0;

        targilView = (TargilView) findViewById(R.id.targilView);
    }

    @Override
    public void onClick(View view) {

        // Every button, clear included, does nothing until targilTask has run once.
        if (!gameStarted) {
            return;
        }

        switch (view.getId()) {
            case R.id.clearAll1:
            case R.id.clearAll2:
                txtResult.setText("");
                break;

            case R.id.digit0:
                txtResult.setText(txtResult.getText() + "0");
                break;

            case R.id.digit1:
                txtResult.setText(txtResult.getText() + "1");
                break;

            case R.id.digit2:
                txtResult.setText(txtResult.getText() + "2");
                break;

            case R.id.digit3:
                txtResult.setText(txtResult.getText() + "3");
                break;

            case R.id.digit4:
                txtResult.setText(txtResult.getText() + "4");
                break;

            case R.id.digit5:
                txtResult.setText(txtResult.getText() + "5");
                break;

            case R.id.digit6:
                txtResult.setText(txtResult.getText() + "6");
                break;

            case R.id.digit7:
                txtResult.setText(txtResult.getText() + "7");
                break;

            case R.id.digit8:
                txtResult.setText(txtResult.getText() + "8");
                break;

            case R.id.digit9:
                txtResult.setText(txtResult.getText() + "9");
                break;
        }

        // The value is checked after every click, clear included. Leading zeros still parse, so
        // "07" matches a result of 7.
        int val = getResultValue();
        if (val != -1 && val == _targil.result) {
            gameStarted = false;
            // Stops the fall before the next problem is generated.
            handler.removeCallbacks(targilTask);
            levelTargilCount++;
            // For example, at level 3 each correct answer adds 300.
            GameModel.levelScore += (GameModel.level * 100);

            if (levelTargilCount == MAX_TARGIL_COUNT) {
                // Level completed.
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.LEVEL_COMPLETE, -1);
                Utils.showToast(this, "Level Complete", Toast.LENGTH_SHORT);

                GameModel.totalScore += GameModel.levelScore;
                GameModel.level++;
                finish();
                // This activity finishes first, so the back key from the new screen does not
                // return to this level.
                startActivity(new Intent(this, LevelStartActivity.class));
            } else {
                // Next targil
                generateTargil();
                // gameStarted stays false for these 400 ms; the next tick re-enables input and
                // clears the old answer.
                handler.postDelayed(targilTask, 400);
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.RIGHT_TOUCH, -1);
            }
        }
    }

    /**
     * Returns -1 for empty text or text that does not parse, such as a number too large for int.
     */
    private int getResultValue() {
        String str = txtResult.getText().toString();
        int val = -1;

        if (str != null && str.length() > 0) {
            try {
                val = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                // (-1)
            }
        }
        return val;
    }

    @Override
    protected void onResume() {
        super.onResume();
        generateTargil();
        // Each resume builds a new problem at the top of the screen, so a problem interrupted by
        // onPause is replaced. Falling starts after 5 seconds.
        handler.postDelayed(targilTask, 5000);
        Utils.showToast(this, "Get Ready!", Toast.LENGTH_LONG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the fall while the activity is not visible. Keys wait for the next problem.
        handler.removeCallbacks(targilTask);
        gameStarted = false;
    }

    private void generateTargil() {

        // Difficulty by level: below 10 is EASY, 10 to 19 is MEDIUM, and 20 or above is HARD.
        if (GameModel.level < 10) {
            _targil = Targil.generateTargil(Targil.EASY, levelTargilCount);
        } else if (GameModel.level < 20) {
            _targil = Targil.generateTargil(Targil.MEDIUM, levelTargilCount);
        } else {
            _targil = Targil.generateTargil(Targil.HARD, levelTargilCount);
        }

        // Starts 10 pixels from the top, centred on the display width rather than the view width.
        _targil.y = 10;

        Display dis = getWindowManager().getDefaultDisplay();
        int maxX = dis.getWidth();

        _targil.x = maxX / 2;

        // The view draws from this reference; targilTask changes its y and then calls invalidate.
        targilView.currentTargil = _targil;
    }
}
