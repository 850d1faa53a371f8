/*
 * Continuation for the database's query call. On resume it stores the result, sets the sign bit of
 * label and re-enters query with itself.
 */
package unnamed;

public final class DatabaseContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final DataHolder database;

    public DatabaseContinuation(DataHolder database, Continuation2 continuation) {
        super(continuation);
        this.database = database;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return database.query(null, this);
    }
}
