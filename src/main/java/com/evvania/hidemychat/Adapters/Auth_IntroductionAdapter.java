/*
 * Supplies the introduction pager with one inflated text view per slide string. The page count is
 * the array length, and each page's view also serves as its key.
 */
package com.evvania.hidemychat.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evvania.hidemychat.R;

/**
 * The introduction's slides, one text each.
 */
public class Auth_IntroductionAdapter extends PagerAdapter {

    String[] slides = {
            "Hide whom you chat with",
            "Cover the chat bar with a name and status of your own",
            "Start the chat head and tap it to show or hide the cover"
    };

    Context context;

    public Auth_IntroductionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return slides.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the key, so an identity check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The root of intro_slide must be a TextView or this cast throws; with attachToRoot false
        // the view is added to the container by hand on the next lines.
        TextView slide = (TextView) LayoutInflater.from(context).inflate(R.layout.intro_slide, container, false);
        slide.setText(slides[position]);
        container.addView(slide);
        return slide;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Undoes the addView from instantiateItem so pages the pager drops leave the container.
        container.removeView((View) object);
    }
}
