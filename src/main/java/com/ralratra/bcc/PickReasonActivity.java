/*
 * Lets the user tick any number of recommendation reasons from master data and hands back their
 * ids. onCreate loads the reason JSON through AssetsUtil, builds one RecommandReason per array
 * entry, sets the list adapter, and preselects ids passed in EXTRA_SAVED_REASON that match a
 * loaded reason. Each row is a CheckBox whose tag holds its reason. onCheckedChanged keeps
 * mSelectedReasons in step, and the adapter reads that map to set each row's check state when a
 * row is shown or reused. clickToCommit returns the map's keys as the activity result.
 */
package com.ralratra.bcc;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralratra.beans.RecommandReason;
import com.ralratra.common.Action;
import com.ralratra.common.BCCApp;
import com.ralratra.common.GlobalValues;
import com.ralratra.common.SimpleViewAdapter;
import com.ralratra.util.AssetsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PickReasonActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private ListView mListView;
	private RelativeLayout loadingReason;
	private Drawable mMark;
	/**
	 * Keyed by reason id, so ticking a reason twice still leaves one entry. The ids are returned
	 * in HashMap order, not list order.
	 */
	private Map<String, RecommandReason> mSelectedReasons = new HashMap<String, RecommandReason>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replaceActionBar();
		setContentView(R.layout.activity_pick_reason);
		mMark = getResources().getDrawable(R.drawable.filter_mark);
		mListView = (ListView) this.findViewById(R.id.pick_reason_list);
		loadingReason = (RelativeLayout) findViewById(R.id.reason_loading);

		AssetsUtil.getMasterDataJson(this, GlobalValues.EmMasterType.reason, new Action<String>() {
			@Override
			public void action(String json) {
				try {
					List<RecommandReason> reasons = new ArrayList<RecommandReason>();
					Map<String, RecommandReason> reasonMap = new HashMap<String, RecommandReason>();
					JSONArray array = new JSONArray(json);
					JSONObject obj;
					for (int i = 0; i < array.length(); i++) {
						obj = array.getJSONObject(i);
						RecommandReason item = new RecommandReason();
						item.id = obj.getString("id");
						item.content = obj.getString("name");
						reasons.add(item);
						// reasonMap exists only to match saved ids against what was loaded. If two
						// entries share an id, the later one wins here.
						reasonMap.put(item.id, item);
					}
					mListView.setAdapter(new RecommandReasonAdapter(reasons));

					String[] savedOptions = PickReasonActivity.this.getIntent().getStringArrayExtra(RecommendExpertActivity.EXTRA_SAVED_REASON);
					if (savedOptions != null) {
						for (String reasonId : savedOptions) {
							RecommandReason reason = reasonMap.get(reasonId);
							// Saved ids that are absent from the master data are dropped silently.
							if (reason != null)
								mSelectedReasons.put(reasonId, reason);
						}
					}
					loadingReason.setVisibility(View.GONE);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	private CheckBox createCheckBox() {
		CheckBox cb = new CheckBox(this);
		// A transparent button drawable hides the stock check mark, so the checked state shows
		// only through the background and the text color state list.
		cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		cb.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		cb.setMinHeight(BCCApp.dp2px(35));
		cb.setBackgroundResource(R.drawable.filter_checkbox_background);
		cb.setPadding(BCCApp.dp2px(15), BCCApp.dp2px(5), BCCApp.dp2px(35), BCCApp.dp2px(5));
		ColorStateList csl = this.getBaseContext().getResources().getColorStateList(R.color.expert_filter_item_color);
		cb.setTextColor(csl);
		// The activity itself is the listener for every row, so the reason has to come from the
		// tag.
		cb.setOnCheckedChangeListener(this);
		return cb;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag is always set before setChecked in getView. A reused box that fires here
		// therefore reports the new row's reason, and because the checked value matches the map,
		// the put or remove changes nothing.
		RecommandReason reason = (RecommandReason)buttonView.getTag();
		if (isChecked) {
			mSelectedReasons.put(reason.id, reason);
		} else {
			if (mSelectedReasons.get(reason.id) != null) {
				mSelectedReasons.remove(reason.id);
			}
		}
	}

	/**
	 * Invoked by button click via android:onClick.
	 * 
	 * @param v
	 *            View
	 */
	public void clickToCommit(View v) {
		// With nothing ticked this is an empty array, not null. The caller then shows its "pick a
		// reason" text.
		String[] ids = mSelectedReasons.keySet().toArray(new String[0]);
		Intent intent = new Intent();
		intent.putExtra(RecommendExpertActivity.EXTRA_SELECTED_REASON, ids);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	class RecommandReasonAdapter extends SimpleViewAdapter<RecommandReason> {

		public RecommandReasonAdapter(List<RecommandReason> items) {
			super(items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CheckBox cb;
			// Rows are reused, so text, tag and checked state are all reset below for every
			// position.
			if (convertView == null) {
				cb = createCheckBox();
			}
			else {
				cb = (CheckBox) convertView;
			}
			final RecommandReason data = mItems.get(position);
			cb.setText(data.content);
			cb.setTag(data);
			cb.setChecked(mSelectedReasons.get(data.id) != null);
			return cb;
		}
	}
}
