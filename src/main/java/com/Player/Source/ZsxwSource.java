/*
 * Streams live video from a networked recorder over two TCP connections and queues decoded-ready
 * frames for the player core. Play connects the command socket, starts the command thread and
 * sends a login packet. The command thread buffers replies in PlayerCore.mQueue and parses 4-byte
 * headers. An FnetResponse header triggers a device-info request, and the FVResponse reply goes to
 * GetZSDeviceInfo, which opens the video socket on the reported data port and starts the video
 * thread. Sockets, streams, counters, status and the demux that builds every outgoing packet are
 * static, so all instances share them.
 */
package com.Player.Source;

import android.util.Log;

import com.Player.Core.MEPlayerCore;
import com.stream.ZxStreamParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

public class ZsxwSource implements SourceInterface
{

	/**
	 * Login command code; Play passes it to Network_Send once the command thread is running.
	 */
	private static final int cmdLoginRequest= 0x01;
	private static final int cmdChannelRequest=0x02;

	
	private static byte ERR_LAN_RET = 0;
	private static byte ERR_INVALID_CMD = 1;
	private static byte ERR_NEED_WAITING  = 2;
	private static byte ERR_OP_ERROR    = 3;
	private static byte ERR_PLAY_DATA_END = 4;
	private static byte ERR_PLAY_DISK_NULL = 5;
    private static byte ERR_STARTCLIENT = 8;
    /**
     * The only error code the command thread checks: a failed FnetResponse carrying it in byte 3
     * sets state -1 instead of -9.
     */
    private static byte ERR_INVAILD_USER=9;
	
	/**
	 * Builds every outgoing packet; each constructor points it at the newest instance through
	 * SetParam.
	 */
	private static ZsxwSourceDemux zsxwSourceDemux = new ZsxwSourceDemux();
	
	private static DataOutputStream doscmd = null;
	private static DataInputStream discmd = null;
	
	private static DataOutputStream dosvideo = null;
	private static DataInputStream disvideo = null;


	/**
	 * Scratch buffer that GetOneFrame fills from position 0; each frame is copied out before the
	 * next call overwrites it.
	 */
	public static ByteBuffer pInBuffer264 = ByteBuffer.allocate(65536);
	
	static Socket socketcmd = null;
	static Socket socketvideo = null;
	
	public static boolean SocketIserr = false;
	/**
	 * Consecutive empty polls of the video stream; reset whenever video data arrives.
	 */
	public static int checkconnection = 0;
	/**
	 * Idle one-second polls of the command stream; incoming data resets it only after login.
	 */
	public static int cmdcheckconnection = 0;
	
	public static Thread dataRecivethread = null;
	
	/**
	 * Command-thread loops since the last heartbeat packet.
	 */
	public static int HeartBeatIndex = 0;
	
	
	
	private ZxStreamParser StreamParser = null;
	
	static Thread videothread = null;
	static Thread cmdthread = null;
	
	
	public static int CurChanelIndex=0;
	
	/**
	 * Stays 8 until GetZSDeviceInfo replaces it with the channel count the device reports.
	 */
	public static int ChanelToalNum=8;
	
	/**
	 * Values set in this class: 4 connecting, 5 connected, 3 connect failed, 1 video flowing, 2
	 * stopped, -1 invalid user, -9 I/O error, -10 timeout, -11 video connection failed.
	 */
	private static int CurStatu = 0;
	
	public String Address = null;
	public int Port = 0;
	public String Username = null;
	public String Password = null;
	
	public MEPlayerCore PlayerCore;//主控与该类交互，包括参数，状态，创建该类对象。

	
	/**
	 * Set when a device-info response is parsed; enables heartbeats and idle-counter resets;
	 * cleared by Stop.
	 */
	static boolean Ihavelogin = false;
	
