/*
 * Robolectric tests of the splash and exit screens, the exit screen's panels and rate dialog, the
 * app-list JSON parser and the share adapter, using ServerFixture and the open, offline and await
 * helpers from SkipActivityTest. Each screen requests its list from its own path, caches the raw
 * answer in a preference and fills a RecyclerView. shown reads the adapter's item count so a test
 * can poll until the grid holds the expected entries. Offline runs read the same preferences
 * instead, and the rate test moves the main looper's clock to check the 1.5 s delay, the
 * once-per-process flag and the stored preference.
 */
package tools.photo.video.apps.fastchargerbatterysaver.splashexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tools.photo.video.apps.fastchargerbatterysaver.splashexit.ServerFixture.apps;
import static tools.photo.video.apps.fastchargerbatterysaver.splashexit.ServerFixture.await;
import static tools.photo.video.apps.fastchargerbatterysaver.splashexit.SkipActivityTest.offline;
import static tools.photo.video.apps.fastchargerbatterysaver.splashexit.SkipActivityTest.open;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tools.photo.video.apps.fastchargerbatterysaver.Extra.MainActivity;
import tools.photo.video.apps.fastchargerbatterysaver.R;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.activity.ExitActivity;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.activity.SkipActivity;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.activity.SplashActivity;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.adapter.AppListAdapterShare;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.global.Globals;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.model.AppList;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.parser.AppListJSONParser;

@RunWith(RobolectricTestRunner.class)
public class SplashExitTest {
    /**
     * Path of the exit-list request, answered with a full list or with status false depending on
     * the test.
     */
    static final String EXIT = "/exit/" + Globals.AppId;
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final ServerFixture server = new ServerFixture();

