package com.valvolix.pro;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.util.ArrayList;

/**
 * The state that every screen shares through getApplication(): the word and font lists, the
 * chosen photo, the editor's settings and the picture it made.
 */
public class ApplicationModel extends Application {
	public ArrayList<String> wordList;
	public ArrayList<String> fontList;

	// 150 leaves the text-size bar at its layout position.
	public int startingTextSize = 150;
	public int brightness = 0;
	public int rotation = 0;

	public String imageName;
	public Bitmap newBitmap;
	public String saveDirectory = Environment.getExternalStorageDirectory() + "/DCIM/valvolix";

	// The photo chosen on the start screen.
	public Uri imageUri;

	public boolean skipHardReset = false;

	/**
	 * Keeps the current settings for the next start of the image editor.
	 */
	public void softReset() {
		skipHardReset = true;
	}

	/**
	 * Puts text size, brightness and rotation back to their defaults.
	 */
	public void hardReset() {
		startingTextSize = 150;
		brightness = 0;
		rotation = 0;
	}
}
