/*
 * Sends one SMS on its own thread, then shows the parent canvas a success or failure message box.
 * Each instance sends once: the constructors store the address and text and start the thread, and
 * the static SendSMS helpers only create an instance. A reply built from a received TextMessage
 * reuses that message's address.
 */
package sudoku;

import TalvaRix.KCCanvas;
import TalvaRix.KCImageManager;
import TalvaRix.LocalizationSupport;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SMSSend implements Runnable
{
	private String m_szAddress;
	private String m_szPayload;
	private KCCanvas m_Parent;
	private TextMessage m_tmPayload;

	public SMSSend(KCCanvas _parent,String _szAddress,String _szPayload) 
	{
		m_szAddress=_szAddress;
		m_szPayload=_szPayload;
		m_Parent=_parent;
		m_tmPayload=null;
		new Thread(this).start();
	}

	/**
	 * In the reply constructor the target comes from the received message, so the address string
	 * set just before is replaced.
	 */
	public SMSSend(KCCanvas _parent,TextMessage _tmPayload,String _szPayload) 
	{
		m_szAddress="";
		m_Parent=_parent;
		m_szPayload=_szPayload;
		m_tmPayload=_tmPayload;
		m_szAddress=m_tmPayload.getAddress();
		new Thread(this).start();
	}

	public static void SendSMS(KCCanvas _parent,TextMessage _tmPayload,String _szPayload)
	{
		new SMSSend(_parent,_tmPayload,_szPayload);
	}

	public static void SendSMS(KCCanvas _parent,String _szAddress,String _szPayload)
	{
		new SMSSend(_parent,_szAddress,_szPayload);
	}

	public void run() 
	{
		MessageConnection outConn = null;
		boolean _bError=false;
		try 
		{
			String addr="sms://";
			// A reply reuses the received message's address, which already carries the scheme
			if(m_tmPayload==null)
				addr=addr+m_szAddress+":"+Globals.SMS_PORT;
			else
				addr=m_szAddress+":"+Globals.SMS_PORT;
			outConn = (MessageConnection)Connector.open(addr);
			TextMessage txtmessage = (TextMessage)outConn.newMessage("text"); 
			txtmessage.setAddress(addr);
			txtmessage.setPayloadText(m_szPayload);
			outConn.send(txtmessage);
		} 
		catch (Exception e)
		{
			_bError=true;
		}
		// Close runs even after a failed send. If open failed, outConn is null, so the close
		// throws, is caught, and the error flag stays set.
		try 
		{
			outConn.close();
		}
		catch (Exception e)
		{
			_bError=true;
		}
		if(true==_bError)
		{
			// Both outcomes raise the same kind of box, and only the texts and the third argument
			// differ.
			this.m_Parent.DoMessage(LocalizationSupport.getMessage("keyFailedSendTitle"),
									LocalizationSupport.getMessage("keyFailedSendMsg"),
									1,
									1,true);
			// At the lowest complexity the box gets a plain colour rectangle instead of the full
			// background image.
			if(Globals.m_Complexity==1)
			{
				m_Parent.normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR,
				KCImageManager.getImage(SudokuMIDlet.instance.m_imagePath+"/trans.png"),
				m_Parent.getWidth(),m_Parent.getHeight(),true,true);
			}
			else
			{
				m_Parent.normalMsgBox.setBgImageForMessageBox(KCImageManager.getImage(SudokuMIDlet.instance.m_imagePath+"/bgImage.png"),
				KCImageManager.getImage(SudokuMIDlet.instance.m_imagePath+"/trans.png"),
				m_Parent.getWidth(),m_Parent.getHeight(),true);
			}
		}
		else
		{
			this.m_Parent.DoMessage(LocalizationSupport.getMessage("keySuccessSendTitle"),
			LocalizationSupport.getMessage("keySuccessSendMsg"),
			3,
			1,true);
			if(Globals.m_Complexity==1)
			{
				m_Parent.normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR,
				KCImageManager.getImage(SudokuMIDlet.instance.m_imagePath+"/trans.png"),
				m_Parent.getWidth(),m_Parent.getHeight(),true,true);
			}
			else
			{
				m_Parent.normalMsgBox.setBgImageForMessageBox(KCImageManager.getImage(SudokuMIDlet.instance.m_imagePath+"/bgImage.png"),
				KCImageManager.getImage(SudokuMIDlet.instance.m_imagePath+"/trans.png"),
				m_Parent.getWidth(),m_Parent.getHeight(),true);
			}
		}
	}
}
