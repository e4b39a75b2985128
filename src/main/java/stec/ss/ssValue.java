/*
 * Holds one script value tagged with a type code (string, integer, long, double, object or null)
 * and implements the operator rules for such values. Constructors set the code and fill the one
 * matching field. The get...Value methods convert that field to the requested Java type, and raise
 * ssException code 8 for types they cannot convert. evaluateBinary and evaluateUnary dispatch on
 * the operand type codes, convert operands through those getters, and hand off to a per-type
 * helper that builds a new ssValue. Comparison and logical results are integer values 1 or 0, made
 * by the boolean constructor, so isTrue can test them later.
 */
package stec.ss;

//***************************************************************************************************************************************
class ssValue
{
	//CLASS VARIABLES ----------------------------------------------------------------------------------------------------------------
	private final static String COPYRIGHT = "Copyright (c) 1997-1999 Example Author. All rights reserved.";

	//INSTANCE VARIABLES -------------------------------------------------------------------------------------------------------------
	//type codes: 200 string, 300 integer, 400 long, 500 double, 600 object, 700 null
	private int    type;
	/**
	 * Only the field matching type carries meaning; each constructor sets that one and leaves the
	 * others at their Java defaults, so reading another field directly gives 0, 0.0 or null rather
	 * than a converted value.
	 */
	private String sValue;
	private double dValue;
	private int    iValue;
	private long   lValue;
	private Object oValue;

	//CONSTRUCTOR - OBJECT SUBTYPE VALUE ---------------------------------------------------------------------------------------------
	protected ssValue(Object value)
	{
		// A null reference becomes the null type rather than an object, so later evaluation routes
		// it to the null-specific rules instead of the object ones.
		if(value == null)
			type = ssConstants.iTK_NULL_VALUE;
		else
			type = ssConstants.iTK_OBJECT_VALUE;

		oValue = value;
	}

	//CONSTRUCTOR - STRING SUBTYPE VALUE ---------------------------------------------------------------------------------------------
	protected ssValue(String value)
	{
		// Null keeps the null type and the field simply receives that null; a non-null string is
		// duplicated with new String so this value holds its own instance.
		if(value == null)
		{
			type = ssConstants.iTK_NULL_VALUE;
			sValue = value;
		}
		else
		{
			type = ssConstants.iTK_STRING_VALUE;
			sValue = new String(value);
		}
	}

	//CONSTRUCTOR - DOUBLE SUBTYPE VALUE ---------------------------------------------------------------------------------------------
	protected ssValue(double value)
	{
		type = ssConstants.iTK_DOUBLE_VALUE;
		dValue = value;
	}

	//CONSTRUCTOR - INTEGER SUBTYPE VALUE --------------------------------------------------------------------------------------------
	protected ssValue(int value)
	{
		type = ssConstants.iTK_INTEGER_VALUE;
		iValue = value;
	}

	//CONSTRUCTOR - LONG SUBTYPE VALUE -----------------------------------------------------------------------------------------------
	protected ssValue(long value)
	{
		type = ssConstants.iTK_LONG_VALUE;
		lValue = value;
	}

	//CONSTRUCTOR - COPY -------------------------------------------------------------------------------------------------------------
	protected ssValue(ssValue value) throws Exception
	{
		// The type code is copied first, then the getter for that same type reads the source
		// field, so no conversion happens: an integer 7 copies as integer 7, not by way of text.
		type = value.type;
		switch(type)
		{
			case ssConstants.iTK_STRING_VALUE:
			sValue = value.getStringValue();
			break;
			
			case ssConstants.iTK_INTEGER_VALUE:
			iValue = value.getIntegerValue();
			break;
			
			case ssConstants.iTK_LONG_VALUE:
			lValue = value.getLongValue();
			break;
			
			case ssConstants.iTK_DOUBLE_VALUE:
			dValue = value.getDoubleValue();
			break;
			
			case ssConstants.iTK_OBJECT_VALUE:
			// For object values getObjectValue returns the stored reference itself, so the copy
			// shares the referenced object and only the holder is new.
			oValue = value.getObjectValue();
			break;
			
			case ssConstants.iTK_NULL_VALUE:
			oValue = null;
			break;
			
			//This case does not happen!!!
			default:
			// getTypeString turns an unrecognised code into its digits, so the error message shows
			// the raw number.
			throw new ssException(8, "value type", value.getTypeString());
		}
	}

