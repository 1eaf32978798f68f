// Stand-in for the Android-Debug-Database library (com.amitshekhar), not served by any registry; no debug
// server runs here.
package com.amitshekhar;

public class DebugDB {

    public static String getAddressLog() {
        // A fixed text here; the real library answers with the debug server's address.
        return "Debug DB server not running";
    }
}
