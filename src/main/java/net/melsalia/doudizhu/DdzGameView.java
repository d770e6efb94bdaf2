/*
 * Runs the table screen of a three-seat Dou Dizhu card game on a SurfaceView. It copies game state
 * into fields, draws it, and turns touches into bids, dao choices and plays. Offline the state
 * comes from the engine through GetGameStatus; online it comes from one network buffer through
 * GetNetGameInfo. onDraw paints only from those fields, and calls set bneedredraw to ask for a
 * repaint. Seats are 1 (SPlayer, the local hand at the bottom), 2 (EPlayer, right) and 3 (WPlayer,
 * left); hand arrays are 1-based and cards travel as symbol codes 1..54 that cardFromCode decodes.
 * A 100 ms timer drives OnTimer, which polls the engine and steps the animations, while drawing,
 * touches and sounds wait until loading is cleared.
 */
package net.melsalia.doudizhu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

import java.util.Random;
import java.util.Timer;

/**
 * The view is its own gesture listener and surface callback. Every state read, engine command and
 * network message goes through the shared GameEngine. Button visibility is the main signal of
 * whose turn it is: the play button (5) is only visible on the local player's turn.
 */
@SuppressLint("WrongCall")
public class DdzGameView extends SurfaceView implements GestureDetector.OnGestureListener, SurfaceHolder.Callback {
    // 一些游戏常量
    public static final int NONE = 0,
            SINGLE = 1,
            PAIR = 2,
            THREE = 3,
            BT = 3,
            RT = 2,
            PE = 2,
            TAS = 4,
            TAP = 5,
            PAIRLINE = 6,
            SINGLELINE = 7,
            THREELINE = 8,
            PLANESI = 9,
            PLANEP = 10,
            BOMB = 11,
            SUPPER = 12,
            BAP = 13,
            FK = 0,
            MH = 1,
            JK = 4,
            PS = 1,
            PW = 3;

    // 游戏界面成绩显示部分的转帧数
    static int chengjiLength = 16;
    // 判断游戏所处于的状态
    public static final int gsNoStar = 0; // 没有开始
    /**
     * Together with gsNoStar (0), these are the gameStatus values read from the engine.
     */
    public static final int gsSend = 1; // 发牌中
    public static final int gsAskScore = 2; // 要求叫分
    public static final int gsDao = 3; // 倒牌中
    public static final int gsPlay = 4; // 出牌中
    public static final int gsGameOver = 5; // 游戏结束，显示成绩

    /**
     * Slot 3 of the bid info. When it is 1, GetGameStatus refreshes the visibility and enabled
     * state of bid buttons 1..4 from the engine.
     */
    int askState;
    /**
     * Slot 1 of the dao info. The play branch of GetGameStatus compares it with gsDao to catch a
     * dao made in the same engine step that starts play. It then sets it to gsPlay so that this
     * catch-up runs once.
     */
    int daoState;
    /**
     * Slot 3 of the dao info. Only the value 1 lets the dao buttons 13..18 be refreshed from the
     * engine's button info.
     */
    int daoEnabled;
    /**
     * Hand type of the last play, one of the type codes above. PlaySound and zhenrenyuyin choose
     * animation and voice from it.
     */
    public int CurrType;
    /**
     * Set when the local player answers the dao prompt, by button or by the online timeout;
     * NewPlay clears it.
     */
    private boolean daoDone;
    /**
     * Slot 2 of the dao info as a flag; NewPlay clears it.
     */
    private boolean daoWanted;
    /**
     * True from a press on the hand in drag mode until its release. OnMove and OnMouseUp do
     * nothing while it is false, and DrawPlayer shows the range highlight only while it is true.
     */
    private boolean selectingCards;
    /**
     * Hand index under the finger during a drag. Together with selectAnchor it bounds the
     * highlighted range, in either order.
     */
    private int selectCurrent;
    /**
     * Created and started in surfaceCreated; stopped and joined in surfaceDestroyed.
     */
    private GameRenderThread drawThread;
    /**
     * Set by UserPlayCard and cleared by NewPlay.
     */
    private boolean playSubmitted;
    /**
     * Runs DdzGameViewTimerTask every 100 ms while the surface exists, and is cancelled in
     * surfaceDestroyed. The tick counters in OnTimer count in these 100 ms steps.
     */
    Timer refreshTimer;
    public boolean m_bSelect;
    /**
     * Seat 1..3 read from slot 7 of the play info, or from the network buffer. A value outside
     * 1..3 makes DrawPlayed draw nothing. The hint button and the online timeout act only when it
     * is 1.
     */
    int lastPlayer;
    /**
     * Point of the last play. PlaySound passes it to zhenrenyuyin, which picks a voice by point
     * for singles and pairs.
     */
    int lastCardPoint;
    int lastCardCount;
    /**
     * Slot 2 of the bid info, and slot 0 of the dao info.
     */
    int askTurn;
    /**
     * Set by button 20. While it is set, onDraw shows only the reseating screen.
     */
    boolean reseating = false;
    /**
     * Makes destroyBitmap run once, and makes onDraw return at once after the bitmaps are
     * recycled.
     */
    boolean destroyed = false;
    boolean bLoad3DAvatar;
    boolean active = true;
    int frameCount = 0;
    /**
     * True from construction. While it is set, onDraw shows the loading screen, touches are
     * swallowed, and PlaySound, zhenrenyuyin and LoadedSound do nothing. Because of this, calls
     * made from the constructor never play sounds.
     */
    boolean loading = true;
    /**
     * Started on its own thread as the last step of the constructor.
     */
    private Runnable initTask = new DdzGameViewInitTask(this);
    public boolean AutoPlay = false;
    /**
     * One of gsNoStar..gsGameOver. Offline it comes from slot 0 of the engine's game info; online
     * it comes from the network buffer. Most drawing and button logic branches on it.
     */
    int gameStatus = 0;
    /**
     * Set once the three bottom cards are known. onDraw shows them only then.
     */
    boolean hasBottomCards = false;
    /**
     * Drawn next to its icon at the bottom right of the table, as is multiplier.
     */
    int baseScore = 0;
    int multiplier = 0;
    /**
     * Slot 3 of the play info. The pass and hint buttons work, and the online timeout passes, only
     * while it is below 2. At 2 the local seat has to play a card.
     */
    int passCount = 0;
    boolean showEast = true;
    boolean showWest = true;
    /**
     * Guards the once-per-round restore at the top of GetGameStatus. NewPlay clears it.
     */
    boolean statusInit = false;
    /**
     * Landlord seat 1..3. The landlord's avatar is gameAvatar[0], and the mark gameCard[55] is
     * drawn over its last hand card and its last played card.
     */
    public int owner = 1;
    /**
     * A press off every button on the result screen clears it, which hides the panel. The next
     * release on the result screen sets it again.
     */
    boolean chengjiVisible = true;
    private boolean roundOver = false;
    /**
     * Offline it is set once per round, when the result is first read. It stops the result block
     * in GetGameStatus from running again and lets DrawChengji draw. It also makes kaishiyouxi
     * start a new round rather than a new game. Online it comes from the network buffer.
     */
    private boolean bottomShown = false;
    /**
     * Seat whose clock is shown online, read from the network buffer. The online timeout acts for
     * the local player only when it is 1.
     */
    public int m_nWhoIsOnTurn = 1;
    public boolean m_bYuYin = false;
    /**
     * Hand index where the current drag began.
     */
    private int selectAnchor = 0;
    /**
     * At 2, a press starts a range selection that is resolved on release. With any other value a
     * press toggles one card at once.
     */
    public int m_nSelectCardType = 2;
    /**
     * View width and height in pixels. newbutton and init set them from the engine's screen size,
     * and layout code reads them on every frame.
     */
    public int nWeight = 480;
    public int nHeight = 320;
    /**
     * Horizontal step between hand cards. DrawPlayer recomputes it on every frame. GetSelect,
     * OnMove and OnMouseUp hit-test with the value left by the last draw, so touches use the same
     * layout that was last painted.
     */
    public int nCardBetween = 20;
    public int nCardWeight = 44;
    public int nCardHeight = 59;
    /**
     * How far a raised card is lifted. init sets it to 20 scaled pixels on screens at least 800
     * wide, and to 16 raw pixels otherwise.
     */
    public int nSelectHeight = 12;
    /**
     * Field initialisers run in order, so at first this uses the default card height of 59. init
     * replaces it with the real card height plus 30 scaled pixels. The top edge of the hand row is
     * nHeight - SHEIGHT.
     */
    public int SHEIGHT = Utils.changePix_Y(nCardHeight);
    public int nCardBackWeight = 44;
    public int nCardbackHeight = 59;
    public int nCardWeightEW = 44;
    public int nCardHeightEW = 59;
    /**
     * Seconds left on the online turn clock. OnTimer reads it from ddzontime once a second, and
     * acts for the local player when it reaches 0.
     */
    int countdown = 0;
    /**
     * Alternates between 0 and 1 every two timer ticks. While countdown is 10 or less, the clock
     * shows that cell of gameClockBg, so it blinks.
     */
    int countdownFrame = 0;
    /**
     * Number of rounds played. NewGame sets it to 0 and NewPlay increments it, so the first round
     * is 1. The bankrupt dialog reports it.
     */
    public int PlayTurn = 0;
    public int nType = 1;
    /**
     * 0 or 1, flipped every two ticks, to alternate the two win or lose images on the result
     * panel.
     */
    public int nChengjiAni = 0;
    int chengjiTick = 0;
    public boolean m_bAskTimer = false;
    public int m_nAskTimer = 1;
    /**
     * Frame 0..3 of the low-card warning strip gameAlertBk, stepped every second tick.
     */
    public int m_nAlertIdx = 0;
    int aniTick = 0;
    public int resultwinx = 0;
    public int resultwiny = 0;
    /**
     * Message text that kaishiyouxi builds when a player's total has run out.
     */
    public String resultstring = "";
    /**
     * kaishiyouxi sets it online, and GetNetGameInfo clears it after reading the card counter.
     */
    boolean cardsLoaded = true;
    /**
     * Offline tick counter. Every fourth tick, about every 400 ms, OnTimer asks the engine whether
     * anything changed.
     */
    int pollTick = 0;
    /**
     * Online tick counter. Every tenth tick, about once a second, OnTimer reads the turn clock.
     */
    int netTick = 0;
    int clockFrameTick = 0;
    /**
     * Toggled by button 9. When it is false the counter numbers are not drawn and button 9 moves
     * lower.
     */
    boolean showJpq = true;
    /**
     * Frame of the result intro, from 0 to chengjiLength. DrawChengji advances it once per drawn
     * frame and kaishiyouxi resets it. DrawPlayer pins it to chengjiLength online, so online there
     * is no intro.
     */
    int chengjiProgress = 0;
    boolean initialized = false;
    /**
     * Makes DrawChengji send handler message 21 only once per result screen. kaishiyouxi sets it
     * again for the next round.
     */
    boolean awaitingAd = true;
    // 用来判断是否刷新屏幕
    public volatile boolean bneedredraw = true;
    /**
     * Provides the rules calls, the network session, the sound switch, the shared animation state
     * (m_bDrawAni, m_nAniType, m_nAniIdx) and the UI handler.
     */
    GameEngine engine;
    private GestureDetector gestureDetector;
    public String[] RoleName;
    /**
     * Chat phrases. Only indexes 0..3 are filled; they match chat ids 1..4 through talkstr[id -
     * 1].
     */
    public String[] talkstr;
    /**
     * Avatar id per seat, at index seat - 1. PlaySound picks the last argument to zhenrenyuyin
     * from it: false below 6, true at 6 or more.
     */
    int[] avatarIds;
    /**
     * The three bottom cards, indexes 0..2. They are filled by copying into the existing Card
     * objects.
     */
    Card[] bottomCards;
    Rect rectBuf1;
    Rect rectBuf2;
    /**
     * Seat 1 is the local player. WhoToPlayer maps seat 2 to EPlayer, drawn on the right, and seat
     * 3 to WPlayer, drawn on the left.
     */
    public OwnerPlayer SPlayer;
    public OwnerPlayer EPlayer;
    public OwnerPlayer WPlayer;
    /**
     * Columns of the card counter. Index 0 counts point 20, index 1 point 19, index 2 point 16 and
     * index 3 point 14. Indexes 4..14 count points 13 down to 3, at index 17 - point. DrawPlayer
     * shows indexes 0..14.
     */
    int[] jpqCounts;
    /**
     * Unscaled anchor per seat, at index seat - 1. During the result intro each seat's round score
     * rises from this point.
     */
    IntPoint[] seatPositions;
    /**
     * Copy of ShowCard taken when a drag starts. It is restored before a single-card toggle on
     * release.
     */
    private boolean[] savedShowFlags;
    /**
     * Indexed by seat 1..3, and slot 0 is not used; scoreValue is indexed the same way. An engine
     * bid code of 9 means the seat has not bid yet, which hides its bid.
     */
    boolean[] scoreShown;
    int[] scoreValue;
    /**
     * The constructor fills these four arrays with 20 positions each. Each step moves 6 scaled
     * pixels: right and down for the right stack, left and down for the left stack.
     */
    int[] stackRightX;
    int[] stackRightY;
    int[] stackLeftX;
    int[] stackLeftY;


    // 返回另外两家手中某种王的张数
    private int countJokers(int point) {
        // Only seats 2 and 3 are scanned, so the result counts cards the local player cannot see.
        // A joker is matched on both its color (JK) and its point, 19 or 20.
        int count = 0;
        for (int i = 2; i <= 3; i++) {
            OwnerPlayer player = WhoToPlayer(i);
            for (int j = 1; j <= player.CardNum; j++) {
                if (player.Card[j].Color == JK && player.Card[j].Point == point)
                    count++;
            }
        }
        return count;
    }

    /**
     * Sends the raised cards as a play. The play is checked with the engine first; then either a
     * play message is sent online, or the hands and status are re-read offline. An illegal play
     * lowers every card.
     */
    private void submitPlayedCards() {
        int j;
        // If nothing is raised there is nothing to send. If play button 5 is hidden it is not the
        // local turn, so a tap or a fling then does nothing.
        if (SPlayer.PlayCardNum == 0)
            return;
        if (buttons.GetButton(5).Visibled == false)
            return;
        // ss[0] holds the count and ss[1..count] hold the symbols of the raised cards in hand
        // order. For example, raising hand cards 2 and 5 gives ss = {2, symbol of card 2, symbol
        // of card 5}.
        char[] ss = new char[100];
        ss[0] = (char) SPlayer.PlayCardNum;
        j = 1;
        for (int i = 1; i <= SPlayer.CardNum; i++) {
            if (SPlayer.PlayCard[i]) {
                ss[j] = SPlayer.Card[i].symbol;
                j++;
            }
        }
        if (engine.isOnline) {
            // 如果是网络联机状态
            int iok = engine.ddznetcheckplaycard(ss, 0);
            // A result of 1 means the engine accepts the cards. Any other value only clears the
            // selection, so the player can choose again.
            if (iok == 1) {
                // 合法
                buttons.GetButton(5).Visibled = false;
                buttons.GetButton(6).Visibled = false;
                buttons.GetButton(7).Visibled = false;
                SPlayer.Pass = false;
                SPlayer.SendCardNum = SPlayer.PlayCardNum;
                j = 1;
                // PlayedCard receives copies, so later hand refreshes do not change what
                // DrawPlayed shows as played.
                for (int i = 1; i <= SPlayer.CardNum; i++)
                    if (SPlayer.PlayCard[i]) {
                        CopyCard(SPlayer.PlayedCard[j], SPlayer.Card[i]);
                        j++;
                    }
                // All 20 slots are lowered and PlayCardNum is set to 0, leaving no selection
                // behind.
                for (int i = 1; i <= 20; i++) {
                    SPlayer.PlayCard[i] = false;
                    SPlayer.ShowCard[i] = true;
                }
                SPlayer.PlayCardNum = 0;

                // Play message layout: slot 0 is kind 2, slot 3 is the count, and slots 4 onward
                // are the symbols; slots 1 and 2 stay 0. The same kind with a count of 0 means a
                // pass.
                char[] ss1 = new char[129];
                for (int i = 0; i < 129; i++) {
                    ss1[i] = 0;
                }

                ss1[0] = 2;

                ss1[3] = (char) SPlayer.SendCardNum;
                int k = 1, kk = 4;
                while (k <= SPlayer.SendCardNum) {
                    ss1[kk] = SPlayer.PlayedCard[k].symbol;
                    k++;
                    kk++;
                }
                engine.ddzsendmsg(ss1);

                // The buffer is read again at once, so the view shows the new state without
                // waiting for a timer tick.
                GetNetGameInfo();
            } else {
                // 非法
                for (int i = 1; i <= 20; i++) {
                    SPlayer.PlayCard[i] = false;
                    SPlayer.ShowCard[i] = true;
                }
                SPlayer.PlayCardNum = 0;
            }
        } else {
            // 单机游戏
            int iok = engine.ddzcheckplaycard(ss, 0);
            // Offline the engine check plays the same gatekeeping role; on success the view
            // rebuilds its state from the engine.
            if (iok == 1) {
                // 合法
                buttons.GetButton(5).Visibled = false;
                buttons.GetButton(6).Visibled = false;
                buttons.GetButton(7).Visibled = false;
                SPlayer.Pass = false;
                SPlayer.SendCardNum = SPlayer.PlayCardNum;
                j = 1;
                for (int i = 1; i <= SPlayer.CardNum; i++)
                    if (SPlayer.PlayCard[i]) {
                        CopyCard(SPlayer.PlayedCard[j], SPlayer.Card[i]);
                        j++;
                    }
                for (int i = 1; i <= 20; i++) {
                    SPlayer.PlayCard[i] = false;
                    SPlayer.ShowCard[i] = true;
                }
                SPlayer.PlayCardNum = 0;
                // The view does not remove the cards from the hand itself. It re-reads all three
                // hands and the status from the engine.
                RequestPlayerCard();
                GetGameStatus();
            } else {
                // 非法
                for (int i = 1; i <= 20; i++) {
                    SPlayer.PlayCard[i] = false;
                    SPlayer.ShowCard[i] = true;
                }
                SPlayer.PlayCardNum = 0;
            }
        }
    }

    // 返回另外两家手中某个点数的牌的数目
    private int countPoint(int point) {
        // Counts cards of one point in seats 2 and 3. Jokers have points 19 and 20 and never match
        // the ranks 3..16 this is called with.
        int count = 0;
        for (int i = 2; i <= 3; i++) {
            OwnerPlayer player = WhoToPlayer(i);
            for (int j = 1; j <= player.CardNum; j++) {
                if (player.Card[j].Point == point)
                    count++;
            }
        }
        return count;
    }

    // 由牌的编码生成牌
    private static Card cardFromCode(int symbol) {
        // Decodes symbol codes 1..54. (symbol - 1) / 13 gives colors 0..3, or JK for codes 53 and
        // 54. symbol % 13 gives the point, where remainders 0, 1 and 2 become 13, 14 and 16. For
        // example, 3 gives color 0 and point 3, 13 gives color 0 and point 13, 14 gives color 1
        // and point 14, and 53 gives JK and point 19.
        Card card = new Card();

        // Codes outside 1..54, including 0, return a Card with default fields.
        if (symbol <= 0 || symbol > 54)
            return card;
        card.symbol = (char) symbol;
        switch ((symbol - 1) / 13) {
            case 0:
                card.Color = 0;
                break;
            case 1:
                card.Color = 1;
                break;
            case 2:
                card.Color = 2;
                break;
            case 3:
                card.Color = 3;
                break;
            case 4:
                card.Color = JK;
                break;
        }

        // Remainders 1 and 2 are moved above 13, to 14 and 16, so comparing points alone ranks
        // them above the other suit cards. Jokers become 19 and 20, above all of them.
        card.Point = symbol % 13;
        if (card.Color == JK) {
            if (card.Point == 1) {
                card.Point = 19;
            } else {
                card.Point = 20;
            }
        } else {
            if (card.Point == 0) {
                card.Point = 13;
            } else if (card.Point == 1) {
                card.Point = 14;
            } else if (card.Point == 2) {
                card.Point = 16;
            }
        }
        return card;
    }

    /**
     * 判断两张牌的大小
     *
     * @param c1 第一张牌
     * @param c2 第二张牌
     * @return 如果第一张大，返回true，否则返回false
     */
    public boolean BigCard(Card c1, Card c2) {
        // Points decide first. Equal points fall back to the color number, so two cards rank equal
        // only when both point and color match.
        if (c1.Point > c2.Point) {
            return true;
        } else {
            return c1.Point == c2.Point && c1.Color > c2.Color;
        }
    }

    // 计算待出牌的张数
    public int CalcPlayCardNum() {
        // Rebuilds PlayCard and PlayCardNum from ShowCard: a card whose ShowCard is false is
        // raised and counts as a card to play. Other code flips ShowCard and then calls this to
        // bring the two other fields back in line.
        SPlayer.PlayCardNum = 0;
        for (int i = 1; i <= SPlayer.CardNum; i++) {
            if (!SPlayer.ShowCard[i]) {
                SPlayer.PlayCard[i] = true;
                SPlayer.PlayCardNum++;
            } else {
                SPlayer.PlayCard[i] = false;
            }
        }
        return SPlayer.PlayCardNum;
    }

    public void CopyCard(Card d, Card s) {
        // Copies the three fields, so each array keeps its own Card objects. Assigning the
        // reference instead would make two slots share one object, and they would change together.
        d.Color = s.Color;
        d.Point = s.Point;
        d.symbol = s.symbol;
    }

