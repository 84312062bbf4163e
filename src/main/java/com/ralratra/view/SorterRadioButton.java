/*
 * A radio button that draws a sort-direction arrow after its label and reports the chosen
 * direction on each click. It keeps its own three-value state beside the checked flag: a click
 * moves unchecked or up to down and down to up, then redraws and calls OnSortListener, while
 * clearing the checked flag resets the state to unchecked. The state survives recreation through
 * SavedState. The arrow is an ImageSpan laid over three placeholder characters appended to the
 * label.
 */
package com.ralratra.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.ralratra.bcc.R;

public class SorterRadioButton extends RadioButton implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private static final int STATE_UNCHECKED = 1;
	private static final int STATE_CHECKED_UP = 2;
	private static final int STATE_CHECKED_DOWN = 3;

	/**
	 * Kept apart from isChecked because a checked button can point either up or down.
	 */
	private int currentState = STATE_UNCHECKED;
	private OnSortListener listener;

	private Drawable mSorterUpIcon, mSorterDownIcon, mSorterUnselectedIcon;
	/**
	 * Captured once, before any span is added, so each redraw rebuilds from the plain label
	 * instead of appending a second placeholder to text that already holds one.
	 */
	private String mText;

	public SorterRadioButton(Context context) {
		super(context);
		init(context, null);
	}

	public SorterRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SorterRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		mText = getText().toString();
		mSorterUpIcon = context.getResources().getDrawable(R.drawable.sorter_up);
		mSorterDownIcon = context.getResources().getDrawable(R.drawable.sorter_down);
		mSorterUnselectedIcon = context.getResources().getDrawable(R.drawable.sorter_unselected);

		// Listens to itself: onClick changes the direction, and onCheckedChanged resets it when
		// the checked flag is cleared, for example when a RadioGroup checks another button.
		setOnClickListener(this);
		setOnCheckedChangeListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The constructors only load icons, so the first drawing of the label and arrow happens
		// here.
		updateContentByState();
	}

	private void updateContentByState() {
		Drawable icon;
		// A button checked without any click, as from a layout attribute, still shows the down
		// arrow, matching where the first click goes.
		if (currentState == STATE_UNCHECKED && isChecked()) {
			icon = mSorterDownIcon;
		} else if (currentState == STATE_UNCHECKED) {
			icon = mSorterUnselectedIcon;
		} else if (currentState == STATE_CHECKED_UP) {
			icon = mSorterUpIcon;
		} else {
			icon = mSorterDownIcon;
		}
		// An ImageSpan draws nothing without bounds, so the icon is sized to its intrinsic width
		// and height.
		icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		SpannableStringBuilder builder = new SpannableStringBuilder(mText + "img");
		ImageSpan span = new ImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE);
		// The three characters "img" are covered by the span; for a label "Price" of length 5 the
		// span spans indexes 5 to 8.
		builder.setSpan(span, mText.length(), mText.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		setText(builder);
	}

	@Override
	public void onClick(View v) {
		// changed state
		switch (currentState) {
		case STATE_UNCHECKED:
			currentState = STATE_CHECKED_DOWN;
			break;
		case STATE_CHECKED_UP:
			currentState = STATE_CHECKED_DOWN;
			break;
		case STATE_CHECKED_DOWN:
			currentState = STATE_CHECKED_UP;
			break;
		default:
			break;
		}

		updateContentByState();
		invokeSortAction();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only unchecking is handled here; checking is followed by onClick, which sets the
		// direction.
		if (!isChecked) {
			currentState = STATE_UNCHECKED;
			updateContentByState();
		}
	}

	private void invokeSortAction() {
		// Down gives false (descending) and up gives true (ascending); a first click moves to
		// down, so it reports false.
		boolean order = currentState != STATE_CHECKED_DOWN;
		
		if (listener != null) {
			listener.sort(this, order);
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects a state produced by onSaveInstanceState below; the superclass state is
		// restored before the direction is redrawn.
		SavedState ss = (SavedState) state;

		super.onRestoreInstanceState(ss.getSuperState());

		currentState = ss.state;

		updateContentByState();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();

		SavedState ss = new SavedState(superState);

		ss.state = currentState;

		return ss;
	}

	static class SavedState extends BaseSavedState {
		int state;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			// Must read in the order writeToParcel wrote: superclass data first, then the boxed
			// int from writeValue.
			state = (int) in.readValue(null);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeValue(state);
		}

		@Override
		public String toString() {
			return super.toString();
		}

		/**
		 * Parcelable requires this static CREATOR to rebuild a SavedState from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	public void setOnSortListener(OnSortListener l) {
		listener = l;
	}

	/**
	 * <p>
	 * The callback. It will be invoked after this radiobutton is clicked and its state changed.<br>
	 * order: a boolean value,true means ascending order, false means descending
	 * order.
	 * <p>
	 */
	public interface OnSortListener {
		/**
		 * The sender lets one listener serve several sorter buttons and tell which one was
		 * clicked.
		 */
		void sort(SorterRadioButton sender, boolean order);
	}

}
