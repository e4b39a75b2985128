package stec.ss;

import java.util.Hashtable;

// <p>This class provides a symbol and it's type</p>

final class ssToken {
  private static final String COPYRIGHT =
    "Copyright (c) 1997-1999 Pat Q. Example. All rights reserved.";

  /**
   * Keys are lower case, and bToken lowercases its input before lookup.
   */
  private static Hashtable keywords;
  /**
   * Codes are 49 symbol name, 50 int, 51 string and 52 double. Operators use their character code,
   * and 53 to 55 are the two-character operators. Keyword codes 56, 57, 65 and 97 to 115 clash
   * with no operator code, and a new code must not clash either.
   */
  private byte token; // symbol type
  private String sValue; // If the symbol is a string
  private int iValue; // If the symbol is an int
  private double dValue; // If the symbol is a double

  static {
    keywords = new Hashtable();
    keywords.put("and", new Byte((byte) 56));
    keywords.put("or", new Byte((byte) 57));
    keywords.put("xor", new Byte((byte) 97));
    keywords.put("if", new Byte((byte) 98));
    keywords.put("then", new Byte((byte) 99));
    keywords.put("else", new Byte((byte) 100));
    keywords.put("elseif", new Byte((byte) 101));
    keywords.put("end", new Byte((byte) 102));
    keywords.put("loop", new Byte((byte) 103));
    keywords.put("while", new Byte((byte) 104));
    keywords.put("until", new Byte((byte) 105));
    keywords.put("do", new Byte((byte) 106));
    keywords.put("break", new Byte((byte) 107));
    keywords.put("continue", new Byte((byte) 108));
    keywords.put("return", new Byte((byte) 109));
    keywords.put("for", new Byte((byte) 110));
    keywords.put("each", new Byte((byte) 111));
    keywords.put("to", new Byte((byte) 112));
    keywords.put("step", new Byte((byte) 113));
    keywords.put("next", new Byte((byte) 114));
    keywords.put("include", new Byte((byte) 115));
    keywords.put("exit", new Byte((byte) 65));
  }

  protected ssToken() {
    // Token 0 matches no case in the getters, so they throw until a type is set.
    this.token = 0;
  }

  protected ssToken(byte token) {
    this.token = token;
  }

  protected ssToken(String sValue) {
    this.token = 51;
    this.sValue = sValue;
  }

  protected ssToken(int iValue) {
    this.token = 50;
    this.iValue = iValue;
  }

  protected ssToken(double dValue) {
    this.token = 52;
    this.dValue = dValue;
  }

  protected final void setSymbol(String sValue) {
    // Only token and sValue change. iValue and dValue keep their old contents.
    this.token = 49;
    this.sValue = sValue;
  }

  protected ssToken(byte token, String sValue) {
    this.token = token;
    this.sValue = sValue;
  }

  protected ssToken(byte token, int iValue) {
    this.token = token;
    this.iValue = iValue;
  }

  protected ssToken(byte token, double dValue) {
    this.token = token;
    this.dValue = dValue;
  }

  /**
   * <p>Obtains the values of a symbol.</p>
   *
   * @return String string value of symbol.
   */
  protected final String getSymbol()
      throws ssException {
    switch (token) {
    case 49:
      return (sValue);
    default:
      // The error shows the token code cast to a char.
      throw new ssException(8,
                            "data type",
                            String.valueOf((char)token));
    }
  }

  protected final byte getToken() {
    return (token);
  }

  protected final String getStringValue()
      throws ssException {
    switch (token) {
    // Code 48 is read as a string here and in toString.
    case 48:
    case 51:
      return (sValue);
    case 50:
      return (String.valueOf(iValue));
    case 52:
      return (String.valueOf(dValue));
    default:
      throw new ssException(8,
                            "data type",
                            String.valueOf((char)token));
    }
  }

  protected final int getIntegerValue()
      throws ssException {
    switch (token) {
    case 50:
    // Code 116 is read only as an int. getStringValue and getDoubleValue throw for it.
    case 116:
      return (iValue);
    case 51:
      // The string must hold a whole number or NumberFormatException is thrown.
      return (Integer.parseInt(sValue));
    case 52:
      // Truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
      return (new Double(dValue).intValue());
    default:
      throw new ssException(8,
                            "data type",
                            String.valueOf((char)token));
    }
  }

