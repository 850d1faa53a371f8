/*
 * Runs one of two actions on an RL0 holder. Mode 0 passes the X00 stored in holder.d to i on
 * holder.b, and does nothing if none is stored. Any other mode first makes sure holder.d has an
 * X00, then passes it to f on holder.b, so both modes share one instance.
 */
package unnamed;

public final class ReferenceSwapRunnable implements Runnable {
    public final int mode;
    public final RL0 holder;

    public ReferenceSwapRunnable(RL0 holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                RL0 holder = this.holder;
                X00 networkState = (X00) holder.d;
                if (networkState != null) {
                    ((x70) holder.b).i(networkState);
                }
                break;
            default:
                RL0 holder2 = this.holder;
                // Created lazily on first use
                if (((X00) holder2.d) == null) {
                    holder2.d = new X00(holder2, 0);
                }
                ((x70) holder2.b).f((X00) holder2.d);
                break;
        }
    }
}
