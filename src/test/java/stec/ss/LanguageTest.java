/*
 * Checks the script language itself by running one-file scripts under se and comparing the printed
 * lines. It covers expression types and operators, the tokenizer, control flow, and the exact
 * error text with its file and line. The se helper appends stderr to stdout, so an error line
 * appears after any output printed before it.
 */
package stec.ss;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;

/**
 * The rules the programs rest on: tokenizer, expression types and operators, control flow and
 * the errors they raise, through scripts run by se.
 */
public class LanguageTest {
	@Rule
	public Scripts scripts = new Scripts();

	private String se(String script) throws Exception {
		scripts.write("x.se", script).run("se", "x.se");
		return scripts.out + scripts.err;
	}

	@Test
	public void expressionsFollowTypesAndPrecedence() throws Exception {
		// Integer division truncates (7 / 2 is 3), while a double operand keeps the fraction. A
		// number plus a string concatenates to 3a, and strings compare as text, so "10" < "9" is
		// 1. Comparisons yield 1 or 0, and 10 - 2 - 3 is 5, evaluated left to right.
		assertEquals("3\n3.5\n14\n20\n-5\n3a\n1\n2\n1\n7\n6\n0\n1\n1\n0\n1\n1\n0\n1\n2.5\n1\n1\n5\n0\n1\n1\n",
			se("= 7 / 2\n= 7.0 / 2\n= 2 + 3 * 4\n= (2 + 3) * 4\n= -(2 + 3)\n= 3 + \"a\"\n"
				+ "= \"10\" < \"9\"\n= (1 < 2) + 1\n= 5 & 3\n= 5 | 3\n= 5 ^ 3\n= 1 and 0\n= 0 or 2\n"
				+ "= !0\n= !\"x\"\n= 2 <> 3\n= 2 <= 2\n= 3 >= 4\n= \"a\" = \"a\"\n= 1.5 + 1\n"
				+ "= request = request\n= request <> 1\n= 10 - 2 - 3\n"
				+ "= 1 xor 1\n= \"a\" xor \"\"\n= 1.5 xor 0.0\n"));
	}

	@Test
	public void tokenizerReadsCommentsQuotesKeywordsNumbersAndCountsLines() throws Exception {
		assertEquals("kw single double\n12.5\nété\n"
				+ "Error: x.se(12): stec.ss.ssException: Variable [nosuch] was not found\n",
			se("# a first line starting with # is skipped\n"
				+ "X = 1 // a comment\n"
				+ "/* one line */ y = 'single'\n"
				+ "IF x = 1 THEN\n= \"kw \" + y + \" \" + \"double\"\nEnd\n"
				+ "/* a block\n   over three\n   lines */\n"
				+ "= 12. + .5\n= \"été\"\n= nosuch\n"));
	}

	@Test
	public void controlFlowSkipsNestedBlocksAndBreaksOnlyTheInnerLoop() throws Exception {
		// break leaves only the inner for, so both outer passes print j values 1 and 3. continue
		// in the outer loop skips k = 2 entirely, and the inner continue drops m = 1.
		assertEquals("second\n1:1\n1:3\n2:1\n2:3\n1.2\n3.2\n",
			se("if 0 then\n  if 1 then\n    = \"inner\"\n  else\n    = \"inner else\"\n  end\n"
				+ "elseif 1 then\n  = \"second\"\nelseif 1 then\n  = \"third\"\nend\n"
				+ "for i = 1 to 2\n  for j = 1 to 5 step 2\n    if j > 3 then\n      break\n    end\n"
				+ "    = i + \":\" + j\n  next\nnext\n"
				+ "do while 0\n  = \"never\"\nloop\n"
				+ "for k = 1 to 3\n  if k = 2 then\n    continue\n  end\n  for m = 1 to 2\n"
				+ "    if m = 1 then\n      continue\n    end\n    = k + \".\" + m\n  next\nnext\n"));
	}

	@Test
	public void errorsNameTheFileLineAndBrokenRule() throws Exception {
		String[][] cases = {
			{ "= request + 1", "(1): stec.ss.ssException: Unexpected operation [null + integer] encountered" },
			{ "= 1 & 2.0", "(1): stec.ss.ssException: Unexpected operation [Double & Double] encountered" },
			{ "= 1 / 0", "(1): java.lang.ArithmeticException: / by zero" },
			{ "break", "(1): stec.ss.ssException: [break] statement encountered without corresponding [do/for] statement" },
			{ "if 1 then", "(2): stec.ss.ssException: Unexpected end of file encountered while in block statement" },
			{ "if 1\n= 2\nend", "(1): stec.ss.ssException: Unexpected end of line encountered while searching for [then]" },
			{ "for i = 1 to 3 step 0", "(1): stec.ss.ssException: Unexpected token [0] encountered while searching for [to]" },
			{ "= \"open", "(1): stec.ss.ssException: Unexpected end of file encountered while searching for [\"]" },
			{ "= 1 ~ 2", "(1): stec.ss.ssException: Unexpected token [~] encountered" },
		};
		for (String[] c : cases) {
			assertEquals(c[0], "Error: x.se" + c[1] + "\n", se(c[0] + "\n"));
		}
	}
}
