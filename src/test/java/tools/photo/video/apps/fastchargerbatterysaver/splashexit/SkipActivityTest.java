/*
 * Robolectric tests of the skip screen and its token registration, each run against the
 * ServerFixture rule, which answers by path and resets the app's static lists before every test. A
 * test puts an answer in server.answers, opens a screen through open, and then polls with await
 * until a list or view shows the reply, because replies are handled on the main looper. Paths with
 * no answer get a 500, so leaving a path unset is how a failed request is tested. offline()
 * together with cached preferences covers the no-network case, and an empty server.requests shows
 * that no call was made.
 */
package tools.photo.video.apps.fastchargerbatterysaver.splashexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tools.photo.video.apps.fastchargerbatterysaver.splashexit.ServerFixture.SKIP;
import static tools.photo.video.apps.fastchargerbatterysaver.splashexit.ServerFixture.apps;
import static tools.photo.video.apps.fastchargerbatterysaver.splashexit.ServerFixture.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tools.photo.video.apps.fastchargerbatterysaver.R;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.activity.SkipActivity;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.activity.SplashActivity;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.adapter.AppListAdapterSkip;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.global.Globals;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.pubads.PublisherInterstitial;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.token.RegistrationIntentService;

@RunWith(RobolectricTestRunner.class)
public class SkipActivityTest {
    /**
     * Path of the publisher-ads request; the fixture answers it only when a test puts an entry
     * under this key, and sends a 500 otherwise.
     */
    static final String ADS = "/ads/" + Globals.AppId;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Gives each test a new local server and fresh Globals and ad lists, and stops the server
     * after the test.
     */
    @Rule
    public final ServerFixture server = new ServerFixture();

