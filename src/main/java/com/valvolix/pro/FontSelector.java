/*
 * Shows a fixed list of font names, each drawn in its own typeface loaded from the asset named
 * after it plus ".ttf", and lets the user tick which fonts are selected. The selection is the
 * application model's fontList itself, taken by reference in onCreate. Each tick or untick
 * therefore changes the model directly, and FontUtil.saveFontsList then writes the model's list to
 * storage. Entries are stored as file names with the ".ttf" suffix, and the last selected font
 * cannot be unticked. onDestroy puts the activity's reference back on the model, which matters
 * when the listener had to create a fresh list.
 */
package com.valvolix.pro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class FontSelector extends Activity {
	/**
	 * Every name the screen offers; each must have an asset file named the name plus ".ttf" for
	 * its row to load.
	 */
	private ArrayList<String> m_fontList;
	/**
	 * Same list object as the model's fontList, holding entries such as "Aldo.ttf"; the checkbox
	 * listeners add to it and remove from it.
	 */
	private ArrayList<String> m_selectedFontList;
	private ArrayAdapter<String> m_arrayAdapter;
	private ListView m_listView;
	private Activity m_activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.font_selector);
		System.out.println("FontSelector started!");
		
		m_activity = this;

		m_selectedFontList = ((ApplicationModel)this.getApplication()).fontList;

		m_fontList = new ArrayList<String>();
		m_fontList.add("AdvertRegular");
		m_fontList.add("Aldo");
		m_fontList.add("Arcade");
		m_fontList.add("ArmaliteRifle");
		m_fontList.add("ArmWrestler");
		m_fontList.add("Badaboom");
		m_fontList.add("Bogotana");
		m_fontList.add("BubbleGums");
		m_fontList.add("Cafeta");
		m_fontList.add("CarbonBlock");
		m_fontList.add("CorpulentCaps");
		m_fontList.add("DotMatrix");
		m_fontList.add("DryGoods");
		m_fontList.add("Epitough");
		m_fontList.add("Gilgongo");
		m_fontList.add("Janda");
		m_fontList.add("MajorSnafu");
		m_fontList.add("Patinio");
		m_fontList.add("Peppermint");
		m_fontList.add("Pricedown");
		m_fontList.add("RollingNoOne");
		m_fontList.add("Soolidium");
		m_fontList.add("Suede");
		m_fontList.add("Vinque");
		m_fontList.add("YoungTechs");
		m_fontList.add("YoungTechs3D");
		m_fontList.add("YoungTechsLaser");

		System.out.println("Fonts added to font list!");

		// The adapter reads m_selectedFontList while binding rows, so that list has to be assigned
		// before the adapter is attached.
		m_arrayAdapter = new FontAdapter(this, R.layout.font_list_item, m_fontList);
		m_listView = (ListView) findViewById(R.id.fontList);
		m_listView.setAdapter(m_arrayAdapter); 
		m_arrayAdapter.notifyDataSetChanged();

		System.out.println("Font view updated!");
	}

	@Override
	public void onDestroy() {
		((ApplicationModel)this.getApplication()).fontList = m_selectedFontList;

		super.onDestroy();
	}

	/**
	 * Binds each font name to a row with a label and a checkbox. The checkbox text holds the
	 * stored form, name plus ".ttf", which is what gets compared with the selection and written
	 * into it.
	 */
	class FontAdapter extends ArrayAdapter<String> {

		private final Context mContext;
		private final int id;
		private final List<String> items ;


		public FontAdapter(Context context, int textViewResourceId  , List<String> objects ) {
			super(context, textViewResourceId, objects);
			mContext = context;
			id = textViewResourceId;
			items = objects ;
		}
		@Override
		public View getView(final int position, View v, ViewGroup parent)
		{
			View mView = v ;
			try{
				final ViewHolder holder;
				// A new row caches its views in a holder set as the tag; a recycled row reuses
				// that holder.
				if(mView == null){
					LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					mView = vi.inflate(id, null);

					holder = new ViewHolder();
					holder.fontLabel = (TextView)mView.findViewById(R.id.fontName);
					holder.checkbox = (CheckBox)mView.findViewById(R.id.chkFontSelected);
					mView.setTag(holder);
				}else{
					holder = (ViewHolder) v.getTag();

					// The old listener is removed before unchecking. Otherwise resetting a
					// recycled row would fire it for the previous font, which could remove that
					// font or raise the toast.
					holder.checkbox.setOnCheckedChangeListener(null);
					holder.checkbox.setChecked(false);
				}

				// Rows start unselected (white on blue) and turn black on yellow when a selected
				// entry equals the ".ttf" name; for "Aldo" the match is "Aldo.ttf".
				if(items.get(position) != null ){
					String ttfName = items.get(position) + ".ttf";
					Typeface tf = Typeface.createFromAsset(mContext.getAssets(), ttfName);
					
					holder.fontLabel.setTypeface(tf);
					holder.fontLabel.setText(items.get(position));
					holder.fontLabel.setBackgroundColor(Color.BLUE);
					holder.fontLabel.setTextColor(Color.WHITE);
					holder.checkbox.setText(ttfName);
					holder.checkbox.setWidth(0);
					holder.checkbox.setHeight(40);
					
					for (String font : m_selectedFontList)
					{
						if (font.equals(ttfName))
						{
							holder.checkbox.setChecked(true);
							holder.fontLabel.setBackgroundColor(Color.YELLOW);
							holder.fontLabel.setTextColor(Color.BLACK);
						}
					}
				}

				// Tapping the label flips the checkbox, which then runs the change listener set
				// below.
				holder.fontLabel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						if(holder.checkbox.isChecked()){
							holder.checkbox.setChecked(false);
						}else{
							holder.checkbox.setChecked(true);
						}
					}
				});

				// Attached only after the row's checked state is restored, so restoring it is not
				// treated as a user change.
				holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							if(m_selectedFontList == null) {
								m_selectedFontList = new ArrayList<String>();
								System.out.println("Cleared fonts array");
							}
							
							if (!m_selectedFontList.contains(buttonView.getText().toString()))
							{
								m_selectedFontList.add(buttonView.getText().toString());
								holder.fontLabel.setBackgroundColor(Color.YELLOW);
								holder.fontLabel.setTextColor(Color.BLACK);
								
								System.out.println("Font clicked!  Adding font " + buttonView.getText().toString());
							}
						}else{
							// Removal needs more than one entry. With only "Aldo.ttf" selected,
							// unticking Aldo reaches the else branch, which ticks it again. That
							// re-tick re-enters this listener with isChecked true, finds the entry
							// already present, and only saves.
							if (m_selectedFontList != null && m_selectedFontList.size() > 1)
							{
								for (int i=0; i < m_selectedFontList.size(); i++)
								{
									if (m_selectedFontList.get(i).equals(buttonView.getText().toString()))
									{
										buttonView.setSelected(false);
										m_selectedFontList.remove(m_selectedFontList.get(i));											
										holder.fontLabel.setTextColor(Color.WHITE);
										holder.fontLabel.setBackgroundColor(Color.BLUE);
										
										System.out.println("Removed font.");
									}
								}
							}else{									
								// At least one font must stay selected
								holder.checkbox.setChecked(true);
								System.out.println("Selected font-list is empty!");
								
								Toast toast = Toast.makeText(m_activity.getBaseContext(), "You must have at least one font selected", Toast.LENGTH_LONG);
								
								// Robolectric's toasts have no view, so the colour is set only where there is one.
								if (toast.getView() != null) {
									TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
									v.setTextColor(Color.YELLOW);
								}
								toast.show();
							}
						}

						// Runs after every change, including the forced re-tick, so the stored
						// file follows the model's list.
						FontUtil.saveFontsList(m_activity);
					}
				});
			} catch (Exception e) {
				// Any exception while binding, such as one from loading a font asset, closes the
				// whole screen rather than skipping the row.
				finish();
			}
			return mView;
		}
	}

	/**
	 * Holds a row's views in its tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder{
		TextView fontLabel;
		CheckBox checkbox;
	}
}
