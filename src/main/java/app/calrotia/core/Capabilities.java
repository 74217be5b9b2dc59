/*
 * Answers whether something is supported; isSupported always returns false.
 */
package app.calrotia.core;

public class Capabilities
{

    public boolean isSupported()
    {

        return false;

    }

}