	//CONSTRUCTOR - BOOLEAN SUBTYPE VALUE --------------------------------------------------------------------------------------------
	protected ssValue(boolean value)
	{
		// Booleans are stored as integer 1 or 0, which is how every comparison and logical
		// operator in this class reports its result.
		type = ssConstants.iTK_INTEGER_VALUE;
		if(value)
			iValue = 1;
		else
			iValue = 0;
	}

	//CONSTRUCTOR - OBJECT SUBTYPE VALUE ---------------------------------------------------------------------------------------------
	protected ssValue(Object value, boolean copy)
	{
		// Unlike the one-argument object constructor, this one marks even a null reference as
		// object type, so isNull reports false for it.
		type = ssConstants.iTK_OBJECT_VALUE;
		oValue = value;
	}

	//CONSTRUCTOR - STRING SUBTYPE VALUE ---------------------------------------------------------------------------------------------
	protected ssValue(String value, boolean copy)
	{
		// There is no null branch here, so a null argument makes new String throw
		// NullPointerException.
		type = ssConstants.iTK_STRING_VALUE;
		sValue = new String(value);
	}

	//CONSTRUCTOR - DOUBLE SUBTYPE VALUE ---------------------------------------------------------------------------------------------
	protected ssValue(double value, boolean copy)
	{
		type = ssConstants.iTK_DOUBLE_VALUE;
		dValue = value;
	}
	
	//CONSTRUCTOR - INTEGER SUBTYPE VALUE --------------------------------------------------------------------------------------------
	protected ssValue(int value, boolean copy)
	{
		type = ssConstants.iTK_INTEGER_VALUE;
		iValue = value;
	}

	//CONSTRUCTOR - LONG SUBTYPE VALUE -----------------------------------------------------------------------------------------------
	protected ssValue(long value, boolean copy)
	{
		type = ssConstants.iTK_LONG_VALUE;
		lValue = value;
	}

	//CONSTRUCTOR - COPY -------------------------------------------------------------------------------------------------------------
	protected ssValue(ssValue value, boolean copy) throws Exception
	{
		// Copies the type and matching field exactly as the one-argument copy constructor does,
		// including sharing an object value's reference.
		type = value.type;
		switch(type)
		{
			case ssConstants.iTK_STRING_VALUE:
			sValue = value.getStringValue();
			break;
			
			case ssConstants.iTK_INTEGER_VALUE:
			iValue = value.getIntegerValue();
			break;
			
			case ssConstants.iTK_LONG_VALUE:
			lValue = value.getLongValue();
			break;
			
			case ssConstants.iTK_DOUBLE_VALUE:
			dValue = value.getDoubleValue();
			break;
			
			case ssConstants.iTK_OBJECT_VALUE:
			oValue = value.getObjectValue();
			break;
			
			case ssConstants.iTK_NULL_VALUE:
			oValue = null;
			break;
			
			//This case does not happen!!!
			default:
			throw new ssException(8, "value type", value.getTypeString());
		}
	}

	//CONSTRUCTOR - BOOLEAN SUBTYPE VALUE --------------------------------------------------------------------------------------------
	protected ssValue(boolean value, boolean copy)
	{
		type = ssConstants.iTK_INTEGER_VALUE;
		if(value)
			iValue = 1;
		else
			iValue = 0;
	}

	//COPY ---------------------------------------------------------------------------------------------------------------------------
	protected final static ssValue copy(ssValue value) throws Exception
	{
		// Builds the copy through the one-argument constructors, so a string is duplicated with
		// new String. An object-typed value whose reference is null comes back as the null type,
		// because the object constructor re-checks for null. The null type has no case here and
		// reaches the default, raising code 8, whereas the copy constructor accepts it.
		switch(value.type)
		{
			case ssConstants.iTK_STRING_VALUE:
			return new ssValue(value.getStringValue());

			case ssConstants.iTK_INTEGER_VALUE:
			return new ssValue(value.getIntegerValue());
			
			case ssConstants.iTK_LONG_VALUE:
			return new ssValue(value.getLongValue());

			case ssConstants.iTK_DOUBLE_VALUE:
			return new ssValue(value.getDoubleValue());

			case ssConstants.iTK_OBJECT_VALUE:
			return new ssValue(value.getObjectValue());
			
			default:
			throw new ssException(8, "value type", value.getTypeString());
		}
	}

