package com.zenbevo.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The README's start: `mvn -B -ntp test -Dtest=Start -Dstart="initial setManufacturerId 7 ..."`.
 * Runs the host (Unity's part) on the words given, against the server stand-in, under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        String words = System.getProperty("start", "initial").trim();
        List<String> list = Arrays.asList(words.split("\\s+"));
        Host host = new Host();
        System.out.println("top: " + host.top().getClass().getName());
        host.run(list);
        File png = host.screenshot(new File("target/start/top.png").getAbsoluteFile());
        System.out.println("screen: " + png);
    }
}
