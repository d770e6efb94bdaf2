/*
 * Wraps one EditText in a bare ViewGroup so the register and login screens can place a text row
 * with layout() alone. The constructor picks the input type from index and sizes the text from the
 * screen width. getText reads the current contents, and onLayout stretches the EditText over the
 * whole row.
 */
package net.melsalia.doudizhu;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * One input row of the register and login screens, wrapping an EditText. index 1 = account,
 * 2 = password, 3 = e-mail. The parent lays the row out; width is the screen width.
 */
public class RegistEditLayout extends ViewGroup
{
	EditText editText;

	public RegistEditLayout(Context context, int width, int index) {
		super(context);
		editText = new EditText(context);
		editText.setSingleLine(true);
		// The text size is in pixels, a fortieth of the width with integer division: an
		// 800-pixel-wide screen gives 20 px.
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 40);
		editText.setTextColor(Color.BLACK);
		editText.setBackgroundColor(Color.WHITE);
		// Index 1, and any value other than 2 or 3, keeps the EditText's default input type.
		if (index == 2) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else if (index == 3) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
		addView(editText);
	}

	public String getText() {
		return editText.getText().toString();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The parents only call layout(), so the EditText is measured here to the row's size.
		editText.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
		editText.layout(0, 0, r - l, b - t);
	}
}
