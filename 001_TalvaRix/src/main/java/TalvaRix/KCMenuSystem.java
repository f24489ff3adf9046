package TalvaRix;

import TalvaRix.KCInterfaces.KCConstants;
import TalvaRix.KCInterfaces.KCScrollPainter;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** This is a class responsible for displaying menu system i.e both
 * the bottom bar and a menu within the game.
 *
 * The purpose of this class is to paint a menu system i.e.
 * the LSK, MSK and RSK as well as populating and maintaining a menu.
 *
 * Here we assume that a menu is made up of rows. Each row is made up by one
 * or two lines of text. Here the first line defines the function performed by the
 * menu object whereas the second line gives the name of the menu item. In case
 * of single line menu items no text is written for the function performed.
 *
 * @see KCMenuItem
 * @see KCUtilities#InitialiseArrows()
 */

public class KCMenuSystem implements KCConstants
{
    /** This variable represents a reference to the parent canvas object */
    protected KCCanvas m_Canvas = null;
    /** This represents menu system in the form of Strings. */
    public Vector m_vMenuItems = new Vector();
    public int m_x = -1;
    public int m_y = -1;
    public int m_ix = -1;
    public int m_iy = -1;
    /** It defines the width of the menu including the arrows. */
    protected int m_iWidth = 0;
    /** It defines the height of the menu excluding the bottom bar. */
    protected int m_iHeight = 0;
    protected int m_ClipWidth = 0;
    protected int m_ClipHeight = 0;
    /** It holds the currently selected item number. */
    protected int m_iSelectedItem = 0;
    protected int m_iLastKey = -1;
    /** It represents the foreground colour of the menu items. As of now
     * it is only the text foreground of the menu items */
    protected static int m_iForegroundColour = 0xffffff;
    /**
     * These colours are static, like titleBack, commandBack and titleHeight, so every palette or
     * setter call changes them for all menu systems at once.
     */
    protected static int m_iSelectBackgroundColour = 0xff0000;
    protected static int m_iSelectForegroundColour = 0x000000;
    protected static int m_iSelectShadowColour = 0x888888;
    protected static int m_iSelectTxtFill = 0xFFFFFFFF;
    protected static int txtFieldForeground = 0x000000;
    protected static int txtFieldBackground = 0xffffff;
    protected static int txtFieldLabelFore = 0xffffff;
    protected static int txtFieldLabelShadow = 0x000000;
    protected static int titleTxtFill = 0x8E9EF4;
    protected static int titleTxtOutline = 0xffffff;
    protected static int menuItemDisabledColour = 0x999999;
    /** Below are the variables defining the names of the sotkeys */
    public String m_szLeft;
    public String m_szMiddle;
    public String m_szRight;
    private String m_szTitle;
    private String m_szTempTitle = "";
    private String m_szTitlewrap;

    private String nowText; //This variable will hold the current wrapped title

    private String displayTitle;

    private int titleCharPos = 0;
    private Image titleImage;
    /**
     * This variable holds the justification parameters
     */
    private int titlePosition = Graphics.RIGHT;
    /**
     * This variable holds the titleBack Field
     */
    private static boolean titleBack = true;

    private static boolean commandBack = true;

    /**
     * This variable holds the titleHeight Field
     */
    private static int titleHeight = 0;
    /**
     * This variable holds the value of optimum title width
     */
    private int optimumTitleStringWidth = -2;

    private boolean wrapText = false;

    /** Below are the arrows used to represent multiple items in the menu system
     */
    protected Image m_upArrow;
    protected Image m_downArrow;
    /** This variable defines whether the top arrow is displayed
     * or is hidden. As the case may be. */
    protected boolean m_bUpArrow;
    protected boolean m_bDownArrow;

    protected boolean m_bDefaultLocation = true;
    protected KCScrollPainter ArrowPainter;
    private int _y;
    /** This variable defines whether this particular element of the menu system is
     * in focus or not.
     */
    private boolean inFocus = false;
    /**
     * This variable checks wether object is intilalized as commandhandler
     */
    private boolean m_bCommandHandler = false;
    public boolean setUpArrowFlag = false;
    public boolean setDownArrowFlag = false;
/** This integer corresponds to menu mode. */
   public static final byte MENU_MODE = 0x0000;
/** This integer corresponds to list mode. */
    public static final byte LIST_MODE = 0x0001;
    /** This byte variable holds the latest mode of the
     * menu system.@see #LIST_MODE @see #MENU_MODE. */
    public byte mode = MENU_MODE; // default
    protected KCPopUpMenuSystem m_oSubMenu = null;
    protected int m_iArrows = KC_SCROLL_NONE;
    protected int arrowStyle = KC_SCROLL_NONE;
    protected boolean m_Bar = false;

    public boolean upPressed = false;
    public boolean downPressed = false;

    private char[] titleAsChars = null;
    private char[] leftButtonNameAsChars = null;
    private char[] rightButtonNameAsChars = null;

    private int availableTitleWidth;
    private int availableButtonWidth;

    private int buttonLabelMaxWidth;

    /** This method initialises the Scroll bar arrows.
     * @param _canvas The reference to the owning canvas object.
     */
    public KCMenuSystem(KCCanvas _canvas){
        m_Canvas = _canvas;

        ArrowPainter = new KCArrowPainter(true);//The scroll arrows area is painted with white rectangle.

        KCUtilities.InitialiseArrows();
        m_upArrow = KCUtilities.UpArrow();
        m_downArrow = KCUtilities.DownArrow();
        m_bUpArrow = false;
        m_bDownArrow = false;

    }

    /**
     * set Menu Position using x and y value and width and height of menu
     * @param _x x position of menu
     * @param _y y position of menu
     * @param _width width of menu
     * @param _height height of menu
     */
    public void SetPosition(int _x,int _y,int _width,int _height)
    {
        // AdjustMenuClipping reads only m_iy and the height passed in, so it can run before the
        // clip fields are assigned.
        m_bDefaultLocation = false;
        m_ix = _x; m_iy = _y;
        AdjustMenuClipping(_height);
        m_iWidth = _width; m_ClipWidth = _width; m_ClipHeight = _height;
        ArrowPainter.SetClip(m_ix,m_iy,m_ClipWidth,m_ClipHeight);
        ArrowPainter.SetPosition(72,80);
    }

