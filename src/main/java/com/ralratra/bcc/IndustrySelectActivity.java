/*
 * Shows a single-choice list of master data and returns the tapped entry's name and ID. The intent
 * supplies the title, the currently chosen name and which master list to load. The JSON is loaded
 * asynchronously, parsed into Industry beans and handed to an adapter, and a tap on a row ends the
 * activity with result code 1.
 */
package com.ralratra.bcc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralratra.adapter.IndustryAdapter;
import com.ralratra.beans.Industry;
import com.ralratra.common.Action;
import com.ralratra.common.GlobalValues;
import com.ralratra.util.AssetsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class IndustrySelectActivity extends BaseActivity {
	private Intent receiveIntent;
	private ListView lvIndustry;
	private RelativeLayout loadingBar;
	private String industryJson;
	private List<Industry> lstIndustries;
	private String currentIndustryName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replaceActionBar(); 
		this.setContentView(R.layout.activity_select_industry);
		receiveIntent = this.getIntent();
		this.setTitle(receiveIntent.getStringExtra(GlobalValues.C_ACTIONBAR_TITLE));
		this.initView();
	}
	
	private void initView() {
		// Handed to the adapter so it can mark the entry that is chosen now.
		currentIndustryName = receiveIntent.getStringExtra(GlobalValues.C_INDUSTRY_NAME);
		// If this extra is missing, the switch below throws on null, and the empty catch leaves
		// the screen showing its loading bar.
		final GlobalValues.EmMasterType masterType = (GlobalValues.EmMasterType) this.receiveIntent.getSerializableExtra(GlobalValues.F_JSON_FILE);
		lvIndustry = (ListView) findViewById(R.id.lvIndustry);
		loadingBar = (RelativeLayout) findViewById(R.id.industry_loading);
		
		try {
			// All three cases load their own list and share showMasterData, which parses every
			// list as Industry beans whatever its type.
			switch (masterType) {
				case city:
					AssetsUtil.getMasterDataJson(this, GlobalValues.EmMasterType.city, new Action<String>() {
						
						@Override
						public void action(String json) {
							showMasterData(json);						
						}
					});
					break;
				case industry:
					AssetsUtil.getMasterDataJson(this, GlobalValues.EmMasterType.industry, new Action<String>() {
						
						@Override
						public void action(String json) {
							showMasterData(json);						
						}
					});
					break;
				case bank:
					AssetsUtil.getMasterDataJson(this, GlobalValues.EmMasterType.bank, new Action<String>() {
						@Override
						public void action(String json) {
							showMasterData(json);						
						}
					});
					break;
				default:
					break;
			}
		} catch (Exception e) {
		}
		
		
	}
	
	private void showMasterData(String industryJson) {
		try {
			// The loading bar is hidden first, so it goes away even if parsing fails; an empty
			// list leaves the list view with no adapter and nothing to tap.
			loadingBar.setVisibility(View.GONE);
			Gson gson = new Gson();
			Type listType = new TypeToken<List<Industry>>() {}.getType();
			lstIndustries = gson.fromJson(industryJson, listType);
			if(lstIndustries.size() != 0) {
				IndustryAdapter industryAdapter = new IndustryAdapter(this, lstIndustries);
				industryAdapter.CurrentIndustryName = currentIndustryName;
				lvIndustry.setAdapter(industryAdapter);
				lvIndustry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent resultIntent = new Intent();
						// The tapped position indexes straight into lstIndustries, the same list
						// the adapter was built from.
						Industry currIndustry = lstIndustries.get(position);
						resultIntent.putExtra(GlobalValues.C_INDUSTRY_NAME, currIndustry.Name);
						resultIntent.putExtra(GlobalValues.C_INDUSTRY_ID, currIndustry.ID);
						
						setResult(1, resultIntent);
						finish();
					}
					
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
