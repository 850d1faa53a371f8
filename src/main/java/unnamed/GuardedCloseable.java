/*
 * A closeable image reader wrapper whose close behaviour depends on the constructor used. The
 * reader-only constructor makes close idempotent with an atomic flag. The analyzer constructor
 * keeps only a weak reference to the analyzer, registers a CloseListener, and passes every close
 * straight through to the superclass.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GuardedCloseable extends ReaderCloseable {
    public final int mode;
    public final Object flag;

    public GuardedCloseable(ImageReader2 reader) {
        super(reader);
        this.mode = 1;
        this.flag = new AtomicBoolean(false);
    }

    @Override
    public void close() {
        switch (this.mode) {
            case 1:
                // Close only once.
                if (((AtomicBoolean) this.flag).getAndSet(true)) {
                    return;
                }
                super.close();
                break;
            default:
                super.close();
                break;
        }
    }

    public GuardedCloseable(ImageReader2 reader, LatestImageAnalyzer analyzer) {
        super(reader);
        this.mode = 0;
        // A weak reference does not keep the analyzer alive just because this closeable still
        // exists.
        this.flag = new WeakReference(analyzer);
        addListener(new CloseListener(this, 0));
    }
}