    /**
     * set the menu position
     * @param _ScreenPosition Constant for position of menu. It can be any one of
     * KC_ALIGN_LEFT, KC_ALIGN_RIGHT or KC_ALIGN_HCENTRE, together with one of
     * KC_ALIGN_VCENTRE, KC_ALIGN_TOP or KC_ALIGN_BOTTOM
     */
    public void SetPosition(int _ScreenPosition)
    {
        // The menu takes half the screen in each direction, and the position bits then place it.
        // Example: on 240 by 320 the clip is 120 by 160. KC_ALIGN_RIGHT gives x 116 and
        // KC_ALIGN_HCENTRE gives x 60; KC_ALIGN_VCENTRE gives y 80 and KC_ALIGN_BOTTOM gives y 160.
        m_ClipWidth = m_Canvas.getWidth() / 2;
        m_ClipHeight = m_Canvas.getHeight() / 2;

        m_bDefaultLocation = false;
        if ( (_ScreenPosition & KC_ALIGN_LEFT) == KC_ALIGN_LEFT )
            m_ix = 0;
        else if ( (_ScreenPosition & KC_ALIGN_RIGHT) == KC_ALIGN_RIGHT )
            m_ix = m_ClipWidth - 4;
        else if ( (_ScreenPosition & KC_ALIGN_HCENTRE) == KC_ALIGN_HCENTRE )
            m_ix = m_ClipWidth / 2;
         else
            m_bDefaultLocation = true;

        // The vertical test runs after the horizontal one, so its outcome alone decides
        // m_bDefaultLocation. A missing horizontal bit leaves m_ix at its previous value.
        if((_ScreenPosition & KC_ALIGN_VCENTRE) == KC_ALIGN_VCENTRE){
            m_iy = m_ClipHeight / 2;
            m_bDefaultLocation = false;
        }
        else if((_ScreenPosition & KC_ALIGN_TOP) == KC_ALIGN_TOP){
            m_iy = 0;
            m_bDefaultLocation = false;
        }
        else if((_ScreenPosition & KC_ALIGN_BOTTOM) == KC_ALIGN_BOTTOM){
            m_iy = m_ClipHeight;
            m_bDefaultLocation = false;
        }
        else
            m_bDefaultLocation = true;

        m_iWidth = m_ClipWidth;

        AdjustMenuClipping(m_Canvas.getHeight()/2);
        ArrowPainter.SetClip(m_ix,m_iy,m_ClipWidth,m_ClipHeight);
        ArrowPainter.SetPosition(72,80);
    }


    /**
     * set Clipping for the menu
     * @param _width Width of the Menu
     * @param _height height of the Menu
     */
    public void SetClip(int _width,int _height)
    {
        m_ix = 5;
        m_iy = KCUtilities.CommandBarHeight() + 1;
        AdjustMenuClipping(_height);
        m_iWidth = _width;
        m_ClipWidth = _width; m_ClipHeight = _height;
	defaultLocation();
    }

    /**
     * set Clipping for the menu
     * @param _width Width of the Menu
     */
    public void SetClip(int _width)
    {
        m_ix = 5;
        m_iy = KCUtilities.CommandBarHeight() + 1;
        // The menu fills the screen height minus two command bar heights, one for the title bar
        // and one for the soft key bar. Example: 320 high with a 20 px bar gives 280, starting at
        // y 21.
        AdjustMenuClipping(m_Canvas.getHeight() - KCUtilities.CommandBarHeight() * 2); 
        m_iWidth = _width;
        m_ClipWidth = _width; 
        m_ClipHeight = m_Canvas.getHeight() - KCUtilities.CommandBarHeight() * 2;
	defaultLocation();
    }

    /**
     * Sets the item area from the arrow style. KC_SCROLL_SINGLE subtracts one arrow height and
     * KC_SCROLL_DOUBLE subtracts it twice; both start items 2 px below the arrow. Example: m_iy 20,
     * arrow height 8 and _height 100 give m_y 30, with m_iHeight 92 for KC_SCROLL_SINGLE and 84 for
     * KC_SCROLL_DOUBLE. KC_SCROLL_SINGLE leaves m_x as it was.
     */
    protected void AdjustMenuClipping(int _height)
    {
        switch ( m_iArrows )
        {
            case KC_SCROLL_SINGLE:
            m_y = m_iy + ArrowPainter.getHeight() + 2;
            m_iHeight = _height - ArrowPainter.getHeight();
            break;
            case KC_SCROLL_DOUBLE:
            m_x = m_ix;
            m_y = m_iy + ArrowPainter.getHeight() + 2;
            m_iHeight = _height - 2 * ArrowPainter.getHeight();
            break;
            default:
            m_x = m_ix;
            m_y = m_iy;
            m_iHeight = _height;
        }
    }

    /**
     * set the position to default
     */
    public void defaultLocation()
    {
        ArrowPainter.SetClip(m_ix,m_iy,m_ClipWidth,m_ClipHeight);
        ArrowPainter.SetPosition(72,80);
        m_bDefaultLocation = true;
    }

