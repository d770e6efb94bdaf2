package net.melsalia.doudizhu;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.melsalia.utils.Utils;

/**
 * Toggle control drawn from a two-image bitmap. Draw clips to a half-width box at (posX, posY) and
 * shifts the bitmap so that either the checked or the unchecked image shows. OnClick flips
 * bchecked when the point falls in that box and the control is visible and enabled; OnMove and
 * OnMouseUp only hit-test. The bitmap must be set, from a resource or Utils.decode800, before Draw
 * or any hit test.
 */
public class checkbox
{

    public int m_nHaveSound;
    /**
     * The checked image sits in the left half and the unchecked image in the right half, so the
     * real control is half this bitmap's width.
     */
    public Bitmap bitButton;
    public boolean bHaveGray;
    public boolean bchecked;
    int posX;
    int posY;
    public boolean Enabled;
    public boolean Visibled;
    public String Hint;
    public boolean ShowHint;
    public boolean Transparent;

    public checkbox()
    {
        bHaveGray = false;
        // A new checkbox starts checked, visible and enabled.
        bchecked = true;
        posX = 0;
        posY = 0;
        Enabled = true;
        Visibled = true;
    }

    public checkbox(Resources resources, int resId)
    {
        bHaveGray = false;
        bchecked = true;
        posX = 0;
        posY = 0;
        Enabled = true;
        Visibled = true;
        // With inDensity equal to inTargetDensity the resource is decoded at its stored pixel
        // size, with no density scaling.
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inTargetDensity = resources.getDisplayMetrics().densityDpi;
        options.inDensity = options.inTargetDensity;
        bitButton = BitmapFactory.decodeResource(resources, resId, options);
    }

    public void Draw(Canvas canvas)
    {
        if (Visibled && Enabled)
        {
            canvas.save();
            // the bitmap holds the checked and unchecked images side by side
            canvas.clipRect(posX, posY, bitButton.getWidth() / 2 + posX, posY + bitButton.getHeight());
            // Example: a width of 80 at posX 100 gives the clip 100 to 140. Checked draws at 100
            // and shows pixels 0 to 39; unchecked draws at 60 and shows pixels 40 to 79.
            int drawX;
            if (bchecked)
            {
                drawX = posX;
            } else
            {
                drawX = posX - bitButton.getWidth() / 2;
            }
            canvas.drawBitmap(bitButton, drawX, posY, null);
            canvas.restore();
        }
    }

    public int GetHeight()
    {
        return bitButton.getHeight();
    }

    /**
     * Returns the full two-image width, which is twice the drawn and hit-tested width.
     */
    public int GetWidth()
    {
        return bitButton.getWidth();
    }

    public boolean OnClick(int x, int y)
    {
        // Only the drawn half counts; bounds include the right and bottom edges.
        // Example: width 80 at posX 100 accepts x from 100 to 140.
        if (Visibled && Enabled && OnMove(x, y))
        {
            bchecked = !bchecked;
            return true;
        }
        return false;
    }

    public boolean OnMouseUp(int x, int y)
    {
        // Only reports whether the point is over the control; bchecked is not changed and Visibled
        // and Enabled are not checked.
        return OnMove(x, y);
    }

    public boolean OnMove(int x, int y)
    {
        // Hit test on the visible half only, with edges inclusive; it ignores Visibled and
        // Enabled.
        return x >= posX && y >= posY && x <= posX + bitButton.getWidth() / 2 && y <= posY + bitButton.getHeight();
    }

    public void SetEnabled(boolean flag)
    {
    }

    public void SetPos(int x, int y)
    {
        posX = x;
        posY = y;
    }

    public void checkbox800(Resources resources, int resId)
    {
        // Replaces the bitmap with one from Utils.decode800; Draw and the hit tests still split it
        // into two halves.
        bitButton = Utils.decode800(resources, resId);
    }
}
