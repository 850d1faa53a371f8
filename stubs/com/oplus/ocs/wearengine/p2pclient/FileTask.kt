// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package com.oplus.ocs.wearengine.p2pclient

class FileTask(val taskId: String, val filePath: String)
