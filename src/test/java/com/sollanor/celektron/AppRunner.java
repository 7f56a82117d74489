package com.sollanor.celektron;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric's runner for tests that talk to the backend stand-in: the answers still on their way when a test ends
 * land while its app is alive, and whatever other threads post to the main looper between tests is dropped.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        call(bootstrappedMethod, "dropStalePosts");
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        call(bootstrappedMethod, "settle");
        super.afterTest(method, bootstrappedMethod);
    }

    private static void call(Method bootstrappedMethod, String name) {
        try {
            bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(AppRun.class.getName()).getMethod(name).invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
