package madness.common;

import android.app.Activity;

/**
 * Base of the menu screens; they use only what Activity gives them.
 */
public class DefaultActivity extends Activity {
}
