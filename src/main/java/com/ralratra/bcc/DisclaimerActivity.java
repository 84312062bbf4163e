/*
 * Shows the static disclaimer screen, installing the custom action bar before setting the title
 * and layout.
 */
package com.ralratra.bcc;

import android.os.Bundle;

/**
 * 显示专家平台免责声明
 */
public class DisclaimerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replaceActionBar();
		setTitle(R.string.title_activity_disclaimer);
		setContentView(R.layout.activity_disclaimer);
	}
}
