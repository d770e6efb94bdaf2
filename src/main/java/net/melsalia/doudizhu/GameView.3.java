package net.melsalia.doudizhu;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;

@SuppressLint("WrongCall")
public class GameView extends SurfaceView implements GestureDetector.OnGestureListener, SurfaceHolder.Callback {

	/**
	 * Threshold chengjiFrame must reach before gameState 5 draws the east and west hands and
	 * shifts their played cards.
	 */
	static int chengjiFrames = 16;
	Bitmap buttonPressedImage;
	BitButtonArray buttons; 
	Bitmap[] cardImages;
	Bitmap countDigits = null;
	Bitmap coinImage;
	Bitmap[] cardBackImages;
	int[] cardValues;
	boolean isReady = false;

	int gameState = 0; // current Game State
	int nLastBidder = 0;

	boolean enabled = true;

	// seat of the landlord
	public int owner = 1;

	public Bitmap gameBgrnd;
	public OwnerPlayer SPlayer,EPlayer,WPlayer;
	public Bitmap[] gameCard;

	public int m_nSelectCardType = 2;
	private int dragToIndex;
	private boolean bDragSelecting;
	private int dragFromIndex = 0;

	public int nWeight = 480;
	public int nHeight = 320;

	public int nCardBetween = 20;
	public int nCardWeight = 44;

	public int nSelectHeight = 12; //游戏界面的牌被选中以后的高度

	public int SHEIGHT = Utils.changePix_Y(nCardHeight);

	public int nCardBackWeight = 44;
	public int nCardWeightEW = 44;

	// game engine instance
	GameEngine engine;

	// Test if show the menu
	boolean bShowMenu = true;

	// Maintain the chengji frame
	int chengjiFrame = 0;

	public Bitmap gamePass;

	public Bitmap gameDefen;
    
	int gameMode;
	int[] cardIndexes;

	// Draws a number with the digit images in cardImages; index 10 is the minus sign
	public void DrawClockNum(Canvas gc, int n, int x, int y) {
		// A negative value draws cardImages[10] first and moves the digits one cell right.
		if ( n < 0 ) {
			JoyDraw(gc, cardImages[10] , x + cardImages[0].getWidth() * 0, y-Utils.changePix_Y(6), null);
			x += cardImages[0].getWidth();
			n = -n;
		}

		int[] nums = new int[10];
		for( int i = 0 ; i < 10 ; i++ )
		{
			nums[i] = 0;
		}

		// Values of a million or more draw nothing, though a minus sign may already be drawn.
		if ( n >= 1000000 ) return ;

		// Splits into six decimal digits, highest first; e.g. 3047 gives nums[3..0] = 3, 0, 4, 7.
		nums[5] = n/100000;
		n -= nums[5] * 100000;
		nums[4] = n/10000;
		n -= nums[4] * 10000;
		nums[3] = n/1000;
		n -= nums[3] * 1000;
		nums[2] = n/100;
		n -= nums[2] * 100;
		nums[1] = n/10;
		n -= nums[1] * 10;
		nums[0] = n%10;

		int p = 0;
		for( int i = 5 ; i >= 0 ; i--)
		{
			// Digits outside 0..9 are skipped so image lookups stay in range.
			if ( nums[i] < 0 || nums[i] > 9 ) continue;
			// Leading zeros are skipped; i == 0 still draws a single 0 when the value is zero.
			if ( p > 0 || nums[i] > 0 || i == 0 )
			{
				
				JoyDraw(gc, cardImages[nums[i]] , x + cardImages[0].getWidth() * p , y-Utils.changePix_Y(6), null);
					
					p++;
			}
		}
	}

	// Draw the dizhu game
	public void DrawDiZhu(Canvas gc) {
	}

	public void DrawGame() {}

