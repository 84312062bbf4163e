/*
 * Form for recommending an expert for a project, filled in two stages. First the phone number must
 * pass a server check. Until then enableControls(false) hides and clears the other fields, and the
 * check button shows only while the phone field has text. An OK check locks the phone, relabels
 * the button as an edit toggle and reveals the rest; pressing it again returns to stage one. The
 * contact and reason pickers report back through onActivityResult. submitRecommend copies the
 * fields into mExpert, checks them with validateData and posts mExpert.
 */
package com.ralratra.bcc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralratra.beans.Contact;
import com.ralratra.beans.RecommandExpert;
import com.ralratra.common.Action;
import com.ralratra.common.ResponseAction;
import com.ralratra.common.ResponseInfo;
import com.ralratra.util.HttpRequest;
import com.ralratra.util.JsonUtil;
import com.ralratra.view.MessageBox;
import com.ralratra.view.TextLine;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendExpertActivity extends BaseActivity {
	public static final String EXTRA_PROJECT_ID = "com.ralratra.bcc.RecommendExpertActivity.EXTRA_PROJECT_ID";
	public static final int REQUEST_CODE_PICK_CONTACT = 2;
	public static final String EXTRA_SELECTED_CONTACT = "com.ralratra.bcc.RecommendExpertActivity.EXTRA_SELECTED_CONTACT";
	public static final int REQUEST_CODE_PICK_REASON = 3;
	public static final String EXTRA_SELECTED_REASON = "com.ralratra.bcc.RecommendExpertActivity.EXTRA_SELECTED_REASON";
	/**
	 * Sends the current reason ids to PickReasonActivity so they start ticked;
	 * EXTRA_SELECTED_REASON carries the new choice back.
	 */
	public static final String EXTRA_SAVED_REASON = "com.ralratra.bcc.RecommendExpertActivity.EXTRA_SAVED_REASON";
	private AlertDialog mDialog;
	/**
	 * Accumulates the request body: pid from the intent, sex from the gender dialog, reasonList
	 * from the picker, and the text fields copied at submit.
	 */
	private RecommandExpert mExpert = new RecommandExpert();
	private EditText mEditPhone;
	private Button mBtnValidPhone;
	private EditText mEditName;
	private TextLine mEditGender;
	private EditText mEditCompany;
	private EditText mEditJob;
	private TextLine mEditReason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replaceActionBar();
		setContentView(R.layout.activity_recommend_expert);

		mExpert.pid = this.getIntent().getStringExtra(EXTRA_PROJECT_ID);
		mEditPhone = EV(R.id.recommend_expert_phone);
		mBtnValidPhone = BT(R.id.recommand_valid_phone);
		mEditName = EV(R.id.recommend_expert_name);
		mEditGender = (TextLine) V(R.id.recommend_expert_gender);
		// Gender defaults to male, with "m" in the body, until the dialog changes it.
		mEditGender.setDetail("男");
		mExpert.sex = "m";
		mEditCompany = EV(R.id.recommend_expert_company);
		mEditJob = EV(R.id.recommend_expert_job);
		mEditReason = (TextLine) V(R.id.recommend_expert_reason);

		// Start in stage one, with everything but the phone hidden.
		enableControls(false);

		mEditPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// Only a truly empty field hides the button; whitespace still shows it.
				mBtnValidPhone.setVisibility(text.equals("") ? View.GONE : View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	private void showProgress() {
		// One dialog is created and then reused for every request.
		if (mDialog == null)
			mDialog = ProgressDialog.show(this, "BCC", "正在加载");
		else mDialog.show();
	}

	private void hideProgress() {
		if (mDialog != null) mDialog.dismiss();
	}

	private void enableControls(boolean enabled) {
		int v = enabled ? View.VISIBLE : View.GONE;
		V(R.id.recommend_expert_name_container).setVisibility(v);
		mEditGender.setVisibility(v);
		V(R.id.recommend_expert_company_container).setVisibility(v);
		V(R.id.recommend_expert_job_container).setVisibility(v);
		V(R.id.recommend_expert_reason_container).setVisibility(v);
		V(R.id.recommend_expert_submit).setVisibility(v);
		// Hiding also wipes the entered values. reasonList becomes null, so a submit fails the
		// reason check until reasons are picked again.
		if (!enabled) {
			mEditName.setText("");
			mEditCompany.setText("");
			mEditJob.setText("");
			mEditReason.setDetail("请选择推荐原因");

			mExpert.name = null;
			mExpert.company = null;
			mExpert.position = null;
			mExpert.reasonList = null;
		}
	}

	public void selectGender(View v) {
		showListDialog("BCC", new String[] { "男", "女" }, new Action<Integer>() {
			@Override
			public void action(Integer t) {
				// Only indexes 0 and 1 change anything; any other value leaves the gender as it
				// was.
				if (t == 0) {
					mEditGender.setDetail("男");
					mExpert.sex = "m";
				}
				else if (t == 1) {
					mEditGender.setDetail("女");
					mExpert.sex = "f";
				}
			}
		});
	}

	public void validatePhone(View v) {
		try {
			// The phone field's enabled state is the mode flag: enabled means check the number,
			// disabled means the button reads "修改" and resets the form.
			if (mEditPhone.isEnabled()) {
				showProgress();
				JSONObject data = new JSONObject();
				data.put("tel", mEditPhone.getText().toString());
				HttpRequest.post(this, HttpRequest.API_VALID_PHONE, data, new ResponseAction() {
					@Override
					public boolean action(JSONObject data, ResponseInfo response) {
						// The dialog is dismissed before the reply is examined, whatever the
						// outcome.
						hideProgress();
						if (response != null) {
							if (response.isOK) {
								MessageBox.info(RecommendExpertActivity.this, null, "该专家可以推荐", null, new Action<Boolean>() {
									@Override
									public void action(Boolean t) {
										// The form unlocks in the message box's callback, not
										// directly on the OK reply.
										mEditPhone.setEnabled(false);
										mBtnValidPhone.setText("修改");
										enableControls(true);
									}
								});
							}
							else if (response.errorCode != null && response.errorCode.equals("1024")) {
								MessageBox.info(RecommendExpertActivity.this, null, "该专家已被推荐", null, null);
								return false;
							}
							return true;
						}
						return false;
					}
				});
			}
			else {
				enableControls(false);
				mEditPhone.setEnabled(true);
				mBtnValidPhone.setText("验证");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void submitRecommend(View v) {
		// Only the text fields are copied here. sex and reasonList are already in mExpert from the
		// dialog and the picker.
		mExpert.company = mEditCompany.getText().toString();
		mExpert.name = mEditName.getText().toString();
		mExpert.tel = mEditPhone.getText().toString();
		mExpert.position = mEditJob.getText().toString();
		String error = validateData();
		if (error == null) {
			showProgress();
			// mExpert itself is passed as the request body, not a JSONObject.
			HttpRequest.post(this, HttpRequest.API_RECOMMAND_EXPERT, mExpert, new ResponseAction() {
				@Override
				public boolean action(JSONObject data, ResponseInfo response) {
					hideProgress();
					if (response == null)
						return false;
					if (response.isOK) {
						MessageBox.success(RecommendExpertActivity.this, null, "请留意系统通知，我们的PM会尽快与您取得联系",
								null, new Action<Boolean>() {
									@Override
									public void action(Boolean t) {
										// The screen closes only from the success box's callback.
										finish();
									}
								});
					}
					return true;
				}
			});
		}
		else {
			MessageBox.info(this, null, error, null, null);
		}
	}

	/**
	 * Checks run in order and return the first failing message; null means valid. For example,
	 * with both name and company empty, only the name message is shown.
	 */
	private String validateData() {
		if (isNullOrEmpty(mExpert.tel))
			return "请输入专家手机号";
		if (isNullOrEmpty(mExpert.name))
			return "请输入专家姓名";
		 if (isNullOrEmpty(mExpert.company))
			  return "请输入专家公司";
		 if (isNullOrEmpty(mExpert.position))
			  return "请输入专家职位";
		if (mExpert.reasonList == null || mExpert.reasonList.length == 0)
			return "请选择推荐原因";
		return null;
	}

	public void pickContact(View v) {
		Intent intent = new Intent(this, PickContactActivity.class);
		startActivityForResult(intent, REQUEST_CODE_PICK_CONTACT);
	}

	public void pickReason(View v) {
		Intent intent = new Intent(this, PickReasonActivity.class);
		// reasonList may be null here; the picker then starts with nothing ticked.
		intent.putExtra(EXTRA_SAVED_REASON, mExpert.reasonList);
		startActivityForResult(intent, REQUEST_CODE_PICK_REASON);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the form untouched.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_PICK_CONTACT) {
				String json = data.getStringExtra(EXTRA_SELECTED_CONTACT);
				Contact c = JsonUtil.getGson().fromJson(json, Contact.class);
				// A contact without a phone number is ignored entirely.
				if (!TextUtils.isEmpty(c.phone)) {
					// Clearing comes first, because enableControls(false) empties the fields that
					// are filled next. Re-enabling the phone then makes validatePhone take its
					// validate branch.
					enableControls(false);
					mEditPhone.setText(c.phone);
					mEditName.setText(c.name);
					mEditCompany.setText(c.company);
					mEditJob.setText(c.title);
					mEditPhone.setEnabled(true);
					mBtnValidPhone.setText("验证");
					validatePhone(null);
				}
			}
			else if (requestCode == REQUEST_CODE_PICK_REASON) {
				String[] ids = data.getStringArrayExtra(EXTRA_SELECTED_REASON);
				// An empty array is stored as is, and validateData rejects it because its length
				// is 0.
				mExpert.reasonList = ids;
				if (ids != null && ids.length > 0) {
					// For example, three ids show "已选择3项".
					mEditReason.setDetail("已选择" + ids.length + "项");
				}
				else {
					mEditReason.setDetail("请选择推荐原因");
				}
			}
		}
	}

	private boolean isNullOrEmpty(String s) {
		// A whitespace-only string such as "   " counts as empty, but surrounding spaces on real
		// text are kept, so " Li " passes.
		return s == null || s.equals("") || s.matches("^\\s+$");
	}
}
