/*
 * Background-priority handler thread whose run loop passes any escaping Exception to
 * RingtoneService.reportError with the service and then prints its stack trace.
 */
package app.ringtone;

import android.os.HandlerThread;
import android.os.Process;

public final class PlayerThread extends HandlerThread
{
	public final RingtoneService service;
	
	public PlayerThread(RingtoneService service)
	{
		super("Thread-MediaPlayerService", Process.THREAD_PRIORITY_BACKGROUND);
		this.service = service;
	}
	
	@Override
	public final void run()
	{
		try
		{
			super.run();
		}
		catch(Exception e)
		{
			RingtoneService.reportError(e, service);
			e.printStackTrace();
		}
	}
}
