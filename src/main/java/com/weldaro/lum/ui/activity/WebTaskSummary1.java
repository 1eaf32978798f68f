package com.weldaro.lum.ui.activity;

/**
 * Second entry to the task summary page; it shows the same page as WebTaskSummary.
 */
public class WebTaskSummary1 extends WebTaskSummary {
}
