/*
 * Ties the game screens to three back ends: two offline CardGame engines (game, and ddzGame for
 * the ddz rules), a NetClient for online play, and native methods. Many wrappers choose their back
 * end from isOnline. The login methods set that flag before they contact the server and clear it
 * again when the login fails. A successful LoginGame or LoginDdzGame starts a receive thread and a
 * one-second Timer, while OnGuTimer and OnDdzTimer hold the per-tick heartbeat work. Separately,
 * ConnectStatsSvr opens a stats socket, and GetMessage splits stats data into fixed-size packets
 * and posts notices to the Handler given to the constructor.
 */
package net.melsalia.doudizhu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.melsalia.utils.TLog;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Calendar;
import java.util.Timer;

public class GameEngine {
	
    /**
     * Methods marked native have no Java body here; every other wrapper in this block forwards to
     * netClient, game or ddzGame.
     */
    public native int connectsvr( char[] pszIPAddr );		//连接服务器	
    public native int disconnectsvr( );					//断开连接	
    public int sendmsg( char[] pMsgBuf ) { return netClient.sendmsg(pMsgBuf); }			//发送信息	
    public int recvmsg( char[] pMsgBuf ) { return netClient.recvmsg(pMsgBuf); } 			//收到信息	
    public String getmessage() { return netClient.getmessage(); }						//得到信息	
    public int getmsgbuf( char[] pMsgBuf ) { return netClient.getmsgbuf(pMsgBuf); }			//得到缓冲	
	
    public int quickreg( char[] pRegInfo ) { return netClient.quickreg(); }			//快速注册		
    public int reginfo( String szUsr, String szPwd, String szInfo, char nSex) { return netClient.reginfo(szUsr, szPwd, szInfo, nSex); } 	//注册信息 
    public native int quickreginfo( char[] pRegInfo );		//快速注册帐号信息	
	
    /**
     * The third login argument is 1 here and 2 in ddzloginsvr; LoginGame and LoginDdzGame count
     * only a return of 1 as success.
     */
    public int loginsvr( String szUsr, String szPwd ) { return netClient.login(szUsr, szPwd, 1); } //登录服务	
    public String getroomname( int nRoomID ) { return netClient.getroomname(nRoomID); }			//获取房间名称	
    public int getroominfo( char[] pRoomInfo ) { return netClient.getroominfo(pRoomInfo); }		//获取房间信息 
    public int newgame( char[] pRoomInfo ) { return game.newgame(pRoomInfo); }			//开始游戏 
    /**
     * Online, game info comes from netClient; offline, it comes from the local engine. The same
     * isOnline switch picks the source in hintgivecard, the score getters and their ddz versions.
     */
    public int getgameinfo( char[] pGameInfo ) { return isOnline ? netClient.getgameinfo(pGameInfo) : game.getgameinfo(pGameInfo); }		//获取游戏信息 
    public int setgetgood( int nSeat) { return game.setgetgood(nSeat); }
    public native int setgamerull( boolean bDouble, boolean bGoDown, boolean b13Bus, boolean b11Bus );			//设置游戏规则 
    public String getplayername( int nPalyerID ) { return netClient.getplayername(nPalyerID); }	//获取玩家的名字	
    public int getplayerinfo( int nPlayerID, char[] pPlayerInfo ) { return game.getplayerinfo(nPlayerID, pPlayerInfo); }	//获取玩家信息 
    public int loadgame() { return game.loadgame(); }							//读取保存的游戏 
    public int savegame( char[] pCurRoomIDIn ) { return game.savegame(pCurRoomIDIn); } 		//保存正在游戏
    public int getplayerid( char[] pPalyer23ID ) { return game.getplayerid(pPalyer23ID); }
	
    public int getdp( char[] myDp) { return game.getdp(myDp); }					//得到底牌信息

    public int getgamebuttoninfo( char[] pInfo ) { return game.getgamebuttoninfo(pInfo); }	//得到游戏的安钮
    public int getgameqianginfo( char[] pQiangInfo ) { return game.getgameqianginfo(pQiangInfo); }//游戏是抢地主的信息	
    public int getsoundlist( char[] pSoundInfo) { return game.getsoundlist(pSoundInfo); }		//声音的信息		

    public int newplay( char[] pInfo) { return game.newplay(pInfo); }
    public int netcheckplaycard( char pCardIn[], int nCardNum) { return netClient.netcheckplaycard(pCardIn); }	//检测出牌的正确，返回大小
    public int ddzgetplayerid( char[] pPalyer23ID ) { return ddzGame.getplayerid(pPalyer23ID); }
    public int netgetgameinfo(char[] pGameInfo) { return netClient.netgetgameinfo(pGameInfo); }		//得到游戏的信息
    public native int netgetgamestatus(char[] pGameStatus);	//得到游戏的当前状态	
    public int ontimer() { return game.ontimer(); }							
    public int ontime() { return netClient.ontime(); }								

