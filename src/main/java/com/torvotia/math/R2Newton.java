/*
 * Searches for a point where a formula in x and y is zero, using Newton steps along a
 * forward-difference gradient. When the formula's top symbol is "=", it is first passed through
 * equalToMinus. Each step moves by -f0 times the gradient over its norm2. The search stops once a
 * step's norm falls below epsilon, or throws after 256 steps. The last step, or a fallback, is
 * kept as normal, which getUnitNormal normalises.
 */
package com.torvotia.math;

import com.torvotia.parser.Node;
import com.torvotia.parser.Parser;

public class R2Newton {
	static double delta = 1E-12;
	static double  epsilon = 1E-6;
	private Parser P;
	private Node F;
	private Node X;
	private Node Y;
	private double f0;
	private R2 normal;
public R2Newton(Parser P, Node F){
	this.P = P;this.F = F;
	if (F.getSymbol().equals("=")){
		F.equalToMinus();
		X = P.Var("x");
		Y = P.Var("y");
	}
	}

public R2Newton(Parser P, String exp) throws Exception{
	this.P = P;
	F = P.Analyse(exp);
	if (F.getSymbol().equals("=")){
		F.equalToMinus();
		X = P.Var("x");
		Y = P.Var("y");
	}
	else{
			throw new Exception(exp+" is not a formula");
		}
	}

public R2 getUnitNormal(){normal.normalize(); return normal.copy();}
public boolean  rangeOK(){ return F.rangeOK();}
/**Approximate gradient **/
public R2 gradient(R2 PO) throws Exception{
	R2 PF = new R2(0,0);
		// The shared x and y nodes are locked while their values are overwritten, and their old
		// values are put back before the locks are released.
		synchronized (X){synchronized (Y){
			double oX = X.r, oY = Y.r;
			X.r = PO.x; Y.r = PO.y;
			f0 = F.Evaluate(true);
			X.r += delta; PF.x = (F.Evaluate(true)-f0)/delta;
			X.r -= delta; Y.r += delta; PF.y = (F.Evaluate(true)-f0)/delta;
			Y.r -= delta; X.r = oX;  Y.r = oY;
		}};
		return PF;
	}

public R2 findZero(R2 PO) throws Exception{
	int k;
	R2 PF = PO.copy();
	double x,y;
	for (k = 0; k < 256 ; k++){
		x = PF.x; y = PF.y;
		normal = gradient(PF); normal.mul(-f0/normal.norm2());
		PF.x = x+normal.x; PF.y = y+normal.y;
		if (normal.norm() < epsilon) break;
	}
	if (k==256) throw new Exception("Zero not found.");
	// zero step: use the displacement from the start point as normal, or the gradient when the
	// start point is already on the curve
	if (normal.x==0 && normal.y == 0){normal.x = PF.x-PO.x; normal.y = PF.y-PO.y;}
	if (normal.x==0 && normal.y == 0) normal = gradient(PF);
	return  PF;
}
}
