/*
 * Handler that ignores the filter chain and the request and only applies the composition state to
 * the output; DEFAULT uses offset 0, length 0 and flags 3.
 */
package unnamed;

public final class EmptyFilterHandler extends FilterHandlerBase {

  public static final EmptyFilterHandler DEFAULT = new EmptyFilterHandler(0, 0, 3);

  @Override
  public void process(FilterChain filter, Request request, Output output, CompositionState compositionState) {
    Compositions.apply(output, compositionState);
  }

  public EmptyFilterHandler(int offset, int length, int flags) {
    super(offset, length, flags);
  }
}
