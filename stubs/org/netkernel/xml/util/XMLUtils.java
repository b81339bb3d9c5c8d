/*
 * Stand-in for NetKernel, not NetKernel: parses XML into a DOM with the JDK's own parser.
 */
package org.netkernel.xml.util;

import java.io.InputStream;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XMLUtils
  {
  public static Document parse(Reader reader) throws Exception
    {
    return parse(new InputSource(reader));
    }

  public static Document parse(InputStream stream) throws Exception
    {
    return parse(new InputSource(stream));
    }

  private static Document parse(InputSource source) throws Exception
    {
    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    return builder.parse(source);
    }
  }
