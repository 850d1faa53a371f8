/*
 * Declares six operations on top of Ls, including lookups taking jG, qH and Yx.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface Y60 extends Ls {
    JX g();

    boolean B(Y60 other);

    List j0();

    Collection m(jG request, qH filter);

    Wc0 k0(jG request);

    Object p0(Yx key);
}
