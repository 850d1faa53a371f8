/*
 * Answers function-trait queries from two abstract sources that subclasses supply. The external
 * and inline flags come from getProto, and the owner and marked state come from getProtoHolder.
 * Infix, operator and suspend are always false, and the caller reference is always null.
 */
package unnamed;

public abstract class FunctionDescriptorBase extends CallableBase implements FunctionTraits {
    public abstract FunctionProto getProto();

    public abstract ProtoHolder getProtoHolder();

    @Override
    public final boolean isExternal() {
        return getProto().external;
    }

    @Override
    public final boolean isInfix() {
        // getProto is still called, so an exception from a subclass's implementation surfaces even
        // though the answer is constant.
        getProto();
        return false;
    }

    @Override
    public final boolean isInline() {
        return getProto().inline;
    }

    @Override
    public final boolean isOperator() {
        getProto();
        return false;
    }

    @Override
    public final boolean isSuspend() {
        getProto();
        return false;
    }

    @Override
    public final OwnerInfo getOwner() {
        // owner is read fresh from the holder on each call; nothing is cached in this class.
        return getProtoHolder().owner;
    }

    @Override
    public final CallerRef getCallerRef() {
        return null;
    }

    @Override
    public final boolean isMarked() {
        return getProtoHolder().isMarked();
    }
}