	/** Draws a number below 100 with the digit strip in countDigits */
	public void DrawKdpCount(Canvas gc, int n, int x, int y) {
		new Paint();
		if ( n < 0 ) return ;

		int[] nums = new int[10];
		for( int i = 0 ; i < 10 ; i++ )
		{
			nums[i] = 0;
		}

		// Only 0 to 99 is drawn; larger values draw nothing.
		if ( n >= 100 ) return ;

		nums[5] = n/100000;
		n -= nums[5] * 100000;
		nums[4] = n/10000;
		n -= nums[4] * 10000;
		nums[3] = n/1000;
		n -= nums[3] * 1000;
		nums[2] = n/100;
		n -= nums[2] * 100;
		nums[1] = n/10;
		n -= nums[1] * 10;
		nums[0] = n%10;

		int p = 0;
		int j;
		// The division is on ints before the float conversion, so f is a whole number of pixels
		// per cell.
		float f = countDigits.getWidth()/10;
		for( int i = 5 ; i >= 0 ; i--)
		{
			if ( nums[i] < 0 || nums[i] > 9 ) continue;
			if ( p > 0 || nums[i] > 0 || i == 0 )
			{
				// digits from 7 on sit slightly further right in the strip
				if ( nums[i] < 7 )
					j = 0;
				else j = Utils.changePix_X(2);

				gc.save();
				gc.clipRect(x + (int)(p*f), y, f + x + (int)(p*f), countDigits.getHeight() + y);
				// Shifting the strip left by d cells brings digit d into the clipped slot; e.g.
				// f=12, slot p=1, d=3 draws the strip at x-24, so its cell 3 starts at x+12.
				JoyDraw(gc, countDigits, x + (int)(p*f) - (int)(nums[i]*f) - j, y, null);
				gc.restore();
				p++;
			}
		}
	}

	// Draws a number with the digit images in cardBackImages; negative numbers as plain text
	public void DrawNum(Canvas gc, int n, int x, int y) {
		// Negative values are drawn as yellow text instead of with the digit images.
		if ( n < 0 )
		{
			Paint p = new Paint();   
			p.setTextSize(Utils.changePix_Y(22));
			p.setAntiAlias(true);
			p.setColor(Color.YELLOW);
			gc.drawText(Integer.toString(n), x, y + Utils.changePix_Y(20), p);

			return;
		}

		int[] nums = new int[10];
		for( int i = 0 ; i < 10 ; i++ )
		{
			nums[i] = 0;
		}

		if ( n >= 1000000 ) return ;

		nums[5] = n/100000;
		n -= nums[5] * 100000;
		nums[4] = n/10000;
		n -= nums[4] * 10000;
		nums[3] = n/1000;
		n -= nums[3] * 1000;
		nums[2] = n/100;
		n -= nums[2] * 100;
		nums[1] = n/10;
		n -= nums[1] * 10;
		nums[0] = n%10;

		int p = 0;
		for( int i = 5 ; i >= 0 ; i--)
		{
			if ( nums[i] < 0 || nums[i] > 9 ) continue;
			if ( p > 0 || nums[i] > 0 || i == 0 )
			{
				JoyDraw(gc, cardBackImages[nums[i]] , x + cardBackImages[0].getWidth() * p , y-Utils.changePix_Y(6), null);
				
				p++;
			}
		}
	}

