package net.melsalia.doudizhu;

import android.os.Message;

final class LoginThread2 extends Thread
{
    final LoginView loginView;

    LoginThread2(LoginView loginview)
    {
        loginView = loginview;
    }

    @Override
    public final void run()
    {
        loginView.activity.isLoggedIn = false;
        // Reset before LoginDdzGame starts the receive loop, so an early answer is not lost; a
        // result of 1 then waits for it to turn true.
        loginView.activity.loginResponded = false;
        loginView.loginResult = loginView.activity.LoginDdzGame(loginView.userName, loginView.password);
        loginView.activity.userName = loginView.userName;
        if (loginView.loginResult == 1)
        {
            // wait until the server has answered the login
            while (!loginView.activity.loginResponded) 
            {
                try
                {
                    // Polls every 10 ms until loginResponded turns true; nothing else ends this
                    // wait.
                    Thread.sleep(10L);
                }
                catch (InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                }
            }
        }
        // The progress dialog is dismissed on success and on failure.
        loginView.progressDialog.dismiss();
        // Any result other than 1 posts message 103 carrying the error text.
        if (loginView.loginResult != 1)
        {
            loginView.activity.errorMessage = "\u9023\u63a5\u5230\u904a\u6232\u4f3a\u670d\u5668\u5931\u6557\u3002";
            Message message = Message.obtain();
            message.what = 103;
            message.obj = loginView.activity.errorMessage;
            loginView.activity.myHandler.sendMessage(message);
        }
    }
}
