/*
 * Plays 8 kHz mono 16-bit PCM audio fetched through EllaRaJNI.GetAudioPBData for one channel.
 * startTrack builds the AudioTrack and the frame queue, so it must run before startReceiving and
 * startPlaying, whose threads use that queue. ReceiveThread copies each fetched frame into the
 * shared LinkedBlockingQueue and PlayThread drains it into the track, each loop running while its
 * volatile flag is set. release clears both flags, frees the track, joins both threads and then
 * drops the queue.
 */
package com.zendevo.zendevo.module.setting.presenter;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioPlayer
{
	final int sampleRate = 8000;
	final int bufferSize = 960;
	private BlockingQueue<FrameData> frameQueue;
	private AudioTrack track;
	private int channel = 0;
	/**
	 * Static, so it mutes every instance at once; while it is set, PlayThread stops polling and
	 * received frames keep piling up in the queue.
	 */
	public static boolean muted;
	
	public volatile boolean playing = false;
	private PlayThread playThread;

	private volatile boolean receiving =false;
	private ReceiveThread receiveThread;
	
	public AudioPlayer(int channel)
	{
		this.channel = channel;
	}
	
	public void startTrack()
	{
		int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		
		// Falls back to 960 bytes when the size query returns ERROR or zero.
		if(minBufferSize == AudioTrack.ERROR || minBufferSize == 0){
			minBufferSize = 960;
		}
		
		track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
		
		// An uninitialized track is released and dropped, and play is called only
		// on an initialized track.
		if(track.getState() == AudioTrack.STATE_UNINITIALIZED){
			track.release();
			track = null;
		}else{
			track.play();	
		}
		
		frameQueue = new LinkedBlockingQueue<FrameData>();
	}
	
	public void pauseTrack()
	{
		if(track != null && track.getState() == android.media.AudioTrack.STATE_INITIALIZED){
			track.pause();
		}
	}
	
	public void resumeTrack()
	{
		if(track != null && track.getState() == android.media.AudioTrack.STATE_INITIALIZED){
			track.play();
		}
	}
	
	public void release()
	{
		// The flags are cleared first so both thread loops can exit; without that the joins below
		// would never return.
		playing =false;
		receiving = false;
		
		if(track != null){
			try{
				if(track.getState() != AudioTrack.STATE_UNINITIALIZED && track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED){
					track.stop();
				}
				track.release();
			}catch(Exception e){
			}
		}
		track = null;
		
		if(receiveThread != null){
			// The join is retried after an interrupt until the thread has ended, so the queue is
			// only nulled once no thread can still touch it.
			while(true){
				try {
					receiveThread.join();
					break;
				} catch (InterruptedException e) {}
			}
		}
		receiveThread = null;
		
		if(playThread != null){
			while(true){
				try {
					playThread.join();
					break;
				} catch (InterruptedException e) {}
			}
		}
		playThread = null;
		frameQueue = null;
	}
	
	//开始接收数据
	public void startReceiving()
	{
		receiving = true;
		// A repeated call only sets the flag again, so there is at most one receive thread per
		// instance until release clears it.
		if(receiveThread == null){
			receiveThread = new ReceiveThread();
			receiveThread.start();
		}
	}
	
	//清除接收缓冲区的数据
	public void clearQueue()
	{
		if(frameQueue != null)frameQueue.clear();
	}
	
	//播放接收到的音频
	public void startPlaying()
	{
		playing = true;
		if(playThread == null){
			playThread = new PlayThread();
			playThread.start();
		}
	}
	
	
	//播放线程
	class PlayThread extends Thread
	{
		@Override
		public void run()
		{
			while(playing){
				// The field is read once, so a concurrent release nulling track cannot land
				// between the null check and the write.
				AudioTrack at = track;
				if(at != null && at.getPlayState() != android.media.AudioTrack.PLAYSTATE_PAUSED){
					if(at != null && !AudioPlayer.muted){
						long time = System.currentTimeMillis();
						FrameData frame = frameQueue.poll();
						if(frame != null){
							int t = (int)(System.currentTimeMillis() - time);
							at.write(frame.data, 0, frame.data.length);
							try {
								Thread.sleep(t);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	
	//接收音频线程
	class ReceiveThread extends Thread
	{
		/**
		 * One buffer is reused by every native call, which is why each frame is copied into a new
		 * FrameData before the next call overwrites it.
		 */
		FrameData frame = new FrameData();
		IvyIoInteger outLength = new IvyIoInteger(-1);
		
		@Override
		public void run()
		{
			int result = -1;
			while(receiving){
				result = EllaRaJNI.GetAudioPBData(channel, frame, outLength);
				// A nonzero result or an empty frame sleeps 20 ms before polling again; if data is
				// null the queued copy is dataLen zero bytes.
				if(result == 0 && frame.dataLen > 0){
					FrameData f = new FrameData();
					f.data = new byte[frame.dataLen];
					if(frame.data != null) System.arraycopy(frame.data, 0, f.data, 0, frame.dataLen);
					f.dataLen = frame.dataLen;
					frameQueue.offer(f);
				}else{
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}				
				}
			}
		}
	}
}
