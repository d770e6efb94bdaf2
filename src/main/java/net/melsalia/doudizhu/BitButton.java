/*
 * Holds one on-screen button's bitmaps, position and flags, and picks which bitmap to paint. Touch
 * handling takes two calls: OnClick on press sets bPressed, and OnMouseUp on release clears it and
 * reports a hit. Between those calls the drawn image follows bPressed. Hit tests and GetWidth use
 * the normal bitmap's size, so bitButton must be set before drawing or hit-testing.
 */
package net.melsalia.doudizhu;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Image button: normal, pressed and grey (disabled) bitmaps. Sibling of checkbox.
 */
public class BitButton
{

    public Bitmap bitButton;
    public Bitmap bitButtonDown;
    public Bitmap bitButtonGray;
    public boolean grayEnabled; // 不可用时画灰色图片
    boolean bPressed;
    public int nPosX;
    public int nPosY;
    public boolean Enabled;
    public boolean Visibled;

    public BitButton()
    {
        grayEnabled = false;
        bPressed = false;
        nPosX = 0;
        nPosY = 0;
        Enabled = true;
        Visibled = true;
    }

    public void Draw(Canvas canvas)
    {
        if (Visibled)
        {
            Bitmap bitmap = bitButton;
            // The grey image wins over the pressed one. A disabled button without grayEnabled or
            // without a grey bitmap still shows the normal image, and a missing pressed bitmap
            // also falls back to it.
            if (!Enabled && grayEnabled && bitButtonGray != null)
            {
                bitmap = bitButtonGray;
            } else if (bPressed && bitButtonDown != null)
            {
                bitmap = bitButtonDown;
            }
            canvas.drawBitmap(bitmap, nPosX, nPosY, null);
        }
    }

    public int GetWidth()
    {
        return bitButton.getWidth();
    }

    /**
     * Bounds include the right and bottom edges, as in checkbox.
     */
    boolean Hit(int x, int y)
    {
        return x >= nPosX && y >= nPosY && x <= nPosX + bitButton.getWidth() && y <= nPosY + bitButton.getHeight();
    }

    /**
     * Touch-down: a visible, enabled button that is hit becomes pressed.
     */
    public boolean OnClick(int x, int y)
    {
        if (Visibled && Enabled && Hit(x, y))
        {
            bPressed = true;
            return true;
        }
        return false;
    }

    /**
     * Touch-up: releases the button and tells whether a visible, enabled button was hit.
     */
    public boolean OnMouseUp(int x, int y)
    {
        // Cleared before the hit test, so a release anywhere, even off the button, leaves it
        // unpressed.
        bPressed = false;
        return Visibled && Enabled && Hit(x, y);
    }
}
