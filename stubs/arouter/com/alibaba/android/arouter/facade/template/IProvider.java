// Stand-in for ARouter's IProvider (arouter-api): a service the router sets up once with the
// application context.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
