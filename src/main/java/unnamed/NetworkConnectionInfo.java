/*
 * Value object pairing a network type with a mobile subtype, either of which may be null.
 * Equality, hashing and the string form all cover both fields.
 */
package unnamed;

public final class NetworkConnectionInfo extends AbstractNetworkConnectionInfo {
    public final MobileSubtype mobileSubtype;
    public final NetworkType networkType;

    public NetworkConnectionInfo(NetworkType networkType, MobileSubtype mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Both fields are compared with null counting as equal to null. For example, two instances
        // built with (null, null) are equal.
        if (obj instanceof AbstractNetworkConnectionInfo) {
            AbstractNetworkConnectionInfo other = (AbstractNetworkConnectionInfo) obj;
            NetworkType networkType = this.networkType;
            if (networkType == null ? ((NetworkConnectionInfo) other).networkType == null : networkType.equals(((NetworkConnectionInfo) other).networkType)) {
                MobileSubtype mobileSubtype = this.mobileSubtype;
                if (mobileSubtype == null) {
                    if (((NetworkConnectionInfo) other).mobileSubtype == null) {
                        return true;
                    }
                } else if (mobileSubtype.equals(((NetworkConnectionInfo) other).mobileSubtype)) {
                    return true;
                }
            }
        }
        return false;
    }

    public int hashCode() {
        NetworkType networkType = this.networkType;
        int i = 0;
        // Follows the fold (h ^ 1000003) * 1000003 ^ next. With both fields null this gives
        // 1000003 * 1000003, which wraps to -721379959 as an int.
        int hashCode = ((networkType == null ? 0 : networkType.hashCode()) ^ 1000003) * 1000003;
        MobileSubtype mobileSubtype = this.mobileSubtype;
        if (mobileSubtype != null) {
            i = mobileSubtype.hashCode();
        }
        return hashCode ^ i;
    }

    /**
     * Prints both fields, including literal "null" for absent ones.
     */
    public String toString() {
        return "NetworkConnectionInfo{networkType=" + this.networkType + ", mobileSubtype=" + this.mobileSubtype + "}";
    }
}
