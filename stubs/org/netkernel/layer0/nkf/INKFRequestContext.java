/*
 * Stand-in for NetKernel, not NetKernel: the context that the host hands an endpoint for one
 * request, with only the members that this module calls.
 */
package org.netkernel.layer0.nkf;

public interface INKFRequestContext
  {
  /** Sources a resource, transrepting it to the given class where it is not one already. */
  public Object source(String identifier, Class<?> representationClass) throws Exception;

  /** Gives a transreptor its input as the given class. */
  public Object sourcePrimary(Class<?> representationClass) throws Exception;

  /** Turns a representation into the given class through the module's transreptors. */
  public Object transrept(Object representation, Class<?> representationClass) throws Exception;

  /** Records the response of this request. */
  public INKFResponse createResponseFrom(Object representation);

  public INKFRequestReadOnly getThisRequest();
  }
