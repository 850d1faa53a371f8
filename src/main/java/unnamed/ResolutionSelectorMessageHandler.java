/*
 * Flutter message handler that routes each incoming message and its reply to one of two
 * resolution-selector companion handlers, chosen by the kind fixed at construction.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.camerax.PigeonApiResolutionSelector;

public final class ResolutionSelectorMessageHandler implements BasicMessageChannel.MessageHandler {
    public final int kind;
    public final PigeonApiResolutionSelector selector;

    public ResolutionSelectorMessageHandler(PigeonApiResolutionSelector selector, int kind) {
        this.kind = kind;
        this.selector = selector;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // Kind 0 goes to Companion.a; every other kind, not just 1, goes to Companion.b.
        switch (kind) {
            case 0:
                PigeonApiResolutionSelector.Companion.a(selector, obj, reply);
                return;
            default:
                PigeonApiResolutionSelector.Companion.b(selector, obj, reply);
                return;
        }
    }
}
