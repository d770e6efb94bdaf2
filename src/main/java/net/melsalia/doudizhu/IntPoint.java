/*
 * Mutable integer x and y pair; both coordinates start at zero.
 */
package net.melsalia.doudizhu;

final class IntPoint
{
    int posX;
    int posY;

    IntPoint()
    {
    }
}
