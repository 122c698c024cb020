// Stand-in for Walle (com.meituan.android.walle), which Maven Central doesn't serve. Walle reads
// the channel written into the APK's signing block; this build writes none, so there is no
// channel to read and the answer is null, as Walle's is for an APK without one.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
