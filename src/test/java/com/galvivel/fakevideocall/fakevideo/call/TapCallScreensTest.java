/*
 * Robolectric tests build each incoming-call screen in SCREENS and check what it does: ringtone
 * playback, vibration, ignoring back presses, decline, answer and teardown. Before an activity is
 * built, each test commits the preferences it relies on to the inherited prefs. Inherited helpers
 * such as ringtone(), assertShowsCaller, assertDeclined and assertOpened carry most of the checks.
 * assertVibrates waits for vibration up to a deadline instead of checking once. Two tests look at
 * drawing: the caller photo's circular paint, and the ripple and blink animations advanced by
 * stepping the main looper while the choreographer is paused.
 */
package com.galvivel.fakevideocall.fakevideo.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.BestPhone1;
import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.BestPhone3;
import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.BestPhone4;
import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.SamsungCallScreen;
import com.galvivel.fakevideocall.fakevideo.call.Activities.VideoCallReceived;
import com.galvivel.fakevideocall.fakevideo.call.Activities.VoiceCallReceived;
import com.galvivel.fakevideocall.fakevideo.call.Activities.incomingCall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class TapCallScreensTest extends CallTestCase {
    /**
     * Three tests loop over these five screen classes, so a class added here is run through
     * ringing, closing and answering.
     */
    static final List<Class<? extends Activity>> SCREENS = Arrays.asList(incomingCall.class,
            SamsungCallScreen.class, BestPhone1.class, BestPhone3.class, BestPhone4.class);

    @Test
    public void screensShowRingVibrateIgnoreBackAndDecline() throws InterruptedException {
        // The preference is committed before the loop, so every screen built in it starts with
        // vibration enabled.
        prefs.edit().putBoolean("VibrationMode", true).commit();
        ShadowVibrator vibrator = shadowOf(app.getSystemService(Vibrator.class));
        for (Class<? extends Activity> type : SCREENS) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            assertShowsCaller(screen);
            assertTrue(ringtone().isPlaying());
            assertVibrates(vibrator, type);
            // A back press must leave the screen open; only the decline button, clicked next,
            // should end it.
            screen.onBackPressed();
            assertFalse(screen.isFinishing());

            screen.findViewById(R.id.button2).performClick();
            assertDeclined(screen);
            assertFalse(ringtone().isPlaying());
            assertFalse(vibrator.isVibrating());
        }
    }

    static void assertVibrates(ShadowVibrator vibrator, Class<?> type) throws InterruptedException {
        // The loop checks about every 10 ms and returns as soon as vibration starts, giving up
        // after 3000 ms; the assertion below then reports the screen class that failed.
        for (long deadline = System.currentTimeMillis() + 3000; !vibrator.isVibrating() && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(10);
        }
        assertTrue(type.getName(), vibrator.isVibrating());
    }

    @Test
    public void closingAScreenReleasesTheRingtoneAndStopsVibrating() throws InterruptedException {
        prefs.edit().putBoolean("VibrationMode", true).commit();
        ShadowVibrator vibrator = shadowOf(app.getSystemService(Vibrator.class));
        for (Class<? extends Activity> type : SCREENS) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
            assertVibrates(vibrator, type);
            // The full teardown order is run so that the checks see the state after destroy: the
            // ringtone player must be in END, meaning released, and vibration must have stopped.
            screen.pause().stop().destroy();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringtone()).getState());
            assertFalse(type.getName(), vibrator.isVibrating());
        }
    }

    @Test
    public void answerOpensTheVideoOrTheVoiceCall() {
        for (Class<? extends Activity> type : SCREENS) {
            // Each screen is built twice, once per preference value, so ten activities are
            // answered in all.
            for (boolean video : new boolean[] {false, true}) {
                prefs.edit().putBoolean("videocall", video).commit();
                Activity screen = Robolectric.buildActivity(type).setup().get();
                screen.findViewById(R.id.button1).performClick();
                assertOpened(video ? VideoCallReceived.class : VoiceCallReceived.class);
                assertFalse(ringtone().isPlaying());
            }
        }
    }

    @Test
    public void silentRingerPlaysNothing() {
        ring(0);
        Robolectric.buildActivity(BestPhone1.class).setup();
        assertFalse(ringtone().isPlaying());
    }

    @Test
    public void callerPhotoIsCutToACircle() {
        // Only SamsungCallScreen is checked, using the view with id circular_image.
        View photo = Robolectric.buildActivity(SamsungCallScreen.class).setup().get().findViewById(R.id.circular_image);
        Canvas canvas = new Canvas(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
        photo.draw(canvas);
        ShadowCanvas.CirclePaintHistoryEvent circle = shadowOf(canvas).getDrawnCircle(0);
        // With the photo drawn into a 120 by 120 bitmap, the expected centre is (60, 60) and the
        // radius is 60, half of each side.
        assertEquals(60f, circle.centerX, 0f);
        assertEquals(60f, circle.centerY, 0f);
        assertEquals(60f, circle.radius, 0f);
        // A BitmapShader on the paint means the photo is drawn as the circle's fill.
        assertTrue(circle.paint.getShader() instanceof BitmapShader);
    }

    @Test
    public void incomingCallRipplesAndBlinks() {
        // Frames come only as the clock moves, one a step, so the endless rings are seen midway.
        ShadowChoreographer.setPaused(true);
        Activity screen = Robolectric.buildActivity(incomingCall.class).setup().get();
        // 75 steps of 16 ms move the clock by 1,200 ms, or 1.2 s.
        for (int frame = 0; frame < 75; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        for (int id : new int[] {R.id.content, R.id.content1}) {
            // The first ring, just behind the button, has spread for about 1.2 s of its 3 s.
            ViewGroup rippels = screen.findViewById(id);
            // Index count minus 2 picks the child just before the last one.
            View ring = rippels.getChildAt(rippels.getChildCount() - 2);
            // The test accepts a range for scale and alpha instead of an exact value, so it still
            // passes if the frames land slightly earlier or later.
            assertTrue(ring.getScaleX() > 0.4f && ring.getScaleX() < 0.8f);
            assertTrue(ring.getAlpha() > 0.4f && ring.getAlpha() < 0.8f);
        }
        AnimationDrawable blink = (AnimationDrawable) screen.findViewById(R.id.txt_s5incoming_blink).getBackground();
        assertTrue(blink.isRunning());
        // If the current frame differs from frame 0, the blink has moved past its first frame
        // rather than just being marked as running.
        assertNotSame(blink.getFrame(0), blink.getCurrent());
    }
}