    // 画正常大牌
    public void DrawCard(Canvas canvas, Card c, int x, int y, boolean bug) {
        // Maps a card to its gameCard index. Each color has a base (color 3 → 1, 2 → 14, 1 → 27, 0
        // → 40, jokers → 53), and the index is the base plus the point minus 2. Points 14 and 16
        // count as 1 and 2, and jokers 19 and 20 also count as 1 and 2. For example, color 3 point
        // 3 gives 2, color 0 point 13 gives 51, and the point 20 joker gives 53.
        int idx = 0;
        int idx1 = 1;
        switch (c.Color) {
            case 0:
                idx = 40;
                break;
            case 1:
                idx = 27;
                break;
            case 2:
                idx = 14;
                break;
            case 3:
                idx = 1;
                break;
            case 4:
                idx = 53;
                break;
        }
        if (c.Color != JK) {
            if (c.Point == 14) {
                idx1 = 1;
            } else if (c.Point == 16) {
                idx1 = 2;
            } else {
                idx1 = c.Point;
            }
        } else {
            if (c.Point == 19) {
                idx1 = 1;
            } else if (c.Point == 20) {
                idx1 = 2;
            } else {
                idx1 = c.Point;
            }
        }

        idx += idx1 - 2;
        if (idx >= 0 && idx <= 54)
            // JoyDraw会自己判断图片是否已被回收
            JoyDraw(canvas, gameCard[idx], x, y, null);
    }

    // 画成绩栏
    public void DrawChengji(Canvas canvas) {
        // Draws only on the result screen, after the result has been read, and while a tap has not
        // hidden the panel.
        if (gameStatus != gsGameOver || !bottomShown || !chengjiVisible)
            return;

        // Offline an intro of chengjiLength frames comes before the panel. Online this whole block
        // is skipped.
        if (!engine.isOnline) {
            // Message 21 is sent once, two frames before the intro ends; awaitingAd stops it from
            // being sent again.
            if (awaitingAd && chengjiProgress >= chengjiLength - 2) {
                engine.myHandler.sendEmptyMessage(21);
                awaitingAd = false;
            }

            // During frames 1..15 each seat's round score rises 4 scaled pixels per frame from its
            // seatPositions anchor. The alpha argument starts at 100 and drops by 8 per frame.
            if (chengjiProgress < chengjiLength && chengjiProgress > 0) {
                int h1 = chengjiLength - chengjiProgress;
                if (h1 < 0)
                    h1 = 0;

                if (h1 > 0) {
                    for (int i = 1; i <= 3; i++) {
                        OwnerPlayer p = WhoToPlayer(i);
                        DrawDefen(canvas, p.CurrScore, Utils
                                        .changePix_X(seatPositions[i - 1].posX),
                                Utils.changePix_Y(seatPositions[i - 1].posY)
                                        - chengjiProgress
                                        * Utils.changePix_Y(4), 100
                                        - chengjiProgress * 8);
                    }
                }
            }

            // Each call advances one frame and asks for another redraw. The intro therefore runs
            // at the redraw rate, and the panel is not drawn until the last frame.
            if (chengjiProgress < chengjiLength) {
                buttons.GetButton(0).Visibled = false;
                chengjiProgress++;
                bneedredraw = true;
                return;
            }

            // While engine.bshowingad is set, the start button stays hidden and the panel is not
            // drawn.
            if (engine.bshowingad) {
                buttons.GetButton(0).Visibled = false;
                return;
            } else {
                buttons.GetButton(0).Visibled = true;
            }

        }

        Paint p = new Paint();
        p.setTextSize(Utils.changePix_Y(22));
        p.setAntiAlias(true);
        p.setColor(Color.WHITE);

        // The panel is centred horizontally at the top. The three totals are drawn at fixed
        // offsets inside it, one row per seat.
        int x = (nWeight - gameChengji.getWidth()) / 2;
        int y = Utils.changePix_Y(0);

        JoyDraw(canvas, gameChengji, x, y, null);
        DrawClockNum(canvas, SPlayer.CurrScore, x + Utils.changePix_X(468), y
                + Utils.changePix_Y(232));
        DrawClockNum(canvas, EPlayer.CurrScore, x + Utils.changePix_X(468), y
                + Utils.changePix_Y(278));
        DrawClockNum(canvas, WPlayer.CurrScore, x + Utils.changePix_X(468), y
                + Utils.changePix_Y(320));
        // The banner depends on the local seat's round score, and zero counts as a win. The
        // animated image below depends on the landlord's round score instead.
        if (SPlayer.CurrScore >= 0)
            JoyDraw(canvas, gameWinBanner, (engine.screenWidth - gameWinBanner
                    .getWidth()) / 2, Utils.changePix_Y(120), null);
        else
            JoyDraw(canvas, gameLoseBanner, (engine.screenWidth - gameWinBanner
                    .getWidth()) / 2, Utils.changePix_Y(120), null);

        if (WhoToPlayer(owner).CurrScore >= 0) {
            // nChengjiAni flips every second timer tick, so the two frames alternate.
            if (nChengjiAni == 1) {
                JoyDraw(canvas, gameWin1, Utils.changePix_X(440), Utils
                        .changePix_Y(60), null);
            } else {
                JoyDraw(canvas, gameWin2, Utils.changePix_X(440), Utils
                        .changePix_Y(60), null);
            }
        } else {
            if (nChengjiAni == 1) {
                JoyDraw(canvas, gameLose1, Utils.changePix_X(440), Utils
                        .changePix_Y(60), null);
            } else {
                JoyDraw(canvas, gameLose2, Utils.changePix_X(440), Utils
                        .changePix_Y(60), null);
            }
        }
    }

    // 画分数
    public void DrawClockNum(Canvas canvas, int iii, int x, int y) {
        int ii = iii;
        // A negative value draws the minus glyph clockDigits[10] first, then shifts the digits one
        // glyph width to the right.
        if (ii < 0) {
            ii = 0 - iii;
            JoyDraw(canvas, clockDigits[10], x + 0 * clockDigits[0].getWidth(),
                    y - Utils.changePix_Y(6), null);
            x += clockDigits[0].getWidth();
        }

        int bNum[] = new int[10];
        for (int i = 0; i < 10; i++) {
            bNum[i] = 0;
        }
        int dd = 0;
        // A magnitude of a million or more is drawn as gold text instead: the value divided by
        // 10000, followed by one fixed character.
        if (ii >= 1000000) {
            Paint p = new Paint();
            p.setTextSize(Utils.changePix_Y(20));
            p.setAntiAlias(true);
            p.setColor(Color.rgb(251, 223, 110));
            canvas.drawText(Integer.toString(iii / 10000) + Character
                    .toString((char) 19975), x, y + Utils.changePix_Y(10), p);
            return;
        } else {
            // Splits the value into six decimal digits, the highest in bNum[5]. For example, 1005
            // gives bNum[3] = 1, bNum[0] = 5, and 0 in every other slot.
            bNum[5] = ii / 100000;
            dd = ii - bNum[5] * 100000;
            bNum[4] = dd / 10000;
            dd -= bNum[4] * 10000;
            bNum[3] = dd / 1000;
            dd -= bNum[3] * 1000;
            bNum[2] = dd / 100;
            dd -= bNum[2] * 100;
            bNum[1] = dd / 10;
            bNum[0] = (dd - bNum[1] * 10) % 10;
        }
        dd = 0;
        // Leading zeros are skipped until the first nonzero digit, but the units digit is drawn
        // even when it is zero, so 0 prints a single 0. dd counts the glyphs drawn so far and sets
        // each glyph's x.
        for (int i = 5; i >= 0; i--) {
            if (bNum[i] < 0 || bNum[i] > 9)
                continue;
            if (dd <= 0 && bNum[i] <= 0 && i != 0)
                continue;
            JoyDraw(canvas, clockDigits[bNum[i]], x + dd
                            * clockDigits[0].getWidth(), y
                    - Utils.changePix_Y(6), null);
            dd++;
        }
    }

    // 画时间提示
    public void DrawCountdown(Canvas canvas, int ii, int x, int y) {
        // Values below 10 get one leading zero, so 5 reads 05 and 12 reads 12.
        Paint p = new Paint();
        p.setTextSize(Utils.changePix_Y(22));
        p.setAntiAlias(true);
        p.setColor(Color.BLACK);
        p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        String s = "0" + Integer.toString(ii);
        if (ii >= 10)
            s = Integer.toString(ii);

        canvas.drawText(s, x, y + Utils.changePix_Y(12), p);
    }

    // 积分提示
    public void DrawDefen(Canvas canvas, int iii, int x, int y, int aplha) {
        // gameDefen is a strip of 12 equal cells. Cell 0 goes before a non-negative number, cell 1
        // before a negative one, and cells 2..11 are the digits 0..9. Each glyph is drawn by
        // clipping to one cell width and shifting the whole strip left by its cell index times
        // that width.
        int ii = iii;
        Paint p = new Paint();
        p.setAlpha(aplha);

        if (ii < 0) {
            ii = 0 - iii;
            canvas.save();
            canvas.clipRect(x, y,
                    x + gameDefen.getWidth() / 12, y
                            + gameDefen.getHeight()
            );
            // Shifting the strip left by one cell brings cell 1 into the clip.
            JoyDraw(canvas, gameDefen, x - gameDefen.getWidth() / 12 * 1, y,
                    null);

            canvas.restore();
        } else {
            canvas.save();
            canvas.clipRect(x, y,
                    x + gameDefen.getWidth() / 12, y
                            + gameDefen.getHeight()
            );

            JoyDraw(canvas, gameDefen, x, y, null);
            canvas.restore();
        }

        // The digits start one cell to the right of the sign.
        x += gameDefen.getWidth() / 12;

        int bNum[] = new int[10];
        for (int i = 0; i < 10; i++) {
            bNum[i] = 0;
        }

        int dd = 0;
        // A magnitude of a million or more draws only the sign.
        if (ii >= 1000000)
            return;
        else {

            bNum[5] = ii / 100000;
            dd = ii - bNum[5] * 100000;
            bNum[4] = dd / 10000;
            dd -= bNum[4] * 10000;
            bNum[3] = dd / 1000;
            dd -= bNum[3] * 1000;
            bNum[2] = dd / 100;
            dd -= bNum[2] * 100;
            bNum[1] = dd / 10;
            bNum[0] = (dd - bNum[1] * 10) % 10;
        }

        dd = 0;
        // Leading zeros are skipped as in DrawClockNum. Digit d is cell d + 2, so a 7 shifts the
        // strip 9 cells to the left.
        for (int i = 5; i >= 0; i--) {
            if ((bNum[i] < 0) || (bNum[i] > 9))
                continue;
            if ((dd <= 0) && (bNum[i] <= 0) && (i != 0))
                continue;
            int tx = x + dd * (gameDefen.getWidth() / 12);

            canvas.save();
            canvas.clipRect(tx, y,
                    tx + gameDefen.getWidth() / 12, y
                            + gameDefen.getHeight()
            );
            JoyDraw(canvas, gameDefen, tx
                            - ((bNum[i] + 2) * (gameDefen.getWidth() / 12)), y,
                    null);

            canvas.restore();
            dd++;
        }

    }

    public void DrawDiZhu(Canvas canvas) {

    }

    public void DrawGame() {

    }

    // 画数字
    public void DrawNum(Canvas canvas, int iii, int x, int y) {
        // A negative number is drawn as yellow text. A non-negative one uses the scoreDigits
        // images with the same leading-zero rule as DrawClockNum, and a million or more draws
        // nothing.
        int ii = iii;
        if (ii < 0) {
            Paint p = new Paint();
            p.setTextSize(Utils.changePix_Y(22));
            p.setAntiAlias(true);
            p.setColor(Color.YELLOW);
            canvas.drawText(Integer.toString(iii), x, y
                    + Utils.changePix_Y(20), p);
            return;
        }

        int bNum[] = new int[10];
        for (int i = 0; i < 10; i++) {
            bNum[i] = 0;
        }
        int dd = 0;
        if (ii >= 1000000) {
            return;
        } else {
            bNum[5] = ii / 100000;
            dd = ii - bNum[5] * 100000;
            bNum[4] = dd / 10000;
            dd -= bNum[4] * 10000;
            bNum[3] = dd / 1000;
            dd -= bNum[3] * 1000;
            bNum[2] = dd / 100;
            dd -= bNum[2] * 100;
            bNum[1] = dd / 10;
            bNum[0] = (dd - bNum[1] * 10) % 10;
        }
        dd = 0;
        for (int i = 5; i >= 0; i--) {
            if (bNum[i] < 0 || bNum[i] > 9)
                continue;
            if (dd <= 0 && bNum[i] <= 0 && i != 0)
                continue;
            JoyDraw(canvas, scoreDigits[bNum[i]], x + dd
                            * scoreDigits[0].getWidth(), y - Utils.changePix_Y(6),
                    null);
            dd++;
        }
    }

    // 画出牌区
    public void DrawPlayed(Canvas canvas) {
        // Draws each seat's latest play, or a pass mark, around the table. Seat 1's row sits above
        // the hand, seat 2's on the right and seat 3's on the left.
        int y3 = 0, a = 0, z = 0, x1 = 0, y1 = 0;

        y3 = Utils.changePix_Y(140);
        a = Utils.changePix_X(25);
        z = Utils.changePix_X(20);

        // On screens 480 wide or less, the card steps are fixed raw pixels instead of scaled ones.
        if (nWeight <= 480) {
            z = 15;
            a = 20;
        }
        int aa;
        // The three seats are visited in turn order, starting with the seat after lastPlayer.
        // GetNextPlayer turns 3, or any value other than 1 or 2, into 1. A lastPlayer outside 1..3
        // draws nothing.
        if (lastPlayer > 0 && lastPlayer <= 3) {
            aa = GetNextPlayer(lastPlayer);

        } else {
            return;
        }
        for (int i = 1; i <= 3; i++) {
            OwnerPlayer player = WhoToPlayer(aa);
            // A passing seat shows gamePass. Seat 1's mark sits above the hand; the marks for
            // seats 2 and 3 sit at height y3, beside their card backs.
            if (player.Pass) {
                switch (aa) {
                    case 1:
                        x1 = (nWeight - Utils.changePix_X(60)) / 2;
                        y1 = nHeight - SHEIGHT - Utils.changePix_Y(40);
                        if (nWeight >= 800)
                            y1 -= Utils.changePix_Y(10);
                        break;
                    case 2:
                        x1 = nWeight - nCardBackWeight
                                - Utils.changePix_X(40) - gamePass.getWidth();
                        y1 = y3;
                        break;
                    case 3:
                        x1 = nCardBackWeight + Utils.changePix_X(35);
                        y1 = y3;
                        break;
                    default:
                        x1 = 0;
                        y1 = 0;
                        break;
                }
                JoyDraw(canvas, gamePass, x1, y1, null);
            } else {
                x1 = 0;
                y1 = 0;
                switch (aa) {
                    case 1:
                        // Seat 1's row is centred: it spans (count - 1) steps of a plus a
                        // 60-scaled-pixel card. For example, 3 cards with a = 25 start at (nWeight
                        // - 50 - 60) / 2.
                        x1 = (nWeight - (player.SendCardNum - 1) * a - Utils
                                .changePix_X(60)) / 2;
                        y1 = nHeight - SHEIGHT - Utils.changePix_Y(80)
                                - Utils.changePix_Y(30);
                        break;
                    case 2:
                        // Seat 2's row is right-aligned, so more cards start further left and the
                        // last card ends at the same x. A single card is moved left by a instead.
                        x1 = nWeight - nCardBackWeight - a
                                - nCardWeightEW - Utils.changePix_X(40);
                        if (player.SendCardNum != 1)
                            x1 = nWeight - nCardBackWeight
                                    - (player.SendCardNum - 1) * z
                                    - nCardWeightEW - Utils.changePix_X(40);
                        y1 = y3 - Utils.changePix_Y(20);
                        break;
                    case 3:
                        x1 = nCardBackWeight + Utils.changePix_X(35);
                        y1 = y3 - Utils.changePix_Y(20);
                        break;
                }

                if (aa == 1) {
                    for (int j = 1; j <= player.SendCardNum; j++) {
                        Card c = player.PlayedCard[j];

                        int x2 = x1 + (j - 1) * a;
                        int y2 = y1;
                        DrawSmallCard(canvas, c, x2, y2, true);
                        // The landlord mark goes over the last played card, and only for the
                        // landlord's seat.
                        if (j == player.SendCardNum && aa == owner) {
                            DrawSmallCardDiZhu(canvas, x2, y2);
                        }

                    }
                } else {
                    // After the result intro, seats 2 and 3 draw their played cards 30 scaled
                    // pixels lower. At the same time DrawPlayer reveals their hands at 120 scaled
                    // pixels.
                    if (gameStatus == gsGameOver && chengjiProgress >= chengjiLength) {
                        for (int j = 1; j <= player.SendCardNum; j++) {
                            Card c = player.PlayedCard[j];
                            int x2 = x1 + (j - 1) * z, y2 = y1 + Utils
                                    .changePix_Y(30);
                            DrawSmallCard(canvas, c, x2, y2, true);
                            if (j == player.SendCardNum && aa == owner) {
                                DrawSmallCardDiZhu(canvas, x2, y2);
                            }
                        }
                    } else {
                        for (int j = 1; j <= player.SendCardNum; j++) {
                            Card c = player.PlayedCard[j];
                            int x2 = x1 + (j - 1) * z, y2 = y1;
                            DrawSmallCard(canvas, c, x2, y2, true);

                            if (j == player.SendCardNum && aa == owner) {
                                DrawSmallCardDiZhu(canvas, x2, y2);
                            }
                        }
                    }
                }
            }
            aa = GetNextPlayer(aa);
        }
    }

    // 画我的牌
    public void DrawPlayer(Canvas canvas) {
        // Draws the local hand centred along the bottom with the drag highlight and the landlord
        // mark. On the result screen it also reveals the side hands, and during play and dao it
        // draws the card counter.
        int z = 0, x = 0, y = 0, c = 0;
        int w = nWeight, h = nHeight;
        int cc = SPlayer.CardNum;
        // The free width is divided among at least five card gaps, which also keeps cc - 1 from
        // being 0.
        if (cc < 5)
            cc = 5;
        // The spacing is capped at 50 scaled pixels. For example, width 1280, card width 100 and
        // 17 cards give 1180 / 16 = 73, which the cap lowers to 50 at scale 1.
        nCardBetween = (nWeight - nCardWeight) / (cc - 1);
        if (nCardBetween >= (Utils.changePix_X(50))) {
            nCardBetween = Utils.changePix_X(50);
        }
        // z is the left edge that centres the whole row. GetSelect, OnMove and OnMouseUp use the
        // same formula, so hits line up with what is drawn.
        z = (w - nCardBetween * (SPlayer.CardNum - 1) - nCardWeight) / 2;

        int a = 0, x1 = 0;

        for (int i = 1; i <= SPlayer.CardNum; i++) {
            x = z + (i - 1) * nCardBetween;

            // A card with PlayCard false lies in the row. A raised card is drawn nSelectHeight
            // higher.
            if (!SPlayer.PlayCard[i]) {
                y = nHeight - SHEIGHT;
                DrawCard(canvas, SPlayer.Card[i], x, y, true);

                // While dragging, every card between selectAnchor and selectCurrent, in either
                // order, gets the gameCardSelect overlay.
                if (m_nSelectCardType == 2 && selectingCards) {
                    int z13 = selectAnchor, z14 = selectCurrent;
                    if (z13 < z14) {
                        int zt = z13;
                        z13 = z14;
                        z14 = zt;
                    }
                    if (z13 - z14 < 0)
                        continue;

                    if (i >= z14 && i <= z13) {
                        JoyDraw(canvas, gameCardSelect, x, h
                                - SHEIGHT, null);
                    }

                    if (i == SPlayer.CardNum && owner == 1) {
                        if (gameStatus == gsPlay || gameStatus == gsGameOver) {
                            JoyDraw(canvas, gameCard[55], x,
                                    h - SHEIGHT, null);
                        }
                    }
                }

                // The landlord mark is overlaid on the last card once seat 1 is the landlord.
                if (i == SPlayer.CardNum && owner == 1
                        && (gameStatus == gsPlay || gameStatus == gsGameOver || gameStatus == gsDao)) {
                    JoyDraw(canvas, gameCard[55], x, h
                            - SHEIGHT, null);
                }

            } else {
                // A raised card's overlay and landlord mark are lifted together with the card.
                y = nHeight - SHEIGHT;
                DrawCard(canvas, SPlayer.Card[i], x, y - nSelectHeight, true);

                if (m_nSelectCardType == 2 && selectingCards) {
                    int z13 = selectAnchor, z14 = selectCurrent;
                    if (z13 < z14) {
                        int zt = z13;
                        z13 = z14;
                        z14 = zt;
                    }
                    if (z13 - z14 < 0)
                        continue;
                    if (i >= z14 && i <= z13) {
                        JoyDraw(canvas, gameCardSelect, x, h
                                - SHEIGHT - nSelectHeight, null);
                    }
                }

                if (i == SPlayer.CardNum && owner == 1) {
                    if (gameStatus == gsPlay || gameStatus == gsGameOver) {
                        JoyDraw(canvas, gameCard[55], x, h
                                - SHEIGHT - nSelectHeight, null);
                    }
                }

            }
        }

        c = Utils.changePix_Y(120);
        // Online there is no result intro, so the progress is pinned to its end here on every
        // frame.
        if (engine.isOnline)
            chengjiProgress = chengjiLength;

        // 游戏结束后亮出另外两家的手牌
        if (gameStatus == gsGameOver && chengjiProgress >= chengjiLength) {
            a = Utils.changePix_X(25);
            x1 = nWeight - nCardWeightEW - (EPlayer.CardNum - 1) * a;

            for (int i = 1; i <= EPlayer.CardNum; i++) {
                if (gameStatus == gsGameOver) {
                    DrawSmallCard(canvas, EPlayer.Card[i], x1 + (i - 1) * a, c,
                            true);
                }
            }
        }

        if (gameStatus == gsGameOver && chengjiProgress >= chengjiLength) {
            a = Utils.changePix_X(25);
            x1 = 0;
            for (int i = 1; i <= WPlayer.CardNum; i++) {
                if (gameStatus == gsGameOver) {
                    DrawSmallCard(canvas, WPlayer.Card[i], x1 + (i - 1) * a, c,
                            true);
                }
            }
        }

        // Outside the play and dao phases, the counter button is hidden and nothing below is
        // drawn.
        if (gameStatus != gsPlay && gameStatus != gsDao) {
            buttons.GetButton(9).Visibled = false;
            return;
        }
        buttons.GetButton(9).Visibled = true;

        // 记牌器
        if (showJpq) {
            // Button 9 is placed centred at the bottom, and the counter background is drawn just
            // to the right of it.
            buttons.SetButtonPos(9, (nWeight - gameJpqBg.getWidth()) / 2, h
                    - Utils.changePix_Y(58));
            JoyDraw(canvas, gameJpqBg, (nWeight - gameJpqBg.getWidth()) / 2
                            + buttons.GetButton(9).bitButton.getWidth(),
                    h - Utils.changePix_Y(82), null);

            Paint p = new Paint();
            p.setTextSize(Utils.changePix_Y(20));
            p.setAntiAlias(true);
            p.setColor(Color.rgb(214, 107, 3));
            p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

            x1 = (nWeight - gameJpqBg.getWidth()) / 2
                    + buttons.GetButton(9).bitButton.getWidth()
                    + Utils.changePix_X(18);
            int y1 = h - Utils.changePix_Y(38);

            // The 15 counts go left to right in jpqCounts order, 20.1 scaled pixels apart.
            for (int i = 0; i < 15; i++) {
                String ss = Integer.toString(jpqCounts[i]);
                canvas.drawText(ss, x1, y1, p);

                x1 += Utils.changePix_X(20.1f);
            }

        } else {
            // With the counter folded away, button 9 sits 30 scaled pixels above the bottom edge.
            buttons.SetButtonPos(9, (nWeight - gameJpqBg.getWidth()) / 2, h
                    - Utils.changePix_Y(30));
        }

    }

