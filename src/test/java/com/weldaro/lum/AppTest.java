package com.weldaro.lum;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: after each test the app runs until the requests it sent are answered,
 * so that no late answer reaches the next test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Runs after each test body, before the next test builds its driver.
     */
    @After
    public void settle() {
        AppDriver.settle();
    }
}
