// Stand-in for the Flutter engine's DartExecutor (not served by any registry): only the members this app calls.
package io.flutter.embedding.engine.dart;

import android.util.Log;
import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

// The engine's messenger. One handler per channel name, for both directions: the app's host-API handlers and the
// "Dart side" handlers a test registers for the app's Flutter-API channels. send() delivers synchronously on the
// calling thread to the handler of that name (no handler: reply null). After the engine is destroyed, sends are
// dropped without a reply, as when Flutter's engine is detached.
public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartExecutor";
    private final Map<String, BinaryMessageHandler> handlers = new LinkedHashMap<>();
    private volatile boolean detached;

    public BinaryMessenger getBinaryMessenger() { return this; }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        synchronized (handlers) {
            if (handler == null) handlers.remove(channel); else handlers.put(channel, handler);
        }
    }

    // Stand-in extra: the channel names that currently have a handler, in registration order.
    public List<String> getRegisteredChannels() {
        synchronized (handlers) { return new ArrayList<>(handlers.keySet()); }
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        if (detached) {
            Log.w(TAG, "Engine destroyed; dropped message on channel " + channel);
            return;
        }
        BinaryMessageHandler handler;
        synchronized (handlers) { handler = handlers.get(channel); }
        if (handler == null) {
            if (callback != null) callback.reply(null);
            return;
        }
        AtomicBoolean done = new AtomicBoolean();
        BinaryReply reply = response -> {
            if (done.getAndSet(true)) throw new IllegalStateException("Reply already submitted");
            if (callback != null) callback.reply(copy(response));
        };
        try {
            handler.onMessage(copy(message), reply);
        } catch (Exception e) {
            Log.e(TAG, "Uncaught exception in binary message handler of " + channel, e);
            if (!done.get()) reply.reply(null);
        }
    }

    public void detach() { detached = true; }

    // Flutter's convention: a message is the bytes [0, position); a buffer still at position 0 (e.g. wrap()) is
    // taken whole. The receiver gets a fresh direct buffer at position 0 in native order; empty means null.
    private static ByteBuffer copy(ByteBuffer message) {
        if (message == null) return null;
        int size = message.position() > 0 ? message.position() : message.limit();
        if (size == 0) return null;
        ByteBuffer source = message.duplicate();
        source.position(0).limit(size);
        ByteBuffer copy = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        copy.put(source).rewind();
        return copy;
    }
}
