/*
 * Stand-in for NetKernel, not NetKernel: read access to an XML document by XPath.
 */
package org.netkernel.xml.xda;

public interface IXDAReadOnly
  {
  /**
   * The text of the first node that the XPath finds, trimmed when asked.
   * @throws XPathLocationException where the XPath finds no node
   */
  public String getText(String xpath, boolean trim) throws XPathLocationException;
  }
