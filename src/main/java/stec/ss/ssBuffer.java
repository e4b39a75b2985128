/*
 * Growable byte buffer layered on ssByteArray that keeps three positions: length, the end of valid
 * data; index, where the next read or write happens; and mark, a saved index. Writes store at
 * index, grow the array through ensureCapacity and extend length when they pass it. Reads take
 * bytes from index up to length. Constructors given existing data leave index at its end, so a
 * caller appends by default and must seek or reset before reading.
 */
package stec.ss;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;

final class ssBuffer extends ssByteArray {
	private final static String
	COPYRIGHT =
		"Copyright (c) 1997-1999 Sample Author. All rights reserved.";

	private int length; // data size
	private int index; // current read/write position
	private int mark; // last mark

	protected ssBuffer() {
		this(32);
	}

	protected ssBuffer(int size) {
		super(size);
		length = 0;
		index = 0;
		mark = 0;
	}

	protected ssBuffer(byte buffer[]) {
		super(buffer);
		length = buffer.length;
		index = length;
		mark = 0;
	}

	protected ssBuffer(byte buffer[], int index, int length) {
		super(buffer, index, length);
		this.length = length;
		this.index = this.length; // position after the data
		mark = 0;
	}

	protected ssBuffer(ssBuffer buffer) {
		this(buffer.getBuffer(), 0, buffer.length());
	}

	protected ssBuffer(ssBuffer buffer, int index, int length) {
		this(buffer.getBuffer(), index, length);
	}

	protected ssBuffer(String string) {
		this(string.getBytes());
	}

	protected ssBuffer(String string, int index, int length) {
		this(string.getBytes(), index, length);
	}

	protected final void clear() {
		this.length = 0;
		this.index = 0;
		this.mark = 0;
	}

	protected final int length() {
		return length;
	}

	/**
	 * Growing fills the new bytes with zeros: length 3 set to 6 writes zeros at positions 3, 4 and
	 * 5. Shrinking only lowers length; index and mark are left as they are.
	 */
	protected final void setLength(int length) {
		ensureCapacity(length);
		if (this.length < length) {
			do {
				this.setByteAt(this.length, (byte) 0);
				this.length += 1;
			} while (this.length < length);
		}
		this.length = length;
	}

	protected final int capacity() {
		return super.length();
	}

	/**
	 * The array at least doubles: capacity 32 asked for 33 becomes 64, and asked for 100 becomes
	 * 100. Only the first length bytes are copied into the new array.
	 */
	protected final void ensureCapacity(int capacity) {
		if (capacity > super.length()) {
			byte		data[] =
				new byte[Math.max(super.length() << 1, capacity)];

			System.arraycopy(super.getByteArray(), 0, data, 0, this.length); // only copy this.length length of data
			super.setByteArray(data);
		}
	}

	protected final int mark() {
		this.mark = this.index;
		return this.mark;
	}

	/**
	 * Returns to the mark and clears it to 0, so a second reset without a new mark goes to
	 * position 0.
	 */
	protected final int reset() {
		this.index = this.mark;
		this.mark = 0;
		return this.index;
	}

	/**
	 * Like seek, the target is clamped to 0..length, but this form also clears the mark.
	 */
	protected final int reset(int index) {
		if (index < 0) {
			index = 0;
		} else if (index > this.length) {
			index = this.length;
		}
		this.index = index;
		this.mark = 0;
		return this.index;
	}

	protected final int skip(int bytes) { // Skips up to 'bytes' bytes of available data
		// returns the number of bytes actually skipped
		if (bytes <= 0) {
			return 0;
		}
		// The skip is clamped to what is left: at index 5 with length 8, skip(10) moves 3 bytes
		// and returns 3.
		if (this.index + bytes > this.length) {
			bytes = this.length - this.index;
		}
		this.index += bytes;
		return bytes;
	}

	protected final int pushBack(int bytes) {
		if (bytes <= 0) {
			return 0;
		}
		// The move cannot go before the start: at index 2, pushBack(5) moves back 2 and returns 2.
		if (bytes > this.index) {
			bytes = this.index;
		}
		this.index -= bytes;
		return bytes;
	}

	protected final int seek(int index) {
		if (index < 0) {
			index = 0;
		} else if (index > this.length) {
			index = this.length;
		}
		this.index = index;
		return this.index;
	}

	protected final int available() {
		return this.length - this.index;
	}

	protected final int getIndex() {
		return this.index;
	}

	/**
	 * Unlike seek, this does no clamping; a value past length makes available() negative and the
	 * read methods report end of data.
	 */
	protected final int setIndex(int index) {
		this.index = index;
		return this.index;
	}

	/**
	 * Unlike toByteArray, the result is not trimmed to length.
	 */
	protected final byte[] getBuffer() {
		return super.getByteArray();
	}

	/**
	 * The given array becomes the whole content, with index at its end, ready for appending.
	 */
	protected final void setBuffer(byte array[]) {
		super.setByteArray(array);
		this.length = array.length;
		this.index = array.length;
		this.mark = 0;
	}

	protected final byte[] toByteArray() {
		byte		data[] = new byte[length];

		System.arraycopy(super.getByteArray(), 0, data, 0, length); // only copy 'length' of data
		return data;
	}

	/**
	 * Decodes the first length bytes with the platform default charset, ignoring index.
	 */
	public final String toString() {
		return new String(super.getByteArray(), 0, this.length);
	}

	/**
	 * At end of data the byte -1 is returned instead of throwing.
	 */
	protected final byte read() {
		if (this.index < this.length) {
			return super.getByteAt(this.index++);
		} else {
			return -1;
		}
	}

