/*
 * Fake incoming-call screen: onCreate reads the caller's name, number and Base64 photo from the
 * "AppFakeCall" preferences, shows them, then starts a looping ringtone and, when enabled, a
 * repeating vibration. The answer and end button listeners share the fields player, vibrator and
 * timer. Each listener stops sound and vibration first, then either opens the received-call screen
 * chosen by the "videocall" flag or opens CallFinishDialog with a zero duration. Back is
 * swallowed, and onDestroy releases the player whichever way the screen closes.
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

public class BestPhone1 extends Activity {

    ImageView txt_s5incoming_blink;
    /**
     * Decoded caller photo; null when the stored string does not hold a readable image.
     */
    Bitmap btmap;
    /**
     * Ringtone player created in onCreate, stopped by either button and released in onDestroy.
     */
    MediaPlayer player;
    /**
     * Set only when VibrationMode is true at onCreate, together with timer; otherwise both stay
     * null and every use is guarded by the preference or a null check on timer.
     */
    Vibrator vibrator;
    private SharedPreferences sharedPref;
    TextView txt_caller_name, txt_caller_number ;
    ImageViewcircle imageViewcircle;
    /**
     * Preference key whose value is the caller photo as a Base64 string, turned back into a bitmap
     * by decodeBase64.
     */
    public static final String key="imagePreferance";
    Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bestphone1);
        // These flags let the screen show over the lock screen, dismiss a non-secure keyguard and
        // switch the display on, so the call appears on a sleeping device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // All caller details come from this private preference file; a missing key falls back to
        // an empty string or false.
        sharedPref = getSharedPreferences("AppFakeCall", MODE_PRIVATE);

        String image= sharedPref.getString(key,"");
        // A malformed Base64 string makes decodeBase64 throw IllegalArgumentException, which is
        // not caught and propagates out of onCreate.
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


        // The device's default ringtone is the data source; a failure in setDataSource is only
        // logged, leaving the player without a source.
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
        // The ringtone only plays when the ring stream volume is above zero; on silent the player
        // gets a source but is never prepared or started. The stream type has to be set before
        // prepare(), which runs synchronously, and looping keeps it ringing until a button stops
        // it.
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

            // Delay 0 and period 1000 ms with an 800 ms pulse give buzzes at 0, 1000, 2000 ms and
            // so on: 800 ms on, 200 ms off, until the timer is cancelled. The task runs on the
            // Timer's own background thread.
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

                // Sound and vibration are stopped before navigating so neither carries on under
                // the next screen.
                player.stop();
                if(sharedPref.getBoolean("VibrationMode",false)){
                    vibrator.cancel();
                    timer.cancel();
                }
                // True opens VideoCallReceived in a cleared new task and calls no finish() here;
                // false opens VoiceCallReceived on top and then finishes this screen.
                if(sharedPref.getBoolean("videocall",false)) {

                    Intent intent = new Intent(BestPhone1.this, VideoCallReceived.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                }else {

                    Intent intent = new Intent(BestPhone1.this, VoiceCallReceived.class);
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

                // The call was never answered, so the dialog is always given a fixed duration of
                // "0 Secs".
                String duration = "0 Secs";

                // The dialog receives number, name and duration as string extras under those same
                // keys.
                Intent intent = new Intent(BestPhone1.this, CallFinishDialog.class);

                intent.putExtra("number", number);
                intent.putExtra("name", name);
                intent.putExtra("duration", duration);

                startActivity(intent);

                // finish() after startActivity takes this screen off the back stack and leads to
                // onDestroy releasing the player.
                finish();


            }
        });

    }


    /**
     * decodeByteArray returns null when the bytes are not a readable image.
     */
    public static Bitmap decodeBase64(String input)
    {
        // The whole decoded array, from offset 0 to its length, is handed to the bitmap decoder;
        // malformed Base64 throws IllegalArgumentException instead of reaching it.
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
    /**
     * Empty override with no super call, so the Back key does nothing and only the two buttons
     * leave the screen.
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
        // timer and vibrator are assigned together, so a non-null timer means vibrator is set too;
        // with vibration off this block is skipped. Cancelling an already-cancelled Timer has no
        // effect, so the earlier cancel in a click handler does no harm.
        if (timer != null) {
            timer.cancel();
            vibrator.cancel();
        }
    }
}
