package net.melsalia.doudizhu;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;

@SuppressLint("WrongCall")
public class GameView extends SurfaceView implements GestureDetector.OnGestureListener, SurfaceHolder.Callback
{
			
	public Bitmap[] gameCard ;	
	public OwnerPlayer SPlayer; 
	public OwnerPlayer EPlayer ;
	public OwnerPlayer WPlayer;

	int nBaseScore;
	int dragOffset;
	int nBottomMultiple ;

	private boolean bAllPassed = false;
	public int nWeight = 480, nHeight = 320;//窗口宽高
	public int nCardBetween = 20, nCardWeight = 44, nCardHeight = 59, SHEIGHT = Utils.changePix_Y(nCardHeight);
	public int PlayTurn = 0;
 
	public boolean bneedredraw = true;
    BitButtonArray buttons;
    GameEngine engine;
       
    int gameMode;
    int gameState = 0;
    boolean bDoubleGame = false;
    public int owner = 1;
    int nLastBidder = 0;
    int bidPoints = 0;
    int multiplier = 0;
    boolean[] bCallFlags ; //player1 , player 2  ,player 3;
    int[] aniFrameIdx ;
    int[] avatarIdx ;
    int lastTouchX ;
    int lastTouchY ;
    public int m_nWhoIsOnTurn = 1;
    boolean bShowBottomCards = false;
    Card[] bottomCards ;
    GameSlot[] slots;
   public int nSelectHeight = 12;
    int nBidValue;
    int nDaoFlag;
    private boolean bDaoSelected;

    /**
     * Each suit takes 13 consecutive bitmap slots. Color 3 covers 0..12, 2 covers 13..25, 1 covers
     * 26..38 and 0 covers 39..51. Color 4 takes 52 and 53.
     */
    public void DrawSmallCard(Canvas canvas, Card card, int x,
			int y, boolean bLeft) 
    {
    	int cardSerial = 0;
		Rect src , dst;
		Paint paint = null;
		switch(card.Color)
		{
		case 0:
			cardSerial = 40;
			break;
		case 1:
			cardSerial = 27;
			break;
		case 2:
			cardSerial = 14;
			break;
		case 3:
			cardSerial = 1;
			break;
		case 4:
    		cardSerial= 53;
    		break;
    }
    int p = card.Point;
    if(card.Color == 4)
    {
        // Points 19 and 20 give slots 52 and 53.
        if(card.Point == 19)
        {
        	p = 1;
        }
        else if(card.Point == 20)
        {
        	p = 2;
        }
    }
    else if(card.Point == 14)
    {
     p = 1;
    }
    else if(card.Point == 16)
    {
     p = 2;
    }
    
    cardSerial += (p - 2);
    // Out-of-range indices draw nothing. That covers any Color outside 0..4, which keeps base 0.
    if(cardSerial < 0 ||cardSerial > 54)
    {
    	return;
    }
    if(gameCard[0] == null || gameCard[0].isRecycled())
    {
    	return;
    }

		// The source size comes from gameCard[0] for every card, so all face bitmaps are assumed
		// to share its size.
		src = new Rect();
		src.set(0, 0, gameCard[0].getWidth(), gameCard[0].getHeight());
		dst = new Rect();
		dst.set(x, y, Utils.changePix_X(60)+x,Utils.changePix_Y(80)+y);
		
		if(gameCard[cardSerial] != null && !gameCard[cardSerial].isRecycled())
		{
			canvas.drawBitmap(gameCard[cardSerial], src, dst,paint);
		}
	}
    
    public void DrawSmallCardDiZhu(Canvas canvas, int x,int y) 
    {
		Rect src , dst;
		Paint paint = null;		
                
		// Slot 55 is separate from the face range 0..54 that the other draw methods accept.
		if(gameCard[55] == null || gameCard[55].isRecycled())
		{
			return;
		}
		src = new Rect();
		src.set(0, 0, gameCard[55].getWidth(), gameCard[55].getHeight());
		dst = new Rect();
		dst.set(x, y, Utils.changePix_X(60)+x,Utils.changePix_Y(80)+y);
		
		if(gameCard[55] != null && !gameCard[55].isRecycled())
		{
			canvas.drawBitmap(gameCard[55], src, dst,paint);
		}
	}
    
