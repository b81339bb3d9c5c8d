/*
 * Stand-in for NetKernel, not NetKernel: a representation that can be read as bytes, such as a
 * file.
 */
package org.netkernel.layer0.representation;

import java.io.IOException;
import java.io.InputStream;

public interface IReadableBinaryStreamRepresentation
  {
  /** A new stream over the bytes, from the start, on each call. */
  public InputStream getInputStream() throws IOException;
  }
