package com.oplus.ocs.wearengine.nodeclient

import unnamed.Task

/**
 * This class is provided to the developer to manage node connection.
 * <p>This class is provided to the developer to manage node connection.
 */
abstract class NodeClient {
    /**
     * Obtains the node of the connected device.
     *
     * @return Task<Node>
     */
    abstract fun getNode(): Task<Node>?

    /**
     * Registers the listener for node connection/disconnection.
     *
     * @param onNodeChangedListener OnNodeChangedListener
     * @return Task<Void>
     */
    abstract fun addListener(onNodeChangedListener: OnNodeChangedListener): Task<Void>?

    /**
     * Cancels the registration of the listener for node connection/disconnection.
     *
     * @param onNodeChangedListener OnNodeChangedListener
     * @return Task<Void>
     */
    abstract fun removeListener(onNodeChangedListener: OnNodeChangedListener): Task<Void>?

    /**
     * This interface defines callback functions for node connection/disconnection.
     */
    interface OnNodeChangedListener {
        /**
         * Callback that is invoked when a node is connected.
         *
         * @param node Node
         */
        fun onPeerConnected(node: Node?)

        /**
         * Called when a node is disconnected.
         *
         * @param node Node
         */
        fun onPeerDisconnected(node: Node?)
    }
}
