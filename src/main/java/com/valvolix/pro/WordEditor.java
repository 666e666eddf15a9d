/*
 * Shows and edits a list of words kept in the application's shared wordList, and keeps it in step
 * with a file through WordUtil. onCreate loads the list, then binds a ListView to that same list
 * object. Each change (add, delete from a long-press menu, clear all) edits the shared list first,
 * saves the whole list with WordUtil.saveWordsList, and then calls notifyDataSetChanged so the
 * rows redraw.
 */
package com.valvolix.pro;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

public class WordEditor extends Activity {
	
	private Button addButton;
	private Button clearAllButton;
	private EditText m_edittext;
	private ArrayAdapter<String> m_arrayAdapter;
	private ListView m_listView;
	// Tag used for logging events.
	private final String tag = "Events";
	
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_editor);
        
        System.out.println("WordEditor started!");
        
		// readWordsFile assigns a brand-new list to wordList, so the adapter must be created after
		// this call; created earlier, it would keep showing the discarded list.
		WordUtil.readWordsFile(this);
		// The adapter holds the shared list itself, so changes made to wordList elsewhere in this
		// class show up once notifyDataSetChanged is called.
		m_arrayAdapter = new ArrayAdapter<String>(this, R.layout.word_list_item, ((ApplicationModel) getApplication()).wordList);
		m_listView = (ListView) findViewById(R.id.wordList);
		m_listView.setAdapter(m_arrayAdapter);
		// A long-press on a row opens the menu built in onCreateContextMenu, which receives that
		// row's position.
		registerForContextMenu(m_listView);
				
		//get a reference to the edittext
		m_edittext = (EditText)findViewById(R.id.valvolix_text);
		
		//get a reference to the Add button
		addButton = (Button)findViewById(R.id.btnAdd);
        addButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		addWord();
        	}
        });
       
 		m_edittext.setOnKeyListener(new View.OnKeyListener() {
 		    public boolean onKey(View v, int keyCode, KeyEvent event) {
 		        // Only the key-down of Enter is handled. With an empty field it returns false, so
 		        // the event is not consumed.
 		        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
 		        	if (m_edittext.getText().length() != 0) {
 		        		addWord();
 		        		return true;
 		        	} else {
 		        		return false;
 		        	}
 		        	
 		        }
 		        return false;
 		    }
 		});
		
		//get a reference to the Clear All button
		clearAllButton = (Button)findViewById(R.id.btnClearAll);
        clearAllButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		clearAllWords();
        	}
        });	
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The position indexes wordList directly, because the adapter wraps that same list.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        menu.setHeaderTitle("Options");
        // Add an option to delete this word from the list
        menu.add(0, 0, 0, "Delete \"" + ((ApplicationModel) getApplication()).wordList.get(info.position) + "\"");
        menu.add(0, 1, 0, "Cancel");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        
    	// Cancel leaves response false, and any other id goes to the superclass.
    	boolean response = false;
    	switch (item.getItemId()) {
    	case 0:
    		// Menu Item: Delete
    		Log.i(tag, "MenuItem: " + item.toString());
    		deleteWord(item);
    		response = true;
    		break;    		
    		
    	case 1:
    		// Menu Item: Cancel
    		Log.i(tag, "Canceling");
    		break;
    		
    	default:
    		response = super.onContextItemSelected(item); 
    	}
    	
    	return response;
    }
	
	/**
	 * The item carries the menu info of the row that was long-pressed, so the same position
	 * selects the word to remove.
	 */
	public void deleteWord(MenuItem item) {
		// based on the user's choice, delete the selected word from the list!
		ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// make change to the word list
		((ApplicationModel) getApplication()).wordList.remove(info.position);
		WordUtil.saveWordsList(this);
		m_arrayAdapter.notifyDataSetChanged();
		Toast.makeText(this, "word deleted" , Toast.LENGTH_SHORT).show();
	}
	
    /**
     * The emptied list is saved, leaving an empty file. The next readWordsFile then falls back to
     * the defaults, so after a restart the list shows "Word" and "Cam".
     */
    private void clearAllWords() {
		// Clear the contents of the list
		((ApplicationModel) getApplication()).wordList.clear();
		WordUtil.saveWordsList(this);        					
		Toast.makeText(getBaseContext(), "All words deleted" , Toast.LENGTH_SHORT).show();
		m_arrayAdapter.notifyDataSetChanged();
	}
    
    /**
     * The toast reads the text before setText clears it, so the message names the word that was
     * just added.
     */
    private void addWord() {
		//make sure the edittext is not blank
		if (m_edittext.getText().length() > 0) {
			((ApplicationModel) getApplication()).wordList.add(m_edittext.getText().toString());
			WordUtil.saveWordsList(this);
			Toast.makeText(getBaseContext(), m_edittext.getText().toString() + " added" , Toast.LENGTH_SHORT).show();
			m_edittext.setText("");
			m_arrayAdapter.notifyDataSetChanged();				
		}
		else {
			m_edittext.setError("Please type in a word");
		}
	}
}
