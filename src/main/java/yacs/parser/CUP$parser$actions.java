/*
 * Turns each grammar reduction of the expression parser into a piece of an Expression tree. The
 * parser calls CUP$parser$do_action with the number of the rule just reduced and its symbol stack.
 * The matching case reads the right-hand-side values from fixed offsets below top and builds a
 * BinaryOperator, UnaryOperator, Constant or Variable. It then returns a new
 * java_cup.runtime.Symbol that carries the result, with left and right spanning the reduced
 * symbols. Variables are shared through actionVariablesMap, so every occurrence of one name yields
 * the same object, and the finished tree is left in the expression field.
 */
package yacs.parser;

import java.util.HashMap;

import yacs.domain.Domain;

/**
 * Keeps state that lives across reductions and across every parse made with the same instance;
 * nothing here clears the variable map, so a later parse reuses Variable objects created by an
 * earlier one.
 */
class CUP$parser$actions {

  /**
   * Set only by case 0 when the top rule is reduced; it stays null until a parse gets that far and
   * afterwards holds the most recent complete tree.
   */
  public Expression expression;
  /**
   * Maps each variable name read from the input to the one Variable built for it; the map is a raw
   * HashMap, so values are cast back to Variable on lookup.
   */
  public HashMap actionVariablesMap = new HashMap();
  /**
   * Scratch slot for case 15, overwritten by each variable reduction, so afterwards it holds the
   * variable reduced most recently.
   */
  public Variable tmpVariable;

  /**
   * Parser this action object belongs to, set once by the constructor.
   */
  private final parser parser;

  CUP$parser$actions(final parser parser) {
    this.parser = parser;
  }

