// Stand-in for Huawei WearEngine's Message (not served by any registry): only the members this app calls.
// Type 1 carries bytes, type 2 a file.
package com.huawei.wearengine.p2p;

import java.io.File;

public class Message {
    public static final int MESSAGE_TYPE_DATA = 1;
    public static final int MESSAGE_TYPE_FILE = 2;

    private final int type;
    private final byte[] data;
    private final File file;

    private Message(int type, byte[] data, File file) {
        this.type = type;
        this.data = data;
        this.file = file;
    }

    public int getType() { return type; }

    public byte[] getData() { return data; }

    public File getFile() { return file; }

    public static class Builder {
        private byte[] data;
        private File file;

        public Builder setPayload(byte[] data) { this.data = data; this.file = null; return this; }

        public Builder setPayload(File file) { this.file = file; this.data = null; return this; }

        public Message build() {
            return file != null ? new Message(MESSAGE_TYPE_FILE, null, file) : new Message(MESSAGE_TYPE_DATA, data, null);
        }
    }
}
