/*
 * Holds a mutable pair of coordinates with pixel rounding, copying, length and in-place scaling.
 */
package com.torvotia.math;

/** A point or vector of the plane. **/
public class R2 {
	public double x, y;
public R2(double x, double y){this.x = x; this.y = y;}
public int ix(){return (int)Math.round(x);}
public int iy(){return (int)Math.round(y);}
public R2 copy(){return new R2(x, y);}
public double norm2(){return x*x+y*y;}
public double norm(){return Math.sqrt(norm2());}
public void mul(double a){x *= a; y *= a;}
/**
 * A zero vector stays as it is, because the division is skipped.
 */
public void normalize(){double n = norm(); if (n > 0) mul(1/n);}
}
