// Stand-in for Freeline (com.antfortune.freeline), which Maven Central doesn't serve. Freeline
// loads code patches pushed by its development tool; none is pushed here, so init does nothing.
package com.antfortune.freeline;

import android.app.Application;

public class FreelineCore {
    public static void init(Application application) {
    }
}