    /**
     * set the command handler of the menu
     * @param _szTitle Title of the menu
     * @param _szLSK String to be shown in LSK of the Menu
     * @param _szMSK String to be shown in MSK of the Menu
     * @param _szRSK String to be shown in RSK of the Menu
     */
    public void SetCommandHandler(String _szTitle,String _szLSK,String _szMSK,String _szRSK)
    {
        // Both branches reset the cached title width, rebuild the char arrays that scroll, and
        // restore the title background, so an image set through setTitle is dropped.
        if(!KCUtilities.keySideLeftToRight)
        {
            optimumTitleStringWidth = -2;
            m_szTitle = _szTitle;
            titleAsChars = new StringBuffer().append(m_szTitle).append(" ").toString().toCharArray();

            m_szLeft = _szLSK;
            m_szMiddle = _szMSK;
            m_szRight = _szRSK;

            leftButtonNameAsChars = null;
            leftButtonNameAsChars = m_szLeft != null ? m_szLeft.toCharArray() : null;

            rightButtonNameAsChars = null;
            rightButtonNameAsChars = m_szRight != null ? m_szRight.toCharArray() : null;
            
            m_bCommandHandler = true;
            titleBack = true;
            titleImage = null;
        }
        else
        {
            optimumTitleStringWidth = -2;
            m_szTitle = _szTitle;
            // The trailing space leaves a gap between the end of the title and its restart as
            // rotateChars scrolls it.
            titleAsChars = new StringBuffer().append(m_szTitle).append(" ").toString().toCharArray();
            // With keySideLeftToRight set, the LSK and RSK labels are stored swapped. OnKeyPressed
            // mirrors the key test the same way, so each label stays with the handler its key
            // fires.
            m_szLeft = _szRSK;
            m_szMiddle = _szMSK;
            m_szRight = _szLSK;

            leftButtonNameAsChars = null;
            leftButtonNameAsChars = m_szLeft != null ? m_szLeft.toCharArray() : null;

            rightButtonNameAsChars = null;
            rightButtonNameAsChars = m_szRight != null ? m_szRight.toCharArray() : null;
            
            m_bCommandHandler = true;
            titleBack = true;
            titleImage = null;
        }//End if
    }

    /** This method is for setting the Title with image
     * @param image image to be drawn at top, null if image is not needed
     * @param title Title to shown on top
     * @param position Constant that shows Title position, can be any one of VCENTER,RIGHT,LEFT,BOTTOM,TOP,CENTER.
     * 
     */
    public void setTitle(Image image,String title,int position)
    {
        // Clearing titleBack makes PaintCommandSystem use the positioned title layout. titleHeight
        // is static, so this resets it for every menu.
        titleHeight=0;
        titleBack=false;
        m_szTitle =title;
        titleAsChars = new StringBuffer().append(m_szTitle).append(" ").toString().toCharArray();
        titleImage = image;
        titlePosition = position;
        optimumTitleStringWidth = -2;

    }
    public void setWrapTitle(String title,boolean wrap)
    {
        wrapText=wrap;
        m_szTitlewrap = title;
       
    }
    public static void setCommandBack(boolean draw)
    {
      commandBack = draw;
    }
    /**
     * Allows one to change the height of the title bar
     */
    public static void setTitleHeight(int height)
    {
        titleHeight = height;
    }
    /**
     * Gets the title bar height
     */
    public static int getTitleHeight()
    {
        // A stored height of zero or less falls back to the command bar height.
        if (titleHeight > 0)
        {
            return titleHeight;
        } else
        {
            return KCUtilities.CommandBarHeight();
        }
    }

    /** This method sets the palette for the menu Items.
     * @param _iForegroundColour foreground colour of the menu
     * @param _iSelectBackgroundColour background colour of the menu Item
     * @param _iSelectForegroundColour foreground colour of the selected menu Item.
     * @param _iSelectShadowColour shadow colour of the selected menu Item.
     */
    public void SetPalette(int _iForegroundColour,int _iSelectBackgroundColour,int _iSelectForegroundColour,int _iSelectShadowColour)
    {
        m_iForegroundColour = _iForegroundColour;
        m_iSelectBackgroundColour = _iSelectBackgroundColour;
        m_iSelectForegroundColour = _iSelectForegroundColour;
        m_iSelectShadowColour = _iSelectShadowColour;
    }

    /** This method sets the palette for the menu Items.
     * @param foreground foreground colour of the menu
     * @param selectBackground background colour of the menu Item
     * @param selectForeground foreground colour of the selected menu Item.
     * @param selectShadow shadow colour of the selected menu Item.
     * @param txtFieldFore text foreground colour of the menu
     * @param txtFieldBack text background colour of the menu
     * @param txtFieldLabelFore text label foreground colour of the menu
     * @param txtFieldLabelShadow text label shadow colour of the menu
     * @param titleTxtFill title seft fill colour of the menu
     * @param titleTxtOutline title outline colour of the menu
     */
    public void setPalette(int foreground,int selectBackground,int selectForeground,int selectShadow,
                            int txtFieldFore, int txtFieldBack,
                            int txtFieldLabelFore,int txtFieldLabelShadow,
                            int titleTxtFill,int titleTxtOutline)
    {
        m_iForegroundColour = foreground;
        m_iSelectBackgroundColour = selectBackground;
        m_iSelectForegroundColour = selectForeground;
        m_iSelectShadowColour = selectShadow;
        txtFieldBackground = txtFieldBack;
        txtFieldForeground = txtFieldFore;
        KCMenuSystem.txtFieldLabelFore = txtFieldLabelFore;
        KCMenuSystem.txtFieldLabelShadow = txtFieldLabelShadow;
        KCMenuSystem.titleTxtFill = titleTxtFill;
        KCMenuSystem.titleTxtOutline = titleTxtOutline;
    }

