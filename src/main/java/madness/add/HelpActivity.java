/*
 * Shows the help layout and sets the shared Utils typeface on its title and instruction text, with
 * no other behaviour.
 */
package madness.add;

import android.os.Bundle;
import android.widget.TextView;

import bla.score.board.R;

import madness.common.DefaultActivity;
import madness.common.Utils;

public class HelpActivity extends DefaultActivity{	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
		
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setTypeface(Utils.getTypeface(this.getApplicationContext()));
		
		TextView txtInstruction = (TextView) findViewById(R.id.instructionText);
		txtInstruction.setTypeface(Utils.getTypeface(this.getApplicationContext()));
		
	}
	
}
