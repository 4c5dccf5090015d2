/*
 * Checks R2Newton, which finds a point on the curve of an equation in x and y by Newton steps from
 * a start point and reports a unit normal there.
 */
package com.torvotia.math;

import static org.junit.Assert.*;

import com.torvotia.parser.Parser;
import org.junit.Test;

public class R2NewtonTest {
	@Test public void findsZeroOnCircle() throws Exception {
		Parser p = new Parser();
		p.Var("x").r = 7; p.Var("y").r = 8;
		R2Newton n = new R2Newton(p, "x^2+y^2=4");
		R2 z = n.findZero(new R2(3, 1));
		assertEquals(2, z.norm(), 1e-5);
		R2 u = n.getUnitNormal();
		// the normal is the direction of the last step: from outside, towards the origin
		assertEquals(-2, u.x*z.x+u.y*z.y, 1e-6);
		// started on the curve: no step, and the normal is the gradient's direction
		n.findZero(new R2(0, 2));
		assertEquals(1, n.getUnitNormal().y, 1e-6);
		// Neither the solve nor gradient leaves x or y changed in the parser: they still hold 7
		// and 8.
		n.gradient(new R2(1, 1));
		assertEquals(7, p.value("x"), 0);
		assertEquals(8, p.value("y"), 0);
	}

	/**
	 * Text without = is rejected when the solver is constructed.
	 */
	@Test(expected = Exception.class) public void refusesNonEquation() throws Exception {
		new R2Newton(new Parser(), "x^2+y^2");
	}
}
