/*
 * Shows a remote peer's preview image in an ImageView by registering a data receiver, asking the
 * peer for a preview sized to the view, and rebuilding the image from the chunks that come back.
 * Each chunk is copied on the engine's thread and posted to the main looper. There a state machine
 * reads an 8-byte length header, gathers body chunks of at most 32 KB, then decodes and shows the
 * image and returns to the start state. New requests come from a Timer (scheme 0) or from Refresh
 * (scheme 1), and are held back while a transfer or request is under way.
 */
package com.altavo.nss.multiview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import nss.translator.PMPlayer.PMCommandHandler;
import nss.translator.PMPlayer.PMDataHandler;
import nss.translator.PMPlayer.PMDataService;
import nss.translator.PMPlayer.PMPlaybackController;
import nss.translator.PMPlayer.PMPlayerAndroid;
import nss.utils.Logger;
import nss.utils.ParameterHelper;

public class JoinerPreviewer{
	
	static final String TAG = "JoinerPreviewer";
	/**
	 * Incremented for each chunk holding at least one byte; nothing in this class resets it.
	 */
	public int m_ChunkCount=0;
	public final int REFRESH_INTERVAL = 3000;
	/**
	 * A transfer moves Start, Header, then Body as often as needed, then Trailer, and returns to
	 * Start once the image is shown.
	 */
	public enum FileReceiveState{
		kFileReceiveOperationStateStart,
		kFileReceiveOperationStateHeader,
		kFileReceiveOperationStateBody,
		kFileReceiveOperationStateTrailer,
	}
	FileReceiveState m_ReceiveState;
	int m_WorkingResult;
	/**
	 * Bytes received so far toward m_BufferLength, the exact size the current chunk must have.
	 */
	private long m_BufferOffset;
	private long m_BufferLength;
	/**
	 * Total image length read from the header, and image bytes gathered so far.
	 */
	private long m_DataLen;
	private long m_DataOffset;
	/**
	 * Caps each body chunk at 32768 bytes.
	 */
	private int kFileReceiveOperationBufferSize=32*1024; 
	
	String m_JoinerID;
	PMPlaybackController m_PlaybackController = null;
	PMPlayerAndroid m_Player = null;
	PMDataService m_DataService = null;
	int m_MsgExchangeID = 0;
	int m_DataExchangeID = 0;
	int m_DataTicket = 0;
	
	ImageView m_Canvas = null;
	Drawable drb = null;
	byte[] m_ImageData = null;
	volatile boolean m_bRunning = false;
	// Set while a request is out and its first chunk has not come yet, so no second one is sent;
	// an error reply clears it on the engine's thread.
	volatile boolean m_bRequestPending = false;
	int  m_RefreshScheme = 0;	// 0: timer, 1: on_demand
	int m_RefreshInterval = REFRESH_INTERVAL;
	Activity activity = null;
	/**
	 * Handler() binds to the looper of the constructing thread, so the object must be built on a
	 * looper thread, and timer-driven requests run there.
	 */
	final Handler handler = new Handler();
	PreviewRefreshTimeTask m_TimerTask = null;
	Timer m_Timer = null;
	/**
	 * Lets the anonymous handlers reach this instance's methods.
	 */
	final JoinerPreviewer self = this;
		
	public JoinerPreviewer(String JoinerID, PMPlayerAndroid Player, PMPlaybackController PlaybackController){
		m_Player = Player;
		m_PlaybackController = PlaybackController;
		m_JoinerID = JoinerID;
	}
	
	/**
	 * Must succeed before StartPreview, which uses m_DataService; on failure m_DataService is left
	 * as it was.
	 */
	public boolean Init(){
		String DataServiceName = "PlayerService_DataService";
		ParameterHelper.Out<PMDataService> ds = new ParameterHelper.Out<PMDataService>();
		boolean noerr = m_PlaybackController.GetServiceProvider(DataServiceName, ds);
		if(noerr){
			m_DataService = ds.get();
			m_DataTicket = 0;
		}
		return noerr;
	}
	
