/*
 * Thin static wrappers over platform calls: creating a named shared memory region, changing its
 * protection, and building a DelegateLastClassLoader.
 */
package unnamed;

import android.os.SharedMemory;
import android.system.ErrnoException;
import android.system.OsConstants;

import dalvik.system.DelegateLastClassLoader;

public abstract class SharedMemoryHelper {
    /**
     * Throws ErrnoException if the region cannot be created; every region gets the same name.
     */
    public static SharedMemory createSharedMemory(int size) throws ErrnoException {
        return SharedMemory.create("ProtoParcelable", size);
    }

    public static void setProtection(SharedMemory sMemory, int protection) {
        sMemory.setProtect(protection);
    }

    /**
     * The platform only lets protection be narrowed, so a region made read-only cannot become
     * writable again.
     */
    public static void setReadOnly(SharedMemory sMemory) {
        sMemory.setProtect(OsConstants.PROT_READ);
    }

    /**
     * Has an empty body, so calling it does nothing.
     */
    public static void ensureDeprecatedXlogIsLoaded() {
    }

    /**
     * The returned loader looks in dexPath before asking the parent loader.
     */
    public static DelegateLastClassLoader createDelegateClassLoader(String dexPath, ClassLoader classLoader) {
        return new DelegateLastClassLoader(dexPath, classLoader);
    }
}
