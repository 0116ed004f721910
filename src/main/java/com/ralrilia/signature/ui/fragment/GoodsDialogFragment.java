/*
 * Shows a bottom-sheet order form for one signature product, lets the user pick a package, fonts
 * and extra options, and hands a validated order to the payment dialog. The SignDetailModel passed
 * in through show() is the shared state: each tag listener writes the chosen series, fonts or
 * options back into it and then asks CommonUtils.calcTotalPrice to refresh the shown prices.
 * onClick reads those same fields to validate the order. A package must be chosen before fonts can
 * be picked, and the font count must equal the package's amount before payment opens.
 */
package com.ralrilia.signature.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralrilia.signature.AppDelegate;
import com.ralrilia.signature.R;
import com.ralrilia.signature.helper.PayDialogManager;
import com.ralrilia.thllibrary.bean.sign.Font;
import com.ralrilia.thllibrary.bean.sign.Option;
import com.ralrilia.thllibrary.bean.sign.Series;
import com.ralrilia.thllibrary.bean.sign.SignDetailModel;
import com.ralrilia.thllibrary.config.PreferenceConfig;
import com.ralrilia.thllibrary.mvp.activity.LoginActivity;
import com.ralrilia.thllibrary.utils.CommonUtils;
import com.ralrilia.thllibrary.utils.MatcherUtil;
import com.ralrilia.thllibrary.utils.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoodsDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public static final String TAG = GoodsDialogFragment.class.getSimpleName();

    /**
     * View references are looked up in onViewCreated, so none of them may be touched before the
     * view exists.
     */
    ImageView ivGoodsPic;
    TextView tvGoodsName;
    TextView tvGoodsPrice;
    TextView tvGoodsOriginPrice;
    TextView tvGoodsTime;
    TagFlowLayout flowPackages;
    TagFlowLayout flowTypefaces;
    TagFlowLayout flowOthers;
    EditText edInputContent;
    EditText edInputPhone;
    EditText edInputNote;
    /**
     * Deserialized from the arguments in onViewCreated; every listener mutates this copy, and
     * onClick and the payment dialog read the result.
     */
    SignDetailModel model;
    /**
     * Indexes into font_list in the order they were selected, oldest first; the font listener
     * evicts index 0 when the package's limit is already reached.
     */
    List<Integer> selectFont = new ArrayList<>();
    String sign_type;
    String hint;


    /**
     * An empty or null pic previews the last font in model.getFont(), or the first font_list entry
     * when no font is selected yet; with neither, the preview stays empty.
     */
    private void showPic(String pic) {
        if (TextUtils.isEmpty(pic)) {
            if (model.getFont() != null && model.getFont().size() > 0) {
                Glide.with(getContext()).load(model.getFont().get(model.getFont().size() - 1).img).into(ivGoodsPic);
            } else if (model.getFont_list() != null && model.getFont_list().size() > 0) {
                Glide.with(getContext()).load(model.getFont_list().get(0).img).into(ivGoodsPic);
            }
        } else {
            Glide.with(getContext()).load(pic).into(ivGoodsPic);
        }
    }

    /**
     * Passes the model as a Serializable argument, so the fragment rebuilds from its arguments and
     * must be created through this method rather than the bare constructor.
     */
    public static GoodsDialogFragment show(AppCompatActivity context, SignDetailModel model, String sign_type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SignDetailModel", model);
        bundle.putString("sign_type", sign_type);
        GoodsDialogFragment dialogFragment = new GoodsDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(context.getSupportFragmentManager(), TAG);
        return dialogFragment;
    }

    @Override
    public void onClick(View v) {
        // Checks run in this order and stop at the first failure with a toast: package chosen,
        // font count exactly equal to the package amount, non-empty content, phone matching
        // MatcherUtil.
        if (model.getSeries() == null) {
            ToastUtil.showToastLong("请选择一项套餐！");
            return;
        }
        // Too few and too many fonts both fail; with amount 3 and two fonts picked, the toast asks
        // for 3.
        if (model.getFont() == null || model.getFont().size() != model.getSeries().amount) {
            ToastUtil.showToastLong("必须选择" + model.getSeries().amount + "个字体！");
            return;
        }
        if (TextUtils.isEmpty(edInputContent.getText().toString())) {
            ToastUtil.showToastLong("请输入签名内容！");
            return;
        }
        if (!MatcherUtil.matcherPhone(edInputPhone.getText().toString())) {
            ToastUtil.showToastLong("请输入正确的手机号！");
            return;
        }
        String name = edInputContent.getText().toString();
        // The note is stored on the model before the login check, so it is kept even when the user
        // is sent to log in.
        model.setOrder_note(edInputNote.getText().toString());
        // The is_visitor preference defaults to true, so a missing value is treated as a visitor
        // and also routes to LoginActivity.
        if ((boolean) PreferenceConfig.get(getContext(), "is_visitor", true) || !AppDelegate.appContext.isLogin()) {
            ToastUtil.showToastShort("尊敬的用户，购买前需要先登录！");
            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            new PayDialogManager(getActivity()).showPayDialog(model, name, edInputPhone.getText().toString(), sign_type);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_goods, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivGoodsPic = view.findViewById(R.id.iv_goods_pic);
        tvGoodsName = view.findViewById(R.id.tv_goods_name);
        tvGoodsPrice = view.findViewById(R.id.tv_goods_price);
        tvGoodsOriginPrice = view.findViewById(R.id.tv_goods_origin_price);
        tvGoodsTime = view.findViewById(R.id.tv_goods_time);
        flowOthers = view.findViewById(R.id.tfl_others);
        flowPackages = view.findViewById(R.id.tfl_packages);
        flowTypefaces = view.findViewById(R.id.tfl_typefaces);
        edInputContent = view.findViewById(R.id.ed_input_content);
        edInputPhone = view.findViewById(R.id.ed_input_phone);
        edInputNote = view.findViewById(R.id.ed_input_note);
        view.findViewById(R.id.bt_confirm).setOnClickListener(this);

        // getArguments() is only set by show(), which this lookup depends on.
        model = (SignDetailModel) getArguments().getSerializable("SignDetailModel");
        sign_type = getArguments().getString("sign_type");
        // Only the personal sign type shows the note field; the same comparison picks the mode (1
        // personal, 0 otherwise) passed to every price recalculation.
        if (TextUtils.equals(sign_type, "personal")) {
            edInputNote.setVisibility(View.VISIBLE);
        } else {
            edInputNote.setVisibility(View.GONE);
        }
        // A content hint is chosen only when the model arrives with exactly one preset font, keyed
        // on that font's name; other names keep the layout's hint.
        if (model.getFont() != null && model.getFont().size() == 1) {
            hint = model.getFont().get(0).name;
            if (TextUtils.equals(hint, "cp")) {
                edInputContent.setHint("单个姓名可输入4个字以内汉字姓名，用逗号分开");
            } else if (TextUtils.equals(hint, "long")) {
                edInputContent.setHint("可输入4-7个以内汉字");
            } else if (TextUtils.equals(hint, "ch-en")) {
                edInputContent.setHint("可输入4个以内的汉字，15个以内的英文字母");
            }
        }

        // Null makes showPic fall back to the last preset font or the first list entry.
        showPic(null);
        tvGoodsName.setText(model.getTitle());
        tvGoodsPrice.setText(model.getShow_price());
        tvGoodsOriginPrice.setText(model.getShow_origin_price());
        tvGoodsOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 添加删除线
        tvGoodsTime.setText(Html.fromHtml(getResources().getString(R.string.time_of_goods, "最迟48小时内出图")));

        // Options, fonts and packages each hide their whole section when their list is null or
        // empty, so no listener is attached for that section.
        if (model.getOptions() == null || model.getOptions().size() == 0) {
            view.findViewById(R.id.ll_others).setVisibility(View.GONE);
        } else {
            List<String> names = new ArrayList<>();
            for (Option option : model.getOptions()) {
                names.add(option.getName());
            }
            flowOthers.setAdapter(new MyAdapter(names));
            flowOthers.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Toggling checkStatus on the model's option is what records the choice; the
                    // colors below only mirror it.
                    model.getOptions().get(position).checkStatus = !model.getOptions().get(position).checkStatus;
                    TextView textView = (TextView) view;

                    if (model.getOptions().get(position).checkStatus) {
                        textView.setTextColor(getResources().getColor(R.color.yellow));
                        textView.setBackground(getResources().getDrawable(R.drawable.shape_yellow_accent_10));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.smssdk_black));
                        textView.setBackground(getResources().getDrawable(R.drawable.shape_gray_10));
                    }
                    List<Option> selects = new ArrayList<>();
                    // The delivery text is reset to 48 hours on every click and switched to 24
                    // hours only if a checked option is named urgency, so unchecking urgency
                    // restores it.
                    tvGoodsTime.setText(Html.fromHtml(getResources().getString(R.string.time_of_goods, "最迟48小时内出图")));
                    for (Option option : model.getOptions()) {
                        if (option.checkStatus) {
                            selects.add(option);
                            if (TextUtils.equals("urgency", option.name)) {
                                tvGoodsTime.setText(Html.fromHtml(getResources().getString(R.string.time_of_goods, "最迟24小时内出图")));
                            }
                        }
                    }
                    // The model's option list is rebuilt from scratch from all checked options,
                    // not patched with the clicked one.
                    model.setOption(selects);

                    // Prices are redrawn only when calcTotalPrice returns true; otherwise the
                    // labels keep their previous text.
                    if (CommonUtils.calcTotalPrice(model, TextUtils.equals(sign_type, "personal") ? 1 : 0)) {
                        tvGoodsPrice.setText(model.getShow_price());
                        tvGoodsOriginPrice.setText(model.getShow_origin_price());
                    }
                    return false;
                }
            });
        }

        if (model.getFont_list() == null || model.getFont_list().size() == 0) {
            view.findViewById(R.id.ll_typefaces).setVisibility(View.GONE);
        } else {
            List<String> names = new ArrayList<>();
            for (Font font : model.getFont_list()) {
                names.add(font.getName());
            }
            MyAdapter myAdapter = new MyAdapter(names);
            flowTypefaces.setAdapter(myAdapter);
            // The model's preset fonts are the first picks.
            for (int i = 0; model.getFont() != null && i < model.getFont_list().size(); i++) {
                for (Font font : model.getFont()) {
                    if (font.font_id == model.getFont_list().get(i).font_id) {
                        model.getFont_list().get(i).checkStatus = true;
                        selectFont.add(i);
                    }
                }
            }
            // Pre-selection only applies when the model's fonts share a font_id with entries in
            // font_list.
            myAdapter.setSelectedList(new HashSet<>(selectFont));
            flowTypefaces.setOnTagClickListener((tagView, position, parent) -> {
                // The preview switches to the tapped font even when the click is then rejected for
                // lack of a package.
                showPic(model.getFont_list().get(position).img);
                if (model.getSeries() == null) {
                    ToastUtil.showToastLong("请先选择套餐！");
                    return false;
                }
                boolean isExceed = false;
                // At the limit, tapping a checked font unchecks it, and tapping an unchecked one
                // swaps out the oldest pick. With amount 2 and selectFont [3, 5], tapping 7 clears
                // 3, leaving [5], then appends 7 to give [5, 7].
                if (model.getFont() != null && model.getFont().size() >= model.getSeries().amount) {
                    if (model.getFont_list().get(position).checkStatus) {
                        model.getFont_list().get(position).checkStatus = false;
                        isExceed = false;
                    } else {
                        // the earliest selected font is dropped to make room for the new one
                        int pos = selectFont.get(0);
                        model.getFont_list().get(pos).checkStatus = false;
                        selectFont.remove(0);
                        model.getFont_list().get(position).checkStatus = true;
                        isExceed = true;
                    }
                } else {
                    // Below the limit the tap simply toggles; isExceed ends up true only when the
                    // font became checked.
                    model.getFont_list().get(position).checkStatus = !model.getFont_list().get(position).checkStatus;
                    isExceed = model.getFont_list().get(position).checkStatus;
                }

                if (isExceed) {
                    selectFont.add(position);
                } else {
                    // The Object cast makes this remove the value position rather than the element
                    // at that index.
                    selectFont.remove((Object) position);
                }

                // The adapter gets a fresh set rebuilt from selectFont so its highlighted tags
                // match the current picks.
                Set<Integer> selectPos = new HashSet<>();
                for (Integer pos : selectFont) {
                    selectPos.add(pos);
                }
                myAdapter.setSelectedList(selectPos);

                // The model's font list is rebuilt from every checked entry in font_list order,
                // which is what onClick counts against the package amount.
                List<Font> fonts = new ArrayList<>();
                for (Font font : model.getFont_list()) {
                    if (font.checkStatus) {
                        fonts.add(font);
                    }
                }
                model.setFont(fonts);

                if (CommonUtils.calcTotalPrice(model, TextUtils.equals(sign_type, "personal") ? 1 : 0)) {
                    tvGoodsPrice.setText(model.getShow_price());
                    tvGoodsOriginPrice.setText(model.getShow_origin_price());
                }
                return false;
            });
        }

        if (model.getSeries_list() == null || model.getSeries_list().size() == 0) {
            view.findViewById(R.id.ll_packages).setVisibility(View.GONE);
        } else {
            List<String> names = new ArrayList<>();
            for (Series series : model.getSeries_list()) {
                names.add(series.getName());
            }
            MyAdapter myAdapter = new MyAdapter(names);
            flowPackages.setAdapter(myAdapter);
            // Package selection is single-choice: the selected set is replaced with just the
            // tapped position.
            flowPackages.setOnTagClickListener((tagView, position, parent) -> {
                Set<Integer> selectPos = new HashSet<>();
                selectPos.add(position);
                myAdapter.setSelectedList(selectPos);
                // Changing package does not trim already-chosen fonts; a count mismatch is caught
                // later by onClick.
                model.setSeries(model.getSeries_list().get(position));
                if (CommonUtils.calcTotalPrice(model, TextUtils.equals(sign_type, "personal") ? 1 : 0)) {
                    tvGoodsPrice.setText(model.getShow_price());
                    tvGoodsOriginPrice.setText(model.getShow_origin_price());
                }
                return false;
            });
        }
        edInputContent.setMaxLines(7);
    }

    /**
     * Renders each name as a tag, styling it highlighted when its position is in the adapter's
     * pre-checked set and plain otherwise.
     */
    class MyAdapter extends TagAdapter {

        public MyAdapter(List<String> names) {
            super(names);
        }

        @Override
        public View getView(FlowLayout parent, int position, Object o) {
            TextView item = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string_flow, parent, false);
            item.setTextColor(getResources().getColor(R.color.smssdk_black));
            item.setBackground(getResources().getDrawable(R.drawable.shape_gray_10));
            item.setText((String) getItem(position));
            if (getPreCheckedList().contains(position)) {
                item.setTextColor(getResources().getColor(R.color.smallYellow));
                item.setBackground(getResources().getDrawable(R.drawable.shape_yellow_accent_10));
            } else {
                item.setTextColor(getResources().getColor(R.color.smssdk_black));
                item.setBackground(getResources().getDrawable(R.drawable.shape_gray_10));
            }
            return item;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a dialog there is no bottom-sheet container to configure.
        if (getDialog() == null) {
            return;
        }
        // The fragment view's parent is the bottom-sheet container whose CoordinatorLayout params
        // carry the BottomSheetBehavior cast below.
        View view = (View) getView().getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        // Clearing the container background lets the layout's own background show through.
        view.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
        // Opening fully expanded shows the whole form instead of the collapsed peek height.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
