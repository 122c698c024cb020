/*
 * Offers two RxJava sources for network status. One turns connectivity broadcasts into
 * Connectivity snapshots; the other polls TCP reachability of a fixed host on the io scheduler.
 * Both end in distinctUntilChanged, so after the first value subscribers see only changes.
 */
package com.landatix.lib.reactivenetwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 以RxJava观察网络连接与互联网可达状态
 */
public class ReactiveNetwork {
    private static final String PING_HOST = "www.baidu.com";
    private static final int PING_PORT = 80;
    private static final int PING_TIMEOUT_MS = 2000;
    private static final int PING_INTERVAL_MS = 2000;

    /**
     * 订阅时先发出当前连接, 之后每次系统广播网络变化时发出新的连接(与上次相同则不发)
     */
    public static Observable<Connectivity> observeNetworkConnectivity(final Context context) {
        // The receiver is registered per subscription and unregistered by the cancellation when
        // that subscriber unsubscribes. LATEST keeps only the newest snapshot when the consumer
        // lags.
        return Observable.create(new Action1<Emitter<Connectivity>>() {
            @Override
            public void call(final Emitter<Connectivity> emitter) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context ctx, Intent intent) {
                        emitter.onNext(Connectivity.create(ctx));
                    }
                };
                context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() {
                        try {
                            context.unregisterReceiver(receiver);
                        } catch (IllegalArgumentException ignored) {
                            // 已注销
                        }
                    }
                });
                // Emitted after registering, so a change between the two steps still yields an
                // emission; a duplicate of this initial value is then dropped downstream.
                emitter.onNext(Connectivity.create(context));
            }
        }, Emitter.BackpressureMode.LATEST).distinctUntilChanged();
    }

    /**
     * 定时尝试与外网主机建立TCP连接, 可达状态变化时发出
     */
    public static Observable<Boolean> observeInternetConnectivity() {
        // An initial delay of 0 makes the first check run at subscription, then one follows every
        // 2000 ms. Each check blocks an io thread for up to the 2000 ms connect timeout.
        return Observable.interval(0, PING_INTERVAL_MS, TimeUnit.MILLISECONDS, Schedulers.io())
                .map(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long tick) {
                        return isInternetReachable(PING_HOST, PING_PORT, PING_TIMEOUT_MS);
                    }
                })
                .distinctUntilChanged();
    }

    private static boolean isInternetReachable(String host, int port, int timeout) {
        Socket socket = new Socket();
        try {
            // The host name is resolved in the InetSocketAddress constructor, outside the timeout.
            // If it cannot be resolved, connect throws UnknownHostException, an IOException, which
            // counts as unreachable.
            socket.connect(new InetSocketAddress(host, port), timeout);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                // Runs on both the success and failure paths, so each probe releases its socket.
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
