/*
 * Runs a branded splash screen built on the AwesomeSplash library. initSplash fills the config
 * with reveal, logo and title settings. When the animations end, the library calls
 * animationsFinished, which opens MainMenu and closes the splash. The base context is wrapped by
 * Calligraphy in attachBaseContext.
 */
package com.pelvotra.treementasi;

import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.daimajia.androidanimations.library.Techniques;
import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashScreen extends AwesomeSplash {

    @Override
    public void initSplash(ConfigSplash configSplash) {

        // Full screen without title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Customize Circular Reveal
        configSplash.setBackgroundColor(R.color.white);
        configSplash.setAnimCircularRevealDuration(1000); //int ms
        configSplash.setRevealFlagX(4);
        configSplash.setRevealFlagY(2);

        //Customize Logo
        configSplash.setLogoSplash(R.drawable.logoandroid);
        configSplash.setAnimLogoSplashDuration(1000); //int ms
        configSplash.setAnimLogoSplashTechnique(Techniques.FadeIn);


        //Customize Title
        configSplash.setTitleSplash("TREEMENTASI");
        configSplash.setTitleTextColor(R.color.green_600);
        configSplash.setTitleTextSize(30f); //float value
        // At 3000 ms the title animation is the longest one configured, three times the reveal and
        // logo durations.
        configSplash.setAnimTitleDuration(3000);
        configSplash.setAnimTitleTechnique(Techniques.DropOut);
        configSplash.setTitleFont("fonts/MavenPro-Bold.ttf"); //font located in assets/fonts/
    }


    //GET CALLBACK WHEN ANIMATION FINISH
    @Override
    public void animationsFinished() {
        Intent mainIntent = new Intent(this,MainMenu.class);
        startActivity(mainIntent);
        // Finishing the splash removes it from the back stack, so pressing Back from MainMenu does
        // not return here.
        finish();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy before the activity uses it, so Calligraphy's
        // font handling applies to this screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
