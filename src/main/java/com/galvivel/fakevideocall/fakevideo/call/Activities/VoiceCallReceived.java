package com.galvivel.fakevideocall.fakevideo.call.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivel.fakevideocall.fakevideo.call.R;
import com.galvivel.fakevideocall.fakevideo.call.appadapters.CustomAdapter;

/**
 * The answered call. Caller name, number and photo come from the "AppFakeCall" preferences, and
 * the call's time is shown while the screen is up. The end button opens CallFinishDialog with the
 * duration in seconds and closes this screen.
 */
public class VoiceCallReceived extends Activity {

    TextView txt_duration;
    long startTime;
    private SharedPreferences sharedPref;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            txt_duration.setText(CustomAdapter.formateMilliSeccond(elapsed));
            // The next tick falls on the call's next whole second.
            handler.postDelayed(this, 1000 - elapsed % 1000);
        }
    };

    /**
     * The screen's layout. VideoCallReceived gives its own, with the same view ids.
     */
    protected int layout() {
        return R.layout.voicecall_received;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        sharedPref = getSharedPreferences("AppFakeCall", MODE_PRIVATE);
        final String name = sharedPref.getString("name", "");
        final String number = sharedPref.getString("number", "");
        ((TextView) findViewById(R.id.txt_caller_name)).setText(name);
        ((TextView) findViewById(R.id.txt_caller_number)).setText(number);
        Bitmap btmap = incomingCall.decodeBase64(sharedPref.getString(incomingCall.key, ""));
        ((ImageView) findViewById(R.id.circular_image)).setImageDrawable(new BitmapDrawable(getResources(), btmap));

        txt_duration = (TextView) findViewById(R.id.txt_duration);
        startTime = SystemClock.elapsedRealtime();
        handler.post(tick);

        findViewById(R.id.btn_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(VoiceCallReceived.this, CallFinishDialog.class);
                i.putExtra("number", number);
                i.putExtra("name", name);
                i.putExtra("duration", (SystemClock.elapsedRealtime() - startTime) / 1000 + " Secs");
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
