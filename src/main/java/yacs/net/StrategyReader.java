package yacs.net;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import yacs.exceptions.OnlyConsistencySolversAllowedException;
import yacs.exceptions.OnlyPreprocessingSolversAllowedException;
import yacs.exceptions.OnlySearchSolversAllowedException;
import yacs.exceptions.StrategyParserException;
import yacs.solver.ConsistencySolver;
import yacs.solver.PreprocessingSolver;
import yacs.solver.SearchSolver;
import yacs.solver.Solver;

/**
 * This class contains the parser (and corresponding helper
 * methods) that will be used to parse xml files describing the
 * strategies to be used when solving a given CSP.
 *
 * It reads DOM trees.
 *
 */

public class StrategyReader {

  // the list of strategies contained in the given strategy xml file

  private List strategies;

  private Strategy lnkStrategy;

//////////////////////////////////////////////////// part 1: helper methods...

  // trimtextstring() deletes any 'dangling' linebreaks and whitespace that
  // sloppy writers may insist on putting at the end of some text node strings.
  
  private String trimTextString(String text) {
    
    String t = text.trim();
    // Only the first line of the trimmed text is kept, e.g. "  yacs.Foo\n  bar " gives "yacs.Foo".
    // Text that is all whitespace trims to "", which the callers use to skip it.
    int x = t.indexOf("\n");
    
    if (x >= 0)
      t = t.substring(0,x);
    
    return t;
  }

  // readSolvers() is called by readStrategy() for the children of a
  // 'preprocessing', 'consistency' or 'search' tag. It instantiates the
  // classes named within the 'solver' tags and returns them as a list.
  // The enclosing tag tells the caller which list the solvers belong to.
  
  private List readSolvers(NodeList solvers) {
    
    // A tag that yields no usable solver gives an empty list, which readStrategy() accepts without
    // complaint.
    List solverList = new LinkedList();
    
    for (int i = 0; i < solvers.getLength(); i++) {
      
      // Comments and whitespace-only text between tags are skipped, so layout in the xml file does
      // not affect the result.
      if(solvers.item(i).getNodeType() == solvers.item(i).COMMENT_NODE
                || (solvers.item(i).getNodeType() == Node.TEXT_NODE
                && (trimTextString(solvers.item(i).getNodeValue())).equals("")))
            continue;
      
      // Elements other than 'solver' are ignored silently.
      if (solvers.item(i).getNodeType() == Node.ELEMENT_NODE) {
        
        if (solvers.item(i).getNodeName().equals("solver")) {
          
          NodeList childNodes = solvers.item(i).getChildNodes();
          
          for (int j = 0; j < childNodes.getLength(); j++) {
            // Inside a 'solver' tag only text counts, and each non-blank text child is taken as a
            // fully qualified class name.
            if(childNodes.item(j).getNodeType() == childNodes.item(j).COMMENT_NODE
                      || (childNodes.item(j).getNodeType() == Node.TEXT_NODE
                      && (trimTextString(childNodes.item(j).getNodeValue())).equals("")))
                  continue;
            
            // The class needs an accessible no-argument constructor, since newInstance() is used
            // to create it.
            if (childNodes.item(j).getNodeType() == childNodes.item(j).TEXT_NODE) {
              
              try {
                
                // every solver has to be of type Solver, otherwise a
                // ClassCastException is thrown here. furthermore, preprocessing,
                // consistency and search solvers have to be of type
                // PreprocessingSolver, ConsistencySolver or SearchSolver,
                // otherwise ClassCastExceptions will be thrown when they are
                // added to the strategy in readStrategy().
                
                Solver newSolver = (Solver)(Class.forName(trimTextString(childNodes.item(j).getNodeValue()))).newInstance();
                // A solver is added only after it was created and cast successfully. Failures are
                // logged and skipped, so the list can be shorter than the number of 'solver' tags.
                solverList.add(newSolver);
                
              } catch (ClassNotFoundException e) {
                
                System.err.println("Error instantiating solvers in yacs.net.StrategyReader.readSolvers():");
                e.printStackTrace();
                
              } catch (InstantiationException e) {
                
                System.err.println("Error instantiating solvers in yacs.net.StrategyReader.readSolvers():");
                e.printStackTrace();
                
              } catch (IllegalAccessException e) {
                
                System.err.println("Error instantiating solvers in yacs.net.StrategyReader.readSolvers():");
                e.printStackTrace();
                
              } catch (ClassCastException e) {
                System.err.println("Error instantiating solvers in yacs.net.StrategyReader.readSolvers():");
                System.err.println("Solvers have to implement the yacs.solver.Solver interface!");
                e.printStackTrace();
              }
            }
          }
        }
      }
    }
    return solverList;
  }
  
/////////////////////////////////// part 2: reading the dom tree...
  
