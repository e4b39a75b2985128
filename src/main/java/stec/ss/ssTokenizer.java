package stec.ss;

final class ssTokenizer {
	private static final String COPYRIGHT =
		"Copyright (c) 1997-1999 Example Author. All rights reserved.";

	private ssSystem system;
	private ssBuffer source;

	private int currentTokenOffset;
	private int nextTokenOffset;
	private int mark;
	// statement mode after the peeked token; it takes effect when the token is taken
	private boolean nextInStatement;

	protected String sValue;
	protected int iValue;

	protected ssTokenizer(ssProgram program) {
		system = program.system;
		source = program.getSource();
		currentTokenOffset = 0;
		nextTokenOffset = 0;
		mark = 0;
	}

	//  mark() method sets <mark> variable to the current token offset
	//  and returns that value.
	protected final int mark() {
		mark = currentTokenOffset;
		return mark;
	}

	/**
	 * Clears mark to 0, so a second reset without a new mark() goes back to the start of the
	 * source.
	 */
	protected final int reset() {
		currentTokenOffset = mark;
		mark = 0;
		return currentTokenOffset;
	}

	/**
	 * Clamps the offset to 0..source.length().
	 */
	protected final int reset(int was) {
		if (was < 0) {
			was = 0;
		} else
			if (was > source.length()) {
				was = source.length();
			}
		currentTokenOffset = was;
		mark = 0;
		return currentTokenOffset;
	}

	protected final byte getNextToken() throws ssException {
		byte nextToken = peekAtNextToken();
		currentTokenOffset = nextTokenOffset;
		system.gInStatement = nextInStatement;
		return nextToken;
	}

	/**
	 * Commits the end offset computed by the last peek, so it is only meaningful right after
	 * peekAtNextToken.
	 */
	protected final void incrementTokenOffset() {
		currentTokenOffset = nextTokenOffset;
		system.gInStatement = nextInStatement;
	}

	protected final byte peekAtNextToken() throws ssException {
		// Peeking always restarts from currentTokenOffset, so repeated peeks return the same
		// token; only getNextToken or incrementTokenOffset move past it. Returns -1 at end of
		// source.
		nextTokenOffset = currentTokenOffset;
		nextInStatement = system.gInStatement;
		if (nextTokenOffset < source.length()) {
			// se has no data blocks, everything is a statement
			if (system.gProcessor == ssConstants.SE) {
				return peekAtNextStatementToken();
			} else
				if (system.gInStatement) {
					return peekAtNextStatementToken();
				} else {
					return peekAtNextDataBlock();
				}
		} else {
			return ssConstants.bTK_EOF;
		}
	}

	private final byte peekAtNextStatementToken()
		throws ssException {
			byte nextByte = source.getByteAt(nextTokenOffset);

			switch (nextByte) {
				case '\r' :
					nextTokenOffset++;
					return ssConstants.bTK_CR;
				case '\n' :
					nextTokenOffset++;
					return ssConstants.bTK_EOL;
				case ';' :
					nextTokenOffset++;
					return ssConstants.bTK_EOS;
				case '#' :
					// '#' starts a command only at the very first byte of the source while on line
					// 1. Elsewhere it falls through to parseOther.
					if ((nextTokenOffset == 0)
						&& (system.gCurrentLineNumber == 1)) {
						return parseCommand();
					}
					break;
				case '.' :
					return parseDot();
			}

			char nextChar = (char) nextByte;
			if (Character.isDigit(nextChar)) {
				return parseNumber();
			} else
				if (
					Character.isLetter(nextChar)
						|| (ssConstants.TK_SPECIAL.indexOf(nextChar) != -1)) {
					return parseSymbol();
				} else
					if ((ssConstants.TK_DELIMITERS.indexOf(nextChar) != -1)) {
						return parseDelimiter();
					} else
						if ((ssConstants.TK_QUOTES.indexOf(nextChar) != -1)) {
							return parseString();
						} else
							if (system.gProcessor == ssConstants.SE) {
								return parseOther();
							} else {
								// "%>" closes the statement section
								if (nextByte == '%') {
									int index = nextTokenOffset + 1;
									if (index < source.length()) {
										if (source.getByteAt(index) == '>') {
											nextInStatement = false;
											nextTokenOffset = index + 1;
											return ssConstants.bTK_EOS;
										}
									}
								}
								return parseOther();
							}
	}

