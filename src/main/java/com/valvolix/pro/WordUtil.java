package com.valvolix.pro;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Loads and saves the word list as a text file with one word per line.
 */
public class WordUtil {
	
	/**
	 * Always starts from a new empty list. An existing file with no lines falls back to the
	 * defaults, the same as a missing file. A file that cannot be read is reported and left as it
	 * is: the lines read so far are kept, or the defaults are used without being saved.
	 */
	public static void readWordsFile(Activity activity) {
		Log.i("Events", "Reading words file...");
		
		((ApplicationModel) activity.getApplication()).wordList = new ArrayList<String>();
		File wordsFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/valvolix/words.txt");
		if (wordsFile.exists()) {
			System.out.println("Words list found.");			
			
			boolean readFailed = false;
			FileInputStream fiStream;
			try {
				fiStream = new FileInputStream(wordsFile);
				
				BufferedReader myReader = new BufferedReader(new InputStreamReader(fiStream));
				String aDataRow = "";
				
				try {
					// Every line becomes one entry, blank lines included.
					while ((aDataRow = myReader.readLine()) != null) {
						((ApplicationModel) activity.getApplication()).wordList.add(aDataRow);	
					}
					myReader.close();
				} catch (IOException e) {
					e.printStackTrace();
					readFailed = true;
					try { myReader.close(); } catch (IOException e2) { e2.printStackTrace(); }
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				readFailed = true;
			}
			if (readFailed) {
				Toast.makeText(activity.getApplicationContext(), "Error: words list could not be read.", Toast.LENGTH_SHORT).show();
			}
			
			if (((ApplicationModel) activity.getApplication()).wordList.size() > 0) {
				Log.i("Events", "m_wordList: " + ((ApplicationModel) activity.getApplication()).wordList.toString());
			}		
			else {
				addDefaultWords(activity, !readFailed);
			}
		}
		else {
			System.out.println("Words list NOT found.");
			addDefaultWords(activity, true);
		}
	}
	
	private static void addDefaultWords(Activity activity, boolean save) {
		// add some default words to the words list
		Log.i("Events", "Defaulting words...");
		((ApplicationModel) activity.getApplication()).wordList.add("Word");
		((ApplicationModel) activity.getApplication()).wordList.add("Cam");
		// Unless the file could not be read, saving here writes the defaults to disk, so the next
		// read finds them in the file.
		if (save) {
			saveWordsList(activity);
		}
	}
	
	public static void saveWordsList(Activity activity) {
		Log.i("Events", "Saving words file...");
		File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/valvolix");
		File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/valvolix/words.txt");
		BufferedWriter writer;
		try {
			// mkdir creates only the last folder, so DCIM must already exist.
			if(!dir.isDirectory())
		      {
		         System.out.println("Directory does not exist.  Making directory.");                
		         boolean success = dir.mkdir();  
		         if(success == false) 
		         {
		            System.out.println("Could not create directories.");
		            Toast.makeText(activity.getApplicationContext(), "Error: words list could not be created.", Toast.LENGTH_SHORT).show();
		         }
		         else {
		        	 System.out.println("Created directory.");
		         }		         
		      }
			// FileWriter overwrites the file, so each save rewrites the whole list. Both branches
			// write the same content.
			if (file.exists()) {
				System.out.println("Words file exists.");
				writer = new BufferedWriter(new FileWriter(file));
				try {
					for (String word : ((ApplicationModel) activity.getApplication()).wordList) {
						System.out.println("Adding " + word);
						writer.write(word); 
						writer.newLine();  // creates a new line
					}
				} finally {
					writer.close();
				}
				System.out.println("Text file Persisted");
			} else {
				System.out.println("Words file DOES NOT exist.  Creating words file.");
				file.createNewFile();
				System.out.println("Words file created.");
				writer = new BufferedWriter(new FileWriter(file));
				try {
					for (String word : ((ApplicationModel) activity.getApplication()).wordList) {
						System.out.println("Adding " + word);
						writer.write(word); 
						writer.newLine();  // creates a new line
					}
				} finally {
					writer.close();
				}
				System.out.println("Text file Persisted");
			}
		} catch (IOException e) {
			System.out.println("IOException");
			e.printStackTrace();
			Log.i("Events", e.toString());
			Toast.makeText(activity.getApplicationContext(), "Error: words list could not be saved.", Toast.LENGTH_SHORT).show();
		}
	}
}
