/*
 * Immutable snapshot of the active network's state, type name and availability, made only through
 * the package-private create(). equals and hashCode use those three fields, so ReactiveNetwork's
 * distinctUntilChanged drops a snapshot equal to the previous one.
 */
package com.landatix.lib.reactivenetwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 某一时刻的网络连接信息, 取自ConnectivityManager当前的活动网络
 */
public class Connectivity {
    private final NetworkInfo.State state;
    private final String typeName;
    private final boolean available;

    private Connectivity(NetworkInfo.State state, String typeName, boolean available) {
        this.state = state;
        this.typeName = typeName;
        this.available = available;
    }

    /**
     * 没有活动网络时为DISCONNECTED、"NONE"、不可用
     */
    static Connectivity create(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null) {
            return new Connectivity(NetworkInfo.State.DISCONNECTED, "NONE", false);
        }
        return new Connectivity(info.getState(), info.getTypeName(), info.isAvailable());
    }

    public NetworkInfo.State getState() {
        return state;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isAvailable() {
        return available;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Connectivity)) {
            return false;
        }
        Connectivity other = (Connectivity) o;
        // typeName is compared null-safely; state is compared by identity, which is enough for
        // enum constants.
        return state == other.state && available == other.available
                && (typeName == null ? other.typeName == null : typeName.equals(other.typeName));
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal snapshots hash alike; a null state or type name
        // counts as 0.
        return (state == null ? 0 : state.hashCode()) * 31 + (typeName == null ? 0 : typeName.hashCode()) + (available ? 1 : 0);
    }
}