    public void DrawSmallCardDp(Canvas canvas, Card card, int x,
    		int y, boolean bLeft) 
    {
    	int cardSerial = 0;
    	Rect src , dst;
    	Paint paint = null;
    	switch(card.Color)
    	{
    	case 0:
    		cardSerial = 40;
    		break;
    	case 1:
    		cardSerial = 27;
    		break;
    	case 2:
    		cardSerial = 14;
    		break;
    	case 3:
    		cardSerial = 1;
    		break;
    	case 4:
    		cardSerial= 53;
    		break;
    	}
    	int p = card.Point;
    	if(card.Color == 4)
    	{
    		if(card.Point == 19)
    		{
    			p = 1;
    		}
    		else if(card.Point == 20)
    		{
    			p = 2;
    		}
    	}
    	else if(card.Point == 14)
    	{
    		p = 1;
    	}
    	else if(card.Point == 16)
    	{
    		p = 2;
    	}

    	cardSerial += (p - 2);   
    	if(cardSerial < 0 ||cardSerial > 54)
    	{
    		return;
    	}
    	
    	src = new Rect();
    	// Here the source rect is a fixed scaled 55x72, not the bitmap size. It is drawn at 30x39.
    	src.set(0, 0, Utils.changePix_X(55), Utils.changePix_Y(72));
    	dst = new Rect();
    	dst.set(x, y, Utils.changePix_X(30)+x,Utils.changePix_Y(39)+y);
    	
    	if(gameCard[cardSerial] != null && !gameCard[cardSerial].isRecycled())
    	{
    		canvas.drawBitmap(gameCard[cardSerial], src, dst,paint);
    	}
    }

    /**
     * Reads cards[1..CardNum], so the array needs at least CardNum+1 entries.
     */
    public int GetCardNum(Card [] cards,int CardNum,int point) //获得某个牌值的数量
    {
    	int k = 0;
    	for(int i = 1;i <= CardNum;i ++)
    	{
    		if(cards[i].Point == point)
    			k ++;
    	}
    	return k;
    }
    
    public int GetSelect(int x,int y)//获得选择的牌
	{
		// Hit test for the own hand, whose cards are 1-based and overlap by nCardBetween. Returns
		// the card index, or -1 when the tap misses. Selected cards are drawn nSelectHeight
		// higher, so a tap can land on a neighbour's visible strip instead.
		if(y < nHeight-SHEIGHT-nSelectHeight || y > nHeight-SHEIGHT+nCardHeight)//Y轴不在范围内
			return -1;
		// With 480 wide, 17 cards, 20 apart and 44 wide, left = (480-320-44)/2 = 58 and right =
		// 58+340+44 = 442.
		int left = (nWeight-nCardBetween*(SPlayer.CardNum-1)-nCardWeight)/2;
		int right = left+nCardBetween*(SPlayer.CardNum)+nCardWeight;
		if(x < left || x > right)//X轴不在范围内
			return -1;
		// (x-left)/nCardBetween picks the card whose left edge is nearest on the left. The index
		// is clamped to 1..CardNum.
		int k = (x-left)/nCardBetween+1;//找到大致的位置
		if(k > SPlayer.CardNum)
			k = SPlayer.CardNum;
		else if(k <= 0)
			k = 1;
		boolean b = true;
		if(SPlayer.PlayCard[k])
		{
			
			// A tap below the raised card's bottom edge may instead hit the lowered card to its
			// left, whose lower strip shows there.
			if(y > nHeight-SHEIGHT+nCardHeight-nSelectHeight)
			{
				b = false;
				// 向左找到第一张未选中的牌，判断是否点中它
				for(k--;k > 0;k--)
				{
					if(SPlayer.PlayCard[k])
						continue;
					if(x < ((k-1)*nCardBetween+left+nCardWeight) && x > ((k-1)*nCardBetween+left) )
					{
						b = true;
					}
					break;
				}
			}
			else
				b = true;
		}
		else 
		{			
			// A tap above the lowered row may instead hit a raised card to the left, which sticks
			// up past this one.
			if( y < nHeight-SHEIGHT)			
			{
				b = false;
				// 向左找到第一张已选中的牌，判断是否点中它
				for(k--;k > 0;k--)
				{
					if(!SPlayer.PlayCard[k])
						continue;
					if( x < left+(k-1)*nCardBetween+nCardWeight )
					{
						b = true;
					}
					break;
				}
			}
			else 
				b = true;
		}
		if(b)
			return k;
		else 
			return -1;
	}
    
