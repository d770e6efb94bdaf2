package net.melsalia.doudizhu;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;
import java.util.Timer;

/**
 * Suppresses the lint warning for direct draw calls; every draw helper here takes the canvas
 * explicitly.
 */
@SuppressLint("WrongCall")
public class GameView extends SurfaceView implements GestureDetector.OnGestureListener, SurfaceHolder.Callback {
    public Bitmap gameTable = null;
    public Bitmap gameBgrnd;                                            //	背景图
    public Bitmap gameUp;                                                //	顶部底牌区域背景
    public Bitmap gameWinBanner;
    public Bitmap gameLoseBanner;
    public Bitmap gameNetStart;
    private boolean bAllPassed = false;                    //	三个都没有叫分/抢地主
    public int nWeight = 480;
    public int nHeight = 320;

    public Bitmap[] gameAvatar;
    public Bitmap gameLeftCardBk;                                //	左侧家牌背
    public Bitmap gameRightCardBk;                                //	右侧家牌背
    Timer timer;

    public int nChengjiAni = 0;                        //	成绩单动画计数

    //	以下变量用于控制各种动画
    Bitmap cardFaceImage;
    int[] aniFrameIdx;
    Bitmap aniBombStrip;
    Bitmap aniSlideStrip;
    Bitmap aniFlashStrip;
    Bitmap aniShakeStrip;
    Bitmap cardAlertStrip;            //	剩余两张及以下时的提示
    public int m_nAlertIdx = 0;
    public boolean bneedredraw = true;
    Bitmap daoMarker;            //	标记哪个角色是地主（刀）

    Bitmap daoMarkerB;
    Bitmap gameDaoMain;
    public Bitmap[] gameCard;
    public int nCardBackWeight = 44;
    public Bitmap gameChengji;

    public int owner = 1;                                        //	地主


    boolean bCallFlags[];                            //	是否在某个角色上面显示叫分标记
    public Bitmap gameWin1;
    public Bitmap gameWin2;
    public Bitmap gameLose1;
    public Bitmap gameLose2;
    int gameMode;
    public int nCardHeight = 59;
    /**
     * Computed once when the field is initialised, from the default nCardHeight of 59; later
     * changes to nCardHeight do not update it.
     */
    public int SHEIGHT = Utils.changePix_Y(nCardHeight);
    GameEngine myEngine;
    boolean isReady = false;
    int gameState = 0;
    int avatarIdx[];
    boolean bShowBottomCards = false;
    boolean bCardsShown = false;
    int nLastBidder = 0;
    int bidPoints = 0;
    Card bottomCards[];

    public OwnerPlayer SPlayer;
    public OwnerPlayer EPlayer;
    public OwnerPlayer WPlayer;
    boolean bCanShowChengji = true;

    BitButtonArray buttons;
    CardSlot[] cardSlots;
    int[] rightCardX;
    int[] cardValues;
    int[] leftCardX;
    int[] leftCardY;

