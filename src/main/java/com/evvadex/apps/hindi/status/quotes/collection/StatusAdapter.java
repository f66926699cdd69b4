/*
 * Renders each StatusItem as one list row that shows its text, reusing a recycled row view when
 * the list supplies one.
 */
package com.evvadex.apps.hindi.status.quotes.collection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class StatusAdapter extends ArrayAdapter<StatusItem> {
	
	StatusDatabase database = null;

	public StatusAdapter(Context context, int resource, List<StatusItem> objects) {
		super(context, resource, objects);
		database = StatusDatabase.getInstance(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row to reuse, so a new one is inflated.
		if(convertView == null){
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.hindi_status_item, null);
		}
		final StatusItem current = getItem(position);
		TextView textView = (TextView)convertView.findViewById(R.id.sms_list_text);
		textView.setText(current.getText());
		return convertView;
	}
}