    public void DrawShuzi(Canvas canvas, int ii, int x, int y) {
        Paint p = new Paint();
        p.setTextSize(Utils.changePix_Y(22));
        p.setAntiAlias(true);
        p.setColor(Color.WHITE);
        canvas.drawText(Integer.toString(ii), x, y + Utils.changePix_Y(20), p);
    }

    // 画缩小的牌
    public void DrawSmallCard(Canvas canvas, Card c, int x, int y, boolean bug) {
        // Uses the same index mapping as DrawCard, then scales the whole face bitmap into a box
        // 60×80 scaled pixels. The source size is taken from gameCard[0], so every face bitmap is
        // expected to have that size.
        int idx = 0;
        int idx1 = 1;
        switch (c.Color) {
            case 0:
                idx = 40;
                break;
            case 1:
                idx = 27;
                break;
            case 2:
                idx = 14;
                break;
            case 3:
                idx = 1;
                break;
            case 4:
                idx = 53;
                break;
        }
        if (c.Color != JK) {
            if (c.Point == 14) {
                idx1 = 1;
            } else if (c.Point == 16) {
                idx1 = 2;
            } else {
                idx1 = c.Point;
            }
        } else {
            if (c.Point == 19) {
                idx1 = 1;
            } else if (c.Point == 20) {
                idx1 = 2;
            } else {
                idx1 = c.Point;
            }
        }

        idx += idx1 - 2;
        if (idx >= 0 && idx <= 54) {

            // Draws nothing if gameCard[0] is missing or recycled, because its size is needed for
            // the source rectangle.
            if (gameCard[0] == null || gameCard[0].isRecycled())
                return;
            Rect r = new Rect();
            r.set(0, 0, gameCard[0].getWidth(), gameCard[0].getHeight());
            Rect r1 = new Rect();
            r1.set(x, y, x + Utils.changePix_X(60), y + Utils.changePix_Y(80));
            if (gameCard[idx] == null || gameCard[idx].isRecycled())
                return;
            canvas.drawBitmap(gameCard[idx], r, r1, null);
        }
    }

    // 在小牌上画地主标志
    public void DrawSmallCardDiZhu(Canvas canvas, int x, int y) {
        // Scales the landlord mark into the same 60×80 box that DrawSmallCard uses, so the mark
        // lines up exactly over a small card.
        if (gameCard[55] == null || gameCard[55].isRecycled())
            return;
        Rect r = new Rect();
        r.set(0, 0, gameCard[55].getWidth(), gameCard[55].getHeight());
        Rect r1 = new Rect();
        r1.set(x, y, x + Utils.changePix_X(60), y + Utils.changePix_Y(80));
        if (gameCard[55] == null || gameCard[55].isRecycled())
            return;
        canvas.drawBitmap(gameCard[55], r, r1, null);

    }

    // 画底牌的小牌
    public void DrawSmallCardDp(Canvas canvas, Card c, int x, int y, boolean bug) {
        // Uses the same index mapping as DrawCard. The source is only the region from the bitmap's
        // top-left corner to 55×72 scaled pixels, drawn into a box 30×39 scaled pixels for the
        // bottom-card row.
        int idx = 0;
        int idx1 = 1;
        switch (c.Color) {
            case 0:
                idx = 40;
                break;
            case 1:
                idx = 27;
                break;
            case 2:
                idx = 14;
                break;
            case 3:
                idx = 1;
                break;
            case 4:
                idx = 53;
                break;
        }
        if (c.Color != JK) {
            if (c.Point == 14) {
                idx1 = 1;
            } else if (c.Point == 16) {
                idx1 = 2;
            } else {
                idx1 = c.Point;
            }
        } else {
            if (c.Point == 19) {
                idx1 = 1;
            } else if (c.Point == 20) {
                idx1 = 2;
            } else {
                idx1 = c.Point;
            }
        }

        idx += idx1 - 2;
        if (idx >= 0 && idx <= 54) {
            Rect r = new Rect();
            r.set(0, 0, Utils.changePix_X(55), Utils.changePix_Y(72));
            Rect r1 = new Rect();
            r1.set(x, y, x + Utils.changePix_X(30), y + Utils.changePix_Y(39));
            if (gameCard[idx] == null || gameCard[idx].isRecycled())
                return;
            canvas.drawBitmap(gameCard[idx], r, r1, null);
        }
    }

    // 按屏幕分辨率加载图片
    public Bitmap From1280(Resources resources, int id) {
        // Only a screen of exactly 1280×720 decodes images unscaled. Every other screen size goes
        // through Utils.decode1280x.
        if (MelsaliaApplication.getInstance().screenWidth == 1280
                && MelsaliaApplication.getInstance().screenHeight == 720) {
            return Utils.decodeUnscaled(resources, id);
        }
        return Utils.decode1280x(resources, id);
    }

    // 计算某种点的牌的张数
    public int GetCardNum(Card[] pArray, int iNum, int point) {
        // Counts entries 1..iNum of pArray that have the given point; slot 0 is not read.
        int ii = 0;
        for (int i = 1; i <= iNum; i++) {
            if (pArray[i].Point == point)
                ii++;
        }
        return ii;
    }

    // 取得当前游戏状态
    public void GetGameStatus() {
        // One 100-char buffer is reused by every engine call below. Each call overwrites it, so
        // each block reads its slots straight after its own call.
        char[] ss = new char[100];
        engine.ddzgetgameinfo(ss);
        gameStatus = ss[0];
        // Runs once per round, the first time the dao, play or result phase is seen. Owner is in slot 1
        // and the base score in slot 2; when slot 5 is 1, the three bottom cards are in slots
        // 6..8. NewPlay clears statusInit for the next round.
        if ((gameStatus == gsDao || gameStatus == gsPlay || gameStatus == gsGameOver) && !statusInit) {
            // 游戏刚刚开始
            statusInit = true;
            // The landlord seat is slot 1 and the base score slot 2 of the game info.
            owner = ss[1];
            baseScore = ss[2];
            // 恢复底牌
            if (ss[5] == 1) {
                // The three codes are decoded through cardFromCode and copied into the existing
                // bottomCards objects.
                hasBottomCards = true;
                for (int i = 0; i < 3; i++) {
                    Card c = cardFromCode(ss[i + 6]);
                    CopyCard(bottomCards[i], c);
                }
            }
            // 恢复地主的手牌
            engine.ddzgetplayerinfo(owner, ss);
            // Only the landlord's hand is restored here. Its count is in slot 0 and its symbols
            // start at slot 11, the same layout RequestPlayerCard reads.
            OwnerPlayer p = WhoToPlayer(owner);
            p.CardNum = ss[0];
            for (int i = 1; i <= p.CardNum; i++) {
                Card c = cardFromCode(ss[i + 10]);
                CopyCard(p.Card[i], c);
            }
            // 恢复倒牌标记：出牌和成绩的信息里没有
            if (gameStatus != gsDao) {
                // The play and result info have no dao flags, so the dao info is read separately
                // here.
                engine.ddzgetdaopaiinfo(ss);
                SPlayer.bDao = ss[4] == 1;
                EPlayer.bDao = ss[5] == 1;
                WPlayer.bDao = ss[6] == 1;
            }
        }

        // On every read during the result screen the start button is made visible; DrawChengji
        // hides it again offline while the intro runs.
        if (gameStatus == gsGameOver) {

            buttons.GetButton(0).Visibled = true;
            if (!bottomShown) {
                bottomShown = true;
                // Play info layout: slot 0 last point, 1 last count, 2 hand type, 3 pass count, 5
                // multiplier and 7 a seat. From slot 20, each seat 1..3 has a flag (1 played,
                // anything else pass), a count, and that many symbols. For example, seat 1 playing
                // 2 cards uses slots 20..23, and seat 2 begins at slot 24.
                engine.ddzgetgameplayinfo(ss);
                lastCardPoint = ss[0];
                lastCardCount = ss[1];
                CurrType = ss[2];
                passCount = ss[3];
                multiplier = ss[5];
                lastPlayer = ss[7];
                int aa = 20;
                for (int i = 1; i <= 3; i++) {
                    OwnerPlayer p = WhoToPlayer(i);
                    if (ss[aa] == 1)
                        p.Pass = false;
                    else
                        p.Pass = true;

                    aa++;

                    p.SendCardNum = ss[aa];
                    int k = 1;
                    aa++;
                    while (k <= p.SendCardNum) {
                        Card c = cardFromCode(ss[aa]);
                        CopyCard(p.PlayedCard[k], c);
                        k++;
                        aa++;
                    }
                }

                // Offline, the final play also gets its animation and voice, keyed to the seat in
                // slot 7.
                int iNext = lastPlayer;
                if (!engine.isOnline)
                    PlaySound(iNext);

                RequestPlayerCard();

                // Score array: slots 0, 2 and 4 hold the round scores and slots 1, 3 and 5 the
                // totals, for seats 1, 2 and 3 in that order.
                int[] iScore = new int[10];
                engine.ddzgetgamepalyerscore(iScore);
                SPlayer.CurrScore = iScore[0];
                SPlayer.Score = iScore[1];
                EPlayer.CurrScore = iScore[2];
                EPlayer.Score = iScore[3];
                WPlayer.CurrScore = iScore[4];
                WPlayer.Score = iScore[5];

                // Sound 2 plays when the local round score is positive and sound 3 otherwise.
                // Either one plays only when sounds are loaded and switched on.
                if (LoadedSound()) {
                    if (SPlayer.CurrScore > 0) {
                        if (engine.soundOn)
                            MelsaliaApplication.getInstance().soundPool
                                    .play(2);
                    } else {
                        if (engine.soundOn)
                            MelsaliaApplication.getInstance().soundPool
                                    .play(3);
                    }
                }

            }
        } else if (gameStatus == gsAskScore) {
            // 叫分
            RequestPlayerCard(); // 都不叫时引擎重新发牌
            // Bid info layout: slot 0 landlord, 1 base score, 2 bidding seat, 3 state, and slots
            // 4..6 each seat's bid, where 9 means no bid yet.
            engine.ddzgetgameaskscoreinfo(ss);
            owner = ss[0];
            baseScore = ss[1];
            askTurn = ss[2];
            askState = ss[3];
            for (int i = 1; i <= 3; i++) {
                if (ss[i + 3] == 9) {
                    scoreShown[i] = false;
                    scoreValue[i] = 0;
                } else {
                    scoreShown[i] = true;
                    scoreValue[i] = ss[i + 3];
                }
            }

            if (askState == 1) {
                // 调整按钮状态
                engine.ddzgetgamebuttoninfo(ss);
                // Bid buttons 1..4 take their visibility from slots 1..4 and their enabled state
                // from slots 20..23 of the button info.
                for (int i = 1; i <= 4; i++) {
                    if (ss[i] == 1)
                        buttons.GetButton(i).Visibled = true;
                    else
                        buttons.GetButton(i).Visibled = false;
                    if (ss[i + 19] == 1)
                        buttons.GetButton(i).Enabled = true;
                    else
                        buttons.GetButton(i).Enabled = false;
                }
            }
        } else if (gameStatus == gsDao) {
            // 倒牌
            engine.ddzgetdaopaiinfo(ss);
            // Dao info layout: slot 0 seat, 1 state, 2 wanted flag, 3 enabled flag, and slots 4..6
            // the dao flags of seats 1..3.
            askTurn = ss[0];
            daoState = ss[1];
            if (ss[2] == 1)
                daoWanted = true;
            else
                daoWanted = false;
            daoEnabled = ss[3];
            if (ss[4] == 1)
                SPlayer.bDao = true;
            else
                SPlayer.bDao = false;
            // For seats 2 and 3, the animation and sound start only when the flag turns on. Later
            // polls that still report the flag do not replay them.
            if (ss[5] == 1) {
                if (!EPlayer.bDao) {
                    EPlayer.bDao = true;
                    engine.m_nAniType = 4;
                    engine.m_nAniIdx = 0;
                    engine.m_bDrawAni = true;
                    if (engine.soundOn && LoadedSound())
                        MelsaliaApplication.getInstance().soundPool.play(8);
                }
            } else {
                EPlayer.bDao = false;
            }
            if (ss[6] == 1) {
                if (!WPlayer.bDao) {
                    WPlayer.bDao = true;
                    engine.m_nAniType = 4;
                    engine.m_nAniIdx = 0;
                    engine.m_bDrawAni = true;
                    if (engine.soundOn && LoadedSound())
                        MelsaliaApplication.getInstance().soundPool.play(8);
                }
            } else {
                WPlayer.bDao = false;
            }

            // Dao buttons 13..18 use the same button-info layout: visibility in slot i and enabled
            // state in slot i + 19.
            if (daoEnabled == 1) {
                engine.ddzgetgamebuttoninfo(ss);
                for (int i = 13; i <= 18; i++) {
                    if (ss[i] == 1)
                        buttons.GetButton(i).Visibled = true;
                    else
                        buttons.GetButton(i).Visibled = false;

                    if (ss[i + 19] == 1)
                        buttons.GetButton(i).Enabled = true;
                    else
                        buttons.GetButton(i).Enabled = false;

                }
            }
        } else if (gameStatus == gsPlay) {
            // 最后一家倒牌时引擎同一步就开始出牌：它的倒牌标记、动画和声音在第一次出牌时补上
            if (daoState == gsDao) {
                // The catch-up below runs only on the first play read after a dao phase.
                daoState = gsPlay;
                engine.ddzgetdaopaiinfo(ss);
                // If either side seat's flag turned on without being seen, both flags are recorded
                // and the dao effect plays once.
                if (ss[5] == 1 && !EPlayer.bDao || ss[6] == 1 && !WPlayer.bDao) {
                    EPlayer.bDao = ss[5] == 1;
                    WPlayer.bDao = ss[6] == 1;
                    engine.m_nAniType = 4;
                    engine.m_nAniIdx = 0;
                    engine.m_bDrawAni = true;
                    if (engine.soundOn && LoadedSound())
                        MelsaliaApplication.getInstance().soundPool.play(8);
                }
            }
            // Same play info layout as in the result block above.
            engine.ddzgetgameplayinfo(ss);
            lastCardPoint = ss[0];
            lastCardCount = ss[1];
            CurrType = ss[2];
            passCount = ss[3];
            multiplier = ss[5];
            lastPlayer = ss[7];
            int aa = 20;
            for (int i = 1; i <= 3; i++) {
                OwnerPlayer player = WhoToPlayer(i);
                if (ss[aa] == 1)
                    player.Pass = false;
                else
                    player.Pass = true;

                aa++;

                player.SendCardNum = ss[aa];
                int k = 1;
                aa++;
                while (k <= player.SendCardNum) {
                    Card c = cardFromCode(ss[aa]);
                    CopyCard(player.PlayedCard[k], c);
                    k++;
                    aa++;
                }
            }

            RequestPlayerCard();

            // Play buttons 5..7 are refreshed only when the seat in slot 7 is 1.
            if (this.lastPlayer == 1) {
                engine.ddzgetgamebuttoninfo(ss);
                for (int i = 5; i <= 7; i++) {
                    if (ss[i] == 1)
                        buttons.GetButton(i).Visibled = true;
                    else
                        buttons.GetButton(i).Visibled = false;

                    if (ss[i + 19] == 1)
                        buttons.GetButton(i).Enabled = true;
                    else
                        buttons.GetButton(i).Enabled = false;

                }
            }

            int iNext = lastPlayer;

            // When that seat is 1 and the play button is showing, the effect is keyed to seat 3,
            // the seat before seat 1 in turn order.
            if (lastPlayer == 1 && buttons.GetButton(5).Visibled) {
                iNext = 3;
            }

            if (!engine.isOnline)
                PlaySound(iNext);
        }

        // Every call asks for a repaint, whether or not anything changed.
        bneedredraw = true;

    }

    // 取得联网游戏相关信息
    public void GetNetGameInfo() {
        // The buffer layout is positional. aa walks it field by field, and each card list has a
        // variable length that moves every later field. Any layout change has to keep this reading
        // order exactly.
        int i, k;
        char[] buf = new char[1000];
        engine.ddznetgetgameinfo(buf);
        // From slot 3, each seat has a seated flag, a ready flag, and a flag that sets avatar 6
        // when it is 1 and avatar 0 otherwise. The avatar is stored in the player, in the engine
        // and in this view.
        int aa = 3;
        for (i = 1; i <= 3; i++) {
            OwnerPlayer player = WhoToPlayer(i);
            if (buf[aa] == 1)
                player.seated = true;
            else
                player.seated = false;

            aa++;
            if (buf[aa] == 1)
                player.ready = true;
            else
                player.ready = false;
            aa++;
            if (buf[aa] == 1) {
                player.FaceId = 6;
                engine.avatarIds[i - 1] = 6;
                avatarIds[i - 1] = 6;
            } else {
                player.FaceId = 0;
                engine.avatarIds[i - 1] = 0;
                avatarIds[i - 1] = 0;
            }
            aa++;
        }

        // Next come the status, the landlord seat, the base score, the seat on turn, and the flag
        // that sets bottomShown.
        gameStatus = buf[aa];
        aa++;
        owner = buf[aa];
        aa++;
        baseScore = buf[aa];
        aa++;
        m_nWhoIsOnTurn = buf[aa];
        aa++;
        if (buf[aa] == 1)
            bottomShown = true;
        else
            bottomShown = false;

        aa++;
        // For each seat: card count, dao flag, then that many symbols. For example, with 17, 17
        // and 20 cards this block spans 3×2 + 54 = 60 slots.
        for (i = 1; i <= 3; i++) {
            OwnerPlayer player = WhoToPlayer(i);
            if (player == null)
                return;
            player.CardNum = buf[aa];
            aa++;

            if (buf[aa] == 1)
                player.bDao = true;
            else
                player.bDao = false;
            aa++;

            k = 1;
            while (k <= player.CardNum) {
                Card c = cardFromCode(buf[aa]);
                CopyCard(player.Card[k], c);
                k++;
                aa++;
            }
        }

        // The bottom cards take four slots, a flag plus three codes, even when the flag is off.
        if (buf[aa] == 1) {
            hasBottomCards = true;
            k = 0;
            aa++;
            while (k < 3) {
                Card c = cardFromCode(buf[aa]);
                CopyCard(bottomCards[k], c);
                k++;
                aa++;
            }
        } else {
            hasBottomCards = false;
            aa++;
            aa += 3;
        }

        // One bid per seat, where 9 means no bid yet.
        for (i = 1; i <= 3; i++) {
            k = buf[aa];
            aa++;
            if (k == 9) {
                scoreShown[i] = false;
                scoreValue[i] = 0;
            } else {
                scoreShown[i] = true;
                scoreValue[i] = k;
            }
        }

        lastCardPoint = buf[aa];
        aa++;
        lastCardCount = buf[aa];
        aa++;
        CurrType = buf[aa];
        aa++;
        passCount = buf[aa];
        aa++;

        // This slot is skipped; in the offline play info, slot 4 is not read either.
        aa++;
        multiplier = buf[aa];
        aa++;
        PlayTurn = buf[aa];
        aa++;
        lastPlayer = buf[aa];
        aa++;

        // Played cards per seat: a flag where 1 means played and anything else a pass, a count,
        // then the symbols.
        for (i = 1; i <= 3; i++) {
            OwnerPlayer player = WhoToPlayer(i);
            if (buf[aa] == 1)
                player.Pass = false;
            else
                player.Pass = true;
            aa++;
            player.SendCardNum = buf[aa];
            aa++;
            k = 1;
            while (k <= player.SendCardNum) {
                Card c = cardFromCode(buf[aa]);
                CopyCard(player.PlayedCard[k], c);
                k++;
                aa++;
            }
        }

        // 19 visibility slots for buttons 0..18. The slots for buttons 8..12 are stepped over, so
        // exit, counter and sound buttons stay under local control.
        for (i = 0; i <= 18; i++) {
            if ((i >= 0 && i <= 4) || (i >= 5 && i <= 7)
                    || (i >= 13 && i <= 18)) {
                if (buf[aa] == 1)
                    buttons.GetButton(i).Visibled = true;
                else
                    buttons.GetButton(i).Visibled = false;
                aa++;
            } else {
                aa++;
            }
        }

        // 19 enabled-state slots, in the same order and with the same skips.
        for (i = 0; i <= 18; i++) {
            if ((i >= 0 && i <= 4) || (i >= 5 && i <= 7)
                    || (i >= 13 && i <= 18)) {
                if (buf[aa] == 1)
                    buttons.GetButton(i).Enabled = true;
                else
                    buttons.GetButton(i).Enabled = false;
                aa++;
            } else {
                aa++;
            }
        }
        // Three 40-char text fields follow. They are stepped over, and player names are taken from
        // engine.playerNames instead.
        char[] ss = new char[40];
        for (i = 0; i < 40; i++) {
            if (buf[aa] == 0) {
                ss[i] = ' ';
            } else {
                ss[i] = buf[aa];
            }
            aa++;
        }

        for (i = 0; i < 40; i++) {
            ss[i] = buf[aa];
            aa++;
        }

        for (i = 0; i < 40; i++) {
            ss[i] = buf[aa];
            aa++;
        }

        SPlayer.Name = engine.playerNames[0];
        EPlayer.Name = engine.playerNames[1];
        WPlayer.Name = engine.playerNames[2];

        int[] iScore = new int[10];
        engine.ddzgetgamepalyerscore(iScore);
        SPlayer.CurrScore = iScore[0];
        SPlayer.Score = iScore[1];
        EPlayer.CurrScore = iScore[2];
        EPlayer.Score = iScore[3];
        WPlayer.CurrScore = iScore[4];
        WPlayer.Score = iScore[5];

        engine.myCoins = SPlayer.CurrScore; // 更新自己当前积分

        // 记牌器的信息
        if (gameStatus == gsPlay || gameStatus == gsDao) {
            // The card counter is read from its own buffer, and only during play and dao. Columns
            // follow RequestPlayerCard's order: slots 20 and 19 each minus 3, then slots 16 and
            // 14, then slots 13 down to 3 into columns 4..14.
            engine.ddznetgetjpq(buf);
            for (int ii = 0; ii < 20; ii++) {
                jpqCounts[ii] = 0;
            }
            jpqCounts[0] = buf[20] - 0 - 3;
            jpqCounts[1] = buf[19] - 0 - 3;

            jpqCounts[2] = buf[16] - 0;
            jpqCounts[3] = buf[14] - 0;

            for (i = 13; i >= 3; i--) {
                jpqCounts[17 - i] = buf[i] - 0;
            }
            cardsLoaded = false;

        }

        bneedredraw = true;
    }

