/*
 * Shows the signed-in user's profile, lets the user edit each field through dialogs or picker
 * screens, and posts the edited profile back to the server. onCreate binds the views, init wires
 * the save button, and loadUserData fills the views and the id state from
 * AccountApi.getUserDetail. requestInput opens a picker per field, using the enum ordinals as
 * request codes, and onActivityResult writes the chosen names and ids back. confirmUserModify
 * builds a User from the displayed text plus the shared id state (currentIndustryId,
 * currentWorkCityId, the selected maps and the loaded-id lists) and sends it with
 * AccountApi.saveUserInfo.
 */
package com.ralratra.bcc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralratra.beans.City;
import com.ralratra.beans.Industry;
import com.ralratra.beans.ServiceResult;
import com.ralratra.beans.User;
import com.ralratra.common.Action;
import com.ralratra.common.GlobalValues;
import com.ralratra.service.AccountApi;
import com.ralratra.util.JsonUtil;
import com.ralratra.view.MessageBox;
import com.ralratra.view.TextLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserinfoActivity extends BaseActivity {
    private TextLine userNameLine;
    private TextLine phoneLine;
    private TextLine genderLine;
    private TextLine industryLine;
    private TextLine jobLine;
    private TextLine companyLine;
    private TextLine workcityLine;
    private TextLine addressLine;
    private TextLine interestIndustryLine;
    private TextLine workyearLine;
    private TextLine universityLine;
    private TextLine departLine;
    private EditText edtIntroduce;
    /**
     * Keyed by city ID and filled only by getValuesCity or getCities; when non-empty at save time
     * its keys replace lstLoadedCityId.
     */
    private HashMap<Integer, City> selectedCities;
    private HashMap<Integer, Industry> selectedIndustries;
    private Button btnSaveUserInfo;
    private TextLine qqLine;
    private TextLine weixinLine;
    private TextLine linkedinLine;

    /**
     * Stays 0 until the profile loads, becomes -1 when the server sends an empty id, and is sent
     * back on save as a decimal string.
     */
    private int currentIndustryId = 0;
    private int currentWorkCityId = 0;
    private List<Industry> lstIndustries = null;
    private List<City> lstCities = null;
    /**
     * Ids are kept as strings: they are appended from the server's arrays, parsed to Integers when
     * a picker is opened, and converted to an array on save.
     */
    private ArrayList<String> lstLoadedIndustryId = new ArrayList<>();
    private ArrayList<String> lstLoadedCityId = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replaceActionBar();
        setContentView(R.layout.activity_userinfo);

        userNameLine = (TextLine) findViewById(R.id.userinfo_username);
        phoneLine = (TextLine) findViewById(R.id.userinfo_phonenumber);
        genderLine = (TextLine) findViewById(R.id.userinfo_gender);
        industryLine = (TextLine) findViewById(R.id.userinfo_industry);
        companyLine = (TextLine) findViewById(R.id.userinfo_company);
        jobLine = (TextLine) findViewById(R.id.userinfo_job);
        workcityLine = (TextLine) findViewById(R.id.userinfo_city);
        addressLine = (TextLine) findViewById(R.id.userinfo_fam_address);
        interestIndustryLine = (TextLine) findViewById(R.id.userinfo_inte_industry);
        workyearLine = (TextLine) findViewById(R.id.userinfo_workyear);
        universityLine = (TextLine) findViewById(R.id.userinfo_university);
        departLine = (TextLine) findViewById(R.id.userinfo_department);
        qqLine = (TextLine) findViewById(R.id.userinfo_qq);
        weixinLine = (TextLine) findViewById(R.id.userinfo_wx);
        linkedinLine = (TextLine) findViewById(R.id.userinfo_linkedin);
        edtIntroduce = (EditText) findViewById(R.id.edtIndroduceMyself);

        init();

        loadUserData();
    }

    /**
     * Initialize UI components
     */
    private void init() {
        selectedCities = new HashMap<>();
        selectedIndustries = new HashMap<>();
        btnSaveUserInfo = (Button) findViewById(R.id.btnSaveUserInfo);
        btnSaveUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmUserModify();
            }
        });
    }

    /**
     * Load user information from server
     */
    private void loadUserData() {
        AccountApi api = new AccountApi(this);
        api.getUserDetail(new Action<JSONObject>() {
            @Override
            public void action(JSONObject responseData) {
                if (responseData != null) {
                    // The whole response is parsed into a ServiceResult wrapping a User, and only
                    // Ret decides between filling the views and showing ErrorMsg.
                    ServiceResult<User>rtnService = JsonUtil.fromJson(responseData.toString(), User.class);
                    if (rtnService.Ret == GlobalValues.EmServerReturnStatus.SUCCESS) {
                        User u = rtnService.Data;
                        userNameLine.setDetail(u.Name);
                        phoneLine.setDetail(u.Tel);
                        companyLine.setDetail(u.Company);
                        jobLine.setDetail(u.Position);
                        genderLine.setDetail(u.getSexDescription());
                        industryLine.setDetail(u.IndustryName);
                        workyearLine.setDetail(u.WorkYear);
                        workcityLine.setDetail(u.LocationName);
                        edtIntroduce.setText(u.Introduction);
                        // load data for selected cities and industries
                        Collections.addAll(lstLoadedCityId, u.FloItem);
                        // Long name lists are cut to 10 characters plus "..." by getPartial.
                        addressLine.setDetail(getPartial(u.FloItemNames, 10, true));
                        Collections.addAll(lstLoadedIndustryId, u.FinItem);
                        interestIndustryLine.setDetail(getPartial(u.FinItemNames, 10, true));
                        // industryId and workCityId
                        currentIndustryId = "".equals(u.Industry) ? -1 : Integer.parseInt(u.Industry);
                        currentWorkCityId = "".equals(u.Location) ? -1 : Integer.parseInt(u.Location);

                        universityLine.setDetail(u.University);
                        departLine.setDetail(u.Department);

                        qqLine.setDetail(u.SnsQQ);
                        weixinLine.setDetail(u.SnsWX);
                        linkedinLine.setDetail(u.SnsLinkedin);
                    } else {
                        MessageBox.info(UserinfoActivity.this, null, rtnService.ErrorMsg, null, null);
                    }
                }
            }
        });
    }

    /**
     * Get the partial string from the source string
     * @param source The original string
     * @param length The partial length
     * @param needEllipsis Whether display ellipsis (...) in the end
     * @return The partial string or empty string when the source string is null or empty
     */
    private String getPartial(String source, int length, boolean needEllipsis) {
        // For example, a 12-character source with length 10 gives its first 10 characters plus
        // "...". A source of 10 or fewer characters comes back unchanged.
        String s = "";
        if (source == null || source.length() == 0) {
            return s;
        }

        if (source.length() <= length) {
            return source;
        }
        s = source.substring(0, length);
        return needEllipsis ? s + "..." : s;
    }

    /**
     * Get the industry name of the industry id
     * @param industry industry id
     * @return industry name
     */
    private String getIndustryName(String industry) {
        // A linear search of lstIndustries by numeric ID. Both an empty id and an id with no match
        // yield "". The id must be non-null and, when non-empty, numeric.
        if(!industry.equals("")) {
            int id = Integer.parseInt(industry);
            for (Industry item : lstIndustries) {
                if(item.ID == id) {
                    return item.Name;
                }
            }
            return "";
        }
        return "";
    }

    /**
     * Get the city name of the city id
     * @param city city id
     * @return city name
     */
    private String getCityName(String city)
    {

        // Same lookup as getIndustryName, over lstCities.
        if(!city.equals("")) {
            int id = Integer.parseInt(city);
            for (City item : lstCities) {
                if(item.ID == id) {
                    return item.Name;
                }
            }
            return "";
        }
        return "";
    }

    /**
     * Get the industry names with comma separated from the industry id array
     * @param ids ids of industries
     * @return industry names
     */
    private String getIndustry(String[] ids) {
        if (ids == null || ids.length == 0)
            return "";
        String rtnIndustries = "";
        // Rebuilds selectedIndustries from the ids. Ids not found in lstIndustries are skipped,
        // and repeated ids collapse into one map entry.
        selectedIndustries.clear();
        for (String strId : ids) {
            for (Industry industry : lstIndustries) {
                if (Integer.parseInt(strId) == industry.ID) {
                    selectedIndustries.put(industry.ID, industry);
                    // Only the first matched name goes into the text; the remaining matches are
                    // only counted in the map.
                    if(selectedIndustries.size() <= 1) {
                        rtnIndustries += industry.Name + ",";
                    }
                    break;
                }
            }
        }
        if (rtnIndustries.length() == 0)
            return "";
        // The trailing comma is dropped. When more than one industry matched, "..." is appended,
        // so ids {"3","5"} give "Name3...".
        return selectedIndustries.size() <= 1 ?
                rtnIndustries.substring(0, rtnIndustries.length() - 1) :
                rtnIndustries.substring(0, rtnIndustries.length() - 1) + "...";
    }

    /**
     * Get the city names with comma separated from the city id array
     * @param ids ids of cities
     * @return city names
     */
    private String getCities(String[] ids) {
        if (ids == null || ids.length == 0)
            return "";
        String rtnCities = "";
        selectedCities.clear();
        for (String strId : ids) {
            for (City c : lstCities) {
                if (Integer.parseInt(strId) == c.ID) {
                    selectedCities.put(c.ID, c);
                    // Up to two names are kept, so ids {"1","2","3"} produce "A,B..." while
                    // {"1","2"} produce "A,B".
                    if (selectedCities.size() <= 2) {
                        rtnCities += c.Name + ",";
                    }
                    break;
                }
            }
        }
        if (rtnCities.equals(""))
            return "";
        return selectedCities.size() <= 2 ?
                rtnCities.substring(0, rtnCities.length() - 1) :
                rtnCities.substring(0, rtnCities.length() - 1) + "...";
    }

    /**
     * Confirm user modifying
     */
    private void confirmUserModify() {
        // Moves focus onto the save button, taking it away from whichever input held it, before
        // any value is read.
        btnSaveUserInfo.setFocusable(true);
        btnSaveUserInfo.setFocusableInTouchMode(true);
        btnSaveUserInfo.requestFocus();
        btnSaveUserInfo.requestFocusFromTouch();

        User u = new User();
        // Uses the displayed gender text, which comes either from getSexDescription or from the
        // list dialog in requestInput.
        u.setSex(genderLine.getDetail());
        // fill the properties of User object that are used for saving data
        u.Company = companyLine.getDetail();
        u.Position = jobLine.getDetail();
        // Unselected or unloaded ids go out as "-1" or "0".
        u.Industry = Integer.toString(currentIndustryId);
        u.Location = Integer.toString(currentWorkCityId);
        // With no picker result this session the server-loaded ids are re-sent untouched.
        // Otherwise the map keys replace them, in HashMap iteration order.
        if (selectedIndustries != null && selectedIndustries.size() != 0) {
            lstLoadedIndustryId.clear();
            for (int i : selectedIndustries.keySet()) {
                lstLoadedIndustryId.add(Integer.toString(i));
            }
        }
        u.FinItem = lstLoadedIndustryId.toArray(new String[lstLoadedIndustryId.size()]);
        if (selectedCities != null && selectedCities.size() != 0) {
            lstLoadedCityId.clear();
            for (int i : selectedCities.keySet()) {
                lstLoadedCityId.add(Integer.toString(i));
            }
        }
        u.FloItem = lstLoadedCityId.toArray(new String[lstLoadedCityId.size()]);
        u.WorkYear = workyearLine.getDetail();
        u.Introduction = edtIntroduce.getText().toString();
        u.University = universityLine.getDetail();
        u.Department = departLine.getDetail();

        u.SnsQQ = qqLine.getDetail();
        u.SnsWX = weixinLine.getDetail();
        u.SnsLinkedin = linkedinLine.getDetail();
        AccountApi api = new AccountApi(this);
        api.saveUserInfo(u, new Action<JSONObject>() {
            @Override
            public void action(JSONObject responseData) {
                try {
                    // Success is matched against the enum constant's name as a string. If "ret" or
                    // "error_msg" is missing, or a network error passed null, the exception is only
                    // printed, so no message is shown beyond BaseApi's own.
                    if (responseData.getString("ret").equals(GlobalValues.EmServerReturnStatus.SUCCESS.name())) {
                        // After the success box is dismissed the activity finishes, returning to
                        // the previous screen.
                        MessageBox.success(UserinfoActivity.this, null, "您的个人信息保存成功", null, new Action<Boolean>() {
                            @Override
                            public void action(Boolean t) {
                                UserinfoActivity.this.finish();
                            }
                        });
                    } else {
                        String errorMsg = responseData.getString("error_msg");
                        MessageBox.info(UserinfoActivity.this, null, errorMsg, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only the ordinals are used, as request codes 0 to 3, and both requestInput and
     * onActivityResult compare against ordinal(), so they stay consistent if constants are
     * reordered.
     */
    enum EmUserInfoRequestCode {
        Industry,
        WorkCity,
        FarmiliarAddress,
        InterestIndustry
    }

    /**
     * Set the detail property of the specific detail instance
     * @param v The specific detail instance
     */
    public void requestInput(View v) {
        // pop up a dialog to request the user input such as detail info in the TextLine or select the detail info from the list
        final View currentTextlineView = v;
        Intent intent;
        // The tapped view's id picks the input method: a list dialog for gender,
        // IndustrySelectActivity for single choices, and ExpertFilterActivity for the multi-select
        // lists.
        switch (v.getId()) {
            case R.id.userinfo_gender:
                final String[] genders = new String[]{"男", "女"};
                // The dialog returns the chosen index t, which is mapped back to the label shown.
                showListDialog("性别", genders, new Action<Integer>() {
                    @Override
                    public void action(Integer t) {
                        ((TextLine) currentTextlineView).setDetail(genders[t]);
                    }
                });
                break;
            case R.id.userinfo_industry:
                // FROM_INDUSTRY
                intent = new Intent(this, IndustrySelectActivity.class);
                // The current text is handed over so the picker can show the existing choice.
                intent.putExtra(GlobalValues.C_INDUSTRY_NAME, industryLine.getDetail());
                intent.putExtra(GlobalValues.F_JSON_FILE, GlobalValues.EmMasterType.industry);
                intent.putExtra(GlobalValues.C_ACTIONBAR_TITLE, "行业选择");
                startActivityForResult(intent, EmUserInfoRequestCode.Industry.ordinal());
                break;
            case R.id.userinfo_city:
                // From_work_city
                intent = new Intent(this, IndustrySelectActivity.class);
                intent.putExtra(GlobalValues.C_INDUSTRY_NAME, workcityLine.getDetail());
                intent.putExtra(GlobalValues.F_JSON_FILE, GlobalValues.EmMasterType.city);
                intent.putExtra(GlobalValues.C_ACTIONBAR_TITLE, "工作城市选择");
                startActivityForResult(intent, EmUserInfoRequestCode.WorkCity.ordinal());
                break;
            case R.id.userinfo_fam_address:
                // FROM_FAMILIAR_ADDRESS
                intent = new Intent(this, ExpertFilterActivity.class);
                intent.putExtra(GlobalValues.C_IS_FROM_USERINFO, true);
                ArrayList<Integer> temp = new ArrayList<>();
                // Ids are converted to Integers because the picker takes an Integer list of
                // preselected cities. A non-numeric stored id would throw here.
                for (String fCity : lstLoadedCityId) {
                    temp.add(Integer.parseInt(fCity));
                }
                intent.putIntegerArrayListExtra(ExpertFilterActivity.EXTRA_SELECTED_CITIES, temp);
                startActivityForResult(intent, EmUserInfoRequestCode.FarmiliarAddress.ordinal());
                break;

            case R.id.userinfo_inte_industry:
                // FROM_INTEREST_INDUSTRY
                intent = new Intent(this, ExpertFilterActivity.class);
                intent.putExtra(GlobalValues.C_IS_FROM_USERINFO, true);
                ArrayList<Integer> temp2 = new ArrayList<>();
                // Same conversion for interest industries, passed to the picker under its
                // selected-industries key.
                for (String fInd : lstLoadedIndustryId) {
                    temp2.add(Integer.parseInt(fInd));
                }
                intent.putExtra(ExpertFilterActivity.EXTRA_SELECTED_INDUSTRIES, temp2);
                startActivityForResult(intent, EmUserInfoRequestCode.InterestIndustry.ordinal());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // get the back data and display them
        //选择结果为确定时才改变数据
        if (resultCode == 1) {
            // The single-choice branches return early so they never reach the multi-select
            // handling below.
            if (requestCode == EmUserInfoRequestCode.Industry.ordinal()) {
                industryLine.setDetail(data.getStringExtra(GlobalValues.C_INDUSTRY_NAME));
                // Defaults to 0 if the picker sent no id.
                currentIndustryId = data.getIntExtra(GlobalValues.C_INDUSTRY_ID, 0);
                return;
            }
            if (requestCode == EmUserInfoRequestCode.WorkCity.ordinal()) {
                workcityLine.setDetail(data.getStringExtra(GlobalValues.C_INDUSTRY_NAME));
                currentWorkCityId = data.getIntExtra(GlobalValues.C_INDUSTRY_ID, 0);
                return;
            }

            // Any other confirmed request code is handled as the interest-industry picker by the
            // else branch.
            if(requestCode == EmUserInfoRequestCode.FarmiliarAddress.ordinal()) {
                // The picker returns a serialized map keyed by city ID. The cast is unchecked.
                HashMap<Integer, City> rtnCities = (HashMap<Integer, City>) data.getSerializableExtra(ExpertFilterActivity.EXTRA_SELECTED_CITIES);
                addressLine.setDetail(getValuesCity(rtnCities));
            } else {
                HashMap<Integer, Industry> rtnIndustries = (HashMap<Integer, Industry>) data.getSerializableExtra(ExpertFilterActivity.EXTRA_SELECTED_INDUSTRIES);
                interestIndustryLine.setDetail(getValuesIndustry(rtnIndustries));
            }
        }
    }

    /**
     * Transform selected city objects to string split with comma
     * @param source selected city objects
     * @return the string that the selected city objects is transformed to
     */
    private String getValuesCity(HashMap<Integer, City> source) {
        // Both collections are cleared before the null check, so an empty or null result clears
        // the previous choice, and the next save sends an empty FloItem array.
        selectedCities.clear();
        lstLoadedCityId.clear();
        if (source == null || source.isEmpty())
            return "";
        String values = "";
        for(Iterator<Map.Entry<Integer, City>> iter = source.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<Integer, City> entry = iter.next();
            City city = entry.getValue();
            // The map feeds confirmUserModify, and the string list feeds the preselection the next
            // time the picker opens.
            selectedCities.put(entry.getKey(), city);
            lstLoadedCityId.add(entry.getKey().toString());
            values += city.Name + ",";
        }

        // Drops the trailing comma. The string is never empty here because the source had at least
        // one entry. For example, {1:A, 2:B} gives "A,B", and longer lists are cut to 10
        // characters plus "...".
        values = values.substring(0, values.length() - 1);
        return getPartial(values, 10, true);
    }

    /**
     * Transform selected industry objects to string split with comma
     * @param source selected industry objects
     * @return the string that the selected industry objects is transformed to
     */
    private String getValuesIndustry(HashMap<Integer, Industry> source) {
        // Mirrors getValuesCity for interest industries. A null or empty result clears both the
        // map and the id list before returning "".
        selectedIndustries.clear();
        lstLoadedIndustryId.clear();
        if (source == null || source.isEmpty())
            return "";
        String values = "";
        for(Iterator<Map.Entry<Integer, Industry>> iter = source.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<Integer, Industry> entry = iter.next();
            Industry industry = entry.getValue();
            selectedIndustries.put(entry.getKey(), industry);
            lstLoadedIndustryId.add(entry.getKey().toString());
            values += industry.Name + ",";
        }

        // Same comma trimming and 10-character cut as for cities.
        values = values.substring(0, values.length()-1);
        return getPartial(values, 10, true);
    }

}
