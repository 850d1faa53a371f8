/*
 * Listener comparator for node updates: isSameStatus decides whether a new NodeParcelable differs
 * from the last one by success status, and onNodeChanged logs the new value with its node id
 * partly masked and passes it through.
 */
package unnamed;

import com.oplus.ocs.wearengine.bean.NodeParcelable;
import com.oplus.ocs.wearengine.common.Status;

/**
 * 节点监听的比较器，前后两次节点状态相同时返回 true
 *
 */
public final class NodeChangeComparator extends ListenerComparator {
    public static final NodeChangeComparator INSTANCE;

    static {
        NodeChangeComparator inst = new NodeChangeComparator();
        INSTANCE = inst;
    }

    @Override
    public final boolean isSameStatus(Object previous, Object next) {
        NodeParcelable last = (NodeParcelable) previous;
        NodeParcelable current = (NodeParcelable) next;
        SdkUtils.logDebug("NodeListener", "NodeListenerManager last=" + last + " current=" + current);
        if (last != null) {
            boolean success = last.getStatus().isSuccess();
            Status currentStatus = current.getStatus();
            return success == (currentStatus != null ? currentStatus.isSuccess() : false);
        }
        return false;
    }

    /**
     * Ignores previous and returns next unchanged.
     */
    @Override
    public final Object onNodeChanged(Object previous, Object next) {
        NodeParcelable current = (NodeParcelable) next;
        StringBuilder builder = new StringBuilder("notifyNodeChanged(), nodeId=");
        String nodeId = current.getNodeId();
        if (nodeId == null) {
            nodeId = "";
        } else if (nodeId.length() > 12) {
            String substring = nodeId.substring(12);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            nodeId = "xx:xx:xx:xx:".concat(substring);
        }
        SdkUtils.logDebug("NodeListener", builder.append(nodeId).append(", status=").append(current.getStatus()).toString());
        return current;
    }
}
