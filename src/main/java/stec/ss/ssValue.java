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
	 * Only the field matching the type code is meaningful. The others keep their defaults, so
	 * readers must switch on type first.
	 */
	private String sValue;
	private double dValue;
	private int    iValue;
	private long   lValue;
	private Object oValue;

	//CONSTRUCTOR - OBJECT SUBTYPE VALUE ---------------------------------------------------------------------------------------------
	protected ssValue(Object value)
	{
		// A null reference becomes type 700 rather than an object holding null. This is what lets
		// the binary operators treat it as null.
		if(value == null)
			type = 700;
		else
			type = 600;

		oValue = value;
	}

	//CONSTRUCTOR - STRING SUBTYPE VALUE ---------------------------------------------------------------------------------------------
	protected ssValue(String value)
	{
		// A null string is also stored as type 700, so no type 200 value built here ever has a
		// null sValue.
		if(value == null)
		{
			type = 700;
			sValue = value;
		}
		else
		{
			type = 200;
			sValue = new String(value);
		}
	}

	//CONSTRUCTOR - DOUBLE SUBTYPE VALUE ---------------------------------------------------------------------------------------------
	protected ssValue(double value)
	{
		type = 500;
		dValue = value;
	}

	//CONSTRUCTOR - INTEGER SUBTYPE VALUE --------------------------------------------------------------------------------------------
	protected ssValue(int value)
	{
		type = 300;
		iValue = value;
	}

	//CONSTRUCTOR - LONG SUBTYPE VALUE -----------------------------------------------------------------------------------------------
	protected ssValue(long value)
	{
		type = 400;
		lValue = value;
	}

	//CONSTRUCTOR - COPY -------------------------------------------------------------------------------------------------------------
	protected ssValue(ssValue value) throws Exception
	{
		// For type 600 the copy shares the same referenced object, since getObjectValue returns
		// oValue unchanged. Primitive and string contents are independent.
		type = value.type;
		switch(type)
		{
			case 200:
			sValue = value.getStringValue();
			break;
			
			case 300:
			iValue = value.getIntegerValue();
			break;
			
			case 400:
			lValue = value.getLongValue();
			break;
			
			case 500:
			dValue = value.getDoubleValue();
			break;
			
			case 600:
			oValue = value.getObjectValue();
			break;
			
			case 700:
			oValue = null;
			break;
			
			//This case does not happen!!!
			default:
			// Every constructor sets one of the six known codes, so this branch is reached only if
			// type was set some other way.
			throw new ssException(8, "value type", value.getTypeString());
		}
	}

	//CONSTRUCTOR - BOOLEAN SUBTYPE VALUE --------------------------------------------------------------------------------------------
	protected ssValue(boolean value)
	{
		// Booleans are stored as integers 1 and 0. Comparison results therefore behave like
		// numbers in later arithmetic, e.g. (a < b) + 1 gives 2.
		type = 300;
		if(value)
			iValue = 1;
		else
			iValue = 0;
	}

	//CONSTRUCTOR - OBJECT SUBTYPE VALUE ---------------------------------------------------------------------------------------------
	protected ssValue(Object value, boolean copy)
	{
		// The flag only selects this overload and is not read. A null argument still gets type
		// 600, unlike the one-argument constructor.
		type = 600;
		oValue = value;
	}

	//CONSTRUCTOR - STRING SUBTYPE VALUE ---------------------------------------------------------------------------------------------
	protected ssValue(String value, boolean copy)
	{
		// This overload always sets type 200; it never maps to type 700 the way the one-argument
		// form does.
		type = 200;
		sValue = new String(value);
	}

	//CONSTRUCTOR - DOUBLE SUBTYPE VALUE ---------------------------------------------------------------------------------------------
	protected ssValue(double value, boolean copy)
	{
		type = 500;
		dValue = value;
	}
	
	//CONSTRUCTOR - INTEGER SUBTYPE VALUE --------------------------------------------------------------------------------------------
	protected ssValue(int value, boolean copy)
	{
		type = 300;
		iValue = value;
	}

	//CONSTRUCTOR - LONG SUBTYPE VALUE -----------------------------------------------------------------------------------------------
	protected ssValue(long value, boolean copy)
	{
		type = 400;
		lValue = value;
	}

	//CONSTRUCTOR - COPY -------------------------------------------------------------------------------------------------------------
	protected ssValue(ssValue value, boolean copy) throws Exception
	{
		type = value.type;
		switch(type)
		{
			case 200:
			sValue = value.getStringValue();
			break;
			
			case 300:
			iValue = value.getIntegerValue();
			break;
			
			case 400:
			lValue = value.getLongValue();
			break;
			
			case 500:
			dValue = value.getDoubleValue();
			break;
			
			case 600:
			oValue = value.getObjectValue();
			break;
			
			case 700:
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
		type = 300;
		if(value)
			iValue = 1;
		else
			iValue = 0;
	}

	//COPY ---------------------------------------------------------------------------------------------------------------------------
	protected final static ssValue copy(ssValue value) throws Exception
	{
		// A null value has no case here, so copying one throws. The copy constructor instead keeps
		// type 700.
		switch(value.type)
		{
			case 200:
			return new ssValue(value.getStringValue());

			case 300:
			return new ssValue(value.getIntegerValue());
			
			case 400:
			return new ssValue(value.getLongValue());

			case 500:
			return new ssValue(value.getDoubleValue());

			case 600:
			return new ssValue(value.getObjectValue());
			
			default:
			throw new ssException(8, "value type", value.getTypeString());
		}
	}

	//COPY WITH FLAG -----------------------------------------------------------------------------------------------------------------
	protected final static ssValue copy(ssValue value, boolean force) throws Exception
	{
		// The flag is forwarded only to pick the flagged constructors, which ignore its value. The
		// result's type always matches the source type.
		switch(value.type)
		{
			case 200:
			return new ssValue(value.getStringValue(), force);

			case 300:
			return new ssValue(value.getIntegerValue(), force);
			
			case 400:
			return new ssValue(value.getLongValue(), force);

			case 500:
			return new ssValue(value.getDoubleValue(), force);

			case 600:
			return new ssValue(value.getObjectValue(), force);
			
			default:
			throw new ssException(8, "value type", value.getTypeString());
		}
	}

	//OBJECT VALUE RETRIEVAL ---------------------------------------------------------------------------------------------------------
	final protected Object getObjectValue() throws Exception
	{
		switch(type)
		{
			case 200:
			// Primitives are boxed into new wrapper objects on every call, so callers never share
			// the instance.
			return (Object) new String(sValue);
		
			case 300:
			return (Object) new Integer(iValue);
			
			case 400:
			return (Object) new Long(lValue);
			
			case 500:
			return (Object) new Double(dValue);

			case 600:
			return oValue;

			default:
			throw new ssException(8, "value type", this.getTypeString());
		}
	}
	
	//STRING VALUE RETRIEVAL ---------------------------------------------------------------------------------------------------------
	final protected String getStringValue() throws Exception
	{
		switch(type)
		{
			case 200:
			return sValue;

			case 300:
			return String.valueOf(iValue);

			case 400:
			return String.valueOf(lValue);

			case 500:
			// Doubles always print with a fraction part: 2.0 gives "2.0", not "2".
			return String.valueOf(dValue);

			case 600:
			// Objects are rendered through their toString. This is how an object joins a string
			// operand in evaluateBinary.
			return String.valueOf(oValue);
			
			default:
			throw new ssException(8, "value type", this.getTypeString());
		}
	}

	//INT VALUE RETRIEVAL ------------------------------------------------------------------------------------------------------------
	final protected int getIntegerValue() throws Exception
	{
		switch(type)
		{
			case 200:
			// The string must be a plain integer literal. "2.5" or "" throws NumberFormatException
			// even though isNumeric accepts "2.5".
			return Integer.parseInt(sValue);

			case 300:
			return iValue;

			case 400:
			// The narrowing cast keeps only the low 32 bits, e.g. 4294967297L becomes 1.
			return (int) lValue;

			case 500:
			// Truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. NaN gives 0 and
			// out-of-range values clamp to the int limits.
			Double doubleAux = new Double(dValue);
			return doubleAux.intValue();
			
			// Object and null values cannot be read as numbers, and so reach this branch.
			default:
			throw new ssException(8, "value type", this.getTypeString());
		}
	}
	
	//LONG VALUE RETRIEVAL -----------------------------------------------------------------------------------------------------------
	final protected long getLongValue() throws Exception
	{
		switch(type)
		{
			case 200:
			return Long.parseLong(sValue);

			case 300:
			return (long) iValue;

			case 400:
			return lValue;

			case 500:
			Double doubleAux = new Double(dValue);
			return doubleAux.longValue();
			
			default:
			throw new ssException(8, "value type", this.getTypeString());
		}
	}

	//DOUBLE VALUE RETRIEVAL ---------------------------------------------------------------------------------------------------------
	final protected double getDoubleValue() throws Exception
	{
		switch(type)
		{
			case 200:
			// Accepts decimal and exponent forms such as "2.5" or "1e3". An empty string throws
			// NumberFormatException.
			return Double.valueOf(sValue).doubleValue();

			case 300:
			return (double) iValue;

			case 400:
			return (double) lValue;

			case 500:
			return dValue;

			default:
			throw new ssException(8, "value type", this.getTypeString());
		}
	}

	//BINARY EVALUATION --------------------------------------------------------------------------------------------------------------
	//operator codes are token bytes as defined by ssToken
	protected final static ssValue evaluateBinary(byte operator, ssValue leftValue, ssValue rightValue) throws Exception
	{
		// Null is tested before strings, so null compared with a string still takes the null
		// rules, not string comparison.
		if(leftValue.type == 700 || rightValue.type == 700)
			return evaluateBinaryNull(operator, leftValue, rightValue);

		// If either side is a string, both are converted to text. So 3 + "a" gives "3a", and "10"
		// < "9" is true because comparison is lexicographic.
		if(leftValue.type == 200 || rightValue.type == 200)
			return evaluateBinaryString(operator, leftValue.getStringValue(), rightValue.getStringValue());

		// From here on neither side is a string or null. An object on either side ends in an
		// exception when its number is read.
		switch(leftValue.type)
		{
			case 200:
			case 700:
			case 600:
			throw new ssException(8, "value type", leftValue.getTypeString());
			
			case 300:
			switch(rightValue.type)
			{
				case 200:
				case 700:
				case 600:
				throw new ssException(8, "value type", rightValue.getTypeString());

				case 300:
				return evaluateBinaryInteger(operator, leftValue.getIntegerValue(), rightValue.getIntegerValue());

				// Integer with long widens to long. Integer with double, or anything with double,
				// uses double arithmetic.
				case 400:
				return evaluateBinaryLong(operator, leftValue.getLongValue(), rightValue.getLongValue());
				
				case 500:
				return evaluateBinaryDouble(operator, leftValue.getDoubleValue(), rightValue.getDoubleValue());

				default:
				throw new ssException(8, "value type", rightValue.getTypeString());
			}

			case 400:
			switch(rightValue.type)
			{
				case 200:
				case 700:
				case 600:
				throw new ssException(8, "value type", rightValue.getTypeString());

				case 300:
				return evaluateBinaryLong(operator, leftValue.getLongValue(), rightValue.getLongValue());

				case 400:
				return evaluateBinaryLong(operator, leftValue.getLongValue(), rightValue.getLongValue());
				
				case 500:
				return evaluateBinaryDouble(operator, leftValue.getDoubleValue(), rightValue.getDoubleValue());

				default:
				throw new ssException(8, "value type", rightValue.getTypeString());
			}

			case 500:
			// A double on the left forces double arithmetic whatever the numeric type on the
			// right.
			return evaluateBinaryDouble(operator, leftValue.getDoubleValue(), rightValue.getDoubleValue());

			default:
			throw new ssException(8, "value type", leftValue.getTypeString());
		}
	}

	//BINARY STRING ------------------------------------------------------------------------------------------------------------------
	private final static ssValue evaluateBinaryString(byte operator, String leftValue, String rightValue) throws Exception
	{
		switch(operator)
		{
			case   54:
			// compareTo is case-sensitive and orders by character code, so "B" < "a".
			return new ssValue(leftValue.compareTo(rightValue) <= 0);
			
			case   55:
			return new ssValue(leftValue.compareTo(rightValue) >= 0);
			
			case   61:
			return new ssValue(leftValue.compareTo(rightValue) == 0);
			
			case   53:
			return new ssValue(leftValue.compareTo(rightValue) != 0);
			
			case   60:
			return new ssValue(leftValue.compareTo(rightValue) < 0);
			
			case   62:
			return new ssValue(leftValue.compareTo(rightValue) > 0);
			
			case   43:
			return new ssValue(leftValue.concat(rightValue));

			case   57:
			// Code 57 treats a non-empty string as true. Both operands were already evaluated
			// before this call, so there is no short-circuit.
			return new ssValue(leftValue.length() != 0 || rightValue.length() != 0);
			
			case   56:
			return new ssValue(leftValue.length() != 0 && rightValue.length() != 0);

			case   97:
			return new ssValue((leftValue.length() != 0) != (rightValue.length() != 0));

			default:
			throw new ssException(24, "operation", ssToken.sToken(operator), "String");
		}
	}

	//BINARY DOUBLE ------------------------------------------------------------------------------------------------------------------
	private final static ssValue evaluateBinaryDouble(byte operator, double leftValue, double rightValue) throws Exception
	{
		switch(operator)
		{
			case   42:
			return new ssValue(leftValue * rightValue);

			case   43:
			return new ssValue(leftValue + rightValue);

			case   45:
			return new ssValue(leftValue - rightValue);

			case   47:
			// Double division by zero yields Infinity or NaN instead of throwing.
			return new ssValue(leftValue / rightValue);

			case   60:
			return new ssValue(leftValue < rightValue);

			case   61:
			// Exact equality: 0.1 + 0.2 == 0.3 is false here.
			return new ssValue(leftValue == rightValue);

			case   53:
			return new ssValue(leftValue != rightValue);

			case   54:
			return new ssValue(leftValue <= rightValue);

			case   62:
			return new ssValue(leftValue > rightValue);

			case   55:
			return new ssValue(leftValue >= rightValue);

			case   57:
			return new ssValue(leftValue != 0.0 || rightValue != 0.0);

			case   56:
			return new ssValue(leftValue != 0.0 && rightValue != 0.0);

			case   97:
			return new ssValue((leftValue != 0.0) != (rightValue != 0.0));

			default:
			throw new ssException(24, "operation", ssToken.sToken(operator), "Double");
		}
	}
	
	//BINARY INTEGER -----------------------------------------------------------------------------------------------------------------
	private final static ssValue evaluateBinaryInteger(byte operator, int leftValue, int rightValue) throws Exception
	{
		switch(operator)
		{
			case   42:
			// Integer arithmetic wraps silently, e.g. 2147483647 + 1 gives -2147483648.
			return new ssValue(leftValue * rightValue);

			case   43:
			return new ssValue(leftValue + rightValue);

			case   45:
			return new ssValue(leftValue - rightValue);

			case   47:
			// Integer division truncates (7 / 2 gives 3), and a zero divisor throws
			// ArithmeticException.
			return new ssValue(leftValue / rightValue);

			case   60:
			return new ssValue(leftValue < rightValue);

			// Bitwise operators exist only for integer and long; for doubles or strings they raise
			// error 24.
			case   124:
			return new ssValue(leftValue | rightValue);

			case   94:
			return new ssValue(leftValue ^ rightValue);
			
			case   38:
			return new ssValue(leftValue & rightValue);

			case   61:
			return new ssValue(leftValue == rightValue);
			
			case   53:
			return new ssValue(leftValue != rightValue);
			
			case   54:
			return new ssValue(leftValue <= rightValue);

			case   62:
			return new ssValue(leftValue > rightValue);

			case   55:
			return new ssValue(leftValue >= rightValue);
			
			case   57:
			return new ssValue(leftValue != 0 || rightValue != 0);

			case   56:
			return new ssValue(leftValue != 0 && rightValue != 0);

			case   97:
			return new ssValue((leftValue != 0) != (rightValue != 0));

			default:
			throw new ssException(24, "operation", ssToken.sToken(operator), "Integer");
		}
	}

	//BINARY LONG --------------------------------------------------------------------------------------------------------------------
	private final static ssValue evaluateBinaryLong(byte operator, long leftValue, long rightValue) throws Exception
	{
		switch(operator)
		{
			case   42:
			// Long arithmetic wraps at 64 bits in the same way as the integer case.
			return new ssValue(leftValue * rightValue);

			case   43:
			return new ssValue(leftValue + rightValue);

			case   45:
			return new ssValue(leftValue - rightValue);

			case   47:
			return new ssValue(leftValue / rightValue);

			case   60:
			return new ssValue(leftValue < rightValue);

			case   124:
			return new ssValue(leftValue | rightValue);

			case   94:
			return new ssValue(leftValue ^ rightValue);
			
			case   38:
			return new ssValue(leftValue & rightValue);
			
			case   61:
			return new ssValue(leftValue == rightValue);
			
			case   53:
			return new ssValue(leftValue != rightValue);
			
			case   54:
			return new ssValue(leftValue <= rightValue);

			case   62:
			return new ssValue(leftValue > rightValue);

			case   55:
			return new ssValue(leftValue >= rightValue);
			
			case   57:
			return new ssValue(leftValue != 0 || rightValue != 0);

			case   56:
			return new ssValue(leftValue != 0 && rightValue != 0);

			case   97:
			return new ssValue((leftValue != 0) != (rightValue != 0));

			default:
			throw new ssException(24, "operation", ssToken.sToken(operator), "Long");
		}
	}

	//BINARY NULL --------------------------------------------------------------------------------------------------------------------
	private final static ssValue evaluateBinaryNull(byte operator, ssValue leftValue, ssValue rightValue) throws Exception
	{
		// Reached only when at least one side is type 700.
		switch(operator)
		{
			case   61:
			// True only when both sides are null: null == null gives 1, while null == 5 gives 0.
			return new ssValue(leftValue.type == 700 == (rightValue.type == 700));
			
			case   53:
			return new ssValue(leftValue.type == 700 != (rightValue.type == 700));

			case   57:
			return new ssValue(leftValue.type == 700 || rightValue.type == 700);

			case   56:
			// True only when both sides are null.
			return new ssValue(leftValue.type == 700 && rightValue.type == 700);

			default:
			throw new ssException(25, "operation", leftValue.getTypeString(), ssToken.sToken(operator), rightValue.getTypeString());
		}
	}

	//UNARY EVALUATION ---------------------------------------------------------------------------------------------------------------
	protected final static ssValue evaluateUnary(byte operator, ssValue value) throws Exception
	{
		// Object values have no unary case and always raise error 26.
		switch(value.type)
		{
			case 200:
			return evaluateUnaryString(operator, value.getStringValue());

			case 300:
			return evaluateUnaryInteger(operator, value.getIntegerValue());
			
			case 400:
			return evaluateUnaryLong(operator, value.getLongValue());
			
			case 500:
			return evaluateUnaryDouble(operator, value.getDoubleValue());
			
			case 700:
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
			case    61:
			// Code 61 yields a fresh copy of the operand for every type.
			return new ssValue(value);

			case    33:
			// Code 33 on a string gives 1 for "" and 0 otherwise.
			return new ssValue(value.length() == 0);

			default:
			throw new ssException(26, "operation", ssToken.sToken(operator), "String");
		}
	}

	//UNARY DOUBLE -------------------------------------------------------------------------------------------------------------------
	private final static ssValue evaluateUnaryDouble(byte operator, double value) throws Exception
	{
		switch(operator)
		{
			case    61:
			return new ssValue(value);
			
			case    43:
			return new ssValue(value);

			case    45:
			return new ssValue(- value);

			case    33:
			return new ssValue(value == 0.0);

			default:
			throw new ssException(26, "operation", ssToken.sToken(operator), "Double");
		}
	}

	//UNARY INTEGER ------------------------------------------------------------------------------------------------------------------
	private final static ssValue evaluateUnaryInteger(byte operator, int value) throws Exception
	{
		switch(operator)
		{
			case    61:
			return new ssValue(value);
			
			case    43:
			return new ssValue(value);

			case    45:
			// Negating -2147483648 wraps back to -2147483648.
			return new ssValue(- value);

			case    33:
			return new ssValue(value == 0);

			default:
			throw new ssException(26, "operation", ssToken.sToken(operator), "Integer");
		}
	}

	//UNARY LONG ---------------------------------------------------------------------------------------------------------------------
	private final static ssValue evaluateUnaryLong(byte operator, long value) throws Exception
	{
		switch(operator)
		{
			case    61:
			return new ssValue(value);
			
			case    43:
			return new ssValue(value);

			case    45:
			return new ssValue(- value);

			case    33:
			return new ssValue(value == 0);

			default:
			throw new ssException(26, "operation", ssToken.sToken(operator), "Long");
		}
	}

	//UNARY NULL ---------------------------------------------------------------------------------------------------------------------
	private final static ssValue evaluateUnaryNull(byte operator, ssValue value) throws Exception
	{
		// Null supports only code 61, which copies it and keeps type 700.
		if(operator == 61)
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
		switch(type)
		{
			case 200:
			return "string";
			
			case 300:
			return "integer";
			
			case 400:
			return "long";
			
			case 500:
			return "double";
			
			case 600:
			return "object";
			
			case 700:
			return "null";

			default:
			// Unknown codes are reported as their number so error messages still show something.
			return Integer.toString(type);
		}
	}

	//IS OBJECT ----------------------------------------------------------------------------------------------------------------------
	protected final boolean isObject()
	{
		if(type == 600)
			return true;
		return false;
	}

	//IS STRING ----------------------------------------------------------------------------------------------------------------------
	protected final boolean isString()
	{
		if(type == 200)
			return true;
		return false;
	}

	//IS NUMERIC ---------------------------------------------------------------------------------------------------------------------
	protected final boolean isNumeric()
	{
		switch(type)
		{
			case    200:
			try
			{
				// Any text Double can parse counts as numeric, including "2.5", which
				// getIntegerValue would reject.
				Double.valueOf(sValue).doubleValue();
				return true;
			}
			catch(NumberFormatException exception)
			{
				return false;
			}
			
			case    300:
			case    400:
			case    500:
			return true;

			case    600:
			case    700:
			default:
			return false;
		}
	}
	
	//IS DOUBLE ----------------------------------------------------------------------------------------------------------------------
	protected final boolean isDouble()
	{
		if(type == 500)
			return true;
		return false;
	}
	
	//IS INTEGER ---------------------------------------------------------------------------------------------------------------------
	protected final boolean isInteger()
	{
		if(type == 300)
			return true;
		return false;
	}

	//IS LONG ------------------------------------------------------------------------------------------------------------------------
	protected final boolean isLong()
	{
		if(type == 400)
			return true;
		return false;
	}
	
	//IS NULL ------------------------------------------------------------------------------------------------------------------------
	protected final boolean isNull()
	{
		if(type == 700)
			return true;
		return false;
	}

	//IS TRUE ------------------------------------------------------------------------------------------------------------------------
	protected final boolean isTrue() throws Exception
	{
		switch(type)
		{
			case    200:
			// Any non-empty string is true, including "0" and "false".
			if(sValue.length() == 0)
				return false;
			else
				return true;

			case    300:
			if(iValue == 0)
				return false;
			else
				return true;
			
			case    400:
			if(lValue == 0)
				return false;
			else
				return true;
			
			case    500:
			if(dValue == 0.0)
				return false;
			else
				return true;

			// Object and null values have no truth value, so conditions on them throw.
			default:
			throw new ssException(8, "value type", this.getTypeString());
		}
	}
	
	//IS FALSE -----------------------------------------------------------------------------------------------------------------------
	protected final boolean isFalse() throws Exception
	{
		// Inherits isTrue's exception for object and null values rather than returning true.
		if(isTrue())
			return false;
		else
			return true;
	}
}
