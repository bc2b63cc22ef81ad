package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ServiceBrokerProxy;
import unnamed.ServiceFeature;

/**
 * Stand-in for Play services' client base (not served by any registry, and its service cannot run
 * here). It holds the connection state under f (m is 4 once connected), the broker h under g, the
 * connected service and the features that service offers. Its handler e runs the task of message
 * 7 and takes 4, 5 and 6 (failed, or lost) as the end of the connection.
 */
public abstract class a {
    public final Object f = new Object();
    public final Object g = new Object();
    public int m = 1;
    public boolean t;
    public final Handler e;
    public final AtomicInteger v = new AtomicInteger();
    public ServiceBrokerProxy h;
    public final Context context;
    private IInterface service;
    private ServiceFeature[] features;

    protected a(Context context, Looper looper) {
        this.context = context;
        this.e = new Handler(looper, message -> {
            if (message.what == 7) {
                ((Runnable) message.obj).run();
            } else {
                synchronized (f) {
                    m = 1;
                    service = null;
                }
            }
            return true;
        });
    }

    protected abstract IInterface createServiceInterface(IBinder binder);

    /** The service binder is handed over, with the features it offers: the client is connected. */
    public final void onServiceReady(IBinder binder, ServiceFeature[] features) {
        synchronized (f) {
            this.service = createServiceInterface(binder);
            this.features = features;
            this.m = 4;
        }
    }

    public final ServiceFeature[] f() {
        synchronized (f) {
            return features;
        }
    }

    public final IInterface q() {
        synchronized (f) {
            if (m != 4) {
                throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
            }
            return service;
        }
    }
}