  private Strategy readStrategy(Node strategy) {
    
    // these lists will be used to store the individual solvers
    // a given strategy is made up of:
    
    List preprocessingSolvers = new LinkedList();
    List consistencySolvers = new LinkedList();
    List searchSolvers = new LinkedList();
    
    // after having instanciated the empty lists which will be used to hold the
    // strategy's components, i.e. instances of preprocessor, consistency and
    // search solvers, we create the strategy object itself, which is labeled
    // with the name the corresponding xml node specifies:
    
    String strategyName = strategy.getAttributes().getNamedItem("name").getNodeValue();
    // The strategy element must carry a 'name' attribute. Without it, the getNamedItem() lookup
    // above returns null and this method throws a NullPointerException.
    Strategy newStrategy = new Strategy(strategyName);
    
    NodeList childNodes = strategy.getChildNodes();
    
    for (int i = 0; i < childNodes.getLength(); i++) {
      if(childNodes.item(i).getNodeType() == childNodes.item(i).COMMENT_NODE
                || (childNodes.item(i).getNodeType() == Node.TEXT_NODE
                    && (trimTextString(childNodes.item(i).getNodeValue())).equals("")))
            continue;
      
      if (childNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
        // Repeated 'preprocessing', 'consistency' or 'search' sections add to the same list in
        // document order. Other element names are ignored.
        if (childNodes.item(i).getNodeName().equals("preprocessing"))
          preprocessingSolvers.addAll(readSolvers(childNodes.item(i).getChildNodes()));
        
        else if (childNodes.item(i).getNodeName().equals("consistency"))
          consistencySolvers.addAll(readSolvers(childNodes.item(i).getChildNodes()));
        
        else if (childNodes.item(i).getNodeName().equals("search"))
          searchSolvers.addAll(readSolvers(childNodes.item(i).getChildNodes()));
      }
    }
    
    // finally, we add these components (which have been put into their holding pens)
    // to the newly created strategy object which is eventually returned by readStrategy()
    
    try {
      // The subtype casts happen here. If one cast fails, the remaining solvers are not added at
      // all, and a partly filled strategy is still returned.
      Iterator it = preprocessingSolvers.iterator();
      while(it.hasNext())
        newStrategy.addPreprocessingSolver((PreprocessingSolver)it.next());
      
      it = consistencySolvers.iterator();
      while(it.hasNext())
        newStrategy.addConsistencySolver((ConsistencySolver)it.next());
      
      it = searchSolvers.iterator();
      while(it.hasNext())
        newStrategy.addSearchSolver((SearchSolver)it.next());
      
    } catch (OnlyPreprocessingSolversAllowedException e) {
      e.printStackTrace();
      
    } catch (OnlyConsistencySolversAllowedException e) {
      e.printStackTrace();
      
    } catch (OnlySearchSolversAllowedException e) {
      e.printStackTrace();
      
    } catch (ClassCastException e) {
      System.err.println("Error instantiating solvers in yacs.net.StrategyReader.readStrategy():");
      System.err.println("Solvers have to implement the corresponding interface classes!");
      e.printStackTrace();
    }
    
    // The strategy is returned even after errors were reported, so it may lack some of its
    // solvers.
    return newStrategy;
  }
  
