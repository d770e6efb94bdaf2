/*
 * A plain mutable holder for one gold particle's count, scale, offset and active flag, with no
 * behaviour of its own.
 */
package net.melsalia.doudizhu;

final class GoldParticle
{
    int count;
    float scale;
    int offsetX;
    int offsetY;
    boolean active;

    /**
     * Defaults are unscaled, unshifted and inactive, with count 5.
     */
    GoldParticle()
    {
        count = 5;
        scale = 1.0F;
        offsetX = 0;
        offsetY = 0;
        active = false;
    }
}