    // 得到下一个出牌的人
    public int GetNextPlayer(int iNow) {
        // Turn order is 1, 2, 3 and back to 1. Any value other than 1 or 2, including 3, gives 1.
        int iNext = 1;
        switch (iNow) {
            case 1:
                iNext = 2;
                break;
            case 2:
                iNext = 3;
                break;
        }
        return iNext;
    }

    // 取得触点所在的手牌序号，没有则返回-1
    public int GetSelect(int movex, int movey) {
        // Maps a touch to a hand index 1..CardNum, or -1. The cards overlap, so only the last card
        // shows its full width; each earlier card shows an nCardBetween-wide strip.
        int i, z, a, x = 0, g = 0;
        // The accepted band runs from the top of a raised card to the bottom of a resting one.
        if (movey < nHeight - SHEIGHT - nSelectHeight
                || movey > nHeight - SHEIGHT + nCardHeight)
            return -1;
        z = (nWeight - nCardBetween * (SPlayer.CardNum - 1) - nCardWeight) / 2;
        a = z + nCardBetween * (SPlayer.CardNum - 1) + nCardWeight;
        if (movex < z || movex > a)
            return -1;
        // For example, with z = 100 and a step of 50, x 260 gives 160 / 50 + 1 = 4. The last
        // card's extra width is clamped to CardNum.
        x = (movex - z) / nCardBetween + 1;
        if (x > SPlayer.CardNum)
            x = SPlayer.CardNum;
        else if (x <= 0)
            x = 1;
        // If card x is raised and the touch is below it, inside the bottom nSelectHeight strip,
        // the nearest resting card to its left shows there instead. That card is returned if the
        // touch lies within its full width; otherwise the result is -1.
        if (SPlayer.PlayCard[x]) {
            if (movey > nHeight - SHEIGHT + nCardHeight - nSelectHeight) {
                i = x - 1;
                while (i > 0) {
                    if (SPlayer.PlayCard[i]) {
                        i--;
                        continue;
                    }
                    a = z + (i - 1) * nCardBetween + nCardWeight;
                    if (movex < a && movex > (z + (i - 1) * nCardBetween)) {
                        g = 1;
                    }
                    break;
                }
                if (g != 0)
                    return i;
                else
                    return -1;
            }
        } else {
            // If card x is resting and the touch is above the row, only a raised card can be
            // there. The nearest raised card to the left is returned when the touch is left of its
            // right edge; otherwise the result is -1.
            if (movey < nHeight - SHEIGHT) {
                i = x - 1;
                while (i > 0) {
                    if (!SPlayer.PlayCard[i]) {
                        i--;
                        continue;
                    }
                    a = z + (i - 1) * nCardBetween + nCardWeight;
                    if (movex < a) {
                        g = 1;
                    }
                    break;
                }
                if (g != 0)
                    return i;
                else
                    return -1;
            }
        }

        return x;
    }

