package yacs.net;

import java.util.LinkedList;

/**
 * The solutions (<code>Solution</code> objects) one constraint net found, in the order found.
 */
public class Solutions extends LinkedList {
}
