/*
 * Stand-in for NetKernel, not NetKernel: the base of an endpoint that turns a representation of
 * one of its declared "from" classes into its declared "to" class.
 */
package org.netkernel.module.standard.endpoint;

import java.util.ArrayList;
import java.util.List;

import org.netkernel.layer0.nkf.INKFRequestContext;

public abstract class StandardTransreptorImpl extends StandardEndpointImpl
  {
  private final List<Class<?>> fromRepresentations = new ArrayList<Class<?>>();

  private Class<?> toRepresentation;

  protected void declareFromRepresentation(Class<?> from)
    {
    fromRepresentations.add(from);
    }

  protected void declareToRepresentation(Class<?> to)
    {
    toRepresentation = to;
    }

  /** True where this transreptor takes the representation and gives the asked-for class. */
  public boolean transrepts(Object representation, Class<?> asked)
    {
    if (!asked.isAssignableFrom(toRepresentation))
      {
      return false;
      }
    for (Class<?> from : fromRepresentations)
      {
      if (from.isInstance(representation))
        {
        return true;
        }
      }
    return false;
    }

  public abstract void onTransrept(INKFRequestContext context) throws Exception;
  }
