package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

public final class BleScanCallback extends ScanCallback {
    public final String deviceAddress;
    public final Handler2 onDeviceFound;
    public final ScanCompletion completion;
    public final Handler2 onError;

    public BleScanCallback(String deviceAddress, Handler2 onDeviceFound, ScanCompletion completion, Handler2 onError) {
        super();
        this.deviceAddress = deviceAddress;
        this.onDeviceFound = onDeviceFound;
        this.completion = completion;
        this.onError = onError;
    }

    @Override
    public final void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        // The error code reaches onError only inside this exception's message.
        RuntimeException error = new RuntimeException(StringConcat.concat(errorCode, "Scan failed with error code: "));
        this.onError.invoke(error);
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        VS.p(result, "result");
        super.onScanResult(callbackType, result);
        BluetoothDevice device = result.getDevice();
        result.getScanRecord();
        // Devices without a name are skipped, even when their address matches.
        if (result.getDevice().getName() != null) {
            String msg = "Bluetooth ScanCallback: " + result.getDevice().getName() + " " + result.getDevice().getAddress();
            VS.p(msg, "msg");
            Log.d("BoxWatchLib", msg);
            // Completion runs right after onDeviceFound; nothing here stops the scan, so a later
            // match calls both again.
            if (VS.i(device.getAddress(), this.deviceAddress)) {
                this.onDeviceFound.invoke(device);
                this.completion.invoke();
            }
        }
    }
}