    private static RecyclerView grid(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /**
     * Returns 0 while the grid has no adapter, so await can poll before any answer has been
     * handled.
     */
    private static int shown(Activity activity, int id) {
        RecyclerView grid = grid(activity, id);
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    /**
     * Start opens the main screen and leaves the splash running; back opens the exit screen and
     * finishes the splash.
     */
    @Test
    public void splashShowsListStoresItAndStartOpensMainScreen() throws Exception {
        server.answers.put("/splash/" + Globals.AppId, apps(6));
        SplashActivity activity = open(SplashActivity.class);
        // Polls until all six entries from the answer are in the grid's adapter.
        await(() -> shown(activity, R.id.rvSplashList) == 6);
        assertEquals(6, shown(activity, R.id.rvSplashList));
        assertEquals("App5", Globals.splashAppLists.get(5).getAppName());
        assertTrue(Globals.getPrefString(app, "splash_json").contains("App5"));

        activity.findViewById(R.id.tvStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Both screens fill from their own cached preference, and the empty server.requests shows that
     * neither one went online.
     */
    @Test
    public void offlineScreensShowCachedLists() {
        Globals.setPrefString(app, "splash_json", apps(3));
        Globals.setPrefString(app, "exit_json", apps(5));
        offline();
        assertEquals(3, shown(open(SplashActivity.class), R.id.rvSplashList));
        assertEquals(5, shown(open(ExitActivity.class), R.id.ad_inter_recycle_view));
        assertTrue(server.requests.isEmpty());
    }

    /**
     * A status false answer is still stored in exit_json unchanged, yet it must leave the grid
     * with no entries.
     */
    @Test
    public void parserCachesAnswerBeforeStatusAndNeverGivesPartialList() throws Exception {
        server.answers.put(EXIT, "{\"status\":false}");
        ExitActivity activity = open(ExitActivity.class);
        await(() -> !Globals.getPrefString(app, "exit_json").isEmpty());
        assertEquals("{\"status\":false}", Globals.getPrefString(app, "exit_json"));
        assertEquals(0, shown(activity, R.id.ad_inter_recycle_view));

        // The regex strips everything up to and including "data": and the final brace, leaving the
        // array; the replace then drops icon_link from the last entry only, so App0 is complete
        // and App1 lacks icon_link. The parser must return null rather than a list holding only
        // App0.
        JSONArray partial = new JSONArray(apps(2).replaceAll(".*\"data\":|}$", "")
                .replace(",\"icon_link\":\"\"}]", "}]"));
        assertNull(new AppListJSONParser().SetAppListPropertiesFromJSONArray(partial));
    }

    @Test
    public void exitGridFromServerWithPrivacyLinkAndPanelButtons() throws Exception {
        // Nine apps fill a grid of 4 columns; ac_link is read into Globals.accountLink and
        // privacy_link sits behind the privacy row.
        server.answers.put(EXIT, apps(9));
        ExitActivity activity = open(ExitActivity.class);
        await(() -> shown(activity, R.id.ad_inter_recycle_view) == 9);
        assertEquals(9, shown(activity, R.id.ad_inter_recycle_view));
        assertEquals(4, ((GridLayoutManager) grid(activity, R.id.ad_inter_recycle_view).getLayoutManager()).getSpanCount());
        assertEquals("https://store.example/account", Globals.accountLink);
        activity.findViewById(R.id.ll_privacypolicy).performClick();
        assertEquals("https://policy.example/privacy", shadowOf(app).getNextStartedActivity().getDataString());

        View panel = activity.findViewById(R.id.exit_dialog);
        // No hides the exit panel, and back then shows it again instead of finishing the screen.
        activity.findViewById(R.id.btnNo).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertFalse(activity.isFinishing());

        // Home opens the skip screen with FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing
        // skip screen are cleared.
        activity.findViewById(R.id.btnHome).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(SkipActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Yes shows the thank-you dialog, recognised by its ll_done view.
        activity.findViewById(R.id.btnYes).performClick();
        Dialog thankYou = ShadowDialog.getLatestDialog();
        assertTrue(thankYou.isShowing());
        assertTrue(thankYou.findViewById(R.id.ll_done) != null);
    }

    @Test
    public void rateDialogOnceAfterDelayUnlessRated() {
        // A screen left within 1.5 s never prompts.
        Robolectric.buildActivity(ExitActivity.class).setup().pause().stop().destroy();
        // Idling past the delay after destroy shows that the pending prompt was dropped with the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());

        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // At 1400 ms there is no dialog yet; 100 ms more reaches the 1.5 s delay and it appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Rate now opens the market page for this package and dismisses the dialog.
        rate.findViewById(R.id.tv_rateNow).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());

        // Once per process.
        ShadowDialog.reset();
        // A second screen in the same run, with Globals.isRate not reset, shows nothing even after
        // 2 s.
        Robolectric.buildActivity(ExitActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());

        // A new process shows it again, with no store a toast; close dismisses it.
        Globals.isRate = false;
        // From here the market intent finds no activity, so rate now ends in the toast.
        shadowOf(app).checkActivities(true);
        Robolectric.buildActivity(ExitActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.tv_rateNow).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        // show() reopens the dialog so that the close button's dismissal can be checked.
        rate.show();
        rate.findViewById(R.id.ivCloseRate).performClick();
        assertFalse(rate.isShowing());

        // Never once the preference is set.
        Globals.isRate = false;
        // The static flag is cleared again, so only the stored isRate preference can suppress the
        // prompt.
        ShadowDialog.reset();
        Globals.setPrefBoolean(app, "isRate", true);
        Robolectric.buildActivity(ExitActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareAdapterShowsThankYouCardsThatOpenLinks() throws Exception {
        // Parses the data array of apps(2), with icon_link intact, into two entries.
        ArrayList<AppList> apps = new AppListJSONParser().SetAppListPropertiesFromJSONArray(
                new JSONArray(apps(2).replaceAll(".*\"data\":|}$", "")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new AppListAdapterShare(host, apps));
        host.setContentView(list);
        // Idling lets the RecyclerView lay out its rows, so getChildAt finds both cards.
        shadowOf(Looper.getMainLooper()).idle();
        View card = list.getChildAt(1);
        assertEquals("App1", ((TextView) card.findViewById(R.id.appname)).getText().toString());
        // Tapping the card must start a view of that entry's link, here App1's.
        card.findViewById(R.id.cardview_cardall).performClick();
        assertEquals("https://store.example/app1", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
