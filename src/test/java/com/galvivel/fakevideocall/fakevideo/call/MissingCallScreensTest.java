/*
 * For each of the four tap screens, one broadcast opens a screen to answer with button1 and a
 * second opens a fresh one to decline with button2. Both answering and declining leave the screen
 * finishing. SwipeIncoming is dragged instead of tapped, 300 px each way.
 */
package com.galvivel.fakevideocall.fakevideo.call;

import android.app.Activity;

import com.galvivel.fakevideocall.fakevideo.call.Activities.VoiceCallReceived;

import org.junit.Test;

/** SwipeIncoming, NokiaCallScreen and the three LoveScreens, opened as CallReceiver opens them. */
public class MissingCallScreensTest extends CallTestCase {

    @Test
    public void tapScreensAnswerAndDecline() throws ClassNotFoundException {
        // Per CallReceiverTest these open NokiaCallScreen, LoveScreen3, LoveScreen2 and
        // LoveScreen.
        for (String phonename : new String[] {"instagram", "val2", "val3", "val4"}) {
            Activity screen = open(broadcast(phonename));
            assertShowsCaller(screen);
            screen.findViewById(R.id.button1).performClick();
            assertOpened(VoiceCallReceived.class);

            screen = open(broadcast(phonename));
            screen.findViewById(R.id.button2).performClick();
            assertDeclined(screen);
        }
    }

    @Test
    public void swipeIncomingAnswersAndDeclines() throws ClassNotFoundException {
        Activity screen = open(broadcast("facebook"));
        assertShowsCaller(screen);
        // A 300 px drag to the right on the answer button.
        swipe(screen.findViewById(R.id.button1), 300);
        assertOpened(VoiceCallReceived.class);

        screen = open(broadcast("facebook"));
        // A 300 px drag to the left on the decline button must decline the call.
        swipe(screen.findViewById(R.id.button2), -300);
        assertDeclined(screen);
    }
}
