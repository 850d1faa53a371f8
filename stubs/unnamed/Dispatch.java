// Stands in for an unknown library's dispatcher reached only through FailedResultFactory(int), which nothing constructs.
package unnamed;

public final class Dispatch {
    public static void dispatch(Payload payload, int flags) {
    }
}
