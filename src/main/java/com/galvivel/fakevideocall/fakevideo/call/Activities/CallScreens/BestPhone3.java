/*
 * Incoming-call screen on the bestphone3 layout: caller name, number and photo are read from the
 * "AppFakeCall" preferences and shown, then a looping ringtone and optional timed vibration begin.
 * The two button listeners use the shared player, vibrator and timer fields: both silence the call
 * first, after which answer opens a video or voice received-call screen depending on "videocall",
 * and end opens CallFinishDialog with a zero duration. The Back key is ignored, and onDestroy
 * frees the player however the screen closes.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivel.fakevideocall.fakevideo.call.Activities.CallFinishDialog;
import com.galvivel.fakevideocall.fakevideo.call.Activities.VideoCallReceived;
import com.galvivel.fakevideocall.fakevideo.call.Activities.VoiceCallReceived;
import com.galvivel.fakevideocall.fakevideo.call.R;
import com.galvivel.fakevideocall.fakevideo.call.appviews.ImageViewcircle;
import com.galvivel.fakevideocall.fakevideo.call.utiles.UtilesForCallLogs;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class BestPhone3 extends Activity {

    ImageView txt_s5incoming_blink;
    /**
     * Caller photo decoded from Base64; null if the bytes are not an image.
     */
    Bitmap btmap;
    /**
     * Created in onCreate, stopped by either button, released in onDestroy.
     */
    MediaPlayer player;
    /**
     * Assigned only when VibrationMode is on at onCreate, at the same time as timer, so both are
     * null when vibration is off.
     */
    Vibrator vibrator;
    private SharedPreferences sharedPref;
    TextView txt_caller_name, txt_caller_number ;
    ImageViewcircle imageViewcircle;
    /**
     * Preference key holding the caller photo as Base64 text.
     */
    public static final String key="imagePreferance";
    Timer timer;


@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bestphone3);

    // Show over the lock screen, dismiss a non-secure keyguard and turn the display on, so the
    // fake call can appear while the device is locked or asleep.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

    // The private preference file supplies every caller detail; absent keys default to empty
    // strings or false.
    sharedPref = getSharedPreferences("AppFakeCall", MODE_PRIVATE);

    String image= sharedPref.getString(key,"");
    // Invalid Base64 makes Base64.decode throw IllegalArgumentException, which escapes onCreate
    // uncaught.
    btmap=decodeBase64(image);

    BitmapDrawable bitmapDrawable = new BitmapDrawable(btmap);
    imageViewcircle=(ImageViewcircle)findViewById(R.id.circular_image);
    imageViewcircle.setImageDrawable(bitmapDrawable);

    txt_s5incoming_blink=(ImageView)findViewById(R.id.txt_s5incoming_blink) ;

    Button btn_answer = (Button) findViewById(R.id.button1);
    Button btn_end = (Button) findViewById(R.id.button2);

    txt_caller_name=(TextView)findViewById(R.id.txt_caller_name);
    txt_caller_number=(TextView)findViewById(R.id.txt_caller_number);

    txt_caller_name.setText(sharedPref.getString("name",""));
    txt_caller_number.setText(sharedPref.getString("number",""));


    // Failures to set the default ringtone as source are logged only; the player is then left
    // without a source.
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
    // With the ring volume at zero the ringtone is skipped entirely and the player is never
    // prepared or started. The stream type must precede the synchronous prepare(), and looping
    // repeats the tone until a button stops it.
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

        // Fixed-rate schedule from 0 ms every 1000 ms, each run vibrating 800 ms: on at 0, 1000,
        // 2000 ms, with 200 ms gaps, on the Timer's background thread.
        timer= new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                vibrator.vibrate(800);
            }
        },0,1000);

    }

    btn_answer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Stopping the ringtone and vibration first keeps them from running on after the
            // screen changes.
            player.stop();
            if(sharedPref.getBoolean("VibrationMode",false)){
                vibrator.cancel();
                timer.cancel();
            }
            // A true "videocall" flag starts VideoCallReceived in a cleared new task without
            // finishing here; otherwise VoiceCallReceived is started and this screen finishes.
            if(sharedPref.getBoolean("videocall",false)) {

                Intent intent = new Intent(BestPhone3.this, VideoCallReceived.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }else {
                Intent intent = new Intent(BestPhone3.this, VoiceCallReceived.class);
                startActivity(intent);
                finish();
            }
        }
    });

    btn_end.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            player.stop();
            if(sharedPref.getBoolean("VibrationMode",false)){
                vibrator.cancel();
                timer.cancel();
            }
            UtilesForCallLogs utilesForCallLogs = new UtilesForCallLogs();


            //call dialog
                String number = sharedPref.getString("number", "");
                String name  = sharedPref.getString("name", "");

                // No call took place, so the finish dialog always shows "0 Secs".
                String duration = "0 Secs";


            // Number, name and duration travel to the dialog as extras keyed by those names.
            Intent intent = new Intent(BestPhone3.this, CallFinishDialog.class);

            intent.putExtra("number", number);
            intent.putExtra("name", name);
            intent.putExtra("duration", duration);

            startActivity(intent);
            // Finishing removes this screen from the back stack, so onDestroy then releases the
            // player.
            finish();


        }
    });
    }

    /**
     * The result is null if the bytes do not form an image.
     */
    public static Bitmap decodeBase64(String input)
    {
        // Decodes the full byte range from offset 0; only valid Base64 reaches the bitmap decoder.
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
    /**
     * No super call, so Back is ignored and the screen closes only through its buttons.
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
        // A non-null timer implies the vibrator was fetched too, since both are set in the same
        // branch. A repeat cancel on the Timer is a no-op, so cancelling here after a button
        // already did is harmless.
        if (timer != null) {
            timer.cancel();
            vibrator.cancel();
        }
    }
}
