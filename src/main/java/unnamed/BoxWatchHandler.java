/*
 * Runs an authentication exchange with a BLE device over the single characteristic GattUuids.uuid.
 * sendHandshake stores mode, flags and the result callback, then writes the opening command.
 * handleNotification reacts to each reply on that characteristic in one of three ways: it writes
 * the command again, writes an AES-encrypted copy of the challenge bytes, or reports Connected or
 * ConnectionFailed through the callback. mode and flags are shared between the two methods, so
 * sendHandshake has to run before replies arrive.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import javax.crypto.spec.SecretKeySpec;

public class BoxWatchHandler {
    public final BleOperationQueue deviceConnector;
    public final MiBandConnection connection;
    public final String name;
    public Function1 callback;
    public byte mode;
    public byte flags;

    public BoxWatchHandler(String name, MiBandConnection connection, BleOperationQueue deviceConnector) {
        Intrinsics.checkNotNullParameter(deviceConnector, "deviceConnector");
        this.name = name;
        this.connection = connection;

        this.deviceConnector = deviceConnector;
        // The default callback ignores the state, so a notification handled before sendHandshake
        // still has a callback to invoke.
        this.callback = state -> Unit.INSTANCE;
    }

    public void sendHandshake(byte mode, byte flags, Function1 callback) {

        this.mode = mode;
        this.flags = flags;
        this.callback = callback;
        BluetoothGattCharacteristic characteristic = connection.findCharacteristic(GattUuids.uuid);
        // With mode 0 the command is two bytes; otherwise mode is ORed into the first byte and
        // three fixed bytes follow, so mode 4 with flags 0 gives {6, 0, 2, 1, 0}.
        byte[] command = mode == 0 ? new byte[]   { 2, flags}
                : new byte[]   { (byte) (2 | mode), flags, 2, 1, 0};
        deviceConnector.writeCharacteristic(characteristic, command);
    }

    /**
     * Accepts a payload but does nothing beyond rejecting null.
     */
    public void handlePayload(short type, byte[] payload) {
        Intrinsics.checkNotNullParameter(payload, "payload");
    }

    public void handleNotification(BluetoothGattCharacteristic characteristic) {
        try {
            UUID characteristicUuid = characteristic.getUuid();

            if (GattUuids.uuid.equals(characteristicUuid)) {
                byte[] rawData = characteristic.getValue();

                // Replies are told apart by their first three bytes; for the second and third
                // patterns only the low four bits of byte 1 are compared, so higher bits there are
                // ignored.
                if (rawData[0] == 16 && rawData[1] == 1 && rawData[2] == 1) {
                    Log.d("BoxWatchLib", "Sending the secret key to the device");

                    // Repeats exactly the command built in sendHandshake.
                    byte[] cmd = mode == 0 ? new byte[]   { 2, flags}
                            : new byte[]   { (byte) (2 | mode), flags, 2, 1, 0};
                    deviceConnector.writeCharacteristic(connection.findCharacteristic(GattUuids.uuid), cmd);
                } else {
                    if (rawData[0] == 16 && (rawData[1] & 15) == 2 && rawData[2] == 1) {
                        Log.d("BoxWatchLib", "ASending the encrypted random key to the device");

                        byte[] keyBytes = ErrorReply.toKeyBytes(name);
                        // Takes the 16 bytes at indexes 3 through 18 of the reply, one AES block,
                        // which ECB without padding encrypts to exactly 16 bytes.
                        byte[] randomKey = kotlin.collections.ArraysKt.copyOfRange(rawData, 3, 19);
                        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
                        // Mode 1 is Cipher.ENCRYPT_MODE; keyBytes must have a valid AES key length
                        // or init throws.
                        cipher.init(1, new SecretKeySpec(keyBytes, "AES"));
                        byte[] resultData = cipher.doFinal(randomKey);
                        Intrinsics.checkNotNullExpressionValue(resultData, "ecipher.doFinal(mValue)");

                        // The reply is this two-byte header followed by the 16 encrypted bytes, 18
                        // bytes in all.
                        byte[] header = new byte[]   { (byte) (mode | 3), 0};

                        byte[] encryptedCopy = Arrays.copyOf(resultData, resultData.length);
                        byte[] message;
                        if (encryptedCopy == null) {
                            message = (byte[]) header.clone();
                        } else {
                            message = new byte[encryptedCopy.length + header.length];
                            System.arraycopy(header, 0, message, 0, header.length);
                            System.arraycopy(encryptedCopy, 0, message, header.length, encryptedCopy.length);
                        }

                        // Written back to the characteristic the notification came from, while the
                        // opening command looks the characteristic up again.
                        deviceConnector.writeCharacteristic(characteristic, message);
                    } else {
                        if (rawData[0] == 16 && (rawData[1] & 15) == 3 && rawData[2] == 1) {
                            Log.d("BoxWatchLib", "Authenticated, now initialize phase");
                            callback.invoke(BleConnectionState.Connected);
                        } else {
                            // Any reply on this characteristic that matches none of the three
                            // patterns ends the exchange as failed.
                            callback.invoke(BleConnectionState.ConnectionFailed);
                        }
                    }
                }
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked cipher exceptions without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable leaves as-is and the RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }

}