  private List readStrategies(String strategyPath) {
    
    List newStrategies = new LinkedList();
    
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    
    // validate the strategy file against the DTD it declares.
    
    factory.setValidating(true);
    
	// With validation switched on, a file whose structure breaks its DTD reaches the error
	// handler's error() method.
	try {
      
      // do not resolve external general entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      
      DocumentBuilder builder = factory.newDocumentBuilder();
      
      // give the parser a general error handler
      builder.setErrorHandler(
                                                              new ErrorHandler() {
                /** 
                 * Ignores fatal errors.
                 */
                public void fatalError(SAXParseException exception) throws SAXException {}

                /** 
                 * Aborts parsing by rethrowing the exception.
                 */
                public void error(SAXParseException e) throws SAXParseException {
                    // Rethrowing stops the parse. The exception lands in the SAXException handler
                    // below, so no strategies are returned for the file.
                    throw e;
                }

                /** 
                 * Prints a warning and continues parsing.
                 */
                public void warning(SAXParseException err) throws SAXParseException {
                    System.err.println(new StringBuffer().append("** Warning, line ").
                                       append(err.getLineNumber()).
                                       append(", uri ").append(err.getSystemId()).toString());
                    System.err.println(new StringBuffer().append("   ").
                                       append(err.getMessage()).toString());
                }
            });

      // Parse failures and I/O failures are printed, not propagated to the caller.
      Document document = builder.parse(new File(strategyPath));
      
      int type;
      
      if (document.hasChildNodes()) {
        NodeList childNodes = document.getChildNodes();
        
        for (int i = 0; i < childNodes.getLength(); i++) {
          if(childNodes.item(i).getNodeType() == childNodes.item(i).COMMENT_NODE
                    || (childNodes.item(i).getNodeType() == Node.TEXT_NODE
                    && (trimTextString(childNodes.item(i).getNodeValue())).equals("")))
                continue;
          
          type = childNodes.item(i).getNodeType();
          
          // The doctype node is accepted only when its name is 'strategies', which ties the file
          // to the expected DTD root.
          if (type != childNodes.item(i).DOCUMENT_TYPE_NODE) {
            
            if (type == childNodes.item(i).ELEMENT_NODE && childNodes.item(i).getNodeName().equals("strategies")) {
              
              NodeList strategyChildNodes = childNodes.item(i).getChildNodes();
              
              for (int j = 0; j < strategyChildNodes.getLength(); j++) {
                
                // if the node to be read is a COMMENT node or a TEXT node containing only whitespace,
                // skip to the next sibling.
                
                if(strategyChildNodes.item(j).getNodeType() == strategyChildNodes.item(j).COMMENT_NODE
                          || (strategyChildNodes.item(j).getNodeType() == Node.TEXT_NODE
                          && (trimTextString(strategyChildNodes.item(j).getNodeValue())).equals("")))
                      continue;
                // Every non-blank, non-comment child of 'strategies' is handed to readStrategy(),
                // whatever its element name.
                newStrategies.add(readStrategy(strategyChildNodes.item(j)));
              }
            }
            else throw new StrategyParserException("XML parsing error: element of type 'strategies' expected.");
          }
          else {
            if (!childNodes.item(i).getNodeName().equals("strategies"))
              throw new StrategyParserException("XML parsing error: wrong or missing DTD.");
          }
        }
      }
      else throw new StrategyParserException("XML parsing error: empty document.");
    } catch (SAXException sxe) {
      // SAXException may wrap the real cause, so that cause is printed when present.
      Exception x = sxe;
      if (sxe.getException() != null)
        x = sxe.getException();
      x.printStackTrace();
    } catch (ParserConfigurationException pce) {
      pce.printStackTrace();
    } catch (IOException ioe) {
      ioe.printStackTrace();
	} catch (StrategyParserException e) {
	  e.printStackTrace();
	}
	// The caller gets an empty or partial list on any error rather than an exception. Strategies
	// read before the failure are kept.
	return newStrategies;
  }
  
  /**
   * creates a new StrategyReader object reading in the strategies specified within
   * the xml file the argument path denotes. all strategies found within that strategy
   * xml file are stored within the list 'strategies'. The results can be retrieved via
   * StrategyReader.getStrategies().
   *
   */  
  public StrategyReader(String strategyPath) {
    // Parsing happens once, at construction. getStrategies() returns this same list on every call.
    strategies = readStrategies(strategyPath);
  }
  
  /**
   * returns the list of strategies specified within a given strategy
   * xml file, where each entry is an instance of Strategy.
   *
   */   
  public List getStrategies() {
    return strategies;
  }
}
