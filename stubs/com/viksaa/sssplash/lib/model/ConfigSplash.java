/*
 * Stand-in for the AwesomeSplash library's ConfigSplash, which no reachable registry serves.
 * It holds what SplashScreen configures. The circular reveal is not played: the stand-in shows the
 * background colour at once, so the reveal's duration and flags are accepted and not used.
 */
package com.viksaa.sssplash.lib.model;

import com.daimajia.androidanimations.library.Techniques;

public class ConfigSplash {
    private int backgroundColor;
    private int logoSplash;
    private int animLogoSplashDuration;
    private Techniques animLogoSplashTechnique;
    private String titleSplash;
    private int titleTextColor;
    private float titleTextSize;
    private int animTitleDuration;
    private Techniques animTitleTechnique;
    private String titleFont;

    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }

    /**
     * In the AwesomeSplash library these set how long the circular reveal of the background colour
     * runs and which side it starts from. In this stub all three bodies are empty, so the values
     * change nothing.
     */
    public void setAnimCircularRevealDuration(int duration) { }
    public void setRevealFlagX(int flag) { }
    public void setRevealFlagY(int flag) { }

    public int getLogoSplash() { return logoSplash; }
    public void setLogoSplash(int logoSplash) { this.logoSplash = logoSplash; }

    public int getAnimLogoSplashDuration() { return animLogoSplashDuration; }
    public void setAnimLogoSplashDuration(int duration) { this.animLogoSplashDuration = duration; }

    public Techniques getAnimLogoSplashTechnique() { return animLogoSplashTechnique; }
    public void setAnimLogoSplashTechnique(Techniques technique) { this.animLogoSplashTechnique = technique; }

    public String getTitleSplash() { return titleSplash; }
    public void setTitleSplash(String titleSplash) { this.titleSplash = titleSplash; }

    public int getTitleTextColor() { return titleTextColor; }
    public void setTitleTextColor(int titleTextColor) { this.titleTextColor = titleTextColor; }

    public float getTitleTextSize() { return titleTextSize; }
    public void setTitleTextSize(float titleTextSize) { this.titleTextSize = titleTextSize; }

    public int getAnimTitleDuration() { return animTitleDuration; }
    public void setAnimTitleDuration(int duration) { this.animTitleDuration = duration; }

    public Techniques getAnimTitleTechnique() { return animTitleTechnique; }
    public void setAnimTitleTechnique(Techniques technique) { this.animTitleTechnique = technique; }

    public String getTitleFont() { return titleFont; }
    public void setTitleFont(String titleFont) { this.titleFont = titleFont; }
}