    public int checkplaycard( char pCardIn[], int nCardNum) { return game.checkplaycard(pCardIn, nCardNum); }
    public native int closegu();
    public native int initgu();
    public int getdaopaiinfo( char[] pDaoPaiinfo ) { return game.getdaopaiinfo(pDaoPaiinfo); }
    public int getgameaskscoreinfo( char[] pAskScoreInfo ) { return game.getgameaskscoreinfo(pAskScoreInfo); }
    public int getgameplayinfo( char[] pInfo) { return game.getgameplayinfo(pInfo); }
    public int getmyinfo() { return netClient.getmyinfo(); }
    public native int gettask(int[] pTask);
    public native String getteststring();
    public int haverec() { return game.haverec(); }
    public int hintgivecard(char[] pCardOut) { return isOnline ? netClient.hintgivecard(pCardOut) : game.hintgivecard(pCardOut); }
    public int pushaskscore( int nAskScore ) { return game.pushaskscore(nAskScore); }
    public int pushdaopai( int nDaoPai) { return game.pushdaopai(nDaoPai); }
    public int pushqiang( int nQiang ) { return game.pushqiang(nQiang); }
    public native int recvreginfomsg(char[] pRegMsg);
    public int recvregmsg(char[] pRegMsg) { return netClient.recvregmsg(pRegMsg); }
	
    public int ddzsendmsg( char[] pMsgBuf ) { return netClient.sendmsg(pMsgBuf); } 			     	
    public int ddzgetmsgbuf( char[] pMsgBuf ) { return netClient.getmsgbuf(pMsgBuf); }											
    public int ddzrecvmsg( char[] pMsgBuf ) { return netClient.recvmsg(pMsgBuf); }						
    public native int ddzgetmyid();			
    public native int ddzgetmysex();
    /**
     * isOnline is cleared before the disconnect, so from then on the isOnline-routed getters use
     * the offline engines.
     */
    public int ddzdisconnectsvr( ) { isOnline = false; return netClient.disconnect(); }  
    public native int ddzconnectsvr( char[] pszIPAddr );
    public native String ddzgetmessage();
    public int ddzloadgame() { return ddzGame.loadgame(); }
    public int ddzsavegame( char[] pCurRoomIDIn ) { return ddzGame.savegame(pCurRoomIDIn); }
    public native int ddzinitgu();
    /**
     * Stores the channel on netClient and returns the stored value; LoginDdzGame sets it to 4
     * before logging in.
     */
    public int ddzsetchannel(int nMyChanel) { return netClient.channel = nMyChanel; }
    public native int ddzclosegu();
    public native String ddzgetteststring();
    public native int ddzsettestmode(int nTestMode);
    /**
     * copy takes a one-letter tag that chooses which stored data to copy: 'T' here, 'J' in
     * ddznetgetjpq and 'O' in getonline.
     */
    public int ddzgettask(int[] pTask) { return netClient.copy('T', pTask); }
    public int ddzhaverec() { return ddzGame.haverec(); }
    public int ddzontimer() { return ddzGame.ontimer(); }
    public int ddzontime() { return netClient.ontime(); }
    public int ddzgetmyinfo() { return netClient.getmyinfo(); }
    public native int ddzrecvregmsg(char[] pRegMsg);
    public native int ddzrecvreginfomsg(char[] pRegMsg);
    public native int ddzquickreg( char[] pRegInfo );
    public native int ddzquickreginfo( char[] pRegInfo );
    public native int ddzreginfo( String szUsr, String szPwd, char nSex);
    public native int ddzgetroominfo( char[] pRoomInfo );		//获取房间信息 
    public native String ddzgetroomname( int nRoomID );				
    public int ddzloginsvr( String szUsr, String szPwd ) { return netClient.login(szUsr, szPwd, 2); } //登录服务		 	
    public int ddzgetplayerinfo( int nPlayerID, char[] pPlayerInfo ) { return ddzGame.getplayerinfo(nPlayerID, pPlayerInfo); }						 									
    public native String ddzgetplayername( int nPlayer );				
    public int ddzgetgameinfo( char[] pGameInfo ) { return ddzGame.getgameinfo(pGameInfo); }
			
    public int ddzgetgameplayinfo( char[] pInfo) { return ddzGame.getgameplayinfo(pInfo); }
    public int ddzgetgamebuttoninfo( char[] pInfo ) { return ddzGame.getgamebuttoninfo(pInfo); }
    public int ddzgetgameaskscoreinfo( char[] pAskScoreInfo ) { return ddzGame.getgameaskscoreinfo(pAskScoreInfo); }
    public int ddzpushdaopai( int nDaoPai) { return ddzGame.pushdaopai(nDaoPai); }
    public int ddzpushaskscore( int nAskScore ) { return ddzGame.pushaskscore(nAskScore); }
    public int ddzgetgamepalyerscore( int[] pPlayerScore ) { return isOnline ? netClient.getscore(pPlayerScore) : ddzGame.getgamepalyerscore(pPlayerScore); }			    
    public int ddzgetdaopaiinfo( char[] pDaoPaiinfo ) { return ddzGame.getdaopaiinfo(pDaoPaiinfo); }
    public native int ddzgetonline( int[] nOnlinePlayer);
    public int ddznewplay( char[] pInfo) { return ddzGame.newplay(pInfo); }
    public int ddzcheckplaycard( char pCardIn[], int nCardNum) { return ddzGame.checkplaycard(pCardIn, nCardNum); }
    public int ddzhintgivecard(char[] pCardOut) { return isOnline ? netClient.hintgivecard(pCardOut) : ddzGame.hintgivecard(pCardOut); }

