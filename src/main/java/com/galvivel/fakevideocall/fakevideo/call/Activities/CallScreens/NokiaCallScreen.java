package com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens;

/**
 * The "instagram" call screen: SamsungCallScreen's screen, with tap buttons.
 */
public class NokiaCallScreen extends SamsungCallScreen {
}
