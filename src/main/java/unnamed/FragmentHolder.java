/*
 * Holds one fragment reference as a host binding and adds no behavior.
 */
package unnamed;

public final class FragmentHolder implements HostBinding {
   public final androidx.fragment.app.w fragment;

   public FragmentHolder(androidx.fragment.app.w fragment) {
      this.fragment = fragment;
   }
}
