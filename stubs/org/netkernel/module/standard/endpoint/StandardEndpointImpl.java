/*
 * Stand-in for NetKernel, not NetKernel: what accessors and transreptors share. The stand-in
 * kernel answers one request at a time and shows no descriptions, so these declarations are
 * accepted and change nothing.
 */
package org.netkernel.module.standard.endpoint;

public abstract class StandardEndpointImpl
  {
  protected void declareThreadSafe()
    {
    }

  protected void declareDescription(String description)
    {
    }
  }
