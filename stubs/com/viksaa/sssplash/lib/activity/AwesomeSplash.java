/*
 * Stand-in for the AwesomeSplash library's activity, which no reachable registry serves.
 * It asks the subclass for its ConfigSplash before any content is set, shows the background
 * colour, logo and title, plays the logo's and then the title's YoYo animation, and then calls
 * animationsFinished().
 */
package com.viksaa.sssplash.lib.activity;

import android.animation.Animator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.YoYo;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public abstract class AwesomeSplash extends AppCompatActivity {

    public abstract void initSplash(ConfigSplash configSplash);

    public abstract void animationsFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ConfigSplash config = new ConfigSplash();
        initSplash(config);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(ContextCompat.getColor(this, config.getBackgroundColor()));

        ImageView logo = new ImageView(this);
        logo.setImageResource(config.getLogoSplash());
        root.addView(logo);

        final TextView title = new TextView(this);
        title.setText(config.getTitleSplash());
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextColor(ContextCompat.getColor(this, config.getTitleTextColor()));
        title.setTextSize(config.getTitleTextSize());
        title.setTypeface(Typeface.createFromAsset(getAssets(), config.getTitleFont()));
        root.addView(title);
        setContentView(root);

        // In the AwesomeSplash library the logo animates only after the background's circular
        // reveal ends. This stub plays no reveal, so the logo animation starts as soon as the
        // content is set.
        YoYo.with(config.getAnimLogoSplashTechnique())
                .duration(config.getAnimLogoSplashDuration())
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        YoYo.with(config.getAnimTitleTechnique())
                                .duration(config.getAnimTitleDuration())
                                .onEnd(new YoYo.AnimatorCallback() {
                                    @Override
                                    public void call(Animator animator) {
                                        animationsFinished();
                                    }
                                })
                                .playOn(title);
                    }
                })
                .playOn(logo);
    }
}
