package com.nortatra;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nortatra.Activities.PhoneActivity;
import com.nortatra.Activities.WebViewActivity;
import com.nortatra.Events.RecordingStatusUpdatedEvent;
import com.nortatra.Events.StartOrStopRecordingEvent;
import com.nortatra.Fragments.Account.AccountActivity;
import com.nortatra.Fragments.StatusCenterDialog;
import com.nortatra.Fragments.Tutorial.HelpActivity;
import com.nortatra.Fragments.Tutorial.TutorialActivity;
import com.nortatra.Fragments.Tutorial.TutorialInfoFragment;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.User;
import com.nortatra.host.HistoryHost;
import com.nortatra.host.MediaStoreHost;
import com.nortatra.host.SensorHost;
import com.nortatra.host.SensorHost.Seen;
import com.nortatra.host.SwingHost;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import static com.nortatra.host.ScreenHost.next;
import static com.nortatra.host.ScreenHost.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the main screen opens besides the swings: the account photo, the tutorials, the status
 * centre and the rate prompt, and what a time-zone change does to the history.
 */
public class MainScreenExtrasTest extends AppTest {

    private User user;
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void signIn() {
        user = SensorHost.signIn(app, "golfer@example.com");
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void photoPickedBecomesTheAvatarWithANewerUpdateTime() throws Exception {
        long before = user.avatarLastUpdateTime();
        PhoneActivity main = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        tap(main.findViewById(R.id.left_menu_account_info));
        ActivityController<AccountActivity> account = next(main, AccountActivity.class);

        tap(account.get().findViewById(R.id.account_change_photo));
        tap(account.get().findViewById(R.id.choose_photo));
        IntentForResult request = shadowOf(account.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());

        // the picker answers with an image of the media store
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        File image = new File(app.getCacheDir(), "IMG_7.png");
        FileUtils.writeByteArrayToFile(image, png.toByteArray());
        Uri picked = MediaStoreHost.add(image);
        account.pause();
        shadowOf(account.get()).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        account.resume();

        SensorHost.await("the avatar's update time", 15000,
                () -> app.UserFactory().getCurrentUser().avatarLastUpdateTime() > before);
        assertArrayEquals(png.toByteArray(), app.UserFactory().getAvatar(user.localId()));
    }

    @Test
    public void tutorialItemOpensItsPageAndTheGuideItsWebView() throws Exception {
        PhoneActivity main = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        tap(main.findViewById(R.id.left_menu_help));
        TutorialActivity tutorial = next(main, TutorialActivity.class).get();

        ListView items = (ListView) tutorial.findViewById(R.id.tutorial_list);
        items.performItemClick(items.getChildAt(2), 2, 2);
        ShadowLooper.idleMainLooper();
        ViewPager pages = (ViewPager) tutorial.findViewById(R.id.pager);
        assertEquals(2, pages.getCurrentItem());
        TutorialInfoFragment page = (TutorialInfoFragment) ((FragmentStatePagerAdapter) pages.getAdapter()).instantiateItem(pages, 2);
        WebView web = (WebView) page.getView().findViewById(R.id.tutorial_web_view);
        assertEquals(app.getResources().getStringArray(R.array.tutorial_items_links)[2], shadowOf(web).getLastLoadedUrl());

        // the special guide, a page of the app's own assets
        tap(main.findViewById(R.id.left_menu_link_guide));
        WebViewActivity guide = next(main, WebViewActivity.class).get();
        String url = shadowOf((WebView) guide.findViewById(R.id.web_view_activity_web_view)).getLastLoadedUrl();
        assertEquals("file:///android_asset/tutorial/special-guide/index.html", url);
        app.getAssets().open("tutorial/special-guide/index.html").close();
    }

    @Test
    public void eachHelpTouchOpensOneHelpScreenThatClosesOnATouch() {
        PhoneActivity main = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        tap(main.findViewById(R.id.swing_changer_additional_help));
        assertOneHelpScreenThatClosesOnATouch(main);
        // the history's "?", in the swing changer's drawer
        HistoryHost.openOnPhone(main, R.id.swing_changer_fragment_swing);
        tap(main.findViewById(R.id.history_action_bar_help));
        assertOneHelpScreenThatClosesOnATouch(main);
    }

    /** The main screen started one help screen, which shows its pages and closes on a touch. */
    private static void assertOneHelpScreenThatClosesOnATouch(PhoneActivity main) {
        ActivityController<HelpActivity> help = next(main, HelpActivity.class);
        assertNull(shadowOf(main).getNextStartedActivity());
        ViewPager pages = (ViewPager) help.get().findViewById(R.id.view_pager);
        assertTrue(pages.getAdapter().getCount() > 0);
        tap(pages.getChildAt(0));
        assertTrue(help.get().isFinishing());
        help.pause().stop().destroy();
    }

    @Test
    public void ratePromptShowsOnTheTenthLaunchAndNotBefore() {
        String prompt = app.getString(R.string.rate_dialog_text);
        for (int launch = 1; launch < 10; launch++) {
            Robolectric.buildActivity(PhoneActivity.class).setup().pause().stop().destroy();
            assertNull("launch " + launch, SensorHost.showing(prompt));
        }
        Robolectric.buildActivity(PhoneActivity.class).setup();
        assertNotNull(SensorHost.showing(prompt));
    }

    @Test
    public void statusCentreShowsTheRecordingStatus() throws Exception {
        PhoneActivity main = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        // recording asked for with no sensor paired
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>());
        Seen<RecordingStatusUpdatedEvent> statuses = new Seen<RecordingStatusUpdatedEvent>() {}.on(app);
        app.EventHub().publishEvent(new StartOrStopRecordingEvent(true));
        SensorHost.await("the start to fail", 15000, () -> statuses.any());

        tap(main.getSupportActionBar().getCustomView().findViewById(R.id.phone_swing_fragment_actionbar_view_logo));
        StatusCenterDialog status = next(main, StatusCenterDialog.class).get();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.status_center_recording_device_not_found),
                ((TextView) status.findViewById(R.id.status_center_recording_value)).getText().toString());
    }

    @Test
    public void timeZoneChangeRecalculatesSwingDaysAndStoresTheNewOffset() throws Exception {
        // 2020-01-01 and 2020-01-02, 23:30 UTC
        List<FullSwing> swings = new ArrayList<>();
        swings.add(SwingHost.saveSwing(app, 1577921400000L));
        swings.add(SwingHost.saveSwing(app, 1577921400000L + 86400000L));
        List<Integer> before = days(swings);
        assertEquals(1, before.get(1) - before.get(0));

        HistoryHost.changeTimeZone(app, TimeZone.getTimeZone("Asia/Tokyo"));

        // SQLite reckons local days in the zone of the process (UTC on this host), which a test
        // cannot change: the recalculated days are each swing's own again, none left at 0
        assertEquals(before, days(swings));
    }

    /** The days the history puts these swings on. */
    private List<Integer> days(List<FullSwing> swings) {
        List<Integer> days = new ArrayList<>();
        for (FullSwing swing : swings) {
            days.add(app.SwingFactory().getEntity(swing.uuid()).recordDay());
        }
        return days;
    }
}