    /**
     * Paints one full frame in layers: table, bottom cards, scores and markers, hands, played
     * cards, alerts, result board, bid marks, effects, ready marks, then buttons. Later layers
     * cover earlier ones.
     */
    public void Draw3D(Canvas canvas) {
        int i;
        int xx, yy;
        int extra_y;
        int tmp_x;
        int offx, offy;
        // Offsets that centre the background on the surface; most seat positions below are
        // relative to them.
        offx = (nWeight - gameBgrnd.getWidth()) / 2;
        offy = (nHeight - gameBgrnd.getHeight()) / 2;
        canvas.drawColor(Color.BLACK);
        if (myEngine.showLoginMenu) {
            JoyDraw(canvas, gameBgrnd, (nWeight - gameBgrnd.getWidth()) / 2, (nHeight - gameBgrnd.getHeight()) / 2, null);                                //游戏背景

            if (!myEngine.inGame || EPlayer.bJoined) {
                int ava_img = 0;
                // In states 3, 4 and 5 the landlord's seat uses the alternate avatar. Seat 2 uses
                // images 0/1; seats 1 and 3 use 2/3.
                if ((gameState == 4 ||
                        gameState == 5 || gameState == 3) && owner == 2)
                    ava_img = 1;
                JoyDraw(canvas, gameAvatar[ava_img], Utils.changePix_X(690) + offx, Utils.changePix_Y(50) + offy, null);                                    //	头像图片
            }
            if (!myEngine.inGame || WPlayer.bJoined) {
                int ava_img = 2;
                if ((gameState == 4 ||
                        gameState == 5 || gameState == 3) && owner == 3)
                    ava_img = 3;
                JoyDraw(canvas, gameAvatar[ava_img], offx, Utils.changePix_Y(50) + offy, null);                                    //	头像图片
            }
            JoyDraw(canvas, gameTable, (nWeight - gameBgrnd.getWidth()) / 2, (nHeight - gameBgrnd.getHeight()) / 2 + Utils.changePix_Y(140), null);                                //桌子
            if (!myEngine.inGame || SPlayer.bJoined) {
                int ava_img = 2;
                if ((gameState == 4 ||
                        gameState == 5 || gameState == 3) && owner == 1)
                    ava_img = 3;

                JoyDraw(canvas, gameAvatar[ava_img], offx, Utils.changePix_Y(320) + offy, null);            //	头像图片
            }
        }
        //	Top
        JoyDraw(canvas, gameUp, Utils.changePix_X(230), 0, null);
        if ((gameState == 4 ||
                gameState == 3 ||
                bAllPassed ||
                gameState == 0) && bShowBottomCards) {
            //	显示三张底牌
            for (i = 0; i < 3; i++)
                DrawSmallCardDp(canvas, bottomCards[i], Utils.changePix_X(435 - i * 50), Utils.changePix_Y(0), true);
        }
        DrawNum(canvas, nLastBidder, Utils.changePix_X(275), Utils.changePix_Y(35));
        DrawNum(canvas, bidPoints, Utils.changePix_X(505), Utils.changePix_Y(35));
        // Wider screens get a scaled offset; at 480 wide or less the offset is a fixed 50 pixels.
        if (nWeight > 480)
            extra_y = Utils.changePix_X(100);
        else
            extra_y = 50;
        //	绘制分数和相关提示
        DrawShuzi(canvas, SPlayer.Score, offx, Utils.changePix_Y(305) + offy);
        if (!myEngine.inGame || EPlayer.bJoined)
            DrawShuzi(canvas, EPlayer.Score, Utils.changePix_X(580) + offx, Utils.changePix_Y(146) + offy);
        if (!myEngine.inGame || WPlayer.bJoined)
            DrawShuzi(canvas, WPlayer.Score, Utils.changePix_X(163) + offx, Utils.changePix_Y(146) + offy);
        if (gameState == 4 ||
                gameState == 5 || gameState == 3) {
            tmp_x = Utils.changePix_X(30);
            // The landlord's marker is gameDaoMain. A non-landlord seat gets daoMarkerB only when
            // the landlord sits next after it and the seat before it also has bDao.
            if (SPlayer.bDao)
                JoyDraw(canvas, owner == 1 ? gameDaoMain : (owner == 2 && WPlayer.bDao ? daoMarkerB : daoMarker), Utils.changePix_X(160) + offx, Utils.changePix_Y(300) + offy, null);
            if (EPlayer.bDao)
                JoyDraw(canvas, owner == 2 ? gameDaoMain : (owner == 3 && SPlayer.bDao ? daoMarkerB : daoMarker), Utils.changePix_X(660), Utils.changePix_Y(90), null);
            if (WPlayer.bDao)
                JoyDraw(canvas, owner == 3 ? gameDaoMain : (owner == 1 && EPlayer.bDao ? daoMarkerB : daoMarker), Utils.changePix_X(120), Utils.changePix_Y(90), null);
        }

        if (!myEngine.showLoginMenu) {
            if (!myEngine.inGame || SPlayer.bJoined)
                JoyDraw(canvas, gameAvatar[avatarIdx[0]], 0, nHeight - SHEIGHT - Utils.changePix_Y(60), null);
            if (!myEngine.inGame || WPlayer.bJoined)
                JoyDraw(canvas, gameAvatar[avatarIdx[2]], 0, extra_y, null);
            if (!myEngine.inGame || EPlayer.bJoined)
                JoyDraw(canvas, gameAvatar[avatarIdx[1]], nWeight - gameAvatar[0].getWidth(), extra_y, null);
        }

        Paint paint;
        paint = new Paint();
        paint.setTextSize(Utils.changePix_Y(22));
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        int tmpc = Utils.changePix_X(300);

        if (!myEngine.inGame) {
            canvas.drawText("玩家", offx, Utils.changePix_Y(295) + offy, paint);
            canvas.drawText("电脑1", Utils.changePix_X(580) + offx, Utils.changePix_Y(142) + offy, paint);
            canvas.drawText("电脑2", Utils.changePix_X(160) + offx, Utils.changePix_Y(142) + offy, paint);

            // The back image is a strip of 20 slices; the clip shows one slice and the shift
            // selects slice 19 - i. Card 0 shows slice 19, card 19 shows slice 0. Up to 20 cards
            // can be drawn, so rightCardX and cardValues need that many entries.
            for (i = 0; i < EPlayer.CardNum; i++)
            //	画右边家的牌背
            {
                canvas.save();
                canvas.clipRect(rightCardX[i], cardValues[i], rightCardX[i] + gameRightCardBk.getWidth() / 20, cardValues[i] + gameRightCardBk.getHeight());
                JoyDraw(canvas, gameRightCardBk, rightCardX[i] - (19 - i) * (gameRightCardBk.getWidth() / 20), cardValues[i], null);
                canvas.restore();
            }
            for (i = 0; i < WPlayer.CardNum; i++)
            //	左边家牌背
            {
                canvas.save();
                canvas.clipRect(leftCardX[i], leftCardY[i], leftCardX[i] + gameLeftCardBk.getWidth() / 20, leftCardY[i] + gameLeftCardBk.getHeight());
                JoyDraw(canvas, gameLeftCardBk, leftCardX[i] - (19 - i) * (gameLeftCardBk.getWidth() / 20), leftCardY[i], null);
                canvas.restore();
            }
        }
        if (myEngine.inGame) {
            // Both seats' names and card counts sit below their avatars, offset by extra_y.
            // gameCard[54] is used as the small card icon beside each count.
            if (!myEngine.inGame || EPlayer.bJoined)
                canvas.drawText(EPlayer.Name, Utils.changePix_X(580) + offx, gameAvatar[0].getHeight() + extra_y + Utils.changePix_Y(20 + 2), paint);

            if (!myEngine.inGame || WPlayer.bJoined)
                canvas.drawText(WPlayer.Name, 0, gameAvatar[0].getHeight() + extra_y + Utils.changePix_Y(20 + 2), paint);

            JoyDraw(canvas, gameCard[54], nWeight - gameCard[54].getWidth(), gameAvatar[0].getHeight() + extra_y + Utils.changePix_Y(29), null);
            JoyDraw(canvas, gameCard[54], 0, extra_y + gameAvatar[0].getHeight() + Utils.changePix_Y(29), null);

            DrawNum(canvas, EPlayer.CardNum, nWeight - Utils.changePix_X(48), extra_y + gameAvatar[0].getHeight() + Utils.changePix_Y(30));
            DrawNum(canvas, WPlayer.CardNum, Utils.changePix_X(18), extra_y + gameAvatar[0].getHeight() + Utils.changePix_Y(30));

        }
        int offsetxx, offsetyy;

        DrawPlayer(canvas);
        //	绘制出牌
        DrawPlayed3D(canvas);
        //	剩余两张及以下时的提示
        if (SPlayer.CardNum <= 2 && gameState == 4) {
            canvas.save();
            canvas.clipRect(Utils.changePix_X(110), nHeight - gameCard[0].getHeight() - Utils.changePix_X(40), Utils.changePix_X(110) + (cardAlertStrip.getWidth()) / 4, nHeight - SHEIGHT - Utils.changePix_Y(50) + cardAlertStrip.getHeight());
            JoyDraw(canvas, cardAlertStrip, Utils.changePix_X(110) - m_nAlertIdx * (cardAlertStrip.getWidth() / 4), (nHeight - SHEIGHT - Utils.changePix_Y(50)), null);
            canvas.restore();
        }
        if (EPlayer.CardNum <= 2 && gameState == 4) {
            offsetxx = Utils.changePix_X(548) + offx;
            offsetyy = Utils.changePix_Y(188) + offy;
            canvas.save();
            canvas.clipRect(offsetxx, offsetyy, offsetxx + (cardAlertStrip.getWidth()) / 4, offsetyy + cardAlertStrip.getHeight());
            JoyDraw(canvas, cardAlertStrip, offsetxx - m_nAlertIdx * (cardAlertStrip.getWidth() / 4), offsetyy, null);
            canvas.restore();
        }
        if (WPlayer.CardNum <= 2 && gameState == 4) {
            offsetxx = Utils.changePix_X(175) + offx;
            offsetyy = Utils.changePix_Y(188) + offy;
            canvas.save();
            canvas.clipRect(offsetxx, offsetyy, offsetxx + (cardAlertStrip.getWidth()) / 4, offsetyy + cardAlertStrip.getHeight());
            JoyDraw(canvas, cardAlertStrip, offsetxx - m_nAlertIdx * (cardAlertStrip.getWidth() / 4), offsetyy, null);
            canvas.restore();
        }

        //	绘制结算界面
        DrawChengji(canvas);
        //	叫分在地主处显示叫分标记
        if (gameState ==
                2) {
            offsetyy = Utils.changePix_Y(140);
            for (i = 1; i <= 3; i++)
                //	叫分信息
                if (bCallFlags[i]) {
                    switch (i) {
                        case 1:
                            xx = (nWeight - Utils.changePix_X(58)) / 2;
                            yy = nHeight - SHEIGHT - Utils.changePix_Y(40);
                            break;
                        case 2:
                            xx = Utils.changePix_X(512) + offx;
                            yy = Utils.changePix_Y(200) + offy;
                            break;
                        case 3:
                            xx = Utils.changePix_X(180) + offx;
                            yy = Utils.changePix_Y(200) + offy;
                            break;
                        default:
                            xx = 0;
                            yy = 0;
                            break;
                    }
                    canvas.save();
                    canvas.clipRect(xx, yy, xx + cardFaceImage.getWidth() / 4, yy + cardFaceImage.getHeight());
                    JoyDraw(canvas, cardFaceImage, xx - (cardFaceImage.getWidth() / 4) * aniFrameIdx[i], yy, null);
                    canvas.restore();
                }
        }
        if (myEngine.m_bDrawAni) {
            //	炸弹
            if (myEngine.m_nAniType == 1) {
                // Bomb strip has 7 frames. Each frame lifts the image 15 scaled units, and the
                // clip's bottom edge moves up with it.
                xx = (nWeight - aniBombStrip.getWidth() / 7) / 2;
                yy = nHeight - aniBombStrip.getHeight() - nCardHeight;
                canvas.save();
                canvas.clipRect(xx, yy, xx + aniBombStrip.getWidth() / 7, yy - myEngine.m_nAniIdx * Utils.changePix_Y(15) + aniBombStrip.getHeight());
                JoyDraw(canvas, aniBombStrip, xx - myEngine.m_nAniIdx * aniBombStrip.getWidth() / 7, yy - myEngine.m_nAniIdx * Utils.changePix_Y(15), null);
                canvas.restore();
            }
            //	飞机
            else if (myEngine.m_nAniType == 2) {
                xx = (nWeight - aniFlashStrip.getWidth() / 5) / 2;
                yy = (nHeight - aniFlashStrip.getHeight()) / 2 - Utils.changePix_Y(100);
                canvas.save();
                canvas.clipRect(xx, yy, xx + aniFlashStrip.getWidth() / 5, yy + aniFlashStrip.getHeight());
                JoyDraw(canvas, aniFlashStrip, xx - myEngine.m_nAniIdx * aniFlashStrip.getWidth() / 5, yy, null);
                canvas.restore();
            }
            //	顺子
            else if (myEngine.m_nAniType == 3) {
                // Slides left by a tenth of the width per frame: at 480 wide, 48 pixels per frame.
                JoyDraw(canvas, aniSlideStrip, nWeight - aniSlideStrip.getWidth() - (nWeight / 10) * myEngine.m_nAniIdx, (nHeight - aniSlideStrip.getHeight()) / 2, null);
            }
            //	火箭
            else if (myEngine.m_nAniType == 4) {
                // Rocket strip has 10 frames; each frame lifts it 20 scaled units.
                xx = (nWeight - aniShakeStrip.getWidth() / 10) / 2;
                yy = nHeight - aniShakeStrip.getHeight() - nCardHeight - Utils.changePix_Y(60) - myEngine.m_nAniIdx * Utils.changePix_Y(20);
                canvas.save();
                canvas.clipRect(xx, yy, xx + aniShakeStrip.getWidth() / 10, yy + aniShakeStrip.getHeight());
                JoyDraw(canvas, aniShakeStrip, xx - myEngine.m_nAniIdx * aniShakeStrip.getWidth() / 10, yy, null);
                canvas.restore();
            }
        }
        if (myEngine.inGame && (gameState == 0 ||
                gameState == 5)) {
            for (i = 1; i <= 3; i++) {
                OwnerPlayer pl;
                pl = getPlayerBySeat(i);
                if (pl.bJoined && pl.bReady) {
                    // Seats 2 and 3 keep this height; seat 1 overrides it to sit above its own
                    // cards.
                    yy = Utils.changePix_Y(140);
                    switch (i) {
                        case 1:
                            xx = (nWeight - Utils.changePix_X(38)) / 2;
                            yy = nHeight - SHEIGHT - Utils.changePix_Y(40);
                            break;
                        case 2:
                            xx = nWeight - nCardBackWeight - Utils.changePix_X(15) - gameNetStart.getWidth();
                            break;
                        case 3:
                            xx = nCardBackWeight + Utils.changePix_X(15);
                            break;
                        default:
                            xx = 0;
                            yy = 0;
                            break;
                    }
                    JoyDraw(canvas, gameNetStart, xx, yy, null);
                }

            }
        }
        //	绘制按钮
        buttons.GetButton(19).Visibled = false;
        buttons.GetButton(20).Visibled = false;
        if (buttons.GetButton(0).Visibled && myEngine.inGame && myEngine.HavePrize()) {
            buttons.GetButton(20).Visibled = true;
        }
        if (myEngine.inGame && ((gameState == 0 ||
                gameState == 5))) {
            buttons.GetButton(20).Visibled = true;
        }
        buttons.Draw(canvas);

    }

