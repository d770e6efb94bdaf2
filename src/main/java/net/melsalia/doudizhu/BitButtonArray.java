/*
 * Owns a list of BitButtons and routes one touch sequence across them. OnClick records the pressed
 * index in downIndex, OnMove toggles that button's pressed look, and OnMouseUp reports whether the
 * release landed on the same button and then resets. downIndex is the shared state, so calls are
 * expected in down, move, up order. destroy recycles every bitmap but leaves the list in place.
 */
package net.melsalia.doudizhu;

import java.util.ArrayList;

import android.content.res.Resources;
import android.graphics.Canvas;

import com.melsalia.utils.Utils;

/**
 * Buttons in creation order; a button's index is the order of its NewButton1280 call. Later
 * buttons are drawn over earlier ones, so touches are tested from the last one back.
 */
public class BitButtonArray
{

    ArrayList<BitButton> buttons = new ArrayList<BitButton>();
    /**
     * -1 means no press is in progress; while it is -1, OnMove changes nothing and OnMouseUp
     * returns -1.
     */
    int downIndex = -1; // 按下的按钮

    public BitButton GetButton(int i)
    {
        return buttons.get(i);
    }

    // 1280x720的图片按屏幕缩放（屏幕正是1280x720时 decode1280x 原样返回）
    public void NewButton1280(Resources resources, int resId, String hint)
    {
        BitButton button = new BitButton();
        // Only the normal bitmap is loaded; the pressed and grey bitmaps stay null unless a caller
        // assigns them, so BitButton.Draw falls back to this one.
        button.bitButton = Utils.decode1280x(resources, resId);
        buttons.add(button);
    }

    public void SetButtonPos(int i, int x, int y)
    {
        BitButton button = buttons.get(i);
        button.nPosX = x;
        button.nPosY = y;
    }

    public void Draw(Canvas canvas)
    {
        for (int i = 0; i < buttons.size(); i++)
        {
            buttons.get(i).Draw(canvas);
        }
    }

    /**
     * Touch-down: index of the visible, enabled button hit (now pressed), or -1.
     */
    public int OnClick(int x, int y)
    {
        downIndex = -1;
        for (int i = buttons.size() - 1; i >= 0; i--)
        {
            if (buttons.get(i).OnClick(x, y))
            {
                downIndex = i;
                // Stopping at the first hit from the top keeps one touch from pressing two
                // overlapping buttons.
                break;
            }
        }
        return downIndex;
    }

    /**
     * Dragging off the pressed button shows it released; dragging back shows it pressed again.
     */
    public void OnMove(int x, int y)
    {
        if (downIndex >= 0)
        {
            BitButton button = buttons.get(downIndex);
            // Visibility and enabled state are checked again here, so a button hidden or disabled
            // during the drag stops showing as pressed.
            button.bPressed = button.Visibled && button.Enabled && button.Hit(x, y);
        }
    }

    /**
     * Touch-up: index of the pressed button if released over it, otherwise -1 (also when released
     * on a different button). Every button is released.
     */
    public int OnMouseUp(int x, int y)
    {
        int result = -1;
        if (downIndex >= 0 && buttons.get(downIndex).OnMouseUp(x, y))
        {
            result = downIndex;
        }
        // Clears every pressed flag so that no button stays drawn pressed after the touch ends,
        // whichever one was pressed.
        for (int i = 0; i < buttons.size(); i++)
        {
            buttons.get(i).bPressed = false;
        }
        downIndex = -1;
        return result;
    }

    public void destroy()
    {
        for (int i = 0; i < buttons.size(); i++)
        {
            BitButton button = buttons.get(i);
            Utils.recycle(button.bitButton);
            Utils.recycle(button.bitButtonDown);
            Utils.recycle(button.bitButtonGray);
        }
    }
}
