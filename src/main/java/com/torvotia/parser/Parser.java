/*
 * Parses by recursive descent, one method per precedence level, each calling the next tighter one.
 * The text and position are fields for the length of one parse, so parse is synchronized. Any
 * syntax error throws inside and surfaces as a null tree, which the Analyse methods replace with a
 * fallback node.
 */
package com.torvotia.parser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Reads expressions into trees of Nodes. Precedence, lowest first: | &amp; , comparisons, + -,
 * * /, unary - and !, ^ (right-associative). Each variable is one Node, shared by every tree.
 */
public class Parser {
	private static final List<String> functions = Arrays.asList("sqrt","abs","sin","cos","tan","exp","log");
	private static final String[] comparisons = {"<=",">=","!=","<",">","="};
	/**
	 * One node per variable name, so every tree sees the same value.
	 */
	private final HashMap<String,Node> vars = new HashMap<String,Node>();
	private String s;
	private int i;

public synchronized Node Var(String name){
	Node n = vars.get(name);
	if (n == null){ n = new Node(name, 0); n.var = true; vars.put(name, n);}
	return n;
	}
public double value(String name){ return Var(name).r;}

public Node Analyse(String exp){
	Node n = parse(exp);
	// Bad text gives a NaN leaf instead of null.
	return n != null ? n : new Node("", Double.NaN);
	}
public Node Analyse(String exp, double def){
	Node n = parse(exp);
	return n != null ? n : new Node(String.valueOf(def), def);
	}
/** def is parsed when exp is empty or bad. */
public Node Analyse(String exp, String def){
	Node n = parse(exp);
	return n != null ? n : Analyse(def);
	}

/** The tree, or null for empty or bad text. */
private synchronized Node parse(String exp){
	if (exp == null || exp.trim().length() == 0) return null;
	s = exp; i = 0;
	try {
		Node n = or();
		// Leftover text counts as an error; "2 3" stops after 2 and returns null.
		return peek() == 0 ? n : null;
	} catch (RuntimeException e){ return null;}
	}

private char peek(){
	while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
	return i < s.length() ? s.charAt(i) : 0;
	}
private boolean eat(String op){
	// peek skips whitespace first, so the operator is matched at the next visible character.
	if (peek() == 0 || !s.startsWith(op, i)) return false;
	i += op.length(); return true;
	}

private Node or(){
	Node n = and();
	while (eat("|")) n = new Node("|", n, and());
	return n;
	}
private Node and(){
	Node n = compare();
	while (eat("&")) n = new Node("&", n, compare());
	return n;
	}
private Node compare(){
	Node n = sum();
	for (;;){
		String op = null;
		// "<=", ">=" and "!=" come before "<", ">" and "="; otherwise "a<=b" would match "<" and
		// then fail on "=b". Comparisons chain from the left: a<b<c is (a<b)<c.
		for (String o : comparisons) if (eat(o)){ op = o; break;}
		if (op == null) return n;
		n = new Node(op, n, sum());
	}
	}
private Node sum(){
	Node n = product();
	for (;;){
		if (eat("+")) n = new Node("+", n, product());
		else if (eat("-")) n = new Node("-", n, product());
		else return n;
	}
	}
private Node product(){
	Node n = unary();
	for (;;){
		if (eat("*")) n = new Node("*", n, unary());
		else if (eat("/")) n = new Node("/", n, unary());
		else return n;
	}
	}
private Node unary(){
	// Unary minus binds looser than "^": -2^2 is -(2^2) = -4.
	if (eat("-")) return new Node("-", null, unary());
	if (eat("!")) return new Node("!", null, unary());
	if (eat("+")) return unary();
	Node n = primary();
	// The exponent is another unary, so 2^-1 is allowed and 2^3^2 is 2^(3^2) = 512.
	return eat("^") ? new Node("^", n, unary()) : n;
	}
private Node primary(){
	char c = peek();
	int st = i;
	if (eat("(")){
		Node n = or();
		if (!eat(")")) throw new IllegalArgumentException();
		return n;
	}
	// The digit run may hold several dots; "1.2.3" fails in parseDouble, and parse returns null.
	if (Character.isDigit(c) || c == '.'){
		while (i < s.length() && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.')) i++;
		// The exponent is taken only when digits follow, so "1e-3" is 0.001.
		if (i < s.length() && (s.charAt(i) == 'e' || s.charAt(i) == 'E')){
			int j = i+1;
			if (j < s.length() && (s.charAt(j) == '-' || s.charAt(j) == '+')) j++;
			if (j < s.length() && Character.isDigit(s.charAt(j))){
				i = j;
				while (i < s.length() && Character.isDigit(s.charAt(i))) i++;
			}
		}
		String t = s.substring(st, i);
		return new Node(t, Double.parseDouble(t));
	}
	if (Character.isLetter(c) || c == '_'){
		while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_' || s.charAt(i) == '.')) i++;
		String name = s.substring(st, i);
		// A function name counts only before "("; otherwise it is a variable. sin(x)^2 squares the
		// sine, because the argument is a primary.
		if (functions.contains(name) && peek() == '(') return new Node(name, null, primary());
		if (name.equals("pi")) return new Node(name, Math.PI);
		return Var(name);
	}
	throw new IllegalArgumentException();
	}
}
