/*
 * Hands out the four Wear Engine clients (capability, node, P2P and permission), each as a new
 * wrapper around one shared manager object. Every getter reads the context stored by WESdk.init,
 * so init must run first. Each manager is created on first use and kept in its class's static
 * instance field, under a lock on one of that class's static fields. Later calls reuse it.
 */
package com.oplus.ocs.wearengine

import com.oplus.ocs.wearengine.capabilityclient.CapabilityClient
import com.oplus.ocs.wearengine.nodeclient.NodeClient
import com.oplus.ocs.wearengine.p2pclient.P2pClient
import com.oplus.ocs.wearengine.permissionclient.PermissionClient

import unnamed.CapabilityManagerProxy2
import unnamed.NodeManagerProxy2
import unnamed.P2pManagerClient
import unnamed.PermissionManagerClient
import unnamed.WearEngineCapabilityClient
import unnamed.WearEngineNodeClient
import unnamed.WearEngineP2pClient
import unnamed.WearEnginePermissionClient

object WearableUnit {
    /**
     * @brief 获取capability client实例，实现获取可连接的Wear Engine设备以及Capability管理和侦听。
     */
    @JvmStatic
    fun getCapabilityClient(): CapabilityClient {
        // applicationContext is lateinit, so calling this before WESdk.init throws
        // UninitializedPropertyAccessException.
        val applicationContext = WESdk.applicationContext
        // Lazily create the shared proxy with double-checked locking
        val capabilityManagerProxy = CapabilityManagerProxy2.instance ?: synchronized(CapabilityManagerProxy2.errorCodes) {
            // Checked again inside the lock because another thread may have stored a proxy after
            // the outer check; without it two proxies could be built.
            CapabilityManagerProxy2.instance
                ?: CapabilityManagerProxy2(applicationContext.applicationContext).also {
                    CapabilityManagerProxy2.instance = it
                }
        }
        // A new client object is returned on each call, but all of them share the single proxy.
        return WearEngineCapabilityClient(applicationContext, capabilityManagerProxy)
    }

    /**
     * @brief 获取node client实例，实现获取Wear Engine设备的连接状态、设备安装情况以及侦听接口。
     */
    @JvmStatic
    fun getNodeClient(): NodeClient {
        val applicationContext = WESdk.applicationContext
        return WearEngineNodeClient(
            context = applicationContext,
            nodeManagerClient = NodeManagerProxy2.instance ?: synchronized(NodeManagerProxy2.pendingRequests) {
                NodeManagerProxy2.instance
                    ?: NodeManagerProxy2(applicationContext.applicationContext).also { NodeManagerProxy2.instance = it }
            }
        )
    }

    /**
     * @brief 获取P2p client实例，实现注册消息侦听器和发送消息至Wear Engine设备。
     */
    @JvmStatic
    fun getP2pClient(): P2pClient {
        val applicationContext = WESdk.applicationContext
        // Lazily create the shared client with double-checked locking
        val p2pManagerClient = P2pManagerClient.instance ?: synchronized(P2pManagerClient.LOCK) {
            P2pManagerClient.instance
                ?: P2pManagerClient(applicationContext.applicationContext).also {
                    P2pManagerClient.instance = it
                }
        }
        // A fresh wrapper is made per call around the shared P2pManagerClient.
        return WearEngineP2pClient(
            context = applicationContext,
            p2pManagerClient = p2pManagerClient
        )
    }

    /**
     * @brief 获取权限Client实例，实现获取用户是否授权。
     */
    @JvmStatic
    fun getPermissionClient(): PermissionClient {
        val applicationContext = WESdk.applicationContext
        // Lazily create the shared client with double-checked locking
        val permissionManagerClient = PermissionManagerClient.instance ?: synchronized(PermissionManagerClient.limiter) {
            PermissionManagerClient.instance
                ?: PermissionManagerClient(applicationContext.applicationContext).also {
                    PermissionManagerClient.instance = it
                }
        }
        // A fresh wrapper is made per call around the shared PermissionManagerClient.
        return WearEnginePermissionClient(
            context = applicationContext,
            permissionManagerClient = permissionManagerClient
        )
    }
}
