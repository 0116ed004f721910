/*
 * Collects feedback text and up to three picked images, then hands both to the presenter for
 * submission. The grid shows one ImgDataHolder per entry: a first holder with an empty path added
 * at start-up, plus one for each image returned to onActivityResult. imgPath holds only the real
 * image paths. Holder callbacks either remove an image from both the list and the adapter, or ask
 * for another pick, which is refused once three paths are held. When the presenter reports
 * success, adviceSuccess swaps the form panel for the success panel.
 */
package com.ralrilia.signature.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrilia.signature.R;
import com.ralrilia.thllibrary.adapter.recyclerview.Base.RecycleViewCallBack;
import com.ralrilia.thllibrary.adapter.recyclerview.RecyclerAdapter;
import com.ralrilia.thllibrary.holder.ImgDataHolder;
import com.ralrilia.thllibrary.mvp.base.BaseAppActivity;
import com.ralrilia.thllibrary.mvp.presenter.AdviceContract;
import com.ralrilia.thllibrary.utils.FileUtil;
import com.ralrilia.thllibrary.utils.ToastUtil;
import com.ralrilia.thllibrary.utils.flyn.Eyes;

import java.util.ArrayList;
import java.util.List;

public class AdviceActivity extends BaseAppActivity<AdviceContract.AdviceView, AdviceContract.AdvicePresentImpl> implements AdviceContract.AdviceView {

    private LinearLayout ll_advice_success;
    private LinearLayout ll_advice_content;
    /**
     * Image paths in pick order. It is passed to the presenter on submit and drives the
     * three-image cap, so it must stay in step with the adapter's image holders.
     */
    List<String> imgPath = new ArrayList<>();
    RecyclerAdapter mAdapter;
    TextView tv_ems_balance;
    EditText et_input_content;
    RecyclerView recyclerView;

    @Override
    protected AdviceContract.AdvicePresentImpl buildPresent() {
        return new AdviceContract.AdvicePresentImpl();
    }

    @Override
    protected void initializeView(Bundle savedInstanceState) {
        super.initToolbar("意见反馈", true);

        toolbar.setBackgroundColor(getResources().getColor(R.color.yellow));
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.yellow));
        Eyes.setStatusBarLightColor(this, getResources().getColor(R.color.yellow));

        et_input_content = findViewById(R.id.et_input_content);
        recyclerView = findViewById(R.id.recycler_view);
        tv_ems_balance = findViewById(R.id.tv_ems_balance);
        ll_advice_success = findViewById(R.id.ll_advice_success);
        ll_advice_content = findViewById(R.id.ll_advice_content);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(false);
        mAdapter = new RecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // Seeds the grid with a holder whose path is empty. That path is not added to imgPath, so
        // this holder never counts toward the cap.
        addHolder("");
        findViewById(R.id.bt_confirm).setOnClickListener(v -> {
            // Passes the EditText itself and the live imgPath list, not copies of their contents.
            getPresenter().submitAdvice(et_input_content, imgPath);

        });


        et_input_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows a counter only: 37 typed characters give "37/200". Nothing in this watcher
                // limits the input.
                tv_ems_balance.setText(s.toString().length() + "/200");
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results return here before the result Intent is read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Only this request code is handled, and its Uri is resolved to a file path through
            // FileUtil.
            case 4370: {


                String realFilePath = FileUtil.getRealFilePath(AdviceActivity.this, data.getData());

                // Appending to imgPath and adding a holder together keeps the list and the grid in
                // step.
                imgPath.add(realFilePath);
                addHolder(realFilePath);
                break;
            }
            default:
                break;
        }
    }

    private void addHolder(String path) {
        ImgDataHolder dataHolder = new ImgDataHolder(path);
        dataHolder.setCallBack(new RecycleViewCallBack<String>() {
            @Override
            public void onItemClick(int position, String v, int eventId) {

                // List.remove(Object) drops only the first equal path. If the same image was
                // picked twice, one copy stays in the list while this holder goes.
                imgPath.remove(v);
                mAdapter.removeDataHolder(position);
            }

            @Override
            public void onItemCheck(int position, String v, boolean b) {
                // The cap counts imgPath only. With three images held, a toast replaces the
                // picker, so a fourth image cannot be added this way.
                if (imgPath.size() == 3) {
                    ToastUtil.showToastLong("最多上传三张");
                    return;
                }

                showDCIM();
            }
        });
        mAdapter.addDataHolder(dataHolder);
    }

    @Override
    protected int thisLayoutResourceId() {
        return R.layout.fragment_advice;
    }


    @Override
    public void adviceSuccess() {
        ll_advice_success.setVisibility(View.VISIBLE);
        ll_advice_content.setVisibility(View.GONE);
    }
}
