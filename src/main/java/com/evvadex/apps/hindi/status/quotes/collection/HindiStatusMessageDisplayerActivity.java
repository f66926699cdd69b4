/*
 * Shows the status texts one per page in a swipeable pager, starting at the index passed in the
 * launching intent, and lets the user copy, share or step through them with buttons. The statuses
 * list is read once from StatusDatabase in onCreate and shared by the adapter and every button
 * handler. Pager positions equal indexes into that full list, so the current item always addresses
 * the status on screen. Page selections also drive the label and an interstitial counter.
 */
package com.evvadex.apps.hindi.status.quotes.collection;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvadex.apps.common.ads.BaseAdActivity;

import java.util.List;

public class HindiStatusMessageDisplayerActivity extends BaseAdActivity {
	private ViewPager pager = null;
	private StatusPagerAdapter adapter = null;
	private TextView pageLabel = null;
	private List<String> statuses = null;
	private Toast copyToast = null;

	/**
	 * Builds each page on demand from the shared statuses list and returns the page view itself as
	 * the page key.
	 */
	private class StatusPagerAdapter extends PagerAdapter {

		private String getStatus(final int index) {
			return statuses.get(index);
		}

		@Override
		public int getCount() {
			return statuses.size();
		}
		
		@SuppressLint("InflateParams")
		@Override
		public Object instantiateItem(final View container, final int position) {
			// The pager only requests positions below getCount, so this index stays within the
			// list.
			String sms = getStatus(position);
			LinearLayout page = (LinearLayout) LayoutInflater.from(HindiStatusMessageDisplayerActivity.this)
					.inflate(R.layout.hindi_status_page_item, null);
			((TextView) page.findViewById(R.id.hindi_sms_text)).setText(sms);
			((ViewPager) container).addView(page, 0);
			return page;
		}

		@Override
		public void startUpdate(View view) {
		}
		
		@Override
		public void finishUpdate(View view) {
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((LinearLayout) object);
		}

		@Override
		public boolean isViewFromObject(View container, Object object) {
			// Holds because instantiateItem returns the inflated page as its key object.
			return container == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	@Override
	protected int getAdPlaceholderId() {
		return R.id.ad_placeholder;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(final Bundle savedIS) {
		// REMOVE the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// LOAD the layout for the pager activity
		setContentView(R.layout.hindi_status_page_layout);
		// PROVIDE the list of SMS that the pager adapter will use to display
		statuses = StatusDatabase.getInstance(this).getEntries();
		// DECLARE pager text view that displays the text of the current SMS
		pageLabel = (TextView) findViewById(R.id.page);
		// DECLARE the pager adapter that's used by the pager
		adapter = new StatusPagerAdapter();
		// DECLARE the pager that's used to display SMS one at a time
		pager = (ViewPager) findViewById(R.id.sms_pager);
		pager.setAdapter(adapter);
		// Set up front because the selection listener only rewrites the label when a page is
		// selected, which may not happen if the start index is 0.
		pageLabel.setText("Status #1");
		copyToast = Toast.makeText(this, "Text copied to clipboard.", Toast.LENGTH_SHORT);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions are zero based, so position 4 shows "Status #5".
				pageLabel.setText("Status #" + (position + 1));
				pageChangeCount++;
				// On the fifth or any later counted selection the interstitial is requested.
				if(pageChangeCount >= 5){
					showInterstitial();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Grab the index of the status to show first
		int currentSmsIndex = getIntent().getExtras().getInt("statuscategoryindex");

		// DISPLAY the phrases one at a time
		pager.setCurrentItem(currentSmsIndex, true);

		findViewById(R.id.copy).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before Honeycomb only the older text clipboard class exists, so the copy path
				// depends on the SDK level.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		            clipboard.setText(statuses.get(pager.getCurrentItem()));
				} else {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("text label", statuses.get(pager.getCurrentItem()));
					clipboard.setPrimaryClip(clip);
				}
				// One toast is created in onCreate and reused, so repeated taps show the same
				// toast again instead of creating new ones.
				copyToast.show();
			}
		});
		findViewById(R.id.shareicon).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String shareText = adapter.getStatus(pager.getCurrentItem());
				// The subject argument is not put into the intent; only the status text is sent.
				shareText("SMS", shareText);
			}
		});
		// DECLARE the previous sms view button
		findViewById(R.id.previcon).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// GO back one phrase
				if (pager.getCurrentItem() > 0) {
					pager.setCurrentItem(pager.getCurrentItem() - 1, true);
				}
			}
		}); // DECLARE the next sms view button
		findViewById(R.id.nexticon).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// GO foward one sms, if the current sms is not the last
				// sms
				if (pager.getCurrentItem() < (adapter.getCount() - 1)) {
					pager.setCurrentItem(pager.getCurrentItem() + 1, true);
				}
			}
		});
		super.onCreate(savedIS);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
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
	protected String getSecondaryAdUnitId() {
		return "ca-app-pub-XXXXXXXXXXXXXXXX/ZZZZZZZZZZ";
	}

	@Override
	protected String getPrimaryAdUnitId() {
		return "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	}
	
	private void shareText( String subject, String text ) {
	    final Intent intent = new Intent( Intent.ACTION_SEND );
	    intent.setType( "text/plain" );
	    intent.putExtra( Intent.EXTRA_TEXT, text );
	    // A chooser lets the user pick the receiving app each time instead of using a default.
	    startActivity( Intent.createChooser( intent, "Send Via... " ) );
	}
}
