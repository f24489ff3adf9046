/*
 * Static toolkit for a MIDP user interface, with all state held in static fields shared by every
 * caller: key codes, highlight colours, a current font, an image directory, a cached character
 * width and a running line counter. Drawing helpers word-wrap text, truncate strings to a pixel
 * width, and draw outlined text and a bevelled box. Each word-wrapping method calls
 * GetPrintableLine once per line and draws the slice up to the space it returns. InitialiseArrows
 * must run before UpArrow, DownArrow and GreyBar can return images. Other helpers format times and
 * dates, close record stores and streams, and search strings.
 */
package TalvaRix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import TalvaRix.KCInterfaces.KCConstants;

/**
 * Cannot be instantiated because its constructor is private, so every member is used statically;
 * implementing KCConstants brings the alignment constants and sdkImgDir into scope unqualified.
 */
public class KCUtilities implements KCConstants
{
    /**
     * Null until SetCurrentFont or CommandBarHeight(Graphics) assigns it; while null,
     * GetCurrentFont falls back to the platform default font.
     */
    private static Font      	m_CurrentFont                       = null;
    /**
     * Colours are 0xRRGGBB values; the selected colour outlines a selected KC3DTextBox and is
     * replaced through SetPalette.
     */
    private static int          m_cSelected                         = 0xff0000;
    private static int          m_cNotSelected                      = 0xAAAAAA;
    public static int           BG_CANVAS_BLUR_GREEN                = 0x8CBB9A;

    public static String    	m_szImageDirectory                  = "";
    private static int 			m_iScreenSize						= 2;

    //static ints representing various keys...
    public static int 			KEY_RSK								= 0;
    /**
     * The initialisers store each key code as its absolute value, so a platform code of -6 is held
     * as 6; a key no initialiser has set stays 0.
     */
    public static int 			KEY_LSK								= 0;
    public static int 			KEY_HASH							= 0;
    public static int 			KEY_SPACE							= 0;

    public static int 			KEY_UP								= 0;
    public static int 			KEY_LEFT							= 0;
    public static int 			KEY_RIGHT							= 0;
    public static int 			KEY_DOWN							= 0;
    public static int 			KEY_FIRE							= 0;

    public static int 			KEY_MSK								= 0;
    public static int 			KEY_CLEAR							= 0;


    private static char[] 		charBuffer 							= null;

    public static boolean       keySideLeftToRight;

    /**
     * Once InitialiseArrows has run, holds the up arrow, down arrow and grey bar in that order,
     * and the accessors read them by those positions.
     */
    private static Vector       ArrowPainterImages                  = new Vector();
    
    /**
     * Incremented once per drawn line by the caret-drawing WrapText overload and never reset in
     * this class, so it keeps counting across calls.
     */
    public static int numberOflines = 0;

    /**
     * Measured once, from the first character of the first text passed to WrapChineseText with
     * that call's font, and reused by every later call whatever font is then set.
     */
    private static int charWidth = 0;
    

    /** Creates a new instance of KCUtilities */
    private KCUtilities()
    {

    }

    //switch key handling left to right...
    public static void SwitchLeftToRightKeyHandling(boolean LeftToRight)
    {
        keySideLeftToRight = LeftToRight;
    }

    /**
     * Sets all ten keys at once; the shorter overloads below leave the keys they do not take at
     * their previous values.
     */
    public static void InitialiseKeyHandler(int _RSK, int _LSK, int _MSK, int _HASH, int _UP,
                                            int _DOWN, int _LEFT, int _RIGHT, int _FIRE, int _SPACE)
    {
        KEY_RSK 		= Math.abs(_RSK);
        KEY_LSK 		= Math.abs(_LSK);
        KEY_HASH 		= Math.abs(_HASH);
        KEY_SPACE		= Math.abs(_SPACE);

        KEY_UP 			= Math.abs(_UP);
        KEY_LEFT 		= Math.abs(_LEFT);
        KEY_RIGHT 		= Math.abs(_RIGHT);
        KEY_DOWN 		= Math.abs(_DOWN);
        KEY_FIRE		= Math.abs(_FIRE);

        KEY_MSK			= Math.abs(_MSK);
    }

