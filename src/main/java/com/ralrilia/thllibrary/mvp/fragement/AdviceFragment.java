/*
 * Feedback form with a text box, a live length counter and a three-column grid of image slots; the
 * text and the chosen image paths go to the presenter on confirm. imgPath and the adapter's
 * holders are kept in step: a picked image is appended to both, and tapping an image's item
 * removes it from both. adviceSuccess is the view callback for a successful submit and opens the
 * success screen after a short delay.
 */
package com.ralrilia.thllibrary.mvp.fragement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrilia.thllibrary.R;
import com.ralrilia.thllibrary.adapter.recyclerview.Base.RecycleViewCallBack;
import com.ralrilia.thllibrary.adapter.recyclerview.RecyclerAdapter;
import com.ralrilia.thllibrary.holder.ImgDataHolder;
import com.ralrilia.thllibrary.mvp.base.BaseAppFragment;
import com.ralrilia.thllibrary.mvp.presenter.AdviceContract;
import com.ralrilia.thllibrary.utils.FileUtil;
import com.ralrilia.thllibrary.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AdviceFragment extends BaseAppFragment<AdviceContract.AdviceView, AdviceContract.AdvicePresentImpl> implements AdviceContract.AdviceView {

    RecyclerView recyclerView;
    EditText et_input_content;
    TextView tv_ems_balance;

    /**
     * Paths handed to submitAdvice; it holds at most three, because paths are added only after the
     * picker opens and onItemCheck refuses to open it at three.
     */
    List<String> imgPath = new ArrayList<>();
    RecyclerAdapter mAdapter;

    @Override
    protected int thisLayoutResourceId() {
        return R.layout.fragment_advice;
    }

    @Override
    protected AdviceContract.AdvicePresentImpl buildPresent() {
        return new AdviceContract.AdvicePresentImpl();
    }

    @Override
    protected void initializeView(Bundle arguments) {
        super.initToolbar("意见建议", true);
        et_input_content = rootView.findViewById(R.id.et_input_content);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        tv_ems_balance = rootView.findViewById(R.id.tv_ems_balance);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setHasFixedSize(false);
        mAdapter = new RecyclerAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        // The first holder gets an empty path that is never added to imgPath, so imgPath contains
        // only picked files.
        addHolder("");

        // The EditText and the list are read when the button is clicked, so later edits and
        // removals are included.
        rootView.findViewById(R.id.bt_confirm).setOnClickListener(v -> getPresenter().submitAdvice(et_input_content, imgPath));
        et_input_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, e.g. 15 typed characters give "15/200";
                // the counter does not limit input.
                tv_ems_balance.setText(s.toString().length() + "/200");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here, so nothing is added to the list or the grid.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // image picked from the gallery
        if (requestCode == 4370) {
            // Turns the returned content Uri into a file path, then records it in imgPath and adds
            // a grid holder so both grow together.
            String filePath = FileUtil.getRealFilePath(getContext(), data.getData());
            imgPath.add(filePath);
            addHolder(filePath);
        }
    }


    private void addHolder(String picturePath) {
        ImgDataHolder holder = new ImgDataHolder(picturePath);
        holder.setCallBack(new RecycleViewCallBack<String>() {
            @Override
            public void onItemClick(int position, String data, int viewId) {
                // remove by value drops the first equal string, so if the same file was picked
                // twice only one copy goes, together with the holder at position.
                imgPath.remove(data);
                mAdapter.removeDataHolder(position);
            }

            @Override
            public void onItemCheck(int position, String data, boolean isChecked) {
                // With three paths already stored, the user gets a toast and the picker is not
                // opened.
                if (imgPath.size() == 3) {
                    ToastUtil.showToastLong("最多上传三张");
                    return;
                }
                showDCIM();
            }
        });
        mAdapter.addDataHolder(holder);
    }

    @Override
    public void adviceSuccess() {
        // Posting on the EditText runs the push on the UI thread 300 ms later.
        et_input_content.postDelayed(() ->
                getSumContext().pushFragmentToBackStack(AdviceSuccessFragment.class, null), 300);
    }
}
