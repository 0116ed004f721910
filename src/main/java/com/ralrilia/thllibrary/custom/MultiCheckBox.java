/*
 * A checkable view made of an icon and a label, inflated from a layout, that tints both with one
 * color when unchecked and another when checked. Both constructors pass XML attributes through
 * initAttrs, which reads the colors, icon and text, inflates the children and applies the first
 * tint. setChecked and toggle then retint on each real state change. Implementing Checkable lets a
 * containing group such as MultiRadioGroup set its state.
 */
package com.ralrilia.thllibrary.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ralrilia.thllibrary.R;

public class MultiCheckBox extends FrameLayout implements Checkable {

    protected Context mContext;
    private boolean mChecked = false;
    private int defaultColor;
    private int checkedColor;
    private int imageRes;
    private String defaultText;
    private ImageView mCheckIcon;
    private TextView mCheckText;

    public MultiCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0, 0);
    }

    public void setImage(String url) {
        // Glide loads the image asynchronously and ties the request to this view's lifecycle.
        Glide.with(this).load(url).into(mCheckIcon);
    }

    public void setText(String text) {
        defaultText = text;
        mCheckText.setText(text);
    }

    public MultiCheckBox(Context context) {
        this(context, null);
    }



    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MultiCheckBox, defStyleAttr, defStyleRes);
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        defaultColor = arr.getColor(R.styleable.MultiCheckBox_defaultColor, color);
        // Without a checkedColor attribute this equals defaultColor, so checking causes no visible
        // change.
        checkedColor = arr.getColor(R.styleable.MultiCheckBox_checkedColor, defaultColor);
        // -1 marks a missing icon attribute; initLayout then leaves the icon as the layout defines
        // it.
        imageRes = arr.getResourceId(R.styleable.MultiCheckBox_imageRes, -1);
        defaultText = arr.getString(R.styleable.MultiCheckBox_textRes);
        arr.recycle();
        // The layout must be inflated before applyTint, which uses the child views.
        initLayout(context);
        applyTint();
    }

    private void initLayout(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_check_button, this, true);
        mCheckIcon = findViewById(R.id.check_item_image);
        mCheckText = findViewById(R.id.check_item_text);
        if(imageRes != -1) {
            mCheckIcon.setImageDrawable(ContextCompat.getDrawable(mContext, imageRes));
        }

        if(!TextUtils.isEmpty(defaultText)) {
            mCheckText.setText(defaultText);
        }

    }

    @Override
    public void setChecked(boolean checked) {
        // Returning on an unchanged state avoids a needless retint.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        applyTint();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    public void applyTint() {
        // Unchecked uses defaultColor and checked uses checkedColor; the same color goes to both
        // the icon filter and the text.
        int tintColor = mChecked? checkedColor: defaultColor;
        mCheckIcon.setColorFilter(tintColor);
        mCheckText.setTextColor(tintColor);
    }
}
