/*
 * Fake incoming-call screen with swipe controls: onCreate loads the caller's name, number and
 * Base64 photo from the "AppFakeCall" preferences, then starts a looping ringtone and an optional
 * pulsed vibration. Two ButtonsSwipeCall views drive the outcome through Swipe callbacks that
 * share the player, vibrator and timer fields. A confirmed swipe on the answer button opens a
 * video or voice received-call screen according to "videocall", while a cancelled swipe on it, or
 * a confirmed swipe on the end button, opens CallFinishDialog with a zero duration. Every path
 * silences the call first, and onDestroy releases the player.
 */
package com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivel.fakevideocall.fakevideo.call.Activities.CallFinishDialog;
import com.galvivel.fakevideocall.fakevideo.call.Activities.VideoCallReceived;
import com.galvivel.fakevideocall.fakevideo.call.Activities.VoiceCallReceived;
import com.galvivel.fakevideocall.fakevideo.call.R;
import com.galvivel.fakevideocall.fakevideo.call.appviews.ButtonsSwipeCall;
import com.galvivel.fakevideocall.fakevideo.call.utiles.UtilesForCallLogs;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class IphoneCall extends Activity {
    /**
     * Ringtone player created partway through onCreate; stopped in the swipe callbacks and
     * released in onDestroy.
     */
    MediaPlayer player;
    Vibrator vibrator;
    private SharedPreferences sharedPref;
    TextView txt_caller_name, txt_caller_number ;

    /**
     * Vibration timer, assigned with vibrator only when VibrationMode is true at onCreate; both
     * stay null otherwise.
     */
    Timer timer;
    ImageView txt_s5incoming_blink;
    /**
     * Plain ImageView for the caller photo, set from the decoded bitmap.
     */
    ImageView circularImage;
    /**
     * Preference key that stores the caller photo as Base64 text.
     */
    public static final String key="imagePreferance";
    Bitmap btmap;


@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iphonecall);


    // These flags put the screen over the lock screen, dismiss a non-secure keyguard and wake the
    // display so the call shows on a locked device.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

    // Caller name, number, photo and both mode flags come from this private file, with
    // empty-string or false defaults.
    sharedPref = getSharedPreferences("AppFakeCall", MODE_PRIVATE);


    String image= sharedPref.getString(key,"");
    // Malformed Base64 makes decodeBase64 throw IllegalArgumentException, which leaves onCreate
    // uncaught.
    btmap=decodeBase64(image);

    BitmapDrawable bitmapDrawable = new BitmapDrawable(btmap);
    circularImage=(ImageView)findViewById(R.id.circular_image);
    circularImage.setImageDrawable(bitmapDrawable);

    txt_s5incoming_blink=(ImageView)findViewById(R.id.txt_s5incoming_blink) ;

    // Both controls are swipe views, not plain buttons; they report a press, a cancelled swipe and
    // a confirmed swipe through a Swipe callback.
    ButtonsSwipeCall btn_answer = (ButtonsSwipeCall) findViewById(R.id.button1);
    ButtonsSwipeCall btn_end = (ButtonsSwipeCall) findViewById(R.id.button2);

    txt_caller_name=(TextView)findViewById(R.id.txt_caller_name);
    txt_caller_number=(TextView)findViewById(R.id.txt_caller_number);

    // This callback is registered before player is created further down, but it reads the field
    // only when a swipe arrives as a UI event, which cannot happen until onCreate has returned and
    // player is set.
    btn_answer.addOnSwipeCallback(new ButtonsSwipeCall.Swipe() {
        @Override
        public void onButtonPress() {

        }

        // On the answer button a cancelled swipe declines the call: it stops the ringtone and
        // vibration and opens the finish dialog just as the end button does.
        @Override
        public void onSwipeCancel() {

            player.stop();
            if(sharedPref.getBoolean("VibrationMode",false)){
                vibrator.cancel();
                timer.cancel();
            }
            UtilesForCallLogs utilesForCallLogs = new UtilesForCallLogs();


            //call dialog
            String number = sharedPref.getString("number", "");
            String name  = sharedPref.getString("name", "");


            // The call never connected, so the dialog is given a fixed "0 Secs".
            String duration = "0 Secs";

            Intent intent = new Intent(IphoneCall.this, CallFinishDialog.class);

            intent.putExtra("number", number);
            intent.putExtra("name", name);
            intent.putExtra("duration", duration);

            startActivity(intent);

            finish();
        }

        // A confirmed swipe answers: sound and vibration stop, then "videocall" picks
        // VideoCallReceived in a cleared new task without finishing here, or VoiceCallReceived
        // followed by finish().
        @Override
        public void onSwipeConfirm() {
            player.stop();
            if(sharedPref.getBoolean("VibrationMode",false)){
                vibrator.cancel();
                timer.cancel();
            }
            if(sharedPref.getBoolean("videocall",false)) {

                Intent intent = new Intent(IphoneCall.this, VideoCallReceived.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }else {
            Intent intent = new Intent(IphoneCall.this, VoiceCallReceived.class);
            startActivity(intent);
            finish();
        }
        }
    });

    txt_caller_name.setText(sharedPref.getString("name",""));
    txt_caller_number.setText(sharedPref.getString("number",""));


    // The default ringtone is the source; a setDataSource failure is only logged and leaves the
    // player with no source.
    Uri alert= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
    player= new MediaPlayer();
    try {
        player.setDataSource(this,alert);
    } catch (IllegalArgumentException e) {
        e.printStackTrace();
    } catch (SecurityException e) {
        e.printStackTrace();
    } catch (IllegalStateException e) {
        e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    }

    AudioManager audioManager= (AudioManager)getSystemService(AUDIO_SERVICE);
    // Zero ring volume skips preparing and starting entirely. Otherwise the stream type is set
    // before the synchronous prepare(), as required, and looping repeats the tone until a swipe
    // stops it.
    if(audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0){
        player.setAudioStreamType(AudioManager.STREAM_RING);
        player.setLooping(true);
        try {
            player.prepare();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.start();
    }

    if(sharedPref.getBoolean("VibrationMode",false)){

        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

        // Starts immediately and repeats every 1000 ms, each run vibrating 800 ms: pulses at 0,
        // 1000, 2000 ms with 200 ms gaps, running on the Timer's background thread.
        timer= new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                vibrator.vibrate(800);
            }
        },0,1000);

    }

    // The end button reacts only to a confirmed swipe; a press or a cancelled swipe leaves the
    // call ringing.
    btn_end.addOnSwipeCallback(new ButtonsSwipeCall.Swipe() {
        @Override
        public void onButtonPress() {

        }

        @Override
        public void onSwipeCancel() {

        }

        // Confirming the end swipe silences the call, passes number, name and "0 Secs" to
        // CallFinishDialog as extras, and finishes this screen.
        @Override
        public void onSwipeConfirm() {
            player.stop();
            if(sharedPref.getBoolean("VibrationMode",false)){
                vibrator.cancel();
                timer.cancel();
            }
            UtilesForCallLogs utilesForCallLogs = new UtilesForCallLogs();


            //call dialog
            String number = sharedPref.getString("number", "");
            String name  = sharedPref.getString("name", "");

            String duration = "0 Secs";

            Intent intent = new Intent(IphoneCall.this, CallFinishDialog.class);

            intent.putExtra("number", number);
            intent.putExtra("name", name);
            intent.putExtra("duration", duration);

            startActivity(intent);
            finish();
        }
    });

    }


    /**
     * The result is null when the bytes are not an image.
     */
    public static Bitmap decodeBase64(String input) {
        // The decoded byte array is handed over whole, offset 0 to its length; invalid Base64
        // throws before this step.
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }
    /**
     * Back is ignored; only the swipe buttons leave this screen.
     */
    public void onBackPressed() {
    }

    /**
     * However the screen goes, the ringtone player is released and the vibration stops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
        // timer and vibrator are set in the same branch, so a non-null timer means vibrator is
        // usable; with vibration off the block is skipped. Cancelling a Timer already cancelled by
        // a swipe callback has no effect.
        if (timer != null) {
            timer.cancel();
            vibrator.cancel();
        }
    }
}
