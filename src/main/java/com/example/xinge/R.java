package com.example.xinge;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class string {
        /** The application name
         		<p>Description: Name of the application as presented to the user in title bars etc and used by
         		text to speech.
         	 */
        public static final int app_name=0x7f090055;
    }
}
