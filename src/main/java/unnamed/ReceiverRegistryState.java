/*
 * Value holder for a pair of lookup maps, receiver to provider name and provider name to
 * receivers, with equality over both.
 */
package unnamed;

import java.util.Map;

public final class ReceiverRegistryState {
    public final Map receiverToProviderName;
    public final Map providerNameToReceivers;

    public ReceiverRegistryState(Map receiverToProviderName, Map providerNameToReceivers) {
        this.receiverToProviderName = receiverToProviderName;
        this.providerNameToReceivers = providerNameToReceivers;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ReceiverRegistryState)) return false;
        ReceiverRegistryState that = (ReceiverRegistryState) other;
        if (!KotlinHelpers.areEqual(this.receiverToProviderName, that.receiverToProviderName)) return false;
        if (!KotlinHelpers.areEqual(this.providerNameToReceivers, that.providerNameToReceivers)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Both maps are dereferenced here, so neither may be null when hashing. The result is
        // h1*31 + h2.
        int result = receiverToProviderName.hashCode();
        result = result * 31 + providerNameToReceivers.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        // Prints as State(receiverToProviderName=..., providerNameToReceivers=...).
        return "State(receiverToProviderName=" + this.receiverToProviderName + ", providerNameToReceivers=" + this.providerNameToReceivers + ")";
    }
}
