/*
 * Common base for the app's activities. onCreate loads shared dialog strings into the static Rs
 * fields. initActionBar swaps the action bar for a custom layout with a title, a back icon and one
 * action slot that shows either text or an image. The action-slot setters need replaceActionBar or
 * replaceActionBarFirst to have run first, because only initActionBar sets those fields. Starting,
 * finishing and going back add enter and return transitions. startActivityWithCallback sends
 * RESULT_OK results to a callback keyed by request code. onPause and onResume pass false and true
 * to BCCApp.isRunning.
 */
package com.ralratra.bcc;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratra.common.Action;
import com.ralratra.common.BCCApp;

public class BaseActivity extends FragmentActivity {
	protected Resources mRes;

	// action bar components
	private TextView mActionBarTitle;
	private TextView mActionBarTextAction;
	private ImageView mActionBarImgAction;
	
	/**
	 * Callbacks keyed by request code. An entry stays after it runs and is overwritten by a later
	 * call that uses the same code.
	 */
	private SparseArray<Action<Intent>> mActivityCallbackMap = new SparseArray<Action<Intent>>();
	
	/**
	 * Static, so all activities share these strings, and each activity's onCreate loads them
	 * again.
	 */
	static class Rs {
		static String dialogTitle;
		static String dialogOKBtn;
		static String dialogCloseBtn;
		static String dialogConfirmBtn;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRes = getResources();

		// init resources
		Rs.dialogTitle = mRes.getString(R.string.dialog_title_info);
		Rs.dialogOKBtn = mRes.getString(R.string.dialog_btn_ok);
		Rs.dialogCloseBtn = mRes.getString(R.string.dialog_btn_close);
		Rs.dialogConfirmBtn = mRes.getString(R.string.dialog_btn_confirm);
	}

	// ACTION BAR
	protected void initActionBar(boolean showBackButton) {
		ActionBar actionBar = getActionBar();
		// Showing only the custom view replaces the default title and home icon with the layout
		// below.
		actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.actionbar_layout);
		View v = actionBar.getCustomView();

		mActionBarTitle = (TextView) v.findViewById(R.id.actionbar_title);
		// Copies the activity title as it is now, and later setTitle calls keep the custom title
		// in step with it.
		mActionBarTitle.setText(super.getTitle());

		ImageView iv_back = (ImageView) v.findViewById(R.id.actionbar_back_icon);
		iv_back.setVisibility(showBackButton ? View.VISIBLE : View.GONE);

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity.this.finish();
			}
		});

		mActionBarTextAction = (TextView) v.findViewById(R.id.actionbar_action_title);
		mActionBarImgAction = (ImageView) v.findViewById(R.id.actionbar_action_icon);
	}

	protected void replaceActionBar() {
		initActionBar(true);
	}

	protected void replaceActionBarFirst() {
		initActionBar(false);
	}

	/**
	 * Shows the text slot and hides the image slot. The mActionBar fields are null until
	 * initActionBar has run.
	 */
	protected void setActionBarTextAction(int actionNameId, View.OnClickListener listener){
		mActionBarImgAction.setVisibility(View.GONE);
		mActionBarTextAction.setVisibility(View.VISIBLE);
		mActionBarTextAction.setText(actionNameId);
		mActionBarTextAction.setOnClickListener(listener);
	}

	protected void setActionBarImageAction(int imgId, View.OnClickListener listener){
		mActionBarTextAction.setVisibility(View.GONE);
		mActionBarImgAction.setVisibility(View.VISIBLE);
		mActionBarImgAction.setImageResource(imgId);
		mActionBarImgAction.setOnClickListener(listener);
	}

	/**
	 * Changes only the text. The slot's visibility and listener stay as setActionBarTextAction
	 * left them.
	 */
	protected void changeActionBarText(int actionId){
		mActionBarTextAction.setText(actionId);
	}

	protected void changeActionBarImage(int img){
		mActionBarImgAction.setImageResource(img);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Null before initActionBar, so a title set earlier reaches only the activity title, which
		// initActionBar then copies.
		if (mActionBarTitle != null)
			mActionBarTitle.setText(title);
	}

	// ACTIVITY METHODS
	public void startActivityWithCallback(Intent intent, int requestCode, Action<Intent> callback){
		// Registered before the start so the result can find its callback.
		mActivityCallbackMap.put(requestCode, callback);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// FragmentActivity hands a fragment's own results on to that fragment.
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and custom result codes skip the callback map.
		if(resultCode == Activity.RESULT_OK){
			if(mActivityCallbackMap != null && mActivityCallbackMap.get(requestCode) != null)
				mActivityCallbackMap.get(requestCode).action(data);
		}
	}
	
	// DIALOGS
	protected void showListDialog(int msgId, int listId, final Action<Integer> callback) {
		showListDialog(mRes.getString(msgId), mRes.getStringArray(listId), callback);
	}

    protected void showListDialog(String message, String[] list, final Action<Integer> callback){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);  
    	builder.setTitle(message).setItems(list, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null)
					callback.action(which);
			}
		}).create().show();
    }

	/**
	 * Empty body, so calling it shows nothing.
	 */
	public void showProgressDialog() {
	}

	// LIFECYCLE EVENTS
	@Override
	protected void onPause() {
		super.onPause();
		BCCApp.isRunning(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BCCApp.isRunning(true);
	}

	// ACTIVITY METHODS
	public void startActivity(Class<?> cls) {
		Intent it = new Intent(this, cls);
		// Goes through the startActivity override below, so the enter transition runs here too.
		startActivity(it);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
        // overridePendingTransition has to be called right after starting or finishing an activity
        // to apply to that change.
        startEnterActivityAnim();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
        startEnterActivityAnim();
	}

    @Override
    public void finish() {
        super.finish();
        startReturnActivityAnim();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startReturnActivityAnim();
    }

    protected void startEnterActivityAnim() {
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_leave);
    }

    protected void startReturnActivityAnim() {
        overridePendingTransition(R.anim.activity_return_enter, R.anim.activity_return_leave);
    }

	// UI SHORTCUTS
	protected View V(int id) {
		return this.findViewById(id);
	}

	protected TextView TV(int id) {
		return (TextView) this.findViewById(id);
	}
	
	protected ImageView IV(int id){
		return (ImageView)this.findViewById(id);
	}

	protected EditText EV(int id) {
		return (EditText) this.findViewById(id);
	}

	protected Button BT(int id) {
		return (Button) this.findViewById(id);
	}
}
