// Stand-in for the vendor's watch service (the OPPO Health app's WearEngine service that the SDK binds to) and the
// watch behind it: it answers the SDK managers' binder calls in-process. A test pushes the watch's messages with
// watch.push(...) and reads what the phone sent in watch.received.
package com.oplus.health.standin

import android.content.Context
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import com.oplus.ocs.wearengine.bean.BatteryInfoParcelable
import com.oplus.ocs.wearengine.bean.DeviceListParcelable
import com.oplus.ocs.wearengine.bean.DeviceModuleParcelable
import com.oplus.ocs.wearengine.bean.FileTransferPackageNameParcelable
import com.oplus.ocs.wearengine.bean.MessageEventParcelable
import com.oplus.ocs.wearengine.bean.NodeParcelable
import com.oplus.ocs.wearengine.bean.PermissionResultParcelable
import com.oplus.ocs.wearengine.bean.SendFileInfoParcelable
import com.oplus.ocs.wearengine.capabilityclient.BindDeviceInfo
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.permissionclient.PermissionInfo
import org.json.JSONObject
import unnamed.CapabilityListener
import unnamed.CapabilityService
import unnamed.FileTransferListener
import unnamed.MessageListener
import unnamed.NodeChangeListener
import unnamed.NodeManagerInterface
import unnamed.PermissionListenerBinder
import unnamed.RemoteCapabilityService
import unnamed.WearEngineService
import unnamed.WearableServiceInterface
import java.util.concurrent.CopyOnWriteArrayList

object OppoHealthService {
    const val ACTION = "com.oplus.ocs.wearengine.action.WEAR_ENGINE_SERVICE"

    /** A message the phone sent: the payload's file name and content (a WatchMessage JSON). */
    data class Received(val fileName: String, val content: String) {
        val type: String get() = JSONObject(content).getString("type")
        val jsonString: String? get() = JSONObject(content).optString("jsonString").takeIf { JSONObject(content).has("jsonString") }
    }

    class Watch {
        @Volatile var nodeId = "AA:BB:CC:DD:EE:FF"
        @Volatile var name = "OPPO Watch 4 Pro"
        @Volatile var connected = true
        @Volatile var appInstalled = true
        /** Whether the user grants a permission request in the vendor app. */
        @Volatile var grantOnRequest = true
        val granted: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
        val permissionRequests = CopyOnWriteArrayList<List<String>>()
        val awakened = CopyOnWriteArrayList<String>()
        val received = CopyOnWriteArrayList<Received>()

        /** The watch sends a message to the phone app: bytes of {"type":…, "jsonString":…}. */
        fun push(type: String, jsonString: String?) {
            val json = JSONObject().put("type", type)
            if (jsonString != null) json.put("jsonString", jsonString)
            pushRaw(json.toString().toByteArray(Charsets.UTF_8))
        }

        fun pushRaw(bytes: ByteArray) {
            for (listener in messageListeners) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.oplus.ocs.wearengine.aidl.IMessageListener")
                    data.writeInt(1)
                    MessageEventParcelable("", bytes, Status.SUCCESS).writeToParcel(data, 0)
                    listener.asBinder().transact(2, data, reply, 0)
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }
        }

        fun connect() {
            connected = true
            nodeListeners.forEach { it.onNodeChanged(true, NodeParcelable(nodeId, Status.SUCCESS)) }
        }

