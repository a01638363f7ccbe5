/*
 * Screen shown between levels. It displays GameModel's level and total scores and offers buttons
 * to start the next level, submit the total score, rate the app and open help. Start launches
 * BaloonGameActivity and finishes this screen; BaloonGameActivity reopens it when a level is
 * completed. The score labels are filled once in onCreate, while score submission reads the total
 * again at click time.
 */
package madness.balons;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import bla.score.board.R;
import bla.score.board.ScoreResultActivity;

import madness.common.DefaultActivity;
import madness.common.Utils;

public class LevelStartActivity extends DefaultActivity implements OnClickListener {

    private Button btnStart;

    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceBundle) {

        super.onCreate(savedInstanceBundle);
        // While this screen is in front, the hardware volume keys adjust media volume.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.baloons_level_start);

        btnStart = (Button) findViewById(R.id.btnStart);
        btnStart.setOnClickListener(this);
        btnStart.setTypeface(Utils.getTypeface(getApplicationContext()));

        // Copied into longs, then turned into decimal text through StringBuilder.
        long mySc = GameModel.levelScore;
        long totalSc = GameModel.totalScore;

        TextView txt = (TextView) findViewById(R.id.txtLevelScore);
        txt.setText(new StringBuilder().append(mySc).toString());
        txt.setTypeface(Utils.getTypeface(getApplicationContext()));

        txt = (TextView) findViewById(R.id.lblLevelScore);
        txt.setTypeface(Utils.getTypeface(getApplicationContext()));

        txt = (TextView) findViewById(R.id.txtTotalScore);
        txt.setTypeface(Utils.getTypeface(getApplicationContext()));
        txt.setText(new StringBuilder().append(totalSc).toString());

        txt = (TextView) findViewById(R.id.lblTotalScore);
        txt.setTypeface(Utils.getTypeface(getApplicationContext()));

        Button btnSubmitScore = (Button) findViewById(R.id.btnSubmitScore);
        btnSubmitScore.setTypeface(Utils.getTypeface(getApplicationContext()));
        btnSubmitScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads GameModel.totalScore at click time and sends it as an int extra, together
                // with a fixed game id and two flag values.
                Intent i = new Intent(LevelStartActivity.this, ScoreResultActivity.class);
                i.putExtra(ScoreResultActivity.GAME_ID, "math_madness_baloons");
                i.putExtra(ScoreResultActivity.SCORE_KEY, GameModel.totalScore);
                i.putExtra(ScoreResultActivity.MULT_FACTOR, 1);
                i.putExtra(ScoreResultActivity.IS_DESC, 1);
                startActivity(i);
            }
        });
        
        Button btnRate = (Button) findViewById(R.id.btnRate);
        btnRate.setTypeface(Utils.getTypeface(getApplicationContext()));
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs an app that handles market: URIs; without one, nothing opens.
                try {
                    // The query names this app's own package, so the store opens its listing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // no app-store client on this device
                }
            }
        });
        
        Button btnHowToPlay = (Button) findViewById(R.id.btnHowToPlay);
        btnHowToPlay.setTypeface(Utils.getTypeface(getApplicationContext()));
        btnHowToPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LevelStartActivity.this, HelpActivity.class));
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

    @Override
    public void onClick(View view) {
        // Only btnStart is registered with this listener; the other buttons use their own
        // anonymous listeners.
        if (view.getId() == R.id.btnStart) {
            Intent i = new Intent(this, BaloonGameActivity.class);
            startActivity(i);
            // Finishing here means leaving the game does not come back to this screen.
            finish();
        }
    }

}
