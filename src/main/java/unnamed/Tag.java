/*
 * Holds one string name in a final field.
 */
package unnamed;

public final class Tag {

  public final String name;

  public Tag(String name) {
    this.name = name;
  }
}
