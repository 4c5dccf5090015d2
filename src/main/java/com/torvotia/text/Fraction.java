package com.torvotia.text;

/** Represents a fraction with a numerator and denominator, both of
which are Formulas */
public class Fraction{

  private Formula num;
  private Formula den;

  /**
   * Each string is inserted into its own new Formula.
   */
  public Fraction(String num, String den) {
    this.num = new Formula();
    this.num.insertString(num);
    this.den = new Formula();
    this.den.insertString(den);
  }

  /**
   * Keeps the given Formula objects rather than copies, so later changes to them show in this
   * Fraction.
   */
  public Fraction(Formula num, Formula den) {
    this.num = num;
    this.den = den;
  }

  public void setNum(Formula f) {
    num = f;
  }

  public void setDen(Formula f) {
    den = f;
  }

  public Formula getNum() {
    return num;
  }

  public Formula getDen() {
    return den;
  }

  /** returns a clone of this Fraction */
  public Fraction cloneFraction() {
    return new Fraction(num.cloneFormula(), den.cloneFormula());
  }

}
