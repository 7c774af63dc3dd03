package com.fenrorex.model.ai;

import android.content.Context;

/**
 * Stand-in for the maker's model library: start-up of the speech models. It keeps what it is
 * given; no model is loaded and nothing is contacted.
 */
public class AIModel {
    private static Context sContext;
    private static boolean sFirst;
    private static int sType;
    private static boolean sSecond;
    private static boolean sThird;

    public static void initModel(Context context, boolean first, int type, boolean second, boolean third) {
        sContext = context;
        sFirst = first;
        sType = type;
        sSecond = second;
        sThird = third;
    }
}
