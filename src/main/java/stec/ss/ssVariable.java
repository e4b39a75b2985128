/*
 * Extends a script value with a scope level and two flags, internal and constant, each with a
 * getter and a setter. Both constructors pass the value to the ssValue copy constructor. The
 * variable therefore holds its own type code and field, sharing only the referenced object of an
 * object value, and an unknown type code raises ssException code 8. The scope level is fixed at
 * construction, and the variable table removes variables in groups by that level.
 */
package stec.ss;

//***************************************************************************************************************************************
final class ssVariable extends ssValue
{
	//CLASS VARIABLES ----------------------------------------------------------------------------------------------------------------
	static private final String COPYRIGHT = "Copyright (c) 1997-1999 Example Author. All rights reserved.";

	//INSTANCE VARIABLES -------------------------------------------------------------------------------------------------------------
	private boolean isInternal = false;
	private boolean isConstant = false;
	private int scopeLevel;

	//CONSTRUCTOR - SCOPE ------------------------------------------------------------------------------------------------------------
	protected ssVariable(int scopeLevel, ssValue value) throws Exception
	{
		// super(value) picks the ssValue(ssValue) overload as the most specific match, so the
		// value is copied field by field rather than stored as an object.
		super(value);
		this.scopeLevel = scopeLevel;
	}

	//CONSTRUCTOR - SCOPE, INTERNAL, CONSTANT ----------------------------------------------------------------------------------------
	protected ssVariable(int scopeLevel, ssValue value, boolean internal, boolean constant) throws Exception
	{
		super(value);
		this.scopeLevel = scopeLevel;
		isInternal      = internal;
		isConstant      = constant;
	}

	//IS INTERNAL --------------------------------------------------------------------------------------------------------------------
	protected final boolean isInternal()
	{
		return isInternal;
	}

	//IS INTERNAL --------------------------------------------------------------------------------------------------------------------
	protected final void isInternal(boolean internal)
	{
		isInternal = internal;
	}

	//IS CONSTANT --------------------------------------------------------------------------------------------------------------------
	protected final boolean isConstant()
	{
		return isConstant;
	}
	
	//IS CONSTANT --------------------------------------------------------------------------------------------------------------------
	protected final void isConstant(boolean constant)
	{
		isConstant = constant;
	}

	//SCOPE LEVEL RETRIEVAL ----------------------------------------------------------------------------------------------------------
	protected final int getScopeLevel()
	{
		return scopeLevel;
	}
}
