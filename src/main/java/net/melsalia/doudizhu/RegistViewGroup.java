/*
 * Registration screen made of a background view and three text-entry rows for account, password
 * and email. The rows are placed on an 800 by 480 design grid and scaled to the engine's screen
 * size. checkInfoValid checks the rows in order and posts the first problem as message 103 to the
 * engine's handler. The getters return the entered values.
 */
package net.melsalia.doudizhu;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

public class RegistViewGroup extends ViewGroup
{
	/**
	 * These are static, so each new instance replaces them. checkInfoValid and the getters
	 * read whichever rows were created last.
	 */
	public static RegistEditLayout editUser ;
	public static RegistEditLayout editPwd ;
	public static RegistEditLayout editEmail ;
	public int nLeft=0, nTop=0;
	/**
	 * Passed to each entry row; it stays 800 when no engine is given.
	 */
	int viewWidth = 800;
	GameEngine engine = null;
	RegistView registView = null;
	public RegistViewGroup(Context context, GameEngine eng) {
		super(context);
		engine = eng;
		registView = new RegistView(context, engine, this);
		// Offsets copied once from the background view at construction.
		nLeft = registView.mLeft;
		nTop = registView.mTop;
		if(engine != null) {
			viewWidth = engine.screenWidth;
		}
		
		// The trailing 1, 2 and 3 are passed to each row. The rows are added in this order, and
		// onLayout depends on it when it fetches children by index.
		editUser = new RegistEditLayout(context, viewWidth, 1);
		editPwd = new RegistEditLayout(context, viewWidth, 2);
		editEmail = new RegistEditLayout(context, viewWidth, 3);

		addView(registView);
		addView(editUser);
		addView(editPwd);
		addView(editEmail);
		
	}
	public static int getChineseLenth(String s) 
	{ 
		int length = 0; 
		for(int i = 0; i < s.length(); i ++) 
		{ 
			// Any single char from U+0391 to U+FFE5 counts 2 and any other char counts 1, so "ab中"
			// gives 1 + 1 + 2 = 4. An empty string gives 0. Each UTF-16 surrogate also falls in
			// the range, so a character outside the BMP counts 4.
			if(s.substring(i, i + 1).matches( "[\u0391-\uFFE5]")){
			length += 2;
			}
			else 
			{ 
				length += 1; 
			} 
		} 
		return length; 
	}

	public int changePix_X(int x) {
		// Maps an x on the 800-wide design to screen pixels with integer division. On a 1280-wide
		// screen, 400 becomes 400 * 1280 / 800 = 640.
		return x * engine.screenWidth / 800;
	}

	public int changePix_X(int x, int v) {
		return x * v / 800;
	}

	public int changePix_Y(int y) {
		// Same scaling against a 480-high design. On a 720-high screen, 111 becomes 166 after
		// truncating 166.5.
		return y * engine.screenHeight / 480;
	}

	public int changePix_Y(int y, int v) {
		return y * v / 480;
	}
	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,
			int arg4) {
		// Index 0 is taken to be the background and indexes 1 to 3 the three rows, as added in the
		// constructor. The casts fail if that order changes.
		View iv = getChildAt(0);
		iv.setVisibility(View.VISIBLE);
		ViewGroup ed1 = (ViewGroup) getChildAt(1);
		ed1.setVisibility(VISIBLE);
		ViewGroup ed2 = (ViewGroup) getChildAt(2);
		ed2.setVisibility(VISIBLE);
		ViewGroup ed3 = (ViewGroup) getChildAt(3);
		ed3.setVisibility(VISIBLE);
	
		// The background fills the scaled 800 by 480 area. All three rows share a left edge of 17
		// and a right edge of 400 on the design grid.
		iv.layout(0, 0, changePix_X(800), changePix_Y(480));
		ed1.layout(changePix_X(17),changePix_Y(111), changePix_X(400), changePix_Y(165));
		ed2.layout(changePix_X(17),changePix_Y(232), changePix_X(400), changePix_Y(284));
		ed3.layout(changePix_X(17),changePix_Y(318), changePix_X(400), changePix_Y(375));
	
		
		
	}
	/**
	 * Returns false at the first failing check, so each call posts at most one message.
	 */
	public boolean  checkInfoValid(){
		String strn = editUser.getText();
		String strp = editPwd.getText();
		String stre = editEmail.getText();
		
		if (strn == null || strn.isEmpty()) 
		{
			Message msg = Message.obtain();
			msg.what = 103;
			msg.obj = "賬號未輸入";
			engine.myHandler.sendMessage(msg);
			return false;
		}
		else if((getChineseLenth(strn)>18)||(getChineseLenth(strn)<4))
		{
			Message msg = Message.obtain();
			msg.what = 103;
			msg.obj = "賬號長度必須為4-18位";
			engine.myHandler.sendMessage(msg);
			return false;
		}
		
		if (strp==null||strp.isEmpty())
		{
			
			Message msg = Message.obtain();
			msg.what = 103;
			msg.obj = "密碼未輸入！";
			engine.myHandler.sendMessage(msg);
			return false;
		}
		else if((strp.length()>12)||(strp.length()<4))
		{
			Message msg = Message.obtain();
			msg.what = 103;
			msg.obj = "密碼長度必須為4-12位";
			engine.myHandler.sendMessage(msg);
			return false;
		}
		
		if (stre == null||stre.isEmpty())
		{
			Message msg = Message.obtain();
			msg.what = 103;
			msg.obj = "電子郵件未輸入";
			engine.myHandler.sendMessage(msg);
			return false;
		}
		else if(stre != null && stre.length()>0)
		{
			// Only requires an @ and a dot somewhere in the text, in either order.
			if ((stre.indexOf("@")==-1) ||(stre.indexOf(".")==-1))
			{
				Message msg = Message.obtain();
				msg.what = 103;
				msg.obj = "請輸入正確的電子郵件";
				engine.myHandler.sendMessage(msg);
				return false;
			}
			
			// Rejects 50 chars and above, so the longest accepted address is 49 chars.
			if (stre.length()>=50) {
				Message msg = Message.obtain();
				msg.what = 103;
				msg.obj = "電子郵件地址長度請不要超過50字符";
				engine.myHandler.sendMessage(msg);
				return false;
			}
		}
		
		return true;
	}
	public String getEmail() 
	{
		String stre = editEmail.getText();
		// Only this getter maps null to an empty string; getName and getPwd return getText
		// unchanged.
		if(stre==null ){
			return new String("");
			}
		else{
		    return stre;
			}
		
	}
	public String getName() 
	{
		return editUser.getText();
	}
	public String getPwd() 
	{
		return editPwd.getText();
	}

}