    /**
     * Seats rotate 1→2→3→1. Any other input returns 1.
     */
    public int GetNextPlayer(int player)
    {
    	int nReturn = 1;
    	switch(player)
    	{
    	case 1:
    		nReturn = 2;
    		break;
    	case 2:
    		nReturn = 3;
    		break;
    	case 3:
    		nReturn = 1;
    		break;
    	}
    	return nReturn;
    }

    public void GetGameStatus()
    {
    	OwnerPlayer pPlayer;
    	
    	char game_playerinfo[] = new char[100];
    	engine.getgameinfo(game_playerinfo);
    	
    	gameState = game_playerinfo[0];// 游戏状态
    	
    	// bDoubleGame latches, so the landlord's hand and the bottom cards are copied once, on the
    	// first poll in state 3 or 4.
    	if ((gameState == 3
    		|| gameState == 4) 
    	    && !bDoubleGame)
    	{
    		bDoubleGame = true;
    		owner = game_playerinfo[1];// 地主位置
    		nLastBidder = game_playerinfo[2];
    		
    		if(game_playerinfo[5] == 1)
    		{
    			bShowBottomCards = true;

    			for(int i = 0;i < 3;i ++)
    			{
    				Card temp = cardFromId(game_playerinfo[6+i]);
    				CopyCard(bottomCards[i],temp);
    			}//得到底牌
    		}
    		engine.getplayerinfo(owner,game_playerinfo);// 获取地主信息
    		
    		pPlayer = getPlayerBySeat(owner);
    		int k = game_playerinfo[0];
    		// The hand is copied only when its ids fit both the buffer and the 1-based card array.
    		if(!cardCountFits(game_playerinfo, 11, k, pPlayer.PlayedCard.length))
    			return;
    		pPlayer.CardNum = k;
    		for(int i = 11,j = 1;i < k+11;i ++,j ++)
    		{
    			Card temp = cardFromId(game_playerinfo[i]);
        		CopyCard(net.melsalia.doudizhu.Card[j],temp);
    		}
    	}
    	
    	if(gameState == 5)
    	{
    		buttons.GetButton(0).Visibled = true;

    		// bAllPassed latches, so the results are read and the result sounds played once per
    		// game, not on every poll.
    		if(!bAllPassed)
    		{
    			bAllPassed = true;
    			engine.getgameplayinfo(game_playerinfo);// 获取游戏信息
    			nBaseScore = game_playerinfo[0];
    			dragOffset = game_playerinfo[1];
    			nBottomMultiple = game_playerinfo[2];
    			multiplier = game_playerinfo[3];
    			bidPoints = game_playerinfo[5];
    			gameMode = game_playerinfo[7];

    			// Per-seat records start at 20: a flag (1 means not passed), a count, that many
    			// card ids, then the doubling flag. A seat with 2 cards at 20 uses 20..24, and the
    			// next seat starts at 25.
    			for(int i = 1,j = 20;i <= 3;i ++)
    			{
    				pPlayer = getPlayerBySeat(i);//获得特定的玩家
    				
    				if(game_playerinfo[j ++] == 1)
                		pPlayer.Pass = false;
    				else
                		pPlayer.Pass = true;
    				
    				// j still points at the count here, so the ids start at j + 1.
    				if(!cardCountFits(game_playerinfo, j + 1, game_playerinfo[j], pPlayer.PlayedCard.length))
    					return;
    				pPlayer.SendCardNum = game_playerinfo[j ++];//玩家出的牌的信息
    				for(int k = j;k <= j-1+pPlayer.SendCardNum;k ++)
    				{
    					Card temp = cardFromId(game_playerinfo[k]);
    					CopyCard(pPlayer.PlayedCard[k-j+1],temp);//保存该玩家所出牌
    				}
    				j += pPlayer.SendCardNum;
    				
    				if(game_playerinfo[j ++] == 1)//是否是加倍的玩家
                		pPlayer.bDao = true;
    				else
                		pPlayer.bDao = false;
    			}
    			
    			int nGameModePlaySound = gameMode;
				if(!engine.inGame)
				{
					PlaySound(nGameModePlaySound);
				}
    			RequestPlayerCard();//重新获得玩家手中的牌
    			
    			int[] p = new int[10];
    			// The scores come in pairs, current then total, for S, E and W in that order.
    			engine.getgamepalyerscore(p);//获得玩家分数信息
    			SPlayer.CurrScore = p[0];//玩家此次得分
    			SPlayer.Score = p[1];//玩家总得分
    			EPlayer.CurrScore = p[2];
    			EPlayer.Score = p[3];
    			WPlayer.CurrScore = p[4];
    			WPlayer.Score = p[5];
    			if(SPlayer.CurrScore > 0)
    			{
    				if(engine.autoConnect)
    				{
    					MelsaliaApplication.getInstance().soundPool.play(2);
    				}
    			}
    	        else if(engine.autoConnect)
    	        {
    	        	MelsaliaApplication.getInstance().soundPool.play(3);
    	        }
    		}
    	}
    	else if(gameState == 2)
    	{
    		RequestPlayerCard();
    		engine.getgameaskscoreinfo(game_playerinfo);
    		bidPoints = 0;
    		owner = game_playerinfo[0];
    		nLastBidder = game_playerinfo[1];
    		nBidValue = game_playerinfo[2];
    		lastTouchX = game_playerinfo[3];
    		
    		for(int i = 1;i <= 3;i ++)
    		{
    			// 9 marks a seat with no call yet. It clears the flag and resets the frame to 0.
    			if(game_playerinfo[3+i] == 9)
    			{
    				bCallFlags[i] = false;
    				aniFrameIdx[i] = 0;
    			}
    			else
    			{
    				bCallFlags[i] = true;
    				aniFrameIdx[i] = game_playerinfo[3+i];
    			}
    		}
    		
    		// Buttons are refreshed only when lastTouchX is 1. Visibility comes from [i] and the
    		// enabled state from [i+19].
    		if(lastTouchX == 1)
    		{
    			engine.getgamebuttoninfo(game_playerinfo);
        		for(int i = 1;i <= 4;i ++)
        		{
        			if(i != 1 && i != 2)
        			{
        				if(game_playerinfo[i] == 1)
        				{
            				buttons.GetButton(i).Visibled = true;
        				}
        				else
        				{
            				buttons.GetButton(i).Visibled = false;
        				}
        				

        				if(game_playerinfo[i+19] == 1)
        				{
            				buttons.GetButton(i).Enabled = true;
        				}
        				else
        				{
            				buttons.GetButton(i).Enabled = false;
        				}
        			}
        		}
    		}
    	}
    	else if(gameState == 3)
    	{
    		engine.getdaopaiinfo(game_playerinfo);
    		
    		nBidValue = game_playerinfo[0];
    		lastTouchY = game_playerinfo[1];
    		
    		if(game_playerinfo[2] == 1)
    		{
    			bDaoSelected = true;
    		}
    		else
        		bDaoSelected = false;
    		
    		nDaoFlag = game_playerinfo[3];
    		
    		if(game_playerinfo[4] == 1)
    		{
    			SPlayer.bDao = true;

    		}
    		else
    		{
    			SPlayer.bDao = false;
    		}
    		
    		if(game_playerinfo[5] == 1)
    		{
    			// The animation and sound fire only when the flag changes from false to true, so
    			// later polls don't replay them.
    			if(EPlayer.bDao == false)
    			{
    				EPlayer.bDao = true;
        			engine.m_nAniType = 4;
        			engine.m_nAniIdx = 0; 
        			engine.m_bDrawAni = true;// 绘制动画
        			if(engine.autoConnect){
        				MelsaliaApplication.getInstance().soundPool.play(8);
        			}
    			}
    		}
    		else
        		EPlayer.bDao = false;
    		
    		if(game_playerinfo[6] == 1)
    		{
    			if(WPlayer.bDao == false)
    			{
    				WPlayer.bDao = true;
        			engine.m_nAniType = 4;
        			engine.m_nAniIdx = 0; 
        			engine.m_bDrawAni = true;// 绘制动画
        			if(engine.autoConnect){
        				MelsaliaApplication.getInstance().soundPool.play(8);
        			}
    			}
    		}
    		else
        		WPlayer.bDao = false;
    		
    		if(game_playerinfo[7] == 1)
    			SPlayer.bSelectDao = true;
    		else
        		SPlayer.bSelectDao = false;
    		
    		if(game_playerinfo[8] == 1)
    			EPlayer.bSelectDao = true;
    		else
        		EPlayer.bSelectDao = false;
    		
    		if(game_playerinfo[9] == 1)
    			WPlayer.bSelectDao = true;
    		else
        		WPlayer.bSelectDao = false;
    		
    		bidPoints = game_playerinfo[10];

    		if(nDaoFlag == 1)
    		{
    			engine.getgamebuttoninfo(game_playerinfo);
    			for(int i = 13;i <= 18;i ++)
    			{
    				if(game_playerinfo[i] == 1)
    				{
        				buttons.GetButton(i).Visibled = true;
    				}
    				else
    				{
        				buttons.GetButton(i).Visibled = false;
    				}
        			if(game_playerinfo[i+19] == 1)
        			{
        				buttons.GetButton(i).Enabled = true;
        			}
        			else
        			{
        				buttons.GetButton(i).Enabled = false;
        			}
    			}
    		}
    		
    		RequestPlayerCard();

    	}
    	else if(gameState == 6)
    	{
    		engine.getgameqianginfo(game_playerinfo);
    		owner = game_playerinfo[0];
    		bidPoints = game_playerinfo[1];
    		nBidValue = game_playerinfo[2];
    		lastTouchX = game_playerinfo[3];
    		
    		for(int i = 1;i <= 3;i ++)
    		{
    			if(game_playerinfo[3+i] == 0)//不抢地主
    			{
    				bCallFlags[i] = false;
    				aniFrameIdx[i] = game_playerinfo[3+i+4];
    			}
    			else
    			{
    				bCallFlags[i] = true;
    				aniFrameIdx[i] = game_playerinfo[3+i+4];
    			}
    		}
    		
    		if(lastTouchX == 1)
    		{
    			engine.getgamebuttoninfo(game_playerinfo);
        		for(int i = 1;i <= 2;i ++)
        		{
        			if(game_playerinfo[i] == 1)
        			{
        				buttons.GetButton(i).Visibled = true;
        			}
        			else
        			{
        				buttons.GetButton(i).Visibled = false;
        			}
        			
        			if(game_playerinfo[i+19] == 1)
        			{
        				buttons.GetButton(i).Enabled = true;
        			}
        			else
        			{
        				buttons.GetButton(i).Enabled = false;
        			}
        		}
    		}
    	}
    	else if(gameState == 4)
    	{
    		engine.getgameplayinfo(game_playerinfo);
        	nBaseScore = game_playerinfo[0];
        	dragOffset = game_playerinfo[1];
        	nBottomMultiple = game_playerinfo[2];
        	multiplier = game_playerinfo[3];
        	bidPoints = game_playerinfo[5];
        	gameMode = game_playerinfo[7];

			for(int i = 1,j = 20;i <= 3;i ++)
			{
				pPlayer = getPlayerBySeat(i);//获得特定的玩家
				
				if(game_playerinfo[j ++] == 1)
            		pPlayer.Pass = false;
				else
            		pPlayer.Pass = true;
				
				if(!cardCountFits(game_playerinfo, j + 1, game_playerinfo[j], pPlayer.PlayedCard.length))
					return;
				pPlayer.SendCardNum = game_playerinfo[j ++];//玩家出的牌的信息
				for(int k = j;k <= j-1+pPlayer.SendCardNum;k ++)
				{
					Card temp = cardFromId(game_playerinfo[k]);
					CopyCard(pPlayer.PlayedCard[k-j+1],temp);//保存该玩家所出牌
				}
				j += pPlayer.SendCardNum;
				
				if(game_playerinfo[j ++] == 1)//是否是加倍的玩家
            		pPlayer.bDao = true;
				else
            		pPlayer.bDao = false;
			}
			RequestPlayerCard();
    		
    		if(gameMode == 1)
			{
    			engine.getgamebuttoninfo(game_playerinfo);
    			for(int i = 5;i <= 7;i ++)
    			{
    				if(game_playerinfo[i] == 1)
    				{
	    				buttons.GetButton(i).Visibled = true;
    				}
    				else
    				{
	    				buttons.GetButton(i).Visibled = false;
    				}
    				
        			if(game_playerinfo[i+19] == 1)
        			{
	        			buttons.GetButton(i).Enabled = true;
        			}
        			else
        			{
	        			buttons.GetButton(i).Enabled = false;
        			}
    			}
    		}
    		
    		int nGameModePlaySound = gameMode;
    		// When mode is 1 and button 5 is showing, sound 3 plays instead of sound 1.
    		if(nGameModePlaySound == 1 && buttons.GetButton(5).Visibled)
    		{
    			nGameModePlaySound = 3;
    		}
    		if(!engine.inGame)
    		{
    			PlaySound(nGameModePlaySound);
    		}
    	}
    	
    	// Drains queued sounds, at most 20 per poll, and stops when PlaySoundList returns 0.
    	for(int j = 0;j < 20;j ++)
    	{
    		if(PlaySoundList()==0)
    		{
    			break;
    		}
    	}
    	bneedredraw = true;
    }

