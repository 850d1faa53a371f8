/*
 * Combines two one-argument functions according to kind. Kind 0 turns an InvalidIdSet argument
 * into an ObserverSnapshot that carries a fresh id and both functions. Every other kind calls
 * first and then second with the same argument and returns Unit.
 */
package unnamed;

public final class FunctionWrapper extends FunctionBase implements Function1 {
	public final int kind;
	public final Function1 first;

	public final Function1 second;

	public FunctionWrapper(Function1 function1, Function1 function12, int i) {
		super(1);
		this.kind = i;
		this.first = function1;
		this.second = function12;
	}

	@Override
	public final Object invoke(Object p0) {
		switch (this.kind) {
			case 0: {
				InvalidIdSet invalid = (InvalidIdSet) p0;
				long id;
				// ids are handed out under the shared lock
				synchronized (SnapshotIds.lock) {
					// Post-increment under the lock hands out the current value, so concurrent
					// callers each get a distinct id, one higher per snapshot.
					id = SnapshotIds.nextId++;
				}
				Function1 first = this.first;
				Function1 second = this.second;
				return new ObserverSnapshot(id, invalid, first, second);
			}
			case 1: {
				this.first.invoke(p0);
				this.second.invoke(p0);
				return Unit.INSTANCE;
			}
			default: {
				this.first.invoke(p0);
				this.second.invoke(p0);
				return Unit.INSTANCE;
			}
		}
	}
}