    /**
     * Opens a screen and sends it the connectivity broadcast that a new receiver gets.
     */
    static <T extends Activity> T open(Class<T> screen) {
        // setup() runs the screen through create, start, resume and visible, so its views exist
        // before the broadcast arrives.
        T activity = Robolectric.buildActivity(screen).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast and anything it posts to the main looper before the screen
        // is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * With no active network the tests expect the screens to fill from cached preferences, and
     * they check that server.requests stays empty.
     */
    static void offline() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /**
     * The tests count this first child's children as the entries shown in that grid.
     */
    private static ViewGroup row(Activity activity, int grid) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(grid)).getChildAt(0);
    }

    /**
     * The 17 apps split 5, 5, 5 and 2 over the four grids, so App15 and App16 land in the fourth
     * grid and its child 1 is App16 (3 × 5 + 1).
     */
    @Test
    public void skipListFillsFourRowsAndTapOpensLink() throws Exception {
        server.answers.put(SKIP, apps(17));
        SkipActivity activity = open(SkipActivity.class);
        // The fourth list is checked because it takes the tail of the answer, so once it has
        // entries the split is done.
        await(() -> Globals.skipAppList4.size() > 0);
        assertEquals(5, row(activity, R.id.rvAppList1).getChildCount());
        assertEquals(5, row(activity, R.id.rvAppList2).getChildCount());
        assertEquals(5, row(activity, R.id.rvAppList3).getChildCount());
        assertEquals(2, row(activity, R.id.rvAppList4).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llads).getVisibility());
        assertTrue(Globals.getPrefString(app, "skip_json").contains("App16"));

        row(activity, R.id.rvAppList4).getChildAt(1).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://store.example/app16", view.getDataString());
        // From here an intent that no activity resolves fails to start, and the screen is expected
        // to show a toast instead.
        shadowOf(app).checkActivities(true);
        row(activity, R.id.rvAppList1).getChildAt(0).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        // An adapter flagged for the exit screen gets plain rows.
        View exitRow = new AppListAdapterSkip(activity, Globals.skipAppList1, true, true)
                .getView(0, null, row(activity, R.id.rvAppList1));
        assertEquals("App0", ((TextView) exitRow.findViewById(R.id.txtName)).getText().toString());
    }

    /**
     * The first open gets a 500 because no answer is set; the loop then tries an empty data list
     * and a status false answer.
     */
    @Test
    public void emptyFalseOrFailedAnswerHidesAds() throws Exception {
        View ads = open(SkipActivity.class).findViewById(R.id.llads);
        SkipActivity activity = (SkipActivity) ads.getContext();
        await(() -> ads.getVisibility() == View.GONE);
        assertEquals(View.GONE, ads.getVisibility());
        for (String answer : new String[]{apps(0), "{\"status\":false}"}) {
            // Setting VISIBLE again first makes each round prove that its own answer hid the
            // panel.
            ads.setVisibility(View.VISIBLE);
            server.answers.put(SKIP, answer);
            // setNetworkdetail requests again, so each answer put in the map is actually fetched.
            activity.setNetworkdetail();
            await(() -> ads.getVisibility() == View.GONE);
            assertEquals(answer, View.GONE, ads.getVisibility());
        }
    }

    /**
     * The 7 cached apps give the first grid 5 and the second 2, and the containers of the two
     * empty grids are hidden.
     */
    @Test
    public void offlineShowsCachedListsWithEmptyRowsHidden() throws Exception {
        Globals.setPrefString(app, "skip_json", apps(7));
        Globals.setPrefString(app, "ads_json", apps(2));
        // Going offline before the screen opens makes the first fill come from the cache.
        offline();
        SkipActivity activity = open(SkipActivity.class);
        assertEquals(5, row(activity, R.id.rvAppList1).getChildCount());
        assertEquals(2, row(activity, R.id.rvAppList2).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.llList3).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llList4).getVisibility());
        assertEquals("App1", PublisherInterstitial.pubAdsList.get(1).getName());

        // A cached answer with status false leaves the ads list as it was.
        Globals.setPrefString(app, "ads_json", "{\"status\":false}");
        // Rereading a status false cache must leave pubAdsList at 2 entries, unlike the failed
        // server request in the next test, which empties it.
        activity.setNetworkdetail();
        assertEquals(2, PublisherInterstitial.pubAdsList.size());
        assertTrue(server.requests.isEmpty());
    }

    /**
     * After the list is filled and cached, removing the answer turns the next request into a 500,
     * which must clear the list.
     */
    @Test
    public void publisherAdsComeFromServerAndFailureEmptiesThem() throws Exception {
        server.answers.put(ADS, apps(3));
        SkipActivity activity = open(SkipActivity.class);
        await(() -> PublisherInterstitial.pubAdsList.size() == 3);
        assertEquals("https://store.example/app2", PublisherInterstitial.pubAdsList.get(2).getUrl());
        assertTrue(Globals.getPrefString(app, "ads_json").contains("App2"));

        server.answers.remove(ADS);
        activity.setNetworkdetail();
        await(() -> PublisherInterstitial.pubAdsList.isEmpty());
        assertTrue(PublisherInterstitial.pubAdsList.isEmpty());
    }

    @Test
    public void backStaysAndSkipOpensSplash() {
        // The controller is kept so the lifecycle can be driven to destroy later in the test.
        ActivityController<SkipActivity> controller = Robolectric.buildActivity(SkipActivity.class).setup();
        SkipActivity activity = controller.get();
        // Back is swallowed, and the screen stays open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tvSkip).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Once the screen is gone, the skip button's cross-fade stops.
        controller.pause().stop().destroy();
        // Idling 5 s after destroy would let any animation still scheduled swap the background;
        // finding the same Drawable instance shows that none ran.
        Drawable last = activity.findViewById(R.id.tvSkip).getBackground();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertSame(last, activity.findViewById(R.id.tvSkip).getBackground());
    }

    /**
     * The service intent is taken from what opening the screen started and then replayed by hand
     * twice, first with no answer and then with a confirming one.
     */
    @Test
    public void tokenIsRegisteredOnceUntilServerConfirms() throws Exception {
        open(SkipActivity.class);
        Intent start = null;
        for (Intent service : shadowOf(app).getAllStartedServices()) {
            if (RegistrationIntentService.class.getName().equals(service.getComponent().getClassName())) {
                start = service;
            }
        }
        // The path the service requests joins the app id and the device's ANDROID_ID.
        String token = "/token/" + Globals.AppId + "/"
                + Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);

        // No answer from the server leaves the preference unset.
        RegistrationIntentService failed = Robolectric.buildService(RegistrationIntentService.class, start).create().startCommand(0, 1).get();
        // Both runs wait for the service to stop itself, whether the request failed or was
        // confirmed.
        await(() -> shadowOf(failed).isStoppedBySelf());
        assertTrue(server.requests.contains(token));
        assertFalse(Globals.getPrefBoolean(app, "token"));

        // Only a status true answer on the token path should set the preference.
        server.answers.put(token, "{\"status\":true}");
        RegistrationIntentService service = Robolectric.buildService(RegistrationIntentService.class, start).create().startCommand(0, 1).get();
        await(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(Globals.getPrefBoolean(app, "token"));

        // With the preference set, opening the screen again must start no registration service.
        shadowOf(app).clearStartedServices();
        open(SkipActivity.class);
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            assertFalse(RegistrationIntentService.class.getName().equals(started.getComponent().getClassName()));
        }
    }
}
