/*
 * Shows a one-button dialog with an icon, title, message and button text, usually through the
 * static helpers, which fill in default titles and button text and then show it. The views exist
 * only after onCreate, so setters called earlier store values in fields and onCreate copies them
 * in, while later calls write the views directly. The button and a cancel both dismiss the dialog
 * and then call the Action with true or false.
 */
package com.ralratra.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratra.bcc.R;
import com.ralratra.common.Action;

public class MessageBox extends Dialog {
	private TextView mTitle, mMsg;
	private Button mOKBtn;
	private ImageView mImageView;
	private String mTitleText = "";
	private String mMsgText = "";
	private String mOKBtnText = "";
	private int mResId;
	/**
	 * Called with true after the button is pressed and with false after the dialog is cancelled;
	 * null means no callback.
	 */
	private Action<Boolean> mOKListener;

	public MessageBox(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the platform rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.messagebox_layout);
		Window win = getWindow();
		win.setBackgroundDrawableResource(R.drawable.messagebox_background);

		mTitle = (TextView) findViewById(R.id.messagebox_title);
		mMsg = (TextView) findViewById(R.id.messagebox_content);
		mOKBtn = (Button) findViewById(R.id.messagebox_button);
		mImageView = (ImageView) findViewById(R.id.messagebox_icon);

		// Copies the values that setters stored before the views existed.
		mTitle.setText(mTitleText);
		mMsg.setText(mMsgText);
		mOKBtn.setText(mOKBtnText);
		mImageView.setImageResource(mResId);

		setCancelable(true);
		
		// dialog width is three quarters of the screen width
		Display d = win.getWindowManager().getDefaultDisplay();
		Point p = new Point();
		d.getSize(p);
		// For example, a 1080-pixel-wide display gives a dialog 810 pixels wide, with the height
		// wrapping the content.
		win.setLayout((int) (p.x * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);

		mOKBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing first means the box is already closing when the listener runs.
				MessageBox.this.dismiss();
				if (mOKListener != null) {
					mOKListener.action(true);
				}
			}
		});

		setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				MessageBox.this.dismiss();
				if (mOKListener != null) {
					mOKListener.action(false);
				}
			}
		});
	}

	/**
	 * A null or empty title is replaced with a default string; confirm and info use the same icon
	 * and differ only in that default.
	 */
	public static MessageBox confirm(Context context, String title, String message, String okBtnText, Action<Boolean> onOkListener) {
		return showBox(context, R.drawable.box_remind, TextUtils.isEmpty(title) ? context.getString(R.string.dialog_title_confirm) : title, message, okBtnText,
				onOkListener);
	}

	public static MessageBox info(Context context, String title, String message, String okBtnText, Action<Boolean> onOkListener) {
		return showBox(context, R.drawable.box_remind, TextUtils.isEmpty(title) ? context.getString(R.string.dialog_title_info) : title, message, okBtnText, onOkListener);
	}

	public static MessageBox success(Context context, String title, String message, String okBtnText, Action<Boolean> onOkListener) {
		return showBox(context, R.drawable.box_right, TextUtils.isEmpty(title) ? context.getString(R.string.dialog_title_success) : title, message, okBtnText,
				onOkListener);
	}

	public static MessageBox showBox(Context context, int iconResId, String title, String message, String okBtnText, Action<Boolean> onOkListener) {
		MessageBox box = new MessageBox(context);
		box.setIcon(iconResId);
		box.setTitle(title);
		box.setMsg(message);
		// Only null gets the default button text; an empty string leaves the button blank.
		box.setButtonText(okBtnText == null ? context.getString(R.string.dialog_btn_confirm) : okBtnText);
		box.setOKListener(onOkListener);
		// show() runs onCreate on first use, so the setters above only filled fields, which
		// onCreate then copies into the views.
		box.show();
		return box;
	}

	private void setIcon(int id) {
		mResId = id;
	}

	public void setTitle(String text) {
		if (mTitle != null) {
			mTitle.setText(text);
		} else {
			mTitleText = text;
		}
	}

	public void setMsg(String msg) {
		if (mMsg != null) {
			mMsg.setText(msg);
		} else {
			mMsgText = msg;
		}

	}

	public void setButtonText(String text) {
		if (mOKBtn != null) {
			mOKBtn.setText(text);
		} else {
			mOKBtnText = text;
		}
	}

	public void setOKListener(Action<Boolean> listener) {
		mOKListener = listener;
	}

}
