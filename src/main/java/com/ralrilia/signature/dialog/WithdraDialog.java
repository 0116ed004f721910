/*
 * Shows a bottom dialog that cannot be cancelled, whose confirm button does nothing during a
 * countdown and needs two presses before it acts. A Timer posts a message every second to a
 * Handler, which updates the button label and decrements number. Once number is below zero, the
 * first confirm press swaps in a warning title and text. The next press calls OkCall and dismisses
 * the dialog.
 */
package com.ralrilia.signature.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralrilia.signature.R;
import com.tencent.mm.opensdk.utils.Log;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class WithdraDialog extends Dialog {
    private OkCall okCall;
    private Timer timer;
    /**
     * Countdown value; it stays at -1 once finished, and the click handler treats that as
     * unlocked.
     */
    private int number = 10;
    private TextView tvBreak,tvOk,tvContent,tvTitle;
    private boolean isFirst=true;
    /**
     * The Handler is tied to the looper of the thread that constructs the dialog, so label changes
     * run there rather than on the Timer thread.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Trace: ticks show 10 down to 0, and the tick that shows 0 leaves number at -1. The
            // following tick, about 11 s after start, sets the plain label and stops the timer.
            if (number < 0) {
                tvOk.setText("确认");
                timer.cancel();
            } else {
                tvOk.setText("确认(" + number + ")");
                --number;
            }
            return true;
        }
    });

    public WithdraDialog(Context context) {
        super(context);
    }

    public void setOkCall(OkCall okCall) {
        this.okCall = okCall;
    }

    protected WithdraDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public WithdraDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdra_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Objects.requireNonNull(getWindow()).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        setWindowSize(outMetrics.widthPixels,550);
        tvTitle=findViewById(R.id.tvDialogTitle);
        tvContent=findViewById(R.id.tvContent);
        tvBreak=findViewById(R.id.tvBreak);
        tvOk=findViewById(R.id.tvOk);
        setOclIn();
        setTimer();

    }

    private void setOclIn() {
        tvBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses before the countdown ends are ignored, and isFirst makes the first
                // unlocked press only show the warning. If no OkCall is set, later presses do
                // nothing and the dialog stays open.
                if (number < 0) {
                    if(isFirst){
                        tvTitle.setText("无法继续使用应用");
                        tvContent.setText("由于您不同意我们继续向您提供基于收集数据的基础服务，您将无法使用内容中心，是否确认撤回对内容中心隐私政策的同意？");
                        isFirst=false;
                    }else if(okCall!=null){
                        okCall.OkCall();
                        dismiss();
                    }

                }
            }
        });

    }
    private void setTimer() {
        timer = new Timer();
        // A delay of 0 sends the first tick at once, then one every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 0, 1000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling here stops the ticks if the dialog closes mid-countdown, and nulling the
        // field lets a repeated dismiss skip this step.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }



    public void setWindowSize(int w, int h) {
        Window window = getWindow();
        if (window == null)
            return;
        Log.d("TTTTTTTTTTTTTT", "w===" + w + "h====" + h);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = dp2px(h);
        params.width = w;
        window.setAttributes(params);
        // Sized the same way as before, with width in pixels and height in dp, but docked to the
        // bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Rounds to the nearest pixel: 550 dp at density 3.0 gives 1650 px.
     */
    public int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public interface OkCall{
        void OkCall();
    }

}
