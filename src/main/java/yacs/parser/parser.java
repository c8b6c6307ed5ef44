/*
 * An LR parser built on the java_cup runtime. The lr_parser base class runs the parse loop with
 * the three packed tables returned here and calls do_action on each reduction. The action object
 * then builds the resulting Expression. Variables known in advance are gathered in
 * parserVariablesMap through addVariablesMap, and user_init copies them into the action object's
 * map when parsing starts, so they must be added before parse is called. After parsing,
 * expression() hands back the expression the action object holds.
 */
package yacs.parser;

import java.util.HashMap;
import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

/**
 * Supplies lr_parser with its tables, start state, start production, symbol indexes and action
 * dispatch. The EOF and error indexes 0 and 1 returned below match sym.EOF and sym.error.
 */
public class parser extends lr_parser {
  /** Default constructor. */
  public parser() {super();}

  /** Constructor which sets the default scanner. */
  public parser(Scanner s) {super(s);}

  /** Production table. */
  protected static final short _production_table[][] = 
    unpackFromStrings(new String[] {
    "\000\026\000\002\003\003\000\002\002\004\000\002\004" +
    "\003\000\002\004\004\000\002\005\006\000\002\005\006" +
    "\000\002\005\006\000\002\005\006\000\002\005\006\000" +
    "\002\005\006\000\002\006\003\000\002\006\007\000\002" +
    "\006\007\000\002\006\007\000\002\006\007\000\002\006" +
    "\003\000\002\006\005\000\002\006\005\000\002\006\005" +
    "\000\002\006\005\000\002\006\004\000\002\006\005" });

  /** Access to production table. */
  public short[][] production_table() {return _production_table;}

  /** Parse-action table. */
  protected static final short[][] _action_table = 
    unpackFromStrings(new String[] {
    "\000\065\000\014\006\014\011\013\014\004\025\006\027" +
    "\010\001\002\000\014\006\014\011\013\014\004\025\006" +
    "\027\010\001\002\000\016\002\uffff\006\014\011\013\014" +
    "\004\025\006\027\010\001\002\000\032\005\ufff7\007\ufff7" +
    "\013\ufff7\014\ufff7\015\ufff7\016\ufff7\017\ufff7\020\ufff7\021" +
    "\ufff7\022\ufff7\023\ufff7\024\ufff7\001\002\000\004\002\065" +
    "\001\002\000\032\005\ufff2\007\ufff2\013\ufff2\014\ufff2\015" +
    "\ufff2\016\ufff2\017\ufff2\020\ufff2\021\ufff2\022\ufff2\023\ufff2" +
    "\024\ufff2\001\002\000\004\002\001\001\002\000\026\013" +
    "\017\014\020\015\022\016\021\017\045\020\046\021\044" +
    "\022\043\023\047\024\050\001\002\000\006\025\027\026" +
    "\030\001\002\000\014\006\014\011\013\014\004\025\006" +
    "\027\010\001\002\000\014\007\016\013\017\014\020\015" +
    "\022\016\021\001\002\000\032\005\uffec\007\uffec\013\uffec" +
    "\014\uffec\015\uffec\016\uffec\017\uffec\020\uffec\021\uffec\022" +
    "\uffec\023\uffec\024\uffec\001\002\000\014\006\014\011\013" +
    "\014\004\025\006\027\010\001\002\000\014\006\014\011" +
    "\013\014\004\025\006\027\010\001\002\000\014\006\014" +
    "\011\013\014\004\025\006\027\010\001\002\000\014\006" +
    "\014\011\013\014\004\025\006\027\010\001\002\000\032" +
    "\005\uffef\007\uffef\013\uffef\014\uffef\015\uffef\016\uffef\017" +
    "\uffef\020\uffef\021\uffef\022\uffef\023\uffef\024\uffef\001\002" +
    "\000\032\005\uffee\007\uffee\013\uffee\014\uffee\015\uffee\016" +
    "\uffee\017\uffee\020\uffee\021\uffee\022\uffee\023\uffee\024\uffee" +
    "\001\002\000\032\005\ufff0\007\ufff0\013\ufff0\014\ufff0\015" +
    "\022\016\021\017\ufff0\020\ufff0\021\ufff0\022\ufff0\023\ufff0" +
    "\024\ufff0\001\002\000\032\005\ufff1\007\ufff1\013\ufff1\014" +
    "\ufff1\015\022\016\021\017\ufff1\020\ufff1\021\ufff1\022\ufff1" +
    "\023\ufff1\024\ufff1\001\002\000\004\010\036\001\002\000" +
    "\004\010\031\001\002\000\006\025\032\026\033\001\002" +
    "\000\004\012\035\001\002\000\004\012\034\001\002\000" +
    "\032\005\ufff6\007\ufff6\013\ufff6\014\ufff6\015\ufff6\016\ufff6" +
    "\017\ufff6\020\ufff6\021\ufff6\022\ufff6\023\ufff6\024\ufff6\001" +
    "\002\000\032\005\ufff4\007\ufff4\013\ufff4\014\ufff4\015\ufff4" +
    "\016\ufff4\017\ufff4\020\ufff4\021\ufff4\022\ufff4\023\ufff4\024" +
    "\ufff4\001\002\000\006\025\037\026\040\001\002\000\004" +
    "\012\042\001\002\000\004\012\041\001\002\000\032\005" +
    "\ufff3\007\ufff3\013\ufff3\014\ufff3\015\ufff3\016\ufff3\017\ufff3" +
    "\020\ufff3\021\ufff3\022\ufff3\023\ufff3\024\ufff3\001\002\000" +
    "\032\005\ufff5\007\ufff5\013\ufff5\014\ufff5\015\ufff5\016\ufff5" +
    "\017\ufff5\020\ufff5\021\ufff5\022\ufff5\023\ufff5\024\ufff5\001" +
    "\002\000\014\006\014\011\013\014\004\025\006\027\010" +
    "\001\002\000\014\006\014\011\013\014\004\025\006\027" +
    "\010\001\002\000\014\006\014\011\013\014\004\025\006" +
    "\027\010\001\002\000\014\006\014\011\013\014\004\025" +
    "\006\027\010\001\002\000\014\006\014\011\013\014\004" +
    "\025\006\027\010\001\002\000\014\006\014\011\013\014" +
    "\004\025\006\027\010\001\002\000\014\005\052\013\017" +
    "\014\020\015\022\016\021\001\002\000\016\002\ufff8\006" +
    "\ufff8\011\ufff8\014\ufff8\025\ufff8\027\ufff8\001\002\000\014" +
    "\005\054\013\017\014\020\015\022\016\021\001\002\000" +
    "\016\002\ufff9\006\ufff9\011\ufff9\014\ufff9\025\ufff9\027\ufff9" +
    "\001\002\000\014\005\056\013\017\014\020\015\022\016" +
    "\021\001\002\000\016\002\ufffc\006\ufffc\011\ufffc\014\ufffc" +
    "\025\ufffc\027\ufffc\001\002\000\014\005\060\013\017\014" +
    "\020\015\022\016\021\001\002\000\016\002\ufffd\006\ufffd" +
    "\011\ufffd\014\ufffd\025\ufffd\027\ufffd\001\002\000\014\005" +
    "\062\013\017\014\020\015\022\016\021\001\002\000\016" +
    "\002\ufffb\006\ufffb\011\ufffb\014\ufffb\025\ufffb\027\ufffb\001" +
    "\002\000\014\005\064\013\017\014\020\015\022\016\021" +
    "\001\002\000\016\002\ufffa\006\ufffa\011\ufffa\014\ufffa\025" +
    "\ufffa\027\ufffa\001\002\000\004\002\000\001\002\000\004" +
    "\002\ufffe\001\002\000\032\005\uffed\007\uffed\013\uffed\014" +
    "\uffed\015\uffed\016\uffed\017\uffed\020\uffed\021\uffed\022\uffed" +
    "\023\uffed\024\uffed\001\002" });

