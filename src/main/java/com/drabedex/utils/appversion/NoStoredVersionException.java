/*
 * Checked exception that signals that no stored version code and name could be read.
 */
package com.drabedex.utils.appversion;

public final class NoStoredVersionException extends Exception
{
}
