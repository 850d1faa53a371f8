/*
 * Abstract runtime exception that carries both a message and the fragment it concerns;
 * construction fails the null check when the fragment is null.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public abstract class FragmentException extends RuntimeException {
   public final Fragment fragment;

   public FragmentException(Fragment fragment, String message) {
      super(message);
      NullChecks.checkParameter(fragment, "fragment");
      this.fragment = fragment;
   }
}
