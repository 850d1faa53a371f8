package unnamed;

/** Per-connection helper of the newer (2021) protocol; holds its connection. */
public final class TransferHelper {
    public MiBandConnection connection;
}