	//COPY WITH FLAG -----------------------------------------------------------------------------------------------------------------
	protected final static ssValue copy(ssValue value, boolean force) throws Exception
	{
		// Passes force on to the two-argument constructors, so an object value stays object type
		// even when its reference is null, and a string is still duplicated.
		switch(value.type)
		{
			case ssConstants.iTK_STRING_VALUE:
			return new ssValue(value.getStringValue(), force);

			case ssConstants.iTK_INTEGER_VALUE:
			return new ssValue(value.getIntegerValue(), force);
			
			case ssConstants.iTK_LONG_VALUE:
			return new ssValue(value.getLongValue(), force);

			case ssConstants.iTK_DOUBLE_VALUE:
			return new ssValue(value.getDoubleValue(), force);

			case ssConstants.iTK_OBJECT_VALUE:
			return new ssValue(value.getObjectValue(), force);
			
			default:
			throw new ssException(8, "value type", value.getTypeString());
		}
	}

	//OBJECT VALUE RETRIEVAL ---------------------------------------------------------------------------------------------------------
	final protected Object getObjectValue() throws Exception
	{
		// Primitive fields are wrapped in new Integer, Long or Double instances and strings are
		// duplicated, so callers get a new object on each call. Only the object case hands back
		// the stored reference. The null type falls to the default and throws.
		switch(type)
		{
			case ssConstants.iTK_STRING_VALUE:
			return new String(sValue);
		
			case ssConstants.iTK_INTEGER_VALUE:
			return new Integer(iValue);
			
			case ssConstants.iTK_LONG_VALUE:
			return new Long(lValue);
			
			case ssConstants.iTK_DOUBLE_VALUE:
			return new Double(dValue);

			case ssConstants.iTK_OBJECT_VALUE:
			return oValue;

			default:
			throw new ssException(8, "value type", this.getTypeString());
		}
	}
	
	//STRING VALUE RETRIEVAL ---------------------------------------------------------------------------------------------------------
	final protected String getStringValue() throws Exception
	{
		// Numbers become their Java text form: integer 42 gives "42" and double 2 gives "2.0".
		// Objects go through String.valueOf, which calls toString or yields "null" for a null
		// reference. The null type throws code 8.
		switch(type)
		{
			case ssConstants.iTK_STRING_VALUE:
			return sValue;

			case ssConstants.iTK_INTEGER_VALUE:
			return String.valueOf(iValue);

			case ssConstants.iTK_LONG_VALUE:
			return String.valueOf(lValue);

			case ssConstants.iTK_DOUBLE_VALUE:
			return String.valueOf(dValue);

			case ssConstants.iTK_OBJECT_VALUE:
			return String.valueOf(oValue);
			
			default:
			throw new ssException(8, "value type", this.getTypeString());
		}
	}

	//INT VALUE RETRIEVAL ------------------------------------------------------------------------------------------------------------
	final protected int getIntegerValue() throws Exception
	{
		// Strings must parse as a plain decimal int, so "3.5" or "" raise NumberFormatException
		// rather than ssException. Casts follow Java narrowing: a long keeps its low 32 bits
		// (4294967297 gives 1) and a double is truncated toward zero (-3.9 gives -3). Objects and
		// null throw code 8.
		switch(type)
		{
			case ssConstants.iTK_STRING_VALUE:
			return Integer.parseInt(sValue);

			case ssConstants.iTK_INTEGER_VALUE:
			return iValue;

			case ssConstants.iTK_LONG_VALUE:
			return (int) lValue;

			case ssConstants.iTK_DOUBLE_VALUE:
			return (int) dValue;
			
			default:
			throw new ssException(8, "value type", this.getTypeString());
		}
	}
	
	//LONG VALUE RETRIEVAL -----------------------------------------------------------------------------------------------------------
	final protected long getLongValue() throws Exception
	{
		// Same rules widened to long: strings go through Long.parseLong, and doubles truncate
		// toward zero, so 9.99 gives 9.
		switch(type)
		{
			case ssConstants.iTK_STRING_VALUE:
			return Long.parseLong(sValue);

			case ssConstants.iTK_INTEGER_VALUE:
			return (long) iValue;

			case ssConstants.iTK_LONG_VALUE:
			return lValue;

			case ssConstants.iTK_DOUBLE_VALUE:
			return (long) dValue;
			
			default:
			throw new ssException(8, "value type", this.getTypeString());
		}
	}

	//DOUBLE VALUE RETRIEVAL ---------------------------------------------------------------------------------------------------------
	final protected double getDoubleValue() throws Exception
	{
		// Strings parse with Double.valueOf, so forms like "1e3" give 1000.0, while a malformed
		// string raises NumberFormatException. Objects and null throw code 8.
		switch(type)
		{
			case ssConstants.iTK_STRING_VALUE:
			return Double.valueOf(sValue).doubleValue();

			case ssConstants.iTK_INTEGER_VALUE:
			return (double) iValue;

			case ssConstants.iTK_LONG_VALUE:
			return (double) lValue;

			case ssConstants.iTK_DOUBLE_VALUE:
			return dValue;

			default:
			throw new ssException(8, "value type", this.getTypeString());
		}
	}

