package com.galvivel.fakevideocall.fakevideo.call.Activities;

import com.galvivel.fakevideocall.fakevideo.call.R;

/**
 * The answered video call: the voice call's screen, with the caller's photo filling it.
 */
public class VideoCallReceived extends VoiceCallReceived {

    @Override
    protected int layout() {
        return R.layout.videocall_received;
    }
}
