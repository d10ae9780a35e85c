/*
 * Runs a call from answer to summary twice: first without the "videocall" preference, then with
 * it. Both runs must show the caller, count the call's seconds and carry them into
 * CallFinishDialog. A second test checks that a call declined from a ringing screen gets a summary
 * of "0 Secs".
 */
package com.galvivel.fakevideocall.fakevideo.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galvivel.fakevideocall.fakevideo.call.Activities.CallFinishDialog;
import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.BestPhone1;
import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.SamsungCallScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class AnsweredCallTest extends CallTestCase {

    @Test
    public void endedCallSummaryHasItsSeconds() throws ClassNotFoundException {
        for (boolean video : new boolean[] {false, true}) {
            // Written before the ringing screen is built, so the screen sees the value for this
            // run.
            prefs.edit().putBoolean("videocall", video).commit();
            Activity ringing = Robolectric.buildActivity(SamsungCallScreen.class).setup().get();
            ringing.findViewById(R.id.button1).performClick();
            // next() takes the answered screen's intent, and open builds that screen with it.
            Activity call = open(next());
            assertShowsCaller(call);
            // Moves the main looper's clock 65 s ahead, running each tick the answered screen
            // posted; its elapsedRealtime follows the same clock, so the duration reads "1:05".
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
            View screen = call.getWindow().getDecorView();
            assertEquals("1:05", text(screen, R.id.txt_duration));

            call.findViewById(R.id.btn_end).performClick();
            assertTrue(call.isFinishing());
            Intent summary = assertOpened(CallFinishDialog.class);
            Activity dialog = open(summary);
            View shown = dialog.getWindow().getDecorView();
            assertEquals("Ann Lee", text(shown, R.id.txt_caller_name));
            assertEquals("5550100", text(shown, R.id.txt_caller_number));
            // (65000 ms) / 1000 gives 65 whole seconds, followed by " Secs".
            assertEquals("65 Secs", text(shown, R.id.txt_duration));
            dialog.findViewById(R.id.btn_close).performClick();
            assertTrue(dialog.isFinishing());
        }
    }

    @Test
    public void declinedCallSummaryShowsNoSeconds() throws ClassNotFoundException {
        Activity ringing = Robolectric.buildActivity(BestPhone1.class).setup().get();
        // button2 declines. No answered screen comes first, so the next started intent is the
        // summary.
        ringing.findViewById(R.id.button2).performClick();
        Activity dialog = open(next());
        assertEquals("0 Secs", text(dialog.getWindow().getDecorView(), R.id.txt_duration));
    }
}
