/*
 * Shows the bestphone2 layout and nothing more: no ringtone, no preferences, no buttons wired.
 */
package com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galvivel.fakevideocall.fakevideo.call.R;

public class BestPhone2 extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bestphone2);

    }

}
