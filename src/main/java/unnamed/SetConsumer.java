package unnamed;

import java.util.Set;

/**
 * A callback base whose subclasses receive a whole Set through accept.
 */
public abstract class SetConsumer {
    public abstract void accept(Set set);
}
