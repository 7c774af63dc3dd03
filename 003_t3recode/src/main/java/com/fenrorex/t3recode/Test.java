package com.fenrorex.t3recode;

import android.app.Activity;
import android.os.Bundle;

public class Test extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Two empty strings; the array is never read after this line.
        String[] si=new String[]{"",""};
    }
}
