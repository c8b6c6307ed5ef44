/*
 * Integer kinds for the terminal tokens, shared by the parser and the expression classes;
 * UnaryOperator.evaluate, for example, switches on UMINUS. EOF (0) and error (1) are the same
 * indexes that parser reports through EOF_sym and error_sym.
 */
package yacs.parser;

public class sym {
  /* terminals */
  public static final int TIMES = 11;
  public static final int PLUS = 9;
  public static final int EQUAL = 13;
  public static final int GREATER_EQUAL = 17;
  public static final int NOT_EQUAL = 14;
  public static final int LBRACKET = 7;
  public static final int RBRACKET = 8;
  public static final int GREATER = 15;
  public static final int VARIABLE = 21;
  public static final int LOWER = 16;
  public static final int FLOAT = 20;
  public static final int NUMBER = 19;
  public static final int EOF = 0;
  public static final int DIVIDE = 12;
  public static final int RPAREN = 5;
  public static final int SEMI = 3;
  public static final int UMINUS = 2;
  public static final int MINUS = 10;
  public static final int LPAREN = 4;
  public static final int LOWER_EQUAL = 18;
  public static final int error = 1;
  public static final int COMMA = 6;
}