	public ZsxwSource()
	{
		StreamParser = new ZxStreamParser();
        
		// These threads are never started; Play and GetZSDeviceInfo each build and start new ones.
		cmdthread = new Thread(null, doCmdThreadProcessing, "CmdThread");
		cmdthread.setPriority(4);
		
		videothread = new Thread(null, doVideoThreadProcessing, "VideoThread");
		videothread.setPriority(Thread.NORM_PRIORITY);
		
		
		zsxwSourceDemux.SetParam(this);
	}
	public Runnable doVideoThreadProcessing = new Runnable()
	{
		public void run()
		{
			try {VideoThreadProcessing();} 
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};
	public Runnable doCmdThreadProcessing = new Runnable()
	{
		public void run()
		{
			try {CmdThreadProcessing();} 
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 该线程负责接受视音频数据，并交给mePlayerCore.mPacket处理
	 * @throws InterruptedException 
	 */
	public void  VideoThreadProcessing() throws InterruptedException
	{
		try 
		{
			
			// Ends when ThreadisTrue is cleared, on the idle timeout, or on any exception.
			while (PlayerCore.ThreadisTrue) 
			{
                // available() lets the loop poll without blocking; zero bytes counts toward the
                // timeout below.
                int available=disvideo.available();
                byte[] data=new byte[available];
                if(data.length>0)
                {
                	
                	disvideo.read(data,0,data.length);
                	Log.d("Network","video data length1111111111111:"+data.length);
                    checkconnection = 0;
                    SetSourceState(1);
                    
                    // The chunk is copied into its own buffer rewound to 0 so the parser reads it
                    // from the first byte.
                    ByteBuffer pInBuffer = ByteBuffer.allocate(data.length);
                    pInBuffer.put(data,0,data.length);
                    pInBuffer.position(0);
                    StreamParser.InputData(pInBuffer);
                    int ret;
                    // Drains every complete frame from the parser; GetOneFrame returns the frame
                    // length, or 0 when no whole frame is buffered.
                    while(true)                    
                    {
                  	  pInBuffer264.position(0);
                  	  ret = StreamParser.GetOneFrame(pInBuffer264);
                  	  if(ret==0)break;
                  	  pInBuffer264.position(0);
                  	  TSourceFrame mFrame =new TSourceFrame();
                  	  mFrame.iData = new byte[ret];
                  	  pInBuffer264.get(mFrame.iData,0,ret);
                  	  mFrame.iLen=ret;
                  	  // iPTS receives the core's frame rate, not a time value.
                  	  mFrame.iPTS=PlayerCore.FrameRate;
                  	  mFrame.Framekind = 1;
                  	  // Backpressure: waits in 20 ms steps while 100 or more frames are queued;
                  	  // leaving because ThreadisTrue went false still enqueues this frame.
                  	  while(PlayerCore.mPacket.size() >= 100)
                      {
                  		  if(PlayerCore.ThreadisTrue == false)break;
                      	Thread.sleep(20); //当frame数量大于100时，等待20ms，给解码充足的时间
                      }
                  	  PlayerCore.mPacket.enQueue(mFrame);//送入mPacket队列
                    }
                }
                else{
                	  checkconnection++;
                	  // With the 30 ms sleep per loop, 301 consecutive empty polls (about 9
                	  // seconds) set state -10 and end the thread.
                	  if(checkconnection>100*3)//超时断开
                	  {
                		  SetSourceState(-10);
                		  checkconnection = 0;
                		  return;
                	  }
                }

                data = null;
				Thread.sleep(30L);
			}
			
		} 
		catch (Exception e) 
		{

			e.printStackTrace();
			
			SetSourceState(-9);
		}

	}	
	
	/*
	 * 获取监控端设备信息，正式连接视音频数据端口
	 * **/
	public void GetZSDeviceInfo(byte[] b)
	{
		// Expects the 84-byte record built by CmdThreadProcessing: a 4-byte header followed by 80
		// bytes of device data.
		ZS_cmsDvrSysInfo_tag cmdRespDvrInfo = new ZS_cmsDvrSysInfo_tag();
		
		// Anything but FVResponse in byte 0 and 3 in byte 1 aborts before the video socket is
		// opened.
		if(b[0]!=ClientData.FVResponse||b[1]!=3)
		{
			System.out.println("get deviceinfo fail!");
			return;
		}
		
		// Bytes 4 to 23 hold five 4-byte little-endian integers; Int is reused for each.
		byte[] Int=new byte[4];
		for(int i=4;i<8;i++)		
		{
			Int[(i-4)]=b[i];
		}		
		cmdRespDvrInfo.Version = ByteArrayToint(Int);
		
		for(int i=8;i<12;i++)		
		{
			Int[(i-8)]=b[i];
		}	
		cmdRespDvrInfo.Builddate = ByteArrayToint(Int);
		for(int i=12;i<16;i++)		
		{
			Int[(i-12)]=b[i];
		}	
		cmdRespDvrInfo.HostId = ByteArrayToint(Int);
		for(int i=16;i<20;i++)		
		{
			Int[(i-16)]=b[i];
		}	
		cmdRespDvrInfo.Flag = ByteArrayToint(Int);
		for(int i=20;i<24;i++)		
		{
			Int[(i-20)]=b[i];
		}	
		cmdRespDvrInfo.MenuVersion = ByteArrayToint(Int);
		
		// 16-bit fields are low byte first; &255 stops the low byte's sign extension from
		// overwriting the high byte.
		cmdRespDvrInfo.DataPortOld = (short) (((b[25] << 8) | b[24]&255));
		cmdRespDvrInfo.DataPort = (short) (((b[27] << 8) | b[26]&255));
		
		// Masking reads the port as unsigned: bytes 0x50, 0xC3 give short -15536, and & 0xffff
		// turns that into 50000.
		int port=cmdRespDvrInfo.DataPort & 0xffff;
		System.out.println("get videoport is： "+port);
		cmdRespDvrInfo.TalkPort = (short) (((b[29] << 8) | b[28]&255));
		cmdRespDvrInfo.HttpPort = (short) (((b[31] << 8) | b[30]&255));
		cmdRespDvrInfo.CpuType = (short) (((b[33] << 8) | b[32]&255));
		cmdRespDvrInfo.MemSize = (short) (((b[35] << 8) | b[34]&255));
		cmdRespDvrInfo.DvrType = b[36];
		cmdRespDvrInfo.ChanNum = b[37];
		cmdRespDvrInfo.AudioNum = b[38];
		cmdRespDvrInfo.AlarmInNum = b[39];
		cmdRespDvrInfo.AlarmOutNum = b[40];
		cmdRespDvrInfo.DiskNum = b[41];
		cmdRespDvrInfo.CardIdType = b[42];
		cmdRespDvrInfo.PanelType = b[43];
		cmdRespDvrInfo.TelConType = b[44];
		cmdRespDvrInfo.BackBoardType = b[45];
		ChanelToalNum=cmdRespDvrInfo.ChanNum;
		
		// With an 84-byte record, bytes 46 to 83 fill these 38 bytes exactly.
		byte[] reserve=new byte[38];
		for(int i=46,j=0;i<b.length;i++,j++)		
		{
			reserve[j]=b[i];
			
		}
		
		try
		{
			socketvideo = new Socket();
			// The video connection goes to the same host as the command socket, on the reported
			// data port, with a 10-second timeout.
			socketvideo.connect(new InetSocketAddress(Address,port),10000);

			dosvideo = new DataOutputStream(socketvideo.getOutputStream());
			disvideo = new DataInputStream(socketvideo.getInputStream());
			
			// Password must parse as an integer; otherwise NumberFormatException lands in the
			// catch and sets state -11.
			byte[] messes=zsxwSourceDemux.GetSeeVideo(Integer.parseInt(Password), CurChanelIndex);
			Log.d("TCP","send SeeVideo....");
			if(messes==null)
			{
				Log.d("TCP","messes is null!");
				return;
			}
			int mlength=messes.length;
			dosvideo.write(messes,0,mlength);
			dosvideo.flush();
			// A fresh thread is needed because a Java Thread can be started only once.
			videothread = new Thread(null, doVideoThreadProcessing, "VideoThread");
			videothread.setPriority(Thread.NORM_PRIORITY);
			videothread.start();
			System.out.println("get deviceinfo succ!");
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			SetSourceState(-11);
			System.out.println("get deviceinfo fail!");
		}
		return;
	}
	/**
	 * Runs once per second: reads what fits in the command queue, parses every complete record,
	 * then sends heartbeats after login.
	 */
	public void  CmdThreadProcessing() throws InterruptedException
	{
		try 
		{
			// Free space left in the command queue.
			int left=PlayerCore.mQueue.size - PlayerCore.mQueue.length();
			
			while (PlayerCore.ThreadisTrue) 
			{
                int available=discmd.available();
                byte[] datacmd=new byte[available];
                // Data is read only if it fits in the free space; otherwise the pass counts as
                // idle, like an empty poll.
                if(datacmd.length>0&&left>datacmd.length)
                {
                	
                	Log.d("CmdThreadProcessing","datacmd length:"+datacmd.length);
                	if(Ihavelogin)
                       cmdcheckconnection=0;//收到监控端的消息，将检测连接过程变量置为0
                	discmd.read(datacmd);
                	PlayerCore.mQueue.enqueue(datacmd);//将来自监控端的数据送入控制命令队列
                	left=PlayerCore.mQueue.size - PlayerCore.mQueue.length();//控制命令队列的剩余空间
                                                                                              
                	int Currentlength=PlayerCore.mQueue.length();
                    // Each record starts with a 4-byte header; bytes of an incomplete record stay
                    // queued for the next read.
                    while(Currentlength>=4)//待解析的控制命令队列中现有数据不小于4，则进行解析。
                    {
                    	if(PlayerCore.ThreadisTrue == false)break;
                    	byte[] bytes=new byte[4];

                    
                    	for(int i=0;i<4;i++)
                    	    bytes[i] = PlayerCore.mQueue.dequeue();
                    	
                    	int Needlen= 4;
                    	
                    	byte  type = bytes[0];//读入命令码
                    	Log.d("CmdThreadProcessing","cmd is:"+type);
                    	Log.d("CmdThreadProcessing","MESourceControl.mQueue.length():"+PlayerCore.mQueue.length());
                    	if(type==ClientData.FVResponse)
                    	{
                    		// A device-info reply has 80 bytes after its header; if fewer are
                    		// queued, the header is pushed back and parsing waits.
                    		Needlen =80;
                    		
 			                if(Needlen > PlayerCore.mQueue.length()) 
							{
								PlayerCore.mQueue.GotoBack(4);
								Log.e("CmdThreadProcessing","Needlen>MESourceControl.mQueue.length()");
								break;
							}
                    		
 			               // Rewinding the header makes dequeue(84) return it too, because
 			               // GetZSDeviceInfo checks bytes 0 and 1.
 			               PlayerCore.mQueue.GotoBack(4);
 			               ByteArrayOutputStream out = new ByteArrayOutputStream();
 			               out.write(PlayerCore.mQueue.dequeue(84));
 			               byte[] mPocket = out.toByteArray();
 			              Log.d("TCP","GetZSDeviceInfo....");
 			              Ihavelogin=true;
 			              GetZSDeviceInfo(mPocket);//解析视频端口等信息，获取音视频数据
 			            
                    	}
                       else if(type==ClientData.FnetResponse)//error
                       {
                    	   int ser= bytes[1];//只需要判断第二个命司
                    	   short Errocode;
                    	   if(ser==1)
                    	   {
                    		   Errocode = (short) (((bytes[3] << 8) | bytes[2]&0xff));
                    	   }
                    	   
                    	   // Byte 2 equal to 0xFF (-1 as a signed byte) marks a failure whose code
                    	   // is in byte 3; break leaves the remaining bytes queued.
                    	   if(bytes[2]==-1)
                    	   {
                    		 Log.e("CmdThreadProcessing","Errocode is:"+bytes[3]);
                    		 
                    		 if(bytes[3]==ERR_INVAILD_USER)
                    		 {
                    			 SetSourceState(-1);//密码错误
                    		 }
                    		 else
                    		 {
                    			 SetSourceState(-9);
                    		 }
                    		 break;
                    	   }
	    		           // Any other FnetResponse has 4 more bytes, which are discarded before a
	    		           // device-info request (0x03) goes out on the command socket.
	    		           if(Needlen > PlayerCore.mQueue.length()) 
	    		           {
	    		        	    PlayerCore.mQueue.GotoBack(4);
	    		        	    break;
	    		           }
	    		   		   PlayerCore.mQueue.dequeue(4);
	    		   		   Network_Send(0x03, (short)CurChanelIndex);
                       }
                        
                        // A header of any other type has already been consumed and is dropped.
                        if(PlayerCore.ThreadisTrue == false)break;
                        Currentlength=PlayerCore.mQueue.length();//更新此时待解析的控制命令队列中现有数据的字节数。
                    }
               }
               else {
            	   cmdcheckconnection++;
            	   Log.d("cmdcheckconnection", "cmdcheckconnection:"+cmdcheckconnection);
            	   // After 21 idle one-second passes the thread sets state -10 and ends.
            	   if(cmdcheckconnection>20)//超时断开
                   {
                		  SetSourceState(-10);
                		  cmdcheckconnection = 0;
                		  return;
                   }
               }
                

                datacmd = null;
				Thread.sleep(1000L);
				
				if(Ihavelogin==true)
				{
					// HeartBeatIndex is checked before it is incremented, so the first ticket goes
					// out on the sixth loop after login and later ones every fifth loop.
					if(HeartBeatIndex>=5)//5秒心跳包
					{
					   if(socketcmd!=null&&socketcmd.isConnected())
					   {
						   byte[] messes=zsxwSourceDemux.DoSendTicket();
						   Log.d("TCP","send DoSendTicket");
						   int lengthc=messes.length;
						   doscmd.write(messes,0,lengthc);
						   doscmd.flush();
					   }
					   HeartBeatIndex=0;
					}
					HeartBeatIndex++;
					
				}
			}
		} 
		catch (Exception e) 
		{

			e.printStackTrace();
			SetSourceState(-9);
		}
	}	

	/**
	 * File playback does nothing here and reports success.
	 */
	public synchronized boolean Play(TVideoFile myVideoFile)
	{
		return true;
	}
	
	public synchronized boolean Play()
	{	
        try
        {
        	Log.d("TCP","connecting......");
			// Set before the command thread starts, because both thread loops run only while it is
			// true.
			PlayerCore.ThreadisTrue = true;
  		    SetSourceState(4);//设置主控连接中的状态
        	socketcmd = new Socket();
        	// An unconnected video socket gives CloseConn something to test if GetZSDeviceInfo
        	// never replaces it.
        	socketvideo = new Socket();
        	
        	socketcmd.connect(new InetSocketAddress(Address,Port),10000);

        	doscmd = new DataOutputStream(socketcmd.getOutputStream());
        	discmd = new DataInputStream(socketcmd.getInputStream());
        	Thread.sleep(500);
        	cmdthread = new Thread(null, doCmdThreadProcessing, "CmdThread");
        	cmdthread.setPriority(4);
        	cmdthread.start();//开始控制线程
            Log.d("TCP", "connecten!!!!");
            SetSourceState(5);//设置主控已连接的状态
            // Login is sent after the command thread starts, so the reply is read by that thread.
            Network_Send(cmdLoginRequest, (short)CurChanelIndex);
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
        	SetSourceState(3);
        	return false;
        }
        return true;
	}


	/**
	 * Sends one request by type code: 0x01 login and 0x03 device info on the command socket, 0x04
	 * device info on the video socket; other codes are ignored.
	 */
	public void  Network_Send(int type,short DChannel)
	{
		
		switch (type)
		{
		case cmdLoginRequest:
		{
			try 
			{
				// A non-numeric Password throws here and the catch sets state -9.
				byte[] messes=zsxwSourceDemux.getLoginRequest(Integer.parseInt(Password));
				
				Log.d("TCP","send LoginRequest");
				int length=messes.length;
				doscmd.write(messes,0,length);
				doscmd.flush();
				
			}catch(Exception e)
			{
				e.printStackTrace();
				SetSourceState(-9);
			}
		}
		break;
		case 0x03:
		{
			try 
			{
				byte[] messes=zsxwSourceDemux.GetZSDeviceRequest();
				Log.d("TCP","send ChannelRequest");
				if(messes==null)
					return;
				int length=messes.length;
				doscmd.write(messes,0,length);
				doscmd.flush();

			}catch(Exception e)
			{
				e.printStackTrace();
				SetSourceState(-9);
			}
		}
		break;
		// Needs the video stream opened by GetZSDeviceInfo; before that dosvideo is null and the
		// exception sets state -9.
		case 0x04:
		{
			try 
			{
				byte[] messes=zsxwSourceDemux.GetZSDeviceRequest();
				Log.d("TCP","send ChannelRequest");
				if(messes==null)
					return;
				int length=messes.length;
				dosvideo.write(messes,0,length);
				dosvideo.flush();
			}catch(Exception e)
			{
				e.printStackTrace();
				SetSourceState(-9);
			}		
		}
		break;
			
		default:break;
		}

	}
	

	@Override
	public void Pause() {
		
	}
	@Override
	public void Resume() {
		
	}
	@Override
	public void SetPtz(int PtzCmd, int PtzData) 
	{
		try 
		{
			// The cast keeps only the low 8 bits of PtzCmd; PtzData is not sent, and nothing is
			// written if the demux returns null.
			byte[] messes=zsxwSourceDemux.Getptzcontrol((byte)PtzCmd,CurChanelIndex);
			if(messes!=null)
			{
				int length=messes.length;
				doscmd.write(messes,0,length);
				doscmd.flush();
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
			SetSourceState(-9);
		}
	}
	
	@Override
	public void SetPtzEx(int PtzCmd, int PtzData) 
	{
		try 
		{
			// Builds and sends the same packet as SetPtz.
			byte[] messes=zsxwSourceDemux.Getptzcontrol((byte)PtzCmd,CurChanelIndex);
			if(messes!=null)
			{
				int length=messes.length;
				doscmd.write(messes,0,length);
				doscmd.flush();
			}

		} catch (Exception e) 
		{
			e.printStackTrace();
			SetSourceState(-9);
		}
	}
	@Override
	public int  GetChanelnum()
	{
		return ChanelToalNum;
	}
	
	public synchronized void Stop()
	{
		try 
		{
			Ihavelogin=false;
			SetSourceState(2);
			// State 2 is published and 100 ms pass before the sockets are closed.
			Thread.sleep(100);
			Log.d("TCP","disconnect");
		    CloseConn();
		    checkconnection = 0;
		    cmdcheckconnection = 0;
		    zsxwSourceDemux.cmsDemuxReset();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	private synchronized void CloseConn()
	{
		try 
		{
			try 
			{
	        	// Connected sockets are shut down in both directions, then closed; if that throws,
	        	// both are closed directly. A null socket throws NullPointerException to the outer
	        	// catch, which skips the nulling below.
	        	if(socketcmd.isConnected()) 
	        	{
	        		socketcmd.shutdownInput();
	        		socketcmd.shutdownOutput();
					socketcmd.close();
	        	}
	        	if(socketvideo.isConnected()) 
	        	{
	        		socketvideo.shutdownInput();
	        		socketvideo.shutdownOutput();
	        		socketvideo.close();
	        	}
			} catch (IOException e) 
			{
				e.printStackTrace();
				socketcmd.close();
				socketvideo.close();
			}
			socketcmd = null;
			socketvideo = null;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void SetDvrInfo(String tempAdrress,int tempPort,String tempUsername,String tempPassword,int tmpMediaStreamType) 
	{
		Address = tempAdrress;
		Port = tempPort; 
		Username = tempUsername;
		Password = tempPassword;
	}

	@Override
	public void SetCurChanel(int tempCurChanelIndex)
	{
		// CurChanelIndex is static, so the channel is shared by every instance and used by the
		// next login, video or PTZ request.
		this.CurChanelIndex = tempCurChanelIndex;
	}
    
	@Override
	public int GetSourceState() 
	{
		return CurStatu;
	}

	@Override
	public void SetSourceState(int tempStatu) 
	{
		CurStatu = tempStatu;
	}

	@Override
	public void GetCurrentVideoFrame() 
	{
	}

	@Override
	public void SetRecordFileName(String RecordFileName) 
	{
		
	}

	@Override
	public int Seek(Utility.Owsp_DATE startdate, Utility.Owsp_TIME startime, int offerset) 
	{
		return 0;
	}

	@Override
	public boolean InitParam( MEPlayerCore obj )
	{
        // Must run before Play, because Play and both threads dereference PlayerCore; it always
        // returns false.
        PlayerCore = obj;
		return false;
		
	}
	
	 /**
	  * Reads b[0] as the lowest byte: {0x78, 0x56, 0x34, 0x12} gives 0x12345678.
	  */
	 public static int ByteArrayToint(byte[] b) 
     {  
        int res = 0;  
        for (int i = 3; i >=0 ; i--) 
        {  
          res <<= 8;  
          int temp = b[i] & 0xff; 
          res |= temp;  
        }  
        return res;  
     } 
	 
	/**
	 * Splits "host[:port][/resource]"; the port defaults to 80 and the resource to "/", so
	 * "cam:8000/live" gives cam, 8000, "/live".
	 */
	protected static class URLParser 
	{
			String addr;
			int port;
			String res;
			boolean lock = false;

			public URLParser(String url) 
			{
				int i1 = url.indexOf(':');
				int i2 = url.indexOf('/');
				if (i1 == -1) 
				{
					port = 80;
					if (i2 == -1) 
					{
						res = "/";
						addr = url;
					} else 
					{
						res = url.substring(i2);
						addr = url.substring(0, i2);
					}
				} else 
				{
					addr = url.substring(0, i1);
					i1++;
					if (i2 == -1) 
					{
						port = Integer.parseInt(url.substring(i1));
						res = "/";
					} else 
					{
						port = Integer.parseInt(url.substring(i1, i2));
						res = url.substring(i2);
					}
				}
			}

			public String getAddress() 
			{
				return addr;
			}

			public String getResource() 
			{
				return res;
			}

			public int getPort() 
			{
				return port;
			}
		}
	
	public void test() throws Exception
	{
		// Feeds a local file to the demux in 10 KB chunks until read returns -1 or 0; the stream
		// is closed in finally.
		File h264file = new File("/data/allnet.dat");
		InputStream h264stream = null;
		
		try 
		{
			h264stream = new FileInputStream(h264file);
			byte[] b = new byte[1024*10];
			int datalength = h264stream.read(b, 0, 1024*10);
            
			while(datalength > 0)
			{
				Log.e("test()","datalength:"+datalength);
				zsxwSourceDemux.cmsDemuxDataWrite(b, datalength);
				
				datalength = h264stream.read(b, 0, 1024*10);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (h264stream != null)
				h264stream.close();
		}

	}

	/**
	 * Does nothing and returns 0; CurChanelIndex changes only through SetCurChanel.
	 */
	@Override
	public int SwitchChannel(int destchannel)
	{
		return 0;
	}
}
