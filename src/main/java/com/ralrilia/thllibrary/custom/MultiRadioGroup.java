/*
 * A LinearLayout that records one checked child id and drives Checkable descendants found by that
 * id: check unchecks the previously recorded view, checks the new one, stores the id and notifies
 * the listener.
 */
package com.ralrilia.thllibrary.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class MultiRadioGroup extends LinearLayout {

    /**
     * -1 means nothing checked; findViewById with -1 finds no view, so the first check has nothing
     * to uncheck.
     */
    private int mCheckedId = -1;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public MultiRadioGroup(Context context) {
        super(context);
    }

    public MultiRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            // Fires on every check call, even when the id did not change.
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public int getCheckedRadioButtonId(){
        return this.mCheckedId;
    }

    public void check(int id) {
        // The old view is unchecked first, so checking the same id again still leaves it checked.
        setCheckedStateForView(mCheckedId, false);
        setCheckedStateForView(id, true);
        setCheckedId(id);
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches nested descendants too, and ids that are missing or not Checkable
        // are skipped without error.
        View checkedView = findViewById(viewId);
        if (checkedView != null && checkedView instanceof Checkable) {
            ((Checkable) checkedView).setChecked(checked);
        }
    }

    private void changeCheckedStateForView(int viewId) {
        View checkedView = findViewById(viewId);
        if (checkedView != null && checkedView instanceof Checkable) {
            ((Checkable) checkedView).toggle();
        }
    }
    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiRadioGroup group, int checkedId);
    }
}
