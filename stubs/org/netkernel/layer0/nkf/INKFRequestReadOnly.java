/*
 * Stand-in for NetKernel, not NetKernel: the request that an endpoint is answering.
 */
package org.netkernel.layer0.nkf;

public interface INKFRequestReadOnly
  {
  /** The value of the named grammar argument, or null where the request has none. */
  public String getArgumentValue(String name);

  /** The transreptor's input, as a response. */
  public INKFResponseReadOnly getPrimaryAsResponse();
  }
