package stec.ss;

// <p>This class provides common string array methods.</p>

final class ssStringArray {
  private static final String COPYRIGHT =
    "Copyright (c) 1997-1999 Pat Q. Example. All rights reserved.";

  /**
   * <p>Allocates a string array of specified size.</p>
   *
   * @param size int.
   * @return String[].
   */
  protected static final String[] ssStringArray(int size) {
    // A negative size throws NegativeArraySizeException, and every element starts as null.
    return (new String[size]);
  }

  /**
   * <p>Duplicates a string array.</p>
   *
   * @param st String[].
   * @return String[].
   */
  protected static final String[] ssStringArray(String[] st) {
    int length = st.length;
    String[] newst = new String[length];
    // Only references are copied, so the new array holds the same String objects.
    System.arraycopy(st, 0, newst, 0, length);
    return (newst);
  }

  /**
   * <p>Duplicates a string array upto the specified number of elements.</p>
   *
   * @param st String[].
   * @param length int.
   * @return String[].
   */
  protected static final String[] ssStringArray(String[] st, int length) {
    int size = st.length;
    // The copy holds min(length, st.length) elements and is never padded. A negative length throws
    // NegativeArraySizeException.
    if (length < size) {
      size = length;
    }
    String[] newst = new String[size];
    System.arraycopy(st, 0, newst, 0, size);
    return (newst);
  }

  /**
   * <p>Returns the element at the specified index.</p>
   *
   * @param st String[].
   * @param index int.
   * @return String value.
   */
  protected static final String elementAt(String[] st, int index) {
    // An index out of range throws ArrayIndexOutOfBoundsException.
    return (st[index]);
  }

  /**
   * <p>Sets the element at the specified index.</p>
   *
   * @param st String[].
   * @param value String.
   * @param index int.
   */
  protected static final void setElementAt(String[] st, String value,
                                           int index) {
    st[index] = value;
  }

  /**
   * <p>Returns the number of elements in the array.</p>
   *
   * @param st String[].
   * @return int number of elements.
   */
  protected static final int length(String[] st) {
    return (st.length);
  }
}