    /**
     * Sets only the soft, hash and space keys; game keys and CLEAR keep their earlier values.
     */
    public static void InitialiseKeyHandler(int _RSK, int _LSK, int _MSK, int _HASH, int _SPACE)
    {
        KEY_RSK 		= Math.abs(_RSK);
        KEY_LSK 		= Math.abs(_LSK);
        KEY_HASH 		= Math.abs(_HASH);
        KEY_SPACE		= Math.abs(_SPACE);
        KEY_MSK			= Math.abs(_MSK);
    }

    /**
     * Like the five-argument overload, but also sets CLEAR.
     */
    public static void InitialiseKeyHandler(int _RSK, int _LSK, int _MSK, int _HASH, int _SPACE, int _CLEAR)
    {
        KEY_RSK 		= Math.abs(_RSK);
        KEY_LSK 		= Math.abs(_LSK);
        KEY_HASH 		= Math.abs(_HASH);
        KEY_SPACE		= Math.abs(_SPACE);
        KEY_CLEAR		= Math.abs(_CLEAR);
        KEY_MSK			= Math.abs(_MSK);
    }

    /**
     * Sets only the direction and fire keys, so it pairs with one of the soft-key initialisers to
     * fill the full set.
     */
    public static void IntialiseGameKeys(int _UP, int _DOWN, int _LEFT, int _RIGHT, int _FIRE)
    {
        KEY_UP 			= Math.abs(_UP);
        KEY_LEFT 		= Math.abs(_LEFT);
        KEY_RIGHT 		= Math.abs(_RIGHT);
        KEY_DOWN 		= Math.abs(_DOWN);
        KEY_FIRE		= Math.abs(_FIRE);
    }

    /**
     * Returns false without reloading when images are already present. LoadSDKImage swallows its
     * own errors and returns null, so a missing file adds a null entry and this still returns
     * true.
     */
    public static boolean InitialiseArrows()
    {
        try
        {
            if(false == ArrowPainterImages.isEmpty())
            {
                return false;
            }

            ArrowPainterImages.addElement(LoadSDKImage("imgUpArrow.png"));
            ArrowPainterImages.addElement(LoadSDKImage("imgDownArrow.png"));
            ArrowPainterImages.addElement(LoadSDKImage("ArrowBarGrey.png"));
            
            return true;
        }
        catch (Exception e)
        {
            System.out.println("Failed to load arrows: " + e.toString());
            return false;
        }
    }

    /**
     * Returns null until InitialiseArrows has filled the list, and also when the loaded entry
     * itself is null.
     */
    public static Image UpArrow()
    {
        if(false == ArrowPainterImages.isEmpty())
        {
            return (Image)ArrowPainterImages.elementAt(0);
        }

        return null;
    }

    public static Image DownArrow()
    {
        if(false == ArrowPainterImages.isEmpty())
        {
            return (Image)ArrowPainterImages.elementAt(1);
        }

        return null;
    }

    public static Image GreyBar()
    {
        if(false == ArrowPainterImages.isEmpty())
        {
            return (Image)ArrowPainterImages.elementAt(2);
        }

        return null;
    }

	/**
	 * Finds where one wrapped line ending at or after start should break. Words are gathered with
	 * a trailing space into szRet, and width is measured as the sum of the pieces' widths. It
	 * returns the index of the space that ends the line, or -1 when the rest of the text fits.
	 * Example: "aa bb cc" where "aa bb " plus "cc" is too wide: "aa" and "bb" are taken and ns
	 * becomes 6; no space follows, so ret = 6-1 = 5. The caller draws "aa bb" and restarts at 6.
	 */
	private static int GetPrintableLine(String szInput, int start, int _width, Font _f)
	{
		String szRet = "";
		String szTmp = "";

		int ns = start;

		boolean bContinue = true;
		int ret = 0;

		while(true == bContinue)
		{
			// A negative result means the text from ns onward is the last word.
			ret = szInput.indexOf(" ", ns);

			if(ret < 0)
			{
				bContinue = false;

				szTmp = szInput.substring(ns, szInput.length());

				// The last word may fill the width exactly, but words followed by a space must
				// stay strictly under it. A word alone on its line stays there, however wide.
				if (szRet.length() > 0 && (_f.stringWidth(szRet)+ _f.stringWidth(szTmp)) > _width)
					ret = ns-1;
			}
			else
			{
				szTmp = szInput.substring(ns, ret);

				if (szRet.length() == 0 || (_f.stringWidth(szRet)+ _f.stringWidth(szTmp)) < _width)
				{
					szRet += szTmp + " ";
					ns = ret+1;
				}
				else
				{
					ret = ns-1;
					bContinue = false;
				}
			}
		}

		return ret;
	}

