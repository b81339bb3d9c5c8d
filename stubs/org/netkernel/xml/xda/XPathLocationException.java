/*
 * Stand-in for NetKernel, not NetKernel: an XPath that locates no node.
 */
package org.netkernel.xml.xda;

public class XPathLocationException extends Exception
  {
  public XPathLocationException(String message)
    {
    super(message);
    }
  }
