/*
 * Sends CallReceiver's broadcast once for each "phonename" value and checks which screen class it
 * starts. Each start must carry the new-task, clear-top and clear-task flags. An empty or unknown
 * name must start nothing.
 */
package com.galvivel.fakevideocall.fakevideo.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.*;
import com.galvivel.fakevideocall.fakevideo.call.Activities.SwipeIncoming;
import com.galvivel.fakevideocall.fakevideo.call.Activities.incomingCall;

import org.junit.Test;

public class CallReceiverTest extends CallTestCase {

    @Test
    public void eachPhonenameOpensItsScreenInANewTask() {
        String[] names = {"google", "github", "instagram", "facebook", "val2", "val3", "val4",
                "onemain", "twomain", "threemain", "fourmain", "fivemain"};
        // Paired by index with names: a name added above needs its screen at the same position
        // here.
        Class<?>[] screens = {incomingCall.class, SamsungCallScreen.class, NokiaCallScreen.class,
                SwipeIncoming.class, LoveScreen3.class, LoveScreen2.class, LoveScreen.class, BestPhone1.class,
                BestPhone4.class, BestPhone3.class, SlideToAnswer.class, IphoneCall.class};
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        for (int i = 0; i < names.length; i++) {
            Intent opened = broadcast(names[i]);
            assertEquals(names[i], screens[i].getName(), opened.getComponent().getClassName());
            // Masking checks that all three flags are set, whatever other flags the intent has.
            assertEquals(flags, opened.getFlags() & flags);
        }
        // broadcast returns null when CallReceiver started no activity.
        assertNull(broadcast(""));
        assertNull(broadcast("yahoo"));
    }
}
