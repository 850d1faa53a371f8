package unnamed;

import java.io.Serializable;

public abstract class NopSerialProxy implements O10, Serializable {
    /**
     * Keep this value fixed; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 7535258609338176893L;

    // Deserialization resolves to the instance Q10 returns for "NOP".
    public Object readResolve() {
        return Q10.c("NOP");
    }
}
