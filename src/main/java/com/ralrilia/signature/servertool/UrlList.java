package com.ralrilia.signature.servertool;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

/**
 * Answer for the web page's file chooser: the picked image(s), else the camera's file.
 */
public class UrlList {

    /** Uris picked (data Uri or ClipData items) or, with no pick, imageUri; null when none. */
    public Uri[] getList(Intent data, Uri imageUri) {
        if (data != null) {
            ClipData clipData = data.getClipData();
            // ClipData is checked before getData so a multiple pick returns every item.
            if (clipData != null && clipData.getItemCount() > 0) {
                Uri[] uris = new Uri[clipData.getItemCount()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = clipData.getItemAt(i).getUri();
                }
                return uris;
            }
            if (data.getData() != null) {
                return new Uri[]{data.getData()};
            }
        }
        // Reached both when data is null and when it carries no Uri.
        return imageUri == null ? null : new Uri[]{imageUri};
    }
}
