/*
 * Runs init statements once, then repeats the do statements while the condition holds. Assignments
 * write straight into the parser's shared variable nodes.
 */
package com.torvotia.parser;

import java.util.ArrayList;

/**
 * Statements "name=expr", separated by ";" or new lines, run as init once and as do while the
 * while-condition is greater than 0. A statement without "=" is only evaluated.
 */
public class Algorithm {
	static int maxLoops = 100000;
	private Node[] init, doIt;
	private Node whileN;

public Algorithm(Parser p, boolean b, String init, String doStr, String whileStr){
	this.init = statements(p, init);
	doIt = statements(p, doStr);
	whileN = p.Analyse(whileStr, 0.0);
	}

private static Node[] statements(Parser p, String s){
	ArrayList<Node> l = new ArrayList<Node>();
	// Text that cannot be parsed becomes a NaN leaf and does nothing when run.
	if (s != null) for (String st : s.split("[;\n\r]")) if (st.trim().length() > 0) l.add(p.Analyse(st));
	return l.toArray(new Node[l.size()]);
	}

private static void run(Node[] sts){
	// Writing r on the shared variable node changes that variable in every tree that uses it.
	for (Node n : sts)
		if (n.getSymbol().equals("=") && n.getLeft().var) n.getLeft().r = n.getRight()[0].Evaluate();
		else n.Evaluate();
	}

public void initialize(){ run(init);}
/** An empty while-condition runs do once; the loop stops after maxLoops rounds whatever it holds. */
public void perform(){
	int k = 0;
	// The do block runs at most maxLoops times: k reaches maxLoops after that many rounds.
	do run(doIt); while (whileN.Evaluate() > 0 && ++k < maxLoops);
	}
}
