/*
 * Wraps a flash controller and an enable flag; applying the request queues a variant-2
 * ArgsRunnable on the controller's executor with the completer and flag, then returns a fixed
 * label string.
 */
package unnamed;

public final class ExternalFlashAeRequest implements ImageAnalyzer {
    public final FlashAeController owner;
    public final boolean enableFlag;

    public ExternalFlashAeRequest(FlashAeController owner, boolean enableFlag) {
        this.owner = owner;
        this.enableFlag = enableFlag;
    }

    @Override
    public final Object applyFlashAe(FutureCompleter completer) {
        FlashAeController owner = this.owner;
        owner.executor.execute(new ArgsRunnable(2, owner, completer, enableFlag));
        return "enableExternalFlashAeMode";
    }
}
