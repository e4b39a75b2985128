package stec.ss;

// <p>This class provides common string methods.</p>

final class ssString {
  private static final String COPYRIGHT =
    "Copyright (c) 1997-1999 Pat Q. Example. All rights reserved.";

  /**
   * <p>Returns the index within this string of the first occurrence of the
   * specified byte array</p>
   *
   * @param st String.
   * @param b byte[].
   * @return int index.
   */
    
  protected static final int indexOf(String st, byte[] b) {
    return (indexOf(st, b, 0));
  }

  /**
   * <p>Returns the index within this string of the first occurrence of the
   * specified byte array starting at the specified index.</p>
   *
   * @param st String.
   * @param b byte[].
   * @param start int.
   * @return int index.
   */
    
  protected static final int indexOf(String st, byte[] b, int start) {
    // Bytes are compared to chars as signed values, so a byte of 0x80 or above never matches. b
    // must hold at least one byte, since b[0] is read at every position, and start must not be
    // negative. Example: "abcabd" searched for the bytes of "abd" gives 3.
    int found, s, i;
    for (i = start, found = i; found < st.length(); found = ++i) {
      if (st.charAt(found) == b[0]) {
        // After a partial match the outer loop resumes one past i, so overlapping candidates are
        // still tried.
        for (s = 1, found++;
             s < b.length && found < st.length();
             s++, found++) {
          if (st.charAt(found) != b[s]) {
            break;
          }
        }
        // A pattern cut off by the end of st leaves s below b.length and is not a match.
        if (s >= b.length) {
          return (i);
        }
      }
    }
    return (-1);
  }

  /**
   * <p>Count the number of instances of a specified character within a string.
   *
   * @param st String.
   * @param chr char to look for.
   * @return int number of times the character was found.
   */
    
  protected static final int count(String st, char chr) {
    int index, count;

    // Each hit moves index one past the found character.
    for (index = count = 0;
         (index = st.indexOf(chr, index)) != -1;
         index++, count++);

    return count;
  }

  /**
   * <p>Count the number of instances of a specified string within a string.
   *
   * @param st String.
   * @param chrs a string of characters to look for.
   * @return int number of times the string was found.
   */
    
  protected static final int count(String st, String chrs) {
    int index, count;

    // Matches do not overlap: "aaaa" counted for "aa" gives 2.
    for (index = count = 0;
         (index = st.indexOf(chrs, index)) != -1;
         index += chrs.length(), count++);

    return count;
  }

  /**
   * <p>Count the number of groupings in a specified string separated by a
   * specified character.</p>
   *
   * @param st String.
   * @param chr char.
   * @return int number of groupings in the string.
   */
    
  protected static final int dcount(String st, char chr) {
    int index, count;

    // An empty string has no groups. Otherwise groups are separators plus one, so "a,,b" gives 3
    // and "a," gives 2.
    if (st.length() == 0) {
      return (0);
    }

    for (index = 0, count = 1;
         (index = st.indexOf(chr, index)) != -1;
         index++, count++);

    return count;
  }

  /**
   * <p>Count the number of groupings in a specified string separated by a
   * specified string of characters.</p>
   *
   * @param st String.
   * @param chrs String of characters.
   * @return int number of groupings in the string.
   */
    
  protected static final int dcount(String st, String chrs) {
    int index, count;

    if (st.length() == 0) {
      return (0);
    }

    for (index = 0, count = 1;
         (index = st.indexOf(chrs, index)) != -1;
         index += chrs.length(), count++);

    return count;
  }

  /**
   * <p>Returns whether or not a string equals the specified byte array.</p>
   *
   * @param st String.
   * @param b byte[].
   * @return boolean.
   */
    
  protected static final boolean equals(String st, byte[] b) {
    int s;

    // Lengths must agree first so that b[s] stays in bounds.
    if( st.length() != b.length ) {
      return false;
    }

    for(s = 0; s < st.length(); s++) {
      if(st.charAt(s) != b[s]) {
        return false;
      }
    }

    return true;
  }
}
