/*
 * Base class for Robolectric tests; JUnit creates a new instance for each test, so each test gets
 * a fresh WebLayer and activity.
 */
package com.dorrovel.pos;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test runs on a started MainActivity, reached as the web layer reaches it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final WebLayer web = new WebLayer();
}