    /**
     * Rebuilds the whole table from one packed snapshot. Every field is read at a running offset
     * j, so each reader must advance j by exactly its width even when the value is ignored.
     */
    public void GetNetGameInfo(){
		OwnerPlayer pPlayer;
		char[]  gameinfo = new char[1000];
		engine.netgetgameinfo(gameinfo);
		// The three seat records start at index 3 and take three flags each: online, ready, and
		// avatar (6 or 0).
		int j = 3;
		
		for(int i = 1;i <= 3;i ++)
		{
			pPlayer = getPlayerBySeat(i);
			if(gameinfo[j++] == 1)
        		pPlayer.bOnline = true;
			else
        		pPlayer.bOnline = false;
			if(gameinfo[j++] == 1)
        		pPlayer.bReady = true;
			else
        		pPlayer.bReady = false;
			
			if(gameinfo[j++] == 1)
			{
        		pPlayer.FaceId = 6;
				// engine.nIdx and avatarIdx are 0-based by seat, while the seats run 1..3.
				engine.nIdx[i-1] = 6;
				avatarIdx[i - 1] = 6;

			}
			else 
			{
        		pPlayer.FaceId = 0;
				engine.nIdx[i-1] = 0;
				avatarIdx[i - 1] = 0;
			}
		}


		gameState = gameinfo[j++];
		owner = gameinfo[j++];
		nLastBidder = gameinfo[j++];
		m_nWhoIsOnTurn = gameinfo[j++];
		
		if(gameinfo[j++] == 1)
			bAllPassed = true;
		else
			bAllPassed = false;
		
		for(int i = 1;i <= 3;i ++)
		{
			pPlayer = getPlayerBySeat(i);
	
			if(pPlayer == null)
				return;
			pPlayer.CardNum = gameinfo[j++];
			if(gameinfo[j++] == 1)//是否是加倍的玩家
        		pPlayer.bDao = true;
			else
        		pPlayer.bDao = false;
			
			// Hand ids start right at j here, because the count was already consumed above.
			if(!cardCountFits(gameinfo, j, pPlayer.CardNum, pPlayer.PlayedCard.length))
				return;
			for(int k = j;k <= j - 1 + pPlayer.CardNum;k ++)
			{
				Card temp = cardFromId(gameinfo[k]);
				CopyCard(net.melsalia.doudizhu.Card[k - j+1],temp);//保存玩家手中的牌
			}
			j += pPlayer.CardNum;

		}
		
		if(gameinfo[j++] == 1)//是否显示底牌
		{
			bShowBottomCards = true;
			for(int i = 0;i < 3;i ++)
			{
				Card temp = cardFromId(gameinfo[j ++]);
				CopyCard(bottomCards[i],temp);//保存底牌
			}
		}
		else
		{
			bShowBottomCards = false;
			// Hidden bottom cards still take three slots, so j skips them to keep the later
			// offsets aligned.
			j+=3;
		}
		
		for(int i = 1;i <= 3;i ++)//抢地主信息
		{
			j+=1;
			if(gameinfo[j-1] == 9)
			{
				bCallFlags[i] = false;
				aniFrameIdx[i] = 0;
			}
			else
			{
				bCallFlags[i] = true;
				aniFrameIdx[i] = gameinfo[j-1];
			}
		}
		
		nBaseScore = gameinfo[j++];
		dragOffset = gameinfo[j++];
    	nBottomMultiple = gameinfo[j++];
    	multiplier = gameinfo[j++];
		
		// One value between multiplier and bidPoints is skipped.
		j+=1;
		bidPoints = gameinfo[j++];
		PlayTurn = gameinfo[j++];
		gameMode = gameinfo[j++];

		for(int i = 1;i <= 3;i ++)//出牌的信息
		{
			pPlayer = getPlayerBySeat(i);
			
			if(gameinfo[j ++] == 1)
        		pPlayer.Pass = false;
			else
        		pPlayer.Pass = true;
			
			if(!cardCountFits(gameinfo, j + 1, gameinfo[j], pPlayer.PlayedCard.length))
				return;
			pPlayer.SendCardNum = gameinfo[j ++];//玩家出的牌的信息
			for(int k = j;k <= j-1+pPlayer.SendCardNum;k ++)
			{
				Card temp = cardFromId(gameinfo[k]);
				CopyCard(pPlayer.PlayedCard[k-j+1],temp);//保存该玩家所出牌
			}
			j += pPlayer.SendCardNum;
		}

		for(int i = 0;i <= 18;i ++) 
		{
			// Only buttons 0..7 and 13..18 are applied. j still advances for 8..12, so both
			// 19-entry blocks stay aligned.
			if((i >= 0 && i <= 4) || (i >= 5 && i <= 7) || (i >= 13 && i <= 18))
			{
	 			if(gameinfo[j] == 1)
					buttons.GetButton(i).Visibled = true;
				else
					buttons.GetButton(i).Visibled = false;
			}
			j ++;
		}
			
		for(int i = 0;i <= 18;i ++)// 是否允许按下
		{	
			if((i >= 0 && i <= 4) || (i >= 5 && i <= 7) || (i >= 13 && i <= 18))
			{
		
				if(gameinfo[j] == 1)
					buttons.GetButton(i).Enabled = true;
				else
					buttons.GetButton(i).Enabled = false;
			}
			j ++;
		}
		
		char nameChars[] = new char[40];
		for(int i = 0;i < nameChars.length;i ++)
		{
			if(gameinfo[j++] == 0)
				nameChars[i] = ' ';
			else
				nameChars[i] = gameinfo[j-1];
		}
		
		for(int i = 0;i < 40;i ++) 
			nameChars[i] = gameinfo[j++];
			
		for(int i = 0;i < 40;i ++) 
			nameChars[i] = gameinfo[j++];
		
		SPlayer.Name = engine.leftPlayer.Name;
		EPlayer.Name = engine.rightPlayer.Name;
		WPlayer.Name = engine.selfPlayer.Name;
				
		int[] p = new int[10];
		engine.getgamepalyerscore(p);//获得玩家分数信息
		SPlayer.CurrScore = p[0];//玩家此次得分
		SPlayer.Score = p[1];//玩家总得分
		EPlayer.CurrScore = p[2];
		EPlayer.Score = p[3];
		WPlayer.CurrScore = p[4];
		WPlayer.Score = p[5];
		engine.myInfo = SPlayer.CurrScore;
		
		bneedredraw = true;
    }

	private static boolean cardCountFits(char[] info, int start, int count, int capacity)
	{
		// Requires the last id, at start+count-1, to lie inside the buffer, and count to stay
		// below capacity, since card slot 0 is unused. For example, 11 + 20 = 31 < 100 passes.
		return start + count < info.length && count < capacity;
	}

	/**
	 * Draws at full size and does nothing when the canvas is null or the bitmap is missing or
	 * recycled.
	 */
	public void JoyDraw(Canvas dc,Bitmap pic,float x,float y,Paint picPt)
	{
		if(dc == null || (pic == null || pic.isRecycled()))
			return;
		dc.drawBitmap(pic,x,y,null);
		
	}
	
	public Bitmap From1280(Resources res,int id)
	{
		// Only an exact 1280x720 screen takes the first decoder. Every other size uses
		// decode1280x.
		if(MelsaliaApplication.getInstance().screenWidth == 1280 &&
				MelsaliaApplication.getInstance().screenHeight == 720){
			return Utils.decodeBgResource123(res, id);
		}else{
			return Utils.decode1280x(res, id);
		}
	}

	public void Load3DAvatar(){
	}
}
