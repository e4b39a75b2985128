package stec.ss;

import java.lang.reflect.Method;
import java.util.Vector;

/*
 * Synopsis: Processes statements.
 */

final class ssStatementProcessor {
	private static final String COPYRIGHT =
		"Copyright (c) 1997-1999 Sample Author. All rights reserved.";
	// system objects
	ssSystem system;
	// class files
	static Class wrappersClass = null;
	static Class systemClass = null;
	//
	// constructor
	//
	ssStatementProcessor(ssSystem system) {
		this.system = system;
	}
	//
	// process statement
	//
	protected final boolean processStatement() throws Exception {
		int index, token;
		// rc false stops statement processing (EOF, return, exit). toss true requires the
		// statement to end right after its token. skip true discards the rest of the line
		// unevaluated.
		boolean rc = true, toss = true, skip = false;
		//
		// get the index used to reset the program
		//
		index = system.gCurrentProgram.getObject().getIndex();
		// 
		// if the listing option is on the list it 
		//
		if (system.gListOption) {
			String list = system.gCurrentInputFile + "(" + system.gCurrentLineNumber + ")";
			// ss and the servlet send the listing to gResponse; the others print to standard
			// output.
			if ((system.gProcessor == ssConstants.SS) || (system.gProcessor == ssConstants.SJ)) {
				system.gResponse.print(list + '\n');
			} else {
				System.out.println(list);
			}
		}
		//
		// get the next token
		//
		ssToken t = system.gCurrentProgram.getNextToken();
		switch (token = t.getToken()) {

		// 
		// EOF
		// 
		case ssConstants.bTK_EOF:
			rc = false;
			toss = false;
			break;

		//
		// EOS
		//
		case ssConstants.bTK_EOL:
			system.gCurrentLineNumber++;
			toss = false;
			break;

		//
		// comment
		//
		case ssConstants.bTK_COMMENT:
			// toss stays true, so a comment must be the last thing before the end of the
			// statement.
			break;

		//
		// ";"
		//
		case ssConstants.bTK_EOS:
			toss = false;
			break;
			
		//
		// RESULT token
		//
		case ssConstants.bTK_ASSIGNMENT:
			if (system.gSkipLevel == 0) {
				processResult();
			} else {
				skip = true;
			}
			break;
			
		//
		// TEXT
		//
		case ssConstants.bTK_DATABLOCK:
			if (system.gSkipLevel == 0) {
				if ((system.gProcessor == ssConstants.SP) || 
				    (system.gProcessor == ssConstants.SS) ||
					(system.gProcessor == ssConstants.SJ) ){
					system.genOutput(t.getStringValue());
				} else {
					throw new ssException("not supported");
				}
			}
			// The TEXT token ends the statement on its own, so nothing after it is checked here.
			toss = false;
			break;

		//
		// INCLUDE
		//
		case ssConstants.bTK_INCLUDE:
			if (system.gSkipLevel == 0) {
				processInclude();
			} else {
				skip = true;
			}
			break;

		//
		// RETURN
		//
		case ssConstants.bTK_RETURN:
			if (system.gSkipLevel == 0) {
				processReturn();
				rc = false;
			} else {
				skip = true;
			}
			break;
			
		//
		// if
		//
		case ssConstants.bTK_IF:
			system.gLevel++;
			if ( system.gSkipLevel == 0) {
				if ( processIF()) {
					system.gIfTrueStack.push( new Boolean(true));
				} else {
					system.gIfTrueStack.push( new Boolean(false));
					// gSkipLevel holds the nesting level whose block is being skipped, and 0 means
					// statements execute. Only a matching else, elseif or endif at this level can
					// clear it.
					system.gSkipLevel = system.gLevel;
				}
			} else {
				// Inside a skipped block the nested if still gets a level and a stack entry, so
				// that its endif pops the right entry. Pushing true keeps its else and elseif from
				// ever starting execution.
				system.gIfTrueStack.push( new Boolean(true));
				skip = true;
			}
			break;
		
		//
		// else
		//
		case ssConstants.bTK_ELSE:
			if ((system.gSkipLevel != 0) && (system.gLevel == 0)) {
				throw new ssException(8, "token", t.toString());
			}
			// An else at the skipped level resumes only if no branch has run yet (stack top
			// false). If the if or an elseif already ran (top true), skipping continues. If we
			// were executing, the taken branch ends here, so everything up to endif is skipped.
			if ( system.gSkipLevel == system.gLevel) {
				if ( !((Boolean) system.gIfTrueStack.peek()).booleanValue()) {
					system.gSkipLevel = 0;
				}
			} else if (system.gSkipLevel == 0) {
				system.gSkipLevel = system.gLevel;
			}
			break;
		
		//
		// elseif
		//
		case ssConstants.bTK_ELSEIF:
			if ((system.gSkipLevel != 0) && (system.gLevel == 0)) {
				throw new ssException(8, "token", t.toString());
			}
			// A true stack top means an earlier branch of this if already ran, so this elseif and
			// the rest of the chain are skipped. Otherwise the first elseif whose condition holds
			// flips the top to true and clears skipping.
			if (((Boolean) system.gIfTrueStack.peek()).booleanValue()) {
				if ( system.gSkipLevel == 0) {
					system.gSkipLevel = system.gLevel;
				}
				skip = true;
			} else if (system.gSkipLevel == system.gLevel) {
				system.gSkipLevel = 0;
				if ( processIF()) {
					system.gIfTrueStack.pop();
					system.gIfTrueStack.push( new Boolean(true));
				} else {
					system.gSkipLevel = system.gLevel;
				}
			} else if (system.gSkipLevel == 0) {
				if ( processIF()) {
					system.gIfTrueStack.pop();
					system.gIfTrueStack.push( new Boolean(true));
				} else {
					system.gSkipLevel = system.gLevel;
				}
			}
			break;
		
		//
		// endif
		//
		case ssConstants.bTK_ENDIF:
			if ((system.gSkipLevel != 0) && (system.gLevel == 0)) {
				throw new ssException(8, "token", t.toString());
			}
			if ( system.gSkipLevel == system.gLevel) {
				system.gSkipLevel = 0;
			}
			// The stack entry and level are dropped even while skipping, matching the push made by
			// every if.
			system.gIfTrueStack.pop();
			system.gLevel--;
			break;
		
		//
		// do
		//
		case ssConstants.bTK_DO:
			// When gRepeatLoop is set, this do/for is being re-entered for another pass. The level
			// and the state saved on the first pass are kept, so nothing is pushed twice.
			if (!system.gRepeatLoop) {
				system.gLevel++;
			}
			if ( system.gSkipLevel == 0) {
				if (!system.gRepeatLoop) {
					// index is the token offset at the start of this statement, saved so the loop
					// can come back to this do/for.
					system.gLoopHandler.pushState(index);
				}
				if (!processDO()) {
					system.gSkipLevel = system.gLevel;
				}
				system.gRepeatLoop = false;
			} else {
				skip = true;
			}
			break;

		//
		// for
		//
		case ssConstants.bTK_FOR:
			if ( !system.gRepeatLoop) {
				system.gLevel++;
			}
			if ( system.gSkipLevel == 0) {
				if (!system.gRepeatLoop) {
					system.gLoopHandler.pushState(index);
				}
				if (!processFOR()) {
					system.gSkipLevel = system.gLevel;
				}
				system.gRepeatLoop = false;
			} else {
				skip = true;
			}
			break;
			
		//
		// loop
		//
		case ssConstants.bTK_LOOP:
			if ((system.gSkipLevel != 0) && (system.gLevel == 0)) {
				throw new ssException(8, "token", t.toString());
			}
			if ( system.gSkipLevel == 0) {
				if (processLOOP()) {
					system.gLoopHandler.repeatState();
					// After repeatState the statement does not end at this token, so the
					// end-of-statement check is suppressed.
					toss = false;
				} else {
					system.gLoopHandler.popState();
					system.gSkipLevel = 0;
					system.gLevel--;
				}
			} else if (system.gSkipLevel == system.gLevel) {
				// Skipping at this loop's level ends either a break, a continue, or a do/for whose
				// condition failed. Only continue re-tests the condition. The other two pop the
				// loop state and discard the rest of this line unevaluated.
				if ( system.gContinue) {
					system.gSkipLevel = 0;
					system.gContinue = false;
					if ( processLOOP()) {
						system.gLoopHandler.repeatState();
						toss = false;
					} else {
						system.gLoopHandler.popState();
						system.gLevel--;
					}										
				} else {
					system.gLoopHandler.popState();
					system.gSkipLevel = 0;
					system.gLevel--;
					skip = true;
				}
			} else {
				// A loop nested in a skipped block had its level raised by do/for, but no state
				// was pushed, so only the level is undone here.
				system.gLevel--;
				skip = true;
			}
			break;
		
		//
		// next
		//
		case ssConstants.bTK_NEXT:				
			// next closes a loop unconditionally; while skipping at its own level it repeats the
			// loop after a continue, and ends it otherwise.
			if ((system.gSkipLevel != 0) && (system.gLevel == 0)) {
				throw new ssException(8, "token", t.toString());
			}
			if ( system.gSkipLevel == 0) {
				system.gLoopHandler.repeatState();
				toss = false;
			} else if (system.gSkipLevel == system.gLevel && system.gContinue) {
				system.gSkipLevel = 0;
				system.gContinue = false;
				system.gLoopHandler.repeatState();
				toss = false;
			} else if (system.gSkipLevel == system.gLevel) {
				system.gLoopHandler.popState();
				system.gSkipLevel = 0;
				system.gLevel--;
			} else {
				system.gLevel--;
			}
			break;
		
		//
		// continue
		//
		case ssConstants.bTK_CONTINUE:
			if ( system.gSkipLevel == 0) {
				system.gContinue = true;
				// Skipping jumps to the innermost loop's level, so every statement up to that
				// loop's closing loop/repeat is ignored. gContinue tells the closing statement
				// whether to re-test or leave.
				system.gSkipLevel = system.gLoopHandler.peekAtState().level;
			}
			break;
		
		//
		// break
		//
		case ssConstants.bTK_BREAK:
			if ( system.gSkipLevel == 0) {
				system.gContinue = false;
				system.gSkipLevel = system.gLoopHandler.peekAtState().level;
			}
			break;

		//
		// exit
		//
		case ssConstants.bTK_EXIT:
			if ( system.gSkipLevel == 0) {
				system.gExit = true;
				rc = false;
			}
			break;

		//
		// advance the line number by the token's count
		//
		case ssConstants.bTK_LINECOUNT:
			// toss is false because this token is not followed by a statement end.
			system.gCurrentLineNumber += t.getIntegerValue();
			toss = false;
			break;
		
		//
		// assignment or unary
		//
		default:
			String symbol;
			ssToken t1;
			if ( system.gSkipLevel == 0) {
				//
				// if the current token is an ID then check if 
				// the next token is "=". If it is, then process
				// the assignment statement. We need to do so in order to
				// get around ss's ambiguity. The ambiguity is with
				// something like this: "i = " which looks like a boolean 
				// expression, but which really is an assignment.
				// if the current token is not a symbol then process the expression
				//	
				if (token == ssConstants.bTK_SYMBOL) {
					// An ID followed by "=" is taken as assignment. Otherwise "i = 1" would parse
					// as an equality comparison, because "=" is also the comparison operator.
					t1 = system.gCurrentProgram.peekAtNextToken();
					if (!atEOS(t1)) {
						if (t1.getToken() == ssConstants.bTK_ASSIGNMENT) {
							symbol = t.getSymbol();
							processAssignment(symbol);
						} else {
							// The ID was already consumed by getNextToken, so the program is
							// rewound to the statement start and the whole line is parsed as an
							// expression.
							system.gCurrentProgram.getObject().reset(index);
							processLogical();
						}
					} else {
						throw new ssException(8, "token", t.toString());
					}
				} else {
					system.gCurrentProgram.getObject().reset(index);
					processLogical();
				}
			} else {
				skip = true;
			}
		}
		//
		// if skip is true read until the EOS
		//
		if (skip) {
			processFalse();
		//
		// otherwise the statement must end here
		//
		} else if (toss) {
			ssToken t1 = system.gCurrentProgram.peekAtNextToken();
			if (!atEOS(t1)) {
				throw new ssException(14, "token", t1.toString(), "end of file");
			}
		}
		return rc;
	}
	
