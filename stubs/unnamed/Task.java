// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

/** The SDK's task: result listeners are called once the request completes. */
public abstract class Task<T> {
    public abstract Task<T> addOnSuccessListener(OnSuccessListener2 listener);

    public abstract Task<T> addOnFailureListener(OnFailureListener3 listener);
}