    public int ddznetcheckplaycard( char pCardIn[], int nCardNum) { return netClient.netcheckplaycard(pCardIn); }
    public int ddznetgetgameinfo(char[] pGameInfo) { return netClient.netgetgameinfo(pGameInfo); }
    public native int ddznetgetgamestatus(char[] pGameStatus);
    public int ddznewgame( char[] pRoomInfo ) { return ddzGame.newgame(pRoomInfo); }
    public int ddznetgetjpq(char[] pJpqInfo) { return netClient.copy('J', pJpqInfo); }
    public native int ddzsetgamerull( boolean bDouble, boolean bGoDown, boolean b13Bus, boolean b11Bus );		

    GameView gameView = null;
    DdzGameView ddzGameView = null;
    CardGame game = new CardGame(this, false), ddzGame = new CardGame(this, true);	//单机游戏（ddzGame 是 ddz 规则）
    boolean resumeSavedGame = false;
    boolean isReady = false;
    /**
     * These are only defaults; the constructor overwrites both with the size held by the
     * application singleton.
     */
    public int screenWidth = 800;
    public int screenHeight = 480;
    /**
     * Epoch milliseconds of the last prize; HavePrize measures its 600-second wait from this
     * value.
     */
    long lastPrizeTime = 0L;
    /*--------------------------------------------*/
    OwnerPlayer  netSPlayer;
    OwnerPlayer  netEPlayer;
    OwnerPlayer  netWPlayer;
    /**
     * One ready flag per seat at a three-player table; the constructor clears all three.
     */
    boolean[]   seatReady = new boolean[3];


    /*--------------------------------------------*/
    char[] cardBuffer;
    char[] msgBuffer;
    int[] intBuffer;
    /*--------------------------------------------*/
    String password;
    String statusText = "";
    String errorMessage;				 //服务器返回的错误信息
    /*---------------------------------------------*/
    public int myid = 0;
    public int mysex = 0;
    /*----------------------*/
    /*---时间相关-----*/
    Timer gameTimer;   //游戏用的定时器 
    Timer ddzTimer;
    ProgressDialog progressDialog;

    /*-----------*/
    boolean soundOn = true;
    /*-----状态标志-----*/
    boolean isOnline = false;
    boolean notifyEnabled = true;
    boolean canShowTable = true;

    /**
     * HavePrize returns false once this goes above 99.
     */
    int kdpCount = 0;
    int haopaiCount = 0;
    int taskRounds = 0;
    int lastResult = 0;

    boolean videoLoading = false;
    boolean videoLoaded = false;
    boolean hasRoomInfo = false;
    boolean waitingForRoom = false;
    boolean stopNotify = false;
    /*-----------*/
    /*-----游戏模式相关-----*/
    boolean isNetGame = false;
    public int nGameType = 1;              //当前游戏类型
    
    /*-----其他变量-----*/
    int seatIndex = 0;
    int bidCount = 0;
    int playerTurn = 0;
    char[] textBuffer = new char[10000];
    int loginResult = 0;
    /*--------------*/
    private Runnable quickRegRunnable = new QuickRegRunnable(this);
    char regGender = 0; 	//注册时的性别
    /*-----网络连接相关-----*/
    boolean lobbyEntered = false;
    /*-------------*/
    boolean ddzActive = false;

    /*---------------*/
    /************斗地主*************/    
   
    boolean ddzRoomReady = false;
    boolean waitingForTable = false;
    boolean leftRoom = false;
    int loginDays = 0;
    boolean hasLoggedIn = false;
    int idleTicks = 0; 		//心跳计数
    boolean videoCompleted = false;
    boolean ddzhasPlayed = false;
    int myCoins = 0;
    private Runnable statsReceiveRunnable = new StatsReceiveTask(this);
    private Runnable receiveRunnable = new ReceiveLoop(this);
    private Runnable ddzReceiveRunnable = new DdzLoopTask(this);
    NetClient netClient = new NetClient(this);	//联网客户端
    int videoPurpose = 3;
    /*************************/
    /*----------------------*/
    public int nShouChong  = 1;
    public int nGetTadayPrize  = 0;
    public int nGetTadayMoney = 800;

    public int nNetVideo  = 1;
    public int nNetVideoCount = 1000;
    public int nPayOpen  = 1;
    public int nPayWay1  = 1;
    public int nPayWay2  = 1;
    