	/**
	 * Returns 0 for a non-positive request, -1 when nothing is left, otherwise the count copied:
	 * with 3 bytes left, a request for 10 copies 3.
	 */
	protected final int read(byte buffer[], int offset, int length) {
		if (length <= 0) // if size empty
		{
			return 0;
		}
		if (this.index >= this.length) // if no data available
		{
			return -1;
		}
		if (this.index + length > this.length) // truncate size to available data if needed
		{
			length = this.length - this.index;
		}
		System.arraycopy(
			super.getByteArray(),
			this.index,
			buffer,
			offset,
			length);
		this.index += length;
		return length;
	}

	protected final String getString(int length)
		throws IOException {
		if (length <= 0)
			return "";
		// Unlike read, a request longer than what remains throws EOFException rather than
		// returning fewer bytes.
		if (this.index + length > this.length) {
			throw new EOFException();
		}
		if (this.index + length > this.length) // truncate size to available data if needed
		{
			length = this.length - this.index;
		}
		String		string =
			new String(super.getByteArray(), this.index, length);
		this.index += length;
		return string;
	}

	protected final int readInt()
		throws IOException {
		// Each typed read checks that its full width (4, 8, 1 or 2 bytes) remains, then advances
		// index by that width. The byte layout is the one ssByteArray uses.
		if (this.index + 4 > this.length) {
			throw new EOFException();
		}
		int		i = super.getIntAt(this.index);
		this.index += 4;
		return i;
	}

	protected final long readLong()
		throws IOException {
		if (this.index + 8 > this.length) {
			throw new EOFException();
		}
		long		l = super.getLongAt(this.index);
		this.index += 8;
		return l;
	}

	protected final double readDouble()
		throws IOException {
		if (this.index + 8 > this.length) {
			throw new EOFException();
		}
		// Doubles travel as the 64-bit pattern from doubleToLongBits, so writeDouble followed by
		// readDouble returns the same bits.
		double		d =
			Double.longBitsToDouble(getLongAt(this.index));
		this.index += 8;
		return d;
	}

	protected final boolean readBoolean()
		throws IOException {
		if (this.index + 1 > this.length) {
			throw new EOFException();
		}
		boolean		b = super.getBooleanAt(this.index);
		this.index += 1;
		return b;
	}

	protected final byte readByte()
		throws IOException {
		if (this.index + 1 > this.length) {
			throw new EOFException();
		}
		byte		b = super.getByteAt(this.index);
		this.index += 1;
		return b;
	}

	protected final char readChar()
		throws IOException {
		if (this.index + 2 > this.length) {
			throw new EOFException();
		}
		char		c = super.getCharAt(this.index);
		this.index += 2;
		return c;
	}

	/**
	 * Each write computes its end position first, grows the array to cover it, stores at index,
	 * then raises length only when the write ran past it. Overwriting inside the data therefore
	 * leaves length unchanged.
	 */
	protected final void write(byte b) {
		int		index = this.index + 1;
		ensureCapacity(index);
		super.setByteAt(this.index, b);
		this.index = index;
		if (this.index > this.length) {
			this.length = this.index;
		}
	}

	protected final void write(byte buffer[], int offset, int length) {
		int		index = this.index + length;
		ensureCapacity(index);
		super.setBytes(this.index, buffer, offset, length);
		this.index = index;
		if (this.index > this.length) {
			this.length = this.index;
		}
	}

	protected final void writeString(String string) {
		// Uses the platform default charset, the same one toString and getString decode with.
		byte		bytes[] = string.getBytes();
		int		index = this.index + bytes.length;
		ensureCapacity(index);
		super.setBytes(this.index, bytes, 0, bytes.length);
		this.index = index;
		if (this.index > this.length) {
			this.length = this.index;
		}
	}

	protected final void writeInt(int i) {
		int		index = this.index + 4;
		ensureCapacity(index);
		super.setIntAt(this.index, i);
		this.index = index;
		if (this.index > this.length) {
			this.length = this.index;
		}
	}

	protected final void writeLong(long l) {
		int		index = this.index + 8;
		ensureCapacity(index);
		super.setLongAt(this.index, l);
		this.index = index;
		if (this.index > this.length) {
			this.length = this.index;
		}
	}

	protected final void writeDouble(double d) {
		int		index = this.index + 8;
		ensureCapacity(index);
		setLongAt(this.index, Double.doubleToLongBits(d));
		this.index = index;
		if (this.index > this.length) {
			this.length = this.index;
		}
	}

	protected final void writeBoolean(boolean b) {
		int		index = this.index + 1;
		ensureCapacity(index);
		super.setBooleanAt(this.index, b);
		this.index = index;
		if (this.index > this.length) {
			this.length = this.index;
		}
	}

	protected final void writeByte(byte b) {
		int		index = this.index + 1;
		ensureCapacity(index);
		super.setByteAt(this.index, b);
		this.index = index;
		if (this.index > this.length) {
			this.length = this.index;
		}
	}

	protected final void writeChar(char c) {
		int		index = this.index + 2;
		ensureCapacity(index);
		super.setCharAt(this.index, c);
		this.index = index;
		if (this.index > this.length) {
			this.length = this.index;
		}
	}

	protected final void writeTo(OutputStream stream)
		throws IOException {
		// Writes all data from position 0 to length, whatever the current index.
		stream.write(super.getByteArray(), 0, this.length);
	}

	protected final byte peek()
		throws IOException {
		// Returns the next byte without advancing, or throws EOFException when none is left.
		if (this.index + 1 > this.length) {
			throw new EOFException();
		}
		return super.getByteAt(this.index);
	}

}
