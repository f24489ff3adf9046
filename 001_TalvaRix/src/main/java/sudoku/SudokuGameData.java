package sudoku;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SudokuGameData
{
	private long    m_lGameStart;
	private long	m_lGameFinish;
	private byte    m_iHints;
	private long	m_lElapsed;
	private long	m_lPaused;
	public  int		m_lGameID;
	private byte    m_iFillCount;
	private boolean m_bPaused;
	private boolean m_bStarted;
	public  byte	m_iMaxHints;

	public SudokuGameData()
	{
		Reset();
	}

	public static int Size()
	{
		return 35;
	}

	public void Start()
	{
		if(true==IsStarted())
		{
			Pause(false);
			return;
		}

		m_lGameStart=m_lPaused=System.currentTimeMillis();
		m_lElapsed=0;
		m_bPaused=false;
	}
	
	public void Finish()
	{
		m_lGameFinish=System.currentTimeMillis();
		Pause(true);
	}
	
	public void OnHint(){m_iHints++;}
	public void OnCell(){m_iFillCount++;}
	public void ClearCell(){m_iFillCount--;}

	public void Initialise(SudokuGameData _sgd)
	{
		m_lGameStart=_sgd.m_lGameStart;
		m_lGameFinish=_sgd.m_lGameFinish;
		m_iHints=_sgd.m_iHints;
		m_lPaused=_sgd.m_lPaused;
		m_lElapsed=_sgd.m_lElapsed;
		m_bPaused=true; // initialise it paused
		m_lGameID=_sgd.m_lGameID;
		m_iFillCount=_sgd.m_iFillCount;
		m_iMaxHints=_sgd.m_iMaxHints;
	}

	public void Reset()
	{
		m_lGameStart=0;
		m_lGameFinish=0;
		m_iHints=0;
		m_lPaused=0;
		m_lElapsed=0;
		m_bPaused=true;
		m_lGameID=-1;
		m_iFillCount=0;
	}

	// Returns true if the user has started the game
	public boolean IsStarted()
	{
		if(0==m_lGameStart)return false;
		return true;
	}

	// Sets the pause state of the game
	public void Pause(boolean _bPause)
	{
		if(true==_bPause)
		{
			m_lElapsed+=(System.currentTimeMillis()-m_lPaused);
		}
		m_lPaused=System.currentTimeMillis();
		m_bPaused=_bPause;
	}
	
	// Rating factor for the user - the index to sort out the scores by
	public long SudokuIndex()
	{
		long _index=GameLengthSecs(); // the length in seconds
		_index+=(GetHintCount()*10);  // add 10 seconds penalty per hint
		return _index;
	}

	// Returns the ammount of time the game has been completed in mS
	public long GameLength()
	{
		long _lLength=0;

		if(false==IsStarted())
		{
			_lLength=0;
		}
		else if((true==IsFinished())||(true==m_bPaused))
		{
			_lLength=m_lElapsed;
		}
		else
		{
			_lLength=m_lElapsed+(System.currentTimeMillis()-m_lPaused);
		}

		return _lLength;
	}

	// Returns the ammount of time the game has been completed in seconds
	public long GameLengthSecs()
	{
		return GameLength()/1000;
	}

	// Returns true if the game is paused
	public boolean IsPaused()
	{
		return m_bPaused;
	}

	// Returns true if the game is finished
	public boolean IsFinished()
	{
		return m_lGameFinish!=0;
	}
	
	// Loads the game state from a stream
	public void Load(DataInputStream dis) throws Exception
	{
		m_lGameStart=dis.readLong();
		m_lGameFinish=dis.readLong();
		m_iHints=dis.readByte();
		m_lPaused=dis.readLong();
		m_lElapsed=dis.readLong();
		m_iFillCount=dis.readByte();
		m_iMaxHints=dis.readByte();
	}

	// Loads the game state from a string, terminated with a '@' character
	// format is: xxx|xxx|xxx|xxx|xxx|xxx|xxx@
	public void LoadFromSMS(String _szPayload)
	{
		String _szWorking=_szPayload.substring(0,_szPayload.indexOf("@"));
		int pos=0,next=0;
	
		next=_szWorking.indexOf("|");
		m_lGameStart=Long.parseLong(_szWorking.substring(pos,next));
		pos=next+1;next=_szWorking.indexOf("|",pos);
		m_lGameFinish=Long.parseLong(_szWorking.substring(pos,next));
		pos=next+1;next=_szWorking.indexOf("|",pos);
		m_iHints=Byte.parseByte(_szWorking.substring(pos,next));
		pos=next+1;next=_szWorking.indexOf("|",pos);
		m_lElapsed=Long.parseLong(_szWorking.substring(pos,next));
		pos=next+1;next=_szWorking.indexOf("|",pos);
		m_lGameID=Integer.parseInt(_szWorking.substring(pos,next));
		pos=next+1;next=_szWorking.indexOf("|",pos);
		m_iFillCount=Byte.parseByte(_szWorking.substring(pos,next));
		pos=next+1;next=_szWorking.length();
		m_iMaxHints=Byte.parseByte(_szWorking.substring(pos,next));

		m_bPaused=true;
	}

	// Saves the game to a string to be saved as an SMS challenge, terminated with '@' characters
	// format is: xxx|xxx|xxx|xxx|xxx|xxx|xxx@@@@@@@@@@
	public String SaveAsSMS()
	{
		String _szRet="";

		_szRet+=String.valueOf(m_lGameStart);_szRet+="|";
		_szRet+=String.valueOf(m_lGameFinish);_szRet+="|";
		_szRet+=String.valueOf(m_iHints);_szRet+="|";
		_szRet+=String.valueOf(m_lElapsed);_szRet+="|";
		_szRet+=String.valueOf(m_lGameID);_szRet+="|";
		_szRet+=String.valueOf(m_iFillCount);_szRet+="|";
		_szRet+=String.valueOf(m_iMaxHints);
		_szRet+="@@@@@@@@@@";
		
		return _szRet;
	}

	// Saves the game state to a stream
	public void Save(DataOutputStream dos) throws Exception
	{
		dos.writeLong(m_lGameStart);
		dos.writeLong(m_lGameFinish);
		dos.writeByte(m_iHints);
		dos.writeLong(m_lPaused);
		// The time played so far, with the part since the last resume of a game in play
		dos.writeLong(GameLength());
		dos.writeByte(m_iFillCount);
		dos.writeByte(m_iMaxHints);
	}

	// Returns the game's start, pause and finish times
	public long GetStartTime(){return m_lGameStart;}
	public long GetPauseTime(){return m_lPaused;}
	public long GetFinishTime(){return m_lGameFinish;}

	public int GetHintCount()
	{
		return m_iHints;
	}

	public int GetFillCount()
	{
		return m_iFillCount;
	}
}
