/*
 * Holds app-wide values in static fields shared across classes.
 */
package com.lanvilin.eye.lockscreen;

import android.app.Application;

public class Global extends Application {
public static String Folder_Name ="Sample Studio";
public static String pkg_name_open;
}
