/*
 * Holds one seat's state as public fields that the game views read and write directly. Card slots
 * run 1..20, and the boolean arrays match Card slot by slot. The constructor puts a Card object in
 * every index 0..20 of both Card arrays, because cards are copied into the existing objects rather
 * than replacing them.
 */
package net.melsalia.doudizhu;

/**
 * One player's state at the table. Card slots are 1-based (1..20); the Card arrays are filled
 * with Card objects because CopyCard copies into the existing target.
 */
public class OwnerPlayer
{
    public String Name;
    public int FaceId;
    public int Score;
    public int CurrScore; // 本局输赢
    public int CardNum; // 手中的牌数
    public Card[] Card = new Card[21];
    public boolean[] ShowCard = new boolean[21];
    public boolean[] PlayCard = new boolean[21]; // 选中要出的牌
    public int PlayCardNum;
    public boolean[] SendCard = new boolean[21];
    public int SendCardNum; // 本轮出的牌数
    public Card[] PlayedCard = new Card[21];
    public boolean Pass;
    public boolean bDao; // 地主
    public boolean bSelectDao;
    public boolean seated;
    public boolean ready;

    public OwnerPlayer()
    {
        for (int i = 0; i < 21; i++)
        {
            Card[i] = new Card();
            PlayedCard[i] = new Card();
        }
    }
}