  /** Access to parse-action table. */
  public short[][] action_table() {return _action_table;}

  /** <code>reduce_goto</code> table. */
  protected static final short[][] _reduce_table = 
    unpackFromStrings(new String[] {
    "\000\065\000\012\003\006\004\010\005\004\006\011\001" +
    "\001\000\004\006\066\001\001\000\010\004\065\005\004" +
    "\006\011\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\004\006\014\001\001\000\002\001\001\000" +
    "\002\001\001\000\004\006\025\001\001\000\004\006\024" +
    "\001\001\000\004\006\023\001\001\000\004\006\022\001" +
    "\001\000\002\001\001\000\002\001\001\000\002\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\002\001\001\000\002\001\001\000\002\001\001" +
    "\000\004\006\062\001\001\000\004\006\060\001\001\000" +
    "\004\006\056\001\001\000\004\006\054\001\001\000\004" +
    "\006\052\001\001\000\004\006\050\001\001\000\002\001" +
    "\001\000\002\001\001\000\002\001\001\000\002\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\002\001\001" });

  /** Access to <code>reduce_goto</code> table. */
  public short[][] reduce_table() {return _reduce_table;}

  /** Instance of action encapsulation class. */
  protected CUP$parser$actions action_obj;

  /** Action encapsulation object initializer. */
  protected void init_actions()
    {
      // java_cup's lr_parser calls init_actions at the start of each parse and before user_init.
      // That order is what lets user_init copy into action_obj's map. A new parse replaces the
      // object, so an earlier result is no longer reachable through expression().
      action_obj = new CUP$parser$actions(this);
    }

  /** Invoke a user supplied parse action. */
  public Symbol do_action(
    int                        act_num,
    lr_parser                  parser,
    Stack                      stck,
    int                        top)
    throws Exception
  {
    // Each reduction is handed to the action object together with the parser, the symbol stack and
    // the index of its top element. The action object returns the Symbol for the reduced
    // production, and any exception it throws propagates out of the parse.
    return action_obj.CUP$parser$do_action(act_num, parser, stck, top);
  }

  /** Indicates start state. */
  public int start_state() {return 0;}
  /** Indicates start production. */
  public int start_production() {return 1;}

  /** <code>EOF</code> Symbol index. */
  public int EOF_sym() {return 0;}

  /** <code>error</code> Symbol index. */
  public int error_sym() {return 1;}

  /** User initialization code. */
  public void user_init() throws Exception
    {
   // Copies the variables gathered by addVariablesMap into the action object's map. The entries
   // are copied rather than the map being shared, so variables added to parserVariablesMap after
   // parsing begins are not seen by the current parse.
   action_obj.actionVariablesMap.putAll(parserVariablesMap);
    }

   /**
    * Entries build up across calls and nothing here removes them, so a later parse on the same
    * parser still receives variables added for an earlier one.
    */
   public HashMap parserVariablesMap = new HashMap();
   
  /**
   * putAll overwrites entries with the same key, so for a repeated variable name the map passed
   * last wins. It only affects a parse that starts after the call.
   */
  public void addVariablesMap(HashMap variablesMap)
    {
    parserVariablesMap.putAll(variablesMap);
    }
    
    /**
     * Returns whatever the action object stored as the result. action_obj is null until a parse
     * has started, so this may only be called after parse.
     */
    public Expression expression() {
      return action_obj.expression;
    }

}
