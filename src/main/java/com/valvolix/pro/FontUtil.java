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
 * Reads and writes the selected-font list as a text file on external storage, with one
 * "<name>.ttf" per line.
 */
public class FontUtil {
	/**
	 * Always replaces the model's fontList. After a read error, which is reported, the lines read so
	 * far are kept. An empty result falls back to the defaults, which also rewrites the file unless
	 * it could not be read.
	 */
	public static void readFontsFile(Activity activity) {
		System.out.println("Reading fonts file...");
		
		//Clear current fonts list
		((ApplicationModel)activity.getApplication()).fontList = new ArrayList<String>();
		
		//Location of the fonts file
		File fontsFile = new File(Environment.getExternalStorageDirectory()+"/DCIM/valvolix/fonts.txt");
		
		//Does the fonts file exist yet?
		if(fontsFile.exists()) {
			System.out.println("Fonts list found.");
			boolean readFailed = false;
			FileInputStream fiStream;
			try {
				fiStream = new FileInputStream(fontsFile);
				BufferedReader myReader = new BufferedReader( new 
						InputStreamReader(fiStream));
				String aDataRow = "";

				//Loop through each line of the text file
				try {
					while ((aDataRow = myReader.readLine()) != null){
						((ApplicationModel)activity.getApplication()).fontList.add(aDataRow);
						System.out.println("Read '" + aDataRow + "' font from file into memory");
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
				Toast.makeText(activity.getApplicationContext(), "Error: fonts list could not be read.", Toast.LENGTH_SHORT).show();
			}
			
			//Fall back to the default fonts if none were read
			if (((ApplicationModel)activity.getApplication()).fontList.size() > 0)
			{
				Log.i("Events", "m_fontList: "+ ((ApplicationModel)activity.getApplication()).fontList.toString());
			} else {
				addDefaultFont(activity, !readFailed);
			}
		} else {
			System.out.println("Fonts list NOT found.");
			
			//Default the font
			addDefaultFont(activity, true);
		}
	}
	
	/**
	 * Saving here means a missing or empty fonts file is recreated with these three entries. A file
	 * that could not be read is not saved over.
	 */
	private static void addDefaultFont(Activity activity, boolean save)
	{
		Log.i("Events", "Defaulting font...");
		((ApplicationModel)activity.getApplication()).fontList = new ArrayList<String>();
		((ApplicationModel)activity.getApplication()).fontList.add("Aldo.ttf");
		((ApplicationModel)activity.getApplication()).fontList.add("Bogotana.ttf");
		((ApplicationModel)activity.getApplication()).fontList.add("Cafeta.ttf");
		
		if (save) {
			saveFontsList(activity);
		}
	}
	
	/**
	 * Writes the model's fontList in order, one entry per line. A null activity returns without
	 * touching the file.
	 */
	public static void saveFontsList(Activity activity) {
		if (activity==null)	{
			System.out.println("Parent activity was null.  Cannot proceed");
			
			return;
		}
		
		Log.i("Events", "Saving fonts file...");
		File valvoLixDirectory = new File(Environment.getExternalStorageDirectory()+"/DCIM/valvolix");
		File fontsFile = new File(Environment.getExternalStorageDirectory()+"/DCIM/valvolix/fonts.txt");

		try
		{
			// mkdir creates only the last folder, so DCIM must already exist. After a failure the
			// write is still tried, and its IOException is caught below.
			if (!valvoLixDirectory.isDirectory()) 
			{
				//Create the directory
				System.out.println("Directory does not exist.  Making directory.");
				boolean success = valvoLixDirectory.mkdir();				
				if (!success) {
					System.out.println("Could not create directories.");
					Toast.makeText(activity.getApplicationContext(), "Error: fonts list could not be created.", Toast.LENGTH_SHORT).show();
				} else {
					System.out.println("Created directory.");
				}
			}

			// FileWriter truncates on open, so the file always ends up holding exactly the current
			// list.
			if(fontsFile.exists()){
				System.out.println("Fonts file exists.  Erasing.");
				
				//Overwrite the file with nothing
				BufferedWriter clearWriter = new BufferedWriter(new FileWriter(fontsFile));
				clearWriter.write(new String());
				clearWriter.close();
				
				System.out.println("Opening writer...writing fonts to file.");
				
				BufferedWriter fontWriter = new BufferedWriter(new FileWriter(fontsFile));

				//Report a missing list on the model
				if (((ApplicationModel)activity.getApplication()).fontList == null)
				{
					System.out.println("Fonts list on the model is NULL!!!!!!!!!!");
				}

				System.out.println("Looping through model fonts list which has "+((ApplicationModel)activity.getApplication()).fontList.size()+" fonts.");
				try {
					for (String font : ((ApplicationModel)activity.getApplication()).fontList) 
					{
						System.out.println("Writing " + font + " to file.");

						fontWriter.write(font);
						fontWriter.newLine();
					}
				} finally {
					fontWriter.close();
				}

				System.out.println("Text file Persisted");			
			} else {
				System.out.println("Fonts file DOES NOT exist.  Creating fonts file.");
				
				fontsFile.createNewFile();
				
				System.out.println("Fonts file created.");
				
				BufferedWriter fontWriter = new BufferedWriter(new FileWriter(fontsFile));

				try {
					for (String font : ((ApplicationModel)activity.getApplication()).fontList) 
					{
						System.out.println("Writing " + font + " to file.");

						fontWriter.write(font);
						fontWriter.newLine();
					}
				} finally {
					fontWriter.close();
				}

				System.out.println("Text file Persisted");
			}
		} catch (IOException e) {
			System.out.println("IOException");
			e.printStackTrace();
			Log.i("Events", e.toString());
			Toast.makeText(activity.getApplicationContext(), "Error: fonts list could not be saved.", Toast.LENGTH_SHORT).show();
		}
	}
}
