// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

public abstract class Task2 extends Task {
    @Override
    public abstract Task2 addOnSuccessListener(OnSuccessListener2 listener);

    @Override
    public abstract Task2 addOnFailureListener(OnFailureListener3 listener);
}
