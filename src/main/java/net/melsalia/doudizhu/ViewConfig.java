package net.melsalia.doudizhu;

final class ViewConfig
{
    int count;
    float scale;
    int offsetX;
    int offsetY;
    boolean active;

    /**
     * Defaults are unscaled, unshifted and inactive, with count 5.
     */
    ViewConfig()
    {
        count = 5;
        scale = 1.0F;
        offsetX = 0;
        offsetY = 0;
        active = false;
    }
}