    /*---------------*/
    Context context;
    /**
     * HavePrize offers a prize only while this is below 5.
     */
    int videosToday; 						//今天看的视频数
	char[] msgText; 				//消息缓冲，用于显示提示
	int msgIndex = 0;
	int onlineTotal = 0;
	int roomCount = 0;
	String userName = "7733";
	public int[] avatarIds;
	boolean showLoginMenu = true;
	int videoRewardItems = 2;
	int adType = 34; 

	boolean inGameView = false;
	public int[] nPrize;
	boolean isPaused = false;
	boolean gameOver = false;
	boolean leaveRoom = false;
	boolean isRelogin = false;
	public boolean bshowingad = false;
	public boolean	gbfreead = false;
	public boolean m_bDrawAni = false;
	public int     m_nAniType = 1;
	public int     m_nAniIdx = 0;
	public boolean m_bDdzReplay = false;
	public int nreloginidx = 0;
	public boolean brelogin = false;
	/**
	 * Counts OnDdzTimer calls while logged in; the heartbeat goes out when the count reaches 20,
	 * and then it restarts at 0.
	 */
	int ddzTickCount = 0;		
	protected boolean loginResponded = false;
	public boolean bregok = true;
	public boolean bneedgameredraw = true;
	/**
	 * OnDdzTimer does its work only when this is 3, and LoginDdzGame sets 3 after a successful
	 * login.
	 */
	public int m_nMelsaLia = 1;
	boolean bNeedNetInfo = false;	//有新的网络游戏信息
	String videoDay;				//最后看视频的日期
	int recvTotal = 0;
	int updateType = 0;
	int tickCount = 0;
	int gameBtnBg = 0;
	boolean gameCardSelect = false;
	boolean bRoomLoaded = false;
	boolean bShowPrize = true;
	
	 public Handler myHandler;
	/*-----唯一的构造函数-----*/
	public GameEngine(Context context, Handler handler) {
		this.context = context;
		myHandler = handler;
		
		// The screen size is read from the application singleton, so MelsaliaApplication must
		// exist before an engine is built.
		screenWidth = MelsaliaApplication.getInstance().screenWidth;
		screenHeight = MelsaliaApplication.getInstance().screenHeight;
       	
		
		avatarIds = new int[3];
		nPrize = new int[10];		 
	    	
		netSPlayer = new OwnerPlayer();
		netEPlayer = new OwnerPlayer();
		netWPlayer = new OwnerPlayer();
	    	
		seatReady[0] = seatReady[1] = seatReady[2] = false;
	    	 cardBuffer = new char[10000];
	         msgBuffer = new char[2000];
	         intBuffer = new int[100];
			TLog.v("123", "start");
	        roomNames = new String[10];
			// Default room names run from 房间1 to 房间10; index i holds the name with number i + 1.
			for(int i = 0; i < 10; i++) {
				roomNames[i] = "房间" + Integer.toString(i + 1);
			}
			avatarNames = new String[12];
			avatarNames[0] = "小静";
			avatarNames[1] = "兔兔";
			avatarNames[2] = "甜甜";
			avatarNames[3] = "阿花";
			avatarNames[4] = "阿梅";
			avatarNames[5] = "胡小美";
			avatarNames[6] = "小白";
			avatarNames[7] = "滑板小子";
			avatarNames[8] = "小金";
			avatarNames[9] = "怪叔叔";
			avatarNames[10] = "阿酷";
			avatarNames[11] = "Boy";
			
			roomOnline = new int[10];
			
			// Only the first seven of the ten prize slots are set; slots 7 to 9 keep the default
			// 0.
			nPrize[0] = 1000;
			nPrize[1] = 1200;
			nPrize[2] = 1500;
			nPrize[3] = 1800;
			nPrize[4] = 2200;
			nPrize[5] = 2500;
			nPrize[6] = 3000;
			
			playerNames = new String[4];
			// talkTimers, talkIds and seatNames have seven slots each, but the countdowns in
			// OnGuTimer and OnDdzTimer touch only slots 0 to 2.
			talkTimers = new int[7];
			talkIds = new int[7];
			seatNames = new String[7];
			
			for(int i = 0; i < 7; i++) {
				talkIds[i] = 0;
				talkTimers[i] = 0;
				seatNames[i] = " ";
			}
	}
	
	Socket socket; 
	BufferedReader serverReader = null;
	PrintWriter serverWriter = null;
	String receivedText = "未收到数据";
	char[] recvBuffer;
	char[] packetBuffer;
	Thread statsThread = null;
	
	
	char[] partialBuffer;
	/**
	 * Number of chars from an unfinished packet that partialBuffer carries between GetMessage
	 * calls; it is either 0 or iRecvLen % packetSize, so it always stays below packetSize.
	 */
	int leftoverLength = 0;
	/**
	 * Every stats packet is exactly this many chars long. GetMessage splits on this length, and
	 * the heartbeat buffers use the same size.
	 */
	int packetSize = 129;
	
