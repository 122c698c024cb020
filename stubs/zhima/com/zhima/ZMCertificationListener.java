// Stand-in for the Zhima identity certification SDK (com.zhima), a vendor SDK that Maven Central
// doesn't serve: receives the outcome of a certification.
package com.zhima;

public interface ZMCertificationListener {
    void onFinish(boolean canceled, boolean passed, int errorCode);
}
