// Stand-in for Huawei WearEngine's HiWear entry point (not served by any registry): only the members this app calls.
// Backed by one in-memory watch (HiWear.watch()): one connected device with the lite watch app installed and
// running; ping answers 202 (app running), send answers 207 (success) and records what was sent; a test can
// push a message to the receivers the app registered, or change the device list, installed apps and codes.
package com.huawei.wearengine;

import android.content.Context;
import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.device.DeviceClient;
import com.huawei.wearengine.p2p.Message;
import com.huawei.wearengine.p2p.P2pClient;
import com.huawei.wearengine.p2p.Receiver;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HiWear {
    private static final Watch WATCH = new Watch();

    private HiWear() {}

    /**
     * Ignores the context and returns a new client over the one shared watch; WearEngine's clients
     * reach a real watch through the Huawei Health app.
     */
    public static DeviceClient getDeviceClient(Context context) { return new DeviceClient(); }

    public static P2pClient getP2pClient(Context context) { return new P2pClient(); }

    public static Watch watch() { return WATCH; }

    /** What the watch received: a data message (text = UTF-8 of the bytes) or a file (fileName, text = content). */
    public static final class Sent {
        public final String device;
        public final String peerPkgName;
        public final int type;
        public final String fileName;
        public final String text;

        Sent(String device, String peerPkgName, int type, String fileName, String text) {
            this.device = device;
            this.peerPkgName = peerPkgName;
            this.type = type;
            this.fileName = fileName;
            this.text = text;
        }

        @Override
        public String toString() { return type == 2 ? "file " + fileName + ": " + text : "data: " + text; }
    }

    public static final class Watch {
        public final List<Device> devices = new CopyOnWriteArrayList<>();
        public final Set<String> installedPackages = new HashSet<>();
        public volatile int pingResult;
        public volatile int sendResult;
        public final List<Sent> sent = new CopyOnWriteArrayList<>();
        public final List<Receiver> receivers = new CopyOnWriteArrayList<>();

        Watch() { reset(); }

        /** Back to one connected watch with the lite app ("com.weltatix.otterlife.watch") installed and running. */
        public synchronized void reset() {
            devices.clear();
            devices.add(new Device("HUAWEI WATCH FIT", true));
            installedPackages.clear();
            installedPackages.add("com.weltatix.otterlife.watch");
            pingResult = 202;
            sendResult = 207;
            sent.clear();
            receivers.clear();
        }

        /** The watch sends a data message to every receiver the phone app registered. */
        public void push(String text) {
            Message message = new Message.Builder().setPayload(text.getBytes(StandardCharsets.UTF_8)).build();
            for (Receiver receiver : new ArrayList<>(receivers)) receiver.onReceiveMessage(message);
        }

        public void record(Device device, String peerPkgName, Message message) {
            try {
                if (message.getType() == Message.MESSAGE_TYPE_FILE) {
                    String content = new String(Files.readAllBytes(message.getFile().toPath()), StandardCharsets.UTF_8);
                    sent.add(new Sent(device.getName(), peerPkgName, 2, message.getFile().getName(), content));
                } else {
                    sent.add(new Sent(device.getName(), peerPkgName, 1, null, new String(message.getData(), StandardCharsets.UTF_8)));
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
