/*
 * Turns keypad digit presses into text by multi-tap: pressing the same key again within 750 ms
 * cycles through that key's characters for the current locale, while a different key or a longer
 * pause starts a new character. All state is static and shared. Initialise picks the locale, and
 * SetKeyMode selects upper case when set to "CAPS". GetKey returns the chosen character and sets
 * m_bNewChar to show whether it starts a new character or replaces the one from the previous
 * press.
 */
package TalvaRix;

public class KCKeyHandler {
 
	public static boolean m_bNewChar;
	
	private static long m_iLastPressTime = 0;
    
    private static int m_iLastKeyCode = -1;
    
    private static int m_iLocale = 0;
    
    private static int m_iKeyPressCount = 0 ;
    
    public static String keyMode = "SIMPLE";
    
    private static String _szRet;
     
    /**
     * Row i of each character table belongs to the locale code at index i here; a code not listed
     * leaves the locale at 0, the first row.
     */
    private final static String [] m_strLocale = new String[] {
    		
    	"EN","DE","IT","FR","ES"
    };
    
    public static String[][] m_strCharSet = {
  	  		    {"0+","1.@&;_',?!-:()~/'\\", "abc2","def3","ghi4","jkl5","mno6","pqrs7","tuv8","wxyz9"},
   			    {"0+","1&;_',?.!@-:()~","abc2ä","def3", "ghi4", "jkl5","mno6ö","pqrs7ß", "tuv8ü","wxyz9"},
 			    {"0+","1&;_',?.!@-:()~","abc2à","def3éè", "ghi4íìî", "jkl5","mno6óò","pqrs7", "tuv8úù","wxyz9"},
			    {"0+","1&;_',?.!@-:()~","abc2àâç","def3éèêë", "ghi4îï", "jkl5","mno6ôœ","pqrs7", "tuv8ùû","wxyz9"},
			    {"0+","1&;_',?.!@-:()~","abc2á","def3é", "ghi4í", "jkl5","mno6ñó","pqrs7", "tuv8úü","wxyz9"} 
    };    
    
    public static String[][] m_strCharSetCAPS = {
	    		{"0+","1.@&;_',?!-:()~/'\\", "ABC2","DEF3","GHI4","JKL5","MNO6","PQRS7","TUV8","WXYZ9"},
			    {"0+","1&;_',?.!@-:()~/'\\","ABC2Ä","DEF3", "GHI4", "JKL5","MNO6Ö","PQRS7ß", "TUV8Ü","WXYZ9"},
			    {"0+","1&;_',?.!@-:()~","ABC2À","DEF3ÉÈ", "GHI4ÍÌÎ", "JKL5","MNO6ÓÒ","PQRS7", "TUV8ÚÙ","WXYZ9"},
			    {"0+","1&;_',?.!@-:()~","ABC2ÀÂÇ","DEF3ÉÈÊË", "GHI4ÎÏ", "JKL5","MNO6ÔŒ","PQRS7", "TUV8ÙÛ","WXYZ9"},
			    {"0+","1&;_',?.!@-:()~","ABC2Á","DEF3É", "GHI4Í", "JKL5","MNO6ÑÓ","PQRS7", "TUV8ÚÜ","WXYZ9"}		    
    };
    
    public static String[][] m_strCharSetSym = {
    	
    		    {"+","." + "@&;_',?!-:()~/'\\", "" , "" , "" , "" , "" , "" , "" , ""}  ,
			    {"+","." + "@&;_',?!-:()~/'\\", "" , "" , "" , "" , "" , "" , "" , ""}  ,
			    {"+","." + "@&;_',?!-:()~/'\\", "" , "" , "" , "" , "" , "" , "" , ""}  ,
			    {"+","." + "@&;_',?!-:()~/'\\", "" , "" , "" , "" , "" , "" , "" , ""}  ,
			    {"+","." + "@&;_',?!-:()~/'\\", "" , "" , "" , "" , "" , "" , "" , ""}			    
    };
	
    private KCKeyHandler ( ) { }
          
	public static void Initialise ( String _szLocale ) {
		
		m_iLastPressTime = 0;

		m_iLocale = 0;
		
		String _szUpper = _szLocale.toUpperCase();
		
		for ( int i = 0; i < m_strLocale.length ; i++ ) {
			
			 if  ( 0 == m_strLocale[i].compareTo( _szUpper) ) 
		 	
			 	m_iLocale = i;
		}			
	}

	public static boolean NewCharAvailable(int _Key)
	{		
		int _ndx = _Key-48;
		
		long _iCurTime = System.currentTimeMillis();        
        
        // Returns false only when the same key is pressed again within 750 ms of the last recorded
        // press, which continues the current cycle. m_iLastKeyCode starts at -1, so the first
        // press always starts a new character.
        if (  ((( _iCurTime -  m_iLastPressTime  ) <=  750) )  && ( m_iLastKeyCode == _ndx )) 
        	 return false;

        return true;
	}
	
	
	/*
	 * --Fn to set The KeyMode
	 */
	public static void SetKeyMode(String _szMode){
		
		keyMode=_szMode;
	}
	
	/**
	 * @param _iKeyCode in range 48 - 57 inclusive
	 */
	public static String GetKey ( int _iKeyCode , boolean _bNumeric ) {
		
		int _ndx = _iKeyCode-48;		
				
		 // If Numeric Mode is true, just convert to String
		 if ( ( true == _bNumeric ) && ( _ndx >= 0 && _ndx <= 9 ) )  { 
			    
			 // Numeric mode skips the timing state, so it neither continues nor breaks a multi-tap
			 // cycle.
			 m_bNewChar = true;
			 return String.valueOf ( _ndx );
		 }
		 else if ( _ndx >= 0 && _ndx <= 9 ) {			 
			 			    
			 m_bNewChar = NewCharAvailable( _iKeyCode );			 
	       
			 long _iCurTime = System.currentTimeMillis();  		

			 if ( true == m_bNewChar ) 
				 m_iKeyPressCount = 0;			 

			 // Any mode other than "CAPS", including the default "SIMPLE", uses the lower-case
			 // table.
			 if(keyMode.equals("CAPS"))  	{
			 
					 String _szRetTemp =  m_strCharSetCAPS[m_iLocale][_ndx];

					 if ( ! _szRetTemp.equals("") ) {

						 // Example with locale EN and key 2 (code 50): quick presses give a, b, c,
						 // 2, then the count wraps to 0 and gives a again.
						 _szRet = _szRetTemp.substring( m_iKeyPressCount,m_iKeyPressCount + 1 );

						 m_iLastPressTime = _iCurTime;

						 m_iLastKeyCode = _ndx;

						 m_iKeyPressCount++;

						 if ( m_iKeyPressCount >= _szRetTemp.length() ) m_iKeyPressCount = 0;
					 }
				
					 else
						_szRet = null;
			 	}
			 
			 else
			 {
					 String _szRetTemp =  m_strCharSet[m_iLocale][_ndx];

					 if ( ! _szRetTemp.equals("") ) {

						 _szRet = _szRetTemp.substring( m_iKeyPressCount,m_iKeyPressCount + 1 );

						 m_iLastPressTime = _iCurTime;

						 m_iLastKeyCode = _ndx;

						 m_iKeyPressCount++;

						 if ( m_iKeyPressCount >= _szRetTemp.length() ) m_iKeyPressCount = 0;
					 }
					 else
						_szRet = null;					 					
				
			 }
			 
			 return _szRet;
		 }		 
		 
		// Codes outside 48 to 57 clear the last press time, so the next digit press always starts
		// a new character.
		m_iLastPressTime = 0;
		
		return null;
	}
}
