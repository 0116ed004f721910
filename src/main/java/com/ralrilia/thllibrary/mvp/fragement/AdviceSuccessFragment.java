/*
 * Shows the confirmation layout that AdviceFragment pushes after a successful submit, under a
 * fixed toolbar title, with no further logic.
 */
package com.ralrilia.thllibrary.mvp.fragement;

import android.os.Bundle;

import com.ralrilia.thllibrary.R;
import com.ralrilia.thllibrary.mvp.base.BaseAppFragment;

public class AdviceSuccessFragment extends BaseAppFragment{
    @Override
    protected int thisLayoutResourceId() {
        return R.layout.fragment_advice_success;
    }

    @Override
    protected void initializeView(Bundle arguments) {
        super.initToolbar("意见反馈", true);
    }

}
