/*
 * Sends and receives UDP broadcasts on the active network's IPv4 broadcast address at a fixed
 * port. start finds that address, binds a reusable broadcast socket and starts a receiving thread.
 * send and stop use whatever socket start published, and stop closes it, which ends the receive
 * loop. Outcomes are reported through the emitter as wifi status events, and each received
 * datagram becomes a packet event posted to the emitter's handler.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Map;

/**
 * Relays packets as UDP broadcasts on the phone's current network, on one fixed port. Every
 * datagram received on that port is emitted as {"t":"wifi","e":"packet","data":...}.
 */
public final class WifiTransport {
    public static final int PORT = 47100;

    public final Context context;
    public final ChannelEmitter emitter;
    /**
     * Published only after binding succeeds and cleared by stop. It is volatile so that start,
     * send and stop on different threads see the current socket.
     */
    public volatile DatagramSocket socket;
    public InetAddress broadcastAddress;

    public WifiTransport(Context context, ChannelEmitter emitter) {
        this.context = context;
        this.emitter = emitter;
    }

    public final void start() {
        // A second start while a socket is open does nothing.
        if (socket != null) {
            return;
        }
        InetAddress broadcast = findBroadcastAddress();
        if (broadcast == null) {
            ChannelEmitter.emitStatus(emitter, "wifi", "error", 0, "Wi-Fi 네트워크에 연결해 주세요", 4);
            return;
        }
        try {
            // The socket is created unbound so that reuse-address and broadcast can be set before
            // bind; reuse-address set after binding would have no effect.
            DatagramSocket bound = new DatagramSocket(null);
            bound.setReuseAddress(true);
            bound.setBroadcast(true);
            bound.bind(new InetSocketAddress(PORT));
            // broadcastAddress is written before the volatile socket, so a send that reads the
            // socket first also sees the address.
            broadcastAddress = broadcast;
            socket = bound;
            // The thread receives on its own socket reference rather than the field, so clearing
            // the field has no effect on it until the socket is closed.
            new Thread(() -> receive(bound), "wifi-receive").start();
            ChannelEmitter.emitStatus(emitter, "wifi", "active", 0, null, 12);
        } catch (IOException e) {
            ChannelEmitter.emitStatus(emitter, "wifi", "error", 0, e.getMessage(), 4);
        }
    }

    public final void send(byte[] data) {
        // Read only once: a concurrent stop may clear the field, but this send keeps using the
        // socket it saw.
        DatagramSocket current = socket;
        if (current == null) {
            return;
        }
        InetAddress target = broadcastAddress;
        // Each send runs on a new thread, which keeps network I/O off the calling thread; a
        // failure there is reported as an error status.
        new Thread(() -> {
            try {
                current.send(new DatagramPacket(data, data.length, target, PORT));
            } catch (IOException e) {
                ChannelEmitter.emitStatus(emitter, "wifi", "error", 0, e.getMessage(), 4);
            }
        }, "wifi-send").start();
    }

    public final void stop() {
        DatagramSocket current = socket;
        // Cleared before closing so that start can bind again. The close makes the blocked receive
        // throw, which ends its thread. The off status is emitted even when no socket was open.
        socket = null;
        if (current != null) {
            current.close();
        }
        ChannelEmitter.emitStatus(emitter, "wifi", "off", 0, null, 12);
    }

    /** Ends when the socket is closed. */
    private void receive(DatagramSocket from) {
        // 65507 bytes is the largest UDP payload over IPv4, so no datagram is cut short.
        byte[] buffer = new byte[65507];
        try {
            while (true) {
                // A fresh packet each time restores the full length, because receive shrinks a
                // packet's length to the datagram it got.
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                from.receive(packet);
                // The buffer is reused, so the datagram's bytes are copied out before the next
                // receive overwrites them.
                Map event = MapUtils.mapOf(new KeyValuePair("t", "wifi"), new KeyValuePair("e", "packet"),
                        new KeyValuePair("data", Arrays.copyOf(packet.getData(), packet.getLength())));
                emitter.handler.post(new EmitRunnable(0, emitter, event));
            }
        } catch (IOException closed) {
            // stop() closed the socket.
        }
    }

    /** The broadcast address of the active network's first IPv4 link address, or null. */
    private InetAddress findBroadcastAddress() {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        LinkProperties properties = manager != null ? manager.getLinkProperties(manager.getActiveNetwork()) : null;
        if (properties == null) {
            return null;
        }
        for (LinkAddress linkAddress : properties.getLinkAddresses()) {
            if (linkAddress.getAddress() instanceof Inet4Address) {
                byte[] address = linkAddress.getAddress().getAddress();
                int hostBits = 32 - linkAddress.getPrefixLength();
                for (int bit = 0; bit < hostBits; bit++) {
                    address[3 - bit / 8] |= (byte) (1 << (bit % 8));
                }
                try {
                    // getByAddress rejects only addresses of illegal length, and this address is
                    // always four bytes.
                    return InetAddress.getByAddress(address);
                } catch (UnknownHostException impossible) {
                    return null;
                }
            }
        }
        return null;
    }
}
