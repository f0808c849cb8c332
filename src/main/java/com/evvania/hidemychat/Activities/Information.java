/*
 * Shows a title and an HTML body chosen by shared values that the caller writes before launching
 * it, as Home does for the guide.
 */
package com.evvania.hidemychat.Activities;

import android.os.Bundle;
import android.text.Html;

import com.evvania.hidemychat.R;

public class Information extends MainActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        tv(R.id.title).setText(getShared("Title"));
        // Two lookups: "Content" gives a key, and the value under that key is rendered as HTML.
        tv(R.id.content).setText(Html.fromHtml(getShared(getShared("Content"))));
    }

    @Override
    public void onBackPressed()
    {
        Finish();
    }
}
