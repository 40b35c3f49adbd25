/*
 * Shows battery-saving tips for turning off location and turning on airplane mode, each only while
 * its setting still needs changing. The checks run in onResume, so coming back from a settings
 * screen a tip opened updates what is shown, and the screen closes itself once no tip is left.
 */
package tools.photo.video.apps.fastchargerbatterysaver.Extra;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import tools.photo.video.apps.fastchargerbatterysaver.R;

public class TipsActivity extends AppCompatActivity {

    private LinearLayout location_container;
    private LinearLayout airplane_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);

        // Both containers must be found here, before onResume first runs, since it uses them.
        location_container = (LinearLayout) findViewById(R.id.turnoff_location_container);
        airplane_container = (LinearLayout) findViewById(R.id.turnon_airplane_container);


    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Counts the visible tips; zero means nothing is left to suggest.
        int count = 0;

        if (SettingUtils.isLocationServiceEnabled(this)) {
            location_container.setVisibility(View.VISIBLE);
            count++;

        } else {
            location_container.setVisibility(View.GONE);
        }

        if (SettingUtils.isAirplaneModeOn(this)) {
            airplane_container.setVisibility(View.GONE);

        } else {
            airplane_container.setVisibility(View.VISIBLE);
            count++;

        }

        if (count == 0) {
            finish();
        }
    }

    /**
     * Dispatches by view id: the back area closes the screen and each tip opens the matching
     * system settings page.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_container: {
                finish();
            }
            break;

            case R.id.turnoff_location_container: {
                SettingUtils.gotoLocationSetting(this);
            }
            break;
            case R.id.turnon_airplane_container: {
                SettingUtils.gotoAirplaneSetting(this);
            }
            break;
        }
    }


}
