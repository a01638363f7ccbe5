/*
 * Shows the balloon game's help layout and applies the shared typeface from Utils to its title and
 * instruction text.
 */
package madness.balons;

import android.os.Bundle;
import android.widget.TextView;

import bla.score.board.R;

import madness.common.DefaultActivity;
import madness.common.Utils;

public class HelpActivity extends DefaultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baloons_help_activity);
        
        TextView txt = (TextView)findViewById(R.id.txtTitle);
        txt.setTypeface(Utils.getTypeface(getApplicationContext()));
        
        txt = (TextView)findViewById(R.id.instructionText);
        txt.setTypeface(Utils.getTypeface(getApplicationContext()));
    }
}