    /**
     * Maps a card to its image index. Base per suit: 3→1, 2→14, 1→27, 0→40, jokers (color 4)→53,
     * plus point - 2. Point 3 of color 3 gives 2; the ace of color 0 gives 40 + 1 - 2 = 39; jokers
     * 19 and 20 give 52 and 53.
     */
    public void DrawCard(Canvas canvas, Card card, int x, int y, boolean shown) {
        int i;
        i = 0;
        switch (card.Color) {
            case 0:
                i = 40;
                break;
            case 1:
                i = 27;
                break;
            case 2:
                i = 14;
                break;
            case 3:
                i = 1;
                break;
            case 4:
                i = 53;
                break;
        }
        int k = card.Point;
        // Ace (14) and two (16) move to the low end of their suit's block; joker points 19 and 20
        // become 1 and 2. Other points are used as they are.
        if (card.Color != 4) {
            if (card.Point == 14)
                k = 1;
            else if (card.Point == 16)
                k = 2;
        } else {
            if (card.Point == 19)
                k = 1;
            else if (card.Point == 20)
                k = 2;
        }

        i += k - 2;

        // Indexes outside the 55 card images are silently not drawn.
        if (i < 0 || i > 54)
            return;
        JoyDraw(canvas, gameCard[i], x, y, null);
    }

