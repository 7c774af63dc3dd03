package com.fenrorex.model.ai;

import android.content.Context;

/**
 * Stand-in for the maker's model library: start-up of the speech models. No model is loaded
 * and nothing is contacted.
 */
public class AIModel {
    public static void initModel(Context context, boolean first, int type, boolean second, boolean third) {
    }
}
