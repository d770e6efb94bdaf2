package net.melsalia.doudizhu;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;

/**
 * onDraw runs with a null canvas when the surface is not ready, so it returns at once. gameBgrnd
 * is read before the loading check, so it must be loaded before any canvas is drawn on.
 */
@SuppressLint("WrongCall")
public class GameView extends SurfaceView implements GestureDetector.OnGestureListener, SurfaceHolder.Callback {
    public int nWeight = 480;
    public int nHeight = 320;
    public int nCardHeight = 59;
    public int nCardBackWeight = 44;
    public int SHEIGHT = Utils.changePix_Y(nCardHeight);
    Bitmap adBgBitmap = null;
    Bitmap adIconBitmap = null;
    Bitmap avatarFrame = null;
    BitButtonArray buttons;
    public OwnerPlayer EPlayer;
    public OwnerPlayer SPlayer;
    public OwnerPlayer WPlayer;
    private boolean bAllPassed = false;
    boolean[] bCallFlags;
    Bitmap cardAlertStrip;
    public Bitmap[] gameAvatar;
    public Bitmap gameBgrnd;
    public Bitmap gameBuJiabei;
    public Bitmap gameBuqiang;
    public Bitmap[] gameCard;
    Bitmap gameDaoMain;
    public Bitmap gameJiabei;
    public Bitmap gameLogo;
    public Bitmap gameNetStart;
    Bitmap gameNoCall;
    public Bitmap gameQiang;
    public Bitmap gameUp;
    public int m_nAlertIdx = 0;
    boolean bInputLocked = true;
    int gameState = 0;
    boolean bShowBottomCards = false;
    boolean bCardsShown = false;
    int nLastBidder = 0;
    int bidPoints = 0;
    GameEngine engine;
    public int owner = 1;
    int[] aniFrameIdx;
    Bitmap aniFlashStrip;
    Bitmap aniBombStrip;
    Bitmap aniSlideStrip;
    Bitmap aniShakeStrip;
    Bitmap cardFaceImage;
    Bitmap clockBg;
    Bitmap daoMarker;
    Card[] bottomCards;

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas  == null) {
            return;
        }
        int nBaseX = (nWeight - gameBgrnd.getWidth()) / 2;
        int nBaseY = (nHeight - gameBgrnd.getHeight()) / 2;
        int s;
        int n;

        canvas.drawColor(Color.BLACK);
        // While input is locked, only the loading background and its text are drawn and the method
        // returns. None of the table, players or buttons are drawn until the lock is cleared.
        if (bInputLocked) {
            if (MelsaliaApplication.getInstance().loadingBackground != null)
                 JoyDraw(canvas, MelsaliaApplication.getInstance().loadingBackground, 0, 0, null);
            Paint mPaint = new Paint();
            mPaint.setColor(Color.GRAY);
            mPaint.setTextSize(Utils.changePix_Y(22));
            mPaint.setAntiAlias(true);
            mPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            mPaint.setTextAlign(Align.CENTER);
            canvas.drawText("正在加载资源文件，请稍后...", nBaseX + Utils.changePix_X(400), nBaseY + Utils.changePix_Y(430), mPaint);
            return;
        }
        JoyDraw(canvas, gameBgrnd, 0, 0, null);
        JoyDraw(canvas, gameUp, Utils.changePix_X(498), 0, null);
        JoyDraw(canvas, gameLogo, 0, 0, null);
        // In states 4 and 3, state 0 or an all-passed round, the three bottom cards need
        // bShowBottomCards. In states 6 and 2 they need bCardsShown. bottomCards must hold at
        // least three entries.
        if (((gameState == 4 || gameState == 3) || (bAllPassed || gameState == 0)) && bShowBottomCards) {
            for (s = 0; s < 3; s++)
                DrawSmallCardDp(canvas, bottomCards[s], Utils.changePix_X(508 + s * 36), Utils.changePix_Y(6), true);
        } else if ((gameState == 6 || gameState == 2) && bCardsShown) {
            for (s = 0; s < 3; s++)
                DrawSmallCardDp(canvas, bottomCards[s], Utils.changePix_X(508 + s * 36), Utils.changePix_Y(6), true);
        }
        int s2 = 90;
        int nOffsetY = Utils.changePix_Y(90);
        if (gameState == 4 || gameState == 5 || gameState == 3) {
            s2 = Utils.changePix_Y(30);
            if (SPlayer.bDao)
                JoyDraw(canvas, daoMarker, Utils.changePix_X(5), nHeight - SHEIGHT - Utils.changePix_Y(30), null);
            if (EPlayer.bDao)
                JoyDraw(canvas, daoMarker, Utils.changePix_X(750), nOffsetY - Utils.changePix_Y(30), null);
            if (WPlayer.bDao)
                JoyDraw(canvas, daoMarker, Utils.changePix_X(25), nOffsetY - Utils.changePix_Y(30), null);
        }
        if (gameState == 2) {
            // On screens narrower than 480 the unscaled 90 is used instead of the scaled 140.
            s2 = Utils.changePix_Y(140);
            if (nWeight < 480)
                s2 = 90;

            // Seats run 1 to 3 and index 0 is never read, so bCallFlags and aniFrameIdx need
            // length 4. Seat 1 is drawn at the bottom, seat 2 on the right and seat 3 on the left.
            for (int iPlayer = 1; iPlayer <= 3; iPlayer++) {
                if (bCallFlags[iPlayer]) {
                    int nPosX = 0;
                    int nPosY = 0;
                    if(iPlayer==1) {
                        nPosX=Utils.changePix_X(350);
                        nPosY=Utils.changePix_Y(240);
                    }
                    else if(iPlayer==2){
                        nPosX=Utils.changePix_X(610);
                        nPosY=s2;
                    }
                    else{
                        nPosX=Utils.changePix_X(35)+nCardBackWeight;
                        nPosY=s2;
                    }
                    JoyDraw(canvas, aniFrameIdx[iPlayer] > 0 ? cardFaceImage : gameNoCall, nPosX, nPosY, null);
                }

            }
        } else if (gameState == 6) {
            s2 = Utils.changePix_Y(140);
            if (nWeight < 480)
                s2 = 90;
            for (int iPlayer = 1; iPlayer <= 3; iPlayer++) {
                // In state 6 a seat is also drawn when its aniFrameIdx is 2, even with its flag
                // clear. The flag then picks the buqiang image.
                if (bCallFlags[iPlayer] || aniFrameIdx[iPlayer] == 2)
                {
                    int nPosX = 0;
                    int nPosY = 0;
                    if(iPlayer==1) {
                        nPosX=Utils.changePix_X(350);
                        nPosY=Utils.changePix_Y(240);
                    }
                    else if(iPlayer==2){
                        nPosX=Utils.changePix_X(610);
                        nPosY=s2;
                    }
                    else{
                        nPosX=Utils.changePix_X(35)+nCardBackWeight;
                        nPosY=s2;
                    }
                    JoyDraw(canvas, bCallFlags[iPlayer] ? gameQiang : gameBuqiang, nPosX, nPosY, null);
                }
            }
        } else if (gameState == 3) {
            s2 = Utils.changePix_Y(140);
            if (nWeight < 480)
                s2 = 90;
            for (int iPlayer = 1; iPlayer <= 3; iPlayer++) {
                OwnerPlayer pPlayer = getPlayerBySeat(iPlayer);
                if (pPlayer.bSelectDao) {
                    int nPosX = 0;
                    int nPosY = 0;
                    if(iPlayer==1) {
                        nPosX=Utils.changePix_X(350);
                        nPosY=Utils.changePix_Y(240);
                    }
                    else if(iPlayer==2){
                        nPosX=Utils.changePix_X(610);
                        nPosY=s2;
                    }
                    else{
                        nPosX=Utils.changePix_X(35)+nCardBackWeight;
                        nPosY=s2;
                    }
                    JoyDraw(canvas, pPlayer.bDao ? gameJiabei : gameBuJiabei, nPosX, nPosY, null);
                }
            }
        }

        if (gameState == 4 || gameState == 5 || gameState == 3) {
            // Avatar 0 marks the seat equal to owner (3 on the left, 2 on the right, 1 at the
            // bottom); all others get avatar 1. Offline, avatars are drawn whether or not the seat
            // is taken.
            if (!engine.inGame || WPlayer.bSeated)
                JoyDraw(canvas, gameAvatar[owner == 3 ? 0 : 1], 0, nOffsetY, null);
            if (!engine.inGame || EPlayer.bSeated)
                JoyDraw(canvas, gameAvatar[owner == 2 ? 0 : 1], nWeight - gameAvatar[0].getWidth(), nOffsetY, null);
        } else {
            if (!engine.inGame || WPlayer.bSeated)
                JoyDraw(canvas, gameAvatar[1], 0, nOffsetY, null);
            if (!engine.inGame || EPlayer.bSeated)
                JoyDraw(canvas, gameAvatar[1], nWeight - gameAvatar[0].getWidth(), nOffsetY, null);
        }
        Paint mPaint = new Paint();
        mPaint.setTextSize( Utils.changePix_Y(22));
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        Utils.changePix_X(300);
        // At a width of 480 or less the size falls back to a fixed 12, which is not scaled.
        if(nWeight<=480)
         mPaint.setTextSize(12.0f);
        JoyDraw(canvas, clockBg, Utils.changePix_X(665), Utils.changePix_Y(454), null);
        // the stake doubles with every bid level above the first
        int nPow2x2 = 1;
        for (int ii = 0; ii < bidPoints-1; ii++)
            nPow2x2 *= 2;
        // For example, bidPoints 3 gives 2 * 2 = 4 and shows 400. bidPoints of 0 or 1 skips the
        // loop and shows 100.
        DrawClockNum(canvas, nPow2x2 * 100, Utils.changePix_X(705), Utils.changePix_Y(464));
        if (engine.inGame) {
            mPaint.setTextSize( Utils.changePix_Y(20));
            // Names over 12 characters are cut to 10 plus "..", which is 12. The result is written
            // back into the player, so it is cut only once. The bottom player's name is never cut.
            if(EPlayer.Name.length()>12) {
                EPlayer.Name= EPlayer.Name.substring(0, 10);
                EPlayer.Name+="..";
            }
            if(WPlayer.Name.length()>12) {
                WPlayer.Name= WPlayer.Name.substring(0, 10);
                WPlayer.Name+="..";
            }
            canvas.drawText(SPlayer.Name, Utils.changePix_X(80),  nHeight - SHEIGHT-Utils.changePix_Y(28), mPaint);
            canvas.drawText(Integer.toString(SPlayer.Score), Utils.changePix_X(80),  nHeight - SHEIGHT-Utils.changePix_Y(28)+Utils.changePix_Y(25), mPaint);
            if (EPlayer.bSeated) {
                // Right alignment keeps the right player's text inside the screen edge. It is
                // reset to LEFT so the later text is not shifted.
                mPaint.setTextAlign(Align.RIGHT);
                canvas.drawText(EPlayer.Name, Utils.changePix_X(800) ,gameAvatar[0].getHeight() + nOffsetY + Utils.changePix_Y(22),mPaint);
                canvas.drawText(Integer.toString(EPlayer.Score), Utils.changePix_X(800) , gameAvatar[0].getHeight() + nOffsetY + Utils.changePix_Y(67), mPaint);
                mPaint.setTextAlign(Align.LEFT);
            }
            if (WPlayer.bSeated) {
                canvas.drawText(WPlayer.Name, 0 , gameAvatar[0].getHeight() + nOffsetY + Utils.changePix_Y(22), mPaint);
                canvas.drawText(Integer.toString(WPlayer.Score), 0, gameAvatar[0].getHeight() + nOffsetY + Utils.changePix_Y(67), mPaint);
            }
            // gameCard must hold at least 55 bitmaps, because entry 54 is drawn beside each side
            // player.
            JoyDraw(canvas, gameCard[54], nWeight  - gameCard[54].getWidth()-  Utils.changePix_X(20) , gameAvatar[0].getHeight() + nOffsetY+ Utils.changePix_Y(31), null);
            JoyDraw(canvas, gameCard[54], Utils.changePix_X(20),gameAvatar[0].getHeight() + nOffsetY+ Utils.changePix_Y(31), null);
            DrawNum(canvas, EPlayer.CardNum, nWeight- Utils.changePix_X(53), nOffsetY + gameAvatar[0].getHeight()+ Utils.changePix_Y(30));
            DrawNum(canvas, WPlayer.CardNum, Utils.changePix_X(15) , nOffsetY + gameAvatar[0].getHeight()+ Utils.changePix_Y(30));
        } else {
            DrawClockNum(canvas, SPlayer.Score, Utils.changePix_X(120), Utils.changePix_Y(464));
            JoyDraw(canvas, gameDaoMain, Utils.changePix_X(0), Utils.changePix_Y(172), null);
            JoyDraw(canvas, gameDaoMain, Utils.changePix_X(700), Utils.changePix_Y(172), null);
            DrawClockNum(canvas, EPlayer.Score, Utils.changePix_X(726), Utils.changePix_Y(182));
            DrawClockNum(canvas, WPlayer.Score, Utils.changePix_X(26),Utils.changePix_Y(182));

            JoyDraw(canvas, gameCard[54], nWeight - gameCard[54].getWidth() -Utils.changePix_X(20), gameAvatar[0].getHeight() + nOffsetY+ Utils.changePix_Y(26), null);
            JoyDraw(canvas, gameCard[54], Utils.changePix_X(20), gameAvatar[0].getHeight() +nOffsetY+ Utils.changePix_Y(26), null);
            // Two-digit counts start further left: 48 rather than 41 on the right and 21 rather
            // than 28 on the left.
            DrawNum(canvas, EPlayer.CardNum, (EPlayer.CardNum > 9) ? nWeight - Utils.changePix_X(48) : nWeight - Utils.changePix_X(41), nOffsetY + gameAvatar[0].getHeight()+ Utils.changePix_Y(40));
            DrawNum(canvas, WPlayer.CardNum, (WPlayer.CardNum > 9) ? Utils.changePix_X(21): Utils.changePix_X(28), nOffsetY + gameAvatar[0].getHeight() +Utils.changePix_Y(40));

        }
        mPaint.setTextSize(Utils.changePix_Y(22));

        // Drawing order sets overlap. The bottom avatar covers DrawPlayer's output, and DrawPlayed
        // draws over both.
        DrawPlayer(canvas);
        if (gameState == 4 || gameState == 5 || gameState == 3) {
            s = owner == 1 ? 0 : 1;
            if(!engine.inGame || SPlayer.bSeated)
                JoyDraw(canvas, gameAvatar[s], 0, nHeight-  Utils.changePix_Y(80), null);
        } else {
            if(!engine.inGame || SPlayer.bSeated) {
                JoyDraw(canvas, gameAvatar[1], 0, nHeight - Utils.changePix_Y(80), null);
            }
        }
        DrawPlayed(canvas);
        // the alert strip holds 4 frames side by side; clip to the current one
        if (SPlayer.CardNum <= 2 && gameState == 4) {
            s = Utils.changePix_X(110);
            n = nHeight - SHEIGHT-Utils.changePix_Y(50);
            canvas.save();
            // Each frame is a quarter of the strip width. With a 400-pixel strip and m_nAlertIdx
            // 2, the strip is shifted left by 200 so that frame 2 fills the clip. save/restore
            // keeps the clip off later drawing.
            canvas.clipRect(s, n, s + cardAlertStrip.getWidth() / 4, n + cardAlertStrip.getHeight());
            JoyDraw(canvas, cardAlertStrip, s - m_nAlertIdx * (cardAlertStrip.getWidth() / 4), n, null);
            canvas.restore();
        }
        if (EPlayer.CardNum <= 2 && gameState == 4) {
            s = nWeight- Utils.changePix_X(110)-cardAlertStrip.getWidth()/4;
            n = Utils.changePix_Y(80);

            canvas.save();
            canvas.clipRect(s, n, s + cardAlertStrip.getWidth() / 4, n + cardAlertStrip.getHeight());
            JoyDraw(canvas, cardAlertStrip, s - m_nAlertIdx * (cardAlertStrip.getWidth() / 4), n, null);
            canvas.restore();
        }
        if (WPlayer.CardNum <= 2 && gameState == 4) {
            s = nBaseX -  Utils.changePix_X(20) + Utils.changePix_X(100);
            n = Utils.changePix_Y(80)+ nBaseY;
            canvas.save();
            canvas.clipRect(s, n, s + cardAlertStrip.getWidth() / 4, n + cardAlertStrip.getHeight());
            JoyDraw(canvas, cardAlertStrip, s - m_nAlertIdx * (cardAlertStrip.getWidth() / 4), n, null);
            canvas.restore();
        }

        DrawChengji(canvas);

        if (engine.m_bDrawAni) {
            if (engine.m_nAniType == 1) {
                // The bomb strip has 7 frames. Both the image and the clip bottom rise by 15
                // unscaled pixels per frame index.
                s = (nWeight - aniBombStrip.getWidth() / 7) / 2;
                n = nHeight - aniBombStrip.getHeight() - nCardHeight;

                canvas.save();
                canvas.clipRect(s, n, s +aniBombStrip.getWidth() / 7, n -engine.m_nAniIdx*15 + aniBombStrip.getHeight());
                JoyDraw(canvas, aniBombStrip, s - engine.m_nAniIdx * aniBombStrip.getWidth() / 7, n-engine.m_nAniIdx*15, null);
                canvas.restore();
            } else if (engine.m_nAniType == 2) {
                // The flash strip has 5 frames, centred and then raised by a scaled 100.
                s = (nWeight - aniFlashStrip.getWidth() / 5) / 2;
                n = (nHeight - aniFlashStrip.getHeight()) / 2;
                n=n-Utils.changePix_Y(100);
                canvas.save();
                canvas.clipRect(s, n, s + aniFlashStrip.getWidth() / 5, n + aniFlashStrip.getHeight());
                JoyDraw(canvas, aniFlashStrip, s - engine.m_nAniIdx * aniFlashStrip.getWidth() / 5, n, null);
                canvas.restore();
            }else if(engine.m_nAniType == 3){
                // The slide is not clipped. It starts right-aligned and moves left by a tenth of
                // the width per index, for example 80 pixels per step at width 800.
                s = (nWeight - aniSlideStrip.getWidth() );
                JoyDraw(canvas, aniSlideStrip, (s - (engine.m_nAniIdx * (nWeight/10))),(nHeight - aniSlideStrip.getHeight()) / 2, null);
            } else if (engine.m_nAniType == 4) {
                // The shake strip has 10 frames. Its top rises by 20 unscaled pixels per frame
                // index.
                s = (nWeight - aniShakeStrip.getWidth() / 10) / 2;
                n = nHeight - aniShakeStrip.getHeight() -nCardHeight-Utils.changePix_Y(60)-engine.m_nAniIdx*20;

                canvas.save();
                canvas.clipRect(s, n, s +aniShakeStrip.getWidth() / 10, n +  aniShakeStrip.getHeight());
                JoyDraw(canvas, aniShakeStrip, s - engine.m_nAniIdx * aniShakeStrip.getWidth() / 10, n, null);
                canvas.restore();
            }
        }

        if (engine.inGame) {
            // Ready markers appear only online, in states 0 and 5, for seated and ready players.
            // Seats 2 and 3 keep the default y of a scaled 140; seat 1 replaces it.
            if (gameState == 0 || gameState == 5) {
            	for (int ix=1;ix<4;ix++)
            	{
                    OwnerPlayer pp = getPlayerBySeat(ix);
                    if (pp.bSeated)
                    {
                        if (pp.bReady) {
                            s = 0;
                            n = Utils.changePix_Y(140);
                            switch (ix)
                            {
                                case 1:
                                    s = (nWeight - gameNetStart.getWidth()) / 2;
                                    n= nHeight - SHEIGHT-Utils.changePix_Y(40);
                                    break;
                                case 2:
                                    s = nWeight - nCardBackWeight-Utils.changePix_X(95)-gameNetStart.getWidth();
                                    break;
                                case 3:
                                    s = Utils.changePix_X(95)+ nCardBackWeight;
                                    break;
                            }
                            JoyDraw(canvas, gameNetStart, s, n, null);
                        }
                    }
            	}
            }
        }

        // Buttons 20 and 21 are hidden again every frame and then re-derived, so visibility set
        // elsewhere does not last past this draw. Button 21 needs button 0 visible, offline play
        // and HaveHaopai.
        buttons.GetButton(20).Visibled = false;
        buttons.GetButton(21).Visibled = false;
        if (buttons.GetButton(0).Visibled) {
        	if (engine.inGame == false)
        		engine.HavePrize();
        	if (engine.inGame == false && engine.HaveHaopai())
        	buttons.GetButton(21).Visibled = true;
        }
        if (engine.inGame)
            if (gameState == 0 || gameState == 5)
            buttons.GetButton(20).Visibled = true;

        // Button 10 is decided before buttons.Draw so the change shows in this same frame.
        buttons.GetButton(10).Visibled = false;
        if ((buttons.GetButton(1).Visibled || buttons.GetButton(3).Visibled) && !bCardsShown)
            buttons.GetButton(10).Visibled = true;
        
        buttons.Draw(canvas);

        // The tally is drawn after the buttons so it sits on top of button 10.
        if (buttons.GetButton(10).Visibled)
        {
        	DrawKdpCount(canvas, engine.prizeTally, buttons.GetButton(10).Left + Utils.changePix_X(101), buttons.GetButton(10).Top + Utils.changePix_Y(12));
        }

        if (buttons.GetButton(19).Visibled)
        {
            // Button 19 is disabled on every frame and enabled again only when the countdown
            // branch below allows it.
            buttons.GetButton(19).Enabled = false;
            // tile the overlay over the whole screen
            for (int ix = 0; ix <= engine.screenWidth / avatarFrame.getWidth(); ix++)
                for (int iy = 0; iy <= engine.screenHeight / avatarFrame.getHeight(); iy++)
                    JoyDraw(canvas, avatarFrame, avatarFrame.getWidth()*ix, avatarFrame.getHeight()*iy, null);

            // The two ad bitmaps are loaded on the first overlay draw and kept for later frames.
            // The tiling loops use <= so an extra row and column cover any remainder, for example
            // 3 tiles of 300 for an 800-wide screen.
            if (adBgBitmap == null) {
                adBgBitmap = From1280(getResources(),R.drawable.ad_bg);
            }
            if (adIconBitmap == null) {
                adIconBitmap = From1280(getResources(),R.drawable.ad140x140);
            }
            int nX = Utils.changePix_X(200);
            int nY=Utils.changePix_Y(120);
            JoyDraw(canvas, adBgBitmap, nX, nY, null);
            JoyDraw(canvas, adIconBitmap, nX + Utils.changePix_X(110), nY+Utils.changePix_Y(40), null);

            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(Utils.changePix_Y(20));
            mPaint.setTextAlign(Align.CENTER);
            String tips = "";
            // The checks run in a fixed order. A pending ad comes first, then the daily limit at
            // stage 5, then prize availability, and the last message is the fallback.
            if (engine.hasPlayed)
        	{
            	tips="正在获取广告，请稍候...";
        	}
        	else if (engine.stage >= 5)
        	{
        		tips="每天只能領取5次道具.請明日領取.";
        	}
    		else if (engine.hasPrize)
        	{

    			// Watching is enabled once the countdown has run out or no stage has been used
    			// yet.
    			if (engine.prizeCountdown <= 0 || engine.stage <= 0)
        		{
    				buttons.GetButton(19).Enabled = true;
    				tips="觀看完成廣告，獲取" + Integer.toString(engine.maxRounds) + "個道具" + "("+ Integer.toString(engine.stage)+"/5)";
        		}
    			else
    			{
    				// The cast drops any fraction. For example, 125 seconds shows 2 minutes 5
    				// seconds, and under a minute the minutes part is left out.
    				int nMinutes = (int)engine.prizeCountdown / 60;
    	        	int nSeconds = (int)engine.prizeCountdown % 60;
    	        	tips="剩余" + Integer.toString(nMinutes) + "分" + Integer.toString(nSeconds) + "秒可以觀看廣告領取獎勵.";
    	        	if (nMinutes <= 0)
    	        		tips="剩余" + Integer.toString(nSeconds) + "秒可以觀看廣告領取獎勵.";
    			}
        	}
    		else 
    			tips="暫時無法獲取廣告，請稍後重試..";
            canvas.drawText(tips, Utils.changePix_X(400) + 0, Utils.changePix_Y(350) + 0, mPaint);

            // Button 19 is drawn again last so it appears above the overlay and the text.
            buttons.GetButton(19).Draw(canvas);
        }
    }

}
