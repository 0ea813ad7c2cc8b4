/*
 * Robolectric tests that launch MainActivity fresh before each test and drive its three pager
 * pages, the sliding menu, the action-bar menu, the e-mail row and the back key through real views
 * and events. Page fragments are found under the android:switcher tag the pager adapter stores
 * them with, and views by a depth-first search of the hierarchy. Pictures are compared by the
 * colour of their top-left pixel, decoded from the pic drawables; native graphics mode makes those
 * pixels real. The static helpers page, find and withText are shared with SliderPuzzleTest.
 */
package com.bradatro.livewallpaper.sunnyleone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.internal.view.menu.ActionMenuItem;
import com.android.internal.view.menu.MenuBuilder;

import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The main screen and its pages, through MainActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private MainActivity activity;

    /**
     * Idling the main looper runs posted work, so all pages exist before a test starts.
     */
    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment page(MainActivity activity, int position) {
        // The tag is "android:switcher:" + pager id + ":" + position. The result is null if that
        // page has not been created.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    static View find(View view, Predicate<View> match) {
        // The search is depth-first and checks a parent before its children, returning the first
        // match in child order or null.
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View withText(View root, String text) {
        // Text must match exactly, spaces included, which is why callers pass labels such as "
        // Size ".
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private int colourOf(int picture) {
        // The drawable is looked up by name, so picture n maps to picn, and it is decoded afresh
        // to get its top-left colour.
        int id = activity.getResources().getIdentifier("pic" + picture, "drawable", activity.getPackageName());
        return BitmapFactory.decodeResource(activity.getResources(), id).getPixel(0, 0);
    }

    private int shownColour() {
        // Reads the image now shown by LargeWallpaperBrowser's static image view.
        return ((BitmapDrawable) LargeWallpaperBrowser.image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private boolean menuShown() {
        // isShown is false while the row or any of its ancestors is hidden, so it tells whether
        // the menu behind the content is open.
        return activity.findViewById(R.id.EmailRow).isShown();
    }

    @Test
    public void startShowsThreePagesAndMenuAndAsksForAnAd() {
        PagerAdapter adapter = MainActivity.viewPager.getAdapter();
        // Three pages in the order browser, large browser, puzzle.
        assertEquals(3, adapter.getCount());
        assertEquals(activity.getString(R.string.wallpaper_browser_title), adapter.getPageTitle(0));
        assertEquals(activity.getString(R.string.large_wallpaper_browser_title), adapter.getPageTitle(1));
        assertEquals(activity.getString(R.string.slider_puzzle_title), adapter.getPageTitle(2));
        assertTrue(page(activity, 0) instanceof WallpaperBrowser);
        assertTrue(page(activity, 1) instanceof LargeWallpaperBrowser);
        assertTrue(page(activity, 2) instanceof SliderPuzzle);
        assertTrue(activity.titlePageIndicator.isShown());
        assertNotNull(activity.findViewById(R.id.EmailRow));
        assertFalse(menuShown());
        // Launch leaves exactly one log entry under the tag "Prm"; the back test expects a second
        // one.
        assertEquals(1, ShadowLog.getLogsForTag("Prm").size());
    }

    @Test
    public void thumbnailTapShowsItsPictureOnPageOne() {
        View grid = page(activity, 0).getView();
        // The thumbnails carry view ids 1 to 4, one for each picture number.
        for (int i = 1; i <= 4; i++) assertNotNull(grid.findViewById(i));
        grid.findViewById(3).performClick();
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertEquals(3, LargeWallpaperBrowser.imageToLoad);
        assertEquals(colourOf(3), shownColour());
    }

    @Test
    public void arrowsStepThroughPicturesAndWrapAtBothEnds() {
        page(activity, 0).getView().findViewById(1).performClick();
        LargeWallpaperBrowser large = (LargeWallpaperBrowser) page(activity, 1);
        // Back from picture 1 wraps to 4, and next from 4 wraps to 1.
        large.backButton.performClick();
        assertEquals(4, LargeWallpaperBrowser.imageToLoad);
        assertEquals(colourOf(4), shownColour());
        large.nextButton.performClick();
        assertEquals(1, LargeWallpaperBrowser.imageToLoad);
        large.nextButton.performClick();
        assertEquals(2, LargeWallpaperBrowser.imageToLoad);
        assertEquals(colourOf(2), shownColour());
    }

    @Test
    public void setWallpaperStretchesShownPictureToScreenAndShowsCrouton() throws Exception {
        page(activity, 0).getView().findViewById(2).performClick();
        // The button is found by its label, trailing space included.
        withText(page(activity, 1).getView(), "Set Wallpaper ").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's WallpaperManager keeps the set wallpaper as a file, which is decoded here
        // and checked for screen size and for picture 2's colour at its centre.
        Bitmap wallpaper = BitmapFactory.decodeFileDescriptor(WallpaperManager.getInstance(activity)
                .getWallpaperFile(WallpaperManager.FLAG_SYSTEM).getFileDescriptor());
        Display display = activity.getWindowManager().getDefaultDisplay();
        assertEquals(display.getWidth(), wallpaper.getWidth());
        assertEquals(display.getHeight(), wallpaper.getHeight());
        assertEquals(colourOf(2), wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2));
        // Finding the text "Wallpaper Set" anywhere in the window shows that the crouton was
        // added.
        assertNotNull(withText(activity.getWindow().getDecorView(), "Wallpaper Set"));
    }

    /** A rightward drag over the content; says whether it opened the menu, and closes it again. */
    private boolean dragOpensMenu() {
        // The drag goes to slidingMenu: down at x = 10, a move to x = 200 (190 px rightward,
        // beyond the touch slop), then cancel to end the gesture.
        View content = activity.slidingMenu;
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_CANCEL, 200, 100, 0));
        boolean opened = menuShown();
        // Closing the menu again means each call starts from a closed menu.
        if (opened) activity.slidingMenu.toggle();
        return opened;
    }

    private boolean pagerTakesSwipes() {
        CustomViewPager pager = MainActivity.viewPager;
        // onTouchEvent is called directly: CustomViewPager answers false whenever paging is off,
        // and ViewPager accepts a down when it is on. The cancel then clears the pager's drag.
        boolean taken = pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 100, 0));
        return taken;
    }

    @Test
    public void puzzlePageTurnsPagingAndMenuOffAndMenuDragsOnlyOnPageZero() {
        // Page 2 turns off both paging and menu drags, page 1 keeps paging but not drags, and page
        // 0 allows both.
        MainActivity.viewPager.setCurrentItem(2);
        assertFalse(pagerTakesSwipes());
        assertFalse(dragOpensMenu());
        MainActivity.viewPager.setCurrentItem(1);
        assertTrue(pagerTakesSwipes());
        assertFalse(dragOpensMenu());
        MainActivity.viewPager.setCurrentItem(0);
        assertTrue(pagerTakesSwipes());
        assertTrue(dragOpensMenu());
    }

    private MenuItem titled(MenuBuilder menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) return menu.getItem(i);
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void actionBarMenuTogglesSlidingMenuAndOpensWallpaperChooser() {
        // The MenuBuilder is filled through onCreatePanelMenu, as the window would fill it, and
        // its items are then picked by title.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, titled(menu, "Menu"));
        assertTrue(menuShown());
        // An item with android.R.id.home acts as the action bar's home button, and selecting it
        // closes the menu again.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL,
                new ActionMenuItem(activity, 0, android.R.id.home, 0, 0, "home"));
        assertFalse(menuShown());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, titled(menu, "Live Wallpaper"));
        // Live Wallpaper shows the toast "Select" plus the app name and starts the live wallpaper
        // chooser.
        assertEquals("Select " + activity.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void emailRowStartsMailToTheAddress() {
        // The e-mail row starts the same mailto intent as the settings screen's e-mail entry.
        activity.findViewById(R.id.EmailRow).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("mailto:" + activity.getString(R.string.email), intent.getDataString());
        assertEquals(activity.getString(R.string.app_name), intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void backAsksForAnAdThenFinishes() {
        // Back adds a second "Prm" log entry to the one from launch and then finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(2, ShadowLog.getLogsForTag("Prm").size());
        assertTrue(activity.isFinishing());
    }
}