	String[] roomNames;
	String[] avatarNames;
	int[] roomOnline;

	String[] playerNames;
	int[] talkTimers;
	int[] talkIds;
	String[] seatNames;
	int taskCoins = 0;
	int taskRoundsDone = 0;
	int roomCaption = 0;
	int countdownh = 0;

	
	/**
	 * Opens the stats socket and sends one 12-char opening packet. Only if no IOException occurred
	 * does it start a thread running statsReceiveRunnable. Host and port come from the statsHost
	 * and statsPort keys of the "doudizhu" preferences, with built-in defaults when a key is
	 * absent.
	 */
	public void ConnectStatsSvr()
	{
		int returnvar = 1;
		
		try {
			socket = new Socket();
			InetSocketAddress address = new InetSocketAddress(context.getSharedPreferences("doudizhu", 0).getString("statsHost", "127.0.0.1"), context.getSharedPreferences("doudizhu", 0).getInt("statsPort", 8001));
			// The connect gives up after 3000 ms; a timeout raises an IOException, which sets
			// returnvar to 0, so no thread is started.
			socket.connect(address, 3000);
			
			// GetMessage uses the buffers created here, so it must not run before a connection
			// attempt gets this far. recvBuffer holds packetSize + 8192 chars, so one call can
			// take at most 8192 + packetSize - leftoverLength new chars.
			recvBuffer = new char[packetSize + 8192];
			packetBuffer = new char[packetSize + 8192];
			
			partialBuffer = new char[packetSize];
			
			msgText = new char[120];
			
			// Incoming bytes are decoded as GBK, while the PrintWriter encodes outgoing chars with
			// the platform default charset.
			serverReader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "gbk"));
			serverWriter = new PrintWriter(socket.getOutputStream(), true);
			
			char[]  sendbuf;
			sendbuf = new char[12];
				
			for(int i = 0; i < 12; i++) {
				sendbuf[i] = 0;
			}
			// Positions 2 and 10 carry the only non-zero values of the opening packet; the loop
			// above has already zeroed every slot.
			sendbuf[1] = 0;
			sendbuf[2] = 0x16;
			sendbuf[3] = 0;
			sendbuf[10] = 3;
			serverWriter.write(sendbuf, 0, 12);
			serverWriter.flush();
			