    /** This method sets the palette for the menu Items.
     * @param foreground foreground colour of the menu
     * @param selectBackground background colour of the menu Item
     * @param selectTxtFill text fill colour of the selected menu Item
     * @param selectForeground foreground colour of the selected menu Item.
     * @param selectShadow shadow colour of the selected menu Item.
     * @param txtFieldFore text foreground colour of the menu
     * @param txtFieldBack text background colour of the menu
     * @param txtFieldLabelFore text label foreground colour of the menu
     * @param txtFieldLabelShadow text label shadow colour of the menu
     * @param titleTxtFill title seft fill colour of the menu
     * @param titleTxtOutline title outline colour of the menu
     */
    public void setPalette(int foreground,int selectBackground,int selectTxtFill,
                            int selectForeground,int selectShadow,
                            int txtFieldFore, int txtFieldBack,
                            int txtFieldLabelFore,int txtFieldLabelShadow,
                            int titleTxtFill,int titleTxtOutline)
    {
        m_iForegroundColour = foreground;
        m_iSelectBackgroundColour = selectBackground;
        m_iSelectTxtFill = selectTxtFill;
        m_iSelectForegroundColour = selectForeground;
        m_iSelectShadowColour = selectShadow;
        txtFieldBackground = txtFieldBack;
        txtFieldForeground = txtFieldFore;
        KCMenuSystem.txtFieldLabelFore = txtFieldLabelFore;
        KCMenuSystem.txtFieldLabelShadow = txtFieldLabelShadow;
        KCMenuSystem.titleTxtFill = titleTxtFill;
        KCMenuSystem.titleTxtOutline = titleTxtOutline;
    }
/** This method sets the pop up menu shown over this menu.
 */
    public void setPopUpMenu(KCPopUpMenuSystem _popUpMenu)
    {
      m_oSubMenu = _popUpMenu;
    }
/** This method sets setting the scroll arrow above.
 * 
 */
    public void SetUpArrow()
    {
        ArrowPainter.SetUpScroll();
        m_bUpArrow = true;
    }
/** This method sets setting the scroll arrow below. */
    public void SetDownArrow()
    {
        ArrowPainter.SetDownScroll();
        m_bDownArrow = true;
    }
/** This method sets the scroll arrow style. */
    public void SetArrowType(int _type)
    {
       arrowStyle = _type;
    }
/** This method removes all the menu items from the menu system and resets
 * all the variables except the colour variables.
 */
    public void RemoveAllMenuItems()
    {
        // Clearing m_Bar and m_iArrows before AdjustMenuClipping gives the whole clip height back
        // to the items.
        mode = MENU_MODE;
        m_iSelectedItem = 0;
        m_vMenuItems.removeAllElements();
        m_Bar = false;
        m_iArrows = KC_SCROLL_NONE;
        AdjustMenuClipping(m_ClipHeight);
    }
/** This method removes all the menu items from the pop up menu system.
 */
    public void RemoveAllPopUpMenuItems()
    {
        // setPopUpMenu must have been called first; with no pop up this throws.
        m_oSubMenu.RemoveAllMenuItems();
    }

/** This method adds a menu item at the end of the menu. */
    public void AddMenuItemAfterSort(KCMenuItem _item)
    {
        // Placement and overflow handling match AddMenuItem; the item is appended and no sorting
        // takes place here.
        m_vMenuItems.addElement(_item);
        int _item_loc = m_vMenuItems.size() - 1;
        if(_item_loc > 0)
        {
            KCMenuItem _prev = (KCMenuItem) m_vMenuItems.elementAt(_item_loc - 1);
            _item.SetLocation(_prev.GetXLocation(),_prev.GetYLocation() + _prev.GetHeight() + 2);
            if(_prev.GetYLocation() + _prev.GetHeight() + 2 + _item.GetHeight() > m_ClipHeight + m_iy)
            {
                switch ( arrowStyle )
                {
                    case KC_SCROLL_NONE:
                    m_iArrows = KC_SCROLL_NONE;
                    AdjustLocations();
                    break;
                    case KC_SCROLL_SINGLE:
                    if ( m_Bar == false )
                    {
                        m_Bar=true;
                        m_iArrows = KC_SCROLL_SINGLE;
                        AdjustMenuClipping(m_ClipHeight);
                        AdjustLocations();
                    }//end if
                    break;
                    case KC_SCROLL_DOUBLE:
                      if(m_Bar == false)
                      {
                        m_Bar = true;
                        m_iArrows = KC_SCROLL_DOUBLE;
                        AdjustMenuClipping(m_ClipHeight);
                        AdjustLocations();
                      }//end if
                      break;
                    default:
                }//switch
            }//end if
        }//end if
        else
        {
            if(m_bDefaultLocation)
            {
                _item.SetLocation(m_x,m_y);
            }
            else
            {
                _item.SetLocation(m_x,m_y);
            }//end if
        }//end if
    }

    /**
     * add menu Item to the menu
     * @param _item the KCMenuItem to be added
     */
    public void AddMenuItem(KCMenuItem _item)
    {
        // Each new item goes 2 px below the previous one; the first goes at (m_x, m_y).
        m_vMenuItems.addElement(_item);
        int _item_loc = m_vMenuItems.size() - 1;
        if(_item_loc > 0)
        {
            KCMenuItem _prev = (KCMenuItem) m_vMenuItems.elementAt(_item_loc - 1);
            _item.SetLocation(_prev.GetXLocation(),_prev.GetYLocation() + _prev.GetHeight() + 2);
            // When the new item would end past m_iy + m_ClipHeight, the arrow style decides.
            // KC_SCROLL_NONE only scrolls to the selection. KC_SCROLL_SINGLE and KC_SCROLL_DOUBLE
            // turn the arrow bar on once (m_Bar), shrink the item area and then scroll. Any other
            // style leaves the layout as it is.
            if(_prev.GetYLocation() + _prev.GetHeight() + 2 + _item.GetHeight() > m_ClipHeight + m_iy)
            {
                switch ( arrowStyle )
                {
                    case KC_SCROLL_NONE:
                    m_iArrows = KC_SCROLL_NONE;
                    AdjustLocations();
                    break;
                    case KC_SCROLL_SINGLE:
                    if ( m_Bar == false )
                    {
                        m_Bar=true;
                        m_iArrows = KC_SCROLL_SINGLE;
                        AdjustMenuClipping(m_ClipHeight);
                        AdjustLocations();
                    }//end if
                    break;
                    case KC_SCROLL_DOUBLE:
                      if(m_Bar == false)
                      {
                        m_Bar = true;
                        m_iArrows = KC_SCROLL_DOUBLE;
                        AdjustMenuClipping(m_ClipHeight);
                        AdjustLocations();
                      }//end if
                      break;
                    default:
                }//switch
            }//end if
        }//end if
        else
        {
            if(m_bDefaultLocation)
            {
                _item.SetLocation(m_x,m_y);
            }
            else
            {
                _item.SetLocation(m_x,m_y);
            }//end if
        }//end if
    }