	// Draws each player's last played cards, or the pass mark
	public void DrawPlayed(Canvas gc) {
		int i,p;

		int nTopY = Utils.changePix_Y(140);

		int interval = Utils.changePix_X(25);
		int cardin = Utils.changePix_X(20);

		// On widths up to 480 the spacing is fixed in raw pixels instead of scaled.
		if(nWeight<=480){
			cardin = 15;
			interval = 20;
		}

		int id;

		if ( gameMode > 0 && gameMode <= 3 )
		{
			int x = 0 ,y = 0;
			// Starts at the seat after gameMode and visits each of the three seats once through
			// GetNextPlayer.
			i = GetNextPlayer(gameMode);

			for( int j = 1 ; j <= 3 ; j++ )
			{
				OwnerPlayer iPlayer = getPlayerBySeat(i);
				
				if (iPlayer.Pass)
				{
					switch(i){
						case 1 :
							x = (nWeight - Utils.changePix_X(60))/2;
							y = nHeight - SHEIGHT - Utils.changePix_Y(40);
							if(nWeight>=800){
								y -= Utils.changePix_Y(10);
							}
							break;
						case 2 :
							x = nWeight - nCardBackWeight - Utils.changePix_X(40) - gamePass.getWidth();
							y = nTopY;
							break;
						case 3 :
							x = nCardBackWeight + Utils.changePix_X(35);
							y = nTopY;
							break;
						default:
							x = 0;
							y = 0;
							break;
					}

					JoyDraw(gc, gamePass, x, y, null);// draw pass   
				}
				else
				{
					switch(i){
						case 1 :
							id = iPlayer.SendCardNum;
							// Centres the played row, whose width is (id-1)*interval plus the
							// changePix_X(60) allowance.
							x = (nWeight - (id-1)*interval - Utils.changePix_X(60))/2;
							y = nHeight - SHEIGHT - Utils.changePix_Y(80) - Utils.changePix_Y(30);
							break;
						case 2 :
							if(iPlayer.SendCardNum == 1){
								x = nWeight - nCardBackWeight - interval - nCardWeightEW - Utils.changePix_X(40);
								y = nTopY - Utils.changePix_Y(20);
							}else{
								id = iPlayer.SendCardNum;
								// Right-aligns the row so its last card ends changePix_X(40) left
								// of the east card backs.
								x = nWeight - nCardBackWeight - (id-1)*cardin - nCardWeightEW - Utils.changePix_X(40);
								y = nTopY - Utils.changePix_Y(20);
							}

							break;
						case 3 :
							x = nCardBackWeight + Utils.changePix_X(35); 
							y = nTopY - Utils.changePix_Y(20);

							break;
						default:
							x = 0;
							y = 0;
							break;
					}

					// seat 1 uses the wider spacing
					if (i == 1)
					{          
						for ( p = 1; p <= iPlayer.SendCardNum ; p++ )
						{
							// PlayedCard is indexed from 1 to SendCardNum.
							Card c = iPlayer.PlayedCard[p];

							DrawSmallCard(gc,c, x + (p-1)*interval , y,true);
							// The landlord mark goes on the last played card only, and only for
							// the landlord's seat.
							if (p==iPlayer.SendCardNum&&i==this.owner){
								DrawSmallCardDiZhu(gc,x + (p-1)*interval , y);
							}
						}
					}
					else
					{
						for ( p = 1 ; p <= iPlayer.SendCardNum ; p++ )
						{
							if (this.gameState == 5 && chengjiFrame >= chengjiFrames){
								Card c = iPlayer.PlayedCard[p];
								// The revealed east and west hands are drawn at changePix_Y(120),
								// about the row of nTopY minus 20 used here, so these played cards
								// move down 30 to avoid overlapping them.
								DrawSmallCard(gc,c, x + (p-1)*cardin , y+Utils.changePix_Y(30),true);
								if (p==iPlayer.SendCardNum&&i==this.owner){
									DrawSmallCardDiZhu(gc,x + (p-1)*cardin , y+Utils.changePix_Y(30));
								}
							}else {
								Card c = iPlayer.PlayedCard[p];
								DrawSmallCard(gc,c, x + (p-1)*cardin , y,true);
								if (p==iPlayer.SendCardNum&&i==this.owner){
									DrawSmallCardDiZhu(gc,x + (p-1)*cardin , y);
								}
							}	

						}
					}
				}
				i = GetNextPlayer(i);
			}
		}
	}

