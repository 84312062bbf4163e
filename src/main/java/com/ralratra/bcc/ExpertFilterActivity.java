/*
 * Lets the user pick any number of cities and industries from two checkbox lists and returns that
 * choice as the activity result. onCreate loads the cities and then the industries through nested
 * asynchronous callbacks. It restores preselected IDs from the launching intent into two ID-keyed
 * maps, which the adapters read when drawing rows and onCheckedChanged writes when a box toggles.
 * Whichever container is visible decides which map a toggle or a clear acts on. From user info,
 * only one list is shown and only its map is returned under result code 1; otherwise both maps are
 * returned with RESULT_OK.
 */
package com.ralratra.bcc;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralratra.beans.City;
import com.ralratra.beans.Industry;
import com.ralratra.common.Action;
import com.ralratra.common.BCCApp;
import com.ralratra.common.GlobalValues;
import com.ralratra.common.SimpleViewAdapter;
import com.ralratra.util.AssetsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpertFilterActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Intent extra key: on input it carries an ArrayList of city IDs, and on output it carries the
	 * HashMap of selected cities.
	 */
	public static final String EXTRA_SELECTED_CITIES = "com.ralratra.bcc.ExpertFilterActivity.EXTRA_SELECTED_CITIES";
	public static final String EXTRA_SELECTED_INDUSTRIES = "com.ralratra.bcc.ExpertFilterActivity.EXTRA_SELECTED_INDUSTRIES";

	/**
	 * Selected cities keyed by City.ID, so checking the same city again still leaves one entry;
	 * the adapters test membership here to set each row's checked state.
	 */
	private HashMap<Integer, City> mSelectedCity = new HashMap<Integer, City>();
	private HashMap<Integer, Industry> mSelectedIndustry = new HashMap<Integer, Industry>();
	private LinearLayout mCityContainer;
	private TextView mCityInfo;
	private ListView mCityListView;
	private LinearLayout mIndustryContainer;
	private TextView mIndustryInfo;
	private ListView mIndustryListView;
	private Button mBtnClear;
	
	/*
	 * 判断是否来自个人信息上传
	 */
	private boolean isFromUserinfo = false;
	private RadioGroup rpSelectHeader;
	/**
	 * The launching intent is kept here because the nested load callbacks and submitFilterData
	 * read its extras after onCreate has returned.
	 */
	private Intent receiveIntent =  null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_filter);

		mBtnClear = BT(R.id.expert_filter_clear_selection);

		mCityContainer = (LinearLayout) V(R.id.expert_filter_city_area);
		mCityInfo = TV(R.id.expert_filter_city_sum);

		mIndustryContainer = (LinearLayout) V(R.id.expert_filter_industry_area);
		mIndustryInfo = TV(R.id.expert_filter_industry_sum);
		
		receiveIntent = getIntent();
		
		// Cities load first, and the industry load starts inside this callback, so both adapters
		// exist before any restored selection is shown.
		AssetsUtil.getCities(this, new Action<List<City>>() {
			
			@Override
			public void action(final List<City> cityData) {
				final HashMap<Integer, City> originalSelectedCities = new HashMap<Integer, City>();
				//设置选中城市
				ArrayList<Integer> lstSelectedCityId = receiveIntent.getIntegerArrayListExtra(ExpertFilterActivity.EXTRA_SELECTED_CITIES);
				// Each requested ID is matched against the loaded cities by a linear scan, and IDs
				// with no match are dropped; for example, IDs [3, 99] with only city 3 loaded give
				// a map with one entry.
				if (lstSelectedCityId != null && lstSelectedCityId.size() != 0) {
					for (int id : lstSelectedCityId) {
						for (City cityItem : cityData) {
							if (id == cityItem.ID) {
								originalSelectedCities.put(id, cityItem);
								break;
							}
						}
					}
				}

				mCityListView = (ListView) V(R.id.expert_filter_city_items);
				mCityListView.setAdapter(new CityAdapter(cityData));
				
				AssetsUtil.getIndustries(ExpertFilterActivity.this, true, new Action<List<Industry>>() {

					@Override
					public void action(final List<Industry> industryData) {
						mIndustryListView = (ListView) V(R.id.expert_filter_industry_items);
						mIndustryListView.setAdapter(new IndustryAdapter(industryData));

						// The restored map replaces the empty field only when it has entries, and
						// only after both adapters are set, so updateCityInfo then shows the
						// restored names.
						if ( originalSelectedCities != null && originalSelectedCities.size() > 0) {
							mSelectedCity = originalSelectedCities;
							updateCityInfo();
						}
                        final HashMap<Integer, Industry> originalSelectedIndustries = new HashMap<Integer, Industry>();
						//设置选中行业
						ArrayList<Integer> lstSelectedIndustryId = receiveIntent.getIntegerArrayListExtra(ExpertFilterActivity.EXTRA_SELECTED_INDUSTRIES);
						if (lstSelectedIndustryId != null && lstSelectedIndustryId.size() != 0) {
							for (int id : lstSelectedIndustryId) {
								for (Industry industryItem : industryData) {
									if (id == industryItem.ID) {
										originalSelectedIndustries.put(id, industryItem);
										break;
									}
								}
							}
						}

						if (originalSelectedIndustries != null && originalSelectedIndustries.size() > 0) {
							mSelectedIndustry = originalSelectedIndustries;
							updateIndustryInfo();
						}
						
						// In user-info mode the tab header is hidden and the list shown depends on
						// which extra key the intent holds; when both keys are present, the city
						// list wins.
						isFromUserinfo = receiveIntent.getBooleanExtra(GlobalValues.C_IS_FROM_USERINFO, false);
						
						if(isFromUserinfo){
							
							rpSelectHeader = (RadioGroup) findViewById(R.id.rpSelectHeader);
							rpSelectHeader.setVisibility(View.GONE);
							
							if(receiveIntent.hasExtra(EXTRA_SELECTED_CITIES)){
								mIndustryContainer.setVisibility(View.GONE);
								mCityContainer.setVisibility(View.VISIBLE);
								setTitle(getResources().getString(R.string.familiar_relation_address));
								
							}else if(receiveIntent.hasExtra(EXTRA_SELECTED_INDUSTRIES)){
								mIndustryContainer.setVisibility(View.VISIBLE);
								mCityContainer.setVisibility(View.GONE);
								setTitle(getResources().getString(R.string.interested_industry));
								
							}
							
						}
						
						 replaceActionBar();
						
					}
				});
			}
		});

	}

	/**
	 * The tab view's tag picks the list: "tab1" shows cities and any other tag shows industries,
	 * and the clear button follows the size of the map for the list now shown.
	 */
	public void clickTab(View tab) {
		String tabTag = (String) tab.getTag();
		if (tabTag.equals("tab1")) {
			mCityContainer.setVisibility(View.VISIBLE);
			TV(R.id.expert_filter_desc).setText(R.string.expert_filter_choose_city_desc);
			mIndustryContainer.setVisibility(View.GONE);
			mBtnClear.setVisibility(mSelectedCity.size() <= 0 ? View.GONE
					: View.VISIBLE);
		} else {
			mCityContainer.setVisibility(View.GONE);
			TV(R.id.expert_filter_desc).setText(R.string.expert_filter_choose_industry_desc);
			mIndustryContainer.setVisibility(View.VISIBLE);
			mBtnClear.setVisibility(mSelectedIndustry.size() <= 0 ? View.GONE
					: View.VISIBLE);
		}
	}

	/**
	 * Builds a row checkbox with a transparent tick graphic, so the background and the color state
	 * list alone mark a checked row; every box reports to this activity's onCheckedChanged.
	 */
	private CheckBox createCheckBox() {
		CheckBox cb = new CheckBox(this);
		cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		cb.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				BCCApp.dp2px(35)));
		cb.setBackgroundResource(R.drawable.filter_checkbox_background);
		ColorStateList csl = getBaseContext().getResources().getColorStateList(
				R.color.expert_filter_item_color);
		cb.setTextColor(csl);
		cb.setOnCheckedChangeListener(this);
		return cb;
	}

	/**
	 * The visible container decides which map changes, and the row's bean comes from its tag;
	 * unchecking an ID that is not in the map changes nothing, and the summary is rebuilt either
	 * way.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (mCityContainer.getVisibility() == View.VISIBLE) {
			City city = (City) buttonView.getTag();
			if (isChecked) {
				mSelectedCity.put(city.ID, city);
			} else {
				if (mSelectedCity.get(city.ID) != null) {
					mSelectedCity.remove(city.ID);
				}
			}
			updateCityInfo();
		} else {
			Industry industry = (Industry) buttonView.getTag();
			if (isChecked) {
				mSelectedIndustry.put(industry.ID, industry);
			} else {
				if (mSelectedIndustry.get(industry.ID) != null) {
					mSelectedIndustry.remove(industry.ID);
				}
			}
			updateIndustryInfo();
		}
	}

	/**
	 * Shows or hides the summary and the clear button together, then lists the selected city names
	 * in ascending ID order joined by a comma and two spaces; for example, ID 5 "B" and ID 2 "A"
	 * give "A,  B".
	 */
	private void updateCityInfo() {
		int visibility = mSelectedCity.size() > 0 ? View.VISIBLE : View.GONE;
		mCityInfo.setVisibility(visibility);
		mBtnClear.setVisibility(visibility);

		List<City> tmpList = new ArrayList<City>();

		for (Map.Entry<Integer, City> entry : mSelectedCity.entrySet()) {
			tmpList.add(entry.getValue());
		}

		Collections.sort(tmpList, new Comparator<City>() {

			@Override
			public int compare(City lhs, City rhs) {
				return lhs.ID - rhs.ID;
			}
		});

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < tmpList.size(); i++) {
			sb.append(tmpList.get(i).Name);
			if (i != tmpList.size() - 1) {
				sb.append(",  ");
			}
		}
		mCityInfo.setText(sb);
	}

	/**
	 * Industry counterpart of updateCityInfo, with the same visibility rule, ID ordering and
	 * separator.
	 */
	private void updateIndustryInfo() {
		int visibility = mSelectedIndustry.size() > 0 ? View.VISIBLE
				: View.GONE;
		mIndustryInfo.setVisibility(visibility);
		mBtnClear.setVisibility(visibility);

		List<Industry> tmpList = new ArrayList<Industry>();

		for (Map.Entry<Integer, Industry> entry : mSelectedIndustry.entrySet()) {
			tmpList.add(entry.getValue());
		}

		Collections.sort(tmpList, new Comparator<Industry>() {

			@Override
			public int compare(Industry lhs, Industry rhs) {
				return lhs.ID - rhs.ID;
			}
		});

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < tmpList.size(); i++) {
			sb.append(tmpList.get(i).Name);
			if (i != tmpList.size() - 1) {
				sb.append(",  ");
			}
		}
		mIndustryInfo.setText(sb);
	}

	/**
	 * Acts only on the visible list: it empties that list's map and hides its summary, while the
	 * other list's selection stays as it was.
	 */
	public void clearSelection(View v) {
		if (mCityContainer.getVisibility() == View.VISIBLE) {
			CityAdapter cityAdpater = (CityAdapter) mCityListView.getAdapter();
			cityAdpater.notifyDataSetChanged();
			mSelectedCity.clear();
			mCityInfo.setVisibility(View.GONE);
		} else {
			IndustryAdapter industryAdpater = (IndustryAdapter) mIndustryListView
					.getAdapter();
			industryAdpater.notifyDataSetChanged();
			mSelectedIndustry.clear();
			mIndustryInfo.setVisibility(View.GONE);
		}
		mBtnClear.setVisibility(View.GONE);
	}

	/**
	 * In user-info mode only the map whose key came in the launching intent is returned, under
	 * result code 1; otherwise both maps go back with RESULT_OK as Serializable extras.
	 */
	public void submitFilterData(View v) {
		if(isFromUserinfo){
			Intent userinfoIntent = new Intent();
			if(receiveIntent.hasExtra(ExpertFilterActivity.EXTRA_SELECTED_CITIES)){
				userinfoIntent.putExtra(EXTRA_SELECTED_CITIES, mSelectedCity);
			}else if(receiveIntent.hasExtra(ExpertFilterActivity.EXTRA_SELECTED_INDUSTRIES)){
				userinfoIntent.putExtra(EXTRA_SELECTED_INDUSTRIES, mSelectedIndustry);
			}
	       setResult(1, userinfoIntent);
	       finish();
		}else{
			Intent intent = new Intent();
			intent.putExtra(EXTRA_SELECTED_CITIES, mSelectedCity);
			intent.putExtra(EXTRA_SELECTED_INDUSTRIES, mSelectedIndustry);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Each row is a single checkbox, and a recycled convertView is reused instead of building a
	 * new one.
	 */
	class CityAdapter extends SimpleViewAdapter<City> {

		public CityAdapter(List<City> items) {
			super(items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CheckBox cb = null;
			if (convertView == null) {
				cb = createCheckBox();
			} else {
				cb = (CheckBox) convertView;
			}
			City data = mItems.get(position);
			cb.setText(data.Name);
			// The tag is set before setChecked because setChecked can fire onCheckedChanged, which
			// reads the tag to find the bean.
			cb.setTag(data);
			// The checked state comes only from mSelectedCity, so a recycled box shows the state
			// of its new city and not the one it last held.
			cb.setChecked(mSelectedCity.get(data.ID) != null);
			return cb;
		}

	}

	class IndustryAdapter extends SimpleViewAdapter<Industry> {

		public IndustryAdapter(List<Industry> items) {
			super(items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CheckBox cb = null;
			if (convertView == null) {
				cb = createCheckBox();
			} else {
				cb = (CheckBox) convertView;
			}
			Industry data = mItems.get(position);
			cb.setText(data.Name);
			cb.setTag(data);
			// Same rule as the city rows: the checked state comes from mSelectedIndustry after the
			// tag is set.
			cb.setChecked(mSelectedIndustry.get(data.ID) != null);
			return cb;
		}

	}
}