	//BINARY EVALUATION --------------------------------------------------------------------------------------------------------------
	//operator codes are token bytes as defined by ssToken
	protected final static ssValue evaluateBinary(byte operator, ssValue leftValue, ssValue rightValue) throws Exception
	{
		// Null is checked before strings, so comparing null with anything, a string included,
		// follows the null rules; getStringValue could not turn null into text.
		if(leftValue.type == ssConstants.iTK_NULL_VALUE || rightValue.type == ssConstants.iTK_NULL_VALUE)
			return evaluateBinaryNull(operator, leftValue, rightValue);

		// If either side is a string, both sides become text and are compared or joined as
		// strings. For example 10 < "9" compares "10" with "9" lexically and yields 1, and 5 + "x"
		// gives "5x". An object paired with a string is converted through String.valueOf.
		if(leftValue.type == ssConstants.iTK_STRING_VALUE || rightValue.type == ssConstants.iTK_STRING_VALUE)
			return evaluateBinaryString(operator, leftValue.getStringValue(), rightValue.getStringValue());

		// From here neither side is null or a string. Numeric operands are promoted to the wider
		// type: integer with integer stays integer, any pairing with long goes to long, and any
		// pairing with double goes to double. An object operand ends in code 8.
		switch(leftValue.type)
		{
			case ssConstants.iTK_STRING_VALUE:
			case ssConstants.iTK_NULL_VALUE:
			case ssConstants.iTK_OBJECT_VALUE:
			throw new ssException(8, "value type", leftValue.getTypeString());
			
			case ssConstants.iTK_INTEGER_VALUE:
			switch(rightValue.type)
			{
				case ssConstants.iTK_STRING_VALUE:
				case ssConstants.iTK_NULL_VALUE:
				case ssConstants.iTK_OBJECT_VALUE:
				throw new ssException(8, "value type", rightValue.getTypeString());

				case ssConstants.iTK_INTEGER_VALUE:
				return evaluateBinaryInteger(operator, leftValue.getIntegerValue(), rightValue.getIntegerValue());

				case ssConstants.iTK_LONG_VALUE:
				return evaluateBinaryLong(operator, leftValue.getLongValue(), rightValue.getLongValue());
				
				case ssConstants.iTK_DOUBLE_VALUE:
				return evaluateBinaryDouble(operator, leftValue.getDoubleValue(), rightValue.getDoubleValue());

				default:
				throw new ssException(8, "value type", rightValue.getTypeString());
			}

			case ssConstants.iTK_LONG_VALUE:
			switch(rightValue.type)
			{
				case ssConstants.iTK_STRING_VALUE:
				case ssConstants.iTK_NULL_VALUE:
				case ssConstants.iTK_OBJECT_VALUE:
				throw new ssException(8, "value type", rightValue.getTypeString());

				case ssConstants.iTK_INTEGER_VALUE:
				return evaluateBinaryLong(operator, leftValue.getLongValue(), rightValue.getLongValue());

				case ssConstants.iTK_LONG_VALUE:
				return evaluateBinaryLong(operator, leftValue.getLongValue(), rightValue.getLongValue());
				
				case ssConstants.iTK_DOUBLE_VALUE:
				return evaluateBinaryDouble(operator, leftValue.getDoubleValue(), rightValue.getDoubleValue());

				default:
				throw new ssException(8, "value type", rightValue.getTypeString());
			}

			case ssConstants.iTK_DOUBLE_VALUE:
			// A double on the left skips checking the right-hand type; a right-hand object is then
			// rejected inside getDoubleValue with the same code 8.
			return evaluateBinaryDouble(operator, leftValue.getDoubleValue(), rightValue.getDoubleValue());

			default:
			throw new ssException(8, "value type", leftValue.getTypeString());
		}
	}

