/*
 * Abstract base whose constructor passes null to the AbstractBase constructor.
 */
package unnamed;

public abstract class LocaleBase extends AbstractBase implements BaseContract {

    public static final int INITIAL_VALUE = 0;

    protected LocaleBase() {
        super((AbstractBase)null);
    }
}
