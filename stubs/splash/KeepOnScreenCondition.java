// Stand-in for androidx SplashScreen.KeepOnScreenCondition.
package splash;

public interface KeepOnScreenCondition {
    boolean shouldKeepOnScreen();
}
