/*
 * Background loop that waits for a quick-registration reply and, on success, logs in with the
 * account and password the reply carries. Each pass calls recvregmsg, which fills the engine's
 * shared textBuffer. A good reply leads to LoginGame and ends the loop. A 0 or any other code
 * waits again, and a failure posts message 103 with an error text to the engine's handler.
 */
package net.melsalia.doudizhu;

import android.os.Message;
import android.util.Log;

final class QuickRegRunnable implements Runnable {
    final  GameEngine engine;
   
  
    QuickRegRunnable(GameEngine eng) {
        this.engine=eng;
        
    }

    public void run() {
        
    	String s="mQuickRegRunnable start";
    	Log.v("123", s);
       do {
    	   Log.v("123", "recvmsg start");
           // Return codes: 1 means a reply is in textBuffer. 0, and any code other than 1 or -1,
           // repeats the loop. -1 falls through to the failure block.
           int i = engine.recvregmsg(engine.textBuffer);
           Log.v("123", "recvmsg end" + Integer.toString(i));
           if(i == 1){
        	   // If i is 1 but the first char is not 1, no branch breaks or continues, so control
        	   // reaches the failure block below.
        	   if(engine.textBuffer[0] == 1){
        		   char [] cc = new char [20];
        		   char [] pp = new char[12];
        		   
        		   int k = 0;
        		   // The account is chars 1 to 20 of the buffer and the password is chars 21 to
        		   // 32. A space leaves a zero char in that slot, and trim later removes zero
        		   // chars only at the ends.
        		   for(k = 0; k < 20; ++k){
        			   if(engine.textBuffer[k+1] == ' '){
        				   continue;
        			   }
        			   cc[k] = engine.textBuffer[k+1];
        		   }
        		   for(k = 0; k < 12; ++k){
        			   if(engine.textBuffer[k+21] == ' '){
        				   continue;
        			   }
        			   pp[k] = engine.textBuffer[k+21];
        		   }
        		   Log.v("123", "quickreg ok");
        		   engine.LoginGame(String.valueOf(cc).trim(), String.valueOf(pp).trim());
        		   break;
           }
           }
           else if(i == 0){
        	   s = "jixudengdai";
        	   Log.v("123", s);
        	   continue;
           }
           else if(i != -1){
        	   continue;
           }
        	   
               Log.v("123", "注册失败");
               engine.errorMessage = "服务器故障，请登录官网www.cardportal.example注册账号";
               // Code 103, with the error string as obj, is how this code hands a message to the
               // engine's handler.
               Message mes = Message.obtain();
               mes.what = 103;
               mes.obj = engine.errorMessage;
               engine.myHandler.sendMessage(mes);
               break;
        } while (true);
       
       
       Log.v("123", "注册线程结束");
    }
}