    /**
     * add menu Item to the menu
     * @param _szItem1 Function to be performed
     * @param _szItem2 Name to be shown
     * @param _imgItem image to be shown
     * @param _bEnabled enable or disable the Item
     * @param _nextMenu menu to be show next or the menu below the menu item
     * @param _previousMenu menu to be shown previous
     * @param aniEnable Enable animation or not for the menu item
     */
    public void AddMenuItems(String _szItem1,String _szItem2,Image _imgItem,boolean _bEnabled,int _nextMenu, int
    _previousMenu, boolean aniEnable)
    {
        KCMenuItem _item = new KCMenuItem(_szItem1,_szItem2,_imgItem,_bEnabled,_nextMenu, _previousMenu, 0, 0,
        aniEnable);
        AddMenuItem(_item);
    }

    /**
     * add menu Item to the menu
     * @param _szItem Name to be shown
     * @param _imgItem image to be shown
     * @param _bEnabled enable or disable the Item
     * @param _nextMenu menu to be show next or the menu below the menu item
     * @param _previousMenu menu to be shown previous
     */
    public void AddMenuItem(String _szItem,Image _imgItem,boolean _bEnabled,int _nextMenu, int _previousMenu)
    {
        KCMenuItem _item = new KCMenuItem(_szItem,_imgItem,_bEnabled,_nextMenu, _previousMenu, 0, 0);
        AddMenuItem(_item);
    }

    /**
     * returns the LSK label string
     * @return LSK label string
     */
    public String getLskLabel()
    {
        return m_szLeft;
    }

    /**
     * returns the RSK label string
     * @return RSK label string
     */
    public String getRskLabel()
    {
        return m_szRight;
    }

    /**
     * returns the MSK label string
     * @return MSK label string
     */
    public String getMskLabel()
    {
        return m_szMiddle;
    }

    /**
     * @return the title of the Menu
     */

	 public String getTitleLabel()
	 {
	     return m_szTitle;
	 }
    public Image getTitleImage()
    {
       return titleImage;
    }

    /** This method shifts all items so that the selected item is fully displayed.
     */
    public void AdjustLocations()
    {
        // m_iSelectedItem must be a valid index, because elementAt throws on an empty vector. The
        // offset from IsFullyDisplayed is added to every item's y, so spacing between items is
        // kept while the list scrolls.
        KCMenuItem _item = (KCMenuItem) m_vMenuItems.elementAt(m_iSelectedItem);
        int _off = 0;
        if ( m_bDefaultLocation )
        {
            _off = _item.IsFullyDisplayed(m_iHeight + m_y - 2,m_y);
        }
        else
        {
            _off = _item.IsFullyDisplayed(m_iHeight + m_y - 2,m_y);
        }//end if
        if(_off != 0)
        {
            for(int i = 0; i < m_vMenuItems.size(); i++)
            {
                _item = (KCMenuItem) m_vMenuItems.elementAt(i);
                _item.SetLocation(_item.GetXLocation() ,_item.GetYLocation() + _off);
            }//end for
        }//end if
    }
/**
 * returns the mux y clipping height
 * @return max y clipping position
 */
    public int getClippingHeight()
    {
      // This is the same lower bound that AdjustLocations passes to IsFullyDisplayed, 2 px above
      // the end of the item area.
      return m_iHeight + m_y - 2;
    }

/**
 * returns the minimum y clipping position
 * @return min y clipping position
 */
    public int getTopBoundary()
    {
      return m_y;
    }

/** This method checks if this menu item is in focus or not.
 *@return true if it is in focus,otherwise false.
 */
    public boolean InFocus()
    {
        return inFocus;
    }

/** This method sets the focus in the give component
 * @param _bInFocus contains true if the focus is there in the component,otherwise false.
 */
    public void SetFocus(boolean _bInFocus)
    {
        inFocus = _bInFocus;
    }

    /** This method sets the mode of the menu system.
     * @param mode can be MENU_MODE or LIST_MODE.
     * @see #LIST_MODE
     * @see #MENU_MODE */
    public void setMenuMode(byte mode)
    {
      this.mode = mode;
    }