	//BINARY STRING ------------------------------------------------------------------------------------------------------------------
	private final static ssValue evaluateBinaryString(byte operator, String leftValue, String rightValue) throws Exception
	{
		// Comparisons use String.compareTo, which orders by UTF-16 code unit, so "B" < "a" and
		// "10" < "9" are both true. Logical operators treat a non-empty string as true. Arithmetic
		// other than + raises code 24.
		switch(operator)
		{
			case   ssConstants.bTK_LE:
			return new ssValue(leftValue.compareTo(rightValue) <= 0);
			
			case   ssConstants.bTK_GE:
			return new ssValue(leftValue.compareTo(rightValue) >= 0);
			
			case   ssConstants.bTK_EQ:
			return new ssValue(leftValue.compareTo(rightValue) == 0);
			
			case   ssConstants.bTK_NE:
			return new ssValue(leftValue.compareTo(rightValue) != 0);
			
			case   ssConstants.bTK_LT:
			return new ssValue(leftValue.compareTo(rightValue) < 0);
			
			case   ssConstants.bTK_GT:
			return new ssValue(leftValue.compareTo(rightValue) > 0);
			
			case   ssConstants.bTK_ADD:
			return new ssValue(leftValue.concat(rightValue));

			case   ssConstants.bTK_OR:
			// or treats a non-empty string as true. Both operands were already evaluated
			// before this call, so there is no short-circuit.
			return new ssValue(leftValue.length() != 0 || rightValue.length() != 0);
			
			case   ssConstants.bTK_AND:
			return new ssValue(leftValue.length() != 0 && rightValue.length() != 0);

			// Xor is true when exactly one side is non-empty: "a" xor "" gives 1, while "a" xor
			// "b" gives 0.
			case   ssConstants.bTK_XOR:
			return new ssValue((leftValue.length() != 0) != (rightValue.length() != 0));

			default:
			throw new ssException(24, "operation", ssToken.sToken(operator), "String");
		}
	}

	//BINARY DOUBLE ------------------------------------------------------------------------------------------------------------------
	private final static ssValue evaluateBinaryDouble(byte operator, double leftValue, double rightValue) throws Exception
	{
		// Double arithmetic follows IEEE rules, so division by zero yields Infinity or NaN instead
		// of throwing (1.0 / 0.0 gives Infinity). Equality is exact, so 0.1 + 0.2 == 0.3 yields 0.
		// Bitwise operators have no case here and raise code 24.
		switch(operator)
		{
			case   ssConstants.bTK_MUL:
			return new ssValue(leftValue * rightValue);

			case   ssConstants.bTK_ADD:
			return new ssValue(leftValue + rightValue);

			case   ssConstants.bTK_SUB:
			return new ssValue(leftValue - rightValue);

			case   ssConstants.bTK_DIV:
			return new ssValue(leftValue / rightValue);

			case   ssConstants.bTK_LT:
			return new ssValue(leftValue < rightValue);

			case   ssConstants.bTK_EQ:
			return new ssValue(leftValue == rightValue);

			case   ssConstants.bTK_NE:
			return new ssValue(leftValue != rightValue);

			case   ssConstants.bTK_LE:
			return new ssValue(leftValue <= rightValue);

			case   ssConstants.bTK_GT:
			return new ssValue(leftValue > rightValue);

			case   ssConstants.bTK_GE:
			return new ssValue(leftValue >= rightValue);

			// A NaN operand counts as true here, because NaN != 0.0 holds.
			case   ssConstants.bTK_OR:
			return new ssValue(leftValue != 0.0 || rightValue != 0.0);

			case   ssConstants.bTK_AND:
			return new ssValue(leftValue != 0.0 && rightValue != 0.0);

			case   ssConstants.bTK_XOR:
			return new ssValue((leftValue != 0.0) != (rightValue != 0.0));

			default:
			throw new ssException(24, "operation", ssToken.sToken(operator), "Double");
		}
	}
	
