/*
 * Builds IphoneCall and SlideToAnswer directly and drags their buttons 40 px (short) or 300 px
 * (long). A short drag of decline must change nothing: no screen started, still ringing, button
 * back at 0. A long drag of answer opens VoiceCallReceived and stops the ringtone. A short drag of
 * answer declines, and so does a long drag of decline, which also stops the ringtone. A new screen
 * is built after each outcome that finishes the one before.
 */
package com.galvivel.fakevideocall.fakevideo.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.IphoneCall;
import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.SlideToAnswer;
import com.galvivel.fakevideocall.fakevideo.call.Activities.VoiceCallReceived;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SwipeCallScreensTest extends CallTestCase {

    @Test
    public void confirmedAndAbortedSwipesOfEachButton() {
        for (Class<? extends Activity> type : new Class[] {IphoneCall.class, SlideToAnswer.class}) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            assertShowsCaller(screen);
            View decline = screen.findViewById(R.id.button2);
            // 40 px to the left, short of the distance a swipe needs on these screens.
            swipe(decline, -40);
            assertNull(next());
            assertFalse(screen.isFinishing());
            // ringtone() is the last player created, the one this screen started.
            assertTrue(ringtone().isPlaying());
            assertEquals(0f, decline.getTranslationX(), 0f);
            swipe(screen.findViewById(R.id.button1), 300);
            assertOpened(VoiceCallReceived.class);
            assertFalse(ringtone().isPlaying());

            screen = Robolectric.buildActivity(type).setup().get();
            // A short drag of the answer button counts as a decline.
            swipe(screen.findViewById(R.id.button1), 40);
            assertDeclined(screen);

            screen = Robolectric.buildActivity(type).setup().get();
            swipe(screen.findViewById(R.id.button2), -300);
            assertDeclined(screen);
            assertFalse(ringtone().isPlaying());
        }
    }
}
