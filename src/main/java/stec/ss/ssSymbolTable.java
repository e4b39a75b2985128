package stec.ss;

import java.util.Hashtable;

// <p>This class provides symbol to number and number to symbol storage.</p>

final class ssSymbolTable {
  private static final String COPYRIGHT =
    "Copyright (c) 1997-1999 Pat Q. Example. All rights reserved.";

  private Hashtable sSymbols; // symbol to symbol number mapping
  private Hashtable iSymbols; // symbol number to symbol mapping
  private int symbolCount; // number of symbols stored in the table

  protected ssSymbolTable () {
    sSymbols = new Hashtable();
    iSymbols = new Hashtable();
    symbolCount = 0;
  }

  /**
   * <p>Adds a symbol to the table.</p>
   *
   * @param symbol String symbol being added.
   * @return int symbol number.
   */
  protected final int add(String symbol) {
    int i;
    Integer iSymbol;

    // Numbers are handed out in order from 0 with no duplicate check. Adding a symbol again maps
    // it to the new number, while the old number still maps back to it, and count includes both.
    iSymbol = new Integer(i = symbolCount++);
    // Hashtable rejects a null symbol with NullPointerException.
    sSymbols.put(symbol, iSymbol);
    iSymbols.put(iSymbol, symbol);

    return (i);
  }

  /**
   * <p>Returns the symbol definition for the specified symbol number.</p>
   *
   * @param symbolNumber int symbol number.
   * @return String symbol.
   */
  protected final String get(int symbolNumber) {
    Object o;

    if ((o = iSymbols.get(new Integer(symbolNumber))) == null) {
      return null;
    }
    else {
      return ((String)o);
    }
  }

  /**
   * <p>Returns the symbol number for the specified symbol.</p>
   *
   * @param symbol String symbol.
   * @return int symbol number otherwise -1 if the symbol is not found.
   */
  protected final int get(String symbol) {
    Object o;

    if ((o = sSymbols.get(symbol)) == null) {
      return -1;
    }
    else {
      return ((Integer)o).intValue();
    }
  }

  /**
   * <p>Returns the number of symbols in the symbol table.</p>
   *
   * @return int number of symbols in the table.
   */
  protected final int count() {
    return (symbolCount);
  }

  /**
   * <p>Clear the contents of the symbol table.</p>
   *
   */
  protected final void clear() {
    sSymbols.clear();
    iSymbols.clear();
    // Numbering restarts at 0 after a clear.
    symbolCount = 0;
  }
}
