/*
 * Lets the user change the text size, brightness and rotation of the image kept on the application
 * model, and save or share it. onCreate resets the model unless a one-shot skip flag is set, wires
 * the controls, and starts ImageProcessTask; without a word list it closes at once. Each
 * adjustment writes its value to the model, calls softReset and restarts this activity so that
 * processing runs again. Saving writes the model's newBitmap as a JPEG to saveDirectory/imageName.
 * Sharing saves first and then sends that same file.
 */
package com.valvolix.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageEditor extends Activity {

	private SeekBar textSizeSeekBar;
	private SeekBar brightnessSeekBar;

	private Button shareButton;
	private Button saveButton;

	private ProgressDialog m_dialog;

	private final String tag = "Events";

	/**
	 * The only id that onCreateDialog turns into a dialog.
	 */
	private static final int DISPLAY_IMAGE_SAVED_DIALOG = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_editor);
		
		// Indeterminate, cancelable dialog; processImageInBackground dismisses it.
		m_dialog = ProgressDialog.show(ImageEditor.this, "", 
				"Processing...", true, true);
		
		// skipHardReset lets a single start keep the model's state. It is cleared here, so the
		// next start resets again.
		if (!((ApplicationModel)this.getApplication()).skipHardReset)
		{
			((ApplicationModel)this.getApplication()).hardReset();
		} else {
			((ApplicationModel)this.getApplication()).skipHardReset = false;
		}

		setupButtonListeners();

		// With no word list there is nothing to process, so the screen closes.
		if(((ApplicationModel)this.getApplication()).wordList != null){
			processImageInBackground();
		} else {
			finish();
		}
	}
	
	private void setupButtonListeners()
	{
		textSizeSeekBar = (SeekBar) findViewById(R.id.seekBar);
		final TextView textSizeSeekBarValue = (TextView) findViewById(R.id.seekBarValue);
		
		// The slider shows startingTextSize minus 50: with 120 stored, both the progress and the
		// label are 70. At 150 the layout's own values stay in place.
		if (((ApplicationModel)this.getApplication()).startingTextSize != 150) 
		{
			textSizeSeekBar.setProgress(((ApplicationModel)this.getApplication()).startingTextSize-50);
			textSizeSeekBarValue.setText( 
					String.valueOf(
							((ApplicationModel)this.getApplication()).startingTextSize-50));
		}
		
		// Values reach the model while the slider is dragged. Only releasing it resets the model
		// and restarts the activity to apply them.
		textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekbar) {
				((ApplicationModel)getApplication()).softReset();
				restartActivity();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekbar) {}

			@Override
			public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
				textSizeSeekBarValue.setText( String.valueOf(progress) );
				((ApplicationModel)getApplication()).startingTextSize = progress+50;
			}
		});

		brightnessSeekBar = (SeekBar) findViewById(R.id.brightnessSeekBar);
		
		final TextView brightnessSeekBarValue = (TextView) findViewById(R.id.brightnessSeekBarValue);
		
		/*
		 * The SeekBar position is the brightness divided by 20,
		 * offset by 5 so that a brightness of 0 sits at position 5.
		 */
		if (((ApplicationModel)this.getApplication()).brightness != 0)	{
			// Integer division truncates. A brightness of -60 gives progress 2 and label -3; a
			// brightness of 30 gives 1, so progress 6.
			brightnessSeekBar.setProgress((((ApplicationModel)this.getApplication()).brightness/20) + 5);
			brightnessSeekBarValue.setText( String.valueOf((((ApplicationModel)this.getApplication()).brightness/20)));
		}
		
		brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekbar) {
				((ApplicationModel)getApplication()).softReset();
				restartActivity();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekbar) {}

			// Reverse mapping: progress 8 stores brightness 60 and shows 3.
			@Override
			public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
				((ApplicationModel)getApplication()).brightness = ((progress - 5)*20);
				
				brightnessSeekBarValue.setText( 
						String.valueOf(
								(progress-5)));
			}
		});

		// shareButton is reused for both rotate buttons and for the share button. Only the
		// listeners matter, and the field ends up holding btnShare.
		shareButton = (Button) findViewById(R.id.btnLeftRotate);
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rotateImage("left");
			}
		});

		shareButton = (Button) findViewById(R.id.btnRightRotate);
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rotateImage("right");
			}
		});

		saveButton = (Button) findViewById(R.id.btnSave);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				promptForSaveLocation();
			}
		});

		shareButton = (Button) findViewById(R.id.btnShare);
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareImage();
			}
		});
	}

	/**
	 * execute() returns before the task finishes. The progress dialog is dismissed as soon as the
	 * task has been started. imageName follows the pattern ddMMyyyy-HHmmss plus ".jpg", as the
	 * image is saved as JPEG.
	 */
	private void processImageInBackground() {
		new ImageProcessTask(this).execute();

		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat( "ddMMyyyy-HHmmss");

		((ApplicationModel)this.getApplication()).imageName = 
				dateFormat.format(date) + ".jpg";

		if(m_dialog.isShowing()){
			m_dialog.dismiss();
		}
	}

	// Ask whether to save to the current directory or pick another one
	private void promptForSaveLocation(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Save to directory:\n"+((ApplicationModel)this.getApplication()).saveDirectory+"?")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				saveToSDCard();
				dialog.cancel();
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				selectSaveToLocation();
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void selectSaveToLocation(){	
		// The picker starts at the storage root and lists directories only, without hidden ones.
		Intent intent = new Intent(this, DirectoryPicker.class);
		intent.putExtra("startDir", Environment.getExternalStorageDirectory());
		intent.putExtra("onlyDirs", true);
		intent.putExtra("showHidden", false);
		// onActivityResult checks for this same request code.
		startActivityForResult(intent, 43522432);
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {    
		// A cancelled pick leaves saveDirectory unchanged and saves nothing.
		if (requestCode == 43522432 && resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();

			((ApplicationModel)this.getApplication()).saveDirectory = (String) extras.get("chosenDir");

			saveToSDCard();
		}
	}

	/**
	 * Returns the saved file's absolute path, or an empty string when storage is not writable or
	 * writing fails; shareImage relies on that empty string.
	 */
	private String saveToSDCard()	{
		Log.i(tag, "Saving image to " + ((ApplicationModel)this.getApplication()).saveDirectory);
		m_dialog = ProgressDialog.show(ImageEditor.this, "", 
				"Saving...", true, true);

		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED allows writing. Read-only mounts and every other state lead to the
		// error toasts below.
		if(Environment.MEDIA_MOUNTED.equals(state)){
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)){
			mExternalStorageAvailable = true;
		} else {
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}

		String files = "";
		if(mExternalStorageAvailable && mExternalStorageWriteable){
			StringBuffer createdFileBuffer = new StringBuffer();

			File directory = new File (((ApplicationModel)this.getApplication()).saveDirectory);
			// The result is ignored. If the directory still does not exist, creating or opening
			// the file below throws IOException, which is caught and reported.
			directory.mkdirs();

			File file =  new File(directory, ((ApplicationModel)this.getApplication()).imageName);
			// The whole JPEG is built in memory at quality 100, then written to the file in one
			// call.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				((ApplicationModel)this.getApplication()).newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
				byte[] bitmapData = bytes.toByteArray();

				//write the bytes in file
				file.createNewFile();
				OutputStream fo = new FileOutputStream(file);
				try {
					fo.write(bitmapData );
					fo.flush();
				} finally {
					fo.close();
				}

				// The path is appended only after the write succeeds, so a failure leaves the
				// buffer empty and the method returns "".
				createdFileBuffer.append(file.getAbsolutePath());

				Toast.makeText(getApplicationContext(), "Image saved!", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				System.out.println(e);

				Toast.makeText(getApplicationContext(), "Cannot save image to SD card.  An error was encountered.  Try sharing the image instead.", Toast.LENGTH_SHORT).show();
			}
            Log.i(tag, "Files is: "+createdFileBuffer.toString());
			files =  createdFileBuffer.toString();
		} else if (mExternalStorageAvailable && !mExternalStorageWriteable)	{
			Toast.makeText(getApplicationContext(), "Cannot save image. External storage is read-only.", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), "Cannot save image.  There is a problem writing to your external storage media.", Toast.LENGTH_SHORT).show();
		}

		// m_dialog now refers to the "Saving..." dialog created at the top of this method.
		if(m_dialog.isShowing()){
			m_dialog.dismiss();
		}
		return files;
	}

	private void shareImage(){
		// The shared URI is built from the same saveDirectory and imageName that saveToSDCard
		// writes to, so nothing is shared when that save fails.
		if (saveToSDCard().length() == 0) {
			return;
		}

		// Invoke SEND action
		File dir = new File (((ApplicationModel)this.getApplication()).saveDirectory);
		File f =  new File(dir, ((ApplicationModel)this.getApplication()).imageName);
		Log.i(tag, "Sharing image! "+f.toString());

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/jpeg");
		sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Created by ValvoLix!");

		startActivity(Intent.createChooser(sharingIntent, "Share your creation using:"));
	}

	private void rotateImage(String direction)
	{
		// Each press changes the model's rotation by 90 degrees, negative for left and positive
		// for right; softReset and a restart then apply it.
		if(direction=="left"){
			((ApplicationModel)this.getApplication()).rotation = ((ApplicationModel)this.getApplication()).rotation - 90;
		} else if (direction=="right"){
			((ApplicationModel)this.getApplication()).rotation = ((ApplicationModel)this.getApplication()).rotation + 90;
		}

		((ApplicationModel)this.getApplication()).softReset();

		this.restartActivity();
	}

	/**
	 * Finishes and starts a new instance, so onCreate runs again and processes the image from the
	 * model's current values.
	 */
	private void restartActivity() {
		finish();
		Intent intent = new Intent(this, ImageEditor.class);
		startActivity(intent);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch(id) {
		case DISPLAY_IMAGE_SAVED_DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Image saved!");
			dialog = builder.create();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}
}
