/*
 * Builds rows for levels that can be downloaded. A level named "nomore" becomes a disabled
 * placeholder row. Every other level shows its name, a thumbnail read from a file path, and a
 * download button tagged with the Level itself so the click handler can tell which level was
 * chosen.
 */
package com.talmeren.flipcard.Levels;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmeren.flipcard.R;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class LevelDownloadAdapter extends ArrayAdapter<Level> {
	private final Context context;
	public final ArrayList<Level> levels;
	private final Resources res;
	private final AssetManager assetmgr;
	public int best[] = {-1,-1,-1};
	public LevelDownloadAdapter(Context context, ArrayList<Level> objects) {
		// The layout passed to super is not the one used: getView inflates its own layouts.
		super(context, R.layout.level_list_row, objects);
		this.context = context;
		this.levels = objects;
		res = context.getResources();
		assetmgr = res.getAssets();
	}
	public String getLevelSprite(int position){return levels.get(position).sprite;}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Level lvl = levels.get(position);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView;
		if (lvl.Name.equals("nomore")){
			rowView = inflater.inflate(R.layout.level_list_no_more, parent, false);
			// Disabled so the placeholder cannot be clicked.
			rowView.setEnabled(false);
		}
		else{
			rowView = inflater
					.inflate(R.layout.level_list_download, parent, false);
			Button download = (Button)rowView.findViewById(R.id.LevelList_Download);
			TextView name = (TextView) rowView.findViewById(R.id.lvlName);
			ImageView thumb = (ImageView)rowView.findViewById(R.id.Thumb);
			// The tag is the only link from the button back to its Level.
			download.setTag(levels.get(position));
			name.setText(lvl.Name);
			InputStream istr = null;
			try {
				// Thumb is always read as a file path here, whatever fromAssets says.
				istr = new FileInputStream(lvl.Thumb);
				thumb.setImageBitmap(BitmapFactory.decodeStream(istr));
				istr.close();
				thumb.setEnabled(false);
			} catch (Exception e) {	
				try {istr.close();} catch (Exception e1) {}
			}			
		}
		return rowView;
	}

}