	// Played cards placed relative to the centred background image
	public void DrawPlayed3D(Canvas gc) {
		int i,p;  
		int nTopY = Utils.changePix_Y(140);

		int x = 0, y = 0;

		int cardWidth = nCardWeightEW;

		// Offsets that centre gameBgrnd; the east and west positions below are measured from its
		// top-left corner.
		int x1 = (nWeight - this.gameBgrnd.getWidth()) / 2;
		int y1 = (nHeight - this.gameBgrnd.getHeight()) / 2;

		nTopY += y1;

		int id;

		if ( gameMode > 0 && gameMode <= 3 )
		{
			i = GetNextPlayer(gameMode);

			for (int j = 1 ; j <= 3 ; j++)
			{
				OwnerPlayer iPlayer = getPlayerBySeat(i);
				if ( iPlayer.Pass )
				{
					switch (i)
					{
						case 1 :
							x = (nWeight - Utils.changePix_X(38))/2;
							y = nHeight - SHEIGHT - Utils.changePix_Y(40);
							if(nWeight>=800){
								y -= Utils.changePix_Y(10);
							}
							break;
						case 2 : 
							x = x1 + Utils.changePix_X(602);
							y = y1 + Utils.changePix_Y(141);
							break;
						case 3 :
							x = x1 + Utils.changePix_X(117);		  
							y = y1 + Utils.changePix_Y(141);
							break;
						default:
							x = 0;
							y = 0;
							break;
					}

					JoyDraw(gc, gamePass, x, y, null);// draw pass
				}
				else
				{
					switch (i)
					{
						case 1 :
							id = iPlayer.SendCardNum;
							x = (nWeight - Utils.changePix_X(10) * id - nCardWeight)/2;
							y = nHeight - SHEIGHT - Utils.changePix_Y(80) - Utils.changePix_Y(30);
							break;
						case 2 : 
							if(iPlayer.SendCardNum == 1)
								x = x1 + Utils.changePix_X(680) - cardWidth;
							else
								x = x1 + Utils.changePix_X(700) - Utils.changePix_X(20) * (iPlayer.SendCardNum-1) - cardWidth;

							y = nTopY - Utils.changePix_Y(20);
							break;
						case 3 :
							x = Utils.changePix_X(114);
							y = nTopY - Utils.changePix_Y(20);
							break;
						default:
							x = 0;
							y = 0;
							break;
					}

					// seat 1 uses the wider spacing
					if (i==1)
						for ( p = 1; p <= iPlayer.SendCardNum ; p++)
						{
							Card c =iPlayer.PlayedCard[p];
							DrawSmallCard(gc,c, x + (p-1)*Utils.changePix_X(25), y , true);
							if (p==iPlayer.SendCardNum&&i==owner){
								DrawSmallCardDiZhu(gc,x + (p-1)*Utils.changePix_X(25) , y);
							}

						}
					else
						for ( p = 1 ; p <= iPlayer.SendCardNum ; p++)
						{
							// Unlike DrawPlayed, the downward shift here depends on gameState
							// alone.
							if(this.gameState == 5){
								Card c =iPlayer.PlayedCard[p];
								DrawSmallCard(gc,c, x + (p-1)*Utils.changePix_X(20) , y +Utils.changePix_Y(30), true);
								if (p==iPlayer.SendCardNum&&i==owner){ 
									DrawSmallCardDiZhu(gc,x + (p-1)*Utils.changePix_X(20) , y +Utils.changePix_Y(30));
								}

							}else {

								Card c =iPlayer.PlayedCard[p];
								DrawSmallCard(gc,c, x + (p-1)*Utils.changePix_X(20) , y , true);
								if (p==iPlayer.SendCardNum&&i==owner){
									DrawSmallCardDiZhu(gc,x + (p-1)*Utils.changePix_X(20) , y);
								} 
							}

						}
				}
				i = GetNextPlayer(i);
			}
		}
	}