	// Reads raw text up to the next "<%" and returns it as a data block (bTK_DATABLOCK).
	private final byte peekAtNextDataBlock()
		throws ssException {
		byte nextByte;
		int numberOfLineBreaks = 0;

		int oldPosition = nextTokenOffset;

		while (nextTokenOffset < source.length()) {
			nextByte = source.getByteAt(nextTokenOffset);

			if (nextByte == '\n') {
				numberOfLineBreaks++;
				nextTokenOffset++;
			} else
				if (nextByte == '<') {
					int index = nextTokenOffset + 1;
					// A '<' as the last byte cannot start "<%", so the rest is returned as plain
					// data.
					if (index >= source.length()) {
						break;
					}
					if (source.getByteAt(index) == '%') {
						nextTokenOffset = index + 1;

						nextInStatement = true;

						// p counts the text plus the two bytes of "<%". For "ab<%", p is 4 and
						// sValue is "ab". With no text before "<%", the method returns bTK_NULL, but
						// statement mode is still switched on.
						int p = nextTokenOffset - oldPosition;
						if (p > 2) {
							p -= 2;
							iValue = numberOfLineBreaks;
							sValue = new String(source.getByteArray(), oldPosition, p);
							return ssConstants.bTK_DATABLOCK;
						} else {
							return ssConstants.bTK_NULL;
						}
					}
					nextTokenOffset++;
				} else
					if (nextByte == '#') {
						// Outside that first position, '#' is ordinary data text.
						if ((nextTokenOffset == 0)
							&& (system.gCurrentLineNumber == 1)) {
							return parseCommand();
						}
						nextTokenOffset++;
					} else {
						nextTokenOffset++;
					}
		}

		if (nextTokenOffset == oldPosition) {
			return ssConstants.bTK_EOF;
		} else {
			iValue = numberOfLineBreaks;
			sValue =
				new String(
					source.getByteArray(),
					oldPosition,
					nextTokenOffset - oldPosition);
			return ssConstants.bTK_DATABLOCK;
		}
	}

	private final byte parseNumber() throws ssException {
	// DIGIT = [0-9]
	// REAL = DIGIT* '.' DIGIT+   (bTK_DOUBLE)
	// INTEGER = DIGIT+           (bTK_INTEGER), a trailing '.' is not part of it
		byte result = ssConstants.bTK_INTEGER;
		int startingOffset = nextTokenOffset;

		while (nextTokenOffset < source.length()
			&& Character.isDigit((char) source.getByteAt(nextTokenOffset))) {
			nextTokenOffset++;
		}
		if (source.getByteAt(nextTokenOffset) == '.') {
			nextTokenOffset++;
			while (nextTokenOffset < source.length()
				&& Character.isDigit((char) source.getByteAt(nextTokenOffset))) {
				nextTokenOffset++;
			}
			// Digits after the dot make a real (bTK_DOUBLE). For "5.x" the dot is given back, so "5" is
			// returned and the dot is read later as its own token. For "12." the dot is consumed
			// but left out of sValue.
			if (source.getByteAt(nextTokenOffset - 1) != '.') {
				result = ssConstants.bTK_DOUBLE;
			} else {
				char ch = (char) source.getByteAt(nextTokenOffset);
				if (Character.isLetter(ch) || (ssConstants.TK_SPECIAL.indexOf(ch) != -1)) {
					nextTokenOffset--;
				}
			}
		}

		int size = nextTokenOffset - startingOffset;
		if (result == ssConstants.bTK_INTEGER) {
			// Drops the consumed trailing dot from the integer text, so "12." gives "12".
			if (source.getByteAt(nextTokenOffset - 1) == '.') {
				size--;
			}
		}

		sValue = new String(source.getByteArray(), startingOffset, size);

		return result;
	}

	private final byte parseSymbol() throws ssException {
	// IDENTIFIER = (LETTER | '_' | '$' | '@') (LETTER | DIGIT | '_' | '$' | '@')*

		int startingOffset = nextTokenOffset;

		nextTokenOffset++;
		while (nextTokenOffset < source.length()) {
			char ch = (char) source.getByteAt(nextTokenOffset);
			if ((Character.isLetterOrDigit(ch)
				|| (ssConstants.TK_SPECIAL.indexOf(ch) != -1))) {
				nextTokenOffset++;
			} else {
				break;
			}
		}

		String identifier =
			new String(
				source.getByteArray(),
				startingOffset,
				nextTokenOffset - startingOffset);

		// The keyword lookup uses the identifier as written. sValue is set, lowercased, only for
		// plain identifiers, so after a keyword it keeps its previous value.
		byte result = ssToken.bToken(identifier);

		// not a keyword: plain identifier
		if (result == -1) {
			result = ssConstants.bTK_SYMBOL;
			sValue = identifier.toLowerCase();
		}

		return result;
	}

	private final byte parseDelimiter() {
		nextTokenOffset++;
		while (nextTokenOffset < source.length()) {
			byte nextByte = source.getByteAt(nextTokenOffset);
			if ((ssConstants.TK_DELIMITERS.indexOf(nextByte) == -1)) {
				break;
			}
			nextTokenOffset++;
		}
		return ssConstants.bTK_DELIMITER;
	}

