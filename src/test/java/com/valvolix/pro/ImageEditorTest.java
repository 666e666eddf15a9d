/*
 * Robolectric tests drive the whole editing flow from the start screen: a grey 400x300 PNG is
 * picked through the gallery, ImageEditor renders it, and the tests read the preview bitmap, the
 * setting bars, saving, folder picking and sharing. Background work runs inline, and native
 * graphics mode makes pixel reads real, so the rendered bitmap can be checked right after the
 * editor starts. Each test reaches the editor through openFromStartScreen, and after each change
 * follow builds the new editor that the old one launched.
 */
package com.valvolix.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowListView;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSeekBar;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorTest {
	/**
	 * A mid grey lets a brightness change show in both directions; progress 8 later lifts each
	 * channel from 100 to 160.
	 */
	private static final int GREY = Color.rgb(100, 100, 100);
	private File root;
	private Main main;
	private ApplicationModel model;

	@Before
	public void setUp() throws Exception {
		// Runs each AsyncTask's doInBackground on the calling thread; onPostExecute is still
		// posted to the main looper, hence the idle calls.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// saveWithoutStorageShowsMessageAndWritesNothing later flips this state to removed after
		// the editor has opened.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = Environment.getExternalStorageDirectory();
		// The app's lists and photos live under DCIM/valvolix, so DCIM must exist before Main
		// starts.
		new File(root, "DCIM").mkdirs();
		// setupActivity runs Main.onCreate, which reads or creates the list files the rendering
		// needs.
		main = Robolectric.setupActivity(Main.class);
		model = (ApplicationModel) main.getApplication();
	}

	@After
	public void tearDown() {
		// Undoes the inline executor so it does not carry over into other test classes.
		ShadowPausedAsyncTask.reset();
	}

	/** Picks the file in the gallery and returns the editor that the start screen opens. */
	private ImageEditor openFromStartScreen(File photo) {
		// The click records the gallery Intent; receiveResult hands it back as an OK pick of the
		// file, which sets imageUri and starts ImageEditor.
		main.findViewById(R.id.btnGallery).performClick();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		return follow(main);
	}

	/** Starts the next activity that the given one asked for. */
	private ImageEditor follow(Activity from) {
		// getNextStartedActivity removes the Intent it returns, so each call sees the next launch.
		Intent next = shadowOf(from).getNextStartedActivity();
		ImageEditor editor = Robolectric.buildActivity(ImageEditor.class, next).setup().get();
		// Runs the posted onPostExecute, which puts the bitmap into the preview.
		shadowOf(Looper.getMainLooper()).idle();
		return editor;
	}

	private File greyPhoto() throws Exception {
		// Width and height differ so that a quarter turn shows as swapped sizes.
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(GREY);
		File file = new File(root, "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so every pixel decodes back exactly as GREY.
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	private void moveBar(ImageEditor editor, int id, int progress) {
		SeekBar bar = (SeekBar) editor.findViewById(id);
		bar.setProgress(progress);
		((ShadowSeekBar) shadowOf(bar)).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	private void answerSavePrompt(ImageEditor editor, int button) {
		editor.findViewById(R.id.btnSave).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void photoIsShownWithTheWordsDrawn() throws Exception {
		ImageEditor editor = openFromStartScreen(greyPhoto());
		Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.preview)).getDrawable()).getBitmap();
		// The preview holds the model's bitmap itself, not a copy.
		assertEquals(model.newBitmap, shown);
		assertEquals(400, shown.getWidth());
		assertEquals(300, shown.getHeight());
		// The bottom right corner lies far from words drawn from the top left, so it keeps the
		// photo colour at brightness 0.
		assertEquals(GREY, shown.getPixel(399, 299));
		int white = 0;
		// With the default text size 150, the first word's glyphs sit above its baseline at y 150,
		// inside this 200x150 corner.
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 150; y++) {
				if (shown.getPixel(x, y) == Color.WHITE) white++;
			}
		}
		assertTrue(white > 100);
	}

	@Test
	public void changesRedrawAndKeepTheOtherSettingsUntilAFreshStart() throws Exception {
		ImageEditor editor = openFromStartScreen(greyPhoto());
		moveBar(editor, R.id.brightnessSeekBar, 8);
		// A settings change makes the editor launch a new editor, which redraws the photo.
		editor = follow(editor);
		assertEquals(Color.rgb(160, 160, 160), model.newBitmap.getPixel(399, 299));

		editor.findViewById(R.id.btnRightRotate).performClick();
		editor = follow(editor);
		// The right turn swaps the 400x300 photo to 300x400.
		assertEquals(300, model.newBitmap.getWidth());
		assertEquals(400, model.newBitmap.getHeight());
		// The restarted editor kept brightness 8, so the restart did not reset the settings.
		assertEquals(8, ((SeekBar) editor.findViewById(R.id.brightnessSeekBar)).getProgress());

		moveBar(editor, R.id.seekBar, 30);
		editor = follow(editor);
		// Text bar progress 30 gives text size 80, and the label shows the progress, not the size.
		assertEquals(80, model.startingTextSize);
		assertEquals("30", ((TextView) editor.findViewById(R.id.seekBarValue)).getText().toString());
		assertEquals(400, model.newBitmap.getHeight());
		// In the turned 300x400 bitmap, (299, 399) is the bottom right corner; it still reads 160,
		// so the brightness survived the text change.
		assertEquals(Color.rgb(160, 160, 160), model.newBitmap.getPixel(299, 399));

		// Opening from the start screen again drops the earlier turn, brightness and text size.
		editor = openFromStartScreen(greyPhoto());
		assertEquals(400, model.newBitmap.getWidth());
		assertEquals(GREY, model.newBitmap.getPixel(399, 299));
		assertEquals(150, model.startingTextSize);
	}

	@Test
	public void photoThatIsNoImageShowsMessage() throws Exception {
		File notImage = new File(root, "notes.txt");
		// These bytes decode to no bitmap, which takes the task's failure path.
		Files.write(notImage.toPath(), "no picture".getBytes());
		ImageEditor editor = openFromStartScreen(notImage);
		assertEquals("Cannot open this image.", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
	}

	@Test
	public void saveYesWritesJpegToSaveDirectory() throws Exception {
		ImageEditor editor = openFromStartScreen(greyPhoto());
		answerSavePrompt(editor, DialogInterface.BUTTON_POSITIVE);
		// imageName is the file name the editor chose when saving.
		byte[] bytes = Files.readAllBytes(new File(model.saveDirectory, model.imageName).toPath());
		// Every JPEG file begins with the bytes FF D8.
		assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(bytes, 2));
		Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertEquals(400, saved.getWidth());
		assertEquals(300, saved.getHeight());
	}

	@Test
	public void saveNoPicksAnotherFolderAndSavesThere() throws Exception {
		// A nested folder, a dot folder, a plain folder and a file, so the picker's filters and
		// sort order can each be seen.
		new File(root, "Pictures/Trip").mkdirs();
		new File(root, ".hidden").mkdirs();
		new File(root, "Music").mkdirs();
		Files.write(new File(root, "notes.txt").toPath(), "x".getBytes());
		ImageEditor editor = openFromStartScreen(greyPhoto());
		answerSavePrompt(editor, DialogInterface.BUTTON_NEGATIVE);

		Intent request = shadowOf(editor).getNextStartedActivity();
		DirectoryPicker picker = Robolectric.buildActivity(DirectoryPicker.class, request).setup().get();
		ShadowListView list = shadowOf(picker.getListView());
		// notes.txt, photo.png and .hidden are left out and the rest are sorted, so the request
		// asked for folders only, without hidden ones.
		assertEquals(Arrays.asList("DCIM", "Music", "Pictures"), shown(picker));
		// Row 2 is Pictures; tapping it opens that folder and lists Trip.
		list.performItemClick(2);
		assertEquals(Arrays.asList("Trip"), shown(picker));
		// Choose returns the folder being shown, Pictures, not the Trip entry in its list.
		picker.findViewById(R.id.btnChoose).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

		// The picker's result goes back to the editor, which sets saveDirectory and saves the
		// image there.
		shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		File pictures = new File(root, "Pictures");
		assertEquals(pictures.getAbsolutePath(), model.saveDirectory);
		assertTrue(new File(pictures, model.imageName).isFile());
	}

	private List<String> shown(DirectoryPicker picker) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < picker.getListAdapter().getCount(); i++) {
			names.add((String) picker.getListAdapter().getItem(i));
		}
		return names;
	}

	@Test
	public void shareWritesTheFileAndOffersIt() throws Exception {
		ImageEditor editor = openFromStartScreen(greyPhoto());
		editor.findViewById(R.id.btnShare).performClick();
		// Share saves first, so the file exists before the chooser is offered.
		File file = new File(model.saveDirectory, model.imageName);
		assertTrue(file.isFile());
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ACTION_SEND Intent, whose EXTRA_STREAM is the saved file's Uri.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void saveWithoutStorageShowsMessageAndWritesNothing() throws Exception {
		ImageEditor editor = openFromStartScreen(greyPhoto());
		// Storage is removed after the editor has rendered, so only the save sees it missing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		answerSavePrompt(editor, DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot save image"));
		assertFalse(new File(model.saveDirectory, model.imageName).exists());
	}
}