    // 画图片，图片为空或已被回收时不画
    public void JoyDraw(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint) {
        if (canvas != null && bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, x, y, null);
        }
    }

    public void Load3DAvatar() {
        gameAvatar[0] = From1280(getResources(), 2131099839);
        gameAvatar[1] = From1280(getResources(), 2131099841);
        gameAvatar[2] = From1280(getResources(), 2131099840);
        gameAvatar[3] = From1280(getResources(), 2131099842);
    }

    // 判断音效是否已经可以播放
    public boolean LoadedSound() {
        if (loading)
            return false;
        if (MelsaliaApplication.getInstance().soundPool == null)
            return false;

        return true;
    }

    // 新游戏
    public void NewGame() {
        Log.e("123", "newgame");
        // Starts a fresh session. Totals go back to 100 and PlayTurn to 0, so NewPlay's increment
        // makes the first round 1.
        SPlayer.Score = 100;
        WPlayer.Score = 100;
        EPlayer.Score = 100;
        PlayTurn = 0;
        NewPlay();
    }

    // 新一轮游戏
    public void NewPlay() {
        // Resets only the view's per-round state. The callers shown follow it with ddznewplay or
        // ddznewgame to reset the engine.
        hasBottomCards = false;
        // Clearing statusInit lets GetGameStatus restore the landlord, base score and bottom cards
        // again for the new round.
        statusInit = false;
        roundOver = false;
        m_bAskTimer = false;
        PlayTurn++;
        bottomShown = false;
        daoDone = false;
        daoWanted = false;

        playSubmitted = false;

        scoreShown[3] = false;
        scoreShown[2] = false;
        scoreShown[1] = false;

        m_nWhoIsOnTurn = 1;
        SPlayer.Pass = false;
        WPlayer.Pass = false;
        EPlayer.Pass = false;
        SPlayer.SendCardNum = 0;
        WPlayer.SendCardNum = 0;
        EPlayer.SendCardNum = 0;
        SPlayer.bDao = false;
        WPlayer.bDao = false;
        EPlayer.bDao = false;

        // ShowCard true and PlayCard false in all 20 slots means no card is raised.
        for (int i = 1; i <= 20; i++) {
            SPlayer.ShowCard[i] = true;
            SPlayer.PlayCard[i] = false;
        }
    }

    // 松开动作
    public int OnMouseUp(int x, int y) {
        // Ends a drag that SelectCard started. The range from selectAnchor to the release index is
        // toggled, or a single card when both indexes are the same.
        int z1, z2, x1, x2, idx, ii;
        if (m_nSelectCardType != 2 || !selectingCards)
            return 0;
        selectingCards = false;
        idx = GetSelect(x, y);
        // If the release is off the cards, x is mapped to a column instead: left of the row gives
        // 1 and right of it gives CardNum. The drag therefore still ends on the nearest card.
        if (idx == -1) {
            if (x < 0)
                x = 0;
            if (x < 0)
                x = 0;
            z1 = (nWeight - nCardBetween * (SPlayer.CardNum - 1) - nCardWeight) / 2;
            z2 = z1 + nCardBetween * SPlayer.CardNum + nCardWeight;

            if (x < z1)
                x = 1;
            else if (x > z2)
                x = SPlayer.CardNum;
            else
                x = (x - z1) / nCardBetween + 1;

            if (x <= 0)
                x = 1;
            else if (x > SPlayer.CardNum)
                x = SPlayer.CardNum;

            idx = x;
        }
        x1 = selectAnchor;
        x2 = idx;
        // Same card as the press: ShowCard is restored from the copy taken at the press, then that
        // one card flips.
        if (x2 == x1) {
            for (int i = 0; i < 21; i++) {
                SPlayer.ShowCard[i] = savedShowFlags[i];
            }
            if (SPlayer.ShowCard[x2]) {
                SPlayer.ShowCard[x2] = false;
                SPlayer.PlayCard[x2] = true;
            } else {
                SPlayer.ShowCard[x2] = true;
                SPlayer.PlayCard[x2] = false;
            }
            if (SPlayer.ShowCard[x2]) {
                SPlayer.PlayCardNum--;
            } else {
                SPlayer.PlayCardNum++;
            }
            // CalcPlayCardNum rebuilds PlayCard and PlayCardNum from ShowCard, so the count set by
            // the steps above is replaced.
            CalcPlayCardNum();
            return 0;
        } else if (x2 > x1) {
            ii = x1;
            while (ii <= x2) {
                if (SPlayer.ShowCard[ii]) {
                    SPlayer.ShowCard[ii] = false;
                    SPlayer.PlayCard[ii] = true;
                    SPlayer.PlayCardNum++;
                } else {
                    SPlayer.ShowCard[ii] = true;
                    SPlayer.PlayCard[ii] = false;
                    SPlayer.PlayCardNum--;
                }
                ii++;
            }
        } else {
            ii = x2;
            while (ii <= x1) {
                if (SPlayer.ShowCard[ii]) {
                    SPlayer.ShowCard[ii] = false;
                    SPlayer.PlayCard[ii] = true;
                    SPlayer.PlayCardNum++;
                } else {
                    SPlayer.ShowCard[ii] = true;
                    SPlayer.PlayCard[ii] = false;
                    SPlayer.PlayCardNum--;
                }
                ii++;
            }
        }
        CalcPlayCardNum();

        return 0;
    }

    // 移动的动作
    public int OnMove(int x, int y) {
        // Only moves selectCurrent, which DrawPlayer uses for the highlight. The selection flags
        // change only on release.
        int z1, x1, idx;
        if (m_nSelectCardType != 2 || !selectingCards)
            return 0;
        idx = GetSelect(x, y);
        if (idx == -1) {
            if (x < 0)
                x = 0;
            // Off the cards, the index comes from the column under x, clamped to 1..CardNum.
            z1 = (nWeight - nCardBetween * (SPlayer.CardNum - 1) - nCardWeight) / 2;
            x1 = (x - z1) / nCardBetween + 1;
            if (x1 <= 0)
                x1 = 1;
            else if (x1 > SPlayer.CardNum)
                x1 = SPlayer.CardNum;
            idx = x1;
        }

        if (idx == selectCurrent)
            return 0;

        selectCurrent = idx;
        return 0;
    }

    // 游戏核心Timer
    public void OnTimer() {
        // Runs every 100 ms from the timer task. Online, it reads the turn clock every tenth tick
        // and acts for the local player when the clock hits 0. Offline, it polls the engine every
        // fourth tick. Both modes then step the animation counters.
        if (engine.isOnline) {
            netTick++;
            if (netTick >= 10) {
                netTick = 0;
                countdown = engine.ddzontime();
                if (countdown == 0) {
                    // At 0 on the local turn, the view answers as the player would: no bid, no
                    // dao, or a pass when a pass is allowed.
                    if (m_nWhoIsOnTurn == 1) {
                        // 倒计时结束，替玩家自动操作
                        if (gameStatus == gsAskScore
                                && buttons.GetButton(4).Visibled) {
                            // Bidding: the bid buttons are hidden and kind 1 is sent with a bid of
                            // 0.
                            for (int i = 1; i <= 4; i++) {
                                buttons.GetButton(i).Visibled = false;
                            }

                            if (engine.isOnline) {
                                char[] ss = new char[129];
                                for (int i = 0; i < 129; i++) {
                                    ss[i] = 0;
                                }
                                ss[0] = 1;
                                ss[3] = 0;
                                engine.ddzsendmsg(ss);
                                GetNetGameInfo();
                            }
                        } else if (gameStatus == gsDao) {
                            // Dao: the dao buttons are hidden, the local flag is cleared, and kind
                            // 6 is sent with 0, which declines.
                            for (int i = 13; i <= 18; i++) {
                                buttons.GetButton(i).Visibled = false;
                            }
                            SPlayer.bDao = false;
                            daoDone = true;
                            if (engine.isOnline) {
                                char[] ss = new char[129];
                                for (int i = 0; i < 129; i++) {
                                    ss[i] = 0;
                                }
                                ss[0] = (char) 6;
                                ss[3] = 0;
                                engine.ddzsendmsg(ss);
                                GetNetGameInfo();
                            }
                        } else if (gameStatus == gsPlay) {
                            // Play: only when the play button shows and the seat is 1, which is
                            // the local turn.
                            if (buttons.GetButton(5).Visibled
                                    && lastPlayer == 1) {
                                char[] ss;
                                // While fewer than two seats have passed, the timeout passes by
                                // sending kind 2 with a count of 0.
                                if (passCount < 2) {
                                    buttons.GetButton(5).Visibled = false;
                                    buttons.GetButton(6).Visibled = false;
                                    buttons.GetButton(7).Visibled = false;
                                    SPlayer.Pass = true;
                                    SPlayer.SendCardNum = 0;
                                    ss = new char[129];
                                    for (int i = 0; i < 129; i++) {
                                        ss[i] = 0;
                                    }
                                    ss[0] = 2;
                                    ss[3] = 0;
                                } else {
                                    // After two passes the local seat has to play, so the timeout
                                    // plays the card in the last hand slot on its own.
                                    for (int i = 0; i <= SPlayer.CardNum; i++) {
                                        SPlayer.PlayCard[i] = false;
                                        SPlayer.ShowCard[i] = true;
                                    }
                                    SPlayer.PlayCardNum = 1;
                                    SPlayer.PlayCard[SPlayer.CardNum] = true;
                                    SPlayer.ShowCard[SPlayer.CardNum] = false;
                                    SPlayer.Pass = false;
                                    SPlayer.SendCardNum = SPlayer.PlayCardNum;
                                    int j = 1;
                                    for (int i = 1; i <= SPlayer.CardNum; i++)
                                        if (SPlayer.PlayCard[i]) {
                                            CopyCard(SPlayer.PlayedCard[j],
                                                    SPlayer.Card[i]);
                                            j++;
                                        }
                                    for (int i = 1; i <= 20; i++) {
                                        SPlayer.PlayCard[i] = false;
                                        SPlayer.ShowCard[i] = true;
                                    }
                                    SPlayer.PlayCardNum = 0;

                                    ss = new char[129];
                                    for (int i = 0; i < 129; i++) {
                                        ss[i] = 0;
                                    }

                                    ss[0] = 2;

                                    ss[3] = (char) SPlayer.SendCardNum;
                                    int k = 1, kk = 4;
                                    while (k <= SPlayer.SendCardNum) {
                                        ss[kk] = SPlayer.PlayedCard[k].symbol;
                                        k++;
                                        kk++;
                                    }
                                }
                                // Either message goes out, then the buffer is read again at once.
                                engine.ddzsendmsg(ss);

                                GetNetGameInfo();
                            }
                        }
                    }
                }
            }

            clockFrameTick++;
            // Every second tick countdownFrame flips between 0 and 1, which gives the clock its
            // two-cell blink.
            if (clockFrameTick >= 2) {
                clockFrameTick = 0;
                countdownFrame += 1;
                if (countdownFrame > 1) {
                    countdownFrame = 0;
                }
            }

            bneedredraw = true;
        } else {
            // 此处是单机游戏
            pollTick++;
            if (pollTick >= 4) {
                pollTick = 0;
                // A positive return from ddzontimer means the engine has moved on, so the full
                // status is read again.
                if (engine.ddzontimer() > 0) {
                    GetGameStatus();
                }
            }
        }

        // 动画类型3、4的帧
        if (engine.m_bDrawAni) {
            // Animation types 3 (plane) and 4 (dao) advance every tick and end after 10 frames.
            if (engine.m_nAniType == 3) {
                engine.m_nAniIdx++;
                if (engine.m_nAniIdx >= 10)
                    engine.m_bDrawAni = false;
            } else if (engine.m_nAniType == 4) {
                engine.m_nAniIdx++;
                if (engine.m_nAniIdx >= 10)
                    engine.m_bDrawAni = false;
            }
            bneedredraw = true;
        }

        // Types 1 and 2 advance every second tick and end after 7 and 5 frames. These counts match
        // the number of cells onDraw cuts from their strips.
        aniTick++;
        if (aniTick >= 2) {
            aniTick = 0;
            // 炸弹动画帧
            if (engine.m_bDrawAni) {
                if (engine.m_nAniType == 1) {
                    engine.m_nAniIdx++;
                    if (engine.m_nAniIdx >= 7)
                        engine.m_bDrawAni = false;
                } else if (engine.m_nAniType == 2) {// 顺子动画
                    engine.m_nAniIdx++;
                    if (engine.m_nAniIdx >= 5)
                        engine.m_bDrawAni = false;
                }
                bneedredraw = true;
            }

            // 剩余2张牌时的动画效果
            m_nAlertIdx++;
            // The low-card warning cycles through frames 0..3, and asks for a repaint when it
            // wraps.
            if (m_nAlertIdx >= 4) {
                m_nAlertIdx = 0;
                bneedredraw = true;
            }
        }

        // 成绩帧
        chengjiTick++;
        // The two result images alternate every second tick.
        if (chengjiTick >= 2) {
            chengjiTick = 0;
            nChengjiAni++;
            if (nChengjiAni >= 2) {
                nChengjiAni = 0;
            }
            bneedredraw = true;
        }
    }

    // 出牌后的动画和音效
    public void PlaySound(int iWho) {

        // Does nothing while loading, which also covers the calls made from the constructor.
        if (loading) {
            return;
        }
        if (SPlayer.CardNum + WPlayer.CardNum + EPlayer.CardNum < 54) {
            // 必须这样判断，否则游戏刚开始就会无故出现动画
            if (iWho > 0 && iWho <= 3) {
                OwnerPlayer p = WhoToPlayer(iWho);
                // Animations need a real play, not a pass. Plane types start animation 3 and a
                // SINGLELINE starts animation 2, each from frame 0.
                if (!p.Pass
                        && (CurrType == DdzGameView.PLANESI || CurrType == DdzGameView.PLANEP)) {
                    engine.m_nAniType = 3;
                    engine.m_nAniIdx = 0;
                    engine.m_bDrawAni = true;
                }

                // 顺子动画
                if (!p.Pass && CurrType == DdzGameView.SINGLELINE) {
                    engine.m_nAniType = 2;
                    engine.m_nAniIdx = 0;
                    engine.m_bDrawAni = true;
                }

                // BOMB and SUPPER start animation 1 and sound 7; the sound plays only when sound
                // is on.
                if (!p.Pass && (CurrType == DdzGameView.BOMB || CurrType == DdzGameView.SUPPER)) {
                    if (engine.soundOn)
                        MelsaliaApplication.getInstance().soundPool.play(7);
                    engine.m_nAniType = 1;
                    engine.m_nAniIdx = 0;
                    engine.m_bDrawAni = true;
                }
            }
        }

        // Voice and the pass sound need engine.soundOn, which sound buttons 11 and 12 toggle;
        // the animations above do not.
        if (!engine.soundOn)
            return;

        // With sound on, a play gets its voice line from zhenrenyuyin, chosen by hand type and
        // lastCardPoint.
        if (SPlayer.CardNum + WPlayer.CardNum + EPlayer.CardNum < 54) {
            if (iWho > 0 && iWho <= 3) {
                OwnerPlayer p = WhoToPlayer(iWho);
                if (!p.Pass) {
                    if (this.avatarIds[iWho - 1] < 6) {
                        zhenrenyuyin(CurrType, lastCardPoint, false);
                    } else {
                        zhenrenyuyin(CurrType, lastCardPoint, true);
                    }
                } else {
                    // A pass plays one of four sounds, ids 72..75, picked at random.
                    Random rand = new Random();
                    int x = rand.nextInt(4) + 72;
                    MelsaliaApplication.getInstance().soundPool.play(x);
                }
            }
        }
    }

    // 取得三家手牌并更新记牌器
    public void RequestPlayerCard() {
        // Reloads all three hands from the engine, with the count in slot 0 and the symbols from
        // slot 11. It then rebuilds the card counter from seats 2 and 3. For example, if seat 2
        // holds two cards of point 5 and seat 3 holds one, column 17 - 5 = 12 shows 3.
        char[] buf = new char[100];
        for (int i = 1; i <= 3; i++) {
            engine.ddzgetplayerinfo(i, buf);
            OwnerPlayer p = WhoToPlayer(i);
            p.CardNum = buf[0];
            // 恢复手牌
            for (int j = 1; j <= p.CardNum; j++) {
                Card c = cardFromCode(buf[j + 10]);
                CopyCard(p.Card[j], c);
            }
        }

        // Every column is cleared first, so no count carries over from an earlier hand.
        for (int i = 0; i < 20; i++) {
            jpqCounts[i] = 0;
        }
        jpqCounts[0] = countJokers(20);
        jpqCounts[1] = countJokers(19);

        jpqCounts[2] = countPoint(16);
        jpqCounts[3] = countPoint(14);

        for (int i = 13; i >= 3; i--) {
            jpqCounts[17 - i] = countPoint(i);
        }
    }

    // 选牌
    public boolean SelectCard(int movex, int movey, int iP) {
        // Handles a press on the hand. With iP 1 in drag mode it only records the anchor and a
        // copy of ShowCard. With iP 1 in any other mode it toggles one card. Any other iP toggles
        // the card together with its neighbours of the same point.
        int idx = GetSelect(movex, movey);
        if (idx == -1)
            return false;

        // An empty hand selects nothing.
        if (SPlayer.CardNum == 0)
            return false;
        int i, idx1, idx2;
        if (iP == 1) {
            if (m_nSelectCardType == 2) {
                selectingCards = true;
                selectAnchor = idx;
                selectCurrent = idx;

                for (i = 0; i < 21; i++) {
                    savedShowFlags[i] = SPlayer.ShowCard[i];
                }
                return true;

            }
            // Single toggle: PlayCard and PlayCardNum follow the new ShowCard value directly.
            SPlayer.ShowCard[idx] = !SPlayer.ShowCard[idx];
            if (!SPlayer.ShowCard[idx]) {
                SPlayer.PlayCardNum++;
                SPlayer.PlayCard[idx] = true;
            } else {
                SPlayer.PlayCardNum--;
                SPlayer.PlayCard[idx] = false;
            }
        } else {
            // Neighbours on both sides take the new state for as long as their point matches; the
            // two jokers count as one group. This relies on the hand keeping equal points next to
            // each other.
            SPlayer.ShowCard[idx] = !SPlayer.ShowCard[idx];
            idx1 = idx - 1;
            while (idx1 > 0) {
                if (SPlayer.Card[idx1].Point == SPlayer.Card[idx].Point
                        || ((SPlayer.Card[idx].Point == 19 || SPlayer.Card[idx].Point == 20) && (SPlayer.Card[idx1].Point == 19 || SPlayer.Card[idx1].Point == 20))) {
                    SPlayer.ShowCard[idx1] = SPlayer.ShowCard[idx];
                    idx1--;
                } else
                    break;
            }

            idx2 = idx + 1;
            while (idx2 <= SPlayer.CardNum) {
                if (SPlayer.Card[idx2].Point == SPlayer.Card[idx].Point
                        || ((SPlayer.Card[idx].Point == 19 || SPlayer.Card[idx].Point == 20) && (SPlayer.Card[idx2].Point == 19 || SPlayer.Card[idx2].Point == 20))) {
                    SPlayer.ShowCard[idx2] = SPlayer.ShowCard[idx];
                    idx2++;
                } else
                    break;
            }
            // PlayCard and the count are rebuilt from ShowCard across the whole hand.
            SPlayer.PlayCardNum = 0;
            for (i = 1; i <= SPlayer.CardNum; i++) {
                SPlayer.PlayCard[i] = !SPlayer.ShowCard[i];
                if (!SPlayer.ShowCard[i]) {
                    SPlayer.PlayCardNum++;
                }
            }
        }
        return true;
    }

    // 牌的排序
    public void SortCardBy(Card[] pArray, int iNum, int ii, int iType) {
        // When iType is not 1, slots 1..iNum are sorted by exchange using BigCard: ascending when
        // ii is 0 and descending otherwise. iType 1 instead groups the cards by how many share a
        // point.
        int i, j;
        if (iType != 1) {
            if (ii == 0) {
                for (i = 1; i < iNum; i++) {
                    for (j = i + 1; j <= iNum; j++) {
                        if (BigCard(pArray[i], pArray[j]))
                            SwapCard(pArray, i, j);
                    }
                }
            } else {
                for (i = 1; i < iNum; i++) {
                    for (j = i + 1; j <= iNum; j++) {
                        if (!BigCard(pArray[i], pArray[j]))
                            SwapCard(pArray, i, j);
                    }
                }
            }
        } else {
            // Grouping first sorts descending. If slots 1 and 2 are both jokers they stay in
            // front, and the scan starts at slot 3.
            SortCardBy(pArray, iNum, 1, 0);
            Card[] p1 = new Card[21];
            for (i = 0; i < 21; i++) {
                p1[i] = new Card();
            }
            int ii1 = 0, iStartPos = 0, iNextCount;
            int iCom = 4;
            if (pArray[1].Color == JK && pArray[2].Color == JK) {
                CopyCard(p1[1], pArray[1]);
                CopyCard(p1[2], pArray[2]);
                iStartPos = 4;
                ii1 = 2;
            } else {
                iStartPos = 2;
                ii1 = 0;
            }
            // 按同点数张数从多到少重新排列
            while (iCom > 0) {
                // For group sizes 4, 3, 2 and 1 in turn, each run of exactly that size whose point
                // is not yet placed is appended to p1. For example, the descending hand
                // 13,5,5,5,5,3 becomes 5,5,5,5,13,3.
                int iCurrentPoint = pArray[iStartPos - 1].Point;
                iNextCount = 1;
                for (i = iStartPos; i <= iNum; i++) {
                    if (pArray[i].Point == iCurrentPoint) {
                        iNextCount++;
                    } else {
                        if (iNextCount == iCom) {
                            boolean bFind = true;
                            for (j = 1; j <= ii1; j++) {
                                if (p1[j].Point == iCurrentPoint)
                                    bFind = false;
                            }
                            if (bFind) {
                                for (j = 1; j <= iNum; j++)
                                    if (pArray[j].Point == iCurrentPoint) {
                                        ii1++;
                                        if (ii1 <= 20) {
                                            CopyCard(p1[ii1], pArray[j]);
                                        }
                                    }
                            }
                        }

                        iCurrentPoint = pArray[i].Point;
                        iNextCount = 1;

                    }

                }

                // The final run has no following card to close it, so it is checked here.
                if (iNextCount == iCom) {
                    boolean bFind = true;
                    for (j = 1; j <= ii1; j++) {
                        if (p1[j].Point == iCurrentPoint)
                            bFind = false;
                    }
                    if (bFind) {
                        for (j = 1; j <= iNum; j++)
                            if (pArray[j].Point == iCurrentPoint) {
                                ii1++;
                                if (ii1 <= 20) {
                                    CopyCard(p1[ii1], pArray[j]);
                                }
                            }
                    }
                }

                iCom--;
            }
            // The result is copied back only when every card was placed; otherwise the array keeps
            // its descending order.
            if (ii1 == iNum) {
                for (i = 1; i <= iNum; i++) {
                    CopyCard(pArray[i], p1[i]);
                }
            }
        }
    }

    // 玩家的排序
    public void SortPlayer(OwnerPlayer p) {
        // Sorts slots 1..CardNum in ascending order by exchange, using BigCard.
        int i, j;
        for (i = 1; i < p.CardNum; i++) {
            for (j = i + 1; j <= p.CardNum; j++) {
                if (BigCard(p.Card[i], p.Card[j]))
                    SwapCard(p, i, j);
            }
        }
    }

    // 玩家自己的排序
    public void SortSPlayer(int n) {

    }

    // 交换牌
    public void SwapCard(OwnerPlayer p, int a, int b) {
        // Swaps the contents through a temporary Card, so each slot keeps its own object.
        Card c = new Card();
        CopyCard(c, p.Card[a]);
        CopyCard(p.Card[a], p.Card[b]);
        CopyCard(p.Card[b], c);
    }

    // 交换牌
    public void SwapCard(Card[] pArray, int a, int b) {
        Card c = new Card();
        CopyCard(c, pArray[a]);
        CopyCard(pArray[a], pArray[b]);
        CopyCard(pArray[b], c);
    }

    // 用户出牌
    public void UserPlayCard() {
        // Acts only during play on the local turn. It hides the play buttons, copies the raised
        // flags into SendCard, and sets playSubmitted.
        if (gameStatus == gsPlay && m_nWhoIsOnTurn == 1) {
            buttons.GetButton(5).Visibled = false;
            buttons.GetButton(6).Visibled = false;
            buttons.GetButton(7).Visibled = false;
            for (int i = 1; i <= SPlayer.CardNum; i++) {
                SPlayer.SendCard[i] = SPlayer.PlayCard[i];
            }
            playSubmitted = true;
        }
    }

    // 由座位号取得玩家
    public OwnerPlayer WhoToPlayer(int who) {
        // Any seat outside 1..3 maps to SPlayer, so this never returns null.
        OwnerPlayer p = SPlayer;
        switch (who) {
            case 1:
                p = SPlayer;
                break;
            case 2:
                p = EPlayer;
                break;
            case 3:
                p = WPlayer;
                break;
        }

        return p;
    }

    public void destroyBitmap() {
        // Runs once. The flag also stops onDraw, and the drawing helpers skip bitmaps that are
        // null or recycled.
        if (destroyed)
            return;
        destroyed = true;

        if (buttons != null)
            buttons.destroy();

        Utils.recycle(gameBgrnd);
        Utils.recycle(gameUp);
        Utils.recycle(gameLogo);

        Utils.recycle(gameTable);
        Utils.recycle(gamePassBtn);
        Utils.recycle(gameWin1);

        Utils.recycle(gameChengji);

        Utils.recycle(gameWin2);
        Utils.recycle(gameLose1);
        Utils.recycle(gameLose2);
        Utils.recycle(gameDefen);

        Utils.recycle(gameScoreBar);
        Utils.recycle(gameBombAni);
        Utils.recycle(gameStraightAni);
        Utils.recycle(gamePlaneAni);
        Utils.recycle(gameAlertBk);
        Utils.recycle(gameDaoIcon);
        Utils.recycle(gameExtra1);
        Utils.recycle(gameExtra2);
        Utils.recycle(gameDaoAni);
        Utils.recycle(gameJpqBg);
        Utils.recycle(gameClockBg);
        Utils.recycle(gamePass);
        Utils.recycle(gameWinBanner);
        Utils.recycle(gameLoseBanner);
        Utils.recycle(gameScoreFrame);
        Utils.recycle(gameBaseIcon);
        Utils.recycle(gameMultIcon);
        Utils.recycle(gameNetStart);
        Utils.recycle(gameCard);
        Utils.recycle(gameAvatar);
        Utils.recycle(scoreDigits);
        Utils.recycle(clockDigits);
        Utils.recycle(gameShuohua);
    }

    public boolean getPlayerPass(int idx) {
        OwnerPlayer p = WhoToPlayer(idx);
        return p.Pass;
    }

    /**
     * Sets up the view and the game. newbutton must run before any status read, because
     * GetGameStatus shows and hides buttons. Offline, the constructor resumes a saved game or
     * starts a new one; online, no game is started here. The initTask thread starts last, with
     * loading still true.
     */
    public DdzGameView(Context context, GameEngine game) {
        super(context);
        // The engine is given a reference to this view before anything else touches it.
        this.engine = game;
        if (this.engine != null) {
            this.engine.setGameView(this);
        }

        // The gesture detector is fed from onTouchEvent, which lets onFling catch an upward swipe.
        gestureDetector = new GestureDetector(this);
        gestureDetector.setIsLongpressEnabled(true);

        // Registering as the surface callback lets surfaceCreated start the render thread and the
        // timer.
        getHolder().addCallback(this);
        setFocusable(true);

        loading = true;
        destroyed = false;

        RoleName = new String[12];
        RoleName[0] = "小靜";
        RoleName[1] = "兔兔";
        RoleName[2] = "甜甜";
        RoleName[3] = "阿花";
        RoleName[4] = "阿梅";
        RoleName[5] = "胡小美";
        RoleName[6] = "小白";
        RoleName[7] = "滑板小子";
        RoleName[8] = "小金";
        RoleName[9] = "怪叔叔";
        RoleName[10] = "阿酷";
        RoleName[11] = "Boy";
        talkstr = new String[10];
        talkstr[0] = "快点吧，我等到花儿都谢了";
        talkstr[1] = "你的牌打的也太好了";
        talkstr[2] = "大家好，很高兴见到各位！";
        talkstr[3] = "又断网了，网络怎么这么差啊";
        avatarIds = new int[3];
        bottomCards = new Card[3];
        bottomCards[0] = new Card();
        bottomCards[1] = new Card();
        bottomCards[2] = new Card();
        rectBuf1 = new Rect();
        rectBuf2 = new Rect();
        SPlayer = new OwnerPlayer();
        EPlayer = new OwnerPlayer();
        WPlayer = new OwnerPlayer();
        SPlayer.Name = "阿酷";
        WPlayer.Name = "甜甜";
        EPlayer.Name = "滑板小子";
        jpqCounts = new int[20];
        seatPositions = new IntPoint[3];
        for (int i = 0; i < 3; i++) {
            seatPositions[i] = new IntPoint();
        }
        seatPositions[0].posX = 440;
        seatPositions[0].posY = 320;
        seatPositions[1].posX = 620;
        seatPositions[1].posY = 180;
        seatPositions[2].posX = 60;
        seatPositions[2].posY = 180;
        savedShowFlags = new boolean[21];
        scoreShown = new boolean[4];
        scoreValue = new int[4];
        // Avatar ids outside 0..11 fall back to 0.
        for (int i = 0; i < 3; i++) {
            avatarIds[i] = game.avatarIds[i];
            if (avatarIds[i] < 0 || avatarIds[i] >= 12)
                avatarIds[i] = 0;
        }
        SPlayer.Name = "玩家";
        EPlayer.Name = "玩家";
        WPlayer.Name = "玩家";

        for (int i = 1; i <= 20; i++) {
            SPlayer.ShowCard[i] = true;
            SPlayer.PlayCard[i] = false;
        }

        newbutton();

        // Offline with a saved game: the game is loaded, then scores, status, hands and avatar ids
        // are read back from the engine.
        if (game.resumeSavedGame && !game.isOnline) {
            if (game.ddzhaverec() == 1) {
                // 恢复存档
                buttons.GetButton(0).Visibled = false;
                // The scores are read before GetGameStatus, so the result screen of a saved game
                // already has them.
                game.ddzloadgame();
                int[] iScore = new int[10];
                game.ddzgetgamepalyerscore(iScore);
                SPlayer.CurrScore = iScore[0];
                SPlayer.Score = iScore[1];
                EPlayer.CurrScore = iScore[2];
                EPlayer.Score = iScore[3];
                WPlayer.CurrScore = iScore[4];
                WPlayer.Score = iScore[5];
                GetGameStatus();
                RequestPlayerCard();
                // The first three chars of the id buffer become the avatar ids of seats 1..3, in
                // both the engine and this view.
                char[] ids = new char[10];
                game.ddzgetplayerid(ids);
                for (int i = 0; i < 3; i++) {
                    engine.avatarIds[i] = ids[i];
                    avatarIds[i] = ids[i];
                }
            } else {
                // Offline with no save to resume, a new game starts the same way as in the branch
                // below.
                buttons.GetButton(0).Visibled = false;
                NewGame();
                // A 0 from ddznewgame is logged as a stack trace, and setup continues.
                if (game.ddznewgame(game.context.getPackageName()
                        .toCharArray()) == 0) {
                    try {
                        throw new Exception("something wrong");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                int[] iScore = new int[10];
                game.ddzgetgamepalyerscore(iScore);
                SPlayer.CurrScore = iScore[0];
                SPlayer.Score = iScore[1];
                EPlayer.CurrScore = iScore[2];
                EPlayer.Score = iScore[3];
                WPlayer.CurrScore = iScore[4];
                WPlayer.Score = iScore[5];
                RequestPlayerCard();
                gameStatus = gsAskScore;
                GetGameStatus();
            }
        } else if (!game.resumeSavedGame && !game.isOnline) {
            // Offline without resume: totals are reset, the engine starts a game, then scores and
            // hands are read before the first status read.
            buttons.GetButton(0).Visibled = false;
            NewGame();
            if (game.ddznewgame(game.context.getPackageName().toCharArray()) == 0) {
                try {
                    throw new Exception("something wrong");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            int[] iScore = new int[10];
            game.ddzgetgamepalyerscore(iScore);
            SPlayer.CurrScore = iScore[0];
            SPlayer.Score = iScore[1];
            EPlayer.CurrScore = iScore[2];
            EPlayer.Score = iScore[3];
            WPlayer.CurrScore = iScore[4];
            WPlayer.Score = iScore[5];
            RequestPlayerCard();

            gameStatus = gsAskScore;

            GetGameStatus();
        }

        // 左右两家牌堆的坐标
        stackRightX = new int[20];
        // Two diagonal stacks of 20 positions, 6 scaled pixels apart. The right stack runs right
        // and down from (567, 200); the left stack runs left and down from (156, 197).
        stackRightY = new int[20];
        stackLeftX = new int[20];
        stackLeftY = new int[20];
        stackRightX[0] = Utils.changePix_X(567);
        stackRightY[0] = Utils.changePix_Y(200);
        stackRightX[1] = Utils.changePix_X(573);
        stackRightY[1] = Utils.changePix_Y(206);
        stackRightX[2] = Utils.changePix_X(579);
        stackRightY[2] = Utils.changePix_Y(212);
        stackRightX[3] = Utils.changePix_X(585);
        stackRightY[3] = Utils.changePix_Y(218);
        stackRightX[4] = Utils.changePix_X(591);
        stackRightY[4] = Utils.changePix_Y(224);
        stackRightX[5] = Utils.changePix_X(597);
        stackRightY[5] = Utils.changePix_Y(230);
        stackRightX[6] = Utils.changePix_X(603);
        stackRightY[6] = Utils.changePix_Y(236);
        stackRightX[7] = Utils.changePix_X(609);
        stackRightY[7] = Utils.changePix_Y(242);
        stackRightX[8] = Utils.changePix_X(615);
        stackRightY[8] = Utils.changePix_Y(248);
        stackRightX[9] = Utils.changePix_X(621);
        stackRightY[9] = Utils.changePix_Y(254);
        stackRightX[10] = Utils.changePix_X(627);
        stackRightY[10] = Utils.changePix_Y(260);
        stackRightX[11] = Utils.changePix_X(633);
        stackRightY[11] = Utils.changePix_Y(266);
        stackRightX[12] = Utils.changePix_X(639);
        stackRightY[12] = Utils.changePix_Y(272);
        stackRightX[13] = Utils.changePix_X(645);
        stackRightY[13] = Utils.changePix_Y(278);
        stackRightX[14] = Utils.changePix_X(651);
        stackRightY[14] = Utils.changePix_Y(284);
        stackRightX[15] = Utils.changePix_X(657);
        stackRightY[15] = Utils.changePix_Y(290);
        stackRightX[16] = Utils.changePix_X(663);
        stackRightY[16] = Utils.changePix_Y(296);
        stackRightX[17] = Utils.changePix_X(669);
        stackRightY[17] = Utils.changePix_Y(302);
        stackRightX[18] = Utils.changePix_X(675);
        stackRightY[18] = Utils.changePix_Y(308);
        stackRightX[19] = Utils.changePix_X(681);
        stackRightY[19] = Utils.changePix_Y(314);
        stackLeftX[0] = Utils.changePix_X(156);
        stackLeftY[0] = Utils.changePix_Y(197);
        stackLeftX[1] = Utils.changePix_X(150);
        stackLeftY[1] = Utils.changePix_Y(203);
        stackLeftX[2] = Utils.changePix_X(144);
        stackLeftY[2] = Utils.changePix_Y(209);
        stackLeftX[3] = Utils.changePix_X(138);
        stackLeftY[3] = Utils.changePix_Y(215);
        stackLeftX[4] = Utils.changePix_X(132);
        stackLeftY[4] = Utils.changePix_Y(221);
        stackLeftX[5] = Utils.changePix_X(126);
        stackLeftY[5] = Utils.changePix_Y(227);
        stackLeftX[6] = Utils.changePix_X(120);
        stackLeftY[6] = Utils.changePix_Y(233);
        stackLeftX[7] = Utils.changePix_X(114);
        stackLeftY[7] = Utils.changePix_Y(239);
        stackLeftX[8] = Utils.changePix_X(108);
        stackLeftY[8] = Utils.changePix_Y(245);
        stackLeftX[9] = Utils.changePix_X(102);
        stackLeftY[9] = Utils.changePix_Y(251);
        stackLeftX[10] = Utils.changePix_X(96);
        stackLeftY[10] = Utils.changePix_Y(257);
        stackLeftX[11] = Utils.changePix_X(90);
        stackLeftY[11] = Utils.changePix_Y(263);
        stackLeftX[12] = Utils.changePix_X(84);
        stackLeftY[12] = Utils.changePix_Y(269);
        stackLeftX[13] = Utils.changePix_X(78);
        stackLeftY[13] = Utils.changePix_Y(275);
        stackLeftX[14] = Utils.changePix_X(72);
        stackLeftY[14] = Utils.changePix_Y(281);
        stackLeftX[15] = Utils.changePix_X(66);
        stackLeftY[15] = Utils.changePix_Y(287);
        stackLeftX[16] = Utils.changePix_X(60);
        stackLeftY[16] = Utils.changePix_Y(293);
        stackLeftX[17] = Utils.changePix_X(54);
        stackLeftY[17] = Utils.changePix_Y(299);
        stackLeftX[18] = Utils.changePix_X(48);
        stackLeftY[18] = Utils.changePix_Y(305);
        stackLeftX[19] = Utils.changePix_X(42);
        stackLeftY[19] = Utils.changePix_Y(311);
        // loading is still true at this point, so drawing and touches keep waiting.
        new Thread(initTask).start();
        initialized = false;
    }

    /**
     * Handles the start button. Online it only sends a 'g' message and returns false. Offline it
     * first checks whether any total has run out, then starts either a new round or a new game.
     */
    public boolean kaishiyouxi() {
        // 按下开始游戏按钮
        buttons.GetButton(0).Visibled = false;
        // Online, the next state arrives through the network buffer. The false return makes
        // onTouchEvent report the touch as not handled.
        if (engine.isOnline) {
            char[] ss = new char[129];
            for (int i = 0; i < 129; i++) {
                ss[i] = 0;
            }
            ss[0] = 'g';
            engine.ddzsendmsg(ss);
            cardsLoaded = true;
            bneedredraw = true;
            return false;
        }

        // Re-arms the one-time message 21 and the intro for the next result screen.
        awaitingAd = true;
        chengjiProgress = 0;
        // Message 22 is sent to the engine handler before the new round is set up.
        engine.myHandler.sendEmptyMessage(22);

        boolean bbb = false;
        String sz = "";
        // Collects every player whose total is 0 or less, joined with a connector. For example, if
        // only seat 3 is out, just its name is used.
        if (SPlayer.Score <= 0) {
            bbb = true;
            sz = "你";
        }

        if (EPlayer.Score <= 0) {
            if (bbb) {
                sz += "和";
            }
            sz += EPlayer.Name;
            bbb = true;
        }

        if (WPlayer.Score <= 0) {
            if (bbb) {
                sz += "和";
            }
            sz += WPlayer.Name;
            bbb = true;
        }
        // If anyone is out, a dialog ends the session, and its confirm listener handles what comes
        // next. No new round starts, and the status stays as it is.
        if (bbb) {
            resultstring = sz + "的資金已經輸完，游戲結束。";
            String message = resultstring + "\n總共進行了" + Integer.toString(PlayTurn) + "局游戲";
            new AlertDialog.Builder(engine.context)
                    .setIcon(2131099915).setTitle("鬥地主")
                    .setMessage(message)
                    .setPositiveButton("確定", new SaveAndMenuClickListener(this)).show();

        } else {
            // A round that reached its result continues as a new round with the same totals.
            // Otherwise a fresh game resets the totals and reads the scores again.
            if (bottomShown) { // 本局正常结束
                NewPlay();
                if (engine.ddznewplay(engine.context.getPackageName()
                        .toCharArray()) == 0) {
                    try {
                        throw new Exception("something wrong");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                NewGame();
                if (engine.ddznewgame(engine.context.getPackageName()
                        .toCharArray()) == 0) {
                    try {
                        throw new Exception("something wrong");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                int[] iScore = new int[10];
                engine.ddzgetgamepalyerscore(iScore);
                SPlayer.CurrScore = iScore[0];
                SPlayer.Score = iScore[1];
                EPlayer.CurrScore = iScore[2];
                EPlayer.Score = iScore[3];
                WPlayer.CurrScore = iScore[4];
                WPlayer.Score = iScore[5];
            }
            // The hands are read right away, and bidding is assumed until the next status read.
            RequestPlayerCard();
            gameStatus = gsAskScore;
        }
        // Sets the engine's own redraw flag, not this view's bneedredraw.
        engine.bneedgameredraw = true;
        return true;
    }

    // 生成按钮
    public void newbutton() {
        // The size comes from the engine's screen here, because init, which sets it again, runs
        // later.
        nWeight = engine.screenWidth;
        nHeight = engine.screenHeight;
        buttons = new BitButtonArray();
        chatButtons = new BitButtonArray();

        buttons.NewButton1280(getResources(), 2131099813, ""); // 0 开始游戏

        buttons.NewButton1280(getResources(), 2131099804, ""); // 1-4 叫分
        buttons.NewButton1280(getResources(), 2131099807, "");
        buttons.NewButton1280(getResources(), 2131099810, "");
        buttons.NewButton1280(getResources(), 2131099798, "");

        buttons.NewButton1280(getResources(), 2131099763, ""); // 5 出牌
        buttons.NewButton1280(getResources(), 2131099742, ""); // 6 不出
        buttons.NewButton1280(getResources(), 2131099769, ""); // 7 提示

        buttons.NewButton1280(getResources(), 2131100001, ""); // 8 退出
        buttons.NewButton1280(getResources(), 2131099916, ""); // 9 记牌器

        buttons.NewButton1280(getResources(), 2131099825, ""); // 10

        buttons.NewButton1280(getResources(), 2131100019, ""); // 11 关闭声音
        buttons.NewButton1280(getResources(), 2131100017, ""); // 12 打开声音

        // 13-18 倒牌按钮
        buttons.NewButton1280(getResources(), 2131099772, "");
        // The six dao buttons alternate between two images, forming three pairs: 13/14, 15/16 and
        // 17/18.
        buttons.NewButton1280(getResources(), 2131099748, "");
        buttons.NewButton1280(getResources(), 2131099772, "");
        buttons.NewButton1280(getResources(), 2131099748, "");
        buttons.NewButton1280(getResources(), 2131099772, "");
        buttons.NewButton1280(getResources(), 2131099748, "");

        buttons.NewButton1280(getResources(), 2131099943, ""); // 19
        buttons.NewButton1280(getResources(), 2131099826, ""); // 20 重新配桌
        buttons.NewButton1280(getResources(), 2131099818, ""); // 21 领取好牌
        // The chat background and chat buttons are kept in a separate array, and only onlineplay
        // uses them.
        chatBg = From1280(getResources(), 2131100025);

        // Chat button 0 opens the phrase list, and buttons 1..4 are the phrases.
        chatButtons.NewButton1280(getResources(), 2131099846, "");
        chatButtons.NewButton1280(getResources(), 2131100039, "");
        chatButtons.NewButton1280(getResources(), 2131100039, "");
        chatButtons.NewButton1280(getResources(), 2131100039, "");
        chatButtons.NewButton1280(getResources(), 2131100039, "");
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.e("123", "onDetachedFromWindow");
        // Bitmaps are recycled and the engine is told to drop this view before the superclass
        // detaches it.
        destroyBitmap();
        engine.releaseDdzGameView();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn after the bitmaps are recycled.
        if (destroyed) {
            return;
        }

        if (canvas == null) {
            return;
        }
        int x5 = 0, y6 = 0, sideY = 0;

        canvas.drawColor(Color.BLACK);
        // The reseating screen and the loading screen each replace the whole frame and return
        // early.
        if (reseating) {
            if (MelsaliaApplication.getInstance().loadingBitmap != null) {
                JoyDraw(canvas, MelsaliaApplication.getInstance().loadingBitmap, 0, 0,
                        null);
            }

            Paint p = new Paint();
            p.setColor(Color.GRAY);
            p.setTextSize(Utils.changePix_Y(22));
            p.setAntiAlias(true);
            p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            p.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("正在重新分配座位，请稍后...", Utils.changePix_X(400),
                    Utils.changePix_Y(430), p);
            return;
        }
        if (loading) {
            if (MelsaliaApplication.getInstance().loadingBitmap != null) {
                JoyDraw(canvas, MelsaliaApplication.getInstance().loadingBitmap, 0, 0,
                        null);
            }

            Paint p = new Paint();
            p.setColor(Color.GRAY);
            p.setTextSize(Utils.changePix_Y(22));
            p.setAntiAlias(true);
            p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            p.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("正在加载资源文件，请稍后...", Utils.changePix_X(400),
                    Utils.changePix_Y(430), p);
            return;
        }
        // bgX and bgY centre the background image; only the seat 3 warning below uses them.
        int bgX = (nWeight - gameBgrnd.getWidth()) / 2;
        int bgY = (nHeight - gameBgrnd.getHeight()) / 2;

        JoyDraw(canvas, gameBgrnd, 0, 0, null);
        JoyDraw(canvas, gameUp, Utils.changePix_X(498), 0, null);
        JoyDraw(canvas, gameLogo, 0, 0, null);

        // 底牌
        if (gameStatus == gsPlay || gameStatus == gsDao || bottomShown
                || gameStatus == gsNoStar) {
            // The bottom cards show during play and dao, after a result, and before a start, but
            // only once they are known.
            if (hasBottomCards) {
                for (int i = 0; i < 3; i++) {
                    DrawSmallCardDp(canvas, bottomCards[i], Utils
                            .changePix_X(i * 36 + 508), Utils
                            .changePix_Y(6), true);
                }
            }
        }

        // d is the top of the side avatars. The card backs, counts and dao icons are placed from
        // it.
        int d = Utils.changePix_Y(90);

        if (gameStatus == gsPlay || gameStatus == gsGameOver || gameStatus == gsDao) {
            // The landlord's avatar is gameAvatar[0] and every other seat uses gameAvatar[1].
            // Before a landlord exists, every seat uses gameAvatar[1]. Online, an empty seat gets
            // no avatar.
            int aa = owner == 3 ? 0 : 1;
            if (!engine.isOnline || WPlayer.seated) {
                JoyDraw(canvas, gameAvatar[aa], 0, d, null);
            }

            aa = owner == 2 ? 0 : 1;
            if (!engine.isOnline || EPlayer.seated) {
                JoyDraw(canvas, gameAvatar[aa],
                        nWeight - gameAvatar[0].getWidth(), d, null);
            }
        } else {
            if (!engine.isOnline || WPlayer.seated) {
                JoyDraw(canvas, gameAvatar[1], 0, d, null);
            }
            if (!engine.isOnline || EPlayer.seated) {
                JoyDraw(canvas, gameAvatar[1],
                        nWeight - gameAvatar[0].getWidth(), d, null);
            }
        }

        // Dao icons sit beside the local hand and above the side avatars.
        if (gameStatus == gsPlay || gameStatus == gsGameOver || gameStatus == gsDao) {
            x5 = Utils.changePix_X(5);
            y6 = Utils.changePix_Y(30);

            if (SPlayer.bDao) {
                JoyDraw(canvas, gameDaoIcon, x5, nHeight - SHEIGHT - y6, null);
            }

            if (EPlayer.bDao) {
                JoyDraw(canvas, gameDaoIcon, Utils.changePix_X(750), d - y6,
                        null);
            }

            if (WPlayer.bDao) {
                JoyDraw(canvas, gameDaoIcon, Utils.changePix_X(25), d - y6,
                        null);
            }

        }

        if (gameStatus == gsAskScore) {
            // 叫分的过程中
            int h1 = Utils.changePix_Y(140);
            // Each bid is drawn from one quarter-width cell of gameScoreBar. The clip shows one
            // cell and the strip is shifted left by the bid, so a bid of 2 shows the third cell.
            int y7 = h1;
            if (nWeight < 480) {
                y7 = 90;
            }

            for (int i = 1; i <= 3; i++) {
                if (scoreShown[i]) {
                    switch (i) {
                        case 1:
                            x5 = (nWeight - Utils.changePix_X(58)) / 2;
                            y6 = nHeight - SHEIGHT - 70;
                            break;
                        case 2:
                            x5 = nWeight - nCardBackWeight
                                    - Utils.changePix_X(35)
                                    - gameScoreBar.getWidth() / 4;
                            y6 = y7;
                            break;
                        case 3:
                            x5 = Utils.changePix_X(35) + nCardBackWeight;
                            y6 = y7;
                            break;
                        default:
                            x5 = 0;
                            y6 = 0;
                            break;
                    }
                    canvas.save();
                    canvas.clipRect(x5, y6,
                            x5 + gameScoreBar.getWidth() / 4, y6
                                    + gameScoreBar.getHeight()
                    );

                    JoyDraw(canvas, gameScoreBar,
                            x5 - gameScoreBar.getWidth() / 4 * scoreValue[i],
                            y6, null);
                    canvas.restore();
                }
            }
        }

        Paint p = new Paint();
        p.setTextSize(Utils.changePix_Y(22));
        p.setAntiAlias(true);
        p.setColor(Color.WHITE);
        // Small screens use a raw 12-pixel text size.
        if (nWeight <= 480) {
            p.setTextSize(12);
        }

        // The base score and multiplier are drawn at the bottom right in both modes.
        JoyDraw(canvas, gameBaseIcon, Utils.changePix_X(580), Utils
                .changePix_Y(454), null);
        JoyDraw(canvas, gameMultIcon, Utils.changePix_X(665), Utils
                .changePix_Y(454), null);

        DrawClockNum(canvas, baseScore, Utils.changePix_X(620), Utils
                .changePix_Y(464));
        DrawClockNum(canvas, multiplier, Utils.changePix_X(705), Utils
                .changePix_Y(464));

        // Online, names and totals are drawn only for seated players, along with card-back counts.
        if (engine.isOnline) {
            p.setTextSize(Utils.changePix_Y(20));
            // 名字过长时截断
            if (EPlayer.Name.length() > 12) {
                // A name longer than 12 characters is cut to 10 plus two dots. This changes the
                // field itself, until GetNetGameInfo assigns the names again.
                EPlayer.Name = EPlayer.Name.substring(0, 10);
                EPlayer.Name = EPlayer.Name + "..";
            }

            if (WPlayer.Name.length() > 12) {
                WPlayer.Name = WPlayer.Name.substring(0, 10);
                WPlayer.Name = WPlayer.Name + "..";
            }
            DrawClockNum(canvas, SPlayer.Score, Utils.changePix_X(120), Utils
                    .changePix_Y(464));
            if (EPlayer.seated) {
                p.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(EPlayer.Name, Utils.changePix_X(800),
                        Utils.changePix_Y(189), p);
                JoyDraw(canvas, gameScoreFrame, Utils.changePix_X(800)
                        - gameScoreFrame.getWidth(), Utils.changePix_Y(194),
                        null);
                DrawClockNum(canvas, EPlayer.Score, Utils.changePix_X(800)
                                - gameScoreFrame.getWidth() + Utils.changePix_Y(26),
                        Utils.changePix_Y(204));

            }
            if (WPlayer.seated) {
                p.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(WPlayer.Name, 0,
                        Utils.changePix_Y(189), p);
                JoyDraw(canvas, gameScoreFrame, Utils.changePix_X(0), Utils
                        .changePix_Y(194), null);
                DrawClockNum(canvas, WPlayer.Score, Utils.changePix_X(26),
                        Utils.changePix_Y(204));
            }
            // A card back beside each side avatar shows that seat's card count. Counts above 9
            // start 7 scaled pixels further left to fit two digits.
            JoyDraw(canvas, gameCard[54], nWeight - gameCard[54].getWidth()
                            - Utils.changePix_X(20),
                    d + gameAvatar[0].getHeight() + Utils.changePix_Y(48),
                    null);
            JoyDraw(canvas, gameCard[54], Utils.changePix_X(20), d
                    + gameAvatar[0].getHeight() + Utils.changePix_Y(48), null);
            if (EPlayer.CardNum > 9) {
                DrawNum(canvas, EPlayer.CardNum, nWeight
                                - Utils.changePix_X(48),
                        d + gameAvatar[0].getHeight() + Utils
                                .changePix_Y(62));
            } else {

                DrawNum(canvas, EPlayer.CardNum,
                        nWeight - Utils.changePix_X(41),
                        d + gameAvatar[0].getHeight() + Utils
                                .changePix_Y(62));
            }

            if (WPlayer.CardNum > 9) {

                DrawNum(canvas, WPlayer.CardNum, Utils.changePix_X(21),
                        d + gameAvatar[0].getHeight() + Utils
                                .changePix_Y(62));
            } else {

                DrawNum(canvas, WPlayer.CardNum, Utils.changePix_X(28),
                        d + gameAvatar[0].getHeight() + Utils
                                .changePix_Y(62));
            }

        } else {
            // Offline, the totals sit in fixed frames and the counts sit 22 scaled pixels higher
            // than online.
            JoyDraw(canvas, gameScoreFrame, Utils.changePix_X(0), Utils
                    .changePix_Y(172), null);
            JoyDraw(canvas, gameScoreFrame, Utils.changePix_X(800)
                    - gameScoreFrame.getWidth(), Utils.changePix_Y(172), null);

            DrawClockNum(canvas, SPlayer.Score, Utils.changePix_X(120), Utils
                    .changePix_Y(464));

            DrawClockNum(canvas, EPlayer.Score, Utils.changePix_X(800)
                            - gameScoreFrame.getWidth() + Utils.changePix_Y(26),
                    Utils.changePix_Y(182));

            DrawClockNum(canvas, WPlayer.Score, Utils.changePix_X(26), Utils
                    .changePix_Y(182));

            JoyDraw(canvas, gameCard[54], nWeight - gameCard[54].getWidth()
                            - Utils.changePix_X(20),
                    d + gameAvatar[0].getHeight() + Utils.changePix_Y(26), null);
            JoyDraw(canvas, gameCard[54], Utils.changePix_X(20), d
                    + gameAvatar[0].getHeight() + Utils.changePix_Y(26), null);
            if (EPlayer.CardNum > 9) {

                DrawNum(canvas, EPlayer.CardNum, nWeight
                                - Utils.changePix_X(48),
                        d + gameAvatar[0].getHeight() + Utils
                                .changePix_Y(40));
            } else {

                DrawNum(canvas, EPlayer.CardNum,
                        nWeight - Utils.changePix_X(41),
                        d + gameAvatar[0].getHeight() + Utils
                                .changePix_Y(40));
            }

            if (WPlayer.CardNum > 9) {

                DrawNum(canvas, WPlayer.CardNum, Utils.changePix_X(21),
                        d + gameAvatar[0].getHeight() + Utils
                                .changePix_Y(40));
            } else {

                DrawNum(canvas, WPlayer.CardNum, Utils.changePix_X(28),
                        d + gameAvatar[0].getHeight() + Utils
                                .changePix_Y(40));

            }

        }

        p.setTextSize(Utils.changePix_Y(22));

        // 倒计时效果
        if (engine.isOnline) {
            // The online clock is drawn beside the seat in m_nWhoIsOnTurn; the local seat's clock
            // is further left while bidding.
            if (gameStatus == gsAskScore || gameStatus == gsDao
                    || gameStatus == gsPlay) {
                sideY = Utils.changePix_Y(140);
                switch (m_nWhoIsOnTurn) {
                    case 1:
                        x5 = Utils.changePix_X(140);
                        if (gameStatus == gsAskScore) {
                            x5 = Utils.changePix_X(80);
                        }
                        y6 = nHeight - SHEIGHT - Utils.changePix_Y(80);
                        break;
                    case 2:
                        x5 = nWeight - nCardBackWeight
                                - Utils.changePix_X(65) - gameClockBg.getWidth()
                                / 2;
                        y6 = sideY;
                        break;
                    case 3:
                        x5 = Utils.changePix_X(65) + nCardBackWeight;
                        y6 = sideY;
                        break;
                    default:
                        x5 = 0;
                        y6 = 0;
                        break;
                }

                // On small screens the side clocks move up 30 raw pixels.
                if (nWeight <= 480) {
                    if (m_nWhoIsOnTurn == 2 || m_nWhoIsOnTurn == 3) {
                        y6 -= 30;
                    }
                }

                // The clip shows one half of gameClockBg. At 10 seconds or less the half
                // alternates with countdownFrame; above that the first half shows.
                canvas.save();
                canvas.clipRect(x5, y6,
                        x5 + gameClockBg.getWidth() / 2, y6
                                + gameClockBg.getHeight()
                );
                if (countdown <= 10)
                    JoyDraw(canvas, gameClockBg, x5
                                    - countdownFrame * (gameClockBg.getWidth() / 2), y6,
                            null);
                else
                    JoyDraw(canvas, gameClockBg, x5, y6, null);

                canvas.restore();
                DrawCountdown(canvas, countdown, x5 + Utils.changePix_X(15), y6
                        + Utils.changePix_Y(27));

            }
        }

        // The hand and played cards go on top of the table, and below the avatar, warnings,
        // results and animations.
        DrawPlayer(canvas);

        DrawPlayed(canvas);

        if (gameStatus != gsPlay && gameStatus != gsDao
                && gameStatus != gsGameOver) {
            if (!engine.isOnline || SPlayer.seated) {
                JoyDraw(canvas, gameAvatar[1], 0, nHeight
                        - Utils.changePix_Y(80), null);
            }
        } else {
            // The local avatar follows the same landlord rule as the side seats.
            int aa = owner == 1 ? 0 : 1;

            if (!engine.isOnline || SPlayer.seated) {
                JoyDraw(canvas, gameAvatar[aa], 0, nHeight
                        - Utils.changePix_Y(80), null);
            }
        }

        // A seat with two cards or fewer during play gets the warning strip, showing one of four
        // frames chosen by m_nAlertIdx.
        if (SPlayer.CardNum <= 2 && gameStatus == gsPlay) {
            x5 = Utils.changePix_X(110);
            y6 = nHeight - SHEIGHT - Utils.changePix_Y(50);
            canvas.save();
            canvas.clipRect(x5, y6,
                    x5 + gameAlertBk.getWidth() / 4, y6
                            + gameAlertBk.getHeight()
            );

            JoyDraw(canvas, gameAlertBk, x5
                            - m_nAlertIdx * (gameAlertBk.getWidth() / 4), y6,
                    null);

            canvas.restore();
        }

        if (EPlayer.CardNum <= 2 && gameStatus == gsPlay) {
            x5 = nWeight - Utils.changePix_X(110) - gameAlertBk.getWidth() / 4;
            y6 = Utils.changePix_Y(80);
            canvas.save();
            canvas.clipRect(x5, y6,
                    x5 + gameAlertBk.getWidth() / 4, y6
                            + gameAlertBk.getHeight()
            );

            JoyDraw(canvas, gameAlertBk, x5
                            - m_nAlertIdx * (gameAlertBk.getWidth() / 4), y6,
                    null);

            canvas.restore();
        }

        if (WPlayer.CardNum <= 2 && gameStatus == gsPlay) {
            x5 = bgX - Utils.changePix_X(20)
                    + Utils.changePix_X(100);
            y6 = Utils.changePix_Y(80) + bgY;
            canvas.save();
            canvas.clipRect(x5, y6,
                    x5 + gameAlertBk.getWidth() / 4, y6
                            + gameAlertBk.getHeight()
            );

            JoyDraw(canvas, gameAlertBk, x5
                            - m_nAlertIdx * (gameAlertBk.getWidth() / 4), y6,
                    null);

            canvas.restore();
        }

        // The result panel is drawn above the hands and played cards, and below the animations and
        // buttons.
        DrawChengji(canvas);

        if (engine.m_bDrawAni == true) {
            if (engine.m_nAniType == 1) {
                // Bomb: one seventh-width cell per frame. The image rises 15 pixels per frame
                // while the clip's top edge stays fixed, so its top is cut off a little more each
                // frame.
                x5 = (nWeight - gameBombAni.getWidth() / 7) / 2;
                y6 = nHeight - gameBombAni.getHeight() - nCardHeight;
                canvas.save();
                canvas.clipRect(x5, y6,
                        x5 + gameBombAni.getWidth() / 7, y6
                                - engine.m_nAniIdx * 15 + gameBombAni.getHeight()
                );

                JoyDraw(canvas, gameBombAni, x5
                                - engine.m_nAniIdx * gameBombAni.getWidth() / 7,
                        y6 - engine.m_nAniIdx * 15, null);

                canvas.restore();
            } else if (engine.m_nAniType == 2) {// 顺子动画
                Log.v("123", "drawshunzi");
                // Straight: one fifth-width cell per frame, centred and 100 scaled pixels above
                // the middle.
                x5 = (nWeight - gameStraightAni.getWidth() / 5) / 2;
                y6 = (nHeight - gameStraightAni.getHeight()) / 2
                        - Utils.changePix_Y(100);
                canvas.save();
                canvas.clipRect(x5, y6,
                        x5 + gameStraightAni.getWidth() / 5, y6
                                + gameStraightAni.getHeight()
                );

                JoyDraw(canvas, gameStraightAni, x5
                                - engine.m_nAniIdx * gameStraightAni.getWidth() / 5,
                        y6, null);

                canvas.restore();
            } else if (engine.m_nAniType == 3) {
                // The plane moves left by a tenth of the view width per frame.
                JoyDraw(canvas, gamePlaneAni, nWeight
                                - gamePlaneAni.getWidth() - (nWeight / 10)
                                * engine.m_nAniIdx,
                        (nHeight - gamePlaneAni.getHeight()) / 2, null);
            } else if (engine.m_nAniType == 4) {
                // Dao: one tenth-width cell per frame, and both the image and the clip rise 20
                // pixels per frame. The plane above moves left by a tenth of the width per frame,
                // so after 10 frames it is fully off screen.
                x5 = (nWeight - gameDaoAni.getWidth() / 10) / 2;
                y6 = nHeight - gameDaoAni.getHeight() - nCardHeight
                        - Utils.changePix_Y(60) - engine.m_nAniIdx * 20;
                canvas.save();
                canvas.clipRect(x5, y6,
                        x5 + gameDaoAni.getWidth() / 10, y6
                                + gameDaoAni.getHeight()
                );
                JoyDraw(canvas, gameDaoAni, x5
                                - engine.m_nAniIdx * gameDaoAni.getWidth() / 10, y6,
                        null);
                canvas.restore();
            }
        }

        // 联网时显示已准备的玩家
        if (engine.isOnline) {
            // Ready marks show only before a game and on the result screen, and only for seats
            // that are both seated and ready.
            if (gameStatus == gsNoStar || gameStatus == gsGameOver) {
                for (int i = 1; i <= 3; i++) {
                    OwnerPlayer pp = WhoToPlayer(i);
                    if (pp.seated && pp.ready) {
                        int x1;
                        int y1 = Utils.changePix_Y(140);
                        switch (i) {
                            case 1:
                                x1 = (nWeight - gameNetStart.getWidth()) / 2;
                                y1 = nHeight - SHEIGHT - Utils.changePix_Y(10);
                                break;
                            case 2:
                                x1 = nWeight - nCardBackWeight
                                        - Utils.changePix_X(35)
                                        - gameNetStart.getWidth();
                                break;
                            case 3:
                                x1 = Utils.changePix_X(35) + nCardBackWeight;
                                break;
                            default:
                                x1 = 0;
                                y1 = 0;
                                break;
                        }

                        JoyDraw(canvas, gameNetStart, x1, y1, null);
                    }
                }
            }
        }

        // Buttons 19..21 are worked out again on every frame. All three are hidden, then shown
        // only while the start button is visible: 19 offline, plus 21 when engine.HaveHaopai() is
        // true, or 20 online.
        buttons.GetButton(19).Visibled = false;
        buttons.GetButton(20).Visibled = false;         // 重新分配座位按钮
        buttons.GetButton(21).Visibled = false;
        if (buttons.GetButton(0).Visibled) {
            if (!engine.isOnline) {
                buttons.GetButton(19).Visibled = true;

                if (engine.HaveHaopai()) {
                    buttons.GetButton(21).Visibled = true;
                }
            } else {
                buttons.GetButton(20).Visibled = true;
            }
        }

        // Online, the reseat button also shows before a game and on the result screen.
        if (engine.isOnline) {
            if (gameStatus == gsNoStar || gameStatus == gsGameOver) {
                buttons.GetButton(20).Visibled = true;
            }
        }
        buttons.Draw(canvas);

        if (engine.isOnline) {
            // The phrase list and its background show while chat button 1 is visible; each phrase
            // is drawn over its own button.
            if (chatButtons.GetButton(1).Visibled) {
                JoyDraw(canvas, chatBg, Utils.changePix_X(255), Utils
                        .changePix_Y(113), null);
            }
            chatButtons.Draw(canvas);
            p.setColor(Color.rgb(255, 244, 216));
            p.setTextSize(Utils.changePix_Y(18));
            p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            p.setTextAlign(Paint.Align.LEFT);

            if (chatButtons.GetButton(1).Visibled) {
                for (int iii = 1; iii <= 4; iii++) {
                    canvas.drawText(talkstr[iii - 1], chatButtons.GetButton(iii).nPosX
                            + Utils.changePix_X(3), chatButtons.GetButton(iii).nPosY
                            + Utils.changePix_Y(23), p);
                }
            }
            p.setColor(Color.rgb(143, 92, 32));

            // A seat's bubble shows while its talk timer is positive and its talk id is 1..4. Id n
            // shows talkstr[n - 1]; seats 1 and 3 share one bubble image.
            if (engine.talkTimers[0] > 0 && engine.talkIds[0] > 0
                    && engine.talkIds[0] <= 4) {
                x5 = Utils.changePix_X(0);
                y6 = Utils.changePix_Y(252);
                JoyDraw(canvas, gameShuohua[0], x5, y6, null);
                canvas
                        .drawText(talkstr[engine.talkIds[0] - 1], x5
                                + Utils.changePix_X(8), y6
                                + Utils.changePix_Y(28), p);
            }

            if (engine.talkTimers[1] > 0 && engine.talkIds[1] > 0
                    && engine.talkIds[1] <= 4) {
                x5 = Utils.changePix_X(500);
                y6 = Utils.changePix_Y(130);
                JoyDraw(canvas, gameShuohua[1], x5, y6, null);
                canvas
                        .drawText(talkstr[engine.talkIds[1] - 1], x5
                                + Utils.changePix_X(8), y6
                                + Utils.changePix_Y(28), p);
            }

            if (engine.talkTimers[2] > 0 && engine.talkIds[2] > 0
                    && engine.talkIds[2] <= 4) {
                x5 = Utils.changePix_X(55);
                y6 = Utils.changePix_Y(130);
                JoyDraw(canvas, gameShuohua[0], x5, y6, null);
                canvas
                        .drawText(talkstr[engine.talkIds[2] - 1], x5
                                + Utils.changePix_X(8), y6
                                + Utils.changePix_Y(28), p);
            }
        }

    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float velocityX,
                           float velocityY) {
        int i;

        // A vertical move of more than 100 pixels, going upward, with at least one card raised,
        // submits those cards as if the play button were pressed.
        int yDlat = (int) (arg1.getY() - arg0.getY());
        if ((Math.abs(yDlat) > 100)) {
            if (velocityY < 0) {
                // 向上滑动并且有选中的牌，表示用户想出牌
                boolean bPlayTag = false;
                for (i = 1; i <= SPlayer.CardNum; i++) {
                    if (SPlayer.PlayCard[i]) {
                        bPlayTag = true;
                    }
                }
                if (bPlayTag) {
                    // selectingCards is cleared, so the release that follows does not toggle a
                    // range.
                    submitPlayedCards();
                    selectingCards = false;
                    return true;
                }
            }
        }
        return false;

    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    @SuppressLint("WrongCall")
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event first, and a consumed fling ends the handling.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        // While loading, touches are swallowed.
        if (loading) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // On release the drag is finished first, so a tap on the hand takes effect before any
            // button.
            bneedredraw = true;
            OnMouseUp((int) event.getX(), (int) event.getY());
            // A release on the result screen with the panel hidden brings the panel back and does
            // nothing else.
            if (gameStatus == gsGameOver) {
                if (chengjiVisible == false) {
                    bneedredraw = true;
                    chengjiVisible = true;
                    return true;
                }
            }

            int iButton = buttons.OnMouseUp((int) event.getX(),
                    (int) event.getY());

            // Buttons 9 and 10 are tested on their own, and a hit on either replaces the array's
            // result.
            if (this.buttons.GetButton(9).OnMouseUp((int) event.getX(),
                    (int) event.getY())) {
                iButton = 9;
            } else if (this.buttons.GetButton(10).OnMouseUp((int) event.getX(),
                    (int) event.getY())) {
                iButton = 10;
            }

            // kaishiyouxi returns false online, and the event is then reported as not handled.
            if (iButton == 0) {
                if (!kaishiyouxi())
                    return false;
            } else if (iButton > 0 && iButton <= 4) {
                // 叫分
                if (gameStatus == gsAskScore) {
                    buttons.GetButton(1).Visibled = false;
                    buttons.GetButton(2).Visibled = false;
                    buttons.GetButton(3).Visibled = false;
                    buttons.GetButton(4).Visibled = false;

                    int iAsk;

                    // Bid buttons 1..3 bid their own number, and button 4 bids 0.
                    if (iButton != 4) {
                        iAsk = iButton;
                    } else {
                        iAsk = 0;
                    }

                    // Online the bid goes out as kind 1 with the value in slot 3. Offline it goes
                    // to the engine and the status is read again.
                    if (engine.isOnline) {
                        char[] ss = new char[129];
                        for (int i = 0; i < 129; i++) {
                            ss[i] = 0;
                        }
                        ss[0] = 1;
                        ss[3] = (char) iAsk;
                        engine.ddzsendmsg(ss);
                    } else {
                        engine.ddzpushaskscore(iAsk);
                        GetGameStatus();
                    }
                }

            } else if (iButton == 5) {
                //出牌
                submitPlayedCards();

                bneedredraw = true;
                return true;
            } else if (iButton == 6) {
                //不出
                if (passCount < 2) {
                    // A pass is possible only while fewer than two seats have passed. The engine
                    // check gets an empty play (ss[0] = 0) with flag 1.
                    for (int i = 1; i <= 20; i++) {
                        SPlayer.PlayCard[i] = false;
                        SPlayer.ShowCard[i] = true;
                    }
                    SPlayer.PlayCardNum = 0;

                    char[] ss = new char[100];
                    ss[0] = 0;
                    if (engine.isOnline) {
                        // Online, an accepted pass is sent as kind 2 with a count of 0.
                        int iok = engine.ddznetcheckplaycard(ss, 1);
                        if (iok == 1) {
                            buttons.GetButton(5).Visibled = false;
                            buttons.GetButton(6).Visibled = false;
                            buttons.GetButton(7).Visibled = false;
                            SPlayer.Pass = true;
                            SPlayer.SendCardNum = 0;

                            char[] ss1 = new char[129];
                            for (int i = 0; i < 129; i++) {
                                ss1[i] = 0;
                            }

                            ss1[0] = 2;

                            ss1[3] = 0;
                            engine.ddzsendmsg(ss1);
                            bneedredraw = true;
                            return true;
                        } else {
                            for (int i = 1; i <= 20; i++) {
                                SPlayer.PlayCard[i] = false;
                                SPlayer.ShowCard[i] = true;
                            }
                            SPlayer.PlayCardNum = 0;
                        }
                    } else {
                        // Offline, an accepted pass makes the view re-read the hands and status,
                        // as a play does.
                        int iok = engine.ddzcheckplaycard(ss, 1);
                        if (iok == 1) {
                            buttons.GetButton(5).Visibled = false;
                            buttons.GetButton(6).Visibled = false;
                            buttons.GetButton(7).Visibled = false;
                            SPlayer.Pass = true;
                            SPlayer.SendCardNum = 0;
                            RequestPlayerCard();
                            GetGameStatus();
                        } else {
                            for (int i = 1; i <= 20; i++) {
                                SPlayer.PlayCard[i] = false;
                                SPlayer.ShowCard[i] = true;
                            }
                            SPlayer.PlayCardNum = 0;
                        }
                    }
                }
            } else if (iButton == 7) {

                //提示
                if (passCount < 2 && lastPlayer == 1) {
                    // The hint works only on the local turn while a pass is still allowed.
                    // ddzhintgivecard returns 0 when nothing can be played, which leads to a pass.
                    // It returns 1 with the count in ss[0] and the symbols after it; those cards
                    // are then raised by matching symbols.
                    char[] ss = new char[100];
                    int iok = engine.ddzhintgivecard(ss);

                    if (engine.isOnline) {
                        if (iok == 0) {
                            ss[0] = 0;
                            int ainx = engine.ddznetcheckplaycard(ss, 1);
                            if (ainx == 1) {
                                buttons.GetButton(5).Visibled = false;
                                buttons.GetButton(6).Visibled = false;
                                buttons.GetButton(7).Visibled = false;
                                SPlayer.Pass = true;
                                SPlayer.SendCardNum = 0;

                                char[] ss1 = new char[129];
                                for (int i = 0; i < 129; i++) {
                                    ss1[i] = 0;
                                }

                                ss1[0] = 2;

                                ss1[3] = 0;
                                engine.ddzsendmsg(ss1);
                                bneedredraw = true;
                                return true;
                            } else {
                                for (int i = 1; i <= 20; i++) {
                                    SPlayer.PlayCard[i] = false;
                                    SPlayer.ShowCard[i] = true;
                                }
                                SPlayer.PlayCardNum = 0;
                            }
                        } else if (iok == 1) {
                            for (int i = 0; i <= SPlayer.CardNum; i++) {
                                SPlayer.PlayCard[i] = false;
                                SPlayer.ShowCard[i] = true;
                            }
                            SPlayer.PlayCardNum = 0;

                            // Each hinted symbol raises the first hand card with that symbol.
                            SPlayer.PlayCardNum = ss[0];
                            int ii = 0;
                            while (ii < SPlayer.PlayCardNum) {
                                ii++;
                                char symb = ss[ii];
                                for (int j = 1; j <= SPlayer.CardNum; j++) {
                                    if (SPlayer.Card[j].symbol == symb) {
                                        SPlayer.PlayCard[j] = true;
                                        SPlayer.ShowCard[j] = false;
                                        break;
                                    }
                                }
                            }

                            if (SPlayer.PlayCardNum == 0) { // 没有可提示的牌时自动不出
                                char[] ss1 = new char[129];
                                for (int i = 0; i < 129; i++) {
                                    ss1[i] = 0;
                                }

                                ss1[0] = 2;

                                ss1[3] = 0;
                                engine.ddzsendmsg(ss1);
                                bneedredraw = true;
                                return true;
                            }

                        } else {
                            for (int i = 0; i <= SPlayer.CardNum; i++) {
                                SPlayer.PlayCard[i] = false;
                                SPlayer.ShowCard[i] = true;
                            }
                            SPlayer.PlayCardNum = 0;
                        }
                    } else {
                        // Offline, the same three outcomes apply, using the local engine check.
                        if (iok == 0) {
                            ss[0] = 0;
                            int ainx = engine.ddzcheckplaycard(ss, 1);
                            if (ainx == 1) {
                                buttons.GetButton(5).Visibled = false;
                                buttons.GetButton(6).Visibled = false;
                                buttons.GetButton(7).Visibled = false;
                                SPlayer.Pass = true;
                                SPlayer.SendCardNum = 0;
                                RequestPlayerCard();
                                GetGameStatus();
                            } else {
                                for (int i = 1; i <= 20; i++) {
                                    SPlayer.PlayCard[i] = false;
                                    SPlayer.ShowCard[i] = true;
                                }
                                SPlayer.PlayCardNum = 0;
                            }
                        } else if (iok == 1) {
                            for (int i = 0; i <= SPlayer.CardNum; i++) {
                                SPlayer.PlayCard[i] = false;
                                SPlayer.ShowCard[i] = true;
                            }
                            SPlayer.PlayCardNum = 0;
                            SPlayer.PlayCardNum = ss[0];
                            int ii = 0;
                            while (ii < SPlayer.PlayCardNum) {
                                ii++;
                                char symb = ss[ii];
                                for (int j = 1; j <= SPlayer.CardNum; j++) {
                                    if (SPlayer.Card[j].symbol == symb) {
                                        SPlayer.PlayCard[j] = true;
                                        SPlayer.ShowCard[j] = false;
                                        break;
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i <= SPlayer.CardNum; i++) {
                                SPlayer.PlayCard[i] = false;
                                SPlayer.ShowCard[i] = true;
                            }
                            SPlayer.PlayCardNum = 0;
                        }
                    }
                } else {
                    return true;
                }
            } else if (iButton == 8) {

                // Online, exit leaves the room at once only before a game or on the result screen.
                // In every other case, and always offline, a confirmation dialog is shown.
                boolean bExit = false;
                if (engine.isOnline) {
                    if (gameStatus == gsNoStar || gameStatus == gsGameOver)
                        bExit = true;
                }

                // Leaving sends an 'f' message, marks engine.leftRoom, and sends message 15.
                if (bExit) {
                    char[] ss = new char[129];
                    for (int i = 0; i < 129; i++) {
                        ss[i] = 0;
                    }
                    ss[0] = 'f';
                    engine.ddzsendmsg(ss);

                    engine.leftRoom = true;
                    engine.myHandler.sendEmptyMessage(15);
                } else {
                    new AlertDialog.Builder(engine.context).setIcon(
                            2131099915).setTitle("鬥地主").setMessage(
                            "確定要退出游戲嗎?").setNegativeButton("取消", new CancelClickListener(
                            this)).setPositiveButton("確定", new SaveGameClickListener(this)).show();
                }
            } else if (iButton == 9) {
                // Folds or unfolds the card counter.
                showJpq = !showJpq;
                bneedredraw = true;
            } else if (iButton == 10) {
                buttons.GetButton(9).Visibled = false;
                buttons.GetButton(iButton).Visibled = false;
            } else if (iButton == 11) {
                // Buttons 11 and 12 share a spot, and only the one matching the new sound state
                // shows.
                engine.soundOn = false;
                buttons.GetButton(11).Visibled = false;
                buttons.GetButton(12).Visibled = true;
            } else if (iButton == 12) {
                engine.soundOn = true;
                buttons.GetButton(12).Visibled = false;
                buttons.GetButton(11).Visibled = true;
                // Turning sound on also flips nType between 1 and 2 and passes it to SortSPlayer.
                if (nType == 1)
                    nType = 2;
                else
                    nType = 1;
                SortSPlayer(nType);
            } else if (iButton == 13 || iButton == 15 || iButton == 17) {
                // 倒牌
                for (int i = 13; i <= 18; i++) {
                    buttons.GetButton(i).Visibled = false;
                }
                // Accepting dao sets the local flag and starts the dao animation at once. Offline
                // it also plays sound 8 and tells the engine; online it sends kind 6 with 1.
                SPlayer.bDao = true;
                daoDone = true;
                engine.m_nAniType = 4;
                engine.m_nAniIdx = 0;
                engine.m_bDrawAni = true;
                if (!engine.isOnline) {
                    if (engine.soundOn && LoadedSound())
                        MelsaliaApplication.getInstance().soundPool.play(8);
                    engine.ddzpushdaopai(1);
                    GetGameStatus();
                } else {
                    char[] ss = new char[129];
                    for (int i = 0; i < 129; i++) {
                        ss[i] = 0;
                    }
                    ss[0] = 6;

                    ss[3] = 1;
                    engine.ddzsendmsg(ss);
                }
            } else if (iButton == 14 || iButton == 16 || iButton == 18) {
                // 不倒
                for (int i = 13; i <= 18; i++) {
                    buttons.GetButton(i).Visibled = false;
                }
                // Declining dao clears the local flag. Offline it tells the engine; online it
                // sends kind 6 with 0.
                SPlayer.bDao = false;
                daoDone = true;

                if (!engine.isOnline) {
                    engine.ddzpushdaopai(0);
                    GetGameStatus();
                } else {

                    char[] ss = new char[129];
                    for (int i = 0; i < 129; i++) {
                        ss[i] = 0;
                    }
                    ss[0] = 6;

                    ss[3] = 0;
                    engine.ddzsendmsg(ss);
                }
            } else if (iButton == 19) {
                // Saves the engine state, then sends message 14.
                engine.ddzsave();
                engine.myHandler.sendEmptyMessage(14);
            } else if (iButton == 20) {
                char[] ss;
                // reseating makes onDraw show only the reseat screen. The handler gets message 111
                // with the text, then an 'f' message and a 'p' message follow.
                reseating = true;
                Message msg = Message.obtain();
                msg.what = 111;
                msg.obj = "正在为您重新配桌...";
                engine.myHandler.sendMessage(msg);
                ss = new char[129];

                for (int i = 0; i < 129; i++) {
                    ss[i] = 0;
                }
                ss[0] = 'f';
                engine.ddzsendmsg(ss);

                for (int i = 0; i < 129; i++) {
                    ss[i] = 0;
                }

                // The 'p' message carries 19 in slot 1 and 1 in slot 2.
                ss[0] = 'p';
                ss[1] = 19;
                ss[2] = 1;

                engine.ddzsendmsg(ss);
            } else if (iButton == 21) {
                String s;
                s = "觀看視頻獲得下局好牌（自己有炸彈），確定領取嗎？";
                new AlertDialog.Builder(getContext()).setIcon(2131099915)
                        .setTitle(2131492904).setMessage(s)
                        .setNegativeButton("取消", new DismissClickListener(
                                this)).setPositiveButton("確定", new DdzGoodHandVideoListener(
                        this)).show();
                // The good-hand button hides as soon as its dialog is shown.
                buttons.GetButton(21).Visibled = false;
            }

            // Any button hit counts as handled and triggers a repaint.
            if (iButton >= 0) {
                bneedredraw = true;
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // A move only updates the drag range; the cards change on release.
            OnMove((int) event.getX(), (int) event.getY());
            bneedredraw = true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On a press online, the chat buttons get the event first. Button 0 toggles the phrase
            // list; buttons 1..4 send kind 3 with the phrase index in slot 1, then close the list.
            if (engine.isOnline) {
                int iButton = chatButtons.OnClick((int) event.getX(),
                        (int) event.getY());

                if (iButton == 0) {
                    if (chatButtons.GetButton(1).Visibled) {
                        for (int i = 1; i <= 4; i++) {
                            chatButtons.GetButton(i).Visibled = false;
                        }
                    } else {
                        for (int i = 1; i <= 4; i++) {
                            chatButtons.GetButton(i).Visibled = true;
                        }
                    }

                } else if (iButton > 0 && iButton <= 4) {

                    char[] ss1 = new char[129];
                    for (int i = 0; i < 129; i++) {
                        ss1[i] = 0;
                    }

                    ss1[0] = 3;

                    ss1[1] = (char) iButton;
                    engine.ddzsendmsg(ss1);
                    for (int i = 1; i <= 4; i++) {
                        chatButtons.GetButton(i).Visibled = false;
                    }
                }
                if (iButton >= 0) {
                    return true;
                }
            }

            // Any other press closes an open phrase list.
            if (chatButtons.GetButton(1).Visibled) {
                for (int i = 1; i <= 4; i++) {
                    chatButtons.GetButton(i).Visibled = false;
                }
            }

            int iButton = buttons.OnClick((int) event.getX(), (int) event
                    .getY());
            // On the result screen, a press off every button hides the panel until the next
            // release.
            if (iButton == -1 && gameStatus == gsGameOver) {
                chengjiVisible = false;
                return true;
            }

            if (iButton >= 0) {
                bneedredraw = true;
                return true;
            }

            // A press on the hand starts a selection. A press elsewhere lowers every raised card.
            if (SelectCard((int) event.getX(), (int) event.getY(), 1)) {
                bneedredraw = true;
                return true;
            }

            SPlayer.PlayCardNum = 0;
            for (int i = 1; i <= SPlayer.CardNum; i++) {
                SPlayer.PlayCard[i] = false;
                SPlayer.ShowCard[i] = true;
            }
            bneedredraw = true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        bneedredraw = true;
    }

    /**
     * 启动绘制线程和游戏定时器
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        TLog.v("123", "GameView::surfaceCreated");
        // 创建并启动绘制线程
        drawThread = new GameRenderThread(this.getHolder(), this);

        // The render thread starts before the timer, so the first timer tick already has a thread
        // to draw it.
        drawThread.setFlag(true);
        drawThread.start();
        refreshTimer = new Timer();
        // 10 ticks per second; the tick counters in OnTimer are tuned to this rate.
        refreshTimer.schedule(new DdzGameViewTimerTask(this), 0, 1000 / 10);
    }

    /**
     * 停止绘制线程和定时器
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        TLog.v("123", "GameView::surfaceDestroyed");
        // join is retried until it completes, so the thread has stopped before the timer is
        // cancelled.
        drawThread.setFlag(false);

        boolean retry = true;
        while (retry) {
            try {
                drawThread.join();
                retry = false;
            } catch (InterruptedException e) {

            }
        }

        refreshTimer.cancel();
        // An offline game is saved whenever the surface goes away.
        if (!engine.isOnline) {
            engine.ddzsave();
        }
    }

    // 真人语音
    public void zhenrenyuyin(int type, int blackpoint, boolean yunying) {
        // Returns without sound while loading or with sound switched off.
        if (loading) {
            return;
        }

        if (!engine.soundOn)
            return;

        // Singles: point 19 gives sound 43, 20 gives 44, 16 gives 31 and 14 gives 30; points 3..13
        // give point + 29, so 3 gives 32 and 13 gives 42. Pairs: point 16 gives 46 and 14 gives
        // 45; points 3..13 give point + 44, so 3 gives 47. Every other handled type uses one fixed
        // sound.
        switch (type) {
            case SINGLE:
                if (blackpoint == 19) {
                    MelsaliaApplication.getInstance().soundPool.play(43);
                } else if (blackpoint == 20) {
                    MelsaliaApplication.getInstance().soundPool.play(44);
                } else if (blackpoint == 16) {
                    MelsaliaApplication.getInstance().soundPool.play(31);
                } else if (blackpoint == 14) {
                    MelsaliaApplication.getInstance().soundPool.play(30);
                } else if (blackpoint >= 3 && blackpoint <= 14)
                    MelsaliaApplication.getInstance().soundPool.play(
                            blackpoint + 30 - 1);

                break;
            case PAIR:
                if (blackpoint == 16) {
                    MelsaliaApplication.getInstance().soundPool.play(46);
                } else if (blackpoint == 14) {
                    MelsaliaApplication.getInstance().soundPool.play(45);
                } else if (blackpoint >= 3 && blackpoint <= 14)
                    MelsaliaApplication.getInstance().soundPool.play(
                            blackpoint + 45 - 1);
                break;
            case THREE:
                MelsaliaApplication.getInstance().soundPool.play(60);
                break;
            case TAS:
                MelsaliaApplication.getInstance().soundPool.play(58);
                break;
            case TAP:
                MelsaliaApplication.getInstance().soundPool.play(59);
                break;
            case PAIRLINE:
                MelsaliaApplication.getInstance().soundPool.play(62);
                break;
            case SINGLELINE:
                MelsaliaApplication.getInstance().soundPool.play(61);
                break;
            case PLANESI:
            case PLANEP:
                MelsaliaApplication.getInstance().soundPool.play(65);
                break;
            case BOMB:
                MelsaliaApplication.getInstance().soundPool.play(66);
                break;
            case SUPPER:
                MelsaliaApplication.getInstance().soundPool.play(67);
                break;
        }
    }

    // 游戏中用到的图片
    Bitmap gameScoreFrame;
    /**
     * Background of the card counter; DrawPlayer places it to the right of button 9.
     */
    Bitmap gameJpqBg;
    /**
     * Two cells side by side; the clock shows one half at a time.
     */
    Bitmap gameClockBg;
    Bitmap gameBaseIcon;
    Bitmap gameMultIcon;
    Bitmap gamePassBtn;
    Bitmap gameCardSelect; // 牌选中时的遮罩
    /**
     * Four equal cells, one for each bid value 0..3.
     */
    Bitmap gameScoreBar; // 叫分显示
    Bitmap gameDaoIcon; // 倒牌标志
    /**
     * Ten cells, one per animation frame.
     */
    Bitmap gameDaoAni; // 倒牌动画

    public Bitmap gameBgrnd, gameUp, gameLogo, gameTable,
            gameWin1,
            gameWin2, gameLose1, gameLose2, gameLeftCardBk,
            gameRightCardBk, gameGive, gameHint,
            gamePass, gameScore1,
            gameScore2, gameScore3, gameNoScore, gameWinBanner, gameLoseBanner;
    /**
     * 56 slots: 0..53 are the faces in DrawCard's index order, 54 is the card back and 55 the
     * landlord mark.
     */
    public Bitmap[] gameCard;
    public Bitmap[] gameAvatar;
    public Bitmap[] gameShuohua; // 聊天气泡
    Bitmap[] scoreDigits;
    Bitmap[] clockDigits;
    /**
     * Seven cells, one per frame.
     */
    Bitmap gameBombAni; // 炸弹动画
    /**
     * Five cells, one per frame.
     */
    Bitmap gameStraightAni; // 顺子动画
    Bitmap gamePlaneAni;
    /**
     * Four cells, cycled by m_nAlertIdx.
     */
    Bitmap gameAlertBk; // 剩余两张牌的警告
    Bitmap gameExtra1;
    Bitmap gameExtra2;
    Bitmap chatBg; // 聊天背景
    Bitmap gameBottomBg;
    /**
     * Twelve cells: two sign cells, then the digits 0..9.
     */
    Bitmap gameDefen;

    public Bitmap gameChengji;

    public Bitmap gameNetStart; // 联网状态已准备显示
    /**
     * Indexed by the creation order in newbutton.
     */
    BitButtonArray buttons;
    BitButtonArray chatButtons;

    /**
     * 资源文件初始加载
     */
    public void init() {
        // Loads every image through From1280, then works out card and layout sizes and places
        // every button. The layout fields end up at the engine's screen size, even though the
        // background size is read first.
        gameCard = new Bitmap[56];
        gameAvatar = new Bitmap[2];
        scoreDigits = new Bitmap[10];
        clockDigits = new Bitmap[11];
        gameShuohua = new Bitmap[2];
        gameBgrnd = From1280(getResources(), 2131099741);
        gamePassBtn = From1280(getResources(), 2131099742);
        gameUp = From1280(getResources(), 2131100032);
        gameLogo = From1280(getResources(), 2131099735);
        // The background size is used only for a moment; it is replaced by the engine's screen
        // size below.
        nWeight = gameBgrnd.getWidth();
        nHeight = gameBgrnd.getHeight();
        gameWin1 = From1280(getResources(), 2131100035);
        gameWin2 = From1280(getResources(), 2131100036);
        gameLose1 = From1280(getResources(), 2131099931);
        gameLose2 = From1280(getResources(), 2131099932);
        gameScoreBar = From1280(getResources(), 2131100012);
        gameBombAni = From1280(getResources(), 2131099737);
        gameStraightAni = From1280(getResources(), 2131100016);
        gamePlaneAni = From1280(getResources(), 2131099983);
        gameAlertBk = From1280(getResources(), 2131099733);
        gameDaoIcon = From1280(getResources(), 2131099739);
        gameExtra1 = From1280(getResources(), 2131100028);
        gameExtra2 = From1280(getResources(), 2131099925);
        gameDaoAni = From1280(getResources(), 2131099843);
        gameJpqBg = From1280(getResources(), 2131099917);
        gameNetStart = From1280(getResources(), 2131099946);
        gameScoreFrame = From1280(getResources(), 2131100013);
        gameBaseIcon = From1280(getResources(), 2131099740);
        gameMultIcon = From1280(getResources(), 2131099738);
        gameClockBg = From1280(getResources(), 2131099830);
        gamePass = From1280(getResources(), 2131099982);
        gameShuohua[0] = From1280(getResources(), 2131100023);
        gameShuohua[1] = From1280(getResources(), 2131100024);
        gameWinBanner = From1280(getResources(), 2131100037);
        gameLoseBanner = From1280(getResources(), 2131099933);
        gameChengji = From1280(getResources(), 2131100038);
        gameDefen = From1280(getResources(), 2131099970);

        // 数字图片
        scoreDigits[0] = From1280(getResources(), 2131099972);
        scoreDigits[1] = From1280(getResources(), 2131099973);
        scoreDigits[2] = From1280(getResources(), 2131099974);
        scoreDigits[3] = From1280(getResources(), 2131099975);
        scoreDigits[4] = From1280(getResources(), 2131099976);
        scoreDigits[5] = From1280(getResources(), 2131099977);
        scoreDigits[6] = From1280(getResources(), 2131099978);
        scoreDigits[7] = From1280(getResources(), 2131099979);
        scoreDigits[8] = From1280(getResources(), 2131099980);
        scoreDigits[9] = From1280(getResources(), 2131099981);
        // clockDigits 0..9 are digit glyphs and slot 10 is the minus sign that DrawClockNum uses.
        clockDigits[0] = From1280(getResources(), 2131099959);
        clockDigits[1] = From1280(getResources(), 2131099960);
        clockDigits[2] = From1280(getResources(), 2131099962);
        clockDigits[3] = From1280(getResources(), 2131099963);
        clockDigits[4] = From1280(getResources(), 2131099964);
        clockDigits[5] = From1280(getResources(), 2131099965);
        clockDigits[6] = From1280(getResources(), 2131099966);
        clockDigits[7] = From1280(getResources(), 2131099967);
        clockDigits[8] = From1280(getResources(), 2131099968);
        clockDigits[9] = From1280(getResources(), 2131099969);
        clockDigits[10] = From1280(getResources(), 2131099961); // 负号

        gameCardSelect = From1280(getResources(), 2131099936);

        // The face bitmaps are stored in DrawCard's index order, so a card's slot must match that
        // mapping.
        gameCard[0] = From1280(getResources(), 2131099857);
        gameCard[1] = From1280(getResources(), 2131099868);
        gameCard[2] = From1280(getResources(), 2131099879);
        gameCard[3] = From1280(getResources(), 2131099890);
        gameCard[4] = From1280(getResources(), 2131099901);
        gameCard[5] = From1280(getResources(), 2131099907);
        gameCard[6] = From1280(getResources(), 2131099908);
        gameCard[7] = From1280(getResources(), 2131099909);
        gameCard[8] = From1280(getResources(), 2131099910);
        gameCard[9] = From1280(getResources(), 2131099858);
        gameCard[10] = From1280(getResources(), 2131099859);
        gameCard[11] = From1280(getResources(), 2131099860);
        gameCard[12] = From1280(getResources(), 2131099861);
        gameCard[13] = From1280(getResources(), 2131099862);
        gameCard[14] = From1280(getResources(), 2131099863);
        gameCard[15] = From1280(getResources(), 2131099864);
        gameCard[16] = From1280(getResources(), 2131099865);
        gameCard[17] = From1280(getResources(), 2131099866);
        gameCard[18] = From1280(getResources(), 2131099867);
        gameCard[19] = From1280(getResources(), 2131099869);
        gameCard[20] = From1280(getResources(), 2131099870);
        gameCard[21] = From1280(getResources(), 2131099871);
        gameCard[22] = From1280(getResources(), 2131099872);
        gameCard[23] = From1280(getResources(), 2131099873);
        gameCard[24] = From1280(getResources(), 2131099874);
        gameCard[25] = From1280(getResources(), 2131099875);
        gameCard[26] = From1280(getResources(), 2131099876);
        gameCard[27] = From1280(getResources(), 2131099877);
        gameCard[28] = From1280(getResources(), 2131099878);
        gameCard[29] = From1280(getResources(), 2131099880);
        gameCard[30] = From1280(getResources(), 2131099881);
        gameCard[31] = From1280(getResources(), 2131099882);
        gameCard[32] = From1280(getResources(), 2131099883);
        gameCard[33] = From1280(getResources(), 2131099884);
        gameCard[34] = From1280(getResources(), 2131099885);
        gameCard[35] = From1280(getResources(), 2131099886);
        gameCard[36] = From1280(getResources(), 2131099887);
        gameCard[37] = From1280(getResources(), 2131099888);
        gameCard[38] = From1280(getResources(), 2131099889);
        gameCard[39] = From1280(getResources(), 2131099891);
        gameCard[40] = From1280(getResources(), 2131099892);
        gameCard[41] = From1280(getResources(), 2131099893);
        gameCard[42] = From1280(getResources(), 2131099894);
        gameCard[43] = From1280(getResources(), 2131099895);
        gameCard[44] = From1280(getResources(), 2131099896);
        gameCard[45] = From1280(getResources(), 2131099897);
        gameCard[46] = From1280(getResources(), 2131099898);
        gameCard[47] = From1280(getResources(), 2131099899);
        gameCard[48] = From1280(getResources(), 2131099900);
        gameCard[49] = From1280(getResources(), 2131099902);
        gameCard[50] = From1280(getResources(), 2131099903);
        gameCard[51] = From1280(getResources(), 2131099904);
        gameCard[52] = From1280(getResources(), 2131099905);
        gameCard[53] = From1280(getResources(), 2131099906);
        gameCard[54] = From1280(getResources(), 2131099984); // 54为牌背
        gameCard[55] = From1280(getResources(), 2131099926); // 55是地主标志

        gameAvatar[0] = From1280(getResources(), 2131099940); // 头像
        gameAvatar[1] = From1280(getResources(), 2131099941);

        // The hand card size comes from the face bitmaps. The back and side sizes are fixed scaled
        // values that replace the measured ones.
        nCardWeight = gameCard[1].getWidth();
        nCardHeight = gameCard[1].getHeight();
        nCardBackWeight = gameCard[54].getWidth();
        nCardbackHeight = gameCard[54].getHeight();
        nCardBackWeight = Utils.changePix_X(44);
        nCardbackHeight = Utils.changePix_Y(59);
        nCardWeightEW = Utils.changePix_X(60);
        nCardHeightEW = Utils.changePix_Y(80);

        nWeight = gameBgrnd.getWidth();
        nHeight = gameBgrnd.getHeight();
        // The engine's screen size overrides the background size for all layout.
        nWeight = engine.screenWidth;
        nHeight = engine.screenHeight;
        nHeight = nHeight - 0;

        // SHEIGHT leaves 30 scaled pixels below the card height for the hand row.
        SHEIGHT = nCardHeight + Utils.changePix_Y(30);

        gameBottomBg = From1280(getResources(), 2131099971);

        // Only buttons 1..4, 6 and 7 get gray images, matching the grayEnabled flags set below.
        buttons.GetButton(1).bitButtonGray = From1280(getResources(), 2131099806);
        buttons.GetButton(2).bitButtonGray = From1280(getResources(), 2131099809);
        buttons.GetButton(3).bitButtonGray = From1280(getResources(), 2131099812);
        buttons.GetButton(4).bitButtonGray = From1280(getResources(), 2131099800);
        buttons.GetButton(6).bitButtonGray = From1280(getResources(), 2131099744);
        buttons.GetButton(7).bitButtonGray = From1280(getResources(), 2131099771);

        chatButtons.SetButtonPos(0, Utils.changePix_X(755), Utils
                .changePix_Y(320));
        chatButtons.SetButtonPos(1, Utils.changePix_X(268), Utils
                .changePix_Y(183));
        chatButtons.SetButtonPos(2, Utils.changePix_X(268), Utils
                .changePix_Y(215));
        chatButtons.SetButtonPos(3, Utils.changePix_X(268), Utils
                .changePix_Y(247));
        chatButtons.SetButtonPos(4, Utils.changePix_X(268), Utils
                .changePix_Y(279));
        // Chat button 0 is first placed at a fixed spot, then moved to the top edge, left of the
        // exit and sound buttons.
        chatButtons.SetButtonPos(0, nWeight
                        - chatButtons.GetButton(0).GetWidth()
                        - buttons.GetButton(8).bitButton.getWidth()
                        - buttons.GetButton(11).bitButton.getWidth()
                        - Utils.changePix_X(20),
                0);

        // The phrase buttons start hidden, and offline the chat button is hidden too.
        for (int i = 1; i < 5; i++) {
            chatButtons.GetButton(i).Visibled = false;
        }
        if (!engine.isOnline) {
            chatButtons.GetButton(0).Visibled = false;
        }
        // 有灰色图片的按钮
        buttons.GetButton(1).grayEnabled = true;
        buttons.GetButton(2).grayEnabled = true;
        buttons.GetButton(3).grayEnabled = true;
        buttons.GetButton(4).grayEnabled = true;

        buttons.GetButton(6).grayEnabled = true;
        buttons.GetButton(7).grayEnabled = true;

        // Only one sound button shows, matching engine.soundOn.
        buttons.GetButton(11).Visibled = false;
        buttons.GetButton(12).Visibled = false;
        if (engine.soundOn)
            buttons.GetButton(11).Visibled = true;
        else
            buttons.GetButton(12).Visibled = true;

        // Bid row: four buttons with 10 scaled pixels between them, centred. The play and dao rows
        // share the same y.
        int x = (nWeight - buttons.GetButton(1).bitButton.getWidth() * 4 - Utils
                .changePix_X(30)) / 2;
        int y = nHeight - SHEIGHT - Utils.changePix_Y(40);
        // Screens at least 800 wide lift the rows a further 40 scaled pixels and raise selected
        // cards 20 scaled pixels; smaller screens use 20 and 16 raw pixels.
        if (engine.screenWidth >= 800) {
            y -= Utils.changePix_Y(40);
            nSelectHeight = Utils.changePix_Y(20);
        } else {
            y -= 20;
            nSelectHeight = 16;
        }
        buttons.SetButtonPos(0, (nWeight - buttons.GetButton(0).bitButton.getWidth()) / 2,
                Utils.changePix_Y(400));

        buttons.SetButtonPos(1, x, y);
        buttons.SetButtonPos(2, x + Utils.changePix_X(10)
                + buttons.GetButton(1).bitButton.getWidth(), y);
        buttons.SetButtonPos(3, x + Utils.changePix_X(20)
                + buttons.GetButton(1).bitButton.getWidth() * 2, y);
        buttons.SetButtonPos(4, x + Utils.changePix_X(30)
                + buttons.GetButton(1).bitButton.getWidth() * 3, y);

        // Play row from left to right: pass (6), hint (7), play (5). The spacing uses button 1's
        // width.
        x = (nWeight - buttons.GetButton(5).bitButton.getWidth() * 3 - Utils
                .changePix_X(20)) / 2;
        buttons.SetButtonPos(6, x, y);
        buttons.SetButtonPos(7, x + Utils.changePix_X(10)
                + buttons.GetButton(1).bitButton.getWidth() * 1, y);
        buttons.SetButtonPos(5, x + Utils.changePix_X(20)
                + buttons.GetButton(1).bitButton.getWidth() * 2, y);

        buttons.SetButtonPos(8, nWeight - buttons.GetButton(8).bitButton.getWidth(), 0);
        buttons.SetButtonPos(9, nWeight / 2 + Utils.changePix_X(40), nHeight
                / 2 + Utils.changePix_Y(86));
        buttons.SetButtonPos(10, nWeight / 2 + Utils.changePix_X(106), nHeight
                / 2 + Utils.changePix_Y(86));
        buttons.SetButtonPos(11, nWeight - buttons.GetButton(8).bitButton.getWidth()
                - buttons.GetButton(11).bitButton.getWidth()
                - Utils.changePix_X(10), 0);
        buttons.SetButtonPos(12, nWeight - buttons.GetButton(8).bitButton.getWidth()
                - buttons.GetButton(11).bitButton.getWidth()
                - Utils.changePix_X(10), 0);

        // 倒牌按钮
        x = (nWeight - buttons.GetButton(13).bitButton.getWidth() * 2 - Utils
                .changePix_X(40)) / 2;
        // Each dao pair (13/14, 15/16, 17/18) is placed at the same two spots. The engine's button
        // info decides which pair is visible.
        buttons.SetButtonPos(13, x, y);
        buttons.SetButtonPos(14, x + Utils.changePix_X(40)
                + buttons.GetButton(13).bitButton.getWidth(), y);
        buttons.SetButtonPos(15, x, y);
        buttons.SetButtonPos(16, x + Utils.changePix_X(40)
                + buttons.GetButton(13).bitButton.getWidth(), y);
        buttons.SetButtonPos(17, x, y);
        buttons.SetButtonPos(18, x + Utils.changePix_X(40)
                + buttons.GetButton(13).bitButton.getWidth(), y);

        // Buttons 19 and 20 share a spot; onDraw shows 19 offline and 20 online.
        buttons.SetButtonPos(19, (nWeight - buttons.GetButton(0).bitButton.getWidth()) / 2
                + Utils.changePix_X(140), Utils.changePix_Y(400));

        buttons.SetButtonPos(20, (nWeight - buttons.GetButton(0).bitButton.getWidth()) / 2
                + Utils.changePix_X(140), Utils.changePix_Y(400));

        // Button 21 sits left of the start button and a little higher.
        buttons.SetButtonPos(21,
                (nWeight - buttons.GetButton(0).bitButton.getWidth())
                        / 2 - buttons.GetButton(21).bitButton.getWidth()
                        - Utils.changePix_X(40), Utils.changePix_Y(380));
        if (resultwiny < 0)
            resultwiny = 0;
        // Buttons 0 to 10 and the dao buttons start hidden, except exit (8); status updates reveal
        // the rest.
        for (int iii = 0; iii <= 10; iii++) {
            buttons.GetButton(iii).Visibled = false;
        }
        buttons.GetButton(8).Visibled = true;

        for (int i = 13; i <= 18; i++) {
            buttons.GetButton(i).Visibled = false;
        }
    }
}
