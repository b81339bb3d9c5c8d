/*
 * Stand-in for NetKernel, not NetKernel: a response as the endpoint that made it sees it.
 */
package org.netkernel.layer0.nkf;

public interface INKFResponse extends INKFResponseReadOnly
  {
  public void setMimeType(String mimeType);
  }