	//BINARY INTEGER -----------------------------------------------------------------------------------------------------------------
	private final static ssValue evaluateBinaryInteger(byte operator, int leftValue, int rightValue) throws Exception
	{
		// Int arithmetic wraps on overflow, so 2147483647 + 1 gives -2147483648. Division
		// truncates toward zero (7 / 2 gives 3, -7 / 2 gives -3). Division by zero throws
		// ArithmeticException, not ssException.
		switch(operator)
		{
			case   ssConstants.bTK_MUL:
			return new ssValue(leftValue * rightValue);

			case   ssConstants.bTK_ADD:
			return new ssValue(leftValue + rightValue);

			case   ssConstants.bTK_SUB:
			return new ssValue(leftValue - rightValue);

			case   ssConstants.bTK_DIV:
			return new ssValue(leftValue / rightValue);

			case   ssConstants.bTK_LT:
			return new ssValue(leftValue < rightValue);

			// Bitwise operators work on two's-complement bits (6 | 3 gives 7, 6 ^ 3 gives 5, 6 & 3
			// gives 2), and their results stay full integers, unlike the 1-or-0 results of the
			// logical operators.
			case   ssConstants.bTK_BITOR:
			return new ssValue(leftValue | rightValue);

			case   ssConstants.bTK_BITXOR:
			return new ssValue(leftValue ^ rightValue);
			
			case   ssConstants.bTK_BITAND:
			return new ssValue(leftValue & rightValue);

			case   ssConstants.bTK_EQ:
			return new ssValue(leftValue == rightValue);
			
			case   ssConstants.bTK_NE:
			return new ssValue(leftValue != rightValue);
			
			case   ssConstants.bTK_LE:
			return new ssValue(leftValue <= rightValue);

			case   ssConstants.bTK_GT:
			return new ssValue(leftValue > rightValue);

			case   ssConstants.bTK_GE:
			return new ssValue(leftValue >= rightValue);
			
			// Logical operators treat any non-zero as true, so 4 and 2 gives 1 while 4 & 2 gives
			// 0.
			case   ssConstants.bTK_OR:
			return new ssValue(leftValue != 0 || rightValue != 0);

			case   ssConstants.bTK_AND:
			return new ssValue(leftValue != 0 && rightValue != 0);

			case   ssConstants.bTK_XOR:
			return new ssValue((leftValue != 0) != (rightValue != 0));

			default:
			throw new ssException(24, "operation", ssToken.sToken(operator), "Integer");
		}
	}

	//BINARY LONG --------------------------------------------------------------------------------------------------------------------
	private final static ssValue evaluateBinaryLong(byte operator, long leftValue, long rightValue) throws Exception
	{
		// Same rules as the integer helper but in 64 bits, so results wrap only beyond the long
		// range. An integer operand arrives already widened by getLongValue.
		switch(operator)
		{
			case   ssConstants.bTK_MUL:
			return new ssValue(leftValue * rightValue);

			case   ssConstants.bTK_ADD:
			return new ssValue(leftValue + rightValue);

			case   ssConstants.bTK_SUB:
			return new ssValue(leftValue - rightValue);

			case   ssConstants.bTK_DIV:
			return new ssValue(leftValue / rightValue);

			case   ssConstants.bTK_LT:
			return new ssValue(leftValue < rightValue);

			case   ssConstants.bTK_BITOR:
			return new ssValue(leftValue | rightValue);

			case   ssConstants.bTK_BITXOR:
			return new ssValue(leftValue ^ rightValue);
			
			case   ssConstants.bTK_BITAND:
			return new ssValue(leftValue & rightValue);
			
			case   ssConstants.bTK_EQ:
			return new ssValue(leftValue == rightValue);
			
			case   ssConstants.bTK_NE:
			return new ssValue(leftValue != rightValue);
			
			case   ssConstants.bTK_LE:
			return new ssValue(leftValue <= rightValue);

			case   ssConstants.bTK_GT:
			return new ssValue(leftValue > rightValue);

			case   ssConstants.bTK_GE:
			return new ssValue(leftValue >= rightValue);
			
			case   ssConstants.bTK_OR:
			return new ssValue(leftValue != 0 || rightValue != 0);

			case   ssConstants.bTK_AND:
			return new ssValue(leftValue != 0 && rightValue != 0);

			case   ssConstants.bTK_XOR:
			return new ssValue((leftValue != 0) != (rightValue != 0));

			default:
			throw new ssException(24, "operation", ssToken.sToken(operator), "Long");
		}
	}

	//BINARY NULL --------------------------------------------------------------------------------------------------------------------
	private final static ssValue evaluateBinaryNull(byte operator, ssValue leftValue, ssValue rightValue) throws Exception
	{
		// Reached only when at least one side is null. Equality holds only when both are null:
		// null == 0 compares true with false and yields 0. Because one side is always null here,
		// or always yields 1, and and yields 1 only for two nulls. Any other operator raises code
		// 25, naming both operand types.
		switch(operator)
		{
			case   ssConstants.bTK_EQ:
			return new ssValue(leftValue.type == ssConstants.iTK_NULL_VALUE == (rightValue.type == ssConstants.iTK_NULL_VALUE));
			
			case   ssConstants.bTK_NE:
			return new ssValue(leftValue.type == ssConstants.iTK_NULL_VALUE != (rightValue.type == ssConstants.iTK_NULL_VALUE));

			case   ssConstants.bTK_OR:
			return new ssValue(leftValue.type == ssConstants.iTK_NULL_VALUE || rightValue.type == ssConstants.iTK_NULL_VALUE);

			case   ssConstants.bTK_AND:
			return new ssValue(leftValue.type == ssConstants.iTK_NULL_VALUE && rightValue.type == ssConstants.iTK_NULL_VALUE);

			default:
			throw new ssException(25, "operation", leftValue.getTypeString(), ssToken.sToken(operator), rightValue.getTypeString());
		}
	}

