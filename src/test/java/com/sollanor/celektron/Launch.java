package com.sollanor.celektron;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start: `mvn -q test-compile exec:exec@launch` runs LaunchScreen, which starts the app as its host does. */
public final class Launch {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(LaunchScreen.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.out.println("launch " + (result.wasSuccessful() ? "ok" : "FAILED") + " in " + result.getRunTime() + " ms");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
