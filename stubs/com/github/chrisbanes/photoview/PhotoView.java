// Stand-in for PhotoView (com.github.chrisbanes.photoview.PhotoView): an ImageView that reports
// single taps on the shown image as fractions (0..1) of its width and height. No zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private OnPhotoTapListener onPhotoTapListener;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Drawable d = getDrawable();
                if (onPhotoTapListener == null || d == null) return false;
                // where the image is drawn inside the view
                RectF rect = new RectF(d.getBounds());
                getImageMatrix().mapRect(rect);
                rect.offset(getPaddingLeft(), getPaddingTop());
                // Taps outside the drawn image are dropped; this stub has no outside-tap listener
                // as PhotoView does.
                if (!rect.contains(e.getX(), e.getY())) return false;
                onPhotoTapListener.onPhotoTap(PhotoView.this,
                        (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    /**
     * Every touch is consumed and the image never zooms or pans.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(ImageView view, float x, float y);
    }
}
