/*
 * Hosts a single fragment chosen by intent extras: a required fragment_tag picks it through
 * FragmentContainerHelper, an optional fragment_color tints the status bar, and fragment_data goes
 * along with the push into fl_content.
 */
package com.ralrilia.thllibrary.mvp.base;

import android.content.Intent;
import android.os.Bundle;

import com.ralrilia.thllibrary.R;
import com.ralrilia.thllibrary.helper.FragmentContainerHelper;
import com.ralrilia.thllibrary.utils.ToastUtil;
import com.ralrilia.thllibrary.utils.flyn.Eyes;

/**
 * 下属module模块fragment的容器
 */
public class ContainerActivity extends BaseAppActivity {

    @Override
    protected int thisLayoutResourceId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initializeView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int fragmentTag = intent.getIntExtra("fragment_tag",-1);
        // -1 is the default for a missing tag, so the activity reports bad data and closes without
        // pushing anything.
        if(fragmentTag == -1) {
            ToastUtil.showToastLong("数据异常");
            finish();
            return;
        }
        int fragmentColor = intent.getIntExtra("fragment_color",-1);
        // -1 means no color; opaque white, 0xFFFFFFFF, is also -1 as an int, so it cannot be
        // requested.
        if(fragmentColor != -1){
            Eyes.setStatusBarColor(this,fragmentColor);
            Eyes.setStatusBarLightColor(this,fragmentColor);
        }
        pushFragmentToBackStack(FragmentContainerHelper.getFragmentByTag(fragmentTag),getIntent().getStringExtra("fragment_data"));
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fl_content;
    }
}
