/*
 * Prepares a MediaPlayer for playback by setting its data source and audio stream type from
 * playback options. An empty song path selects a raw resource by id. Otherwise, special path codes
 * pick the system default alarm or notification sound, and any other path is passed straight to
 * the player. Failures become PlayerException, except an IOException from a plain path, which is
 * rethrown unchanged.
 */
package app.ringtone;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import utils.DeviceUtils;
import app.media.PlaybackOptions;

import java.io.IOException;

public final class RingtonePlayer
{
	public MediaPlayer player;
	
	public RingtonePlayer(MediaPlayer player)
	{
		// A null argument gets a fresh MediaPlayer, so player is never null after construction.
		if(player == null) player = new MediaPlayer();
		
		this.player = player;
	}
	
	public final void playRingtone(PlaybackOptions ringtoneData, RingtoneService service) throws PlayerException, IOException
	{
		// Out-of-range stream values fall back in fromValue to STREAM_TYPE_PERCENTAGE, which
		// toAudioStream maps to the alarm stream.
		final int potentialStreamType = StreamType.toAudioStream(StreamType.fromValue(ringtoneData.streamType));
		
		if(TextUtils.isEmpty(ringtoneData.songPath))
		{
			if(ringtoneData.responseId != 0)
			{
				AssetFileDescriptor descriptor = service.getResources().openRawResourceFd(ringtoneData.responseId);
				if(descriptor != null)
				{
					try
					{
						player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
					}
					catch(Exception e)
					{
						e.printStackTrace();
						throw new PlayerException(e);
					}
					finally
					{
						// The descriptor is closed whether setDataSource succeeded or not; a
						// failure to close is only printed.
						try{descriptor.close();} catch (IOException e){e.printStackTrace();}
					}
					
					player.setAudioStreamType(potentialStreamType);
				}
			}
			else throw new PlayerException("Empty ringtone path or resId");
		}
		else
		{
			String songPath = ringtoneData.songPath;
			
			// Every failure in the default sound setup, IO errors included, is wrapped
			try
			{
				DeviceUtils.log(service, "initializeMediaPlayer: " + songPath);
				
				player.setAudioStreamType(potentialStreamType);
				
				// A path that matches one of the codes returns from inside the switch; any other
				// path falls through to the plain setDataSource call below.
				switch(songPath)
				{
					case "CODE_default":
					case "CODE_default_alarm":
					{
						Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
						player.setDataSource(service, uri);
						return;
					}
					case "CODE_default_notification":
					{
						Uri uri = null;
						try
						{
							uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
							player.setDataSource(service, uri);
							return;
						}
						catch (Exception e)
						{
							DeviceUtils.log(service, "Default URI: " + uri);
							DeviceUtils.logError("Failed setting default notification sound, try setting default alarm sound.", e);
						}
						
						// If the notification sound fails, the alarm sound is tried instead; a
						// failure here reaches the outer catch and is wrapped.
						uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
						player.setDataSource(service, uri);
						return;
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				throw new PlayerException(e);
			}
			
			try
			{
				player.setDataSource(songPath);
			}
			catch(IOException e)
			{
				// IOException is passed through as declared, while every other failure is wrapped
				// in PlayerException.
				throw e;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				throw new PlayerException(e);
			}
		}
	}
}
