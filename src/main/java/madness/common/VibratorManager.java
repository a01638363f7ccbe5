/*
 * Process-wide singleton that vibrates only while the shared SettingsService reports vibration on.
 * The first context passed fixes both the system Vibrator and the settings instance, and later
 * contexts are ignored.
 */
package madness.common;

import android.content.Context;
import android.os.Vibrator;

public class VibratorManager {

    /**
     * Durations in milliseconds for vibrate.
     */
    public static final long SHORT = 50;

    public static final long LONG = 100;

    private static VibratorManager instance;

    protected Vibrator vibrator;

    protected SettingsService settingsService;

    public static VibratorManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new VibratorManager(ctx);
        }
        return instance;
    }

    private VibratorManager(Context ctx) {
        vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        settingsService = SettingsService.getInstance(ctx);
    }

    public void vibrate(long millisec) {
        if (settingsService.isVibrationOn()) {
            vibrator.vibrate(millisec);
        }
    }
}
