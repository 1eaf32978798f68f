package com.weldaro.lum.base;

import java.io.Serializable;

/**
 * Data of an answer whose fields the app does not read.
 */
public class BaseBean implements Serializable {
}
