/*
 * Shows an incoming-call screen that opens over the lock screen, with the caller's picture, name
 * and number read from the "AppFakeCall" preferences that the contact picker writes. onCreate
 * starts the default ringtone when the ring volume is not zero, and a repeating vibration when
 * "VibrationMode" is set. It also starts two ripple animations and a four-frame blinking image.
 * The answer button stops sound and vibration and opens the video or voice call screen, chosen by
 * "videocall". The decline button does the same stopping and opens CallFinishDialog with a
 * duration of "0 Secs".
 */
package com.galvivel.fakevideocall.fakevideo.call.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivel.fakevideocall.fakevideo.call.R;
import com.galvivel.fakevideocall.fakevideo.call.appviews.ButtonRippels;
import com.galvivel.fakevideocall.fakevideo.call.appviews.ImageViewcircle;
import com.galvivel.fakevideocall.fakevideo.call.utiles.UtilesForCallLogs;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class incomingCall extends Activity {


    ImageView txt_s5incoming_blink;
    Timer blink;
    int blinkFrames[] = new int [] {R.drawable.s5_blink_1, R.drawable.s5_blink_2,
            R.drawable.s5_blink_3, R.drawable.s5_blink_4};
    int blinkloop=0;
    TextView txt_caller_name,txt_caller_number;
    ImageViewcircle imageViewcircle;
    Bitmap btmap;
    String imageString;
    BitmapDrawable imageDrawable;

    /**
     * Preference key under which the caller picture is stored as Base64 text.
     */
    public static final String key = "imagePreferance";

    MediaPlayer player;
    Vibrator vb;
    Timer vibrationTimer;
    private SharedPreferences sharedPref;

    private LinearLayout user;

    /**
     * Turns the Base64 text back into bytes with the default flags, then lets BitmapFactory build
     * a Bitmap from them; BitmapFactory returns null when the bytes are not a decodable image.
     */
    public static Bitmap decodeBase64(String input)
    {
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }



    @SuppressWarnings("deprecation")
    @Override
    @SuppressLint("CutPasteId")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calling_activity);
        // Shows the screen over the lock screen, dismisses the keyguard and turns the display on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        sharedPref = getSharedPreferences("AppFakeCall", Context.MODE_PRIVATE);
        user = (LinearLayout) findViewById(R.id.user);


        ButtonRippels rippels = (ButtonRippels) findViewById(R.id.content);
        ButtonRippels rippels2 = (ButtonRippels) findViewById(R.id.content1);


        // The picture is decoded again from the stored string on every launch and wrapped in a
        // drawable for the circular view.
        btmap=decodeBase64(sharedPref.getString(key,""));
        BitmapDrawable d = new BitmapDrawable(btmap);
        imageViewcircle = (ImageViewcircle) findViewById(R.id.circular_image);
        imageViewcircle.setImageDrawable(d);

        rippels.startRippleAnimation();
        rippels2.startRippleAnimation();




        txt_s5incoming_blink = (ImageView) findViewById(R.id.txt_s5incoming_blink);

        Button button1 = (Button) findViewById(R.id.button1);
        Button button2 = (Button) findViewById(R.id.button2);
        txt_caller_name = (TextView)findViewById(R.id.txt_caller_name);
        txt_caller_number = (TextView)findViewById(R.id.txt_caller_number);

        txt_caller_name.setText(sharedPref.getString("name",""));
        txt_caller_number.setText(sharedPref.getString("number",""));
        // The player is given the system default ringtone; data-source failures are printed and
        // setup continues.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        player = new MediaPlayer();
        try {
            player.setDataSource(this, notification);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        AudioManager audioManager = (AudioManager)
                getSystemService(Context.AUDIO_SERVICE);
        // With the ring volume at 0, the player is never prepared or started, matching a silenced
        // phone; it is still stopped and released later.
        if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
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

        if (sharedPref.getBoolean("VibrationMode",false)) {
            vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);


            vibrationTimer = new Timer();
            // The task starts at once and repeats every 1000 ms, vibrating 800 ms each time, so
            // the phone buzzes for 800 ms and rests for 200 ms.
            vibrationTimer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    vb.vibrate(800);
                }
            }, 0, 1000);
        }



        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Sound and vibration stop before moving on. The vibration check re-reads the same
                // preference that decided in onCreate whether vb and vibrationTimer were created.
                player.stop();
                if (sharedPref.getBoolean("VibrationMode",false)) {
                    vb.cancel();
                    vibrationTimer.cancel();
                }

                if(sharedPref.getBoolean("videocall",false))
                {
                    // NEW_TASK with CLEAR_TASK starts the video screen in a cleared task, which
                    // removes this screen too, so this path makes no finish call.
                    Intent iv =new Intent(incomingCall.this, VideoCallReceived.class);
                    iv.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(iv);

                }
                else {
                    Intent i=new Intent(incomingCall.this, VoiceCallReceived.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                player.stop();
                if (sharedPref.getBoolean("VibrationMode",false)) {
                    vb.cancel();
                    vibrationTimer.cancel();
                }
                UtilesForCallLogs cl=new UtilesForCallLogs();

                String number = sharedPref.getString("number", "");
                String name = sharedPref.getString("name", "");
                // Declining goes straight to the call-finished screen with the stored name and
                // number and a zero duration.
                Intent i = new Intent(incomingCall.this, CallFinishDialog.class);
                i.putExtra("number",number);
                i.putExtra("name",name);
                i.putExtra("duration","0 Secs");
                startActivity(i);
                finish();
            }
        });

        // Four frames of 500 ms each loop without end, giving a full blink cycle of 2 seconds.
        AnimationDrawable frameAnimation = new AnimationDrawable();
        Drawable drawable = this.getResources().getDrawable(R.drawable.s5_blink_1);
        frameAnimation.addFrame(drawable, 500);
        drawable = this.getResources().getDrawable(R.drawable.s5_blink_2);
        frameAnimation.addFrame(drawable, 500);

        drawable = this.getResources().getDrawable(R.drawable.s5_blink_3);
        frameAnimation.addFrame(drawable, 500);
        drawable = this.getResources().getDrawable(R.drawable.s5_blink_4);
        frameAnimation.addFrame(drawable, 500);
        frameAnimation.setOneShot(false);

        txt_s5incoming_blink = (ImageView) findViewById(R.id.txt_s5incoming_blink);
        txt_s5incoming_blink.setBackgroundDrawable(frameAnimation);


        frameAnimation.start();



    }

    @Override
    public void onBackPressed() {
        // Back is consumed without calling super, so pressing it does not close the call screen;
        // only the two buttons leave it.
        return;
    }

    /**
     * However the screen goes, the ringtone player is released and the vibration stops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
        // vibrationTimer is created only when "VibrationMode" was on in onCreate, so this null
        // check also ensures vb was set.
        if (vibrationTimer != null) {
            vibrationTimer.cancel();
            vb.cancel();
        }
    }
}
