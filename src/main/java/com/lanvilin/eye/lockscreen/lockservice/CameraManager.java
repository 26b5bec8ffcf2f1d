/*
 * Keeps one shared holder for the device camera: initCamera picks a camera ID from the preferences
 * and the available hardware, opens that camera and stores it, and getCamera hands the same Camera
 * object to every caller until releaseCamera frees it. The chosen ID stays in the instance, so
 * openCamera and getCameraID reuse what initCameraID set. initCamera must run first, since it also
 * stores the activity whose preferences are read and which is finished when opening fails.
 */
package com.lanvilin.eye.lockscreen.lockservice;

import android.app.Activity;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.preference.PreferenceManager;

import com.lanvilin.eye.lockscreen.R;

// このクラスをManagerであることから、アプリ全体で1つになるように作成している
public class CameraManager {
	
	// It's used to manage my Camera instance as singleton.
	private static CameraManager myInstance = null;
	
	// The activity that uses the camera.
	private Activity myRelatedCameraActivity = null;
	
	// The opened camera.
	private Camera myCamera = null;
	
	// ID of the camera to open.
	private int myCameraID = 0;
	
	/**
	 * Returns the single instance, creating it on first use.
	 * The constructor is private so no other class can create an instance.
	 */
	public static CameraManager getInstance(){
		// Created lazily on the first call; later calls get the same object, so the camera, ID and
		// activity fields are shared by all callers.
		if (myInstance == null) {
			myInstance = new CameraManager();
		}
		return myInstance;
	}
	
	// Constructor
	private CameraManager(){ }
	
	/**
	 * Selects the camera ID and opens the camera.<br />
	 * Finishes the activity if the camera cannot be opened.
	 */
	public void initCamera(Activity aActivity){
		// Stored before initCameraID, which reads the preferences through this activity.
		myRelatedCameraActivity = aActivity;
		// Devide two cases( Back or Front, Front only).
		initCameraID();
		// Open a camera.
		myCamera = openCamera();
		
		// openCamera returns null instead of throwing, so a failed open ends the activity.
		if(myCamera == null){
			myRelatedCameraActivity.finish();
		}
	}
	
	/** 
	 * Get a preference from the phone. If you set using back camera in setting, camera ID 0 is used.<br />
	 * Otherwise the front camera is used if there is one.
	 * Without it camera ID 0 is used.
	 */
	private void initCameraID() {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(myRelatedCameraActivity);
		if (!sharedPrefs.getBoolean(myRelatedCameraActivity.getResources().getString(R.string.prefs_use_back_camera), false)) {
			// Use the front camera.
			boolean isFrontCameraAvailable = false;
			// There is no break, so the last front-facing index wins; e.g. camera 0 facing back
			// and camera 1 facing front gives ID 1.
			for(int cameraNumber = 0; cameraNumber < Camera.getNumberOfCameras(); cameraNumber++){
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(cameraNumber, info);
				if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
					myCameraID = cameraNumber;
					isFrontCameraAvailable = true;
				}
			}
			//In case where there is no front camera
			if(!isFrontCameraAvailable){
				myCameraID = 0;
			}
		} else {
			myCameraID = 0;
		}
	}
	
	/** returns a CAMERA ID */
	public int getCameraID(){
		return myCameraID;
	}
	
	/**
	 * Opens the camera with the selected ID; returns null if that fails.
	 */
	public Camera openCamera(){
		Camera camera = null;
		try{
			// Any exception from open is caught and printed, leaving the result null.
			camera = Camera.open(myCameraID);
		} catch(Exception e){
			e.printStackTrace();
		}
		return camera;
	}
	
	/**
	 * Release camera resource.
	 */
	public void releaseCamera(){
		// Setting the field to null makes a second call do nothing.
		if(myCamera != null){
			myCamera.release();
			myCamera = null;
		}
	}
	
	/** return the camera object */
	public Camera getCamera(){
		return myCamera;
	}
}
