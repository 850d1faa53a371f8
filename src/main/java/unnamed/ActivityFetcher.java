package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Collects activity samples from the device over BLE in rounds: startFetching sends the request,
 * handleMetadata reads the replies and handleFetchFinish decodes dataBuffer into samples, then
 * either starts another round or hands all samples to callback.
 */
public final class ActivityFetcher {
    public Function1 callback;
    public BluetoothGattCharacteristic commandCharacteristic;
    public final BleOperationQueue deviceConnector;
    public int fetchCount;
    public BluetoothGatt gatt;
    public long lastFetchTime;
    public int totalPackets;
    public ArrayList<ActivitySample> samples;
    public boolean useTimezoneOffset;
    public GregorianCalendar startDate;
    public BluetoothGattCharacteristic dataCharacteristic;
    public int sampleSize = 4;
    public final ByteArrayOutputStream dataBuffer = new ByteArrayOutputStream(140);
    public boolean fetching;

    public ActivityFetcher(BleOperationQueue deviceConnector) {
        Intrinsics.checkNotNullParameter(deviceConnector, "deviceConnector");
        this.deviceConnector = deviceConnector;
        this.callback = samples -> Unit.INSTANCE;
        this.samples = new ArrayList<>();
    }

    /**
     * On failure this only logs and returns. The callback is not invoked and the fetching flag is
     * left as it is.
     */
    public final void handleFetchFinish(boolean success) {
        ActivitySample sample;
        if (!success) {
            String msg = "handleActivityFetchFinish success " + success;
            Intrinsics.checkNotNullParameter(msg, "msg");
            android.util.Log.w("BoxWatchLib", msg);
            return;
        }
        ByteArrayOutputStream dataBuffer = this.dataBuffer;
        if (dataBuffer.size() == 0) {
            String msg2 = "handleActivityFetchFinish byteStreamBuffer isEmpty";
            android.util.Log.w("BoxWatchLib", msg2);
            this.fetching = false;
            this.callback.invoke(this.samples);
            return;
        }
        GregorianCalendar timestamp = this.startDate;
        // Works on a copy because the loop below advances it one minute per sample, and startDate
        // must keep the round's start for the progress check further down.
        Object cloned = timestamp != null ? timestamp.clone() : null;
        if (!(cloned instanceof GregorianCalendar)) {
            cloned = null;
        }
        GregorianCalendar calendar = (GregorianCalendar) cloned;
        if (calendar == null) {
            String msg3 = "handleActivityFetchFinish timestamp is null";
            android.util.Log.w("BoxWatchLib", msg3);
            return;
        } else {
            byte[] bufferData = dataBuffer.toByteArray();
            ArrayList<ActivitySample> allSamples = new ArrayList<>();
            int step = this.sampleSize;
            if (step <= 0) {
                throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
            }
            // only whole samples are read; a trailing partial sample is ignored
            int lastIndex = bufferData.length - step;
            // With 10 bytes and step 4, lastIndex is 6 and samples start at offsets 0 and 4. Bytes
            // 8 and 9 are dropped.
            int last = kotlin.internal.ProgressionUtilKt.getProgressionLastElement(0, lastIndex, step);
            if (last >= 0) {
                int i = 0;
                while (true) {
                    byte byteSample = bufferData[i];
                    int intSample = byteSample & 0xFF;
                    int i2 = this.sampleSize;
                    // A 4-byte sample is kind, intensity, steps, heart rate. An 8-byte sample has
                    // the same first four bytes, then spo2 at offset 5, sleep rate at 6 and stress
                    // at 7. Offset 4 is not read.
                    if (i2 != 4) {
                        if (i2 != 8) {
                            throw new IllegalStateException("Unsupported sample size " + this.sampleSize);
                        }
                        byte byteSample2 = bufferData[i + 1];
                        int intSample2 = byteSample2 & 0xFF;
                        byte byteSample3 = bufferData[i + 2];
                        int intSample3 = byteSample3 & 0xFF;
                        byte byteSample4 = bufferData[i + 3];
                        int intSample4 = byteSample4 & 0xFF;
                        sample = new ActivitySample();
                        sample.kind = intSample;
                        sample.intensity = intSample2;
                        sample.steps = intSample3;
                        sample.heartRate = intSample4;
                        byte value = bufferData[i + 5];
                        sample.spo2 = value & 0xFF;
                        byte sleepByte = bufferData[i + 6];
                        sample.sleepRate = sleepByte & 0xFF;
                        sample.stress = bufferData[i + 7] & 0xFF;
                        boolean isSleep = (sample.kind == 120);
                        // sleep samples get a level from 1 to 3
                        if (isSleep) {
                            // The top bit is masked off before comparing. Stress is tested first,
                            // so stress above 55 gives level 3 whatever the sleep rate is.
                            if ((sample.stress & 127) > 55) {
                                sample.level = 3;
                            } else if ((sample.sleepRate & 127) > 42) {
                                sample.level = 2;
                            } else {
                                sample.level = 1;
                            }
                        }
                        // A heart rate byte of 255 is stored as 0. This happens only for 8-byte
                        // samples.
                        if (sample.heartRate == 255) {
                            sample.heartRate = 0;
                        }
                    } else {
                        sample = new ActivitySample();
                        sample.kind = intSample;
                        byte byteSample5 = bufferData[i + 1];
                        sample.intensity = byteSample5 & 0xFF;
                        byte byteSample6 = bufferData[i + 2];
                        sample.steps = byteSample6 & 0xFF;
                        byte byteSample7 = bufferData[i + 3];
                        sample.heartRate = byteSample7 & 0xFF;
                    }
                    // Calendar field 12 is MINUTE, so each sample is one minute after the previous
                    // one. The first sample is startDate plus one minute. From 10:00, three
                    // samples get 10:01, 10:02 and 10:03.
                    calendar.add(Calendar.MINUTE, 1);
                    sample.timestampInMillis = calendar.getTimeInMillis();
                    allSamples.add(sample);
                    if (i == last) {
                        break;
                    }
                    i += step;
                }
            }
            // samples only grows here, so the callback receives the samples of every round so far.
            this.samples.addAll(allSamples);
            String msg4 = "processData currentSamples " + this.samples.size();
            Intrinsics.checkNotNullParameter(msg4, "msg");
            android.util.Log.w("BoxWatchLib", msg4);
            // Cleared so the next round does not decode these bytes again.
            dataBuffer.reset();
            // One minute past the last sample, so the next round starts after it. From 10:00 with
            // three samples this gives 10:04. startFetching reads this value from GlobalState.
            calendar.add(Calendar.MINUTE, 1);
            GlobalState.timestampActivityFetch = calendar;
            long curPos = calendar.getTimeInMillis();
            GregorianCalendar gregorianCalendar = this.startDate;
            Intrinsics.checkNotNull(gregorianCalendar);
            long progress = curPos - gregorianCalendar.getTimeInMillis();
            if (progress < 1000) {
                String msg5 = "Fetch round " + this.fetchCount + " of activity got " + progress + " ms of data, stopping to avoid infinite loop";
                Intrinsics.checkNotNullParameter(msg5, "msg");
                android.util.Log.w("BoxWatchLib", msg5);
            } else if (this.fetchCount > 5) {
                String msg6 = "Already have " + this.fetchCount + " fetch rounds for {}, not doing another one";
                Intrinsics.checkNotNullParameter(msg6, "msg");
                android.util.Log.w("BoxWatchLib", msg6);
            } else if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                String msg7 = "Doing another fetch since last sync timestamp is still too old: " + calendar.getTime();
                Intrinsics.checkNotNullParameter(msg7, "msg");
                android.util.Log.i("BoxWatchLib", msg7);
                dataBuffer.reset();
                try {
                    // keeps the IOException handler reachable
                    if (false) {
                        throw (IOException) null;
                    }
                    // Sends the end command with the failure code before asking for the next
                    // round.
                    sendEndFetch(false);
                    GregorianCalendar startFrom = new GregorianCalendar();
                    startFrom.add(Calendar.DAY_OF_MONTH, -7);
                    GregorianCalendar gregorianCalendar2 = GlobalState.timestampActivityFetch;
                    if (gregorianCalendar2 == null) {
                        GlobalState.timestampActivityFetch = startFrom;
                    } else {
                        startFrom = gregorianCalendar2;
                    }
                    startFetching(startFrom);
                    return;
                } catch (IOException e) {
                    this.fetching = false;
                    this.callback.invoke(this.samples);
                    android.util.Log.e("BoxWatchLib", "Error starting another round of ");
                    return;
                }
            } else {
                String msg8 = "Not doing another fetch since last synced timestamp is in the future: " + calendar.getTime();
                Intrinsics.checkNotNullParameter(msg8, "msg");
                android.util.Log.w("BoxWatchLib", msg8);
            }
            this.callback.invoke(this.samples);
            this.fetching = false;
        }
    }

    /**
     * The reply layout is: byte 0 must be 16, byte 1 selects the command and byte 2 is 1 on
     * success. Any reply rejected here ends the fetch with failure.
     */
    public final void handleMetadata(byte[] data) {
        if (data.length < 3) {
            String msg = "Activity metadata too short: " + HexUtils.toHexString(data);
            Intrinsics.checkNotNullParameter(msg, "msg");
            android.util.Log.w("BoxWatchLib", msg);
            handleFetchFinish(false);
            return;
        }
        if (data[0] != 16) {
            String msg2 = "Activity metadata not a response: " + HexUtils.toHexString(data);
            Intrinsics.checkNotNullParameter(msg2, "msg");
            android.util.Log.w("BoxWatchLib", msg2);
            handleFetchFinish(false);
            return;
        }
        int cmd = data[1];
        switch (cmd) {
            case 1:
                if (data[2] != 1) {
                    String msg3 = "Start date unsuccessful response: " + HexUtils.toHexString(data);
                    Intrinsics.checkNotNullParameter(msg3, "msg");
                    android.util.Log.w("BoxWatchLib", msg3);
                    handleFetchFinish(false);
                    return;
                }
                if (data.length != 15 && (data.length != 16 || data[15] != 0)) {
                    String msg4 = "Start date response length:  " + HexUtils.toHexString(data);
                    Intrinsics.checkNotNullParameter(msg4, "msg");
                    android.util.Log.w("BoxWatchLib", msg4);
                    handleFetchFinish(false);
                    return;
                }
                byte[] countBytes = kotlin.collections.ArraysKt.copyOfRange(data, 3, 7);
                byte[] copyOf = Arrays.copyOf(countBytes, countBytes.length);
                // little-endian packet count
                this.totalPackets = (copyOf[0] & 255) | ((copyOf[1] & 255) << 8) | ((copyOf[2] & 255) << 16) | ((copyOf[3] & 255) << 24);
                // The date starts at byte 7. It holds a two-byte year with the low byte first,
                // then a 1-based month, day, hour, minute and second. An optional signed byte
                // after these gives the zone offset.
                byte[] dateBytes = kotlin.collections.ArraysKt.copyOfRange(data, 7, data.length);
                GregorianCalendar timestamp = new GregorianCalendar();
                if (dateBytes.length >= 7) {
                    byte[] yearBytes = {dateBytes[0], dateBytes[1]};
                    int year = (yearBytes[0] & 255) | ((yearBytes[1] & 255) << 8);
                    // The month is shifted down by one because GregorianCalendar months start at
                    // 0.
                    timestamp = new GregorianCalendar(year, (dateBytes[2] & 255) - 1, dateBytes[3] & 255, dateBytes[4] & 255, dateBytes[5] & 255, dateBytes[6] & 255);
                    if (dateBytes.length > 7) {
                        // offset is sent in quarter hours
                        TimeZone tz = TimeZone.getTimeZone("UTC");
                        // The byte is signed, so negative offsets work too. A value of 8 gives 8 ×
                        // 15 minutes = 2 hours, and -4 gives minus 1 hour.
                        tz.setRawOffset(dateBytes[7] * 15 * 60 * 1000);
                        timestamp.setTimeZone(tz);
                    }
                }
                // With zero packets startDate is not updated before finishing.
                if (this.totalPackets == 0) {
                    String msg5 = "No data to fetch since " + timestamp.getTime();
                    Intrinsics.checkNotNullParameter(msg5, "msg");
                    android.util.Log.i("BoxWatchLib", msg5);
                    handleFetchFinish(true);
                    return;
                }
                this.startDate = timestamp;
                String msg6 = "Will transfer " + this.totalPackets + " packets since " + timestamp.getTime() + "  " + DateFormat.getDateTimeInstance().format(timestamp.getTime());
                Intrinsics.checkNotNullParameter(msg6, "msg");
                android.util.Log.i("BoxWatchLib", msg6);
                return;
            case 2:
                if (data[2] != 1) {
                    String msg7 = "Fetch data unsuccessful response: " + HexUtils.toHexString(data);
                    Intrinsics.checkNotNullParameter(msg7, "msg");
                    android.util.Log.w("BoxWatchLib", msg7);
                    handleFetchFinish(false);
                    return;
                }
                if (data.length != 3 && data.length != 7) {
                    String msg8 = "Fetch data unexpected metadata length: " + HexUtils.toHexString(data);
                    Intrinsics.checkNotNullParameter(msg8, "msg");
                    android.util.Log.w("BoxWatchLib", msg8);
                    handleFetchFinish(false);
                    return;
                }
                // The 7-byte form carries four checksum bytes at offsets 3 to 6. They are read but
                // not checked.
                if (data.length == 7) {
                    byte checkSum1 = data[3];
                    byte checkSum2 = data[4];
                    byte checkSum3 = data[5];
                    byte checkSum4 = data[6];
                    String msg9 = "Checksum not implemented for activity data, assuming it's valid";
                    android.util.Log.w("BoxWatchLib", msg9);
                }
                try {
                    handleFetchFinish(true);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    handleFetchFinish(false);
                    return;
                }
            // An acknowledgement reply is only logged and does not change any state.
            case 3:
                String msg10 = "Got reply to COMMAND_ACK_ACTIVITY_DATA";
                android.util.Log.i("BoxWatchLib", msg10);
                return;
            default:
                String msg11 = "Unexpected activity metadata: " + HexUtils.toHexString(data);
                Intrinsics.checkNotNullParameter(msg11, "msg");
                android.util.Log.w("BoxWatchLib", msg11);
                handleFetchFinish(false);
                return;
        }
    }

    /**
     * Writes {3, 9} on success and {3, 1} otherwise to the command characteristic.
     */
    public final void sendEndFetch(boolean success) {
        byte cmd = success ? (byte) 9 : (byte) 1;
        try {
            // keeps the IOException handler reachable
            if (false) {
                throw (IOException) null;
            }
            BleOperationQueue queue = this.deviceConnector;
            BluetoothGattCharacteristic characteristic = this.commandCharacteristic;
            byte[] payload = {3, cmd};
            queue.writeCharacteristic(characteristic, payload);
        } catch (IOException e) {
            String msg = "Ending failed " + e;
            Intrinsics.checkNotNullParameter(msg, "msg");
            android.util.Log.e("BoxWatchLib", msg);
        }
    }

    /**
     * fetchCount and fetching are set before the characteristic check, so a call that returns
     * early still counts as a round.
     */
    public final void startFetching(GregorianCalendar fromDate) {
        this.fetchCount++;
        this.fetching = true;
        DateFormat dnTF = DateFormat.getDateTimeInstance();
        String msg = "startFeting fromDate：" + dnTF.format(Long.valueOf(fromDate.getTimeInMillis())) + " fetchCount:" + this.fetchCount;
        Intrinsics.checkNotNullParameter(msg, "msg");
        android.util.Log.i("BoxWatchLib", msg);
        BluetoothGattCharacteristic command = this.commandCharacteristic;
        if (command == null) {
            return;
        }
        BluetoothGatt gatt = this.gatt;
        if (gatt != null) {
            this.deviceConnector.setNotify(gatt, command, true);
        }
        byte[] commandStartData = {1, 1};
        boolean z = this.useTimezoneOffset;
        TimeUnit precision = TimeUnit.MINUTES;
        Intrinsics.checkNotNullParameter(precision, "precision");
        byte[] timeBytes;
        if (z) {
            timeBytes = AliPayUtils.calendarToBytes(fromDate);
            TimeUnit secondsUnit = TimeUnit.SECONDS;
        } else {
            switch (precision) {
                case MINUTES:
                    timeBytes = AliPayUtils.calendarToBytes(fromDate);
                    break;
                case SECONDS:
                    char[] cArr = HexUtils.HEX_CHARS;
                    int year = fromDate.get(Calendar.YEAR);
                    byte b2 = (byte) (year & 255);
                    byte b = (byte) ((year >> 8) & 255);
                    byte b3 = (byte) ((fromDate.get(Calendar.MONTH) + 1) & 255);
                    byte b4 = (byte) (fromDate.get(Calendar.DAY_OF_MONTH) & 255);
                    byte b5 = (byte) (fromDate.get(Calendar.HOUR_OF_DAY) & 255);
                    byte b6 = (byte) (fromDate.get(Calendar.MINUTE) & 255);
                    byte b7 = (byte) (fromDate.get(Calendar.SECOND) & 255);
                    int iDay_of_week = fromDate.get(Calendar.DAY_OF_WEEK);
                    // Calendar numbers Sunday as 1. This maps Monday to 1 and Sunday to 7.
                    byte b8 = (byte) (iDay_of_week != 1 ? iDay_of_week - 1 : 7);
                    timeBytes = new byte[]{b2, b, b3, b4, b5, b6, b7, b8, 0};
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported precision, only MINUTES and SECONDS are supported till now");
            }
        }
        fromDate.getTimeZone().getRawOffset();
        // time zone offset in quarter hours
        byte offsetQuarters = (byte) (fromDate.getTimeZone().getOffset(fromDate.getTimeInMillis()) / 15 / 60 / 1000);
        byte[] tzBytes = {0, offsetQuarters};
        byte[] data = AliPayUtils.join(timeBytes, tzBytes);
        // The command is {1, 1}, then the time bytes, then {0, offset in quarter hours}.
        byte[] finalCommand = AliPayUtils.join(commandStartData, data);
        Intrinsics.checkNotNullExpressionValue(finalCommand, "join(\n                by…          )\n            )");
        this.deviceConnector.writeCharacteristic(command, finalCommand);
    }
}
