// Stand-in for the Flutter engine's MethodChannel (not served by any registry): only the members this app calls.
package io.flutter.plugin.common;

import android.util.Log;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            try {
                handler.onMethodCall(codec.decodeMethodCall(message), new Result() {
                    @Override public void success(Object result) { reply.reply(codec.encodeSuccessEnvelope(result)); }
                    @Override public void error(String code, String msg, Object details) { reply.reply(codec.encodeErrorEnvelope(code, msg, details)); }
                    @Override public void notImplemented() { reply.reply(null); }
                });
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                // Flutter adds the exception's stack trace to this error envelope; this stub sends
                // only code, message and null details.
                reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
