/*
 * Handler on a given looper and callback that dispatches messages as usual but passes any
 * Exception thrown while handling one to RingtoneService.reportError with the owning service, so
 * the looper keeps running.
 */
package app.ringtone;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class PlayerHandler extends Handler
{
	public final RingtoneService service;
	
	public PlayerHandler(RingtoneService service, Looper looper, Handler.Callback callback)
	{
		super(looper, callback);
		this.service = service;
	}
	
	@Override
	public final void dispatchMessage(Message msg)
	{
		try
		{
			super.dispatchMessage(msg);
		}
		catch(Exception e)
		{
			RingtoneService.reportError(e, service);
		}
	}
}
