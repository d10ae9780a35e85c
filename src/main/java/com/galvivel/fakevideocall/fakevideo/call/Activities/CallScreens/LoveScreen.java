package com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens;

/**
 * The "val4" call screen: BestPhone4's screen, with tap buttons.
 */
public class LoveScreen extends BestPhone4 {
}