			// receivedText keeps the sent packet as a string.
			receivedText = String.valueOf(sendbuf);
			
		} catch (IOException e) {
			TLog.v("123","socket异常了");
			returnvar = 0;
		}
		
		if(returnvar!=0) { //连接服务器成功后启动线程
			TLog.v("123","连接上了");
	        
	        statsThread = new Thread(statsReceiveRunnable);
	        statsThread.start();
		}
	}
	
	//按固定长度packetSize分包处理，不足一包的数据留到下次拼接
	public void GetMessage(char[] recvdatabuf, int iRecvLen)
	{	
		// Empty input returns at once and keeps any stored partial packet.
		if(iRecvLen==0) return;

		// Rebuilds the stream: the saved partial packet goes first, and the new data follows
		// directly after it.
		for (int j = 0; j < leftoverLength; j++)
		{
			recvBuffer[j] = partialBuffer[j]; 
		}
		for (int j = 0; j < iRecvLen; j++)
		{
			recvBuffer[leftoverLength + j] = recvdatabuf[j]; 
		}
		iRecvLen += leftoverLength;
		
		// Example with packetSize 129, no leftover and 300 new chars: 300 / 129 gives 2 whole
		// packets, and the last 300 % 129 = 42 chars are kept. If the next call brings 100 chars,
		// the 142 chars give one packet and 13 are kept.
		if(iRecvLen%packetSize != 0) {  //检测是否有多余数据，如果有保存多余的数据

			leftoverLength = iRecvLen%packetSize;
			for (int j = 0; j < iRecvLen%packetSize; j++)
			{
				partialBuffer[j] = recvBuffer[j + packetSize*(iRecvLen/packetSize)]; 	
			}
		} else {
			leftoverLength = 0;
		}
		
		
		// Only whole packets are dispatched. Each one is copied into its own array, and its first
		// char decides how it is handled.
		for (int i = 0; i < iRecvLen/packetSize; i++)   //分包数量
		{
			char[] packetbuf = new char[packetSize];
			
			for (int j = 0; j < packetSize; j++)
			{
				packetbuf[j] = recvBuffer[packetSize*i + j]; //分包内容
			}
			
			TLog.v("123", Integer.toString(packetbuf[0]));
			switch(packetbuf[0])
			{
			case 1:
				// Type 1: the 120 chars after the type char become the notice text in msgText,
				// with zero chars turned into spaces. Message 102 then tells the Handler to show
				// the notice.
				for(int j = 0; j < 120; j++) {
					if(packetbuf[j+1] != 0) {
						msgText[j] = packetbuf[j+1];	
					} else {
						msgText[j] = ' '; 
					}
				}
				
				myHandler.sendEmptyMessage(102);
				break;
			case 2:
				// Type 2: the second char becomes the new adType, stored in the "doudizhu"
				// preferences so that it survives a restart.
				adType = packetbuf[1];
				context.getSharedPreferences("doudizhu", 0).edit().putInt("adType", adType).commit();
				break;
			// Packets of any other type are dropped.
			default:
				break;
			}
		}
	}

	public boolean HaveHaopai()
	{
		// True only when the video is loaded and not loading.
		return videoLoaded && !videoLoading;
	}
	
	public boolean HavePrize() {
		// Once kdpCount goes above 99, no more prizes are offered.
		if (kdpCount > 99) {
			return false;
		} 
		
		Calendar calendar = Calendar.getInstance();
		
		// A prize needs a fully loaded video and fewer than five videos today; the first video of
		// the day needs no wait.
		if(!videoLoading && videosToday < 5 && videoLoaded) {
			if(videosToday == 0) {
				return true;
			} else {
				// lastPrizeTime is in epoch milliseconds, so dividing by 1000 gives seconds. The
				// result is the time left in a 600-second wait. If the last prize was 240 s ago,
				// 600 - 240 = 360 s remain and the method returns false. prizeCountdown is only
				// updated when videosToday is 1..4.
				prizeCountdown =  10 * 60 - (calendar.getTime().getTime() - lastPrizeTime) / 1000;
				
				return prizeCountdown <= 0;
			}
		} else {
		   return false;
		}
	}
	
	/**
	 * Logs in to the ddz server. Credentials are saved first, so they persist even when the login
	 * fails. The room and online counters and the lobby flags are reset. isOnline is set before
	 * the call, so the routed wrappers already use netClient. On failure the flag is cleared and 0
	 * is returned; on success a receive thread and a DdzTimerTask with no delay and a 1000 ms
	 * period start, and 1 is returned.
	 */
	public int LoginDdzGame(String usr, String pwd) {
		userName = usr;
		saveuser(usr);
		savepwd(pwd);
		roomCount = 0;
		for(int i = 0; i < 10; i++) {
			roomOnline[i] = 0;
		}
		
		onlineTotal = 0;
		leftRoom = false;
		waitingForTable = false;
		isLoggedIn = false;
		isOnline = true;
		ddzActive = true;
		ddzRoomReady = false;
		lobbyEntered = false;
		char[] cUsr;
		char[] cPwd;
		// At least 20 chars each, longer when the credentials are.
		cUsr = new char[Math.max(20, usr.length())];
		cPwd = new char[Math.max(20, pwd.length())];
		for(int i = 0; i < 20; i++) {
			cUsr[i] = 0;
			cPwd[i] = 0;
		}
		
		usr.getChars(0, usr.length(), cUsr, 0);
		pwd.getChars(0, pwd.length(), cPwd, 0);
		
		{
			char[] sen_buffer = new char[1000];
			for(int i = 0; i < 1000; i++) {
				sen_buffer[i] = 0;
			}
			for(int i = 0; i < usr.length(); i++) {
				sen_buffer[i] = cUsr[i];
			}
			
			for(int i = 0; i < pwd.length(); i++) {
				sen_buffer[i+20] = cPwd[i];
			}
		}
		msgIndex = 0;		
		nreloginidx = 0;
		brelogin = false;
		
		{
			ddzsetchannel(4);  //开始登陆前，设置好渠道
			
			// Only a return value of 1 counts as success. m_nMelsaLia = 3 is the value OnDdzTimer
			// checks before doing any work.
			if(ddzloginsvr(usr, pwd) == 1) {
				isOnline = true;
				m_nMelsaLia = 3;
				new Thread(ddzReceiveRunnable).start();			
	    		//开始定时器
		        ddzTimer = new Timer();
		        ddzTimer.schedule(new DdzTimerTask(this), 0, 1000);	
			
		        return 1;
			}			
			isOnline = false;
			return 0;
		}
	}

	/**
	 * Does the same reset and credential saving as LoginDdzGame but logs in through loginsvr with
	 * mode 1. It leaves m_nMelsaLia and the channel unchanged and starts receiveRunnable plus a
	 * GameTimerTask on gameTimer. A failed login clears isOnline and returns 0.
	 */
	public int LoginGame(String usr, String pwd) {
		userName = usr;
		saveuser(usr);
		savepwd(pwd);
		roomCount = 0;
		for(int i = 0; i < 10; i++) {
			roomOnline[i] = 0;
		}
		
		onlineTotal = 0;
		leftRoom = false;
		waitingForTable = false;
		isLoggedIn = false;
		isOnline = true;
		ddzActive = true;
		ddzRoomReady = false;
		lobbyEntered = false;
		char[] cUsr;
		char[] cPwd;
		cUsr = new char[Math.max(20, usr.length())];
		cPwd = new char[Math.max(20, pwd.length())];
		for(int i = 0; i < 20; i++) {
			cUsr[i] = 0;
			cPwd[i] = 0;
		}
		
		usr.getChars(0, usr.length(), cUsr, 0);
		pwd.getChars(0, pwd.length(), cPwd, 0);
		
		char[] sen_buffer = new char[1000];
		for(int i = 0; i < 1000; i++) {
			sen_buffer[i] = 0;
		}
		for(int i = 0; i < usr.length(); i++) {
			sen_buffer[i] = cUsr[i];
		}
		
		for(int i = 0; i < pwd.length(); i++) {
			sen_buffer[i+20] = cPwd[i];
		}
		
		msgIndex = 0;
		if(loginsvr(usr, pwd) == 1) {
			
			new Thread(receiveRunnable).start();
			
			//开始定时器
	        gameTimer = new Timer();
	        gameTimer.schedule(new GameTimerTask(this), 0, 1000);
	        return 1;
		} else {
			isOnline = false;
			return 0;
		}
	}

	/**
	 * Per-tick work for the ddz connection, done only while online and after LoginDdzGame has set
	 * m_nMelsaLia to 3. Every 20th call sends a 129-char packet that holds only 'h' in its first
	 * slot. Each call counts the first three chat timers down, stopping at 0, and refreshes
	 * myCoins from netClient.
	 */
	public void OnDdzTimer() {
	    if(isOnline && m_nMelsaLia == 3) {
	    	ddzTickCount++;
	    	if(ddzTickCount >= 20)
	    	{
	    		ddzTickCount = 0;
	        	// 向服务器发‘h’
	        	char sendbuff[] = new char[129];
	        	for(int i = 0; i < 129; i++) {
	        		sendbuff[i] = 0;
	        	}
	        	sendbuff[0] = 'h';
        			ddzsendmsg(sendbuff);
        			}
	    	
	    	for(int i = 0; i < 3; i++) {
	    		if(talkTimers[i] > 0) {
		    		talkTimers[i]--;	
	        	}	
	        }
	    	myCoins = ddzgetmyinfo();
	    }
	}

	
	/**
	 * Same per-tick work for the default game, except that the heartbeat goes out on every 5th
	 * call through sendmsg and there is no m_nMelsaLia check.
	 */
	public void OnGuTimer() {
	    if(isOnline) {
	    	idleTicks++;
	    	if(idleTicks >= 5)
	    	{
	    		idleTicks = 0;
	        	// 向服务器发‘h’
	        	char sendbuff[] = new char[129];
	        	for(int i = 0; i < 129; i++) {
	        		sendbuff[i] = 0;
	        	}
	        	sendbuff[0] = 'h';
        			sendmsg(sendbuff);
        			}
	    	
	    	for(int i = 0; i < 3; i++) {
	    		if(talkTimers[i] > 0) {
		    		talkTimers[i]--;	
	        	}	
	        }
	    	myCoins = getmyinfo();
	    }
	}

	/**
	 * Asks netClient for a quick registration. A result of 1 starts quickRegRunnable on a new
	 * thread and returns 1. Any other result posts message 103 to the Handler, with the error text
	 * as obj, and returns 0.
	 */
	public int QuickReg() {
		char cInfo[] = new char[100];   
		for (int i = 0; i < 100; i++)
			cInfo[i] = 0;
		msgIndex = 0;		
		Log.v("123", "quickreg start");
		int response = quickreg(cInfo);
		Log.v("123", "quickreg end");
		if ( response == 1 ) {			
		      Log.v("123", "快速注册连接服务器成功");
		      new Thread(quickRegRunnable).start();
		       return 1;
				
		} else {
			
				Log.v("123", "快速注册连接服务器失败");
				errorMessage = "连接到服务器失败，可能是网络故障或者服务器维护";
				Message msg = Message.obtain();
				msg.what = 103;					
				msg.obj = errorMessage;
				myHandler.sendMessage(msg);
				return 0;
		}
		
	}

	// 在新线程中发送注册信息
	public int NormalRegInfo (String usr, String pwd, String info, boolean isMale)
	{
		char cInfo[] = new char[100];

		char[] cUsername= usr.toCharArray();
		char[] cPwd = pwd.toCharArray();

		for (int i = 0; i < cUsername.length; i++)
		{
			if ( i <= 19)
			{
				cInfo[i] = cUsername[i];
			}
		}

		for (int i = 0; i < cPwd.length; i++)
		{
			if ( i <= 11 )
			{
				cInfo[i + 20] = cPwd[i];
			}
		}

		if (isMale)
		{
			cInfo[62] = '1';
		}
		else
		{
			cInfo[62] = '0';
		}
		msgIndex = 0;
		// regGender records 1 for male and 0 otherwise, and it is set before the registration
		// thread starts.
		regGender = 0;
		if (isMale)
		{
			regGender = 1;
		}
		
		// The NormalRegTask gets the raw strings, and the method returns 0 without waiting for the
		// thread.
		new Thread(new NormalRegTask(this, usr, pwd, info)).start();
		return 0;
	}
	
	boolean isLoggedIn = false;
	
	int gameYear=2017;
	long prizeCountdown = 0;
	
	public void ddzsave() {
		// Does nothing while online. The first three avatarIds values are sent as chars, and
		// the other seven slots stay 0.
		if(isOnline) return;
	    char ids[] = new char[10];
	    for(int i = 0; i < 3; i++) {
	    	ids[i] = (char) avatarIds[i];
	    }
	    ddzsavegame(ids);
	}
	
	
	
	public void save() {
		// Same rule as ddzsave: skipped while isOnline is set.
		if(isOnline) return;
	    char ids[] = new char[10];
	    for(int i = 0; i < 3; i++) {
	    	ids[i] = (char) avatarIds[i];
	    }
	    savegame(ids);
	}
	
	/**
	 * Replaces ddzpwd.txt in app-private storage with the string's bytes in the platform default
	 * charset. Any IOException is swallowed, so the caller gets no sign of failure.
	 */
	public void savepwd(String str) {
		FileOutputStream outputStream;
		try {
			outputStream = context.openFileOutput("ddzpwd.txt", Context.MODE_PRIVATE);
			outputStream.write(str.getBytes());
			outputStream.close();
		} catch (IOException e) {
		} 
	}
	
	/**
	 * Reads the whole file in 1024-byte chunks and puts the decoded text into the field. If the
	 * file does not exist, the stack trace is printed and the field keeps its current text.
	 */
	public void loadpwd(EditText netDialogPwd) {
		FileInputStream inputStream;
		try {
			inputStream = context.openFileInput("ddzpwd.txt");		
			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream(); 
			byte[] buf = new byte[1024];
			int len;
			while((len = inputStream.read(buf)) != -1) {
				arrayOutputStream.write(buf, 0, len);
			}
			arrayOutputStream.close();
			inputStream.close();
			netDialogPwd.setText(arrayOutputStream.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}
	}
	
	
	/**
	 * Works like savepwd, but writes ddzuser.txt.
	 */
	public void saveuser(String str) {
		FileOutputStream outputStream;
		try {
			outputStream = context.openFileOutput("ddzuser.txt", Context.MODE_PRIVATE);
			outputStream.write(str.getBytes());
			outputStream.close();
		} catch (IOException e) {
		}
	}
	
	/**
	 * Works like loadpwd, but reads ddzuser.txt into the username field.
	 */
	public void loaduser(EditText netDialogUser) {
		FileInputStream inputStream;
		try {
			inputStream = context.openFileInput("ddzuser.txt");		
			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream(); 
			byte[] buf = new byte[1024];
			int len;
			while((len = inputStream.read(buf)) != -1) {
				arrayOutputStream.write(buf, 0, len);
			}
			arrayOutputStream.close();
			inputStream.close();
			netDialogUser.setText(arrayOutputStream.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}
	}
	
	/**
	 * Online scores come from netClient and offline ones from game; ddzgetgamepalyerscore does the
	 * same with ddzGame.
	 */
	public int getgamepalyerscore( int[] pPlayerScore ) { return isOnline ? netClient.getscore(pPlayerScore) : game.getgamepalyerscore(pPlayerScore); }	
	public int getonline(int pOnlineInfo[]) { return netClient.copy('O', pOnlineInfo); }
	public int ddzsetgetgood( int nSeat) { return ddzGame.setgetgood(nSeat); }
	
	/**
	 * Logs an analytics event through Umeng MobclickAgent, clears showLoginMenu and builds a login
	 * dialog whose three buttons go to the login, quick-register and register listeners. The saved
	 * username and password are loaded into the fields before the dialog is shown.
	 */
	public void startNetGame() {
		MobclickAgent.onEvent(context, " netgame");
		showLoginMenu = false;
		
		LayoutInflater inflater = LayoutInflater.from(context); 
		View netDialogView = inflater.inflate(R.layout.netgame_dialog, null);
		
		AlertDialog dialog=new AlertDialog.Builder(context)
		.setTitle("游戏登录")
		.setView(netDialogView)
		.setPositiveButton("登录", new LoginClickListener(this, netDialogView))
			.setNegativeButton("快速注册", new QuickRegClickListener(this))
			.setNeutralButton("注册", new HandlerSendClickListener(this))
			.create();
		
		EditText netDialogUser = (EditText)netDialogView.findViewById(R.id.netgame_data_edit);
		EditText netDialogPwd = (EditText)netDialogView.findViewById(R.id.netgame_pwd_edit);
		loaduser(netDialogUser);
		loadpwd(netDialogPwd);
		dialog.show();
	}
	public void releaseGameView() {
		gameView = null;
	}
	
	public void releaseDdzGameView() {
		ddzGameView = null;
	}
	/**
	 * There are two overloads, and the static type of the argument decides whether gameView or
	 * ddzGameView is set; the release methods above clear them.
	 */
	public void setGameView(GameView gv) {
		gameView = gv;
	}

	public void setGameView(DdzGameView gv) {
		ddzGameView = gv;
	}
}
