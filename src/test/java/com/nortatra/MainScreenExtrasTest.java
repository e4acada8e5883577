/*
 * Drives the main phone screen through Robolectric into the screens it starts: the account photo
 * picker, the tutorial list and guide, the help screens and the rate prompt. @Before signs a user
 * in, and each test builds its own PhoneActivity. ScreenHost.next follows into the activity that
 * screen started, and SensorHost waits for or finds what is shown.
 */
package com.nortatra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nortatra.Activities.PhoneActivity;
import com.nortatra.Activities.WebViewActivity;
import com.nortatra.Fragments.Account.AccountActivity;
import com.nortatra.Fragments.Tutorial.HelpActivity;
import com.nortatra.Fragments.Tutorial.TutorialActivity;
import com.nortatra.Fragments.Tutorial.TutorialInfoFragment;
import com.nortatra.Models.User;
import com.nortatra.host.HistoryHost;
import com.nortatra.host.LoginHost;
import com.nortatra.host.MediaStoreHost;
import com.nortatra.host.ScreenHost;
import com.nortatra.host.SensorHost;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;

import static com.nortatra.host.ScreenHost.next;
import static com.nortatra.host.ScreenHost.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the main screen opens besides the swings: the account photo, the tutorials and the rate
 * prompt (the status centre: RecordingTest; a time-zone change: HistoryFilterRulesTest).
 */
public class MainScreenExtrasTest extends AppTest {

    private User user;

    @Before
    public void signIn() {
        user = LoginHost.signIn(app, "golfer@example.com");
    }

    @Test
    public void photoPickedBecomesTheAvatarWithANewerUpdateTime() throws Exception {
        // Read before any change, to compare with the update time once the new avatar is saved.
        long before = user.avatarLastUpdateTime();
        PhoneActivity main = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        ScreenHost.leftMenu(main, R.id.left_menu_account_info);
        ActivityController<AccountActivity> account = next(main, AccountActivity.class);

        tap(account.get().findViewById(R.id.account_change_photo));
        tap(account.get().findViewById(R.id.choose_photo));
        IntentForResult request = shadowOf(account.get()).getNextStartedActivityForResult();
        // The photo is requested for a result with a GET_CONTENT intent.
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());

        // the picker answers with an image of the media store
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A small 8 by 8 PNG at quality 100, whose bytes the stored avatar must later equal.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        File image = new File(app.getCacheDir(), "IMG_7.png");
        FileUtils.writeByteArrayToFile(image, png.toByteArray());
        // Registers the file with the media store so the returned Uri can point to it.
        Uri picked = MediaStoreHost.add(image);
        // Pause, deliver the result, resume: the order an activity goes through when it comes back
        // from a picker.
        account.pause();
        shadowOf(account.get()).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        account.resume();

        // Saving completes later, so the test waits up to 15000 ms for the update time to pass the
        // old one.
        SensorHost.await("the avatar's update time", 15000,
                () -> app.UserFactory().getCurrentUser().avatarLastUpdateTime() > before);
        // Byte-for-byte equality shows the image is stored exactly as picked.
        assertArrayEquals(png.toByteArray(), app.UserFactory().getAvatar(user.localId()));
    }

    @Test
    public void tutorialItemOpensItsPageAndTheGuideItsWebView() throws Exception {
        PhoneActivity main = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        ScreenHost.leftMenu(main, R.id.left_menu_help);
        TutorialActivity tutorial = next(main, TutorialActivity.class).get();

        ListView items = (ListView) tutorial.findViewById(R.id.tutorial_list);
        // Clicks the third item, at position 2 with id 2.
        items.performItemClick(items.getChildAt(2), 2, 2);
        ShadowLooper.idleMainLooper();
        ViewPager pages = (ViewPager) tutorial.findViewById(R.id.pager);
        assertEquals(2, pages.getCurrentItem());
        // instantiateItem is used to reach the fragment shown for page 2.
        TutorialInfoFragment page = (TutorialInfoFragment) ((FragmentStatePagerAdapter) pages.getAdapter()).instantiateItem(pages, 2);
        WebView web = (WebView) page.getView().findViewById(R.id.tutorial_web_view);
        // The page loads the third link of tutorial_items_links, matching the item's position.
        assertEquals(app.getResources().getStringArray(R.array.tutorial_items_links)[2], shadowOf(web).getLastLoadedUrl());

        // the special guide, a page of the app's own assets
        ScreenHost.leftMenu(main, R.id.left_menu_link_guide);
        WebViewActivity guide = next(main, WebViewActivity.class).get();
        String url = shadowOf((WebView) guide.findViewById(R.id.web_view_activity_web_view)).getLastLoadedUrl();
        assertEquals("file:///android_asset/tutorial/special-guide/index.html", url);
        // Opening the asset throws if the file is absent, so this checks that the loaded page
        // exists.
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
        // No further activity was started after the help screen, so one touch opened exactly one.
        assertNull(shadowOf(main).getNextStartedActivity());
        ViewPager pages = (ViewPager) help.get().findViewById(R.id.view_pager);
        assertTrue(pages.getAdapter().getCount() > 0);
        // A touch anywhere on the pager finishes the help screen.
        tap(pages);
        assertTrue(help.get().isFinishing());
        // Tears the help screen down so the next check starts with no leftover activity.
        help.pause().stop().destroy();
    }

    @Test
    public void ratePromptShowsOnTheTenthLaunchAndNotBefore() {
        String prompt = app.getString(R.string.rate_dialog_text);
        // Nine launches, each taken through its whole lifecycle, and none of them shows the
        // prompt.
        for (int launch = 1; launch < 10; launch++) {
            Robolectric.buildActivity(PhoneActivity.class).setup().pause().stop().destroy();
            assertNull("launch " + launch, SensorHost.showing(prompt));
        }
        // The tenth launch is left running and shows the prompt.
        Robolectric.buildActivity(PhoneActivity.class).setup();
        assertNotNull(SensorHost.showing(prompt));
    }
}
