/*
 * Abstract BaseEntity subtype adding a public mutable session field.
 */
package unnamed;

public abstract class SessionEntity extends BaseEntity {
    private static final long serialVersionUID = 1;
    public PayErrorMapper session;
}
