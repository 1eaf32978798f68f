// Stand-in for the PhotoPicker library (com.foamtrace.photopicker), not served by any registry: how many
// pictures the picker lets the user choose.
package com.foamtrace.photopicker;

/**
 * The library's enum also has SINGLE; only MULTI exists here.
 */
public enum SelectModel {
    MULTI
}
