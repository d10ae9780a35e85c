/*
 * Shows a full-screen incoming-call screen built from the "AppFakeCall" preferences: a Base64
 * image, a name and a number, shown even over the lock screen. onCreate plays the device's default
 * ringtone on the ring stream when that stream is not muted. When VibrationMode is set, it also
 * starts a timer that pulses the vibrator. Both buttons stop the sound and vibration first.
 * button1 then opens VideoCallReceived or VoiceCallReceived depending on the videocall flag, while
 * button2 opens CallFinishDialog with the stored caller and a zero duration.
 */
package com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.view.View.OnClickListener;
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

public class SamsungCallScreen extends Activity {
	TextView txt_caller_name;
	TextView txt_caller_number;
	ImageViewcircle imageViewcircle;
	ImageView txt_s5incoming_blink;
	Vibrator vibrator;
	MediaPlayer player;
	Timer	timer;
	/**
	 * Preference key under which the caller image is stored as a Base64 string; onCreate reads it
	 * once.
	 */
	public static final String key = "imagePreferance";
	private SharedPreferences sharedPref;
	Bitmap btmap;
	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.samsungcall_screen);
		// These window flags let the screen appear over the lock screen and turn the display on
		// while the device is locked.
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		sharedPref = getSharedPreferences("AppFakeCall", MODE_PRIVATE);
		String image = sharedPref.getString(key, "");
		// The image is decoded only here; malformed Base64 throws out of onCreate, and a null
		// bitmap is passed to the BitmapDrawable as is.
		btmap = decodeBase64(image);
		BitmapDrawable bit = new BitmapDrawable(btmap);
		imageViewcircle = (ImageViewcircle) findViewById(R.id.circular_image);
		imageViewcircle.setImageDrawable(bit);
		txt_s5incoming_blink = (ImageView) findViewById(R.id.txt_s5incoming_blink);
		Button button1 = (Button) findViewById(R.id.button1);
		Button button2 = (Button) findViewById(R.id.button2);
		txt_caller_name = (TextView) findViewById(R.id.txt_caller_name);
		txt_caller_number = (TextView) findViewById(R.id.txt_caller_number);
		txt_caller_name.setText(sharedPref.getString("name",""));
		txt_caller_number.setText(sharedPref.getString("number",""));
		Uri notification = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		
		player = new MediaPlayer();
		// A failure to set the ringtone source is only logged, and onCreate goes on, so the screen
		// still shows.
		try {
			player.setDataSource(this, notification);
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The player is prepared and started only when the ring volume is above zero, and it then
		// loops until a button stops it; with the ringer at zero, no sound is started.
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
		if(sharedPref.getBoolean("VibrationMode", false))
		{
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			 timer = new Timer();
			 // The task runs with no delay and a 1000 ms period on the timer's own thread, and
			 // each run vibrates for 800 ms, giving an 800 ms buzz and a 200 ms pause every
			 // second.
			 timer.scheduleAtFixedRate(new TimerTask() {
				
				@Override
				public void run() {
					vibrator.vibrate(800);
				} 
			}, 0, 1000);
		}
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				player.stop();
				// vibrator and timer are created only when VibrationMode was true in onCreate, and
				// the same preference decides whether they are cancelled here.
				if(sharedPref.getBoolean("VibrationMode", false))
				{
					vibrator.cancel();
					timer.cancel();
				}
				if(sharedPref.getBoolean("videocall", false))
				{
					Intent call = new Intent(SamsungCallScreen.this,
							VideoCallReceived.class);
					// This branch has no finish(); NEW_TASK together with CLEAR_TASK clears the
					// task that VideoCallReceived starts in before it is shown.
					call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(call);
				}
				else
				{
				// The voice path starts its screen with no flags and then finishes this one.
				Intent call = new Intent(SamsungCallScreen.this,
						VoiceCallReceived.class);
				startActivity(call);
				finish();
				}
			}
		});

		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				player.stop();
				if(sharedPref.getBoolean("VibrationMode", false))
				{
					vibrator.cancel();
					 timer.cancel();
				}

				UtilesForCallLogs utils = new UtilesForCallLogs();
				String phnumber = sharedPref.getString("number","");
				String name = sharedPref.getString("name","");
				
				// Declining passes the stored number and name with a fixed "0 Secs" duration,
				// because no call time elapsed.
				Intent callfinish = new Intent(SamsungCallScreen.this, CallFinishDialog.class);
				callfinish.putExtra("number", phnumber);
				callfinish.putExtra("name", name);
				callfinish.putExtra("duration", "0 Secs");
				startActivity(callfinish);
				finish();


			}
		});

	}
	/**
	 * Malformed Base64 throws IllegalArgumentException.
	 */
	public static Bitmap decodeBase64(String input) {
		// decodeByteArray returns null when the bytes are not an image, and that null then reaches
		// the drawable in onCreate.
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory
				.decodeByteArray(decodedByte, 0, decodedByte.length);
	}

	/**
	 * The body is left empty so the back key cannot dismiss the ringing screen; only the two
	 * buttons leave it.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * However the screen goes, the ringtone player is released and the vibration stops.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.release();
		// timer is non-null only when the vibration branch in onCreate ran, and vibrator was set
		// in that same branch, so both can be cancelled together.
		if (timer != null) {
			timer.cancel();
			vibrator.cancel();
		}
	}
}
