/*
 * Stand-in for NetKernel, not NetKernel: a small kernel that does the host's part for this module
 * and no more. It reads the module's module.xml from the classpath, creates each accessor and
 * transreptor that it lists, and answers SOURCE requests:
 *   file:PATH                  the file's bytes, as an IReadableBinaryStreamRepresentation
 *   active:NAME+arg@value+...  the accessor with that active identifier; each value is an identifier
 *   PREFIX...                  the accessor whose grammar starts with that fixed prefix
 * A representation that is not of the class asked for goes through the one module transreptor
 * that takes it and gives that class; transreptors are not chained.
 */
package org.netkernel.standin;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFRequestReadOnly;
import org.netkernel.layer0.nkf.INKFResponse;
import org.netkernel.layer0.nkf.INKFResponseReadOnly;
import org.netkernel.layer0.representation.IReadableBinaryStreamRepresentation;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;
import org.netkernel.module.standard.endpoint.StandardTransreptorImpl;
import org.netkernel.xml.util.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Kernel
  {
  private final Map<String, StandardAccessorImpl> activeAccessors = new HashMap<String, StandardAccessorImpl>();

  /** Fixed grammar prefix to its accessor, and to the name of the group that takes the rest. */
  private final Map<String, StandardAccessorImpl> prefixAccessors = new LinkedHashMap<String, StandardAccessorImpl>();
  private final Map<String, String> prefixArguments = new HashMap<String, String>();

  private final List<StandardTransreptorImpl> transreptors = new ArrayList<StandardTransreptorImpl>();

  /** Loads the module.xml found on the classpath. */
  public Kernel() throws Exception
    {
    Document module;
    try (InputStream in = Kernel.class.getResourceAsStream("/module.xml"))
      {
      if (in == null)
        {
        throw new IllegalStateException("No module.xml on the classpath");
        }
      module = XMLUtils.parse(in);
      }
    NodeList accessors = module.getElementsByTagName("accessor");
    for (int i = 0; i < accessors.getLength(); i++)
      {
      Element accessor = (Element) accessors.item(i);
      StandardAccessorImpl endpoint = (StandardAccessorImpl) create(accessor);
      Element grammar = (Element) accessor.getElementsByTagName("grammar").item(0);
      NodeList active = grammar.getElementsByTagName("identifier");
      if (active.getLength() > 0)
        {
        activeAccessors.put(active.item(0).getTextContent().trim(), endpoint);
        }
      else
        {
        String prefix = grammar.getFirstChild().getNodeValue().trim();
        Element group = (Element) grammar.getElementsByTagName("group").item(0);
        prefixAccessors.put(prefix, endpoint);
        prefixArguments.put(prefix, group.getAttribute("name"));
        }
      }
    NodeList transreptorNodes = module.getElementsByTagName("transreptor");
    for (int i = 0; i < transreptorNodes.getLength(); i++)
      {
      transreptors.add((StandardTransreptorImpl) create((Element) transreptorNodes.item(i)));
      }
    }

  private static Object create(Element endpoint) throws Exception
    {
    String className = endpoint.getElementsByTagName("class").item(0).getTextContent().trim();
    return Class.forName(className).getDeclaredConstructor().newInstance();
    }

  /** Issues a SOURCE request and gives the response that answers it. */
  public Response request(String identifier) throws Exception
    {
    if (identifier.startsWith("file:"))
      {
      return new Response(new FileBytes(Files.readAllBytes(Paths.get(identifier.substring("file:".length())))));
      }
    Map<String, String> arguments = new HashMap<String, String>();
    StandardAccessorImpl accessor = null;
    if (identifier.startsWith("active:"))
      {
      String[] parts = identifier.split("\\+");
      accessor = activeAccessors.get(parts[0]);
      for (int i = 1; i < parts.length; i++)
        {
        int at = parts[i].indexOf('@');
        if (at < 0)
          {
          throw new IllegalArgumentException("Argument " + parts[i] + " has no @value in " + identifier);
          }
        arguments.put(parts[i].substring(0, at), parts[i].substring(at + 1));
        }
      }
    else
      {
      for (Map.Entry<String, StandardAccessorImpl> entry : prefixAccessors.entrySet())
        {
        if (identifier.startsWith(entry.getKey()))
          {
          accessor = entry.getValue();
          arguments.put(prefixArguments.get(entry.getKey()), identifier.substring(entry.getKey().length()));
          break;
          }
        }
      }
    if (accessor == null)
      {
      throw new IllegalArgumentException("No endpoint resolves " + identifier);
      }
    Context context = new Context(arguments, null);
    accessor.onSource(context);
    return context.response(identifier);
    }

  /** Sources a resource as the given class. */
  public Object source(String identifier, Class<?> representationClass) throws Exception
    {
    return transrept(request(identifier).getRepresentation(), representationClass);
    }

  /** Gives the representation as the given class, through a module transreptor where needed. */
  public Object transrept(Object representation, Class<?> representationClass) throws Exception
    {
    if (representationClass.isInstance(representation))
      {
      return representation;
      }
    for (StandardTransreptorImpl transreptor : transreptors)
      {
      if (transreptor.transrepts(representation, representationClass))
        {
        Context context = new Context(new HashMap<String, String>(), representation);
        transreptor.onTransrept(context);
        return context.response(transreptor.getClass().getName()).getRepresentation();
        }
      }
    throw new IllegalArgumentException("No transreptor from " + representation.getClass().getName()
        + " to " + representationClass.getName());
    }

  /** A file's bytes, as the host's file accessor gives them. */
  private static class FileBytes implements IReadableBinaryStreamRepresentation
    {
    private final byte[] bytes;

    FileBytes(byte[] bytes)
      {
      this.bytes = bytes;
      }

    public InputStream getInputStream()
      {
      return new ByteArrayInputStream(bytes);
      }
    }

  /** A response as an endpoint made it: its representation and its MIME type. */
  public static class Response implements INKFResponse
    {
    private final Object representation;
    private String mimeType;

    Response(Object representation)
      {
      this.representation = representation;
      }

    public Object getRepresentation()
      {
      return representation;
      }

    public void setMimeType(String mimeType)
      {
      this.mimeType = mimeType;
      }

    public String getMimeType()
      {
      return mimeType;
      }
    }

  /** The context of one request to an endpoint: its arguments, or a transreptor's input. */
  private class Context implements INKFRequestContext, INKFRequestReadOnly
    {
    private final Map<String, String> arguments;
    private final Object primary;
    private Response response;

    Context(Map<String, String> arguments, Object primary)
      {
      this.arguments = arguments;
      this.primary = primary;
      }

    Response response(String endpoint)
      {
      if (response == null)
        {
        throw new IllegalStateException(endpoint + " made no response");
        }
      return response;
      }

    public Object source(String identifier, Class<?> representationClass) throws Exception
      {
      if (identifier.startsWith("arg:"))
        {
        String name = identifier.substring("arg:".length());
        identifier = arguments.get(name);
        if (identifier == null)
          {
          throw new IllegalArgumentException("The request has no argument " + name);
          }
        }
      return Kernel.this.source(identifier, representationClass);
      }

    public Object sourcePrimary(Class<?> representationClass) throws Exception
      {
      return Kernel.this.transrept(primary, representationClass);
      }

    public Object transrept(Object representation, Class<?> representationClass) throws Exception
      {
      return Kernel.this.transrept(representation, representationClass);
      }

    public INKFResponse createResponseFrom(Object representation)
      {
      response = new Response(representation);
      return response;
      }

    public INKFRequestReadOnly getThisRequest()
      {
      return this;
      }

    public String getArgumentValue(String name)
      {
      return arguments.get(name);
      }

    public INKFResponseReadOnly getPrimaryAsResponse()
      {
      return new Response(primary);
      }
    }

  /**
   * Sources the request identifier given first, as the representation class given second (any
   * class where none is given), and prints it: XML as XML text, anything else by toString.
   */
  public static void main(String[] args) throws Exception
    {
    if (args.length < 1 || args.length > 2)
      {
      System.err.println("usage: IDENTIFIER [REPRESENTATION-CLASS]");
      System.exit(2);
      }
    Class<?> representationClass = args.length == 2 ? Class.forName(args[1]) : Object.class;
    System.out.println(new Kernel().source(args[0], representationClass));
    }
  }
