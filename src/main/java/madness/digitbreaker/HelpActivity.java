/*
 * Shows the help screen and gives its title and instruction text views the shared typeface from
 * Utils.
 */
package madness.digitbreaker;

import android.os.Bundle;
import android.widget.TextView;

import bla.score.board.R;

import madness.common.DefaultActivity;
import madness.common.Utils;

public class HelpActivity extends DefaultActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.digitbreaker_help_activity);
		
		// Both views must exist in the help layout, or findViewById returns null here.
		TextView txtView = (TextView)findViewById(R.id.txtTitle);
		txtView.setTypeface(Utils.getTypeface(getApplicationContext()));		
		TextView txtView1 = (TextView)findViewById(R.id.instructionText);
		txtView1.setTypeface(Utils.getTypeface(getApplicationContext()));
	}
}
