package com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens;

/**
 * The "val2" call screen: BestPhone1's screen, with tap buttons.
 */
public class LoveScreen3 extends BestPhone1 {
}
