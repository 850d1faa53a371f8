package com.oplus.ocs.wearengine.p2pclient

import unnamed.Task

/**
 * This class is provided to the developer to manage P2P data communication, including data\File\FileDescriptor sending, listener adding, inbox listening, and listener cancellation.
 * <p>This class is provided to the developer to manage P2P data communication, including data\File\FileDescriptor sending, listener adding, inbox listening, and listener cancellation.
 */
abstract class P2pClient {
    /**
     * Sends data to a remote device by package name.
     *
     * @param path String
     * @param data ByteArray
     * @param awake Boolean default false
     * @param targetPackageName String default empty
     * @return Task<Void>
     */
    abstract fun sendMessage(
        path: String,
        data: ByteArray,
        awake: Boolean = false,
        targetPackageName: String = ""
    ): Task<Void>?

    /**
     * Sends a file to a remote device by package name.
     *
     * @param filePath String
     * @param fileInfo String default empty
     * @param targetPackageName String default empty
     * @return Task<String>
     */
    abstract fun sendFile(
        filePath: String,
        fileInfo: String = "",
        targetPackageName: String = ""
    ): Task<String>?

    /**
     * Cancels a file sending event by taskId.
     *
     * @param taskId String
     * @return Task<Void>
     */
    abstract fun cancelFile(taskId: String): Task<Void>?

    /**
     * Receives a file by task-id.
     *
     * @param taskId String
     * @param filePath String
     * @return Task<FileTask>
     */
    abstract fun receiveFile(taskId: String, filePath: String): Task<FileTask>?

    /**
     * Rejects a file by task-id.
     *
     * @param taskId String
     * @return Task<Void>
     */
    abstract fun rejectFile(taskId: String): Task<Void>?

    /**
     * Subscribes to the P2p inbox, where incoming messages will be added.
     *
     * @param onMessageReceivedListener OnMessageReceivedListener
     * @return Task<Void>
     */
    abstract fun addMessageListener(onMessageReceivedListener: OnMessageReceivedListener): Task<Void>?

    /**
     * Unsubscribes from the P2p inbox.
     *
     * @param onMessageReceivedListener OnMessageReceivedListener
     * @return Task<Void>
     */
    abstract fun removeMessageListener(onMessageReceivedListener: OnMessageReceivedListener): Task<Void>?

    /**
     * Registers listeners for file receiving events.
     *
     * @param listener OnFileTransferListener
     * @return Task<Void>
     */
    abstract fun addFileTransferListener(listener: OnFileTransferListener): Task<Void>?

    /**
     * Cancels the registration of the listener that listens for file receiving events.
     *
     * @param listener OnFileTransferListener
     * @return Task<Void>
     */
    abstract fun removeFileTransferListener(listener: OnFileTransferListener): Task<Void>?
    /**
     * P2P listener
     */
    interface OnMessageReceivedListener {
        // The event is nullable, so implementations must handle a null messageEvent.
        fun onMessageReceived(messageEvent: MessageEvent?)
    }

    /**
     * File listener
     */
    interface OnFileTransferListener {
        /**
         * File transfer request.
         *
         * @param taskId String
         * @param fileSize Long
         * @param fileName String
         * @param fileInfo String
         */
        fun onTransferRequested(taskId: String, fileSize: Long, fileName: String, fileInfo: String)

        /**
         * File transfer completed.
         *
         * @param taskId String
         * @param fileName String
         * @param errorCode Int
         */
        fun onTransferCompleted(taskId: String, fileName: String, errorCode: Int)

        /**
         * Onprogress callback.
         *
         * @param taskId String
         * @param progress Int
         */
        fun onProgressChanged(taskId: String, progress: Int)
    }
}