	public static int OptimumStringCharacters(Graphics g, KCCanvas _Canvas, String _text)
	{
		return 0;
	}

	/**
	 * Returns -1 when the text is strictly narrower than _iWidth and 0 for null text. Otherwise it
	 * returns how many leading characters fit together with "..". _textDiff is the width the ".."
	 * adds. The loop tests the width measured on the previous pass, so at exit _textWidth belongs
	 * to substring(0, i+1). Example: six 6px characters, ".." adding 6px, width 30: the widths
	 * tried are 36, 30 and 24, and 24+6 is not above 30, so it returns 4. The result is never
	 * below 1 for text that does not fit.
	 */
	public static int OptimumStringCharacters(Graphics g, int _iWidth, String _text)
	{
        Font _font = g.getFont();

        if(null != _text)
        {
            int _textWidth = _font.stringWidth( _text );
            int i;
            try
            {
                if( _textWidth < _iWidth )
                    return -1;

                _text += "..";

                int _stringLength = _text.length();
                int _textDiff = _font.stringWidth( _text ) - _textWidth;

                // shorten until the text plus ".." fits the width
                for(i = (_stringLength - 2); i > 0 && _textWidth + _textDiff > _iWidth; i--)
                {
                    _textWidth = _font.stringWidth( _text.substring(0, i) );
                }
            }
            catch(Exception e)
            {
                System.out.println("OptimumStringCharacters ERROR ::::: " + e.toString());
                return _textWidth;
            }

            return i+1;
        }

        return 0;
	}
	
    /**
     * Pads each field to at least two digits, giving "HH:MM:SS"; a value of 100 or more prints in
     * full, such as 125 hours as "125:…".
     */
    private static String FormatHoursMinsSecs( long _Hours, long _Mins, long _Secs)
    {
        String _szRet = "";
        if(_Hours < 10)
        {
            _szRet += "0";
        }
            _szRet += String.valueOf(_Hours);
        _szRet += ":";
        if(_Mins < 10)
        {
            _szRet += "0";
        }
            _szRet += String.valueOf(_Mins);
        _szRet += ":";
        if(_Secs < 10)
        {
            _szRet += "0";
        }
            _szRet += String.valueOf(_Secs);

        return _szRet;
    }
    /**
     * Treats the argument as a duration in milliseconds. Example: 3,725,000 ms gives 3725 s, so 5
     * s, 62 total minutes giving 2 min, and 1 h, which is "01:02:05". Hours are not wrapped at 24.
     */
    public static String FormatTimeSpan( long _lDate )
    {
        long _lTotalSecs = _lDate / 1000;
        long _lSecs      = _lTotalSecs % 60;

        long _lTotalMins = _lTotalSecs / 60;
        long _lMins      = _lTotalMins % 60;

        long _lHours     = _lTotalSecs / 60 / 60;

        return FormatHoursMinsSecs( _lHours, _lMins, _lSecs );
    }
    /**
     * Calendar.HOUR is the 12-hour field from 0 to 11, so 13:05:09 is returned as "01:05:09" with
     * no AM/PM marker; fields are read in the default time zone.
     */
    public static String FormatTime(long _lDate)
    {
        //GET HOUR, MIN AND SEC
        Calendar _c = Calendar.getInstance();
            _c.setTime(new Date( _lDate ));

        int _iHour = _c.get(Calendar.HOUR);

        int _iMin = _c.get(Calendar.MINUTE);

        int _iSec = _c.get(Calendar.SECOND);

        return FormatHoursMinsSecs(_iHour, _iMin, _iSec);
    }

    /**
     * Returns DD/MM/YYYY. Calendar.MONTH counts from 0, hence the +1; the year is not padded.
     */
    public static String FormatDate(long _lDate)
    {
        //GET Day ,Month And Year
        Calendar _c = Calendar.getInstance();
            _c.setTime(new Date( _lDate ));

        int _iDay = _c.get(Calendar.DAY_OF_MONTH);

        int _iMonth = _c.get(Calendar.MONTH) + 1;

        int _iYear = _c.get(Calendar.YEAR);
        //return a string DD/MM /YYYY
        String _szRet = "";
        if(_iDay < 10)
        {
            _szRet += "0";
        }
            _szRet += String.valueOf(_iDay);
        _szRet += "/";

        if(_iMonth < 10)
        {
            _szRet += "0";
        }
            _szRet += String.valueOf( _iMonth );
        _szRet += "/";

            _szRet += String.valueOf(_iYear);

        return _szRet;
    }


