/*
 * Holds one untyped value whose type depends on how the instance was built: a TaskState from the
 * no-argument constructor, a MutableOptions from the options constructor, and a byte array from
 * createPacket. fail, getConfig, getSessionFactory and shouldUseTorch each cast value to the type
 * they need, so each works only on a holder whose value has that type and otherwise throws
 * ClassCastException. The options constructor pins the configuration to stream sharing before
 * getConfig or getSessionFactory read it.
 */
package unnamed;

import android.os.Build;

import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

public final class CameraSessionHolder implements ConfigBuilder {

    public Object value;

    public CameraSessionHolder() {
        this.value = new TaskState();
    }

    public CameraSessionHolder(final MutableOptions options) {
        this.value = options;
        final ConfigOption targetClass = TargetOptions.TARGET_CLASS;
        final Class cls = (Class) options.retrieveOption(targetClass, null);
        // A target class already set to anything other than StreamSharingUseCase is rejected,
        // while null or the same class passes and is written again below.
        if (cls != null && !cls.equals(StreamSharingUseCase.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + cls);
        }
        options.insertOption(UseCaseConfiguration.CAPTURE_TYPE, UseCaseType.STREAM_SHARING);
        options.insertOption(targetClass, StreamSharingUseCase.class);
        final ConfigOption targetName = TargetOptions.TARGET_NAME;
        // A name is generated only when none exists, so a caller-supplied name survives; otherwise
        // it is the canonical class name, a hyphen and a random UUID.
        if (options.retrieveOption(targetName, null) == null) {
            options.insertOption(targetName, StreamSharingUseCase.class.getCanonicalName() + "-" + UUID.randomUUID());
        }
    }

    public CameraSessionHolder(final int unused) {
    }

    /**
     * Concatenates twelve parts: version 1, two tag bytes, n, two random bytes, type and length
     * bytes, the UTF-8 value, n2 little-endian, two random bytes, a zero byte, an empty part and
     * four random bytes, giving 24 plus the value length, so "abc" yields 27 bytes.
     */
    public static CameraSessionHolder createPacket(final String s, final long n, final TypedString field, final short n2, final PacketArgument extra) throws UnsupportedEncodingException {
        final SecureRandom random = RandomSource.random;
        final byte[] version = {1};
        // Keeps the low byte of each of the first two characters; s needs at least two characters
        // or charAt throws.
        final byte[] tag = {(byte) (s.charAt(0) & 0xff), (byte) (s.charAt(1) & 0xff)};
        // 64-bit value, little-endian
        final byte[] bytes = {(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24),
                (byte) (n >> 32), (byte) (n >> 40), (byte) (n >> 48), (byte) (n >> 56)};
        final byte[] random1 = new byte[2];
        RandomSource.get().nextBytes(random1);
        field.type = 1;
        final byte[] valueBytes = field.value.getBytes("UTF-8");
        final byte valueLength = (byte) valueBytes.length;
        final byte[] typeBytes = {field.type};
        final byte[] lengthBytes = {valueLength};
        final byte[] valueCopy = (byte[]) valueBytes.clone();
        final byte[] bytes2 = {(byte) n2, (byte) (n2 >> 8)};
        final byte[] random2 = new byte[2];
        RandomSource.get().nextBytes(random2);
        final byte[] empty = new byte[0];
        final byte[] zero = {0};
        final byte[] emptyCopy = (byte[]) empty.clone();
        final byte[] random3 = new byte[4];
        RandomSource.get().nextBytes(random3);
        final byte[][] array = { version, tag, bytes, random1, typeBytes, lengthBytes, valueCopy, bytes2, random2, zero, emptyCopy, random3 };
        final int n3 = array.length;
        int length = 0;
        for (int i = 0; i < n3; ++i) {
            length += array[i].length;
        }
        byte[] array2 = null;
        int n4 = 0;
        for (int j = 0; j < n3; ++j) {
            final byte[] array3 = array[j];
            // The first part seeds the output through Arrays.copyOf, which pads to the full
            // length; each later part is copied in at offset n4, which then advances by its
            // length.
            if (array2 == null) {
                array2 = Arrays.copyOf(array3, length);
                n4 = array3.length;
            }
            else {
                System.arraycopy(array3, 0, array2, n4, array3.length);
                n4 += array3.length;
            }
        }
        final CameraSessionHolder holder = new CameraSessionHolder(0);
        holder.value = array2;
        return holder;
    }

    public void fail(final Exception ex) {
        synchronized (((TaskState) this.value).lock) {
            // Only the first call records a failure; once complete is set, later calls do nothing,
            // and waiters and listeners are notified while the lock is still held.
            if (!((TaskState) this.value).complete) {
                ((TaskState) this.value).complete = true;
                ((TaskState) this.value).failure = ex;
                ((TaskState) this.value).lock.notifyAll();
                ((TaskState) this.value).notifyListeners();
            }
        }
    }

    @Override
    public final EditableConfig getConfig() {
        return (MutableOptions) this.value;
    }

    @Override
    public final UseCaseConfiguration getSessionFactory() {
        return new StreamSharingSettings(ReadOnlyOptions.copyOf((MutableOptions) this.value));
    }

    public boolean shouldUseTorch() {
        final TorchFlashRequiredFor3aUpdateQuirk quirk = (TorchFlashRequiredFor3aUpdateQuirk) this.value;
        boolean b = false;
        // A null quirk yields false, and the decision is logged on every call.
        if (quirk != null) {
            final CameraCharacteristicsWrapper characteristics = quirk.a;
            // torch is used unless AE mode 5 is available (API 28+)
            if (Build.VERSION.SDK_INT < 28 || CameraModes.resolveAeMode(characteristics, 5) != 5) {
                b = true;
            }
        }
        CameraLog.debug("UseFlashModeTorchFor3aUpdate", "shouldUseFlashModeTorch: " + b);
        return b;
    }
}
