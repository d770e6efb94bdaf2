/*
 * Plain mutable record of a card's point value, display symbol and color.
 */
package net.melsalia.doudizhu;

final class Card {
		  public int Point;
		  public char symbol;
		  public int Color;
     }
