// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), which Maven Central doesn't serve:
// makes the Holder that builds and fills one banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
