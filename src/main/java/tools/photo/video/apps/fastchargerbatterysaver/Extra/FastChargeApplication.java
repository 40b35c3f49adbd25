/*
 * Starts ScreenOffService each time the application process is created, before any activity,
 * service or receiver of the app runs.
 */
package tools.photo.video.apps.fastchargerbatterysaver.Extra;

import android.app.Application;
import android.content.Intent;

public class FastChargeApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        startService(new Intent(this, ScreenOffService.class));
    }
}
