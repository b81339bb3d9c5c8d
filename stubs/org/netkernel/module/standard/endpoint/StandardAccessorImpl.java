/*
 * Stand-in for NetKernel, not NetKernel: the base of an endpoint that answers requests for the
 * identifiers its grammar matches. The stand-in kernel issues SOURCE requests only.
 */
package org.netkernel.module.standard.endpoint;

import org.netkernel.layer0.nkf.INKFRequestContext;

public abstract class StandardAccessorImpl extends StandardEndpointImpl
  {
  protected void declareSupportedVerbs(int verbs)
    {
    }

  public abstract void onSource(INKFRequestContext context) throws Exception;
  }
