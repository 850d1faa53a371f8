/*
 * Supplies named data in three ways selected by type. Type 1 returns the stored bytes at once.
 * Type 0 runs LoadBytes and any other type runs LoadFile, each through withContext on the IO
 * dispatcher with the given continuation, so loading happens off the caller's dispatcher. The name
 * is returned unchanged for every type.
 */
package unnamed;

import java.io.Serializable;

public final class FileDataSource2 implements ValueResolver {

    public final String name;
    public final int type;

    public final Serializable data;

    @Override
    public final Object resolve(WxShareCoroutine f) {
        switch (type) {
            case 0:
                DefaultScheduler scheduler = Dispatchers.DEFAULT;
                return PlatformUtils.withContext(DispatchersIo.IO, new LoadBytes(this, null), f);
            case 1:
                // data must be a byte array here, or the cast throws ClassCastException.
                return (byte[]) data;
            default:
                DefaultScheduler scheduler2 = Dispatchers.DEFAULT;
                return PlatformUtils.withContext(DispatchersIo.IO, new LoadFile(this, null), f);
        }
    }

    @Override
    public final String getName() {
        switch (type) {
            case 0:
            case 1:
            default:
                return name;
        }
    }

    public FileDataSource2(int type, String name, Object data) {
        this.type = type;
        this.name = name;
        this.data = (Serializable) data;
    }

    /**
     * Always builds the immediate type-1 source: data is cast to byte[] and the same array is
     * returned by resolve.
     */
    public FileDataSource2(Object data, String name) {
        this.type = 1;
        this.name = name;
        this.data = (byte[]) data;
    }
}
