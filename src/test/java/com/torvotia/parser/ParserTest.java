/*
 * Checks the expression Parser: operator precedence, logic values, variable nodes shared between
 * trees, defaults for bad input, and the Algorithm loop built on it. Each case parses with Analyse
 * and evaluates the resulting Node.
 */
package com.torvotia.parser;

import static org.junit.Assert.*;

import org.junit.Test;

public class ParserTest {
	private Parser p = new Parser();
	private double v(String s){ return p.Analyse(s).Evaluate();}

	@Test public void precedencePowerAndUnaryMinus(){
		assertEquals(7, v("1+2*3"), 0);
		assertEquals(9, v("(1+2)*3"), 0);
		// ^ groups to the right and binds tighter than unary minus: 2^3^2 is 2^9 = 512, and -2^2
		// is -4.
		assertEquals(512, v("2^3^2"), 0);
		assertEquals(-4, v("-2^2"), 0);
		assertEquals(0.5, v("2^-1"), 0);
		assertEquals(2, v("8/2/2"), 0);
		assertEquals(2, v("sqrt(4)*abs(-1)+log(exp(0))+cos(pi)+1e0"), 1e-12);
	}

	@Test public void logicGivesOneOrZero(){
		// & binds tighter than |, so the false 2>=3 sinks the & chain to 0, and then | 4=4 gives
		// 1.
		assertEquals(1, v("1<2 & 2<=2 & 3>2 & 2>=3 | 4=4"), 0);
		assertEquals(0, v("1!=1"), 0);
		assertEquals(1, v("!(1>2)"), 0);
		assertEquals(0, v("1+1=3"), 0);
	}

	@Test public void variablesAreSharedNodes(){
		p.Var("E00.escala").r = 10;
		p.Var("g1.x").r = 2;
		Node n = p.Analyse("E00.escala*g1.x");
		// The tree holds the Var node itself, so changing its r changes later evaluations without
		// parsing again; an unset name reads 0.
		assertSame(p.Var("g1.x"), n.getRight()[0]);
		assertEquals(20, n.Evaluate(), 0);
		p.Var("g1.x").r = 3;
		assertEquals(30, n.Evaluate(), 0);
		assertEquals(3, p.value("g1.x"), 0);
		assertEquals(0, p.value("unset"), 0);
	}

	@Test public void defaultsAndRange(){
		// The default comes back for empty or unparsable text, and a null first argument parses
		// the second; an unclosed bracket gives NaN instead of a default.
		assertEquals(5, p.Analyse("", 5).Evaluate(), 0);
		assertEquals(5, p.Analyse("1+*", 5).Evaluate(), 0);
		assertEquals(3, p.Analyse(null, "1+2").Evaluate(), 0);
		assertTrue(Double.isNaN(p.Analyse("(1").Evaluate()));
		Node n = p.Analyse("sqrt(-1)");
		// Evaluate(7.0) returns its argument when the result is out of range, and rangeOK then
		// reports false.
		assertEquals(7, n.Evaluate(7.0), 0);
		assertFalse(n.rangeOK());
		n = p.Analyse("sqrt(x)");
		n.Evaluate(true);
		assertTrue(n.rangeOK());
		assertTrue(Double.isNaN(p.Analyse("1/0").Evaluate(Double.NaN)));
	}

	@Test public void treeShape(){
		Node n = p.Analyse("y=x^2+1");
		assertEquals("=", n.getSymbol());
		assertEquals("y", n.getLeft().getSymbol());
		assertTrue(n.getRight()[0].contains("x"));
		assertFalse(n.getRight()[0].contains("y"));
		p.Var("x").r = 2;
		// equalToMinus turns y=x^2+1 into a subtraction: with x=2 and y unset, that is 0-(4+1) =
		// -5.
		n.equalToMinus();
		assertEquals("-", n.getSymbol());
		assertEquals(-5, n.Evaluate(), 0);
	}

	@Test public void algorithm(){
		// Init runs once, and the body repeats with the condition tested after each pass: n goes 1
		// to 4 and s sums to 10. An empty condition runs the body once, and an always-true one
		// stops after Algorithm.maxLoops passes.
		Algorithm a = new Algorithm(p, false, "n=0; s=0", "n=n+1\ns=s+n", "n<4");
		a.initialize(); a.perform();
		assertEquals(4, p.value("n"), 0);
		assertEquals(10, p.value("s"), 0);
		new Algorithm(p, false, "", "n=n+1", "").perform();
		assertEquals(5, p.value("n"), 0);
		new Algorithm(p, false, "", "n=n+1", "1").perform();
		assertEquals(5 + Algorithm.maxLoops, p.value("n"), 0);
	}
}