	// Draw both human and computer players
	public void DrawPlayer(Canvas gc)
	{
		int p = this.SPlayer.CardNum;

		// A minimum of 5 keeps the divisor p-1 above zero and bounds the spacing for short hands;
		// the spacing is also capped at changePix_X(50).
		if(p<5){
			p = 5;
		}
		nCardBetween = (this.nWeight - nCardWeight)/(p-1);
		if(nCardBetween >= Utils.changePix_X(50)){
			nCardBetween =  Utils.changePix_X(50);
		}

		// Centres the fan; e.g. width 480, card width 44 and 20 cards give spacing 22 and x = (480
		// - 418 - 44)/2 = 9.
		int x = (this.nWeight - nCardBetween*(this.SPlayer.CardNum-1) - nCardWeight)/2;

		// Draw the own player's cards, selected ones raised
		for( int i = 1 ; i <= SPlayer.CardNum ; i++ )
		{        
			// PlayCard[i] marks a selected card, which is drawn raised by nSelectHeight.
			if ( !SPlayer.PlayCard[i] )
			{
				Card c = SPlayer.Card[i];
				DrawCard(gc,c,x + nCardBetween * (i-1),this.nHeight - SHEIGHT,true);
				if(m_nSelectCardType==2){
					if (bDragSelecting){
						// Swaps so tmpstart is the larger index; cards in the inclusive range
						// tmpend..tmpstart get the pressed overlay.
						int tmpstart = dragFromIndex ; 
						int tmpend = dragToIndex ; 
						if (tmpstart < tmpend) {
							int tmp = tmpstart;
							tmpstart = tmpend;
							tmpend = tmp;
						}
						if (tmpstart - tmpend<0){
							continue;
						}
						if (i>=tmpend&&i<=tmpstart){
							JoyDraw(gc,buttonPressedImage,x + nCardBetween * (i-1),this.nHeight - SHEIGHT,null);
						}
						if (i==SPlayer.CardNum && owner == 1&&(gameState == 4 || gameState == 5)){
							JoyDraw(gc,gameCard[55],x + nCardBetween * (i-1),this.nHeight - SHEIGHT,null);
						}

					}
				}
				//增加地主
				if (i == SPlayer.CardNum && owner == 1) {
					JoyDraw(gc,gameCard[55],x + nCardBetween * (i-1),this.nHeight - SHEIGHT,null);
				}
			}
			else
			{
				Card c = SPlayer.Card[i];
				DrawCard(gc,c,x + nCardBetween * (i-1),this.nHeight - SHEIGHT - nSelectHeight,true);
				if (m_nSelectCardType==2){   
					if (bDragSelecting){
						int tmpstart = dragFromIndex ; 
						int tmpend = dragToIndex ; 
						if (tmpstart < tmpend) {
							int tmp = tmpstart;
							tmpstart = tmpend;
							tmpend = tmp;
						}
						if (tmpstart - tmpend<0){
							continue;
						}
						if (i>=tmpend&&i<=tmpstart){
							JoyDraw(gc,buttonPressedImage,x + nCardBetween * (i-1),this.nHeight - SHEIGHT - nSelectHeight,null);
						}
					}
				}
				//增加地主
				if (i == SPlayer.CardNum && owner == 1&&(gameState == 4 || gameState == 5) ) {
					JoyDraw(gc,gameCard[55],x + nCardBetween * (i-1),this.nHeight - SHEIGHT - nSelectHeight,null);
				}

			}
		}
		int y=Utils.changePix_Y(120);
		int idx;    


		// While engine.inGame is set, the frame counter is pinned at the threshold, so the
		// gameState 5 checks below pass at once.
		if (engine.inGame){
			chengjiFrame = chengjiFrames;
		}
		if (this.gameState == 5 && chengjiFrame >= chengjiFrames)  {   
			int cw = nCardWeightEW; //这个宽度是单张牌的宽度    
			int cardCw = Utils.changePix_X(25);//这是牌的距离间隔      
			int cardCw_ew = Utils.changePix_X(10);
			// Right-aligns the revealed east hand: one full card plus CardNum-1 gaps of cardCw.
			int width = cw + (EPlayer.CardNum - 1)*cardCw;
			x = nWeight  - width ; 

			for ( idx = 1 ; idx <= EPlayer.CardNum ; idx++ )
			{
				if(this.gameState==5)
				DrawSmallCard(gc,EPlayer.Card[idx], x + (idx-1)*cardCw, y, true);
			}
		}

		if (this.gameState == 5 && chengjiFrame >= chengjiFrames)  {
			int cu = Utils.changePix_X(25);
			for ( idx = 1 ; idx <= WPlayer.CardNum ; idx++ )
			{
				if(this.gameState==5){
					DrawSmallCard(gc,WPlayer.Card[idx], 0 + (idx-1)*cu, y, true);
				}

			}
		}

		// Button 9 is shown only in states 3 and 4 and hidden otherwise.
		if ( this.gameState == 4 || this.gameState == 3 )
		{ 
			buttons.GetButton(9).Visibled = true;

			if (bShowMenu)
			{
				buttons.SetButtonPos(9, (nWeight - this.coinImage.getWidth())/2,nHeight - Utils.changePix_Y(58));

				JoyDraw(gc, coinImage, (nWeight - this.coinImage.getWidth())/2 + buttons.GetButton(9).bitButton.getWidth(), nHeight - Utils.changePix_Y(82), null);

				int left_margin = (nWeight - this.coinImage.getWidth())/2 + buttons.GetButton(9).bitButton.getWidth() + Utils.changePix_X(18);

				Paint paint = new Paint();
				paint.setTextSize(Utils.changePix_Y(20));
				paint.setAntiAlias(true);
				paint.setColor(Color.rgb(214, 107, 3));
				paint.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD));

				// Reads the first 15 entries of cardIndexes, so it must hold at least 15.
				for ( int i=0 ; i<15 ; i++ ){
					gc.drawText(Integer.toString(cardIndexes[i]), left_margin, nHeight - Utils.changePix_Y(38), paint);
					left_margin += Utils.changePix_X(20.1f);
				}   
			}
			else
			{
				buttons.SetButtonPos(9, (nWeight - this.coinImage.getWidth())/2,nHeight - Utils.changePix_Y(30));
			}
		}  
		else 
		{
			buttons.GetButton(9).Visibled = false;
		}

	}

	/** Draws a number as white text */
	public void DrawShuzi(Canvas gc, int n, int x, int y)
	{
		Paint p = new Paint();
		p.setTextSize(Utils.changePix_Y(22));
		p.setAntiAlias(true);
		p.setColor(Color.WHITE);
		gc.drawText(Integer.toString(n), x, y + Utils.changePix_Y(20), p);
	}

	// Draws a signed number with the 12-cell strip in gameDefen: sign cell first, then the digits
	public void DrawDefen(Canvas gc, int n, int x, int y, int f)
	{
		Paint p = new Paint();
		p.setAlpha(f);
		if ( n < 0 )
		{   
			n = -n;

			gc.save();
			gc.clipRect(x, y, x + gameDefen.getWidth()/12, y + gameDefen.getHeight());
			// Shifting the strip left by one cell shows cell 1 through the clip for negative
			// values; non-negative values show cell 0 instead.
			JoyDraw(gc , gameDefen , x - gameDefen.getWidth()/12*1,y , null);
			gc.restore();
			x = x + gameDefen.getWidth()/12;
		} else {
			gc.save();
			gc.clipRect(x, y, x + gameDefen.getWidth()/12, y + gameDefen.getHeight());
			JoyDraw(gc , gameDefen , x ,y , null);
			gc.restore();
			x = x + gameDefen.getWidth()/12;
		}

		int[] nums = new int[10];
		for( int i = 0 ; i < 10 ; i++ )
		{
			nums[i] = 0;
		}

		// Values of a million or more stop here, after the sign cell has already been drawn.
		if ( n >= 1000000 ) return ;

		nums[5] = n/100000;
		n -= nums[5] * 100000;
		nums[4] = n/10000;
		n -= nums[4] * 10000;
		nums[3] = n/1000;  
		n -= nums[3] * 1000;
		nums[2] = n/100;     
		n -= nums[2] * 100;       
		nums[1] = n/10;    
		n -= nums[1] * 10;  
		nums[0] = n%10;

		int p1 = 0;
		for( int i = 5 ; i >= 0 ; i--)   
		{                       
			if ( nums[i] < 0 || nums[i] > 9 ) continue;       
			if ( p1 > 0 || nums[i] > 0 || i == 0 )       
			{                                   
				gc.save();
				gc.clipRect(x + gameDefen.getWidth()/12 * (p1), y, x+gameDefen.getWidth()/12 * (p1+1), y + gameDefen.getHeight());
				// Digit d sits in strip cell d+2, so the strip is shifted left by (d+2) cells and
				// clipped to output slot p1; e.g. cell width 10, d=4, p1=0 draws the strip at x-60
				// so its cell 6 lands at x.
				JoyDraw(gc , gameDefen , x + gameDefen.getWidth()/12 * (p1) - (gameDefen.getWidth()/12 * (nums[i]+2)),y, null); 

				gc.restore();
				p1++;       

			}
		}   
	}




}
