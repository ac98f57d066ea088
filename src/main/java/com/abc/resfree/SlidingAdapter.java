/*
 * Supplies sliding menu rows, turning each string in the given list into an inflated
 * sliding_menu_row with the string shown in its profile_name view.
 */
package com.abc.resfree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SlidingAdapter extends ArrayAdapter<String> {

	public final Context context;
	/**
	 * This is the same list object passed to the superclass, so getView and the item count both
	 * read the same items.
	 */
	private final ArrayList<String> itemsArrayList;

	public SlidingAdapter(Context context, ArrayList<String> itemsArrayList) {

		super(context, R.layout.sliding_menu_row, itemsArrayList);

		this.context = context;
		this.itemsArrayList = itemsArrayList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 1. Create inflater 
		LayoutInflater inflater = (LayoutInflater) context
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 2. Get rowView from inflater

		View rowView = inflater.inflate(R.layout.sliding_menu_row, parent, false);

		// 3. Get the title view from the rowView
		TextView titleView = (TextView) rowView.findViewById(R.id.profile_name);
		

		// 4. Set the text for textView 
		titleView.setText(itemsArrayList.get(position));

		// 5. return rowView
		return rowView;
	}
}
