/*
 * Watches BLE scan results for one device address. Each result whose device reports a non-null
 * name is logged; when that device's address equals the target, the device goes to onDeviceFound
 * and then completion runs. A scan failure becomes a RuntimeException carrying the error code,
 * which is passed to onError.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BleScanCallback extends ScanCallback {
    /**
     * Address compared for exact string equality with each named result's device address.
     */
    public final String deviceAddress;
    public final Function1<BluetoothDevice, Unit> onDeviceFound;
    public final ScanCompletion completion;
    public final Function1<Throwable, Unit> onError;

    public BleScanCallback(String deviceAddress, Function1<BluetoothDevice, Unit> onDeviceFound, ScanCompletion completion, Function1<Throwable, Unit> onError) {
        super();
        this.deviceAddress = deviceAddress;
        this.onDeviceFound = onDeviceFound;
        this.completion = completion;
        this.onError = onError;
    }

    @Override
    public final void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        RuntimeException error = new RuntimeException("Scan failed with error code: " + errorCode);
        this.onError.invoke(error);
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        super.onScanResult(callbackType, result);
        BluetoothDevice device = result.getDevice();
        result.getScanRecord();
        // Results from devices with no name are dropped before the address check, so a target that
        // advertises no name is never reported.
        if (result.getDevice().getName() != null) {
            String msg = "Bluetooth ScanCallback: " + result.getDevice().getName() + " " + result.getDevice().getAddress();
            Intrinsics.checkNotNullParameter(msg, "msg");
            Log.d("BoxWatchLib", msg);
            if (Intrinsics.areEqual(device.getAddress(), this.deviceAddress)) {
                // The device callback runs before completion, so completion sees any state that
                // onDeviceFound set.
                this.onDeviceFound.invoke(device);
                this.completion.invoke();
            }
        }
    }
}
