/*
 * Starts one of twelve activities when a broadcast arrives, choosing it from the "phonename"
 * string saved in the "AppFakeCall" preferences. The choice runs in two steps: the first switch
 * maps that string to an index from 0 to 11, and the second maps the index to one activity class.
 * The incoming intent's action and extras are not read, so only the stored preference decides
 * which screen opens. Each launch uses the same flag set so the activity can start from a
 * receiver.
 */
package com.galvivel.fakevideocall.fakevideo.call.appreceivers;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;

import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.BestPhone1;
import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.BestPhone3;
import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.BestPhone4;
import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.IphoneCall;
import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.LoveScreen;
import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.LoveScreen2;
import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.LoveScreen3;
import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.NokiaCallScreen;
import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.SamsungCallScreen;
import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.SlideToAnswer;
import com.galvivel.fakevideocall.fakevideo.call.Activities.SwipeIncoming;
import com.galvivel.fakevideocall.fakevideo.call.Activities.incomingCall;

public class CallReceiver extends BroadcastReceiver {

    AudioManager am;
    Intent serviceIntent;
    /**
     * Reassigned on every onReceive; nothing carries over between broadcasts except what the
     * preferences file itself holds.
     */
    private SharedPreferences sharedPref;


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onReceive(Context context, Intent intent) {
        // Read fresh for each broadcast, so a choice saved just before the broadcast fires is the
        // one used.
        sharedPref = context.getSharedPreferences("AppFakeCall", Context.MODE_PRIVATE);
        String phoneName = sharedPref.getString("phonename", "");
        // An empty or unknown key leaves screen at -1. That matches no case below, so nothing
        // starts.
        int screen = -1;
        // Keys match exactly and case-sensitively, e.g. "Google" would not match "google". Adding
        // a screen means adding a key here and a matching index case below; the two switches must
        // agree.
        switch (phoneName) {
            case "google":
                screen = 0;
                break;
            case "github":
                screen = 1;
                break;
            case "instagram":
                screen = 2;
                break;
            case "facebook":
                screen = 3;
                break;
            case "val2":
                screen = 4;
                break;
            case "val3":
                screen = 5;
                break;
            case "val4":
                screen = 6;
                break;
            case "onemain":
                screen = 7;
                break;
            case "twomain":
                screen = 8;
                break;
            case "threemain":
                screen = 9;
                break;
            case "fourmain":
                screen = 10;
                break;
            case "fivemain":
                screen = 11;
                break;
        }
        // The order does not follow the class names: "val2" gives 4 and LoveScreen3, "val4" gives
        // 6 and LoveScreen, and "twomain" gives 8 and BestPhone4 while "threemain" gives 9 and
        // BestPhone3.
        switch (screen) {
            case 0:
                // The application context only supplies the package for this explicit component;
                // the receiver's context performs the launch.
                Intent intent7 = new Intent(context.getApplicationContext(), incomingCall.class);
                // NEW_TASK is needed to start an activity from a non-activity context; paired with
                // CLEAR_TASK it also clears the task this activity would join before starting it,
                // so a repeated broadcast opens a fresh screen instead of stacking another.
                intent7.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent7);
                break;
            case 1:
                Intent intent2 = new Intent(context.getApplicationContext(), SamsungCallScreen.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent2);
                break;

            case 2:
                Intent intent3 = new Intent(context.getApplicationContext(), NokiaCallScreen.class);
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent3);
                break;

            case 3:
                // "facebook" lands here; SwipeIncoming and incomingCall are the only targets
                // imported from outside the CallScreens package.
                Intent intent4 = new Intent(context.getApplicationContext(), SwipeIncoming.class);
                intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent4);
                break;
            case 4:
                Intent intent5 = new Intent(context.getApplicationContext(), LoveScreen3.class);
                intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent5);
                break;
            case 5:
                Intent intent51 = new Intent(context.getApplicationContext(), LoveScreen2.class);
                intent51.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent51);
                break;
            case 6:
                Intent intent52 = new Intent(context.getApplicationContext(), LoveScreen.class);
                intent52.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent52);
                break;

            case 7:
                Intent intent6 = new Intent(context.getApplicationContext(), BestPhone1.class);
                intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent6);
                break;
            case 8:
                Intent intent61 = new Intent(context.getApplicationContext(), BestPhone4.class);
                intent61.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent61);
                break;

            case 9:
                Intent intent71 = new Intent(context.getApplicationContext(), BestPhone3.class);
                intent71.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent71);
                break;
            case 10:
                // "fourmain" opens SlideToAnswer here, and "fivemain", the last key, opens
                // IphoneCall below.
                Intent b1 = new Intent(context.getApplicationContext(),  SlideToAnswer.class);
                b1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(b1);
                break;
            case 11:
                Intent intent712 = new Intent(context.getApplicationContext(),  IphoneCall.class);
                intent712.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent712);
                break;


        }


    }
}
