/*
 * Shows a lock-screen incoming call with slide controls. The image, name and number come from the
 * "AppFakeCall" preferences, the default ringtone loops on the ring stream unless that stream is
 * muted, and VibrationMode adds a repeating vibration. Two ButtonsSwipeCall views decide the
 * outcome through Swipe callbacks. A confirmed swipe on button1 answers, opening VideoCallReceived
 * or VoiceCallReceived according to the videocall flag. A cancelled swipe on button1, or a
 * confirmed swipe on button2, declines to CallFinishDialog with a zero duration. Each of these
 * paths stops the ringtone and vibration first, and onDestroy releases the player.
 */
package com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivel.fakevideocall.fakevideo.call.Activities.CallFinishDialog;
import com.galvivel.fakevideocall.fakevideo.call.Activities.VideoCallReceived;
import com.galvivel.fakevideocall.fakevideo.call.Activities.VoiceCallReceived;
import com.galvivel.fakevideocall.fakevideo.call.R;
import com.galvivel.fakevideocall.fakevideo.call.appviews.ButtonsSwipeCall;
import com.galvivel.fakevideocall.fakevideo.call.appviews.ButtonsSwipeCall.Swipe;
import com.galvivel.fakevideocall.fakevideo.call.appviews.ImageViewcircle;
import com.galvivel.fakevideocall.fakevideo.call.utiles.UtilesForCallLogs;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class SlideToAnswer extends Activity {
	TextView txt_caller_name;
	TextView txt_caller_number;
	/**
	 * Preference key of the Base64 caller image; it is the same string that SamsungCallScreen
	 * reads.
	 */
	public static final String key = "imagePreferance";
	ImageViewcircle imageViewcircle;
	ImageView txt_s5incoming_blink;
	Bitmap btmap;
	Vibrator vibrator;
	MediaPlayer player;
	Timer timer;
	private SharedPreferences sharedPref;

	/**
	 * Returns null when the decoded bytes are not an image.
	 */
	public static Bitmap decodeBase64(String input) {
		// A malformed Base64 string throws here, before BitmapFactory is reached.
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory
				.decodeByteArray(decodedByte, 0, decodedByte.length);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slideto_answer);
		// These flags show the screen over the keyguard and wake the display, so the call appears
		// on a locked device.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		sharedPref = getSharedPreferences("AppFakeCall", MODE_PRIVATE);
		String image = sharedPref.getString(key, "");
		// The image is decoded once, during onCreate; a null result is still wrapped in the
		// BitmapDrawable below.
		btmap = decodeBase64(image);
		BitmapDrawable bit = new BitmapDrawable(btmap);
		imageViewcircle = (ImageViewcircle) findViewById(R.id.circular_image);
		imageViewcircle.setImageDrawable(bit);
		txt_s5incoming_blink = (ImageView) findViewById(R.id.txt_s5incoming_blink);
		ButtonsSwipeCall button1 = (ButtonsSwipeCall) findViewById(R.id.button1);
		ButtonsSwipeCall button2 = (ButtonsSwipeCall) findViewById(R.id.button2);
		txt_caller_name = (TextView) findViewById(R.id.txt_caller_name);
		txt_caller_number = (TextView) findViewById(R.id.txt_caller_number);

		// These callbacks are registered before player is created further down, but they fire only
		// on user swipes after onCreate returns, and by then player is set.
		button1.addOnSwipeCallback(new Swipe() {

			@Override
			public void onSwipeConfirm() {
				player.stop();
				// vibrator and timer exist only if VibrationMode was true when onCreate ran; this
				// check reads the same preference.
				if(sharedPref.getBoolean("VibrationMode", false))
				{
					vibrator.cancel();
					timer.cancel();
				}
				if(sharedPref.getBoolean("videocall", false))
				{
					Intent call = new Intent(SlideToAnswer.this,
							VideoCallReceived.class);
					// No finish() is called here; NEW_TASK with CLEAR_TASK clears the task the
					// video screen starts in.
					call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(call);
				}
				else
				{
				// The voice answer starts its screen without flags and then finishes this
				// activity.
				Intent call = new Intent(SlideToAnswer.this,
						VoiceCallReceived.class);
				startActivity(call);
				finish();
				}
			}

			@Override
			public void onSwipeCancel() {
				player.stop();
				if(sharedPref.getBoolean("VibrationMode", false))
				{
					vibrator.cancel();
					 timer.cancel();
				}

				UtilesForCallLogs utils = new UtilesForCallLogs();
				String phnumber = sharedPref.getString("number","");
				String name = sharedPref.getString("name","");

				Intent callfinish = new Intent(SlideToAnswer.this,
						CallFinishDialog.class);
				callfinish.putExtra("number", phnumber);
				callfinish.putExtra("name", name);
				// The duration is fixed at "0 Secs" because the call was never answered.
				callfinish.putExtra("duration", "0 Secs");
				startActivity(callfinish);
				finish();

			}

			@Override
			public void onButtonPress() {
			}
		});
		txt_caller_name.setText(sharedPref.getString("name",""));
		txt_caller_number.setText(sharedPref.getString("number",""));
		Uri notification = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		player = new MediaPlayer();
		try {
			// If setting the ringtone source fails, the exception is only logged and onCreate
			// continues without stopping.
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
		// With the ring volume at zero, the player is never prepared or started; otherwise it
		// loops until a swipe stops it.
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
			 // The task starts at once and repeats every 1000 ms on the timer thread, and each 800
			 // ms vibration leaves a 200 ms gap before the next one.
			 timer.scheduleAtFixedRate(new TimerTask() {
				
				@Override
				public void run() {
					vibrator.vibrate(800);
				} 
			}, 0, 1000);

		}

		// On button2, a completed swipe is the decline action, mirroring the cancel path of
		// button1.
		button2.addOnSwipeCallback(new Swipe() {

			@Override
			public void onSwipeConfirm() {
				player.stop();
				if(sharedPref.getBoolean("VibrationMode", false))
				{
					vibrator.cancel();
					 timer.cancel();
				}

				UtilesForCallLogs utils = new UtilesForCallLogs();
				String phnumber = sharedPref.getString("number","");
				String name = sharedPref.getString("name","");

				Intent callfinish = new Intent(SlideToAnswer.this,CallFinishDialog.class);
				callfinish.putExtra("number", phnumber);
				callfinish.putExtra("name", name);
				callfinish.putExtra("duration", "0 Secs");
				startActivity(callfinish);
				finish();

			}

			@Override
			public void onSwipeCancel() {
			}

			@Override
			public void onButtonPress() {
			}
		});

	}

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
		// timer is non-null only when the vibration branch ran, which also set vibrator, so
		// cancelling both here is paired.
		if (timer != null) {
			timer.cancel();
			vibrator.cancel();
		}
	}
}