    /**
     * this menthod has to be called by the owner canvas to handle the key event
     * @param iKeyCode the game key event
     * @return true if the event is consumed
     */
    public boolean OnKeyPressed(int iKeyCode)
    {
        // Key codes are compared by magnitude, so a negative and a positive code of the same size
        // act alike. m_iLastKey keeps that magnitude.
        int gameCode =  Math.abs(iKeyCode);

        m_iLastKey = gameCode;

        KCMenuItem _item = null;
        boolean menuBypass = false;

        // The pop up menu sees every key first. If it consumes the key, this menu does nothing and
        // returns that result.
        if ( m_oSubMenu != null )
        {
            menuBypass = m_oSubMenu.OnKeyPressed(iKeyCode);
        }//end if

        if(menuBypass != true)
        {
            if(m_iSelectedItem < m_vMenuItems.size() && m_vMenuItems.size() > 0 )
                _item = (KCMenuItem) m_vMenuItems.elementAt(m_iSelectedItem);

            boolean bRet = false;
            // Under keySideLeftToRight the RSK key fires OnLSKPressed and the LSK key fires
            // OnRSKPressed, matching the label swap in SetCommandHandler. With no selected item
            // the canvas gets -1 for the index and both menus, and the soft key label in place of
            // the item name.
            if (gameCode == (KCUtilities.keySideLeftToRight?KCUtilities.KEY_RSK:KCUtilities.KEY_LSK))
            {
                if(null == _item)
                    m_Canvas.OnLSKPressed(-1,m_szLeft,-1,-1);
                else
                    m_Canvas.OnLSKPressed(m_iSelectedItem,_item.itemName,_item.m_nextMenu,_item.m_previousMenu);

                // Outside LIST_MODE a soft key or fire resets the selection to the first item.
                // LIST_MODE keeps the current position.
                if ( mode != LIST_MODE )
                    m_iSelectedItem = 0;
                bRet = true;
            }
            else if (gameCode == (KCUtilities.keySideLeftToRight?KCUtilities.KEY_LSK:KCUtilities.KEY_RSK))
            {
                if(null == _item)
                    m_Canvas.OnRSKPressed(-1,m_szRight,-1,-1);
                else
                    m_Canvas.OnRSKPressed(m_iSelectedItem,_item.itemName,_item.m_nextMenu,_item.m_previousMenu);

                if ( mode != LIST_MODE )
                    m_iSelectedItem = 0;
                bRet = true;
            }
            else if (gameCode == KCUtilities.KEY_FIRE && m_vMenuItems.size() > 0 )
            {
                if(null != _item)
                    m_Canvas.OnMenuItemSelected(m_iSelectedItem,_item.itemName,_item.m_nextMenu,_item.m_previousMenu);
                if ( mode!=LIST_MODE )
                    m_iSelectedItem=0;
                bRet = true;
            }
            else if ( gameCode == KCUtilities.KEY_DOWN && m_vMenuItems.size() > 0 )
            {
                downPressed = true;
                upPressed = false;
                // Moves to the next enabled item, skipping disabled ones. If no enabled item lies
                // below, selection and positions stay unchanged, but the key is still reported as
                // consumed.
                for ( int i = m_iSelectedItem + 1; i < m_vMenuItems.size(); i ++ )
                {
                    if ( ( ( KCMenuItem ) m_vMenuItems.elementAt( i ) ).m_bEnabled == true )
                    {
                        m_iSelectedItem = i;
                        AdjustLocations();
                        break;
                    }//end if
                }//for
                bRet = true;
            }
            else if ( gameCode == KCUtilities.KEY_UP && m_vMenuItems.size() > 0 )
            {
                upPressed = true;
                downPressed = false;
                // Same as for down, searching upward toward index 0.
                for ( int i = m_iSelectedItem - 1 ; i >= 0; i -- )
                {
                    if ( ( ( KCMenuItem ) m_vMenuItems.elementAt( i ) ).m_bEnabled == true )
                    {
                        m_iSelectedItem = i;
                        AdjustLocations();
                        break;
                    }//end if
                }//for
                bRet = true;
            }//end if

            return bRet;
        }//end if
        else
            return menuBypass;
    }

