/*
 * Shows one project's details and lets the user star it, recommend an expert or recommend
 * themselves. onCreate reads the project id and calls loadProjectDetail, which posts it to the
 * detail API. On an OK reply it parses the "data" object into mProject, takes the starred state
 * and disables both recommend buttons unless the status is "open". Only after that does it build
 * the WebView, which loads a bundled HTML page that pulls its fields through the "jso" JavaScript
 * bridge. mProject must be set before initWebView, because JsObject reads it. The star button
 * posts add or delete favorite, and recommandSelf posts only after a confirm dialog.
 */
package com.ralratra.bcc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ralratra.beans.ProjectItem;
import com.ralratra.common.Action;
import com.ralratra.common.BCCApp;
import com.ralratra.common.ResponseAction;
import com.ralratra.common.ResponseInfo;
import com.ralratra.util.HttpRequest;
import com.ralratra.util.JsonUtil;
import com.ralratra.view.MessageBox;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailActivity extends BaseActivity {
	public static final String EXTRA_PROJECT_ID = "com.ralratra.bcc.ProjectDetailActivity.EXTRA_PROJECT_ID";
	private static String fileurl = "file:///android_asset/html/project_detail.html";
	private String mProjectId;
	private ProjectItem mProject;
	private LinearLayout mContainer;
	private WebView mWebView;
	/**
	 * Mirrors the server's favorite flag. It is set from mProject.isFavorite and flipped only on
	 * an OK star reply.
	 */
	private boolean mStarred = false;
	private View mLoading;
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_detail);
		replaceActionBar();
		setActionBarImageAction(R.drawable.header_icon_collection, new StarredClickListener());
		mContainer = (LinearLayout) V(R.id.project_detial_container);
		mLoading = V(R.id.project_detial_loading);
		mProjectId = this.getIntent().getStringExtra(EXTRA_PROJECT_ID);
		loadProjectDetail();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The WebView exists only once the detail has loaded, hence the null check.
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		mWebView = new WebView(BCCApp.getContext());
		// A zero size with weight 1 gives the WebView whatever space the container has left over.
		mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultFontSize(14);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				MessageBox.info(ProjectDetailActivity.this, null, errorCode + ":" + description, null, null);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		mContainer.addView(mWebView, 0);
		// The bridge is registered before loadUrl, so page script can reach jso as the page loads.
		mWebView.addJavascriptInterface(new JsObject(mProject), "jso");
		mWebView.loadUrl(fileurl);
	}

	class JsObject {
		private ProjectItem data;

		public JsObject(ProjectItem data) {
			this.data = data;
		}

		@JavascriptInterface
		public void loaded() {
		}

		@JavascriptInterface
		public String getJSONData() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", this.data.title);
			map.put("code", this.data.pcode);
			map.put("people", Integer.toString(this.data.limit));
			map.put("wanted", String.format("%.0f", this.data.reward));
			map.put("reward", String.format("%.0f", this.data.score));
			map.put("reward_des", this.data.rewardDes);
			// Newlines become <br/> so the description keeps its line breaks when rendered as
			// HTML.
			map.put("desc", this.data.introduce.replace("\n", "<br/>"));

			// createTime goes out as a yyyy/MM/dd string, while endTime goes out as epoch
			// milliseconds.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
			map.put("createTime", sdf.format(this.data.createTime));
			map.put("endTime", Long.toString(this.data.endTime.getTime()));
			return new JSONObject(map).toString();
		}
	}

	class StarredClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mDialog == null) {
				// The dialog is indeterminate and cancelable, created on the first click and
				// reused after that.
				mDialog = ProgressDialog.show(ProjectDetailActivity.this, "项目详情", "正在加载", true, true);
			}
			else {
				mDialog.show();
			}
			try {
				// The current state picks the endpoint. mStarred flips only after an OK response,
				// so a failed call leaves the icon unchanged.
				String s = mStarred ? HttpRequest.API_DEL_FAVORITE : HttpRequest.API_ADD_FAVORITE;
				JSONObject params = new JSONObject();
				params.put("pid", mProjectId);
				HttpRequest.post(ProjectDetailActivity.this, s, params, new ResponseAction() {
					@Override
					public boolean action(JSONObject data, ResponseInfo response) {
						if (response != null && response.isOK) {
							mStarred = !mStarred;
							updateStarred();
						}
						// The dialog goes with any reply, a failed one too.
						mDialog.dismiss();
						return true;
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	private void updateStarred() {
		// The icon always follows mStarred, both after loading and after each OK star reply.
		changeActionBarImage(mStarred ? R.drawable.header_icon_collection_down : R.drawable.header_icon_collection);
	}

	private void loadProjectDetail() {
		try {
			JSONObject params = new JSONObject();
			params.put("pid", this.mProjectId);
			HttpRequest.post(ProjectDetailActivity.this, HttpRequest.API_PROJECT_DETAIL, params, new ResponseAction() {
				@Override
				public boolean action(JSONObject data, ResponseInfo response) {
					// On any non-OK reply the loading view stays and no WebView is built.
					if (response != null && response.isOK) {
						try {
							mProject = JsonUtil.getGson().fromJson(data.getJSONObject("data").toString(), ProjectItem.class);
							mStarred = mProject.isFavorite;
							// Any status other than "open" disables both the recommend-expert and
							// recommend-self buttons.
							if (!mProject.status.equals("open")) {
								findViewById(R.id.project_detail_recommand).setEnabled(false);
								findViewById(R.id.project_detail_recommand_self).setEnabled(false);
							}
							updateStarred();
							mLoading.setVisibility(View.GONE);
							initWebView();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					return true;
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void recommandExpert(View v) {
		Intent intent = new Intent(this, RecommendExpertActivity.class);
		// Only the project id is passed on; RecommendExpertActivity puts it into its request as
		// pid.
		intent.putExtra(RecommendExpertActivity.EXTRA_PROJECT_ID, mProjectId);
		startActivity(intent);
	}

	public void recommandSelf(View v) {
		MessageBox.confirm(this, "毛遂自荐", "确定要推荐自己?", null, new Action<Boolean>() {
			@Override
			public void action(Boolean t) {
				// The post is sent only when the user confirms; cancelling does nothing.
				if (t) {
					try {
						JSONObject params = new JSONObject();
						params.put("pid", mProjectId);
						HttpRequest.post(ProjectDetailActivity.this, HttpRequest.API_RECOMMAND_SELF, params, new ResponseAction() {
							@Override
							public boolean action(JSONObject data, ResponseInfo response) {
								if (response != null && response.isOK) {
									MessageBox.success(ProjectDetailActivity.this, "您的信息已提交", "请留意系统通知，我们的PM会尽快与您取得联系", null, null);
								}
								return true;
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
