package com.galvivel.fakevideocall.fakevideo.call.utiles;

/**
 * Call-log helper. The call screens construct it when a call is declined and call nothing of it,
 * so it holds no members.
 */
public class UtilesForCallLogs {
}
