/*
 * Evaluates expression trees that Parser builds. Operators are plain symbols, and every variable
 * leaf is shared between trees.
 */
package com.torvotia.parser;

/**
 * A node of an expression tree. A leaf is a number or a variable (its value is r); an operation
 * with one operand (unary minus, "!", a function) has no left node.
 */
public class Node {
	public double r;
	private String symbol;
	private Node left;
	private Node[] right;
	/**
	 * Set by Parser.Var only; Algorithm assigns r only on nodes marked this way.
	 */
	boolean var;
	private boolean ok = true;

Node(String symbol, double r){this.symbol = symbol; this.r = r;}
Node(String symbol, Node left, Node right){this.symbol = symbol; this.left = left; this.right = new Node[]{right};}

public String getSymbol(){ return symbol;}
public Node getLeft(){ return left;}
public Node[] getRight(){ return right;}
public boolean rangeOK(){ return ok;}
/** "a=b" becomes "a-b", which is 0 where the equation holds. */
public void equalToMinus(){ if (symbol.equals("=")) symbol = "-";}

public boolean contains(String name){
	// A leaf matches only when it is a variable with that name; numbers and pi never match.
	if (right == null) return var && symbol.equals(name);
	return (left != null && left.contains(name)) || right[0].contains(name);
	}

public double Evaluate(){ return Evaluate(true);}
/** def when the value is not a finite number. */
public double Evaluate(double def){
	double v = Evaluate(true);
	// For example, 1/0 gives infinity, so def is returned.
	return Double.isNaN(v) || Double.isInfinite(v) ? def : v;
	}
/** Evaluates and records in rangeOK whether every operation stayed inside its domain. */
public double Evaluate(boolean check){
	// Reset on every evaluation, so rangeOK always describes the latest one.
	ok = true;
	return eval(this);
	}

private double eval(Node root){
	if (right == null) return r;
	// Both operands are evaluated before the operator; in a unary node a is 0 and unused.
	double b = right[0].eval(root), a = left == null ? 0 : left.eval(root), v;
	if (left == null) switch (symbol){
		case "-": v = -b; break;
		// Any value above 0 counts as true, so !0 and !(-1) give 1, while !2 gives 0.
		case "!": v = b > 0 ? 0 : 1; break;
		case "sqrt": v = Math.sqrt(b); break;
		case "abs": v = Math.abs(b); break;
		case "sin": v = Math.sin(b); break;
		case "cos": v = Math.cos(b); break;
		case "tan": v = Math.tan(b); break;
		case "exp": v = Math.exp(b); break;
		case "log": v = Math.log(b); break;
		default: v = Double.NaN;
	}
	else switch (symbol){
		case "+": v = a+b; break;
		case "-": v = a-b; break;
		case "*": v = a*b; break;
		case "/": v = a/b; break;
		case "^": v = Math.pow(a, b); break;
		case "<": v = a < b ? 1 : 0; break;
		case "<=": v = a <= b ? 1 : 0; break;
		case ">": v = a > b ? 1 : 0; break;
		case ">=": v = a >= b ? 1 : 0; break;
		// Exact comparison, so 0.1+0.2=0.3 gives 0.
		case "=": v = a == b ? 1 : 0; break;
		case "!=": v = a != b ? 1 : 0; break;
		// Logic results are 1 or 0, so they can feed the while-condition of an Algorithm.
		case "&": v = a > 0 && b > 0 ? 1 : 0; break;
		case "|": v = a > 0 || b > 0 ? 1 : 0; break;
		default: v = Double.NaN;
	}
	// sqrt(-1), log(0), 1/0 ... give no finite number
	if (Double.isNaN(v) || Double.isInfinite(v)) root.ok = false;
	return v;
	}
}
