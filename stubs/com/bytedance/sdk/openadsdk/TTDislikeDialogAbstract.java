// Stand-in for the Pangle ad SDK's TTDislikeDialogAbstract (com.bytedance.sdk.openadsdk): base of an
// app-made "not interested" dialog for an ad.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

public abstract class TTDislikeDialogAbstract extends Dialog {

    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }
}
