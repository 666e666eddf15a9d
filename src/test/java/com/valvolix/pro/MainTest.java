/*
 * Robolectric tests of the start screen check the default list files written on first start, the
 * report of an unreadable words file, and how a gallery or camera photo reaches ImageEditor
 * through the model's imageUri.
 */
package com.valvolix.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import media.MediaStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private Main main;

	@Before
	public void setUp() {
		// A phone has a DCIM folder; Robolectric's external storage does not.
		new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
		main = Robolectric.setupActivity(Main.class);
	}

	@Test
	public void startCreatesDefaultLists() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/valvolix");
		// These defaults are what the other test classes start from.
		assertEquals(Arrays.asList("Word", "Cam"), Files.readAllLines(new File(dir, "words.txt").toPath()));
		assertEquals(Arrays.asList("Aldo.ttf", "Bogotana.ttf", "Cafeta.ttf"),
				Files.readAllLines(new File(dir, "fonts.txt").toPath()));
	}

	@Test
	public void unreadableWordsFileIsReportedAndNotReplaced() throws Exception {
		// A folder in the file's place cannot be read as text.
		File words = new File(Environment.getExternalStorageDirectory(), "DCIM/valvolix/words.txt");
		// A second Main start must report the failure and leave the folder in place, not write the
		// default words over it.
		words.delete();
		words.mkdir();
		Robolectric.setupActivity(Main.class);
		assertEquals("Error: words list could not be read.", ShadowToast.getTextOfLatestToast());
		assertTrue(words.isDirectory());
	}

	@Test
	public void galleryPickOpensEditorAndCancelStartsNothing() {
		ShadowActivity shadow = shadowOf(main);
		main.findViewById(R.id.btnGallery).performClick();
		Intent request = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("image/*", request.getType());

		// A cancelled pick starts no editor.
		shadow.receiveResult(request, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());

		// The editor is never built here, so the Uri only has to be stored and is never opened.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, ((ApplicationModel) main.getApplication()).imageUri);
		assertEquals(ImageEditor.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cameraPhotoOpensEditor() {
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		ShadowActivity shadow = shadowOf(main);
		main.findViewById(R.id.btnCamera).performClick();
		Intent request = shadow.getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
		Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera writes into DCIM/valvolix, the model's default save folder.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/valvolix").getPath(),
				new File(output.getPath()).getParent());

		// The result carries no data; imageUri comes from the Uri kept at the click.
		shadow.receiveResult(request, Activity.RESULT_OK, null);
		assertEquals(output, ((ApplicationModel) main.getApplication()).imageUri);
		assertEquals(ImageEditor.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}
}
