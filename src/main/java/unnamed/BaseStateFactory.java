/*
 * Abstract mk base that declares factories for state and event actions; a_4 only forwards to a().
 */
package unnamed;

public abstract class BaseStateFactory implements mk {
    public abstract A40 createActionForState(UC0 visitor, ZX state);

    public abstract A40 createActionForEvent(ZX event);

    @Override
    public Ls a_4() {
        return this.a();
    }
}
