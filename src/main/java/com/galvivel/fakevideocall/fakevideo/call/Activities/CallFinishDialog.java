package com.galvivel.fakevideocall.fakevideo.call.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvivel.fakevideocall.fakevideo.call.R;

/**
 * Summary of an ended or declined call, shown as a dialog: the name, number and duration extras
 * that it is handed. The close button closes it.
 */
public class CallFinishDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_finish_dialog);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.txt_caller_name)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.txt_caller_number)).setText(intent.getStringExtra("number"));
        ((TextView) findViewById(R.id.txt_duration)).setText(intent.getStringExtra("duration"));
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