	private final byte parseString() throws ssException {
		byte result = ssConstants.bTK_STRING;

		// The closing quote must match the opening one. Everything between the quotes is taken as
		// is, with no escapes. An unterminated string throws error 12.
		byte delimiter = source.getByteAt(nextTokenOffset);
		nextTokenOffset++;
		int startingOffset = nextTokenOffset;

		while (nextTokenOffset < source.length()) {
			byte nextByte = source.getByteAt(nextTokenOffset);
			if (nextByte == delimiter) {
				sValue =
					new String(
						source.getByteArray(),
						startingOffset,
						nextTokenOffset - startingOffset);
				nextTokenOffset++;
				return result;
			} else {
				nextTokenOffset++;
			}
		}

		throw new ssException(
			12,
			"end of file",
			String.valueOf((char) delimiter));
	}

	private final byte parseDot() throws ssException {
		int index = nextTokenOffset + 1;

		if (index < source.length()) {
			char ch = (char) source.getByteAt(index);
			if (Character.isDigit(ch)) {
				return parseNumber();
			}
		}

		nextTokenOffset++;
		return ssConstants.bTK_DOT;
	}

	// Skips a '#' line; bTK_LINECOUNT if it ended with a line break, otherwise bTK_NULL.
	private final byte parseCommand() throws ssException {
		iValue = 0;

		nextTokenOffset++;
		while (nextTokenOffset < source.length()) {
			if (source.getByteAt(nextTokenOffset) == '\n') {
				nextTokenOffset++;
				iValue = 1;
				break;
			}
			nextTokenOffset++;
		}

		byte result;
		// bTK_LINECOUNT means the '#' line's line break was consumed, bTK_NULL that the source
		// ended first.
		if (iValue == 1) {
			result = ssConstants.bTK_LINECOUNT;
		} else {
			result = ssConstants.bTK_NULL;
		}
		return result;
	}

	private final byte parseOther()
		throws ssException {
		byte result = ssConstants.bTK_UNKNOWN;

		byte currentByte = source.getByteAt(nextTokenOffset);
		if (currentByte == '/') {
			int index = nextTokenOffset + 1;
			if (index < source.length()) {
				byte nextByte = source.getByteAt(index);
				if (nextByte == '*') {
					return parseCommentBlock();
				} else
					if (nextByte == '/') {
						return parseComment();
					}
			}
		} else
			if (currentByte == '<') {
				int index = nextTokenOffset + 1;
				if (index < source.length()) {
					byte nextByte = source.getByteAt(index);
					if (nextByte == '=') {
						nextTokenOffset += 2;
						result = ssConstants.bTK_LE;
					} else
						if (nextByte == '>') {
							nextTokenOffset += 2;
							result = ssConstants.bTK_NE;
						}
				}
			} else
				if (currentByte == '>') {
					int index = nextTokenOffset + 1;
					if (index < source.length()) {
						if (source.getByteAt(index) == '=') {
							nextTokenOffset += 2;
							result = ssConstants.bTK_GE;
						}
					}
				}

		// single-character token
		if (result == ssConstants.bTK_UNKNOWN) {
			// A byte with no single-character token throws error 8.
			result = ssToken.bToken(currentByte);
			if (result == -1) {
				throw new ssException(
					8,
					"token",
					String.valueOf((char)currentByte));
			}
			nextTokenOffset++;
		}
		return result;
	}

	// A comment block spanning lines is returned as bTK_LINECOUNT with the line count in iValue.
	private final byte parseCommentBlock()
		throws ssException {
		int numberOfLineBreaks = 0;
		byte nextByte;

		nextTokenOffset += 2; // past "/*", so "/*/" does not close the comment
		while (nextTokenOffset < source.length()) {
			nextByte = source.getByteAt(nextTokenOffset);
			if (nextByte == '\n') {
				numberOfLineBreaks++;
			} else
				if (nextByte == '*') {
					int index = nextTokenOffset + 1;
					if (index >= source.length()) {
						break;
					}
					if (source.getByteAt(index) == '/') {
						nextTokenOffset += 2;
						// A block comment on one line gives bTK_COMMENT, one spanning lines bTK_LINECOUNT
						// with its line-break count in iValue.
						if (numberOfLineBreaks == 0) {
							return ssConstants.bTK_COMMENT;
						} else {
							iValue = numberOfLineBreaks;
							return ssConstants.bTK_LINECOUNT;
						}
					}
				}
			nextTokenOffset++;
		}

		throw new ssException(
			12,
			"end of file",
			"*/");
	}

	private final byte parseComment() {
		// Stops before '\n', so the line break is returned afterwards as its own token (bTK_EOL).
		nextTokenOffset++;
		while (nextTokenOffset < source.length()
			&& source.getByteAt(nextTokenOffset) != '\n') {
			nextTokenOffset++;
		}

		return ssConstants.bTK_COMMENT;
	}
}
