/*
 * A custom row widget: a vertical LinearLayout that inflates a row layout holding a title, detail
 * text, optional icon, arrow, divider line and message line, all set up from the TextLine styled
 * attributes. When the arrow is hidden and editing is allowed, tapping the detail swaps it for an
 * EditText, and losing focus copies the typed text back into the detail. The public setters change
 * the same child views after construction.
 */
package com.ralratra.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratra.bcc.R;

public class TextLine extends LinearLayout {

    private TextView tv_title;
    private TextView tv_detail;
    private ImageView iv_icon;
    private ImageView iv_arrow;
    private View v_line;
    private TextView tv_msg;
    private EditText edt_detail;

    private LinearLayout container;

    public TextLine(Context context) {
        this(context, null, 0);
    }

    public TextLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attributes are read by index into R.styleable.TextLine and the TypedArray is recycled before
     * any view work. The inflated row is configured fully and only then added to this layout.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray tArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TextLine, 0, 0);
        String title = tArray.getString(1); // 标题
        String detail = tArray.getString(2); // 详述
        // value at index 3 is read but not used as text
        tArray.getString(3);
        String msg = tArray.getString(4);
        Drawable icon = tArray.getDrawable(5);
        boolean arrow = tArray.getBoolean(7,
                true);
        boolean line = tArray.getBoolean(8,
                true);
        boolean highlight = tArray.getBoolean(
                6, false);
        // Index 3 is also read as a boolean that defaults to true, so editing stays enabled unless
        // the attribute is set to false.
        boolean can_edit = tArray.getBoolean(3, true);
        final boolean isNumber = tArray.getBoolean(9, false);
        // getDimension returns pixels. When the attribute is absent, the text_line_height resource
        // is used instead, truncated to an int. The result becomes the container's fixed height,
        // with full width.
        int height = (int) tArray.getDimension(0,
                (int) context.getResources().getDimension(
                        R.dimen.text_line_height));
        tArray.recycle();

        this.setOrientation(LinearLayout.VERTICAL);
        this.setClickable(true);
        this.setFocusable(true);
        this.setBackgroundResource(R.drawable.textline_background);

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot false the row is not attached here; it is added as a child at the end
        // of init.
        View v = inflater.inflate(R.layout.text_line_layout, this, false);
        tv_title = (TextView) v.findViewById(R.id.text_line_title);
        tv_detail = (TextView) v.findViewById(R.id.text_line_detail);
        edt_detail = (EditText) v.findViewById(R.id.edt_text_line_detail);
        tv_msg = (TextView) v.findViewById(R.id.text_line_msg);
        iv_icon = (ImageView) v.findViewById(R.id.text_line_icon);
        iv_arrow = (ImageView) v.findViewById(R.id.text_line_arrow);
        v_line = v.findViewById(R.id.text_line_line);

        container = (LinearLayout) v.findViewById(R.id.text_line_container);
        container.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, height));

        tv_title.setText(title);
        if (highlight) {
            tv_title.setTextColor(this.getResources().getColor(
                    R.color.defaultTextLightBlue));
        }

        if (icon != null) {
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageDrawable(icon);
        } else {
            iv_icon.setVisibility(View.GONE);
        }

        tv_detail.setText(detail);

        // An empty message string is treated like a missing one, so the message line is hidden.
        if (msg != null && !msg.isEmpty()) {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(msg);
        } else {
            tv_msg.setVisibility(View.GONE);
        }

        iv_arrow.setVisibility(arrow ? View.VISIBLE : View.GONE);
        v_line.setVisibility(line ? View.VISIBLE : View.GONE);

        // Editing is wired only for rows whose arrow is hidden and whose edit flag is true. Rows
        // with an arrow stay plain clickable rows.
        if(!arrow && can_edit) {
            tv_detail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current detail visibility drives the swap. When the detail is VISIBLE it
                    // becomes GONE and the editor takes VISIBLE, so exactly one of the two shows.
                    // The editor starts with the detail's current text.
                    int visibility = tv_detail.getVisibility();
                    tv_detail.setVisibility(visibility == View.VISIBLE ? GONE : VISIBLE);
                    edt_detail.setVisibility(visibility);
                    edt_detail.setText(tv_detail.getText());
                    if(isNumber) {
                        edt_detail.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                    edt_detail.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The soft keyboard is requested only when the input method manager is active.
                    if(imm != null && imm.isActive()) {
                        imm.showSoftInput(edt_detail, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });

            edt_detail.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // When the editor loses focus it hides, the detail shows again, and the edited
                    // text becomes the detail text.
                    if(!b) {
                        edt_detail.setVisibility(GONE);
                        tv_detail.setVisibility(VISIBLE);
                        tv_detail.setText(edt_detail.getText());
                    }
                }
            });
        }

        this.addView(v);
    }

    /**
     * Each setter forces its view VISIBLE, even if init hid it. For example, setIcon shows the
     * icon on a row declared without one.
     */
    public void setTitle(CharSequence title) {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(title);
    }

    public void setDetail(CharSequence detail) {
        tv_detail.setVisibility(View.VISIBLE);
        tv_detail.setText(detail);
    }

    /**
     * This reads the detail view, not the editor, so text still being typed is returned only after
     * the editor loses focus.
     */
    public String getDetail() {
        return tv_detail.getText().toString();
    }

    public void setIcon(Drawable icon) {
        iv_icon.setVisibility(View.VISIBLE);
        iv_icon.setImageDrawable(icon);
    }

    public void setArrowVisible(boolean visible) {
        iv_arrow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLineVisible(boolean visible) {
        v_line.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showMessage(CharSequence msg) {
        tv_msg.setText(msg);
        tv_msg.setVisibility(View.VISIBLE);
    }

    public void hideMessage() {
        tv_msg.setVisibility(View.GONE);
    }

    /**
     * Takes a View visibility constant and leaves the message text unchanged.
     */
    public void setMsgVisibility(int visibility) {
        tv_msg.setVisibility(visibility);
    }

}
