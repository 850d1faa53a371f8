package unnamed;

import android.util.Size;
import android.view.Surface;

/**
 * Mode 0 holds a ready Surface and returns it as a completed future. Mode 1 holds a PendingSurface
 * and returns its future.
 */
public final class SurfaceOutput extends OutputSurfaceBase {
    public final int mode;
    public final Object source;

    public SurfaceOutput(Surface surface, Size size, int i) {
        super(size, i);
        this.mode = 0;
        this.source = surface;
    }

    @Override // unnamed.OutputSurfaceBase
    public final SurfaceFuture provideSurface() {
        switch (this.mode) {
            case 0:
                return CoroutineIntrinsics.completedFuture((Surface) this.source);
            default:
                return ((PendingSurface) this.source).surfaceFuture;
        }
    }

    public SurfaceOutput(Surface surface) {
        super(OutputSurfaceBase.DEFAULT_SIZE, 0);
        this.mode = 0;
        this.source = surface;
    }

    public SurfaceOutput(PendingSurface pendingSurface, Size size) {
        super(size, 34);
        this.mode = 1;
        this.source = pendingSurface;
    }
}
