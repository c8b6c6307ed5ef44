package yacs.net;

import java.util.LinkedList;
import java.util.List;

import yacs.domain.DomainElement;

/**
 * One solution of a constraint net: a value for each of its variables.
 */
public class Solution {

  /**
   * These are parallel lists: entry i of variableNames goes with entry i of values. addVariable()
   * is the only place that adds to either.
   */
  private List variableNames = new LinkedList();
  private List values = new LinkedList();

  public Solution() {
  }

  public void addVariable(String variableName, DomainElement value) {
    variableNames.add(variableName);
    values.add(value);
  }

  /**
   * @return the variables with their values in the order they were added, e.g. "[X=1, Y=2]"
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer("[");
    for (int i = 0; i < variableNames.size(); i++) {
      if (i > 0)
        buffer.append(", ");
      buffer.append(variableNames.get(i)).append("=").append(values.get(i));
    }
    return buffer.append("]").toString();
  }
}
