/*
 * Adapter that passes a data source and a callback to AdapterBase and adds nothing.
 */
package unnamed;

public final class TypedAdapter extends AdapterBase {
   public TypedAdapter(DataSource dataHolder, AdapterCallback adapterCallback) {
      super(dataHolder, adapterCallback);
   }
}
