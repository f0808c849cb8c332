/*
 * Configures a preview chat bar: status text, theme, one of two app package names, chat name and
 * bar height in pixels. Every choice is written to shared storage at once and then redrawn by
 * modify_chat_bar. That method reads everything back from storage except the height, which is held
 * in bar_size.
 */
package com.evvania.hidemychat.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.evvania.hidemychat.R;

import java.util.Arrays;

public class Customise extends MainActivity {

    /**
     * Each index lines up with statusButtons, and the empty string means no status line.
     */
    String[] statusValues = { "", "online","typing..." };
    /**
     * Each index lines up with appButtons.
     */
    String[] appPackages = { "com.whatsapp", "com.whatsapp.w4b" };

    /**
     * The bar height in pixels is loaded from BAR_SIZE, defaults to 120, and is kept within 100 to
     * 200 by the plus and minus buttons.
     */
    int bar_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customise);

        getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
        getWindow().setStatusBarColor(getResources().getColor(R.color.neo));

        RadioButton[] statusButtons = new RadioButton[] {findViewById(R.id.radio11),findViewById(R.id.radio12),findViewById(R.id.radio13)};
        RadioButton[] themeButtons = new RadioButton[] {findViewById(R.id.radio21),findViewById(R.id.radio22)};
        RadioButton[] appButtons = new RadioButton[] {findViewById(R.id.radio31),findViewById(R.id.radio32)};

        RadioGroup statusGroup = findViewById(R.id.radiogroup1);
        RadioGroup themeGroup = findViewById(R.id.radiogroup2);
        RadioGroup appGroup = findViewById(R.id.radiogroup3);

        bar_size = getSharedInt(BAR_SIZE,"120");
        tv(R.id.name).setText(getShared(CHAT_NAME));
        modify_chat_bar();

        // The buttons are checked before the listeners are attached, so restoring them writes
        // nothing. Stored values must be entries of these arrays and APP_THEME must be 0 or 1;
        // otherwise indexOf returns -1 or the index is out of range, and the array access throws.
        statusButtons[Arrays.asList(statusValues).indexOf(getShared(CHAT_STATUS))].setChecked(true);
        themeButtons[getSharedInt(APP_THEME)].setChecked(true);
        appButtons[Arrays.asList(appPackages).indexOf(getShared(APP_NAME,"com.whatsapp"))].setChecked(true);


        statusGroup.setOnCheckedChangeListener((radioGroup, i) -> {

            switch(i){

                case R.id.radio11:
                    putShared(CHAT_STATUS,"");
                    break;

                case R.id.radio12:
                    putShared(CHAT_STATUS,"online");
                    break;

                case R.id.radio13:
                    putShared(CHAT_STATUS,"typing...");
                    break;
            }

            modify_chat_bar();

        });

        themeGroup.setOnCheckedChangeListener((radioGroup, i) -> {

            switch(i){

                case R.id.radio21:
                    putShared(APP_THEME,"0");
                    break;

                case R.id.radio22:
                    putShared(APP_THEME,"1");
                    break;
            }

            modify_chat_bar();

        });

        appGroup.setOnCheckedChangeListener((radioGroup, i) -> {

            switch(i){

                case R.id.radio31:
                    putShared(APP_NAME,"com.whatsapp");
                    break;

                case R.id.radio32:
                    putShared(APP_NAME,"com.whatsapp.w4b");
                    break;
            }

            modify_chat_bar();

        });


        findViewById(R.id.save).setOnClickListener(v->{
            // The name is saved only on Save; typing alone does not change the preview.
            putShared(CHAT_NAME,edt(R.id.name).getText().toString());
            modify_chat_bar();
        });

        findViewById(R.id.plus).setOnClickListener(v->{

            // For example, pressing plus at 200 gives 201, which is clamped back to 200 and stored
            // as the string "200".
            bar_size = bar_size + 1;
            if(bar_size > 200)
                bar_size = 200;

            putShared(BAR_SIZE,""+bar_size);
            modify_chat_bar();

        });

        findViewById(R.id.minus).setOnClickListener(v->{

            bar_size = bar_size -1 ;
            if(bar_size < 100)
                bar_size = 100;

            putShared(BAR_SIZE,""+bar_size);
            modify_chat_bar();

        });

    }

    void modify_chat_bar(){
        tv(R.id.bar_height).setText(""+bar_size);
        tv(R.id.chatname).setText(getShared(CHAT_NAME));
        tv(R.id.chatstatus).setText(getShared(CHAT_STATUS));
        // An empty status hides the status line instead of leaving a blank row.
        int visibility = getShared(CHAT_STATUS).equals("") ? View.GONE : View.VISIBLE;
        findViewById(R.id.chatstatus).setVisibility(visibility);
        // Fresh params give the layout full width and a height of bar_size pixels each time this
        // is called.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bar_size);
        RelativeLayout rl = findViewById(R.id.layout);
        rl.setLayoutParams(params);

        // Theme 1 matches any package name containing the first entry, which includes the second,
        // so both share one colour. Theme 0 picks by exact package name. Any other combination
        // leaves the background unchanged.
        if(getShared(APP_NAME,"com.whatsapp").contains("com.whatsapp") &&(getSharedInt(APP_THEME) == 1))
            rl.setBackgroundColor(Color.parseColor("#1f2c34"));
        else if (getShared(APP_NAME,"com.whatsapp").equals("com.whatsapp") &&(getSharedInt(APP_THEME) == 0))
            rl.setBackgroundColor(Color.parseColor("#008069"));
        else if (getShared(APP_NAME,"com.whatsapp").equals("com.whatsapp.w4b") &&(getSharedInt(APP_THEME) == 0))
            rl.setBackgroundColor(Color.parseColor("#3A5664"));

    }

    @Override
    public void onBackPressed() {
        Finish();
    }
}
