/*
 * Maps variable names to ssVariable entries in a Hashtable. add refuses an existing name with
 * ssException code 3, while remove, update and retrieveValue need the name to exist and raise code
 * 2 otherwise. isVariable tests for a name without throwing, and removeLevel drops the variables
 * of one scope level. As a Hashtable, the map rejects null names with NullPointerException.
 */
package stec.ss;

import java.util.Enumeration;
import java.util.Hashtable;

//***************************************************************************************************************************************
final class ssVariableTable
{
	//CLASS VARIABLES ----------------------------------------------------------------------------------------------------------------
	static private final String COPYRIGHT = "Copyright (c) 1997-1999 Example Author. All rights reserved.";

	//INSTANCE VARIABLES -------------------------------------------------------------------------------------------------------------
	private Hashtable variableTable = new Hashtable();

	//CONSTRUCTOR --------------------------------------------------------------------------------------------------------------------
	protected ssVariableTable()
	{
	}

	//ADD VARIABLE -------------------------------------------------------------------------------------------------------------------
	protected final void add(String name, ssVariable variable) throws Exception
	{
		if(variableTable.containsKey(name))
			throw new ssException(3, name);

		variableTable.put(name, variable);
	}

	//REMOVE VARIABLE ----------------------------------------------------------------------------------------------------------------
	protected final void remove(String name) throws Exception
	{
		if(!variableTable.containsKey(name))
			throw new ssException(2, name);

		variableTable.remove(name);
	}

	//REMOVE VARIABLES BY LEVEL ------------------------------------------------------------------------------------------------------
	protected final void removeLevel(int scopeLevel) throws Exception
	{
		String name;

		// Each key is looked up and its entry removed when its scope level equals the given one,
		// so removing level 2 leaves levels 1 and 3 in place. No error is raised when nothing
		// matches.
		Enumeration enumeration = variableTable.keys();

		while(enumeration.hasMoreElements())
		{
			name = (String) enumeration.nextElement();

			if(((ssVariable) variableTable.get(name)).getScopeLevel() == scopeLevel)
				variableTable.remove(name);
		}
	}

	//UPDATE VARIABLE ----------------------------------------------------------------------------------------------------------------
	protected final void update(String name, ssVariable value) throws Exception
	{
		if(!variableTable.containsKey(name))
			throw new ssException(2, name);

		// The old entry is replaced by the supplied variable, so the scope level and flags
		// afterwards come from the new object, not the old one.
		variableTable.remove(name);
		variableTable.put(name, value);
	}

	//RETRIEVE VALUE -----------------------------------------------------------------------------------------------------------------
	protected final ssValue retrieveValue(String name) throws Exception
	{
		if(!variableTable.containsKey(name))
			throw new ssException(2, name);

		// Returns the stored variable itself, typed as its ssValue base, so callers see the same
		// instance the table holds.
		return (ssValue) variableTable.get(name);
	}

	//IS VARIABLE DEFINED ------------------------------------------------------------------------------------------------------------
	protected final boolean isVariable(String name)
	{
		return variableTable.containsKey(name);
	}
}