  protected final double getDoubleValue()
      throws ssException {
    switch (token) {
    case 50:
      return (iValue);
    case 51:
      // The string is parsed as a double: "42" gives 42.0 and "4.5" gives 4.5.
      return (Double.parseDouble(sValue));
    case 52:
      return (dValue);
    default:
      throw new ssException(8,
                            "data type",
                            String.valueOf((char)token));
    }
  }

  protected final void setToken(byte token) {
    this.token = token;
  }

  protected final void setToken(byte token, String sValue) {
    this.token = token;
    this.sValue = sValue;
  }

  protected final void setValue(String sValue) {
    this.token = 51;
    this.sValue = sValue;
  }

  protected final void setValue(int iValue) {
    this.token = 50;
    this.iValue = iValue;
  }

  protected final void setValue(double dValue) {
    this.token = 52;
    this.dValue = dValue;
  }

  public final String toString() {
    switch (token) {
    case 48:
    case 49: // symbol name
    case 51: // string value
      return (sValue);
    case 50:
      return (String.valueOf(iValue));
    case 52:
      return (String.valueOf(dValue));
    default:
      return (ssToken.sToken(token));
    }
  }

  /**
   * <p>Method to convert a string to a token.</p>
   *
   * <p>Keywords are matched without regard to case.  Strings that are not
   * an operator or a keyword are turned to a token of -1.</p>
   *
   * @param s String token.
   * @return byte token.
   */
  protected static final byte bToken(String s) {
    Object o;

    // A single character goes through the operator switch, so a one-letter string is never a
    // keyword.
    if (s.length() == 1) {
      return (ssToken.bToken((byte)s.charAt(0)));
    }

    // Two-character operators get codes 53 to 55 because they have no single character code.
    if (s.equals("<>")) {
      return (53);
    }
    else if (s.equals("<=")) {
      return (54);
    }
    else if (s.equals(">=")) {
      return (55);
    }
    else if ((o = keywords.get(s.toLowerCase())) == null) {
      // Anything that is neither an operator nor a keyword gives -1.
      return (-1);
    }
    else {
      return (((Byte)o).byteValue());
    }
  }

  /**
   * <p>Method to convert a byte to a token.</p>
   *
   * Bytes that are not a single character operator are turned to a
   * token of -1.
   *
   * @param b byte token.
   * @return byte token.
   */
  protected static final byte bToken(byte b) {
    switch (b) {
    case 40: // (
    case 41: // )
    case 42: // *
    case 43: // +
    case 44: // ,
    case 45: // -
    case 46: // .
    case 47: // /
    case 60: // <
    case 61: // =
    case 62: // >
    case 94: // ^
    case 124: // |
    case 38: // &
    case 33: // !
      return (b);
    default:
      // not a single character operator
      return (-1);
    }
  }

  /**
   * <p>Method to convert from a token to a string.</p>
   *
   * <p>Operators and keywords are returned as their text, any other token
   * as the character with its value.</p>
   *
   * @param token token to convert, if a keyword.
   * @return String token.
   */
  protected static final String sToken(byte token) {
    switch (token) {
    case 54:
      return ("<=");
    case 55:
      return (">=");
    case 53:
      return ("<>");

    // notice that operators do not need to be accounted for as their
    // numeric values correspond directly to their ascii values

// operators

    case 40: // (
    case 41: // )
    case 42: // *
    case 43: // +
    case 44: // ,
    case 45: // -
    case 46: // .
    case 47: // /
    case 60: // <
    case 61: // =
    case 62: // >
    case 94: // ^
    case 124: // |
    case 38: // &
    case 33: // !
      return (String.valueOf((char)token));

// keywords

    case 56:
      return ("and");
    case 57:
      return ("or");
    case 97:
      return ("xor");
    case 98:
      return ("if");
    case 99:
      return ("then");
    case 100:
      return ("else");
    case 101:
      return ("elseif");
    case 102:
      return ("end");
    case 103:
      return ("loop");
    case 104:
      return ("while");
    case 105:
      return ("until");
    case 106:
      return ("do");
    case 107:
      return ("break");
    case 108:
      return ("continue");
    case 109:
      return ("return");
    case 65:
      return ("exit");
    case 110:
      return ("for");
    case 111:
      return ("each");
    case 112:
      return ("to");
    case 113:
      return ("step");
    case 114:
      return ("next");
    case 115:
      return ("include");
    default:
      // An unknown code comes back as the character with that value.
      return (String.valueOf((char)token));
    }
  }
}
