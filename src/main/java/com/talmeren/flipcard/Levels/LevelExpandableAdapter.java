/*
 * Backs an expandable list with one group per level and exactly one child per group. The group row
 * shows the level's name and a thumbnail opened from assets. The child row shows "Passed" or "Not
 * Passed" for each of the three difficulties. Both row kinds recycle convertView and keep their
 * looked-up views in a holder stored as the view's tag.
 */
package com.talmeren.flipcard.Levels;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmeren.flipcard.R;

import java.io.InputStream;
import java.util.ArrayList;

public class LevelExpandableAdapter extends BaseExpandableListAdapter{
	public final ArrayList<Level> levels;
	private final Context context;
	private final Resources res;
	private final AssetManager assetmgr;
	/**
	 * Fetched once in the constructor and shared by both row builders.
	 */
	LayoutInflater inflater;
	public LevelExpandableAdapter(Context context, ArrayList<Level> objects){
		levels = objects;
		this.context = context;
		res = context.getResources();
		assetmgr = res.getAssets();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getGroupCount() {return levels.size();}
	@Override
	public int getChildrenCount(int groupPosition){return 1;}
	@Override
	public Object getGroup(int groupPosition) {return (groupPosition>=0 && groupPosition<levels.size())?levels.get(groupPosition):null;}
	@Override
	public Object getChild(int groupPosition, int childPosition){return null;}
	@Override
	public long getGroupId(int groupPosition) {return 0;}
	@Override
	public long getChildId(int groupPosition, int childPosition) {return 0;}
	@Override
	public boolean hasStableIds() {return false;}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ParentHolder parentHolder;
		// On first inflation the views are looked up once and cached in the tag. Recycled views
		// fetch the holder from the tag, so the casts rely on only this adapter's rows being
		// passed back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.level_expandable_list_row, parent, false);
			parentHolder = new ParentHolder();
			parentHolder.Name = (TextView)convertView.findViewById(R.id.Name);
			parentHolder.Thumb = (ImageView)convertView.findViewById(R.id.Thumb);
			parentHolder.background = convertView.findViewById(R.id.levelRowParent);
			convertView.setTag(parentHolder);
		}else
			parentHolder = (ParentHolder) convertView.getTag();
		
		parentHolder.Name.setText(levels.get(groupPosition).Name);
		InputStream istr = null;
		try {
			// Thumb is always opened as an asset. If loading fails, the ImageView keeps whatever
			// bitmap it already had, which on a recycled row belongs to another level.
			istr = assetmgr.open(levels.get(groupPosition).Thumb);
			parentHolder.Thumb.setImageBitmap(BitmapFactory.decodeStream(istr));
			istr.close();
		} catch (Exception e) {	
			try {istr.close();} catch (Exception e1) {}
		}
		return convertView;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder;
		if (convertView == null) {
			convertView =  inflater.inflate(R.layout.level_expandable_list_row_child, null);
			childHolder = new ChildHolder();
			childHolder.easy = (TextView)convertView.findViewById(R.id.Easy_Passed);
			childHolder.normal = (TextView)convertView.findViewById(R.id.Normal_Passed);
			childHolder.hard = (TextView)convertView.findViewById(R.id.Hard_Passed);
			convertView.setTag(childHolder);
		}else
			childHolder = (ChildHolder) convertView.getTag();
		
		// Index 0 is easy, 1 normal, 2 hard.
		childHolder.easy.setText((levels.get(groupPosition).passedLevels[0])?"Passed":"Not Passed");
		childHolder.normal.setText((levels.get(groupPosition).passedLevels[1])?"Passed":"Not Passed");
		childHolder.hard.setText((levels.get(groupPosition).passedLevels[2])?"Passed":"Not Passed");

		return convertView;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {return false;}
	
	static class ParentHolder {
		TextView Name;
		ImageView Thumb;
		View background;
	}
	
	static class ChildHolder {
		TextView easy;
		TextView normal;
		TextView hard;
	}
}
