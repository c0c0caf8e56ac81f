/*
 * Checked exception that carries either a plain message or a wrapped cause.
 */
package app.ringtone;

public final class PlayerException extends Exception
{
	public PlayerException(String message)
	{
		super(message);
	}
	
	public PlayerException(Throwable cause)
	{
		super(cause);
	}
}
