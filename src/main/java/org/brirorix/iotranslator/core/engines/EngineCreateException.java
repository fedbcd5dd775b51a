package org.brirorix.iotranslator.core.engines;

/**
 * Unchecked exception raised when a translation engine cannot be created.
 */
public class EngineCreateException extends RuntimeException
{
    /**
     * Constructor
     *
     * @param t The underlying cause
     */
    public EngineCreateException(Throwable t)
    {
        // The message becomes the cause's toString(), so callers need not declare it.
        super(t);
    }
}
