package com.galvivel.fakevideocall.fakevideo.call.Activities;

import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.SlideToAnswer;

/**
 * The "facebook" call screen: SlideToAnswer's screen, answered and declined with swipe buttons.
 */
public class SwipeIncoming extends SlideToAnswer {
}
