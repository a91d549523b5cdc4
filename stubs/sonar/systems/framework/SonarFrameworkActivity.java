package sonar.systems.framework;

import android.app.Activity;

/**
 * Stand-in for the game framework's activity, which hosts the game's engine: a plain Activity.
 */
public class SonarFrameworkActivity extends Activity {
}
