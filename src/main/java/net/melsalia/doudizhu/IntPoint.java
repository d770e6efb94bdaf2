package net.melsalia.doudizhu;

/**
 * Mutable integer pair; the constructor leaves both coordinates at zero.
 */
final class IntPoint
{
    int x;
    int y;

    IntPoint()
    {
    }
}
