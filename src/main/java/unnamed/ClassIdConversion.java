package unnamed;

public enum ClassIdConversion implements EnumLite {
  /**
   * getNumber returns these numbers, so changing one changes what that constant maps to.
   */
  NONE(0),
  INTERNAL_TO_CLASS_ID(1),
  DESC_TO_CLASS_ID(2),
  ;


  public final int value;

  private ClassIdConversion(int value) {
    this.value = value;
  }

  /**
   * @return The number of the enum value.
   */
  @Override
  public final int getNumber() {
    return value;
  }
}
