/*
 * Full-screen zoomable image page: newInstance passes the image URL in the fragment arguments, and
 * Glide loads it when the view is created.
 */
package com.ralrilia.thllibrary.mvp.fragement;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoFragment extends Fragment {

    public static final String TAG_IMG_URL = "tag_img_url";
    private PhotoView mPhotoView;

    /**
     * Keeping the URL in arguments preserves it when the fragment is recreated; onCreateView reads
     * it back, so creating the fragment without newInstance leaves getArguments null.
     */
    public static PhotoFragment newInstance(String url) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_IMG_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPhotoView = new PhotoView(getContext());
        mPhotoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER is the view's own scale type, while Glide's fitCenter scales the loaded image to
        // fit before it is set.
        mPhotoView.setScaleType(ImageView.ScaleType.CENTER);
        // Long press and tap are only logged; returning true consumes the long press.
        mPhotoView.setOnLongClickListener(v -> {
            Log.d("=========", "长按--onLongClick");
            return true;
        });

        mPhotoView.setOnPhotoTapListener((view, x, y) -> {
            Log.d("=========", "单击--onPhotoTap");
        });

        //加载图片
        String imgUrl = getArguments().getString(TAG_IMG_URL);
        Glide.with(getContext()).load(imgUrl).fitCenter().into(mPhotoView);

        return mPhotoView;

    }

}
