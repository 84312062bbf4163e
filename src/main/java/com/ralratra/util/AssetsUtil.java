/*
 * Loads reference lists (industries, banks, cities and recommendation reasons) either from JSON
 * files bundled as app assets or from the server's master-data call. The asset getters parse a
 * file once with readAllText and keep the result in static fields, so later calls return the same
 * list object. The network variants build new objects on every response and hand them to an Action
 * callback, but only when the response's ret equals SUCCESS. getRecommandReasonsMap depends on
 * getRecommandReasons filling reasonList and reasonMap in the same pass.
 */
package com.ralratra.util;

import android.content.Context;

import com.ralratra.beans.City;
import com.ralratra.beans.Industry;
import com.ralratra.beans.RecommandReason;
import com.ralratra.common.Action;
import com.ralratra.common.BCCApp;
import com.ralratra.common.GlobalValues;
import com.ralratra.service.AccountApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetsUtil {

	/**
	 * Lines are joined with no separator, which is harmless for JSON; for example, the lines
	 * [{"ID":1, and "Name":"a"}] become one valid array string.
	 */
	public static String readAllText(String filename) {
		String content = "";
		try {
			InputStream in = BCCApp.getContext().getAssets().open(filename);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
	
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
	
			content = sb.toString();
			reader.close();
			in.close();
	
		} catch (IOException e) {
			// On failure the result stays "", and new JSONArray("") then throws JSONException in
			// the callers, so their caches stay null.
			e.printStackTrace();
		}
	
		return content;
	}

	/**
	 * Null until the first successful parse; industries and banks come from different asset files.
	 */
	private static List<Industry> industryList;
	private static List<Industry> bankIndustryList;

	public static List<Industry> getIndustries(boolean isIndustry) {
		// industries and banks are cached separately
		List<Industry> cached = isIndustry ? industryList : bankIndustryList;
		// A failed parse leaves the field null, so this call returns null and the next call tries
		// the file again.
		if(cached == null) {
			try {
				List<Industry> list = new ArrayList<Industry>();
				String json = readAllText(isIndustry ? "industry_list.json" : "bank_list.json");
				JSONArray array = new JSONArray(json);
				for(int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					Industry item = new Industry();
					// Asset files use the capitalised keys ID, Name and EnName, unlike the
					// lowercase server keys below.
					item.ID = obj.getInt("ID");
					item.Name = obj.getString("Name");
					item.EnName = obj.getString("EnName");
					list.add(item);
				}
				if(isIndustry) {
					industryList = list;
				} else {
					bankIndustryList = list;
				}
				// Keeps the returned reference the same as the one just stored in the static
				// field.
				cached = list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return cached;
	}
	
	/**
	 * 从网络获取
	 * @param _context
	 * @param isIndustry
	 * @param callback
	 */
	public static void getIndustries(Context _context, 
			boolean isIndustry, final Action<List<Industry>> callback) {
		// Each call sends a new request; nothing here is cached or written to industryList.
		AccountApi api = new AccountApi(_context);
		api.getMasterData(
				isIndustry ? GlobalValues.EmMasterType.industry : GlobalValues.EmMasterType.bank, 
				new Action<JSONObject>() {

					@Override
					public void action(JSONObject t) {
						try {
							// The callback is never called on a null response, a non-success ret
							// or a JSON error, so callers get no signal of failure.
							if(t != null && t.get("ret").equals(GlobalValues.EmServerReturnStatus.SUCCESS.name())) {
								JSONArray array = t.getJSONObject("data").getJSONArray("item");
								List<Industry> list = new ArrayList<Industry>();
								for(int i = 0; i < array.length(); i++) {
									JSONObject obj = array.getJSONObject(i);
									Industry item = new Industry();
									// Server items carry only id and name, so EnName is left
									// unset.
									item.ID = obj.getInt("id");
									item.Name = obj.getString("name");
									list.add(item);
								}
								if(callback != null) {
									callback.action(list);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}});
	}
	
	/**
	 * Stays null until city_list.json parses successfully.
	 */
	private static List<City> cityList;
	public static List<City> getCities() {
		if(cityList == null) {
			try {
				List<City> list = new ArrayList<City>();
				String json = readAllText("city_list.json");
				JSONArray array = new JSONArray(json);
				for(int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					City item = new City();
					item.ID = obj.getInt("ID");
					item.Name = obj.getString("Name");
					item.EnName = obj.getString("EnName");
					list.add(item);
				}
				cityList = list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return cityList;
	}
	
	public static void getCities(Context _context, final Action<List<City>> callback) {
		// Created when the request is made and filled later, when the response arrives.
		final List<City> list = new ArrayList<City>();
		
		AccountApi api = new AccountApi(_context);
		api.getMasterData(GlobalValues.EmMasterType.city, new Action<JSONObject>() {

			@Override
			public void action(JSONObject t) {
				try {
					// Same success rule as the industry request: the callback only runs on
					// SUCCESS.
					if(t != null && t.get("ret").equals(GlobalValues.EmServerReturnStatus.SUCCESS.name())) {
						JSONArray cityArray = t.getJSONObject("data").getJSONArray("item");
						for(int i = 0; i < cityArray.length(); i++) {
							JSONObject obj = cityArray.getJSONObject(i);
							City item = new City();
							item.ID = obj.getInt("id");
							item.Name = obj.getString("name");
							list.add(item);
						}
						if(callback != null) {
							callback.action(list);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}});
	}
	
	/**
	 * Passes the raw item array back as a JSON string, so the caller does its own parsing.
	 */
	public static void getMasterDataJson(
			Context _context, final GlobalValues.EmMasterType masterType, final Action<String> callback) {
		AccountApi api = new AccountApi(_context);
		api.getMasterData(masterType, new Action<JSONObject>() {

			@Override
			public void action(JSONObject t) {
				try {
					if(t != null && t.get("ret").equals(GlobalValues.EmServerReturnStatus.SUCCESS.name())) {
						String json = t.getJSONObject("data").getJSONArray("item").toString();
						if(callback != null) {
							callback.action(json);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}});
	}
	
	private static List<RecommandReason> reasonList;
	public static List<RecommandReason> getRecommandReasons() {
		if(reasonList == null) {
			try {
				List<RecommandReason> list = new ArrayList<RecommandReason>();
				// Built next to the list so that both caches come from a single pass over the
				// file; a duplicate ID appears twice in the list, but the map keeps the last
				// entry.
				Map<String, RecommandReason> map = new HashMap<String, RecommandReason>();
				String json = readAllText("recommand_reasons.json");
				JSONArray array = new JSONArray(json);
				for(int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					RecommandReason item = new RecommandReason();
					item.id = obj.getString("ID");
					item.content = obj.getString("Content");
					list.add(item);
					
					map.put(item.id, item);
				}
				// Both fields are set only after the whole array parses, so they are both filled
				// or both still null.
				reasonList = list;
				reasonMap = map;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return reasonList;
	}
	
	public void getRecommandReasonsMap(Context _context, final Action<Map<String, RecommandReason>> callback) {
		AccountApi api = new AccountApi(_context);
		api.getMasterData(GlobalValues.EmMasterType.reason, new Action<JSONObject>() {

			@Override
			public void action(JSONObject t) {
				try {
					// The map is given to the callback only and is not stored in reasonMap.
					if(t != null && t.get("ret").equals(GlobalValues.EmServerReturnStatus.SUCCESS.name())) {
						JSONArray recommandArray = t.getJSONObject("data").getJSONArray("item");
						Map<String, RecommandReason> map = new HashMap<String, RecommandReason>();
						for(int i = 0; i < recommandArray.length(); i++) {
							JSONObject obj = recommandArray.getJSONObject(i);
							RecommandReason item = new RecommandReason();
							item.id = obj.getString("id");
							// The server sends the reason text under "name", not "Content" as in
							// the asset file.
							item.content = obj.getString("name");
							
							map.put(item.id, item);
						}
						if(callback != null) {
							callback.action(map);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}});
	}
	
	private static Map<String, RecommandReason> reasonMap;
	/**
	 * Fills the map as a side effect of parsing the asset list; this returns null if that parse
	 * fails.
	 */
	public static Map<String, RecommandReason> getRecommandReasonsMap() {
		if(reasonMap == null) {
			AssetsUtil.getRecommandReasons();
		}
		
		return reasonMap;
	}
}
