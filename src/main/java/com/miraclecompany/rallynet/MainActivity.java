package com.miraclecompany.rallynet;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import unnamed.BleGattManager;
import unnamed.LoraTransport;
import unnamed.ChannelEmitter;
import unnamed.RelayMethodHandler;
import unnamed.Transports;
import unnamed.WifiTransport;

/**
 * The start: the event stream to the Dart side, the three transports and the relay channel's
 * handler, which the Flutter engine's channels are given.
 */
public class MainActivity extends Activity {
    public ChannelEmitter emitter;
    public RelayMethodHandler relayHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emitter = new ChannelEmitter(new Handler(Looper.getMainLooper()));
        Transports.ble = new BleGattManager(getApplicationContext(), emitter);
        Transports.lora = new LoraTransport(getApplicationContext(), emitter);
        Transports.wifi = new WifiTransport(getApplicationContext(), emitter);
        relayHandler = new RelayMethodHandler(0, getApplicationContext());
    }
}