	public boolean isPreviewRunning(){
		return m_bRunning;
	}
	
	/**
	 * Returns at once when stopped; otherwise copies the chunk here so the state machine can run
	 * later on the main looper, where all state changes happen.
	 */
	private void OnDataEvent2(final HashMap<String, Object> InData){
		if(m_bRunning==false) return;
		
		final byte[] data = (byte[]) InData.get("Data");
		final int declaredLen = (Integer) InData.get("DataLen");
		// Example: declared length 8 with a 16-byte array gives 8; a null array gives 0, or the
		// declared length when that is negative.
		final int dataTicket = (Integer) InData.get("Ticket"),
				theEvent = (Integer) InData.get("Event"),
				bytesRead = (data == null) ? Math.min(declaredLen, 0) : Math.min(declaredLen, data.length);
		byte[] bytes = null;
		if( bytesRead>0 ) {
			bytes = new byte[bytesRead];
			System.arraycopy(data, 0, bytes, 0, bytesRead);
			m_ChunkCount++;
		}
		final byte[] byteArray=bytes;
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				// Drops chunks from an earlier registration, including every chunk after
				// StopPreview sets the ticket to 0.
				if( dataTicket != m_DataTicket ) return; // ignore data not with current ticket
				switch (theEvent) {
				case 2: // data received
				{
					// First chunk of a reply: the request is no longer pending and the chunk must
					// be the 8-byte header.
					if(m_ReceiveState == FileReceiveState.kFileReceiveOperationStateStart)
					{
						m_bRequestPending = false;
						m_BufferOffset = 0;// start next receive operation
						m_BufferLength = 0;
						m_DataOffset = 0;
						m_ImageData = null;
						m_BufferLength = 8;
						m_ReceiveState = FileReceiveState.kFileReceiveOperationStateHeader;
					}
					
					assert( m_BufferOffset < m_BufferLength );
					if( bytesRead<0 )
					{
						// some error occur
						assert( false );
						break;
					}
					if( bytesRead==0 )
					{
						// case for end of data stream
						assert( false );
						break;
					}
					m_BufferOffset += bytesRead;
					// check if read too many byte
					if( m_BufferOffset!=m_BufferLength )
					{
						// case for receive data inconsistent:
						// re-register the receiver and restart the operation
						Logger.OutputLog(Logger.LS_INFO, "OnDataEvent -- receive inconsistent data, drop it");
						// With no ticket held, nothing is re-registered and the state stays as it
						// is.
						if(m_DataTicket>0){
							m_DataService.UnregisterDataReceiver(m_DataTicket);
							m_DataTicket = 0;
					
							m_DataTicket = m_DataService.RegisterDataReceiver(0, new PMDataHandler()
								{
									@Override
									public void OnDataEvent(HashMap<String, Object> InData)
									{
										self.OnDataEvent2(InData);
									}
								});					
							if( m_DataTicket <= 0 ){
								Logger.OutputLog(Logger.LS_ERROR, "OnDataEvent -- Register data ticket failed!!!");
								break;
							}
							// Back to Start, so the next chunk is read as a new header.
							m_ReceiveState = FileReceiveState.kFileReceiveOperationStateStart;
						}
						break;
					}
					// process data base on file receive operation state
					if( m_BufferOffset==m_BufferLength )
					{
						// restart buffer offset
						m_BufferOffset = 0;
						// Header and Body each consume the chunk and choose the next expected
						// size; Trailer and Start do nothing here.
						switch(m_ReceiveState) {
						case kFileReceiveOperationStateHeader:
						{
							ProcessHeaderBuffer(byteArray);
							SetupNextReceiveBuffer();
						}
						break;
						case kFileReceiveOperationStateBody:
						{
							ProcessBodyBuffer(byteArray);
							SetupNextReceiveBuffer();
						}
						break;
						case kFileReceiveOperationStateTrailer:
							break;
						case kFileReceiveOperationStateStart:
							break;
						default:
							break;
						}
					}
				}
				break;
				default:
					break;
			}
			}
		};
		mainHandler.post(runnable);
	}
	
	/**
	 * Returns true without any new request when already running on the same canvas. Another canvas
	 * stops the old preview first. The request carries the canvas size as read now, quality 5 and
	 * the receive ticket.
	 */
	public boolean StartPreview(Activity acy, ImageView Canvas, int RefreshScheme, int RefreshInterval){
		activity = acy;
		if( m_bRunning )
		{
			if( m_Canvas==Canvas ) return true;
			// stop current preview
			StopPreview();
		}
		m_DataTicket = m_DataService.RegisterDataReceiver(0, new PMDataHandler()
		{
			@Override
			public void OnDataEvent(HashMap<String, Object> InData)
			{
				self.OnDataEvent2(InData);
			}		
		});
		// Registration failed: nothing was started, so m_bRunning stays false.
		if( m_DataTicket <= 0 )
		{
			return false;
		}
		
		m_Canvas = Canvas;
		m_RefreshScheme = RefreshScheme;
		m_RefreshInterval = RefreshInterval;
		
		HashMap<String, Object> dicArg = new HashMap<String, Object>();
		dicArg.put("Width", m_Canvas.getWidth());
		dicArg.put("Height", m_Canvas.getHeight());
		dicArg.put("Quality", 5);
		dicArg.put("RxTicket", m_DataTicket);
		dicArg.put("ExchangeID", m_DataExchangeID);
		
		// This is set even when the request failed, so StopPreview is still needed to release the
		// ticket. It is set before the request goes out, since the first chunk can come on the
		// engine's thread before the call returns, and a chunk that finds it unset is dropped.
		m_bRunning = true;
		
		boolean noerr = false;
		// Set before the request goes out, since an error reply can come before the call returns.
		m_bRequestPending = true;
		noerr = m_PlaybackController.IssueCommand2Peer( "PM_DTS_CMD_GetPreview2", dicArg, new PMCommandHandler(){
			@Override
			public void OnCommand( String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData){
				self.OnGetPreviewReturn(inData, outData);
			}
			@Override
			public void OnCommandError( String CommandName, int error){
				m_bRequestPending = false;
			}
		}, m_MsgExchangeID);

		// Only a request that went out resets the state machine to Start.
		if(noerr){
			m_ReceiveState = FileReceiveState.kFileReceiveOperationStateStart;
		}
		else{
			m_bRequestPending = false;
		}
		// The first refresh fires after a fixed 3000 ms, then every RefreshInterval ms.
		if(m_RefreshScheme==0 && RefreshInterval>0){
			m_TimerTask = new PreviewRefreshTimeTask();
			m_Timer = new Timer();
			m_Timer.schedule(m_TimerTask, REFRESH_INTERVAL, RefreshInterval);
		}
		
		return noerr;
	}
	
	/**
	 * Does nothing when not running; it leaves the receive state and any half-built image as they
	 * are, and the next Start chunk clears them.
	 */
	public void StopPreview(){
		if(m_bRunning==false) return;
		// unregister only
		if(m_DataTicket>0){
			m_DataService.UnregisterDataReceiver(m_DataTicket);
			m_DataTicket = 0;		
		}
		if(m_Timer!=null){
			m_TimerTask.cancel();
			m_Timer.cancel();
			m_TimerTask = null;
			m_Timer = null;
		}
		m_bRunning = false;
	}
	/**
	 * A negative ErrorCode ends the pending request; otherwise it stays pending until the first
	 * chunk arrives.
	 */
	private void OnGetPreviewReturn(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
		m_WorkingResult = (Integer)InData.get("ErrorCode");
		if( m_WorkingResult<0 )
		{
			m_bRequestPending = false;
		}
	}
	/**
	 * Only for scheme 1: returns false when stopped or timer-driven, and true without sending
	 * while a transfer is mid-way or a request is pending.
	 */
	public boolean Refresh(){
		if(m_bRunning==false) return false;
		
		if(m_RefreshScheme!=1) return false;
		if(m_ReceiveState!=FileReceiveState.kFileReceiveOperationStateStart || m_bRequestPending){
			// previous refresh did not complete
			return true;
		}
		HashMap<String, Object> dicArg = new HashMap<String, Object>();
		dicArg.put("Width", m_Canvas.getWidth());
		dicArg.put("Height", m_Canvas.getHeight());
		dicArg.put("Quality", 5);
		dicArg.put("RxTicket", m_DataTicket);
		dicArg.put("ExchangeID", m_DataExchangeID);
		
		m_bRequestPending = true;
		boolean noerr = m_PlaybackController.IssueCommand2Peer( "PM_DTS_CMD_GetPreview2", dicArg, new PMCommandHandler(){
			@Override
			public void OnCommand( String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData){
				self.OnGetPreviewReturn(inData, outData);
			}
			@Override
			public void OnCommandError( String CommandName, int error){
				m_bRequestPending = false;
			}
		}, m_MsgExchangeID);
		if(!noerr){
			m_bRequestPending = false;
		}
		return noerr;
	}
	
	/**
	 * Acts only when a timer exists, replacing it so the first run again waits 3000 ms;
	 * RefreshInterval must be positive, since Timer.schedule rejects a non-positive period.
	 */
	public void ResetPreviewInterval(int RefreshInterval){
		if( m_bRunning && m_Timer!=null ){
			m_RefreshInterval = RefreshInterval;
			if(m_Timer!=null){
				m_TimerTask.cancel();
				m_Timer.cancel();
				m_TimerTask = null;
				m_Timer = null;
			}

			m_TimerTask = new PreviewRefreshTimeTask();
			m_Timer = new Timer();
			m_Timer.schedule(m_TimerTask, REFRESH_INTERVAL, RefreshInterval);
		}
	}
	
	//
	// receive file operation methods
	//
	void ProcessHeaderBuffer(byte[] byteBuffer)
	{
		// Example: header bytes 00 00 00 00 00 01 11 70 give a length of 70000.
		m_DataLen = byteArrayToInt(byteBuffer);
		m_DataOffset = 0;
	}
	void ProcessBodyBuffer(byte[] byteBuffer)
	{
		if(m_ImageData==null)
		{
			m_ImageData = byteBuffer;
		}
		else				 // append to collected image data
		{
			// Each append copies everything gathered so far: for 70000 bytes the arrays grow to
			// 32768, 65536, then 70000.
			byte[] des = new byte[m_ImageData.length+byteBuffer.length];
			System.arraycopy(m_ImageData, 0, des, 0, m_ImageData.length);
			int temp = m_ImageData.length;
			m_ImageData=null;
			System.arraycopy(byteBuffer, 0, des, temp, byteBuffer.length);
			m_ImageData = des;
		}
		
		m_DataOffset += byteBuffer.length;
	}
	void ProcessTrailerBuffer(byte[] byteBuffer)
	{
	}
	void SetupNextReceiveBuffer() {
		// check data offset to decide next state
		if( m_DataOffset < m_DataLen)
		{
			// need to receive more data
			long bytesNeedToRead = m_DataLen - m_DataOffset;
			if( bytesNeedToRead > kFileReceiveOperationBufferSize )
			{
				// receive with current assigned buffer
				bytesNeedToRead = kFileReceiveOperationBufferSize;
			}
			m_BufferLength = bytesNeedToRead;
			m_ReceiveState = FileReceiveState.kFileReceiveOperationStateBody;

		}
		else
		{
			// need to receive ending buffer
			m_ReceiveState = FileReceiveState.kFileReceiveOperationStateTrailer;
			
			// display image
			if(m_bRunning){
				drb = byteToDrawable(m_ImageData);
				DisplayImage(drb);
				
				m_BufferOffset = 0;// start next receive operation
				m_BufferLength = 0;
				m_DataOffset = 0;
				m_ReceiveState = FileReceiveState.kFileReceiveOperationStateStart;
			}
		}
	}
	
	/**
	 * Reads the bytes as one big-endian unsigned number; with more than 8 bytes the earliest ones
	 * are shifted out.
	 */
	long byteArrayToInt(byte[] b){
		long val = 0;
	    for (int i = 0; i < b.length; i++) {
	        val <<=8;
	   	    val +=  b[i] & 0xFF;
	    }
	    return val;
	 }
	ByteBuffer byteArrayToByteBuffer(int capacity, byte[] array){
		// The byte order only affects later reads, and the position is left at array.length; an
		// array longer than capacity throws BufferOverflowException.
		ByteBuffer buffer = ByteBuffer.allocate(capacity).put(array).order(ByteOrder.LITTLE_ENDIAN);
		return buffer;
	}
	
	/**
	 * Touches the view directly, so it must run on the UI thread, as it does from the posted data
	 * runnable.
	 */
	void DisplayImage(Drawable dr)
	{
		m_Canvas.setImageDrawable(dr);
	}
	
	/**
	 * Decodes on the UI thread through the activity that StartPreview stored.
	 */
	void DisplayImage(byte[] b)
	{
		
		final byte[] temp=b;
		activity.runOnUiThread(new Runnable(){
            public void run() {
            	Bitmap bitmap = BitmapFactory.decodeByteArray(temp, 0, temp.length);

            	m_Canvas.setImageBitmap(bitmap);
            }
        });
	}
	
	/**
	 * A null array passes a null stream to createFromStream.
	 */
	Drawable byteToDrawable(byte[] byteArray){
		ByteArrayInputStream ins = null;
		if (byteArray != null) {
			ins = new ByteArrayInputStream(byteArray);
		}
		Drawable dr = Drawable.createFromStream(ins, null);
		return dr;
	}
	
	 /**
	  * Returns null for a null bitmap; otherwise the PNG-encoded bytes.
	  */
	 byte[] bitmapToBytes(Bitmap bm) {
		byte[] bytes = null;
		if (bm != null) {
		  ByteArrayOutputStream baos = new ByteArrayOutputStream();
		  bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		  bytes = baos.toByteArray();
		}
		return bytes;
	}
	 /**
	  * The Timer thread only posts to the handler, so the checks and the request run on the
	  * handler's thread, under the same conditions as Refresh.
	  */
	 class PreviewRefreshTimeTask extends TimerTask{
			@Override
			public void run() {
				handler.post(new Runnable(){
					public void run(){
						if(m_bRunning && m_ReceiveState==FileReceiveState.kFileReceiveOperationStateStart && !m_bRequestPending){
							HashMap<String, Object> dicArg = new HashMap<String, Object>();
							dicArg.put("Width", m_Canvas.getWidth());
							dicArg.put("Height", m_Canvas.getHeight());
							dicArg.put("Quality", 5);
							dicArg.put("RxTicket", m_DataTicket);
							dicArg.put("ExchangeID", m_DataExchangeID);

							m_bRequestPending = true;
							boolean noerr = m_PlaybackController.IssueCommand2Peer( "PM_DTS_CMD_GetPreview2", dicArg, new PMCommandHandler(){
								@Override
								public void OnCommand( String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData){
									self.OnGetPreviewReturn(inData, outData);
								}
								@Override
								public void OnCommandError( String CommandName, int error){
									m_bRequestPending = false;
								}
							}, m_MsgExchangeID);
							if(noerr){
								m_ReceiveState = FileReceiveState.kFileReceiveOperationStateStart;
							}
							else{
								m_bRequestPending = false;
							}
						}
					}
				});
			}
	    }
	 		 
}