	//UNARY EVALUATION ---------------------------------------------------------------------------------------------------------------
	protected final static ssValue evaluateUnary(byte operator, ssValue value) throws Exception
	{
		// Dispatches on the operand's type; an object operand has no unary rules and raises code
		// 26.
		switch(value.type)
		{
			case ssConstants.iTK_STRING_VALUE:
			return evaluateUnaryString(operator, value.getStringValue());

			case ssConstants.iTK_INTEGER_VALUE:
			return evaluateUnaryInteger(operator, value.getIntegerValue());
			
			case ssConstants.iTK_LONG_VALUE:
			return evaluateUnaryLong(operator, value.getLongValue());
			
			case ssConstants.iTK_DOUBLE_VALUE:
			return evaluateUnaryDouble(operator, value.getDoubleValue());
			
			case ssConstants.iTK_NULL_VALUE:
			return evaluateUnaryNull(operator, value);

			default:
			throw new ssException(26, "operation", ssToken.sToken(operator), value.getTypeString());
		}
	}

	//UNARY STRING -------------------------------------------------------------------------------------------------------------------
	private final static ssValue evaluateUnaryString(byte operator, String value) throws Exception
	{
		switch(operator)
		{
			case    ssConstants.bTK_EQ:
			// Unary '=' yields a fresh copy of the operand for every type.
			return new ssValue(value);

			case    ssConstants.bTK_NOT:
			// '!' on a string gives 1 for "" and 0 otherwise.
			return new ssValue(value.length() == 0);

			default:
			throw new ssException(26, "operation", ssToken.sToken(operator), "String");
		}
	}

	//UNARY DOUBLE -------------------------------------------------------------------------------------------------------------------
	private final static ssValue evaluateUnaryDouble(byte operator, double value) throws Exception
	{
		// Unary = and + both return a new double equal to the operand, and - negates it. ! yields
		// 1 only for 0.0, and also for -0.0, which compares equal to 0.0.
		switch(operator)
		{
			case    ssConstants.bTK_EQ:
			return new ssValue(value);
			
			case    ssConstants.bTK_PLUS:
			return new ssValue(value);

			case    ssConstants.bTK_MINUS:
			return new ssValue(- value);

			case    ssConstants.bTK_NOT:
			return new ssValue(value == 0.0);

			default:
			throw new ssException(26, "operation", ssToken.sToken(operator), "Double");
		}
	}

	//UNARY INTEGER ------------------------------------------------------------------------------------------------------------------
	private final static ssValue evaluateUnaryInteger(byte operator, int value) throws Exception
	{
		// Negating Integer.MIN_VALUE wraps back to itself, because its positive counterpart does
		// not fit in an int. ! gives 1 for 0 and 0 for any other value.
		switch(operator)
		{
			case    ssConstants.bTK_EQ:
			return new ssValue(value);
			
			case    ssConstants.bTK_PLUS:
			return new ssValue(value);

			case    ssConstants.bTK_MINUS:
			return new ssValue(- value);

			case    ssConstants.bTK_NOT:
			return new ssValue(value == 0);

			default:
			throw new ssException(26, "operation", ssToken.sToken(operator), "Integer");
		}
	}

	//UNARY LONG ---------------------------------------------------------------------------------------------------------------------
	private final static ssValue evaluateUnaryLong(byte operator, long value) throws Exception
	{
		// Same as the integer helper in 64 bits; - on Long.MIN_VALUE likewise returns it
		// unchanged.
		switch(operator)
		{
			case    ssConstants.bTK_EQ:
			return new ssValue(value);
			
			case    ssConstants.bTK_PLUS:
			return new ssValue(value);

			case    ssConstants.bTK_MINUS:
			return new ssValue(- value);

			case    ssConstants.bTK_NOT:
			return new ssValue(value == 0);

			default:
			throw new ssException(26, "operation", ssToken.sToken(operator), "Long");
		}
	}

	//UNARY NULL ---------------------------------------------------------------------------------------------------------------------
	private final static ssValue evaluateUnaryNull(byte operator, ssValue value) throws Exception
	{
		// Null supports only unary '=', which copies it and keeps type 700.
		if(operator == ssConstants.bTK_EQ)
			return new ssValue(value);
		else
			throw new ssException(26, "operation", ssToken.sToken(operator), value.getTypeString());
	}