  /**
   * Runs the semantic action for one reduction: act_num picks the rule, and stack holds the
   * symbols with the rightmost right-hand-side symbol at index top, so a rule of k symbols reads
   * indexes top-(k-1) through top. Each case returns the left-hand-side Symbol, whose first
   * constructor argument is that symbol's number and whose positions come from the outermost
   * reduced symbols.
   */
  public final java_cup.runtime.Symbol CUP$parser$do_action(
                int                        act_num,
                java_cup.runtime.lr_parser parser,
                java.util.Stack            stack,
                int                        top)
          throws java.lang.Exception {

    java_cup.runtime.Symbol symbol;
    switch (act_num) {

      // Top rule: prints the finished tree to standard output and stores it in expression. Its own
      // value stays null, so the tree is reached through the field and not through the returned
      // Symbol.
      case 0: {
        Object RESULT = null;
        int eleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).left;
        int eright = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right;
        Expression e = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        System.out.println(new StringBuffer(" => ").append(e.toString()).toString());
        expression = e;

        symbol = new java_cup.runtime.Symbol(
                1,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      // Accept rule: passes the value found one below top through unchanged and stops the parse.
      case 1: {
        Object RESULT = null;
        int start_valleft =
                ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
        int start_valright =
                ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
        Object start_val = ( Object) ((java_cup.runtime.Symbol) stack
                .elementAt(top - 1)).value;
        RESULT = start_val;
        symbol = new java_cup.runtime.Symbol(
                0,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        // Here parser names the lr_parser argument, which hides the field of the same name;
        // done_parsing makes the parse loop finish once this reduction returns.
        parser.done_parsing();
        return symbol;
      }

      // Single item: the expression passes through unchanged, so a one-item sequence adds no node
      // to the tree.
      case 2: {
        Expression RESULT = null;
        int eleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).left;
        int eright = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right;
        Expression e = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
        RESULT = e;
        symbol = new java_cup.runtime.Symbol(
                2,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      // Two adjacent items are joined into a ';' BinaryOperator, with the earlier one (at top-1)
      // as the left operand and the later one (at top) as the right.
      case 3: {
        Expression RESULT = null;
        int lleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).left;
        int lright = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).right;
        Expression l = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
        int rleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).left;
        int rright = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right;
        Expression r = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
        RESULT = new BinaryOperator(sym.SEMI, ";", l, r);
        symbol = new java_cup.runtime.Symbol(
                2,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      // Comparison over four symbols: the left operand is at top-3 and the right operand at top-1.
      // The symbols at top-2 and top are not read; the one at top only extends the span, which is
      // why the span reaches top even though r is read one below it.
      case 4: {
        Expression RESULT = null;
        int lleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).left;
        int lright = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).right;
        Expression l = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
        int rleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).left;
        int rright = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).right;
        Expression r = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
        // The first argument is the operator's token number in sym, paired with its text.
        RESULT = new BinaryOperator(sym.EQUAL, "=", l, r);
        symbol = new java_cup.runtime.Symbol(
                3,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      // Cases 5 to 9 share the four-symbol layout of case 4 and differ only in the operator token
      // and text passed to BinaryOperator.
      case 5: {
        Expression RESULT = null;
        int lleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).left;
        int lright = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).right;
        Expression l = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
        int rleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).left;
        int rright = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).right;
        Expression r = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
        RESULT = new BinaryOperator(sym.NOT_EQUAL, "!=", l, r);
        symbol = new java_cup.runtime.Symbol(
                3,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      case 6: {
        Expression RESULT = null;
        int lleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).left;
        int lright = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).right;
        Expression l = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
        int rleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).left;
        int rright = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).right;
        Expression r = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
        RESULT = new BinaryOperator(sym.GREATER, ">", l, r);
        symbol = new java_cup.runtime.Symbol(
                3,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      case 7: {
        Expression RESULT = null;
        int lleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).left;
        int lright = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).right;
        Expression l = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
        int rleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).left;
        int rright = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).right;
        Expression r = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
        RESULT = new BinaryOperator(sym.LOWER, "<", l, r);
        symbol = new java_cup.runtime.Symbol(
                3,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      case 8: {
        Expression RESULT = null;
        int lleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).left;
        int lright = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).right;
        Expression l = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
        int rleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).left;
        int rright = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).right;
        Expression r = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
        RESULT = new BinaryOperator(sym.GREATER_EQUAL, ">=", l, r);
        symbol = new java_cup.runtime.Symbol(
                3,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      case 9: {
        Expression RESULT = null;
        int lleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).left;
        int lright = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).right;
        Expression l = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
        int rleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).left;
        int rright = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).right;
        Expression r = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
        RESULT = new BinaryOperator(sym.LOWER_EQUAL, "<=", l, r);
        symbol = new java_cup.runtime.Symbol(
                3,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      // Integer literal: the token value must already be an Integer, otherwise the cast throws
      // ClassCastException; it becomes a finite-domain Constant.
      case 10: {
        Expression RESULT = null;
        int nleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).left;
        int nright = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right;
        Integer n = ( Integer) ((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
        RESULT = new Constant(n);
        symbol = new java_cup.runtime.Symbol(
                4,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      // Interval literal over five symbols, from top-4 to top: the bounds are read at top-3 and
      // top-1, and the other symbols only mark the span. Cases 11 to 14 cover each mix of Double
      // and Integer bounds.
      case 11: {
        Expression RESULT = null;
        int loleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).left;
        int loright = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).right;
        Double lo = ( Double) ((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
        int hileft = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).left;
        int hiright = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).right;
        Double hi = ( Double) ((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
        // Both bounds are already Double, so the boxed constructor is used directly.
        RESULT = new Constant(lo, hi);
        symbol = new java_cup.runtime.Symbol(
                4,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 4)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      case 12: {
        Expression RESULT = null;
        int loleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).left;
        int loright = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).right;
        Integer lo = ( Integer) ((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
        int hileft = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).left;
        int hiright = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).right;
        Integer hi = ( Integer) ((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
        // Integer bounds are widened so that every interval Constant gets double bounds; for
        // example, bounds 2 and 5 become 2.0 and 5.0.
        RESULT = new Constant(lo.doubleValue(), hi.doubleValue());
        symbol = new java_cup.runtime.Symbol(
                4,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 4)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      case 13: {
        Expression RESULT = null;
        int loleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).left;
        int loright = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).right;
        Double lo = ( Double) ((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
        int hileft = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).left;
        int hiright = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).right;
        Integer hi = ( Integer) ((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
        // Only the upper bound needs widening here, while case 14 widens only the lower bound.
        RESULT = new Constant(lo.doubleValue(), hi.doubleValue());
        symbol = new java_cup.runtime.Symbol(
                4,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 4)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      case 14: {
        Expression RESULT = null;
        int loleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).left;
        int loright = ((java_cup.runtime.Symbol)stack.elementAt(top - 3)).right;
        Integer lo = ( Integer) ((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
        int hileft = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).left;
        int hiright = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).right;
        Double hi = ( Double) ((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
        RESULT = new Constant(lo.doubleValue(), hi.doubleValue());
        symbol = new java_cup.runtime.Symbol(
                4,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 4)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      // Variable reference: on the first occurrence of a name, a Variable with a new Domain is
      // created and stored, and later occurrences return that same object. For x + x, both
      // operands are therefore one Variable, and a domain set on it is seen at every place the
      // name appears.
      case 15: {
        Expression RESULT = null;
        int vleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).left;
        int vright = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right;
        String v = ( String) ((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
        // one shared Variable instance per name
        tmpVariable = ( Variable) actionVariablesMap.get(v);
        // The name has not been seen yet, so the Variable is registered before it is returned and
        // the next lookup of the name finds it.
        if (tmpVariable == null) {
          tmpVariable = new Variable(v, new Domain());
          actionVariablesMap.put(v, tmpVariable);
        }
        RESULT = tmpVariable;
        symbol = new java_cup.runtime.Symbol(
                4,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      // Arithmetic over three symbols: the operands are at top-2 and top, and the operator token
      // at top-1 is not read. For x + 1, earlier reductions give Variable x and Constant 1, and
      // this case wraps them in BinaryOperator(sym.PLUS, "+", x, 1).
      case 16: {
        Expression RESULT = null;
        int lleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 2)).left;
        int lright = ((java_cup.runtime.Symbol)stack.elementAt(top - 2)).right;
        Expression l = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
        int rleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).left;
        int rright = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right;
        Expression r = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
        RESULT = new BinaryOperator(sym.PLUS, "+", l, r);
        symbol = new java_cup.runtime.Symbol(
                4,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 2)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      // Cases 17 to 19 repeat the layout of case 16 for -, * and /.
      case 17: {
        Expression RESULT = null;
        int lleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 2)).left;
        int lright = ((java_cup.runtime.Symbol)stack.elementAt(top - 2)).right;
        Expression l = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
        int rleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).left;
        int rright = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right;
        Expression r = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
        RESULT = new BinaryOperator(sym.MINUS, "-", l, r);
        symbol = new java_cup.runtime.Symbol(
                4,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 2)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      case 18: {
        Expression RESULT = null;
        int lleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 2)).left;
        int lright = ((java_cup.runtime.Symbol)stack.elementAt(top - 2)).right;
        Expression l = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
        int rleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).left;
        int rright = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right;
        Expression r = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
        RESULT = new BinaryOperator(sym.TIMES, "*", l, r);
        symbol = new java_cup.runtime.Symbol(
                4,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 2)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      case 19: {
        Expression RESULT = null;
        int lleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 2)).left;
        int lright = ((java_cup.runtime.Symbol)stack.elementAt(top - 2)).right;
        Expression l = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
        int rleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).left;
        int rright = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right;
        Expression r = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
        RESULT = new BinaryOperator(sym.DIVIDE, "/", l, r);
        symbol = new java_cup.runtime.Symbol(
                4,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 2)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      // Unary minus: the operand is at top and the sign at top-1 only starts the span; sym.UMINUS,
      // not sym.MINUS, keeps this node apart from subtraction.
      case 20: {
        Expression RESULT = null;
        int eleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).left;
        int eright = ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right;
        Expression e = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
        RESULT = new UnaryOperator(sym.UMINUS, "-", e);
        symbol = new java_cup.runtime.Symbol(
                4,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      // Parenthesized expression: the inner value at top-1 is returned as is, so parentheses leave
      // no node and only widen the span from top-2 to top.
      case 21: {
        Expression RESULT = null;
        int eleft = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).left;
        int eright = ((java_cup.runtime.Symbol)stack.elementAt(top - 1)).right;
        Expression e = ( Expression) ((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
        RESULT = e;
        symbol = new java_cup.runtime.Symbol(
                4,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 2)).left,
                ((java_cup.runtime.Symbol)stack.elementAt(top - 0)).right,
                RESULT);
        return symbol;
      }

      // Any act_num outside 0 to 21 reaches here, and the exception propagates out of the parse.
      default: throw new Exception("Invalid action number found in internal parse table");

    }

  }
}
