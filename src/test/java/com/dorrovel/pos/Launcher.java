/*
 * Runs as a JUnit test so that Robolectric can host MainActivity. Each non-blank line of the file
 * named by the calls system property is parsed as JSON and sent through the web layer, and the
 * answers are printed in input order.
 */
package com.dorrovel.pos;

import java.nio.file.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity fed the web layer's calls from -Dcalls= (a JSON message a line); prints each answer. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        WebLayer web = new WebLayer();
        for (String line : Files.readAllLines(Path.of(System.getProperty("calls")))) {
            if (!line.isBlank()) {
                System.out.println(web.send(new JSONObject(line)));
            }
        }
    }
}
