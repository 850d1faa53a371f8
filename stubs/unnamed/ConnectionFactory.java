// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import java.util.function.Supplier;

/** Creates the connector's service connection. */
public final class ConnectionFactory implements Supplier<Object> {
    public final WearEngineConnector connector;
    public final int kind;

    public ConnectionFactory(WearEngineConnector connector, int kind) {
        this.connector = connector;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return new WearEngineServiceConnection(connector);
    }
}
