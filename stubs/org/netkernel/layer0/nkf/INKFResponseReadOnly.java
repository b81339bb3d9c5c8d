/*
 * Stand-in for NetKernel, not NetKernel: a response as its receiver sees it.
 */
package org.netkernel.layer0.nkf;

public interface INKFResponseReadOnly
  {
  public Object getRepresentation();
  }
