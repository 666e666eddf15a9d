/*
 * The start screen loads the word and font lists into the shared ApplicationModel, then waits for
 * a button. Camera and gallery are started for a result, and onActivityResult stores the photo's
 * Uri in the model's imageUri before opening ImageEditor, which finds the photo only through that
 * field. The camera path keeps its target in m_cameraUri because the photo is read from there, not
 * from the result Intent. The options menu leads to FontSelector.
 */
package com.valvolix.pro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import java.io.File;

/**
 * The start screen: takes a photo with the camera or picks one from the gallery and opens it in
 * the image editor.
 */
public class Main extends Activity {

	/**
	 * Request codes let onActivityResult tell which of the two pickers answered.
	 */
	private static final int CAMERA_REQUEST = 1;
	private static final int GALLERY_REQUEST = 2;

	/**
	 * Set on each camera click and read back in onActivityResult, so it holds only while this
	 * Activity instance lives.
	 */
	private Uri m_cameraUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Both read the lists into the model, and create the default files on first run.
		WordUtil.readWordsFile(this);
		FontUtil.readFontsFile(this);

		Button cameraButton = (Button) findViewById(R.id.btnCamera);
		cameraButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The name is always camera.jpg, so each new camera photo replaces the last one in
				// the same folder as the model's default saveDirectory.
				File photo = new File(Environment.getExternalStorageDirectory() + "/DCIM/valvolix/camera.jpg");
				m_cameraUri = Uri.fromFile(photo);

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, m_cameraUri);
				startActivityForResult(intent, CAMERA_REQUEST);
			}
		});

		Button galleryButton = (Button) findViewById(R.id.btnGallery);
		galleryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, GALLERY_REQUEST);
			}
		});

		Button wordsButton = (Button) findViewById(R.id.btnWords);
		wordsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Main.this, WordEditor.class));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves imageUri as it was and opens nothing.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == CAMERA_REQUEST) {
			((ApplicationModel) getApplication()).imageUri = m_cameraUri;
		} else if (requestCode == GALLERY_REQUEST) {
			((ApplicationModel) getApplication()).imageUri = data.getData();
		}

		// An OK result with any other request code also gets here and opens the editor with the
		// imageUri left from before.
		startActivity(new Intent(this, ImageEditor.class));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu has this one item, whose title shows as "Fonts".
		menu.add(R.string.strFontsDescription);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The only item opens the font selector.
		startActivity(new Intent(this, FontSelector.class));
		return true;
	}
}
