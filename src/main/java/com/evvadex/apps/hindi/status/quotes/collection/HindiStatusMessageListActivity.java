/*
 * Lists every status and filters the list as the user types in the search field. Each keystroke
 * runs a case-insensitive substring search over the database and refills the adapter. A tapped row
 * opens HindiStatusMessageDisplayerActivity at that row's position in the full list. The intent is
 * handed to the base class through nextIntent and startNextIntent.
 */
package com.evvadex.apps.hindi.status.quotes.collection;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.evvadex.apps.common.ads.LauncherAdActivity;

import java.util.List;

public class HindiStatusMessageListActivity extends LauncherAdActivity implements TextWatcher, OnItemClickListener {
	private ArrayAdapter<StatusItem> adapter = null;
	private String searchQuery = null;
	
	@Override
	protected int getAdPlaceholderId() {
		return R.id.ad_placeholder;
	}

	@Override
	public void onCreate(final Bundle savedState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hindi_status_list);
		ListView lv = (ListView) findViewById(R.id.hindi_sms_listview);
		// An empty query matches every entry, because search returns position 0 for each entry
		// whenever the trimmed query is empty.
		adapter = new StatusAdapter(this, R.layout.hindi_status_item, 
				 StatusDatabase.getInstance(this).search(""));
		lv.setAdapter(adapter);
		// A divider height of 0 removes the lines between rows.
		lv.setDividerHeight(0);
		lv.setOnItemClickListener(this);
		lv.requestFocusFromTouch();
		final EditText txt = (EditText) findViewById(R.id.search);
		txt.addTextChangedListener(this);
		findViewById(R.id.pp_info).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPrivacyPolicy();
			}
		});
		super.onCreate(savedState);
	}

	@Override
	protected int getAdDelay() {
		return 1;
	}

	@Override
	protected int getAdInterval() {
		return 3;
	}

	@Override
	protected String getAppTag() {
		return "hindistatusmessagesaqua";
	}

	@Override
	protected String getShowMode() {
		return "shownever";
	}

	@Override
	protected String getSecondaryAdUnitId() {
		return "ca-app-pub-XXXXXXXXXXXXXXXX/ZZZZZZZZZZ";
	}

	@Override
	protected String getPrimaryAdUnitId() {
		return "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String query = s.toString();
		// Whitespace-only input trims to empty, so the full list comes back.
		query = query.trim();
		// Pass the query to the database
		List<StatusItem> results = StatusDatabase.getInstance(this).search(query);
		// The adapter is cleared and refilled with the new results, so the rows always show the
		// latest query only.
		adapter.clear();
		for (StatusItem item : results) {
			adapter.add(item);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, HindiStatusMessageDisplayerActivity.class);
		StatusItem item = adapter.getItem(position);
		// The item's index, not the row position, is passed. For example, if the query leaves only
		// entry 7, that entry sits at row 0 but opens page 7.
		intent.putExtra("statuscategoryindex", item.getIndex());
		nextIntent = intent;
		startNextIntent();
	}
}
