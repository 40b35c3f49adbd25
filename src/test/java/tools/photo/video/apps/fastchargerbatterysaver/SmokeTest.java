package tools.photo.video.apps.fastchargerbatterysaver;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tools.photo.video.apps.fastchargerbatterysaver.Extra.MainActivity;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.activity.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opens() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(SkipActivity.class).setup();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Robolectric.buildActivity(ExitActivity.class).setup();
    }
}
