/*
 * Shows the about layout under a toolbar with a fixed title; there is no presenter and no logic
 * beyond setup.
 */
package com.ralrilia.thllibrary.mvp.fragement;

import android.os.Bundle;

import com.ralrilia.thllibrary.R;
import com.ralrilia.thllibrary.mvp.base.BaseAppFragment;

public class AboutFragment extends BaseAppFragment {
    @Override
    protected int thisLayoutResourceId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void initializeView(Bundle arguments) {
        super.initToolbar("关于", true);
    }

}