        fun disconnect() {
            connected = false
            nodeListeners.forEach { it.onNodeChanged(false, NodeParcelable(Status(6))) }
        }
    }

    @JvmStatic
    var watch = Watch()
        private set

    /** False: the vendor app is not installed, nothing can be bound. */
    @Volatile
    var installed = true

    private val nodeListeners = CopyOnWriteArrayList<NodeChangeListener>()
    private val capabilityListeners = CopyOnWriteArrayList<CapabilityListener>()
    private val messageListeners = CopyOnWriteArrayList<MessageListener>()
    private val permissionListeners = CopyOnWriteArrayList<PermissionListenerBinder>()

    /** A fresh watch and no registered listeners (the SDK's managers register again on their next connect). */
    fun reset() {
        watch = Watch()
        installed = true
        nodeListeners.clear(); capabilityListeners.clear(); messageListeners.clear(); permissionListeners.clear()
    }

    /** The sub-binder of the manager type: 0 capability, 1 node, 2 P2P, 4 permission. */
    @JvmStatic
    fun bind(context: Context, type: Int): IBinder? {
        // The context is ignored; every manager type gets the same in-process binder objects.
        if (!installed) return null
        return when (type) {
            0 -> capability
            1 -> node
            2 -> p2p
            4 -> permission
            else -> null
        }
    }

    private fun nodeParcelable() =
        if (watch.connected) NodeParcelable(watch.nodeId, Status.SUCCESS) else NodeParcelable(Status(6))

    private val node = object : Binder(), NodeManagerInterface {
        init { attachInterface(this, "com.oplus.ocs.wearengine.aidl.INodeManager") }
        override fun asBinder(): IBinder = this
        override fun addListener(packageName: String?, callback: NodeChangeListener): Status {
            nodeListeners.addIfAbsent(callback)
            callback.onNodeChanged(watch.connected, nodeParcelable())
            return Status.SUCCESS
        }
        override fun getNode(packageName: String?): NodeParcelable = nodeParcelable()
        override fun removeListener(packageName: String?, callback: NodeChangeListener): Status {
            nodeListeners.remove(callback)
            return Status.SUCCESS
        }
    }

    private fun report(requestId: Int, result: Any?): Status {
        capabilityListeners.forEach { it.onResult(requestId, result) }
        return Status.SUCCESS
    }

    private val capability = object : Binder(), CapabilityService {
        init { attachInterface(this, "com.oplus.ocs.wearengine.aidl.ICapabilityManager") }
        override fun asBinder(): IBinder = this
        override fun addListener(packageName: String?, listener: CapabilityListener): Status {
            capabilityListeners.addIfAbsent(listener)
            return Status.SUCCESS
        }
        override fun checkInstalled(requestId: Int, packageName: String?, awake: Boolean) = report(requestId, watch.appInstalled)
        override fun tryOpenUrl(packageName: String?, url: String?, requestId: Int, awake: Boolean) = report(requestId, watch.connected)
        override fun tryAwaken(packageName: String?, requestId: Int, action: String?, awakenType: Int, extraName: String?, extraValue: String?, awake: Boolean): Status {
            if (!watch.connected) return Status(6)
            watch.awakened.add(action ?: "")
            return report(requestId, watch.appInstalled)
        }
        override fun getServiceVersion(requestId: Int, packageName: String?, awake: Boolean) = report(requestId, 1)
        override fun getPackageInfo(requestId: Int, packageName: String?, awake: Boolean) = Status.SUCCESS
        override fun getBindDeviceModule(requestId: Int, packageName: String?) = DeviceModuleParcelable(Status.SUCCESS)
        // Always a single bound device, the watch's own node id and name, whatever is actually
        // paired.
        override fun getBindDeviceList(requestId: Int, packageName: String?) =
            DeviceListParcelable(arrayListOf(BindDeviceInfo(watch.nodeId, watch.name)), Status.SUCCESS)
        // The battery is fixed at 80 here; the vendor service reports the watch's real level.
        override fun getBatteryInfo(requestId: Int, packageName: String?) = BatteryInfoParcelable(80, Status.SUCCESS)
    }

    private val p2p = object : Binder(), RemoteCapabilityService {
        init { attachInterface(this, "com.oplus.ocs.wearengine.aidl.IP2pManager") }
        override fun asBinder(): IBinder = this
        override fun registerReceiver(str: String?, listener: MessageListener): Status {
            messageListeners.addIfAbsent(listener)
            return Status.SUCCESS
        }
        override fun unregisterListener(str: String?, listener: MessageListener): Status {
            messageListeners.remove(listener)
            return Status.SUCCESS
        }
        /** The watch receives the bytes (a MessagePayload JSON); the send result goes to the message listeners. */
        override fun sendData(str: String?, i: Int, target: String?, data: ByteArray, z: Boolean): Status {
            if (!watch.connected) return Status(6)
            val payload = JSONObject(String(data, Charsets.UTF_8))
            watch.received.add(Received(payload.optString("fileName"), payload.optString("content")))
            for (listener in messageListeners) {
                val parcel = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    parcel.writeInterfaceToken("com.oplus.ocs.wearengine.aidl.IMessageListener")
                    parcel.writeInt(i)
                    parcel.writeInt(1)
                    Status.SUCCESS.writeToParcel(parcel, 0)
                    listener.asBinder().transact(1, parcel, reply, 0)
                } finally {
                    reply.recycle()
                    parcel.recycle()
                }
            }
            return Status.SUCCESS
        }
        override fun registerSendListener(str: String?, listener: FileTransferListener) = Status.SUCCESS
        override fun unregisterSendListener(str: String?, listener: FileTransferListener) = Status.SUCCESS
        override fun cancelSendFile(str: String?, requestId: String?) = Status.SUCCESS
        // Files never reach the watch here: both calls answer Status(8) and nothing is recorded in
        // watch.received.
        override fun prepareSendFile(str: String?, path: String?, requestId: String?) = SendFileInfoParcelable(Status(8))
        override fun sendFile(str: String?, path: String?, requestId: String?) = Status(8)
        override fun getFileTransferPackageName(targetPackage: String?) = FileTransferPackageNameParcelable("", Status.SUCCESS)
        override fun unregisterReceiver(str: String?, receiverId: String?) = Status.SUCCESS
    }

    private fun permissionResult(permissions: Array<String>) =
        PermissionResultParcelable(ArrayList(permissions.map { PermissionInfo(it, it in watch.granted) }), Status.SUCCESS)

    private val permission = object : Binder(), WearEngineService {
        init { attachInterface(this, "com.oplus.ocs.wearengine.aidl.IPermissionManager") }
        override fun asBinder(): IBinder = this
        override fun registerCallback(name: String?, wearableServiceInterface: WearableServiceInterface): Status {
            permissionListeners.addIfAbsent(wearableServiceInterface as PermissionListenerBinder)
            return Status.SUCCESS
        }
        override fun checkPermissions(name: String?, permissions: Array<String>): PermissionResultParcelable = permissionResult(permissions)
        /** The user answers in the vendor app at once: granted when grantOnRequest. */
        override fun sendRequest(name: String?, code: Int, args: Array<String>, extra: String?): Status {
            watch.permissionRequests.add(args.toList())
            if (watch.grantOnRequest) watch.granted.addAll(args)
            permissionListeners.forEach { it.onPermissionResult(code, permissionResult(args)) }
            return Status.SUCCESS
        }
    }
}