	//
	// process include
	//
	private final void processInclude() throws Exception {
		ssValue value = processLogical();
		system.processInclude( value.getStringValue());
	}
	
	//
	// process result
	//
	private final void processResult() throws Exception {
		ssValue value = processLogical();
		system.genOutput( value.getStringValue());
	}

	//
	// process return
	//
	private final void processReturn() throws Exception {
		// A bare return leaves gReturnValue unchanged.
		ssToken t1 = system.gCurrentProgram.peekAtNextToken();
		if (!atEOS(t1)) {
			system.gReturnValue = processLogical();
		}
	}

	//
	// process if
	//
	private final boolean processIF() throws Exception {
		ssValue value;
		//
		// process the if expression
		//
		value = processLogical();
		//
		// the next token must be then, 
		//
		ssToken t2 = system.gCurrentProgram.getNextToken();
		if (atEOS(t2)) {
			throw new ssException(12, "end of line", "then");
		}
		if (t2.getToken() == ssConstants.bTK_THEN) {
			return value.isTrue();
		} else {
			throw new ssException(14, "token", t2.toString(), "then");
		}
	}
	
	//
	// process do
	//
	private final boolean processDO() throws Exception {
		int token;
		//
		// the next token must be while, until, or eos
		//
		ssToken t1 = system.gCurrentProgram.peekAtNextToken();
		if (atEOS(t1)) {
			return true;
		} else {
			// The while/until keyword is consumed before its expression is parsed. With no keyword
			// the loop runs unconditionally.
			system.gCurrentProgram.incrementTokenOffset();
			if (t1.getToken() == ssConstants.bTK_WHILE) {
				token =  ssConstants.bTK_WHILE;
			} else if (t1.getToken() == ssConstants.bTK_UNTIL) {
				token =  ssConstants.bTK_UNTIL;
			} else {
				throw new ssException(14, "token", t1.toString(), "do");
			}
		}
		//
		// loop while/until the expression is true/false
		//
		ssToken t2 = system.gCurrentProgram.peekAtNextToken();
		if (atEOS(t2)) {
			throw new ssException(12, "end of line", "expression");
		}
		ssValue value = processLogical();
		//
		// while uses the result as is, until inverts it
		//
		if (token == ssConstants.bTK_WHILE) {
			return value.isTrue();
		} else {
			// until inverts the condition, so the loop runs while the expression is false.
			if (value.isTrue() == false) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	//
	// process loops
	//
	private final boolean processLOOP() throws Exception {
		int token;
		//
		// the next token must be while, until, or eos
		//
		ssToken t1 = system.gCurrentProgram.peekAtNextToken();
		if (atEOS(t1)) {
			return true;
		} else {
			system.gCurrentProgram.incrementTokenOffset();
			if (t1.getToken() == ssConstants.bTK_WHILE) {
				token =  ssConstants.bTK_WHILE;
			} else if (t1.getToken() == ssConstants.bTK_UNTIL) {
				token =  ssConstants.bTK_UNTIL;
			} else {
				throw new ssException(14, "token", t1.toString(), "loop");
			}
		}
		//
		// loop while/until the expression is true/false
		//
		ssToken t2 = system.gCurrentProgram.peekAtNextToken();
		if (atEOS(t2)) {
			throw new ssException(12, "end of line", "expression");
		}
		ssValue value = processLogical();
		//
		// while uses the result as is, until inverts it
		//
		if (token == ssConstants.bTK_WHILE) {
			return value.isTrue();
		} else {
			if (value.isTrue() == false) {
				return true;
			} else {
				return false;
			}
		}
	} 

	//
	// process for
	//
	private final boolean processFOR() throws Exception {
		// temporary
		ssValue value, tmp, step;
		ssVariable variable;
		String symbol;
		int token;
		//
		// the loop variable must follow "for"
		//
		ssToken t1 = system.gCurrentProgram.getNextToken();
		if (atEOS(t1)) {
			throw new ssException(12, "end of line", "variable");
		}
		if (t1.getToken() == ssConstants.bTK_SYMBOL) {
			symbol = t1.getSymbol();
		} else {
			throw new ssException(14, "token", t1.toString(), "variable");
		}
		//
		// process assignment; on a repeated pass the initial value is only skipped
		//
		ssToken t2 = system.gCurrentProgram.getNextToken();
		if (atEOS(t2)) {
			throw new ssException(12, "end of line", "=");
		}
		if (t2.getToken() != ssConstants.bTK_ASSIGNMENT) {
			throw new ssException(14, "token", t2.toString(), "=");
		}
		// On a repeated pass the initial-value expression is still parsed, to move past its
		// tokens, but its result is thrown away. Any function calls in it run again on every pass.
		if (system.gRepeatLoop) {
			processLogical();
		} else if (system.gVariableTable.isVariable(symbol)) {
			variable = new ssVariable(system.gScopeLevel, processLogical());
			system.gVariableTable.update(symbol, variable);
		} else {
			variable = new ssVariable(system.gScopeLevel, processLogical());
			system.gVariableTable.add(symbol, variable);
		}
		//
		// process "to"
		//
		ssToken t3 = system.gCurrentProgram.getNextToken();
		if (atEOS(t3)) {
			throw new ssException(12, "end of line", "to");
		}
		if (t3.getToken() == ssConstants.bTK_TO) {
			value = processLogical();
		} else {
			throw new ssException(14, "token", t3.toString(), "to");
		}
		//
		// process step - this is needed to correctly handle the requirements
		// of the step clause. If there is no step then use 1 and ">" else
		// process step and decide if the step is positive or negative and set
		// for the right comparison.
		//
		ssToken t4 = system.gCurrentProgram.peekAtNextToken();
		if (atEOS(t4)) {
			step = new ssValue(1);
			token = ssConstants.bTK_GT;
		} else {
			system.gCurrentProgram.incrementTokenOffset();
			if (t4.getToken() == ssConstants.bTK_STEP) {
				step = processLogical();
				// A positive step tests "var > limit" and a negative step tests "var < limit". A
				// zero step raises an exception.
				if (ssValue.evaluateBinary(ssConstants.bTK_GT, step, new ssValue(0)).isTrue()) {
					token = ssConstants.bTK_GT;
				} else if (ssValue.evaluateBinary(ssConstants.bTK_LT, step, new ssValue(0)).isTrue()) {
					token = ssConstants.bTK_LT;
				} else {
					throw new ssException(14, "token", step.getStringValue(), "to");
				}
			} else {
				throw new ssException(14, "token", t4.toString(), "step");
			}
		}
		//
		// if we are in a loop, add the step to the symbol
		//
		if (system.gRepeatLoop) {
			if (!system.gVariableTable.isVariable(symbol)) {
				throw new ssException(14, "token", symbol, "variable");
			} else {
				tmp = system.gVariableTable.retrieveValue(symbol);
				// The step is added only on repeated passes. For "for i = 1 to 3" the passes see i
				// = 1, 2 and 3. At i = 4, 4 > 3 holds, so false is returned and the body is
				// skipped. The limit is re-evaluated on every pass.
				variable = new ssVariable(system.gScopeLevel, ssValue.evaluateBinary(ssConstants.bTK_ADD, tmp, step));
				system.gVariableTable.update(symbol, variable);
			}
		}
		//
		// loop while the expression is true/false depending upon counting direction
		//
		return !ssValue.evaluateBinary((byte) token, system.gVariableTable.retrieveValue(symbol), value).isTrue();
	}

	//
	// process assignment
	//
	private final void processAssignment(String symbol) throws Exception {
		//
		// get the =, then update an existing variable or add a new one
		//
		ssVariable variable;
		ssToken t1 = system.gCurrentProgram.getNextToken();
		if (atEOS(t1)) {
			throw new ssException(12, "end of line", "=");
		}
		if (t1.getToken() == ssConstants.bTK_ASSIGNMENT) {
			if (system.gVariableTable.isVariable(symbol)) {
                variable = new ssVariable(system.gScopeLevel, processLogical());
				system.gVariableTable.update(symbol, variable);
				return;
			}
			ssValue value = processLogical();
			variable = new ssVariable(system.gScopeLevel, value);
			system.gVariableTable.add(symbol, variable);
		} else {
			throw new ssException(14, "token", t1.toString(), "=");
		}
	}

	//
	// process false
	//
	private final void processFalse() throws Exception {
		ssToken t1 = system.gCurrentProgram.peekAtNextToken();
		while (!atEOS(t1)) {
			system.gCurrentProgram.incrementTokenOffset();
			t1 = system.gCurrentProgram.peekAtNextToken();
		}
	}
	
	//
	// process value
	//
	protected final ssValue processValue() throws Exception {
		//
		// if ID check to see if function - if not, assume it's a variable 
		//
		ssToken t1 = system.gCurrentProgram.getNextToken();
		switch (t1.getToken()) {
		case ssConstants.bTK_INTEGER:
			return new ssValue(t1.getIntegerValue());
		case ssConstants.bTK_DOUBLE:
			return new ssValue(t1.getDoubleValue());
		case ssConstants.bTK_STRING:
			return new ssValue(t1.getStringValue());
		case ssConstants.bTK_SYMBOL:
			ssToken t2 = system.gCurrentProgram.peekAtNextToken();
			if (!atEOS(t2)) {
				if (t2.getToken() == ssConstants.bTK_BOP) {
					return evaluateFunction(t1.getSymbol(), processParameters());
                } else {
					// A new ssValue is built from the variable's value rather than returning the
					// stored value itself.
					return new ssValue(system.gVariableTable.retrieveValue(t1.getSymbol()));
				}
			} else {
				return new ssValue(system.gVariableTable.retrieveValue(t1.getSymbol()));
			}
		default:
			throw new ssException(14, "token", t1.toString(), "value");
		}
	}

	//
	// process function 
	//
	protected final ssValue processFunction(String function) throws Exception {
		return evaluateFunction(function, processParameters());
	}

	//
	// process object function 
	//
	protected final ssValue processObjectFunction(String function, ssValue object) throws Exception {
		Vector parameters = processParameters();
		if (parameters.size() > 0) {
			// The object always becomes the first parameter, ahead of any parenthesised arguments.
			parameters.insertElementAt(object, 0);
		} else {
			parameters.addElement(object);
		}
		return evaluateFunction(function, parameters);
	}

	//
	// process attribute function 
	//
	protected final ssValue processAttributeFunction(String function, ssValue object) throws Exception {
		Vector parameters = new Vector();
		parameters.addElement(object);
		return evaluateFunction(function, parameters);
	}

	//
	// process parameters
	//
	protected final Vector processParameters() throws Exception {
		boolean pTok = false, cTok = false;
		//
		// get the left paren
		//
		ssToken t1 = system.gCurrentProgram.getNextToken();
		if (atEOS(t1)) {
			throw new ssException(12, "end of line", "(");
		}
		if (t1.getToken() != ssConstants.bTK_BOP){
			throw new ssException(14, "token", t1.toString(), "(");
		}
		//
		// make sure there is no trailing comma, otherwise
		// make sure there are no two commas together
		//
		Vector parameters = new Vector();
		while (true) {
			ssToken t2 = system.gCurrentProgram.peekAtNextToken();
			if (atEOS(t2)) {
				throw new ssException(12, "end of line", ")");
			} 
			switch (t2.getToken()) {
			// right parenthesis
			case ssConstants.bTK_EOP:
				system.gCurrentProgram.incrementTokenOffset();
				if (cTok == true) {
					// pTok marks that an expression came last and cTok that a comma came last.
					// "()" returns an empty Vector, while "(a,)" and "(,a)" raise "empty
					// expression".
					throw new ssException(6, "empty expression");
				} else {
					return parameters;
				}				
			// comma
			case ssConstants.bTK_COMMA:
				system.gCurrentProgram.incrementTokenOffset();
				if (pTok == false) {
					throw new ssException(6, "empty expression");
				} else {
					pTok = false;
					cTok = true;
				}
				break;
			// expression
			default:
				parameters.addElement(processExpression());
				pTok = true;
				cTok = false;
			}
		}
	}
	
	//
	// evaluate function
	//
	protected final ssValue evaluateFunction(String function, Vector parameters) throws Exception {
		//
		// first try user defined functions
		//
		ssValue value = ssExternal.evaluateFunction(function, parameters);
		if (value != null) {
			return value;
		}
		//
		// next lookup up the function - if the function name is not found then
		// throw an exception.
		//
		system.gFunction = function;
		system.gParameters = parameters;
		if ( wrappersClass == null) {
			// Both classes are looked up once and cached in static fields shared by all
			// processors.
			wrappersClass = loadClass("stec.ss.ssWrappers");
		}
		if (systemClass == null) {
			systemClass = loadClass("stec.ss.ssSystem");
		}
		Class[] prms = new Class[1];
		prms[0] = systemClass;
		// Built-in function "abc" must be a public method "_abc(ssSystem)" on ssWrappers.
		Method method;
		try {
			method = wrappersClass.getMethod("_"+function, prms);
		} catch (NoSuchMethodException e) {
			method = null;
		}
		//
		// method not found
		//
		if (method == null) {
			throw new ssException(23, function);
		}
		//
		// invoke method
		//
		Object[] args = new Object[1];
		args[0] = system;
		Object returnValue = method.invoke(wrappersClass, args);                     
		if (returnValue == null) {
			return null;
		} else {
			return (ssValue) returnValue;
		}
	}
	
	//
	// process expression
	//
	protected final ssValue processExpression() throws Exception {
		return processLogical();
	}	
	
	//
	// process logical
	//
	private final ssValue processLogical() throws Exception {
		// local 
		ssValue value1, value2;
		//
		// get the lower expression, then process it just like below
		//
		value1 = processComparison();
		//
		// read the next token. As long as it is one of the logical tokens we
		// can use it in an expression.
		//
		while (true) {
			ssToken t = system.gCurrentProgram.peekAtNextToken();
			switch (t.getToken()) {
			// logical operators
			case ssConstants.bTK_AND:
			case ssConstants.bTK_OR:
			case ssConstants.bTK_XOR:
				system.gCurrentProgram.incrementTokenOffset();
				value2 = processComparison();
				value1 = ssValue.evaluateBinary(t.getToken(), value1, value2);
				break;
			default:
				return value1;
			}
		}	
	}

	//
	// process comparison
	//
	private final ssValue processComparison() throws Exception {
		// local 
		ssValue value1, value2;
		//
		// get the lower expression, then process it just like below
		//
		value1 = processBit();
		//
		// read the next token. As long as it is one of the comparison tokens we
		// can use it in an expression.
		//
		while (true) {
			ssToken t = system.gCurrentProgram.peekAtNextToken();
			switch (t.getToken()) {
			// comparison operators
			case ssConstants.bTK_NE:
			case ssConstants.bTK_LE:
			case ssConstants.bTK_GE:
			// <
			case ssConstants.bTK_LT:
			// =
			case ssConstants.bTK_EQ:
			// >
			case ssConstants.bTK_GT:
				system.gCurrentProgram.incrementTokenOffset();
				value2 = processBit();
				value1 = ssValue.evaluateBinary(t.getToken(), value1, value2);
				break;
			default:
				return value1;
			}
		}	
	}
	
	//
	// process bit 
	//
	private final ssValue processBit() throws Exception {
		// local
		ssValue value1, value2;
		//
		// get the lower expression
		//
		value1 = processAdd();
		//
		// read the next token. As long as it is one of the bit tokens we
		// can use it in an expression.
		//
		while (true) {
			ssToken t = system.gCurrentProgram.peekAtNextToken();
			switch (t.getToken()) {
			// &, ^, |
			case ssConstants.bTK_BITAND:
			case ssConstants.bTK_BITXOR:
			case ssConstants.bTK_BITOR:
				system.gCurrentProgram.incrementTokenOffset();
				value2 = processAdd();
				value1 = ssValue.evaluateBinary(t.getToken(), value1, value2);
				break;
			default:
				return value1;
			}
		}	
	}	
		
	//
	// process add
	//
	private final ssValue processAdd() throws Exception {
		// local
		ssValue value1, value2;
		//
		// get the lower expression
		//
		value1 = processMult();
		//
		// read the next token. As long as it is one of the add tokens we
		// can use it in an expression.
		//
		while (true) {
			ssToken t = system.gCurrentProgram.peekAtNextToken();
			switch (t.getToken()) {
			// plus, minus
			case ssConstants.bTK_ADD:
			case ssConstants.bTK_SUB:
				system.gCurrentProgram.incrementTokenOffset();
				value2 = processMult();
				value1 = ssValue.evaluateBinary(t.getToken(), value1, value2);
				break;
			default:
				return value1;
			}
		}	
	}
	
	//
	// process mult
	//
	private final ssValue processMult() throws Exception {
		// local
		ssValue value1, value2;
		//
		// get the lower expression
		//
		value1 = processUnary();
		//
		// read the next token. As long as it is one of the mult tokens we
		// can use it in an expression.
		//
		while (true) {
			ssToken t = system.gCurrentProgram.peekAtNextToken();
			switch (t.getToken()) {
			// *, /
			case ssConstants.bTK_MUL:
			case ssConstants.bTK_DIV:
				system.gCurrentProgram.incrementTokenOffset();
				value2 = processUnary();
				value1 = ssValue.evaluateBinary(t.getToken(), value1, value2);
				break;
			default:
				return value1;
			}
		}	
	}
	
	//
	// process unary
	//
	private final ssValue processUnary() throws Exception {
		// local
		ssValue value1;
		int token, unary = 0;
		ssToken t = system.gCurrentProgram.peekAtNextToken();
		//
		// if at end of statements, then process the value
		//
		if (atEOS(t)) {
			value1 = processValue();
		} else {
			//
			// if the next token is a unary operator, then the token after the
			// unary operator must be processed.
			//
			token = t.getToken();
			switch (token) {
			// !, -, +
			case ssConstants.bTK_NOT:
			case ssConstants.bTK_MINUS:
			case ssConstants.bTK_PLUS:
				unary = token;
				system.gCurrentProgram.incrementTokenOffset();
				t = system.gCurrentProgram.peekAtNextToken();
				token = t.getToken();
			}
			//
			// if this is a left paren, then process the expression, else, it
			// must be a value.
			//
			if (token == ssConstants.bTK_BOP) {
				system.gCurrentProgram.incrementTokenOffset();
				value1 = processLogical();
				t = system.gCurrentProgram.peekAtNextToken();
				if (atEOS(t)) {
					throw new ssException(12, "end of line", ")");
				}
				if (t.getToken() != ssConstants.bTK_EOP) {
					throw new ssException(14, "token", t, ")");
				}
				system.gCurrentProgram.incrementTokenOffset();
			} else {
				value1 = processValue();
			}
			//
			// minus and plus apply to the value itself; "!" is applied
			// after any attribute or function access
			//
			if ((unary != 0) && (unary != ssConstants.bTK_NOT)) {
				value1 = ssValue.evaluateUnary((byte) unary, value1);
			}
		}
		//
		// what is the next operator
		//
		value1 = processObject(value1);
		//
		// apply "!" to the result of the object access
		//

		if (unary == ssConstants.bTK_NOT) {
			value1 = ssValue.evaluateUnary((byte) unary, value1);
		}
		return value1;
	}
	
	//
	// process object
	//
	private final ssValue processObject(ssValue value) throws Exception {
		ssToken t = system.gCurrentProgram.peekAtNextToken();
		while (!atEOS(t)) {
			if (t.getToken() != ssConstants.bTK_DOT) {
				break;
			}
			system.gCurrentProgram.incrementTokenOffset();
			ssToken t1 = system.gCurrentProgram.peekAtNextToken();
			if (t1.getToken() != ssConstants.bTK_SYMBOL) {
				// A keyword after "." is turned back into its text so it can still serve as a
				// member name.
				t1.setSymbol(ssToken.sToken(t1.getToken()));
			}
			system.gCurrentProgram.incrementTokenOffset();
			ssToken t2 = system.gCurrentProgram.peekAtNextToken();
			if (atEOS(t2)) {
				// A member without "(" is called as a function whose only parameter is the object.
				value = processAttributeFunction(t1.getSymbol(), value);
			} else if (t2.getToken() == ssConstants.bTK_BOP) {
				value = processObjectFunction(t1.getSymbol(), value);
			} else {
				value = processAttributeFunction(t1.getSymbol(), value);
			}
			t = system.gCurrentProgram.peekAtNextToken();
		}
		return value;
	}
	
	//
	// end of statement
	//
	protected final boolean atEOS(ssToken t) {
		switch (t.getToken()) {
		case ssConstants.bTK_EOL:
		case ssConstants.bTK_EOF:
		case ssConstants.bTK_EOS:
			return true;
		default:
			if ((system.gProcessor ==  ssConstants.SP) ||
				(system.gProcessor ==  ssConstants.SS) ||
				(system.gProcessor ==  ssConstants.SJ)){
				// Under ss, sp and the servlet a TEXT token also ends a statement, so code and literal
				// text can share a line.
				if (t.getToken() == ssConstants.bTK_DATABLOCK) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	}
	
	//
	// load a particular class
	// 
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Converts the checked lookup failure into an Error so callers need not declare it.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
