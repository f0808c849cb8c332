/*
 * Shows the premium layout and, on Back, closes through Finish so the fade plays.
 */
package com.evvania.hidemychat.Activities;

import android.os.Bundle;

import com.evvania.hidemychat.R;

public class Premium extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
    }

    @Override
    public void onBackPressed() {
        Finish();
    }
}
