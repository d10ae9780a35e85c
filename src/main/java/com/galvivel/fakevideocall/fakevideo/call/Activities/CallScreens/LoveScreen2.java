package com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens;

/**
 * The "val3" call screen: BestPhone3's screen, with tap buttons.
 */
public class LoveScreen2 extends BestPhone3 {
}
