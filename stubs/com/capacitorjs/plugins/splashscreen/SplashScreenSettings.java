// Stand-in for the splash screen plugin's settings.
package com.capacitorjs.plugins.splashscreen;

public class SplashScreenSettings {
    public long showDuration = 500;
}
