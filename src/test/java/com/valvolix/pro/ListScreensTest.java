/*
 * Robolectric tests for the word editor and the font selector, each reached from the start screen,
 * check the screen and the matching list file under DCIM/valvolix after every action. The files
 * start with the defaults Main writes on its first run: two words and three fonts.
 */
package com.valvolix.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
	private File lists;
	private Main main;

	@Before
	public void setUp() {
		lists = new File(Environment.getExternalStorageDirectory(), "DCIM/valvolix");
		new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
		main = Robolectric.setupActivity(Main.class);
	}

	private List<String> read(String name) throws Exception {
		// The file is read again after every step, so each check proves that the change was
		// written at once.
		return Files.readAllLines(new File(lists, name).toPath());
	}

	@Test
	public void wordEditorAddsDeletesAndClearsWords() throws Exception {
		main.findViewById(R.id.btnWords).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		WordEditor editor = Robolectric.buildActivity(WordEditor.class, next).setup().get();
		EditText field = (EditText) editor.findViewById(R.id.valvolix_text);
		ListView list = (ListView) editor.findViewById(R.id.wordList);

		// One word goes in by the Add button and one by the Enter key; both are appended after the
		// defaults, and the field is emptied.
		field.setText("Sun");
		editor.findViewById(R.id.btnAdd).performClick();
		field.setText("Sea");
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(Arrays.asList("Word", "Cam", "Sun", "Sea"), read("words.txt"));
		assertEquals("", field.getText().toString());

		// With the field empty, Enter and Add both refuse, set an error on the field and leave the
		// file at four lines.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		editor.findViewById(R.id.btnAdd).performClick();
		assertEquals("Please type in a word", field.getError().toString());
		assertEquals(4, read("words.txt").size());

		// Row 1 is Cam; its long press menu offers Delete "Cam" at item 0 and Cancel at item 1,
		// and Cancel changes nothing.
		assertEquals("Cancel", pickFromLongPressMenu(list, 1, 1));
		assertEquals(4, read("words.txt").size());
		assertEquals("Delete \"Cam\"", pickFromLongPressMenu(list, 1, 0));
		assertEquals(Arrays.asList("Word", "Sun", "Sea"), read("words.txt"));
		assertEquals(3, list.getAdapter().getCount());

		// Clear all empties both the file and the on-screen list.
		editor.findViewById(R.id.btnClearAll).performClick();
		assertEquals(0, read("words.txt").size());
		assertEquals(0, list.getAdapter().getCount());
	}

	private String pickFromLongPressMenu(ListView list, int row, int item) {
		// Lets the ListView lay out its rows, so getChildAt finds them, also after a delete.
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(row).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// The item's title is returned so the caller can check the menu's wording.
		String title = menu.getListView().getAdapter().getItem(item).toString();
		shadowOf(menu.getListView()).performItemClick(item);
		shadowOf(Looper.getMainLooper()).idle();
		return title;
	}

	@Test
	public void fontSelectorChecksAndUnchecksFonts() throws Exception {
		// The menu methods are called directly with a RoboMenu, since no real options menu opens.
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertEquals("Fonts", menu.getItem(0).getTitle().toString());
		main.onOptionsItemSelected(menu.getItem(0));
		Intent next = shadowOf(main).getNextStartedActivity();
		FontSelector selector = Robolectric.buildActivity(FontSelector.class, next).setup().get();
		ListView list = (ListView) selector.findViewById(R.id.fontList);
		// Lays out every row so getChildAt can reach all 27.
		shadowOf(list).populateItems();
		assertEquals(27, list.getAdapter().getCount());
		assertFalse(selector.isFinishing());
		for (int i = 0; i < 27; i++) {
			// Rows 1, 6 and 8 are the only checked rows, matching the three default fonts.
			assertEquals(i == 1 || i == 6 || i == 8, checkBox(list, i).isChecked());
		}

		// Tapping the name also selects the font; AdvertRegular.ttf is appended last, so the file
		// keeps the order of choosing, not the list order.
		list.getChildAt(0).findViewById(R.id.fontName).performClick();
		assertEquals(Arrays.asList("Aldo.ttf", "Bogotana.ttf", "Cafeta.ttf", "AdvertRegular.ttf"), read("fonts.txt"));
		// Unchecking the three defaults leaves AdvertRegular.ttf alone in the file.
		checkBox(list, 1).performClick();
		checkBox(list, 6).performClick();
		checkBox(list, 8).performClick();
		assertEquals(Arrays.asList("AdvertRegular.ttf"), read("fonts.txt"));

		// Unchecking the last font is refused: the box stays checked, the file is unchanged and a
		// toast explains why.
		checkBox(list, 0).performClick();
		assertTrue(checkBox(list, 0).isChecked());
		assertEquals(Arrays.asList("AdvertRegular.ttf"), read("fonts.txt"));
		assertEquals("You must have at least one font selected", ShadowToast.getTextOfLatestToast());
	}

	private CheckBox checkBox(ListView list, int row) {
		return (CheckBox) list.getChildAt(row).findViewById(R.id.chkFontSelected);
	}
}
