/*
 * Permission arrays for runtime requests, here for writing external storage.
 */
package com.gallelio;

import android.Manifest;

public class Constants {
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
