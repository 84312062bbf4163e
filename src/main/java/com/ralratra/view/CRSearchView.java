/*
 * Builds a search bar from an inflated layout with an edit field, a clear button and a hint icon,
 * and forwards typing and Enter presses to a SearchView.OnQueryTextListener set through
 * setOnQueryTextListener. Every text change toggles the clear button and reports the text, and
 * releasing Enter submits the text and hides the soft keyboard. Focus moves the field's hint into
 * the view tag and back, hiding the hint icon while the field is focused.
 */
package com.ralratra.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.ralratra.bcc.R;

/**
 * A replacement for SearchView. This search bar don't support voice search.
 */
public class CRSearchView extends LinearLayout {

	private EditText mQueryTextView;
	private ImageView mCloseButton;
	private ImageView mHintIcon;
	private SearchView.OnQueryTextListener mOnQueryChangeListener;

	public CRSearchView(Context context) {
		this(context, null);
	}

	public CRSearchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CRSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Inflating with attachToRoot false returns the layout's own root, which is then added by
		// hand so its children can be found through v.
		View v = LayoutInflater.from(context).inflate(R.layout.cr_search_view, this, false);
		addView(v);

		mQueryTextView = (EditText) v.findViewById(R.id.etSearchKeyword);
		mCloseButton = (ImageView) v.findViewById(R.id.ivClear);
		mHintIcon = (ImageView) v.findViewById(R.id.ivSearchIcon);

		mCloseButton.setOnClickListener(mOnClickListener);
		mQueryTextView.setOnFocusChangeListener(mOnFocusChangeListener);
		mQueryTextView.addTextChangedListener(mTextChangedListener);
		mQueryTextView.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// handle the enter key once, on release
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					// Reacting only to ACTION_UP gives one submit per Enter press rather than one
					// for the down event and one for the up event.
					CharSequence text = mQueryTextView.getText();
					if (mOnQueryChangeListener != null) {
						mOnQueryChangeListener.onQueryTextSubmit(text.toString());
					}

					// close ime panel
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null && imm.isActive()) {
						// Hides the keyboard only; a hidden keyboard stays hidden.
						imm.hideSoftInputFromWindow(mQueryTextView.getWindowToken(), 0);
					}
				}
				// Returning false leaves the key event unconsumed, so the EditText still handles
				// Enter itself after the submit.
				return false;
			}
		});
	}

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == mCloseButton) {
				onCloseClicked();
			}
		}

		private void onCloseClicked() {
			CharSequence text = mQueryTextView.getText();
			// An empty field is left alone; otherwise setText("") fires the TextWatcher, which
			// hides the clear button and reports "" to the listener, and requestFocus keeps typing
			// in the field.
			if (TextUtils.isEmpty(text)) {
				// do nothing
			} else {
				mQueryTextView.setText("");
				mQueryTextView.requestFocus();
			}
		}
	};

	private OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus keeps the hint in the view's tag and blanks it; losing focus reads it
			// back from the tag, so a loss relies on an earlier gain.
			EditText textView = (EditText) v;
			if (hasFocus) {
				String hint = textView.getHint().toString();
				textView.setTag(hint);
				textView.setHint("");
				mHintIcon.setVisibility(View.GONE);
			} else {
				String hint = textView.getTag().toString();
				textView.setHint(hint);
				mHintIcon.setVisibility(View.VISIBLE);
			}
		}
	};

	private TextWatcher mTextChangedListener = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// For example, typing "a" shows the clear button and deleting it hides it again; the
			// listener hears every change, including the empty string.
			CharSequence text = mQueryTextView.getText();
			if (!TextUtils.isEmpty(text)) {
				mCloseButton.setVisibility(View.VISIBLE);
			} else {
				mCloseButton.setVisibility(View.GONE);
			}
			if (mOnQueryChangeListener != null) {
				mOnQueryChangeListener.onQueryTextChange(text.toString());
			}
		}
	};

	/**
	 * The same listener receives both change and submit events; null means nobody is told.
	 */
	public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
		mOnQueryChangeListener = listener;
	}

}