	//TYPE RETRIEVAL -----------------------------------------------------------------------------------------------------------------
	protected final int getType()
	{
		return type;
	}

	//TYPE STRING RETRIEVAL ----------------------------------------------------------------------------------------------------------
	protected final String getTypeString()
	{
		// Gives the names used in error messages. An unrecognised code is shown as its digits, so
		// this method never throws, which lets the other methods call it while reporting an error.
		switch(type)
		{
			case ssConstants.iTK_STRING_VALUE:
			return "string";
			
			case ssConstants.iTK_INTEGER_VALUE:
			return "integer";
			
			case ssConstants.iTK_LONG_VALUE:
			return "long";
			
			case ssConstants.iTK_DOUBLE_VALUE:
			return "double";
			
			case ssConstants.iTK_OBJECT_VALUE:
			return "object";
			
			case ssConstants.iTK_NULL_VALUE:
			return "null";

			default:
			return Integer.toString(type);
		}
	}

	//IS OBJECT ----------------------------------------------------------------------------------------------------------------------
	protected final boolean isObject()
	{
		if(type == ssConstants.iTK_OBJECT_VALUE)
			return true;
		return false;
	}

	//IS STRING ----------------------------------------------------------------------------------------------------------------------
	protected final boolean isString()
	{
		if(type == ssConstants.iTK_STRING_VALUE)
			return true;
		return false;
	}

	//IS NUMERIC ---------------------------------------------------------------------------------------------------------------------
	protected final boolean isNumeric()
	{
		// A string counts as numeric when Double.valueOf accepts it, so "12", "-3.5" and "1e3"
		// pass while "" and "abc" do not. Passing here does not mean getIntegerValue will succeed:
		// "3.5" is numeric but fails Integer.parseInt.
		switch(type)
		{
			case    ssConstants.iTK_STRING_VALUE:
			try
			{
				Double.valueOf(sValue).doubleValue();
				return true;
			}
			catch(NumberFormatException exception)
			{
				return false;
			}
			
			case    ssConstants.iTK_INTEGER_VALUE:
			case    ssConstants.iTK_LONG_VALUE:
			case    ssConstants.iTK_DOUBLE_VALUE:
			return true;

			case    ssConstants.iTK_OBJECT_VALUE:
			case    ssConstants.iTK_NULL_VALUE:
			default:
			return false;
		}
	}
	
	//IS DOUBLE ----------------------------------------------------------------------------------------------------------------------
	protected final boolean isDouble()
	{
		if(type == ssConstants.iTK_DOUBLE_VALUE)
			return true;
		return false;
	}
	
	//IS INTEGER ---------------------------------------------------------------------------------------------------------------------
	protected final boolean isInteger()
	{
		if(type == ssConstants.iTK_INTEGER_VALUE)
			return true;
		return false;
	}

	//IS LONG ------------------------------------------------------------------------------------------------------------------------
	protected final boolean isLong()
	{
		if(type == ssConstants.iTK_LONG_VALUE)
			return true;
		return false;
	}
	
	//IS NULL ------------------------------------------------------------------------------------------------------------------------
	protected final boolean isNull()
	{
		if(type == ssConstants.iTK_NULL_VALUE)
			return true;
		return false;
	}

	//IS TRUE ------------------------------------------------------------------------------------------------------------------------
	protected final boolean isTrue() throws Exception
	{
		// Truth follows the logical operators: an empty string and zero of any numeric type are
		// false. Object and null values have no truth value and raise code 8, so a condition on
		// null throws rather than being false.
		switch(type)
		{
			case    ssConstants.iTK_STRING_VALUE:
			if(sValue.length() == 0)
				return false;
			else
				return true;

			case    ssConstants.iTK_INTEGER_VALUE:
			if(iValue == 0)
				return false;
			else
				return true;
			
			case    ssConstants.iTK_LONG_VALUE:
			if(lValue == 0)
				return false;
			else
				return true;
			
			case    ssConstants.iTK_DOUBLE_VALUE:
			if(dValue == 0.0)
				return false;
			else
				return true;

			default:
			throw new ssException(8, "value type", this.getTypeString());
		}
	}
	
	//IS FALSE -----------------------------------------------------------------------------------------------------------------------
	protected final boolean isFalse() throws Exception
	{
		// Plain negation of isTrue, so it also throws for object and null values instead of
		// returning true.
		if(isTrue())
			return false;
		else
			return true;
	}
}
