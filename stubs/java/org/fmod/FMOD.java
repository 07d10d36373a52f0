/*
 * Stand-in for the Java side of the FMOD audio engine: nothing plays here, so init and close only
 * keep the context.
 */
package org.fmod;

import android.content.Context;

public class FMOD {
    private static Context context;

    public static void init(Context c) {
        context = c;
    }

    public static void close() {
        context = null;
    }
}
