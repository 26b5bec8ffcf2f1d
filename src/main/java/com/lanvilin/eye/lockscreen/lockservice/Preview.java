package com.lanvilin.eye.lockscreen.lockservice;

/**
 * Only the type of the unused preview fields of the lock screen fragments.
 */
public class Preview {
}
