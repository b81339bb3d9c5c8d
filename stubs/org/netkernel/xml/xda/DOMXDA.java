/*
 * Stand-in for NetKernel, not NetKernel: an XML document held as a DOM, read by XPath with the
 * JDK's XPath engine. Its toString is the document as XML text.
 */
package org.netkernel.xml.xda;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DOMXDA implements IXDAReadOnly
  {
  private final Document document;

  public DOMXDA(Document document)
    {
    this.document = document;
    }

  public String getText(String xpath, boolean trim) throws XPathLocationException
    {
    Node node;
    try
      {
      node = (Node) XPathFactory.newInstance().newXPath().evaluate(xpath, document, XPathConstants.NODE);
      }
    catch (XPathExpressionException xpe)
      {
      throw new XPathLocationException("Invalid XPath " + xpath + ": " + xpe.getMessage());
      }
    if (node == null)
      {
      throw new XPathLocationException("No node found at " + xpath);
      }
    String text = node.getTextContent();
    return trim ? text.trim() : text;
    }

  @Override
  public String toString()
    {
    try
      {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      StringWriter writer = new StringWriter();
      transformer.transform(new DOMSource(document), new StreamResult(writer));
      return writer.toString();
      }
    catch (Exception ex)
      {
      throw new IllegalStateException("Unable to write the document as XML", ex);
      }
    }
  }
