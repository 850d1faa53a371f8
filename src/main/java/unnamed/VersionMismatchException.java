/*
 * Signals an unmet version requirement as a checked ExecutionException whose message, built by
 * Rf.h, carries both numbers.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

public final class VersionMismatchException extends ExecutionException
{
    public VersionMismatchException( int i, int i2 )
    {
        super( Rf.h( "Version requirements for calling the method was not met, remoteVersion: ",
                i, i2, ", minVersion: " ) );
    }
}
