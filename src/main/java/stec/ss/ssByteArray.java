/*
 * Wraps one byte array and offers string-style search, occurrence and field counting, equality
 * against strings or byte arrays, and big-endian reads and writes of int, long, double, boolean,
 * byte and char values at given offsets. The count and dcount methods loop over the indexOf
 * methods, resuming each scan after the previous hit. Each typed setter uses the same byte order
 * as its getter, so a value written at an offset reads back unchanged from that offset. The typed
 * accessors do no bounds checks of their own, so a bad offset surfaces as the array's index
 * exception.
 */
package stec.ss;

class ssByteArray
{
  private static final String COPYRIGHT_NOTICE=
    "Copyright (c) 1997-1999 Jane Q. Sample. All rights reserved.";
  /**
   * The one buffer every method works on; the byte-array constructors copy their input, but
   * getByteArray and setByteArray share the reference, so writes on either side are seen by the
   * other.
   */
  private byte[] bArray;
// -----------------------------------------------------------------------------
  protected ssByteArray(int size)
  {
    // A new array is zero-filled, so typed getters on unset positions return 0, false or char 0.
    bArray=new byte[size];
  }
// -----------------------------------------------------------------------------
  protected ssByteArray(String s)
  {
    // Encodes with the platform default charset, so length() is the encoded byte count and can
    // exceed s.length() for non-ASCII text.
    bArray=s.getBytes();
  }
// -----------------------------------------------------------------------------
  protected ssByteArray(String s,int offset,int length)
  {
    // The whole string is encoded first, so offset and length count encoded bytes, not characters.
    this(s.getBytes(),offset,length);
  }
// -----------------------------------------------------------------------------
  protected ssByteArray(byte[] d)
  {
    // Copies, so later changes to the caller's array do not reach this object.
    bArray=new byte[d.length];
    System.arraycopy(d,0,bArray,0,d.length);
  }
// -----------------------------------------------------------------------------
  protected ssByteArray(byte[] d,int offset,int length)
  {
    // System.arraycopy throws IndexOutOfBoundsException if offset or length is negative or
    // offset+length passes the end of d.
    bArray=new byte[length];
    System.arraycopy(d,offset,bArray,0,length);
  }
// -----------------------------------------------------------------------------
  protected int length()
  {
    return bArray.length;
  }
// -----------------------------------------------------------------------------
  public String toString()
  {
    return new String(bArray);
  }
// -----------------------------------------------------------------------------
  protected final String toString(int offset,int length)
  {
    return new String(bArray,offset,length);
  }
// -----------------------------------------------------------------------------
  protected final int indexOf(int b)
  {
    return indexOf(b,0);
  }
// -----------------------------------------------------------------------------
  protected final int indexOf(int b,int start)
  {
    // Each stored byte is widened to a signed int before comparing, so to find byte 0xFF pass -1.
    // A start at or past the end returns -1 at once.
    for (int i=start;i<bArray.length;i++)
      if (bArray[i]==b) return i;
    return -1;
  }
// -----------------------------------------------------------------------------
  protected final int indexOf(String s)
  {
    return indexOf(s,0);
  }
// -----------------------------------------------------------------------------
  protected final int indexOf(String s,int start)
  {
    // s must not be empty, since its first char anchors the scan.
    char b=s.charAt(0);
    // Only positions where all of s still fits are tried; with 5 stored bytes and s of length 3,
    // candidates stop at index 2.
    for (int i=start;i<bArray.length;i++)
      if (bArray[i]==b && i+s.length()<=bArray.length)
      {
        boolean found=true;
        // Each following byte is compared with the numeric char value, so a hit means byte i+j
        // equals char j for every j.
        for (int j=1,k=i+1;j<s.length() && k<bArray.length;j++,k++)
          if (bArray[k]!=s.charAt(j))
          {
            found=false;
            break;
          }
        if (found) return i;
      }
    return -1;
  }
// -----------------------------------------------------------------------------
  protected final int indexOf(byte[] d)
  {
    return indexOf(d,0);
  }
// -----------------------------------------------------------------------------
  protected final int indexOf(byte[] d,int start)
  {
    // d must hold at least one byte, since its first byte anchors the scan.
    byte b=d[0];
    for (int i=start;i<bArray.length;i++)
      if (bArray[i]==b && i+d.length<=bArray.length)
      {
        boolean found=true;
        for (int j=1,k=i+1;j<d.length && k<bArray.length;j++,k++)
          if (bArray[k]!=d[j])
          {
            found=false;
            break;
          }
        if (found) return i;
      }
    return -1;
  }
// -----------------------------------------------------------------------------
  protected final int count(char ch)
  {
    // The next search starts one past the last hit, so adjacent hits all count: 'a' in "aaa" gives
    // 3.
    int count=0,index=0;
    while ((index=indexOf(ch,index))!=-1)
    {
      count++;
      index++;
    }
    return count;
  }
// -----------------------------------------------------------------------------
  protected final int count(String s)
  {
    int count=0,index=0;
    while ((index=indexOf(s,index))!=-1)
    {
      count++;
      // Skipping the whole match counts only non-overlapping hits: "aa" in "aaaa" gives 2, not 3.
      index+=s.length();
    }
    return count;
  }
// -----------------------------------------------------------------------------
  protected final int count(byte[] d)
  {
    int count=0,index=0;
    while ((index=indexOf(d,index))!=-1)
    {
      count++;
      index+=d.length;
    }
    return count;
  }
// -----------------------------------------------------------------------------
  // number of fields separated by the given delimiter
  protected final int dcount(char ch)
  {
    // An empty array has no fields; otherwise there is one more field than delimiters, so "a,b,c"
    // with ',' gives 3 and "a," gives 2.
    if (bArray.length==0) return 0;
    int count=1,index=0;
    while ((index=indexOf(ch,index))!=-1)
    {
      count++;
      index++;
    }
    return count;
  }
// -----------------------------------------------------------------------------
  protected final int dcount(String s)
  {
    if (bArray.length==0) return 0;
    int count=1,index=0;
    while ((index=indexOf(s,index))!=-1)
    {
      count++;
      index+=s.length();
    }
    return count;
  }
// -----------------------------------------------------------------------------
  protected final int dcount(byte[] d)
  {
    if (bArray.length==0) return 0;
    int count=1,index=0;
    while ((index=indexOf(d,index))!=-1)
    {
      count++;
      index+=d.length;
    }
    return count;
  }
// -----------------------------------------------------------------------------
  protected final boolean equals(String s)
  {
    // Lengths are checked first; then each byte is compared with the numeric char value at the
    // same index.
    if (bArray.length!=s.length()) return false;
    for (int i=0;i<bArray.length;i++)
      if (bArray[i]!=s.charAt(i)) return false;
    return true;
  }
// -----------------------------------------------------------------------------
  protected final boolean equals(byte[] d)
  {
    if (bArray.length!=d.length) return false;
    for (int i=0;i<bArray.length;i++)
      if (bArray[i]!=d[i]) return false;
    return true;
  }
// -----------------------------------------------------------------------------
  protected final int getIntAt(int offset)
  {
    // Masking each byte with 0xff stops sign extension before the shifts; bytes 0x00 0x00 0x01
    // 0xFF give 256+255=511.
    return (((int)(bArray[  offset  ] & 0xff)) << 24)
          +(((int)(bArray[offset + 1] & 0xff)) << 16)
          +(((int)(bArray[offset + 2] & 0xff)) << 8)
          +((int)(bArray[  (offset + 3)] & 0xff));
  }
// -----------------------------------------------------------------------------
  protected final long getLongAt(int offset)
  {
    // The low half is masked to 32 bits so a negative low int does not subtract from the high
    // half; high 1 and low -1 give 0x1FFFFFFFF.
    return ((long)getIntAt(offset)<<32)
          +((long)getIntAt(offset + 4) & 0xffffffffL);
  }
// -----------------------------------------------------------------------------
  protected final double getDoubleAt(int offset)
  {
    return Double.longBitsToDouble(getLongAt(offset));
  }
// -----------------------------------------------------------------------------
  protected final boolean getBooleanAt(int offset)
  {
    // Any non-zero byte reads as true, though setBooleanAt writes only 0 or 1.
    return (bArray[offset] & 0xff)==0?false:true;
  }
// -----------------------------------------------------------------------------
  protected final byte getByteAt(int offset)
  {
    return bArray[offset];
  }
// -----------------------------------------------------------------------------
  protected final char getCharAt(int offset)
  {
    // Two bytes, high first, form one UTF-16 unit; 0x00 0x41 gives 'A'.
    return (char)(((int)(bArray[offset] & 0xff) << 8)
                 +((int)(bArray[offset + 1] & 0xff)));
  }
// -----------------------------------------------------------------------------
  protected final void setIntAt(int offset,int value)
  {
    // Most significant byte first, the layout getIntAt reads; 511 is stored as 0x00 0x00 0x01
    // 0xFF.
    bArray[offset] = (byte) ((value >>> 24) & 0xff);
    bArray[offset + 1] = (byte) ((value >>> 16) & 0xff);
    bArray[offset + 2] = (byte) ((value >>> 8) & 0xff);
    bArray[offset + 3] = (byte) ((value >>> 0) & 0xff);
  }
// -----------------------------------------------------------------------------
  protected final void setLongAt(int offset,long value)
  {
    bArray[offset] = (byte) ((value >>> 56) & 0xff);
    bArray[offset + 1] = (byte) ((value >>> 48) & 0xff);
    bArray[offset + 2] = (byte) ((value >>> 40) & 0xff);
    bArray[offset + 3] = (byte) ((value >>> 32) & 0xff);
    bArray[offset + 4] = (byte) ((value >>> 24) & 0xff);
    bArray[offset + 5] = (byte) ((value >>> 16) & 0xff);
    bArray[offset + 6] = (byte) ((value >>> 8) & 0xff);
    bArray[offset + 7] = (byte) ((value >>> 0) & 0xff);
  }
// -----------------------------------------------------------------------------
  protected final void setDoubleAt(int offset,double value)
  {
    // Stores the raw IEEE 754 bits so getDoubleAt restores the value; doubleToLongBits writes
    // every NaN as one canonical pattern.
    setLongAt(offset,Double.doubleToLongBits(value));
  }
// -----------------------------------------------------------------------------
  protected final void setBooleanAt(int offset,boolean value)
  {
    bArray[offset]=(byte)(value==false?0:1);
  }
// -----------------------------------------------------------------------------
  protected final void setByteAt(int offset,byte value)
  {
    bArray[offset]=value;
  }
// -----------------------------------------------------------------------------
  protected final void setCharAt(int offset,char value)
  {
    bArray[offset] = (byte) ((value >>> 8) & 0xff);
    bArray[offset + 1] = (byte) ((value >>> 0) & 0xff);
  }
// -----------------------------------------------------------------------------
  protected final void setBytes(byte[] d,int offset,int length)
  {
    // Here offset indexes d: length bytes from d starting at offset overwrite this array from
    // index 0.
    System.arraycopy(d,offset,bArray,0,length);
  }
// -----------------------------------------------------------------------------
  protected final void setBytes(int offset,byte[] d,int length)
  {
    // Here offset indexes this array: the first length bytes of d land at offset onward.
    System.arraycopy(d,0,bArray,offset,length);
  }
// -----------------------------------------------------------------------------
  protected final void setBytes(int offset,byte[] d,int start,int length)
  {
    System.arraycopy(d,start,bArray,offset,length);
  }
// -----------------------------------------------------------------------------
  protected final byte[] getByteArray()
  {
    // Returns the live array, not a copy.
    return bArray;
  }
// -----------------------------------------------------------------------------
  protected final void setByteArray(byte[] d)
  {
    // Adopts d without copying; length() then reports d's length.
    bArray=d;
  }
// -----------------------------------------------------------------------------
}