 /**
  * Paints the Command system
  * param Graphics where to draw command system
  * param _bEnabled Enable or disable while drawing
  */
    public void PaintCommandSystem(Graphics g,boolean _bEnabled)
    {
        // The clip size is taken as the screen size and both bars are drawn relative to it, so the
        // clip must cover the canvas from the origin when this is called.
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        int _iHeight = KCUtilities.CommandBarHeight(g);
        //yPos used for vertically drawing the text.
        int yPos =  g.getClipHeight() +1 ;
        int origColour = g.getColor();

        if(commandBack) //Draw the command bar background
        {
            // The fill comes first, then the white line one pixel inside the bar top, then the
            // dark line on the bar top. Any other order would let the fill cover the lines.
            g.setColor(0xAAAAAA);
            g.fillRect(0,g.getClipHeight() - _iHeight,g.getClipWidth(),_iHeight);
        }
        if(null != m_szTitle && titleBack) // title bar background
            g.fillRect(0,0,g.getClipWidth(), _iHeight);
        if(commandBack)
        {
          g.setColor(0xffffff);
          //Draw the faded white top line.
          g.drawLine(0,g.getClipHeight() - _iHeight + 1,g.getClipWidth(),g.getClipHeight() - _iHeight + 1);
        }
        if(null != m_szTitle && titleBack)  // checking for title back whether to draw it's whitish look or not
          g.drawLine( 0, _iHeight, g.getClipWidth(), _iHeight );
        if(commandBack)
        {
         //Draw the grey main line.
         g.setColor(0x333333);
         //Draw the bottom line
         g.drawLine(0,g.getClipHeight() - _iHeight,g.getClipWidth(),g.getClipHeight() - _iHeight);
        }
        if(null != m_szTitle && titleBack)
         g.drawLine( 0, _iHeight - 1, g.getClipWidth(), _iHeight - 1 );

            // Only the middle label uses these colours, grey when disabled. The title and the side
            // labels always use the title palette.
            int _outline = true == _bEnabled?0x000000:0x888888;
            int _fill = true == _bEnabled?0xFFFFFF:0x888888;
            // Title
            if(m_szTitle != null)
                   displayTitle = m_szTitle;
            else
                   displayTitle = null;

         // This branch lays out an image and a title from titlePosition. Its Graphics RIGHT, LEFT
         // and HCENTER bits are copied into the anchor.
         if(!titleBack) //added to check wether we have to draw title on command bar or not
         {
           if(titleHeight >0)
              _iHeight = titleHeight;

           int y = 1; // vertical starting position of the image and label
           int x = 5; // horizontal starting position of the image
           int xImageOff=0; // Offset of image from x
           int xTxtOff = 0; // offset of text from x
           int yImgOff =0; // offset of image from y
           int yTxtOff =0; // offset of text from y
           int anchor = 0; // anchor for the image
           int txtAnchor=0; // anchor for the text

           if((titlePosition & Graphics.RIGHT) == Graphics.RIGHT ) // whether justified to right ends
           {
                // For right alignment the image is moved left of the text by the text width plus 3
                // px. Example: a 240 wide clip and 60 px of text put x at 238 and the image's
                // right edge at 175.
                x = g.getClipWidth() - 2;
                 if(displayTitle!=null)
                 xImageOff = -(g.getFont().stringWidth(displayTitle)+3); // shift left by len of text + 3
                 anchor |= Graphics.RIGHT;
           }
           else if((titlePosition & Graphics.LEFT) == Graphics.LEFT) // whether justified to left ends
           {
                // For left alignment the text starts 3 px past the image.
                if(titleImage!=null)
                xTxtOff = titleImage.getWidth() + 3;//Shift to 3 pixels to the right
                anchor |= Graphics.LEFT;
           }
           else if((titlePosition & Graphics.HCENTER) == Graphics.HCENTER ) // whether justified to middle
           {
                x = g.getClipWidth()/2;
                int width = 0;

                if(displayTitle!=null)
                    width = g.getFont().stringWidth(displayTitle);
                if(titleImage != null && width != 0)
                {
                    width += 3+titleImage.getWidth();
                    xImageOff = (titleImage.getWidth() / 2) - (width / 2) ;
                    xTxtOff = xImageOff + (titleImage.getWidth()/2) + 3 ; //number of pixels which the text will have to be shifted to the right
                }
            anchor |= Graphics.HCENTER;
           }


            // For top alignment the shorter of image and text moves down by half the height
            // difference. Example: an image 20 high and a font 14 high give yTxtOff 3 and yImgOff
            // 0.
            txtAnchor = anchor;
            if(titleImage != null)
            {
                yTxtOff = Math.max(0,(titleImage.getHeight() - g.getFont().getHeight()) / 2);
                yImgOff = Math.max(0,(g.getFont().getHeight() - titleImage.getHeight()) / 2);
            }


            if((titlePosition & Graphics.TOP) == Graphics.TOP)
            {
                anchor |= Graphics.TOP;
                txtAnchor = anchor;
                if(titleImage != null)
                {
                yTxtOff = Math.max(0,(titleImage.getHeight() - g.getFont().getHeight()) / 2);
                yImgOff = Math.max(0,(g.getFont().getHeight() - titleImage.getHeight()) / 2);
                }
            }
            else if((titlePosition & Graphics.VCENTER) == Graphics.VCENTER)
            {
                // The image is VCENTER-anchored at mid bar. The text gets a BOTTOM anchor half a
                // font height below mid bar, which centres it as well. Example: a 24 px bar and a
                // 14 px font give y 12 and a text bottom at 19.
                anchor |= Graphics.VCENTER; // setup the anchor points
                txtAnchor = anchor | Graphics.BOTTOM;// anchor for the text
                y = _iHeight/2; // middle of the title bar
                yImgOff = 0;
                yTxtOff = g.getFont().getHeight() / 2;

            }
            else if((titlePosition & Graphics.BOTTOM) == Graphics.BOTTOM)
            {
                // Bottom alignment turns the top offsets upward from the bar bottom.
                anchor |= Graphics.BOTTOM;
                txtAnchor = anchor;
                y = _iHeight; // bottom of the title bar
                yTxtOff = -yTxtOff;
                yImgOff = -yImgOff;
            }




            if(null != titleImage)
            {
                g.drawImage(titleImage,x + xImageOff, y + yImgOff,anchor);
            }
            availableTitleWidth = KCUtilities.OptimumStringCharacters(g, (clipW - (x + xTxtOff + 5)),
            displayTitle);

            if(null != displayTitle)
            {
                // The characters rotate once per paint while OptimumStringCharacters returns a
                // positive value. The clip keeps the scrolled text between x + xTxtOff and 5 px
                // short of the right edge, and is then reset to the full area.
                if(availableTitleWidth > 0)
                {
                // scroll the title one character each paint
          titleAsChars = rotateChars(titleAsChars);

                g.setClip(x + xTxtOff,0,clipW - (x + xTxtOff + 5), clipH);
                KCUtilities.KCDrawText(g, titleAsChars, x + xTxtOff, y+yTxtOff, titleTxtOutline,titleTxtFill,txtAnchor);
                g.setClip(0,0,clipW,clipH);
                }
                else
                {
                 KCUtilities.KCDrawText(g,displayTitle,x + xTxtOff,y + yTxtOff,
                titleTxtOutline,titleTxtFill,txtAnchor);
                }
            }


         }//eof the optional title block basically works when you use setTitle method.
         else if(null != displayTitle)
         {
             availableTitleWidth = KCUtilities.OptimumStringCharacters(g, clipW, displayTitle);

             if(availableTitleWidth > 0)
             {
                 titleAsChars = rotateChars(titleAsChars);

                 g.setClip(2,0,clipW, clipH);
                 KCUtilities.KCDrawText(g, titleAsChars, 2, 1,  titleTxtOutline,titleTxtFill,Graphics.TOP | Graphics.LEFT);
                 g.setClip(0,0,clipW,clipH);
             }
             else
             {
                 KCUtilities.KCDrawText(g,displayTitle,2,1,titleTxtOutline,titleTxtFill,Graphics.TOP | Graphics.LEFT);
             }
         }



        //left softKey label placed on the left hand side.
        buttonLabelMaxWidth = (clipW / 2) - (m_upArrow.getWidth()/2) - 2;
        // Each soft key label gets half the width minus half the arrow width and 2 px, which keeps
        // it clear of the arrows centred between them. Example: 240 wide with a 10 px arrow gives
        // 113 px. Labels are anchored at their bottom at yPos, one pixel below the clip bottom.
        if(null != m_szLeft)
        {

            availableButtonWidth = KCUtilities.OptimumStringCharacters(g, buttonLabelMaxWidth, m_szLeft);

        if (availableButtonWidth > 0)
                {
                    leftButtonNameAsChars = rotateChars(leftButtonNameAsChars);

                    g.setClip(2,0,buttonLabelMaxWidth,g.getClipHeight());
                    KCUtilities.KCDrawText(g, leftButtonNameAsChars, 2, yPos, titleTxtOutline,titleTxtFill,Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(0,0,clipW,clipH);
                }
                else {
                    KCUtilities.KCDrawText(g, m_szLeft, 2, yPos, titleTxtOutline,titleTxtFill,Graphics.BOTTOM | Graphics.LEFT);
                }
        }

        //right softKey label placed in the right hand side.
        if(null != m_szRight)
        {

            availableButtonWidth = KCUtilities.OptimumStringCharacters(g, buttonLabelMaxWidth, m_szRight);
        if (availableButtonWidth > 0)
                    {
                        rightButtonNameAsChars = rotateChars(rightButtonNameAsChars);

            // The right label is clipped from just right of the arrows and drawn right-aligned 2
            // px from the edge.
            g.setClip(clipW /2 + (m_upArrow.getWidth()/2),0,buttonLabelMaxWidth,g.getClipHeight());
            KCUtilities.KCDrawText(g, rightButtonNameAsChars, clipW - 2,  yPos,
                                   titleTxtOutline,titleTxtFill,Graphics.BOTTOM | Graphics.RIGHT);
            g.setClip(0,0,clipW,clipH);
                    }
            else
                KCUtilities.KCDrawText(g, m_szRight, g.getClipWidth()-2,  yPos,titleTxtOutline,titleTxtFill,Graphics.BOTTOM | Graphics.RIGHT);
        }
          //middle softkey label placed in the centre
        if(null != m_szMiddle)
        {
            int x = (g.getClipWidth() - g.getFont().stringWidth(m_szMiddle))/2;
            KCUtilities.KCDrawText(g,m_szMiddle,x,yPos,_outline,_fill,Graphics.BOTTOM | Graphics.LEFT);
        }
      //Wrapped title text
      if(m_szTitlewrap != null)
      nowText = m_szTitlewrap ;
      else
      nowText = null ;
      if(nowText != null)
      {
          WrapTitleLabel( g );
      }

      g.setColor(origColour);
    }

  // Moves the first character to the end, used to scroll labels that do not fit.
  private char[] rotateChars(char[] chars) {
    // Rotates the array left by one in place and returns the same array, so the scroll position
    // carries over from one paint to the next; "Menu " becomes "enu M". The array must hold at
    // least one character, since an empty array throws on the first read.
    char c = chars[0];
    int src = 1;
    for(int dest = 0; dest < chars.length - 1; dest++) {
      chars[dest] = chars[src++];
    }
    chars[chars.length - 1] = c;
    return chars;
  }
    private void WrapTitleLabel( Graphics g )
    {
        g.setColor(0x000000);
        String _szTemp = nowText;
        boolean _bContinue = true;
        int start = 0;
        int _width = g.getClipWidth()- 5 - 5;
        _y = 1;
        while ( true == _bContinue)
        {
            // The wrapped title is split at each "\r\n", and start skips the two separator
            // characters. Each segment starts at the y that WrapText returned for the previous
            // one, with 5 px margins on each side. The loop ends once start passes the end: after
            // the last segment ns equals the length and start becomes length + 2.
            int ns = _szTemp.indexOf("\r\n",start);
            if(ns < 0)
                ns = _szTemp.length();
            if(ns >= start)
                _y = KCUtilities.WrapText(_szTemp.substring(start,ns),g,5,_y,_width,KC_ALIGN_HCENTRE);
            else
                _bContinue = false;

        start = ns + 2;
        }
    }
    public void SetSelectItem()
    {
    }
    /**
     * Paints the menu items, the command system when set, the scroll arrows and the pop up menu.
     */
    public void OnPaint(Graphics g,boolean _bUp,boolean _bDown,boolean _bEnabled)
    {
       int cx = g.getClipX();
       int cy = g.getClipY();
       int cw = g.getClipWidth();
       int ch = g.getClipHeight();

       // Items are painted clipped to the menu area. The area starts at m_iy and so includes any
       // arrow strip. The previous clip is restored after the loop so the bars and the pop up are
       // not cut off.
       g.setClip(m_x, m_iy, m_iWidth, m_ClipHeight);

        for (int i = 0 ; i < m_vMenuItems.size() ;i++ )
        {
            KCMenuItem _item = (KCMenuItem)m_vMenuItems.elementAt(i);
            _item.OnPaint(g,i == m_iSelectedItem,m_iWidth);
            // The arrow flags set here are cleared only where the arrows are drawn, and that
            // happens only when a command handler is set.
            if(m_bDefaultLocation)
            {
                if(_item.GetYLocation() < m_y)
                {
                    setDownArrowFlag = false;
                if(_item.GetYLocation() - _item.GetHeight() < 0)
                {
                 setUpArrowFlag = true;
                }
            }
                else if(_item.GetYLocation() + _item.GetHeight() > (m_y + m_iHeight))
                {
             setDownArrowFlag = true;
                }
            }//end if
            else
            {
            if(_item.GetYLocation() < m_y)
            {
               setUpArrowFlag = true;
            }
            else if(_item.GetYLocation() + _item.GetHeight() > (m_iHeight + m_y))
            {
               setDownArrowFlag = true;
            }
            }//end if
        }//end for

        g.setClip(cx,cy,cw,ch);
        if(m_bCommandHandler)
        {
           PaintCommandSystem(g,_bEnabled);

           // Both arrows are centred horizontally at the bottom bar, the up arrow above the down
           // arrow.
           if(setUpArrowFlag)
           {
             setUpArrowFlag = false;
             g.drawImage(m_upArrow,g.getClipWidth()/2,
                         g.getClipHeight() - m_downArrow.getHeight() - m_upArrow.getHeight()/2 - 2,
                         Graphics.HCENTER | Graphics.VCENTER);
           }
           if(setDownArrowFlag)
           {
           setDownArrowFlag = false;
           g.drawImage(m_downArrow,g.getClipWidth()/2,
                       g.getClipHeight() - m_downArrow.getHeight()/2,
                       Graphics.HCENTER | Graphics.VCENTER);
           }
        }

         if(m_iArrows != KC_SCROLL_NONE)
           ArrowPainter.OnPaint(g,_bUp,_bDown,m_Bar);

        // The pop up is painted last so it covers the menu and the bars.
        if ( m_oSubMenu != null )
        {
           m_oSubMenu.OnPaint(g,true);
        }//end if
    }
}
