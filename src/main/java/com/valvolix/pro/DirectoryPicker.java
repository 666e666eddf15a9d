package com.valvolix.pro;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the entries of a folder, opens a folder on a tap, and returns the folder shown as the
 * "chosenDir" extra when btnChoose is pressed. The caller passes "startDir" (a File), "onlyDirs"
 * and "showHidden".
 */
public class DirectoryPicker extends ListActivity {

	private File m_dir;
	private boolean m_onlyDirs;
	private boolean m_showHidden;
	private ArrayList<File> m_entries;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooser_list);

		Bundle extras = getIntent().getExtras();
		m_onlyDirs = extras.getBoolean("onlyDirs");
		m_showHidden = extras.getBoolean("showHidden");

		Button chooseButton = (Button) findViewById(R.id.btnChoose);
		chooseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent result = new Intent();
				result.putExtra("chosenDir", m_dir.getAbsolutePath());
				setResult(RESULT_OK, result);
				finish();
			}
		});

		showDirectory((File) extras.get("startDir"));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (m_entries.get(position).isDirectory()) {
			showDirectory(m_entries.get(position));
		}
	}

	private void showDirectory(File dir) {
		m_dir = dir;
		setTitle(dir.getAbsolutePath());

		m_entries = new ArrayList<File>();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if ((m_onlyDirs && !file.isDirectory()) || (!m_showHidden && file.getName().startsWith("."))) {
					continue;
				}
				m_entries.add(file);
			}
		}
		// All entries share one parent, so sorting the paths sorts by name.
		Collections.sort(m_entries);

		ArrayList<String> names = new ArrayList<String>();
		for (File entry : m_entries) {
			names.add(entry.getName());
		}
		setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item, names));
	}
}
