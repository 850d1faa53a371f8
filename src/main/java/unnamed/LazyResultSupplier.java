/*
 * Yields a result on each invoke: a width of 0 wraps the parent's current value through
 * LazyFactory.of, and any other width returns a new LazyValue around the parent.
 */
package unnamed;

public final class LazyResultSupplier extends cY implements nH {
  public final LazyParent funcParent;
  public final int width;

  public LazyResultSupplier(LazyParent parent, int width) {
    super(0);
    this.funcParent = parent;
    this.width = width;
  }

  @Override
  public final Object invoke() {
    int i = this.width;
    if (i == 0) {
      return LazyFactory.of(this.funcParent.value);
    }
    return new LazyValue(this.funcParent);
  }
}
