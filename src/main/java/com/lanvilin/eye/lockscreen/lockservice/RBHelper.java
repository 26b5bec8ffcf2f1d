/*
 * Application subclass whose only member is the static string shourtcutname.
 */
package com.lanvilin.eye.lockscreen.lockservice;

import android.app.Application;

public class RBHelper extends Application {

    public static String shourtcutname ="rb_ios_screen";

}
