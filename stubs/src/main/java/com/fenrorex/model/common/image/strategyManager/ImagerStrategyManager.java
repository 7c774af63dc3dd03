package com.fenrorex.model.common.image.strategyManager;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Stand-in for the maker's model library: the image loader, for local images only (the URI is
 * handed to ImageView.setImageURI; nothing is fetched).
 */
public class ImagerStrategyManager {
    private static final ImagerStrategyManager sInstance = new ImagerStrategyManager();

    public static ImagerStrategyManager newInstance() {
        return sInstance;
    }

    public void loadImagerByUrl(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setImageURI(url == null ? null : Uri.parse(url));
    }
}
