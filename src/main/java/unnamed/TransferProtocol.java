package unnamed;

/** The activity fetch's start-date answer header: response (0x10), command 1, success 1. */
public final class TransferProtocol {
    public static final byte[] RESPONSE_HEADER = {16, 1, 1};

    private TransferProtocol() {
    }
}
