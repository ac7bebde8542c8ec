/*
 * Robolectric tests that drive each control screen with DrawLineActivityTest's touch helpers and
 * compare the frames broadcast, the backgrounds shown and the screens started. The mesh test shows
 * that g_NetID, set by NetActivity, changes the prefix MusicActivity sends; every other test runs
 * outside the mesh, which the @Before reset ensures.
 */
package com.sybevan.hellobot;

import static com.sybevan.hellobot.DrawLineActivityTest.frames;
import static com.sybevan.hellobot.DrawLineActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybevan.hellobot.graphics.ColorPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void outsideTheMesh() {
        // g_NetID is static and some tests leave it true, so each test starts from false.
        MainctrlActivity.g_NetID = false;
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup takes the activity through create, start and resume, so its views and listeners
        // are live.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void press(Activity screen, int id) {
        // A full press at (1, 1), down then up on one view, sends both the press frame and the
        // release frame on a hold-to-drive button.
        touch(screen.findViewById(id), MotionEvent.ACTION_DOWN, 1, 1);
        touch(screen.findViewById(id), MotionEvent.ACTION_UP, 1, 1);
    }

    static int background(Activity screen, int id) {
        // The resource id the view's background was inflated from, which tells a test which image
        // a button shows.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    static String last(List<String> frames) {
        return frames.get(frames.size() - 1);
    }

    @Test
    public void meshEnterAndExitSetThePrefixEveryScreenUses() {
        NetActivity net = open(NetActivity.class);
        net.findViewById(R.id.buttonEnter).performClick();
        assertTrue(MainctrlActivity.g_NetID);
        assertEquals(R.drawable.net1, background(net, R.id.buttonEnter));
        assertEquals(R.drawable.neton, background(net, R.id.textEnter));
        assertEquals(R.drawable.net1, background(open(NetActivity.class), R.id.buttonEnter));
        open(MusicActivity.class).findViewById(R.id.button_christmas).performClick();

        net.findViewById(R.id.buttonExit).performClick();
        assertFalse(MainctrlActivity.g_NetID);
        assertEquals(R.drawable.net2, background(net, R.id.buttonExit));
        open(MusicActivity.class).findViewById(R.id.button_christmas).performClick();
        // Entering and exiting each send their own frame, and the same song button sends
        // "ZW|FF|03|E|#" inside the mesh but "SG|00|03|E|#" outside.
        assertEquals(Arrays.asList("ZW|FF|00#", "ZW|FF|03|E|#", "ZW|00|00#", "SG|00|03|E|#"), frames());
    }

    @Test
    public void mainControlDrivesWhileADirectionIsHeld() {
        MainctrlActivity control = open(MainctrlActivity.class);
        press(control, R.id.button_forward);
        // The prefix is read at each send, so switching g_NetID between presses changes only the
        // later frames: forward goes out as SG|00, left as ZW|FF.
        MainctrlActivity.g_NetID = true;
        press(control, R.id.button_left);
        assertEquals(Arrays.asList("SG|00|01|1|#", "SG|00|01|0|#", "ZW|FF|01|3|#", "ZW|FF|01|0|#"), frames());
    }

    @Test
    public void pianoKeysPlayWhilePressedAndSongsPlayOnClick() {
        MusicActivity music = open(MusicActivity.class);
        touch(music.findViewById(R.id.mPanoClickWhiteThree), MotionEvent.ACTION_DOWN, 1, 1);
        // piano3_h while held and piano3_n after release: the key shows its pressed image only
        // during the touch.
        assertEquals(R.drawable.piano3_h, background(music, R.id.mPanoClickWhiteThree));
        touch(music.findViewById(R.id.mPanoClickWhiteThree), MotionEvent.ACTION_UP, 1, 1);
        assertEquals(R.drawable.piano3_n, background(music, R.id.mPanoClickWhiteThree));
        press(music, R.id.mPanoClickBlackTwo);
        music.findViewById(R.id.button_birthday).performClick();
        // Each key press sends a note frame and then a "0" on release; the song button sends a
        // single frame on click.
        assertEquals(Arrays.asList("SG|00|03|3|#", "SG|00|03|0|#", "SG|00|03|A|#", "SG|00|03|0|#", "SG|00|03|F|#"),
                frames());
    }

    @Test
    public void blackKeysStandWhereBlackLayoutPutsThem() {
        MusicActivity music = open(MusicActivity.class);
        BlackLayout keys = (BlackLayout) music.findViewById(R.id.mPanoClickBlackOne).getParent();
        // Lays the keys out 1600 by 600; the first five children are then checked in child order
        // against lefts.
        keys.layout(0, 0, 1600, 600);
        int[] lefts = {54, 270, 654, 870, 1077};
        for (int i = 0; i < lefts.length; i++) {
            View key = keys.getChildAt(i);
            assertEquals(lefts[i] + 23, key.getLeft());
            assertTrue(key.getWidth() > 0 && key.getHeight() > 0);
        }
        // Placed lower than its parent's top and shorter than the key art, the keys still start
        // at the layout's own top and are measured within it.
        keys.layout(0, 100, 1600, 400);
        for (int i = 0; i < lefts.length; i++) {
            View key = keys.getChildAt(i);
            assertEquals(0, key.getTop());
            assertTrue(key.getMeasuredHeight() <= 300 && key.getHeight() > 0);
        }
    }

    @Test
    public void lightsTakeThePickedColourAndModesToggleOneAtATime() {
        RGBActivity rgb = open(RGBActivity.class);
        touch(rgb.findViewById(R.id.button_carrgb2), MotionEvent.ACTION_DOWN, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ColorPickerDialog && dialog.isShowing());
        View wheel = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        float radius = 100 * rgb.getResources().getDisplayMetrics().density;
        // (2r, r) is on the ring straight right of the centre: angle 0, hue 0, pure red, which the
        // next two lines find in the frame and in the button's background.
        touch(wheel, MotionEvent.ACTION_DOWN, 2 * radius, radius);
        assertEquals("SG|00|04|2255000000#", last(frames()));
        assertEquals(0xFFFF0000, ((ColorDrawable) rgb.findViewById(R.id.button_carrgb2).getBackground()).getColor());
        // (r, 2r) is straight below the centre at angle 90, a different hue, so the frame keeps
        // this light's prefix but changes.
        touch(wheel, MotionEvent.ACTION_MOVE, radius, 2 * radius);
        assertTrue(last(frames()).startsWith("SG|00|04|2"));
        assertNotEquals("SG|00|04|2255000000#", last(frames()));
        // (r, r) is the centre disc, where a lift dismisses the dialog.
        touch(wheel, MotionEvent.ACTION_UP, radius, radius);
        assertFalse(dialog.isShowing());

        touch(rgb.findViewById(R.id.button_linergb1), MotionEvent.ACTION_DOWN, 1, 1);
        View baseWheel = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        touch(baseWheel, MotionEvent.ACTION_DOWN, 2 * radius, radius);
        // The same red sent for this light gives a different frame from the one above.
        assertEquals("SG|00|06|1255000000#", last(frames()));

        // Only frames from the mode presses on are compared.
        int before = frames().size();
        press(rgb, R.id.button_waterled);
        assertEquals(R.drawable.button_mode4_1, background(rgb, R.id.button_waterled));
        press(rgb, R.id.button_horseled);
        press(rgb, R.id.button_switchcolor);
        press(rgb, R.id.button_waterled);
        assertEquals(Arrays.asList("SG|00|07|1|#", "SG|00|07|4|#", "SG|00|07|0|#"), frames().subList(before, frames().size()));
    }

    @Test
    public void modeScreenTogglesOneModeAtATime() {
        ModeActivity mode = open(ModeActivity.class);
        press(mode, R.id.button_avoid);
        assertEquals(R.drawable.button_mode1, background(mode, R.id.button_avoid));
        press(mode, R.id.button_follow);
        press(mode, R.id.button_avoid);
        assertEquals(R.drawable.button_mode0, background(mode, R.id.button_avoid));
        assertEquals(Arrays.asList("SG|00|09|2|#", "SG|00|09|0|#"), frames());
    }

    @Test
    public void infoButtonOpensAboutWithTheAppsNameAndVersion() {
        MusicActivity music = open(MusicActivity.class);
        press(music, R.id.right_imbt);
        assertEquals(AboutActivity.class.getName(),
                shadowOf(music).getNextStartedActivity().getComponent().getClassName());
        AboutActivity about = open(AboutActivity.class);
        assertEquals(about.getString(R.string.about), ((TextView) about.findViewById(R.id.title)).getText().toString());
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.about_name)).getText().toString());
        assertEquals(about.getString(R.string.version), ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void upArrowClosesEachScreen() {
        // Every screen with an up arrow is checked, AboutActivity included.
        for (Class<? extends Activity> screen : Arrays.asList(NetActivity.class, MainctrlActivity.class,
                MusicActivity.class, RGBActivity.class, DrawLineActivity.class, ModeActivity.class, AboutActivity.class)) {
            Activity activity = open(screen);
            // true means the screen handled the up arrow itself.
            assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            // The screen's name is the failure message, so a failure names the screen that did not
            // finish.
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