    /**
     * Breaks text by a fixed character count rather than at words, treating every character as
     * charWidth wide. Example: _width 100 and charWidth 12 give 96/12 = 8 characters per line; a
     * 20-character text gives 20/8 = 2 remainder 4, so three lines of 8, 8 and 4. Empty text
     * throws at charAt(0), and a width too small for one character makes charsPerLine 0, so the
     * division throws. Both are caught, and the method returns _y as far as it had advanced.
     */
    public static int WrapChineseText(String _szText, Graphics g, int _x, int _y, int _width, int _align) {
        try {
            int available_width = _width - 4;

            int numberOfLines;

            if (charWidth == 0) {
                charWidth = g.getFont().charWidth(_szText.charAt(0));
            }

            int charsPerLine = available_width / charWidth;

            int stringLength = _szText.length();

            numberOfLines = stringLength / charsPerLine;


            if ((stringLength % charsPerLine) != 0) {
                numberOfLines = numberOfLines + 1;
            }


            // Draw each line of text
            int stringOffset = 0;
            for (int i = 0; i < numberOfLines; i++) {


                // _align takes KC_ALIGN_LEFT, KC_ALIGN_HCENTRE or KC_ALIGN_RIGHT. Any other value draws nothing
                // but still advances y. Centred lines sit on the clip width's midpoint, not
                // relative to _x.
                switch (_align) {
                    case KC_ALIGN_LEFT:
                        // A full slice is drawn while at least charsPerLine characters remain;
                        // otherwise the remainder is drawn.
                        if (stringLength - stringOffset >= charsPerLine) {
                            g.drawString(_szText.substring(stringOffset, stringOffset + charsPerLine), _x + 2, _y, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawString(_szText.substring(stringOffset), _x + 2, _y, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case KC_ALIGN_HCENTRE:
                        if (stringLength - stringOffset >= charsPerLine) {
                            g.drawString(_szText.substring(stringOffset, stringOffset + charsPerLine), g.getClipWidth() / 2, _y, Graphics.TOP | Graphics.HCENTER);
                        } else {
                            g.drawString(_szText.substring(stringOffset), g.getClipWidth() / 2, _y, Graphics.TOP | Graphics.HCENTER);
                        }
                        break;
                    case KC_ALIGN_RIGHT:
                        if (stringLength - stringOffset >= charsPerLine) {
                            g.drawString(_szText.substring(stringOffset, stringOffset + charsPerLine), _x + available_width, _y, Graphics.TOP | Graphics.RIGHT);
                        } else {
                            g.drawString(_szText.substring(stringOffset), _x + available_width, _y, Graphics.TOP | Graphics.RIGHT);
                        }
                        break;
                }
                stringOffset = stringOffset + charsPerLine;
                _y += g.getFont().getHeight();
            }
        } catch (Exception e) {
            System.out.println("Error in pritable chars : " + e.toString());
        }
        return _y;
    }

    //Wrap text method:
	public static int WrapText(String _szText, Graphics g, int _x, int _y, int _width, int _align)
	{
		// Each pass asks GetPrintableLine for the breaking space; -1 marks the last line, which
		// runs to the end of the text. Slices exclude the break space, and start = end + 1 skips
		// it. Lines sit 2 px inside each edge of _width, and an unknown _align draws nothing but
		// still advances y. Empty text still yields one line, so the returned y is at least _y
		// plus one font height.
		boolean bContinue = true;
		int start = 0;
		int end = 0;
		
		int y = _y;
		
		int available_width = _width - 4;
		
		while(true == bContinue)
		{
			end = GetPrintableLine(_szText, start, available_width, g.getFont());

			if(end < 0)
			{
				end = _szText.length(); 
				bContinue = false;
			}

			switch (_align)
			{
				case KC_ALIGN_LEFT: g.drawString(_szText.substring(start, end), _x + 2, y, Graphics.TOP | Graphics.LEFT); break;
				case KC_ALIGN_HCENTRE: g.drawString(_szText.substring(start, end), g.getClipWidth()/2, y, Graphics.TOP | Graphics.HCENTER); break;
				case KC_ALIGN_RIGHT: g.drawString(_szText.substring(start, end), _x + available_width, y, Graphics.TOP | Graphics.RIGHT); break;
			}

			start = end +1; 

			y+=g.getFont().getHeight();
		}
		return y;
	}
    /**
     * Chooses the width for each line from the y where it starts. Lines above splitHeight use
     * _widthOffImage less 4, and lines from splitHeight down use _widthOnImage unchanged. Example:
     * _y 20, font height 20, splitHeight 60: the lines at 20 and 40 use the off-image width, and
     * those from 60 on use the on-image width. Right alignment always anchors to the off-image
     * width.
     */
    public static int WrapTextWithImage(String _szText, Graphics g, int _x, int _y, int _widthOffImage, int _widthOnImage, int splitHeight, int _align)
	{
		boolean bContinue = true;
		int start = 0;
		int end = 0;
		
		int y = _y;
		
		int available_width_imgOff = _widthOffImage - 4;
        int available_width_imgOn = _widthOnImage;
		while(true == bContinue)
		{
            if(y < splitHeight)
            {
                end = GetPrintableLine(_szText, start, available_width_imgOff, g.getFont());
            }
            else
            {
                end = GetPrintableLine(_szText, start, available_width_imgOn, g.getFont());
            }
			if(end < 0)
			{
				end = _szText.length(); 
				bContinue = false;
			}

			switch (_align)
			{
				case KC_ALIGN_LEFT: g.drawString(_szText.substring(start, end), _x + 2, y, Graphics.TOP | Graphics.LEFT); break;
				case KC_ALIGN_HCENTRE: g.drawString(_szText.substring(start, end), g.getClipWidth()/2, y, Graphics.TOP | Graphics.HCENTER); break;
				case KC_ALIGN_RIGHT: g.drawString(_szText.substring(start, end), _x + available_width_imgOff, y, Graphics.TOP | Graphics.RIGHT); break;
			}

			start = end +1; 

			y+=g.getFont().getHeight();
		}
		return y;
	}
    	/**
    	 * Wraps like the six-argument overload, and with carot set draws a "|" just after the text
    	 * of the final line. Only the final line can meet end == length, since earlier ends are
    	 * spaces inside the text. Left alignment here draws at _x and one pixel higher, not at _x
    	 * + 2. Every drawn line adds one to numberOflines.
    	 */
    	public static int WrapText(String _szText, Graphics g, int _x, int _y, int _width, int _align, boolean carot)
	{
		boolean bContinue = true;
		int start = 0;
		int end = 0;
		int lastEnd = 0;
		
		int y = _y;
		
		int available_width = _width - 4;
		
		while(true == bContinue)
		{
			end = GetPrintableLine(_szText, start, available_width, g.getFont());

			if(end < 0)
			{
				end = _szText.length(); 
				bContinue = false;
			}

			switch (_align)
			{
				case KC_ALIGN_RIGHT:
                    g.drawString(_szText.substring(start, end), _x + available_width, y, Graphics.TOP | Graphics.RIGHT);
                    if(carot && end == _szText.length())
                    {
                        g.drawString("|", _x + available_width +6, y-1, Graphics.TOP | Graphics.RIGHT);
                    }
                    break;

				case KC_ALIGN_HCENTRE:
                    g.drawString(_szText.substring(start, end), g.getClipWidth()/2, y, Graphics.TOP | Graphics.HCENTER);
                    if(carot && end == _szText.length())
                    {
                        // Half the line's width past the clip centre finds the right end of the
                        // centred text; the extra 6 px clears the last glyph.
                        g.drawString("|", ((g.getFont().stringWidth(_szText.substring(start, end)))/2)+ g.getClipWidth()/2 + 6 , y-1, Graphics.TOP | Graphics.HCENTER);
                    }
                    break;

				case KC_ALIGN_LEFT:
                    g.drawString(_szText.substring(start, end), _x, y-1, Graphics.TOP | Graphics.LEFT);
                    if(carot && end == _szText.length())
                    {
                        g.drawString("|", g.getFont().stringWidth(_szText.substring(start, end))+ _x -1 , y-1, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
			}

			start = end +1; 

			y+=g.getFont().getHeight();

            numberOflines++;
		}

		return y;
	}
    /**
     * The bar is the current font's height plus 2 px.
     */
    public static int CommandBarHeight()
    {
        return (GetCurrentFont().getHeight() + 2);
    }

    /**
     * Also records g's font as the current font, so later no-argument calls and GetCurrentFont
     * match it.
     */
    public static int CommandBarHeight(Graphics g)
    {
        m_CurrentFont = g.getFont();
        return (g.getFont().getHeight() + 2);
    }

    /**
     * The default font is returned but not stored, so m_CurrentFont stays null until it is set.
     */
    public static Font GetCurrentFont()
    {
        if(null == m_CurrentFont)
        {
            return Font.getDefaultFont();
        }
        return m_CurrentFont;
    }

    public static void SetCurrentFont( Font _f )
    {
        m_CurrentFont = _f;
    }

    /**
     * LoadImage builds paths as this directory plus "/" plus the name; with the initial empty
     * value a name resolves from the resource root.
     */
    public static void SetImagesDirectory(String _szDir)
    {
        m_szImageDirectory = _szDir;
    }

    public static void SetPalette(int _cSelected, int _cNotSelected)
    {
        m_cSelected = _cSelected;
        m_cNotSelected = _cNotSelected;
    }

    public static int GetSelectedColour()
    {
        return m_cSelected;
    }
    public static int GetNonSelectedColour()
    {
        return m_cNotSelected;
    }
    
    /**
     * Any failure, such as a missing resource, is swallowed and null is returned, so callers must
     * check the result.
     */
    public static Image LoadImage(String _szImage) {
        Image img = null;
        String _szImgToLoad = m_szImageDirectory + "/" + _szImage;

        try {
            img = Image.createImage(_szImgToLoad);
        } catch (Exception e) {
        }
        return img;
    }

    public static Image LoadSDKImage(String _szImage) {
        Image img = null;
        // Loaded from TalvaRix/Images at the root of the application's resources.
        String _szImgToLoad = sdkImgDir + "/" + _szImage;
        try {
            img = Image.createImage(_szImgToLoad);
        } catch (Exception e) {

        }
        return img;
    }

    /**
     * Fills the box white when enabled and grey when disabled, with an optional inner outline in
     * the selected colour. Dark top and left edges and light bottom and right edges give an inset
     * look. The Graphics colour is left at the light edge colour and not restored.
     */
    public static void KC3DTextBox(Graphics g, int x, int y, int _iWidth, int _iHeight, boolean _bSelected, boolean _bEnabled)
    {
        g.setColor( true == _bEnabled ? 0xffffff : 0x999999 );
        g.fillRect(x, y, _iWidth, _iHeight);

        if(true == _bSelected)
        {
            g.setColor( GetSelectedColour() );
            g.drawRect(x + 1, y + 1, _iWidth-2, _iHeight-2);
        }

        g.setColor(0x555555);
        g.drawLine(x,y,x + _iWidth,y);
        g.drawLine(x,y + _iHeight,x,y);

        g.setColor(0xCCCCCC);
        g.drawLine(x,y + _iHeight,x + _iWidth,y + _iHeight);
        g.drawLine(x + _iWidth,y + _iHeight,x + _iWidth,y);
    }


    /**
     * Returns the text unchanged when it fits within width. RIGHT drops leading characters until
     * the tail is strictly narrower, keeping the end visible. LEFT keeps the longest prefix not
     * wider than width. Example for LEFT: "abcdef" at 6 px per character and width 20 gives "abc".
     * Other anchors, or a RIGHT case where even the last character is too wide, return null; LEFT
     * can return "".
     */
    public static String viewableString(Graphics g, String text, int width, int pos, int anchor)
    {
        Font font = g.getFont();
        if (font.stringWidth(text) <= width)
            return text;

        if (anchor == Graphics.RIGHT)
        {
            for(int i = 0; i < text.length(); i ++)
            {
                if(font.substringWidth(text, i, text.length() - i ) < width)
                    return text.substring(i);
            }
        }
        else if (anchor == Graphics.LEFT)
        {
            for(int i = 1; i < text.length() + 1; i ++)
            {
                if(font.substringWidth(text, 0, i ) > width)
                    return text.substring(0, i -1);
            }
        }
        return null;
    }

    /**
     * Draws the characters eight times in rgb1, offset by one pixel in every direction, then once
     * in rgb2 on top, giving a 1 px outline. poz is the anchor, and the caller's colour is
     * restored afterwards.
     */
    public static void KCDrawText(Graphics g, char[] chars, int x, int y, int rgb1, int rgb2, int poz) {
        int colOriginal = g.getColor();
        int _offset = 1;

        g.setColor(rgb1);
        g.drawChars(chars, 0, chars.length, x, y - _offset, poz);
        g.drawChars(chars, 0, chars.length, x + _offset, y - _offset, poz);
        g.drawChars(chars, 0, chars.length, x + _offset, y, poz);
        g.drawChars(chars, 0, chars.length, x + _offset, y + _offset, poz);
        g.drawChars(chars, 0, chars.length, x, y + _offset, poz);
        g.drawChars(chars, 0, chars.length, x - _offset, y + _offset, poz);
        g.drawChars(chars, 0, chars.length, x - _offset, y, poz);
        g.drawChars(chars, 0, chars.length, x - _offset, y - _offset, poz);

        g.setColor(rgb2);
        g.drawChars(chars, 0, chars.length, x, y, poz);
        g.setColor(colOriginal);
    }

    /**
     * Same outline drawing as the char-array overload, for a String.
     */
    public static void KCDrawText(Graphics g, String text, int x, int y, int rgb1, int rgb2, int poz) {
        int colOriginal = g.getColor();
        int _offset = 1;

        g.setColor(rgb1);  //setShadow color to rgb1
        g.drawString(text, x, y - _offset, poz);
        g.drawString(text, x + _offset, y - _offset, poz);
        g.drawString(text, x + _offset, y, poz);
        g.drawString(text, x + _offset, y + _offset, poz);
        g.drawString(text, x, y + _offset, poz);
        g.drawString(text, x - _offset, y + _offset, poz);
        g.drawString(text, x - _offset, y, poz);
        g.drawString(text, x - _offset, y - _offset, poz);

        g.setColor(rgb2);
        g.drawString(text, x, y, poz);
        g.setColor(colOriginal);
    }

    public static void MessageBox(Graphics g, int _x, int _y, int _width, int _height, int _border, String _szText)
    {

    }

    /**
     * Returns false on any exception, including a null store, since calling a method on null
     * throws a NullPointerException caught here.
     */
    public static boolean CloseRecordStore(RecordStore rs)
    {
        boolean _bRet = true;

        try
        {
            rs.closeRecordStore();
        }
        catch(Exception e)
        {
            _bRet = false;
        }

        return _bRet;
    }

    /**
     * Returns true only when close completes; a null stream or a failing close gives false.
     */
    public static boolean CloseInputStream(InputStream is)
    {
        boolean _bRet = true;
        try
        {
            try
            {
                is.reset();
            }
            catch(IOException e)
            {
                // Most streams have no mark to go back to; they are closed all the same.
            }
            is.close();
        }
        catch(Exception e)
        {
            _bRet = false;
        }

        return _bRet;
    }

    /**
     * Close sits in finally, so it runs even when flush throws; a failure in either step gives
     * false.
     */
    public static boolean CloseOutputStream(OutputStream os)
    {
        boolean _bRet = true;

        try
        {
            try
            {
                os.flush();
            }
            finally
            {
                os.close();
            }
        }
        catch(Exception e)
        {
            _bRet = false;
        }

        return _bRet;
    }

    /**
     * For a case-insensitive search both strings are lowercased first. Equal lengths reduce to
     * equals, and otherwise a window of the sequence's length slides along the source. Example:
     * "Hello World", "WORLD", false matches at index 6 and returns true. An empty sequence matches
     * any source, and null arguments throw, since nothing here catches.
     */
    public static boolean stringContains(String source,
                                         String sequence,
                                         boolean caseSensitive) {

        String src = source;
        String seq = sequence;

        if (!caseSensitive) {
            src = source.toLowerCase();
            seq = sequence.toLowerCase();
        }

        int seqLength = seq.length();
        int srcLength = src.length();

        if (seqLength > srcLength) {
            return false;
        } else if (seqLength == srcLength) {
            return src.equals(seq);
        } else {
            for (int i = 0; i < srcLength; i++) {
                // Stops once the window would run past the end of the source, where no further
                // match can fit.
                if ((i + seqLength) > srcLength) {
                    return false;
                }
                if (seq.equals(src.substring(i,
                    i + seqLength))) {
                    return true;
                }
            }
            return false;
        }


    }
}
