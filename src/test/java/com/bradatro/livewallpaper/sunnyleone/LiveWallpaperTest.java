/*
 * Robolectric tests of the switch_animation wallpaper service's MainAppEngine and of
 * MyPreferencesActivity. Settings pass between the two through static fields of switch_animation
 * (onTapOn, onRandomOn, timerDuration, NumberOfImages), so a test sets them before it builds an
 * engine and checks them after the settings screen closes. Each test builds its own engine, and
 * time on the main looper moves only when idleFor is called, which lets the fades and interval
 * changes be checked to the millisecond.
 */
package com.bradatro.livewallpaper.sunnyleone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.os.Looper;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The live wallpaper switch_animation and its settings screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {

    /**
     * The engine's onCreate is called by hand with its own surface holder, because nothing in the
     * test attaches the engine to a wallpaper host.
     */
    private switch_animation.MainAppEngine createEngine() {
        switch_animation service = Robolectric.setupService(switch_animation.class);
        switch_animation.MainAppEngine engine = (switch_animation.MainAppEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    private static int shownPicture(switch_animation.MainAppEngine engine) {
        // The shown picture is identified by the drawable id that Robolectric's bitmap shadow
        // records for the engine's current bitmap.
        return shadowOf(engine.myBitmap).getCreatedFromResId();
    }

    private static void tap(switch_animation.MainAppEngine engine) {
        // Sends the tap command the way the wallpaper host delivers it, at 0,0 with no extras.
        engine.onCommand(WallpaperManager.COMMAND_TAP, 0, 0, 0, null, false);
    }

    @Test
    public void engineShowsPicturesInTurnOnTapsAndEachInterval() throws Exception {
        // commit rather than apply writes the interval synchronously before the engine is created;
        // the assert below shows that creation reads "10000" as 10000 ms.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("list_preference", "10000").commit();
        // Random change is turned off so pictures follow in order pic1, pic2, pic3.
        switch_animation.onTapOn = true;
        switch_animation.onRandomOn = false;
        switch_animation.MainAppEngine engine = createEngine();
        assertEquals(10000, switch_animation.timerDuration);
        assertArrayEquals(new int[] { R.drawable.pic1, R.drawable.pic2, R.drawable.pic3, R.drawable.pic4 },
                switch_animation.mFrontPicIds);

        // The host's part: a window server lets the engine draw once its surface exists.
        Field drawingAllowed = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
        // setAccessible is needed because the field is private to WallpaperService.Engine.
        drawingAllowed.setAccessible(true);
        drawingAllowed.setBoolean(engine, true);

        engine.onVisibilityChanged(true);
        assertEquals(R.drawable.pic1, shownPicture(engine));
        // The looper idles 200 ms per render step, numOfRenders steps in all, after which the fade
        // has reached full opacity (alpha 255).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200L * switch_animation.numOfRenders));
        assertEquals(255, engine.paintAlpha);

        tap(engine);
        assertEquals(R.drawable.pic2, shownPicture(engine));
        // The interval is timed from the tap: pic2 still shows at 9999 ms after it, and pic3 shows
        // at 10000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
        assertEquals(R.drawable.pic2, shownPicture(engine));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(R.drawable.pic3, shownPicture(engine));

        // With tap change off, a tap leaves the picture as it is.
        switch_animation.onTapOn = false;
        tap(engine);
        assertEquals(R.drawable.pic3, shownPicture(engine));
    }

    @Test
    public void uniqueRandomNeverRepeatsThePicture() {
        switch_animation.MainAppEngine engine = createEngine();
        for (int i = 0; i < 200; i++) {
            // The shown index cycles through every picture, and the 200 rounds give the random
            // choice many draws for each.
            int shown = i % switch_animation.NumberOfImages;
            int next = engine.uniqueRandom(shown);
            assertNotEquals(shown, next);
            assertTrue(next >= 0 && next < switch_animation.NumberOfImages);
        }
        // With a single picture there is nothing else to pick, so uniqueRandom returns that
        // picture's index 0 instead of searching forever.
        switch_animation.NumberOfImages = 1;
        assertEquals(0, engine.uniqueRandom(0));
    }

    @Test
    public void settingsMailAndHandTheirValuesToTheWallpaper() {
        // setup drives the activity through create, start and resume, and the idle lets the
        // preference list bind.
        ActivityController<MyPreferencesActivity> controller = Robolectric.buildActivity(MyPreferencesActivity.class).setup();
        MyPreferencesActivity settings = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        CheckBoxPreference tapChange = (CheckBoxPreference) settings.findPreference("tapChange");
        CheckBoxPreference randomChange = (CheckBoxPreference) settings.findPreference("randomChange");
        ListPreference interval = (ListPreference) settings.findPreference("list_preference");
        // The defaults are both checkboxes on and an interval of "5000".
        assertTrue(tapChange.isChecked());
        assertTrue(randomChange.isChecked());
        assertEquals("5000", interval.getValue());

        ListView list = settings.getListView();
        // The preference's order is used as its row position in the list.
        int aboutEmail = settings.getPreferenceScreen().findPreference("aboutEmail").getOrder();
        shadowOf(list).performItemClick(aboutEmail);
        // The click starts a mailto VIEW intent whose subject is the app's name.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("mailto:" + settings.getString(R.string.email), intent.getDataString());
        assertEquals(settings.getString(R.string.app_name), intent.getStringExtra(Intent.EXTRA_SUBJECT));

        tapChange.setChecked(false);
        randomChange.setChecked(false);
        interval.setValue("30000");
        // After pause, stop and destroy, the static fields hold the new settings, with "30000"
        // turned into 30000 ms.
        controller.pause().stop().destroy();
        assertFalse(switch_animation.onTapOn);
        assertFalse(switch_animation.onRandomOn);
        assertEquals(30000, switch_animation.timerDuration);
    }
}
