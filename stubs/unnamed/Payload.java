// Stands in for an unknown library's payload type reached only through FailedResultFactory(int), which nothing constructs.
package unnamed;

public final class Payload {
}
