/*
 * Listens for SMS on one port on a background thread and passes each text message to the game
 * canvas. The constructor starts the thread at once. run opens the connection, then blocks in
 * receive until the connection fails or Terminate closes it.
 */
package sudoku;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SMSListener implements Runnable
{
	private SudokuCanvas    m_Parent;
	private int             m_iPort=0;
	MessageConnection m_Conn=null;
    /**
     * Volatile because Terminate runs on the caller's thread while run polls it on the listener
     * thread.
     */
    private volatile boolean m_bContinue;
	private int             m_pending;

	public SMSListener(SudokuCanvas _parent,int _iPort)
	{
		m_Parent=_parent;
		m_iPort=_iPort;
		m_bContinue=true;
		new Thread(this).start();
	}

	public void Terminate()
	{
		try
		{
			if(null!=m_Conn){m_Conn.close();m_Conn=null;}
			m_bContinue=false;
		}
		catch(Exception e)
		{
		}
		System.gc();
	}

    public void run()
    {
        String smsConnection = "sms://:"+String.valueOf(m_iPort);
		try
		{
			m_Conn=(MessageConnection)Connector.open(smsConnection);
		}
		catch (Exception ioe)
		{
		}

		// A Terminate that came before the connection opened closes it now
		if(false==m_bContinue)Terminate();

		// Keep receiving until the connection fails or is closed
		while (true==m_bContinue)
        {
            try
            {
				if(null==m_Conn)m_bContinue=false;
                Message msg = m_Conn.receive();
                if (msg instanceof TextMessage)
                {
					// Non-text messages are dropped, and this callback runs on the listener
					// thread.
					m_Parent.OnChallengeReceived((TextMessage)msg);
                }
            }
		    catch (Exception e)
            {
				m_bContinue=false;
            }
		}
		System.gc();
    }
}