    static int chengjiFrames = 16;
    int chengjiFrame = 0;            //	绘制成绩单时三个分数同时涨落，此处记录其动画的当前帧数
    boolean bSendFinish = true;

    /**
     * Draws the end-of-hand board. It only draws in state 5, after bAllPassed is set, and while
     * bCanShowChengji allows it.
     */
    public void DrawChengji(Canvas canvas) {
        int i;
        int l = 0;
        if (gameState !=
                5)
            return;
        if (!bAllPassed)
            return;
        if (!bCanShowChengji)
            return;

        if (!myEngine.inGame) {
            // Sends message 21 only once per hand, when the animation reaches frame 14 of 16;
            // bSendFinish blocks repeats until something resets it.
            if (bSendFinish &&
                    chengjiFrame >= chengjiFrames - 2) {
//				本局结束，通知计分
                myEngine.myHandler.sendEmptyMessage(21);
                bSendFinish = false;
            }


            // Frames 1..15 draw each seat's score floating up 4 scaled units per frame. The last
            // argument falls by 8 per frame: 92 on frame 1, -20 on frame 15. Frame 0 only advances
            // the counter.
            if (chengjiFrame < chengjiFrames && chengjiFrame > 0) {
                l = chengjiFrames - chengjiFrame < 0 ? 0 : chengjiFrames - chengjiFrame;
                if (l > 0) {
                    //	绘制前景分数
                    for (i = 1; i <= 3; i++) {
                        OwnerPlayer pl;
                        pl = getPlayerBySeat(i);
                        DrawDefen(canvas, pl.CurrScore, Utils.changePix_X(cardSlots[i - 1].posX), Utils.changePix_Y(cardSlots[i - 1].posY) - chengjiFrame * Utils.changePix_Y(4), 100 - chengjiFrame * 8);
                    }
                }
            }
            // Until all 16 frames have passed, the board itself is not drawn and button 0 stays
            // hidden. A redraw is requested each time so the animation keeps advancing.
            if (chengjiFrame < chengjiFrames) {
                buttons.GetButton(0).Visibled = false;
                chengjiFrame++;
                bneedredraw = true;
                return;
            } else if (myEngine.bshowingad) {
                buttons.GetButton(0).Visibled = false;
                return;
            }
            buttons.GetButton(0).Visibled = true;

        }
        bCardsShown = false;
        //	游戏结束界面背景
        Paint paint;
        paint = new Paint();
        paint.setTextSize(Utils.changePix_Y(22));
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // Board is centred horizontally and drawn at the top; i and l are reused as its origin for
        // every entry below.
        i = (nWeight - gameChengji.getWidth()) / 2;
        l = Utils.changePix_Y(0);
        JoyDraw(canvas, gameChengji, i, l, null);
        //	绘制积分
        if (myEngine.inGame) {
            canvas.drawText(SPlayer.Name, Utils.changePix_X(350) + i, Utils.changePix_Y(148) + l, paint);
            canvas.drawText(EPlayer.Name, Utils.changePix_X(350) + i, Utils.changePix_Y(180) + l, paint);
            canvas.drawText(WPlayer.Name, Utils.changePix_X(350) + i, Utils.changePix_Y(212) + l, paint);
            canvas.drawText(Integer.toString(SPlayer.CurrScore), Utils.changePix_X(498) + i, Utils.changePix_Y(148) + l, paint);
            canvas.drawText(Integer.toString(EPlayer.CurrScore), Utils.changePix_X(498) + i, Utils.changePix_Y(180) + l, paint);
            canvas.drawText(Integer.toString(WPlayer.CurrScore), Utils.changePix_X(498) + i, Utils.changePix_Y(212) + l, paint);
        } else {
            DrawClockNum(canvas, SPlayer.CurrScore, Utils.changePix_X(468) + i, Utils.changePix_Y(232) + l);
            DrawClockNum(canvas, EPlayer.CurrScore, Utils.changePix_X(468) + i, Utils.changePix_Y(278) + l);
            DrawClockNum(canvas, WPlayer.CurrScore, Utils.changePix_X(468) + i, Utils.changePix_Y(320) + l);
        }
        // The win or lose banner follows the bottom seat's score. Both banners are centred with
        // the win banner's width, on myEngine.screenWidth rather than nWeight.
        JoyDraw(canvas, SPlayer.CurrScore >= 0 ? gameWinBanner : gameLoseBanner, (myEngine.screenWidth - gameWinBanner.getWidth()) / 2, Utils.changePix_Y(120), null);
        // The sticker follows the landlord's score, not the bottom seat's. nChengjiAni == 1 picks
        // the first picture; any other value picks the second.
        if (getPlayerBySeat(owner).CurrScore >= 0) {
            if (nChengjiAni == 1) {
                JoyDraw(canvas, gameWin1, Utils.changePix_X(440), Utils.changePix_Y(60), null);                    //	动画贴子1
            } else {
                JoyDraw(canvas, gameWin2, Utils.changePix_X(440), Utils.changePix_Y(60), null);                    //	动画贴子2
            }
        } else {
            if (nChengjiAni == 1) {
                JoyDraw(canvas, gameLose1, Utils.changePix_X(440), Utils.changePix_Y(60), null);                    //	动画贴子1
            } else {
                JoyDraw(canvas, gameLose2, Utils.changePix_X(440), Utils.changePix_Y(60), null);                    //	动画贴子2
            }
        }
    }
}
