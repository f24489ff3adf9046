/*
 * Displays a modal message box on a MIDP canvas and reports how it was dismissed. It holds a
 * title, a message, a style and button flags, paints itself each time OnPaint is called, and turns
 * a soft-key press into a callback to the owning KCCanvas carrying the matching flag bits. The
 * three constructors set up three kinds of box: a plain text box, an animated wait box framed by
 * an overlay image, and gauge or animation boxes whose sprite frame size is chosen from the image
 * height and frame count. Each paint advances marquee offsets and animation frames, so the host
 * has to repaint repeatedly to get motion. Painting also fills in the soft-key labels and the
 * "more text" flag that OnKeyPressed reads, so keys have no effect until the box has been painted
 * at least once.
 */
package TalvaRix;

import TalvaRix.KCInterfaces.KCConstants;

import java.util.Timer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class KCMessageBox
{
	/**
	 * Button flags are single bits combined with OR, for example OK|CANCEL = 9. The paint methods
	 * test each bit separately to pick the soft-key labels.
	 */
	public static final int KC_MESSAGE_BOX_OK=1;
	public static final int KC_MESSAGE_BOX_YES=2;
	public static final int KC_MESSAGE_BOX_NO=4;
	public static final int KC_MESSAGE_BOX_CANCEL=8;
	public static final int KC_MESSAGE_BOX_NEXT=22;
	public static final int KC_MESSAGE_BOX_BACK=50;
	/**
	 * Keeps only the NO (4) and CANCEL (8) bits. For flags YES|NO = 6, a left soft-key dismissal
	 * reports 6 & 12 = 4.
	 */
	private static final int  LSK_MASK= 12;
	/**
	 * Keeps only the OK (1) and YES (2) bits. For flags YES|NO = 6, a right soft-key dismissal
	 * reports 6 & 3 = 2.
	 */
	private static final int  RSK_MASK= 3;

	/**
	 * Style selects the colour of the title and bottom bars in OnPaint. Both gauge styles also
	 * make OnKeyPressed ignore every key.
	 */
	public static final int KC_MB_STYLE_ERROR=1;
	public static final int KC_MB_STYLE_WARNING=2;
	public static final int KC_MB_STYLE_INFO=3;
	public static final int KC_MB_STYLE_GAUGE=4;
	public static final int KC_MB_STYLE_GAUGE_ANI=5;
	
	/**
	 * These are static, so every instance shares them, and the last constructor that assigns them
	 * sets the sprite placement and gauge offset for all boxes.
	 */
	private static int FRAME_WIDTH ;
	private static int  FRAME_HEIGHT;
	private int msgHight ;
	private int titileHight ;
	private int ststusHight;
	public int imgHight;
	public int imgWidth;
	private int y;
	private String title1;
	private String title2;
	
	/**
	 * Width in pixels of the localized wait text. The animated wait path stores the full width;
	 * the gauge path stores half the width so it can be added to a centre x.
	 */
	private int waitLenght;
	private int msgLenght;
	
	/**
	 * Only a default. Both animated paint paths replace it with the localized "keyWait" text
	 * before measuring it.
	 */
	private String wait = "Please wait";
	private int waitHight ;

	private Timer m_Timer=null;
	/**
	 * Receives OnMessageBoxDismissed. While it is null, soft-key presses neither notify anyone nor
	 * release images.
	 */
	private KCCanvas m_parent=null;
	private String m_szTitle;
	private int m_iFlags=0;
	private int m_iStyle=0;
	private String m_szMessage;
	/**
	 * Kept between 0 and 100 by SetGaugePercent. The gauge outline is 100 pixels wide, so this
	 * value is also the width of the filled part in pixels.
	 */
	private int m_iGaugePercent=0;
	private boolean m_bFullScreen=false;
	
	public Image m_ItemImage;
	public Sprite spSpiral;
	/**
	 * Current animation frame, carried from one paint to the next. It drives both the sprite and
	 * the trailing-dots display.
	 */
	public int frame=0;
	/**
	 * The gauge animation branch of OnPaint runs only while this is true.
	 */
	public boolean animation_start=false;
	
	private Image m_BackgroundImage=null;
	private Image m_BackgroundImage_non_animation=null;
	private Image m_BackgroundImage_animation=null;
	private int m_BackgroundColour=0x00000000;
	/**
	 * Custom soft-key labels set through setLabel. When they are non-null they replace the default
	 * Yes/No texts.
	 */
	private String  lsklabel;
	private String  rsklabel;
	
	private Sprite spSpiral1;
	private Sprite spSpiral2;
	private Sprite spSpiral3;
	private Sprite spSpiral4;
	
	private Image m_ItemImage1;
	private Image m_ItemImage2;
	private Image m_ItemImage3;
	private Image m_ItemImage4;
	private Image linkImage;
	private String addiText = "";
	/**
	 * Frame count passed in by the caller. Together with imgHight it decides how sprites are built
	 * and which OnPaint branch draws them.
	 */
	private int frameCounts=0;
	
	/**
	 * Set by every text paint when the wrapped text reaches the bottom bar. OnKeyPressed allows
	 * DOWN scrolling only while it is true.
	 */
	private boolean m_bMore=false;
	/**
	 * Y at which the first message line is drawn. UP and DOWN keys move it by one command-bar
	 * height, so the text scrolls.
	 */
	private int m_yHelp=0;
	
	/**
	 * When true, OnPaint hands all drawing to paintTransMessageBox instead of the other layouts.
	 */
	private boolean draw_trans_msg_box=false;
	private Image m_MenuImage;
	private Image trans_Image;
	/**
	 * Size of the centred box. It is taken from the overlay image, or set to 3/4 of the screen
	 * width and 1/2 of the screen height in rectangle mode.
	 */
	private int boxW, boxH;
	/**
	 * Screen size recorded by the setters or by the animated paint. It is used to centre the box
	 * horizontally.
	 */
	private int screenW,screenH;
	private Image scrollImg;
	private int m_iOptimumStringLength;
	/**
	 * Labels chosen during paint and cleared after a soft-key press. An empty label turns its key
	 * into a no-op.
	 */
	private String _szLeft="";
	private String _szRight="";
	
	 private int waitStringWidth;
	 /**
	  * Results of KCUtilities.OptimumStringCharacters. A positive value switches the matching text
	  * to a marquee or a truncated form.
	  */
	 private int availableToShow;
	 private int availableActualMsgWidth;
	 private int availableWaitMsgWidth;
	 private int availableTitleWidth;
	 /**
	  * In the translucent layout, true draws a filled colour plus a white rectangle; false draws
	  * the background and overlay images instead.
	  */
	 private boolean draw_rect_bg;
	 private int bgColor;
	 //private for animation and scroll//
	 private int scrollMsgText;
	 /**
	  * Rotation offsets for the marquee texts. Each paint moves them one character forward, and
	  * they return to 0 once they reach the string length.
	  */
	 private int scrollWaitMsgText;
	 private int scrollTitleMsgText;
	 private long originalTime1=System.currentTimeMillis();
	 private long originalTime2=System.currentTimeMillis();
	 
	 /**
		*	Creates the default message box
		*/
		public KCMessageBox(KCCanvas _parent,String _szTitle,int _iStyle,int _iFlags,String _szMessage, boolean _bFullScreen,boolean transBox )
		{
			// Starting at one command-bar height puts the first text line below the title bar.
			// This is also the upper limit the UP key restores, and the value
			// setBgImageForMessageBox checks for.
			m_yHelp=KCUtilities.CommandBarHeight();
			this.m_parent=_parent;
			this.m_iFlags=_iFlags;
			this.m_szTitle=_szTitle;
			this.m_iStyle=_iStyle;
			this.m_szMessage=_szMessage;
			// the box is always shown full screen
			this.m_bFullScreen=true;
			// A box created as translucent loads its scroll indicator here; otherwise
			// paintTransMessageBox loads it the first time it paints.
			draw_trans_msg_box=transBox;
			if(draw_trans_msg_box){
				scrollImg=KCUtilities.LoadImage("scroll.png");
			}
		}

		/**
		 * Builds the animated wait box. Style, flags and m_yHelp stay at their defaults, and
		 * m_bFullScreen stays false.
		 */
		public KCMessageBox(KCCanvas _parent,String _szTitle,String _szMessage,Image transimg ,Image aniImage,Image _bimg,int frames)
		{  
			this.m_parent=_parent;
			this.m_szTitle=_szTitle;
			this.m_szMessage=_szMessage;
			this.trans_Image=transimg;
			this.m_BackgroundImage_animation=_bimg;
			this.frameCounts=frames;
			
			this.m_ItemImage =aniImage;
	    	// aniImage must not be null, because its height and width are read right away.
	    	this.imgHight=m_ItemImage.getHeight();
	    	this.imgWidth=m_ItemImage.getWidth();
	    	
	    	// The overlay image fixes the box size. Without an overlay, boxW and boxH stay 0 until
	    	// OnPaint's rectangle branch computes them.
	    	if(trans_Image!=null){
					//when we load the animation we want to draw the background according the  box width and height//
					boxH=trans_Image.getHeight();
					boxW=trans_Image.getWidth();
				}
	    	
	        // A sprite is created only for a 67-pixel-tall strip with 10 or 3 frames. Any other
	        // combination leaves spSpiral null.
	        if((imgHight==67 && frameCounts==10)||(imgHight==67 && frameCounts==3))
	        {  
	        	FRAME_WIDTH =67;
		        FRAME_HEIGHT = 67;
	        	
	        	try {
	        		// Sprite slices the strip into 67x67 frames. The Sprite constructor throws if
	        		// the image is not a whole number of frames; that exception is caught here and
	        		// spSpiral stays null.
	        		spSpiral = new Sprite(m_ItemImage, FRAME_WIDTH, FRAME_HEIGHT);
		    	    // Putting the reference pixel at the frame centre means later transforms
		    	    // rotate the frame around its centre.
		    	    spSpiral.defineReferencePixel(FRAME_WIDTH/2,FRAME_HEIGHT/2);
		        	spSpiral.setRefPixelPosition(FRAME_WIDTH/2, FRAME_HEIGHT/2);
				} catch (Exception e) {
					System.out.println("Unable to read PNG image (1.1)");
				}
	        }
	       
		}
		
		
		/**
		 * Builds a style box that can carry an image, a background and an optional animation.
		 * imgHight always ends up non-zero here, so the framed text layout in OnPaint does not run
		 * for these boxes.
		 */
		public KCMessageBox(KCCanvas _parent,String _szTitle,int _iStyle, String _szMessage, boolean _bFullScreen,Image _img,int frames,Image _bimg,boolean ani)
		{
			m_yHelp=KCUtilities.CommandBarHeight();
			this.m_parent=_parent;
			this.m_szTitle=_szTitle;
			this.m_iStyle=_iStyle;
			this.m_szMessage=_szMessage;
			this.m_bFullScreen=_bFullScreen;
			this.m_ItemImage =_img;
			this.m_BackgroundImage=_bimg;
			this.animation_start=ani;
			this.frameCounts=frames;
			
			// A null image is treated as height 80. With frameCounts 0 that selects the four-image
			// spinner loaded below.
			if(m_ItemImage!=null){
				this.imgHight=m_ItemImage.getHeight();
				this.imgWidth=m_ItemImage.getWidth();
			}
			else {
				imgHight=80;
			}
			//When iimageHight is 88 and frame count is 3
			if(imgHight==88 && frameCounts==3){
				FRAME_WIDTH =120;
				FRAME_HEIGHT = 88;
				try {
					spSpiral = new Sprite(m_ItemImage, FRAME_WIDTH, FRAME_HEIGHT);
					spSpiral.defineReferencePixel(FRAME_WIDTH/2,FRAME_HEIGHT/2);
					spSpiral.setRefPixelPosition(FRAME_WIDTH/2, FRAME_HEIGHT/2);
					
				} catch (Exception e) {
					System.out.println("Unable to read PNG image : (2)");
				}
			}
			else if(imgHight==55){
				FRAME_WIDTH =75;
		        FRAME_HEIGHT = 55;

				try {
					spSpiral = new Sprite(m_ItemImage, FRAME_WIDTH, FRAME_HEIGHT);
					spSpiral.defineReferencePixel(FRAME_WIDTH/2,FRAME_HEIGHT/2);
					spSpiral.setRefPixelPosition(FRAME_WIDTH/2, FRAME_HEIGHT/2);
					
				} catch (Exception e) {
					System.out.println("Unable to read PNG image : (3)");
				}
			}
			else if(imgHight==80 && frameCounts==0){
				
				FRAME_WIDTH = 80;
		        FRAME_HEIGHT = 80;
		        
		        
	        	try {
					// If one load throws, the remaining images stay null. The Sprite built from a
					// null image then throws, and its own catch leaves that sprite null.
					m_ItemImage1 = Image.createImage("/ConnectedMobileClient/images/img1.png");
					m_ItemImage2 = Image.createImage("/ConnectedMobileClient/images/img2.png");
					m_ItemImage3 = Image.createImage("/ConnectedMobileClient/images/img3.png");
		    	    m_ItemImage4 = Image.createImage("/ConnectedMobileClient/images/img4.png");
				} catch (Exception e) {
					 System.out.println("Animation image load Error"+e.toString());
				}
				try {
					
					spSpiral1 = new Sprite(m_ItemImage1,FRAME_WIDTH, FRAME_HEIGHT);
					spSpiral1.defineReferencePixel(FRAME_WIDTH/2,FRAME_HEIGHT/2);
					spSpiral1.setRefPixelPosition(FRAME_WIDTH/2, FRAME_HEIGHT/2);
					
				} catch (Exception e) {
					System.out.println("Unable to read PNG image : (4)");
				}
				try {
					
					spSpiral2 = new Sprite(m_ItemImage2, FRAME_WIDTH, FRAME_HEIGHT);
					spSpiral2.defineReferencePixel(FRAME_WIDTH/2,FRAME_HEIGHT/2);
					spSpiral2.setRefPixelPosition(FRAME_WIDTH/2, FRAME_HEIGHT/2);
					
				} catch (Exception e) {
					System.out.println("Unable to read PNG image (5)");
				}
				try {
					spSpiral3 = new Sprite(m_ItemImage3, FRAME_WIDTH, FRAME_HEIGHT);
					spSpiral3.defineReferencePixel(FRAME_WIDTH/2,FRAME_HEIGHT/2);
					spSpiral3.setRefPixelPosition(FRAME_WIDTH/2, FRAME_HEIGHT/2);
				} catch (Exception e) {
					System.out.println("Unable to read PNG image (6.1)");
				}
				try {
					spSpiral4 = new Sprite(m_ItemImage4, FRAME_WIDTH, FRAME_HEIGHT);
					spSpiral4.defineReferencePixel(FRAME_WIDTH/2,FRAME_HEIGHT/2);
					spSpiral4.setRefPixelPosition(FRAME_WIDTH/2, FRAME_HEIGHT/2);
				} catch (Exception e) {
					System.out.println("Unable to read PNG image (6.2)");
				}
			}
			else if(imgHight==50){
				FRAME_WIDTH = 50;
		        FRAME_HEIGHT = 50;
		        		        
	        	try {
					m_ItemImage1 = Image.createImage("/ConnectedMobileClient/images/frame0128.png");
					m_ItemImage2 = Image.createImage("/ConnectedMobileClient/images/frame225128.png");
					m_ItemImage3 = Image.createImage("/ConnectedMobileClient/images/frame45128.png");
		    	    m_ItemImage4 = Image.createImage("/ConnectedMobileClient/images/frame675128.png");
				} catch (Exception e) {
					 System.out.println("Animation image load Error"+e.toString());
				}
				try {
					spSpiral1 = new Sprite(m_ItemImage1,FRAME_WIDTH, FRAME_HEIGHT);
					spSpiral1.defineReferencePixel(FRAME_WIDTH/2,FRAME_HEIGHT/2);
					spSpiral1.setRefPixelPosition(FRAME_WIDTH/2, FRAME_HEIGHT/2);
					
				} catch (Exception e) {
					System.out.println("Unable to read PNG image (7)");
				}
				try {
					 spSpiral2 = new Sprite(m_ItemImage2, FRAME_WIDTH, FRAME_HEIGHT);
					 spSpiral2.defineReferencePixel(FRAME_WIDTH/2,FRAME_HEIGHT/2);
					 spSpiral2.setRefPixelPosition(FRAME_WIDTH/2, FRAME_HEIGHT/2);
				} catch (Exception e) {
					System.out.println("Unable to read PNG image (8)");
				}
				try {
					 spSpiral3 = new Sprite(m_ItemImage3, FRAME_WIDTH, FRAME_HEIGHT);
					 spSpiral3.defineReferencePixel(FRAME_WIDTH/2,FRAME_HEIGHT/2);
					 spSpiral3.setRefPixelPosition(FRAME_WIDTH/2, FRAME_HEIGHT/2);
				} catch (Exception e) {
					System.out.println("Unable to read PNG image (9)");
				}
				try {
					spSpiral4 = new Sprite(m_ItemImage4, FRAME_WIDTH, FRAME_HEIGHT);
					spSpiral4.defineReferencePixel(FRAME_WIDTH/2,FRAME_HEIGHT/2);
					spSpiral4.setRefPixelPosition(FRAME_WIDTH/2, FRAME_HEIGHT/2);
				} catch (Exception e) {
					System.out.println("Unable to read PNG image (10)");
				}
		        
			}
		
		}
		
		/**
		*	Sets the gauge percent
		*/
		public void SetGaugePercent(int _iPercent)
		{
			// Clamps the value into 0..100: for example, 150 becomes 100 and -5 becomes 0.
			m_iGaugePercent=Math.max(0,_iPercent);
			m_iGaugePercent=Math.min(m_iGaugePercent,100);
		}
		/**
		*	Sets the default message box attributes
		*/
		public void setMsgBox(KCCanvas parent,String title,int style,int flags,String message,boolean fullScreen){
			// Resets an existing box for reuse. The gauge goes back to 0 and the text position
			// goes back to its starting value, while images and labels are kept.
			m_yHelp=KCUtilities.CommandBarHeight();
			this.m_iGaugePercent=0;
			this.m_parent=parent;
			this.m_iFlags=flags;
			this.m_szTitle=title;
			this.m_iStyle=style;
			this.m_szMessage=message;
			// the box is always shown full screen
			this.m_bFullScreen=true;
		}
		
		/**
		 * Switches to rectangle mode. For a 240x320 screen, boxH = 160 and boxW = 180.
		 */
		public void setBgRectForMessageBox(int Color,Image transImage,int _width,int _height,boolean drawMsgBox,boolean drawRectBg){
	    	draw_trans_msg_box=drawMsgBox;
            draw_rect_bg=drawRectBg;
            bgColor=Color;
            screenW=_width;
            screenH=_height;
            boxH=screenH/2;
            boxW=screenW*3/4;
            // Puts the first text line under the title bar. On a 320-pixel-tall screen, with font
            // height h, it becomes 160 - 80 + h + 4 = 84 + h.
            m_yHelp = _height/2-boxH/2+Font.getDefaultFont().getHeight() + 4;
		}
		
		public void setBgImageForMessageBox(Image bgImage,Image transImage,int _width,int _height,boolean drawMsgBox){
	    	//when we loading the independent image //
		    	draw_trans_msg_box=drawMsgBox;
		    	draw_rect_bg=false;
				m_BackgroundImage_non_animation=bgImage;
				// With no overlay supplied, the shared trans.png from the image directory sets the
				// box size.
				if(transImage == null)
				{
					trans_Image=KCImageManager.getImage(KCUtilities.m_szImageDirectory + "/trans.png");
				}
				else
				{
					trans_Image=transImage;
				}
				//when we load the animation we want to draw the background according the  box width and height//
					boxH=trans_Image.getHeight();
					boxW=trans_Image.getWidth();
				
				screenW=_width;
				screenH=_height;
				// Recomputed only while m_yHelp still holds its starting value, so a position
				// already set by the caller or by the other setter is left alone.
				if(m_yHelp == KCUtilities.CommandBarHeight())
				{
					m_yHelp = _height/2-boxH/2 + Font.getDefaultFont().getHeight() + 4;
				}
		}
			/**
			*	Called when a keypress is received.
			*/
		public boolean OnKeyPressed(int _iKey)
		{
			// Returns true only when a soft key actually dismissed the box. Scroll keys still
			// return false after they move the text.
			boolean _bRet=false;
			// The gauge styles accept no keys, so neither soft keys nor scrolling act while a
			// gauge is shown.
			if(m_iStyle==KC_MB_STYLE_GAUGE){
				return _bRet;
			}
			else if(m_iStyle==KC_MB_STYLE_GAUGE_ANI){
				return _bRet;
			}
			// Takes the absolute key code, so a negative and a positive code for the same key
			// compare equal.
			int gameCode = Math.abs(_iKey);
			// With keySideLeftToRight set, the physical right soft key triggers the left-key
			// action. The paint code swaps the drawn labels in the same way, so each label stays
			// above its key.
			if(gameCode == (KCUtilities.keySideLeftToRight ? KCUtilities.KEY_RSK:KCUtilities.KEY_LSK))
			{
				// The labels are filled in only by painting. Before the first paint, and right
				// after a dismissal, this key does nothing.
				if(!_szLeft.equals((""))) {
					_bRet=true;
					OnLSKPressed();	
					// Both labels are cleared, so a second press before the next paint cannot
					// dismiss the box again.
					_szRight="";
					_szLeft="";
				}
			}
			else if(gameCode == (KCUtilities.keySideLeftToRight ? KCUtilities.KEY_LSK: KCUtilities.KEY_RSK))
			{
				if(!_szRight.equals((""))) {
					_bRet=true;
					OnRSKPressed();
					_szRight="";
					_szLeft="";
				}
			}
			// Scrolling up moves the text down one command-bar height. It is capped at the
			// starting position used by the current layout.
			if(gameCode == KCUtilities.KEY_UP)
			{
				m_yHelp += KCUtilities.CommandBarHeight();
	        	if(draw_trans_msg_box)
					m_yHelp = Math.min(m_yHelp, screenH/2 - boxH/2 + Font.getDefaultFont().getHeight() + 4);
	    	    else
	    	    	m_yHelp = Math.min(m_yHelp, KCUtilities.CommandBarHeight());
			}
			else if(gameCode == KCUtilities.KEY_DOWN)
			{
				// Scrolling down is allowed only while the last paint found text hidden below the
				// bottom bar. There is no lower limit beyond that flag.
				if(true == m_bMore)
				{
					m_yHelp -= KCUtilities.CommandBarHeight();
				}
					
			}
			return _bRet;
		}

		/**
		 * Reports the left-key flag bits to the parent, then drops the image references held by
		 * the box.
		 */
		private void OnLSKPressed()
		{
			if(null==m_parent)
				return;
			// The parent receives only the NO/CANCEL bits of the flags. Flags OK (1) alone
			// therefore report 1 & 12 = 0.
			m_parent.OnMessageBoxDismissed(m_iFlags&LSK_MASK);
			// release the images held by the box
			m_BackgroundImage_non_animation=null;
			m_BackgroundImage_animation=null;
			trans_Image=null;
			spSpiral=null;
		}
		private void OnRSKPressed()
		{
			if(null==m_parent)
				return;
			// Reports only the OK/YES bits, so flags NO|CANCEL report 12 & 3 = 0.
			m_parent.OnMessageBoxDismissed(m_iFlags&RSK_MASK);
			// release the images held by the box
			m_BackgroundImage_non_animation=null;
			m_BackgroundImage_animation=null;
			trans_Image=null;
			spSpiral=null;
		}
		
		/**
		 * Draws the centred box: background, title bar, wrapped message, scroll indicator and the
		 * two soft-key labels.
		 */
		private void paintTransMessageBox(Graphics g,int _width,int _height,int _colour){
			
			// The size passed in is replaced by the current clip size, so the caller's width and
			// height only matter to OnPaint.
			_width=g.getClipWidth();
			// A box built without the translucent flag loads its scroll image here.
			if(scrollImg==null)
				scrollImg=KCUtilities.LoadImage("scroll.png");
	        _height=g.getClipHeight();
			
			// In image mode, a missing background or overlay is loaded from the image directory,
			// and both are drawn centred on the clip.
			if(draw_rect_bg==false){	
				
				  if(m_BackgroundImage_non_animation==null){
					   m_BackgroundImage_non_animation=KCImageManager.getImage(KCUtilities.m_szImageDirectory + "/bgImage.png"); 
		               }
		        
				  	if(trans_Image==null){
		                  trans_Image=KCImageManager.getImage(KCUtilities.m_szImageDirectory + "/trans.png"); 
				  	}
				  	g.drawImage(m_BackgroundImage_non_animation,_width/2,_height/2,Graphics.HCENTER|Graphics.VCENTER);
				  	g.drawImage(trans_Image,_width/2,_height/2,Graphics.HCENTER|Graphics.VCENTER);

				}else{
					g.setColor(bgColor);
					g.fillRect(0, 0, _width, _height);
					g.setColor(0x00FFFFFF);
					// The box x uses screenW from setBgRectForMessageBox, while its y uses the
					// clip height measured here.
					g.fillRect(screenW/2-boxW/2, _height/2-boxH/2, boxW-1, boxH-1);
					g.setColor(0x00000000);
					g.drawRect(screenW/2-boxW/2, _height/2-boxH/2, boxW-1, boxH-1);
				}
			
						//now were are  going to draw the message box on top of current drawn backgorund//
						//we are diving the text into title,msg and status and dismiss (drawing differtly for all) //
						g.setColor(_colour);
						// The title bar and the bottom bar are filled in the style colour, each
						// one font height plus 2 pixels tall.
						g.fillRect(screenW/2-boxW/2+2, _height/2-boxH/2+2, boxW-4, g.getFont().getHeight()+2);
						g.fillRect(screenW/2-boxW/2+2, _height/2+boxH/2-g.getFont().getHeight()-4, boxW-4, g.getFont().getHeight()+2);
						
						g.setColor(0x00FFFFFF);
						int titleWidth=g.getFont().stringWidth(m_szTitle);
						// If OptimumStringCharacters throws, availableTitleWidth keeps the value
						// from the previous paint.
						availableToShow=boxW-6;
						try {
							availableTitleWidth=KCUtilities.OptimumStringCharacters(g,availableToShow,m_szTitle);
						} catch (Exception e) {
						}
						
						//Scrolling for msg title
						if(scrollTitleMsgText>=m_szTitle.length())
							scrollTitleMsgText=0;
						
						// A positive value makes the title a marquee. For "Hello" at offset 2 the
						// text drawn is "llo" + "He" = "lloHe", clipped to the box width.
						if(availableTitleWidth > 0){
							g.setClip(screenW/2-boxW/2+2, 0, boxW-4, g.getClipHeight());
							// The title is drawn rotated by an offset that grows each paint; the
							// stored title stays as it was given.
							String _szTitle=m_szTitle.substring(scrollTitleMsgText)+m_szTitle.substring(0, scrollTitleMsgText);
							KCUtilities.KCDrawText(g, _szTitle, screenW/2-boxW/2+2, _height/2-boxH/2+2, 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);
							// Only the horizontal clip is restored. The height stays at whatever
							// the clip height was at that moment.
							g.setClip(0, 0, _width, g.getClipHeight());
							scrollTitleMsgText++;
						}
						else{             
							// Otherwise the title is drawn centred on the box, at half its width
							// left of the centre.
							KCUtilities.KCDrawText(g, m_szTitle, screenW/2-titleWidth/2, _height/2-boxH/2+2, 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);
						}
						
						 g.setColor(0x00000000);
						 int cw=_width;
						 int ch=_height;
						 int cx=0;
						 int cy=0;
							boolean _bContinue=true;
							boolean _bMore=false;
							int start=0;
							// Text starts at m_yHelp, so scrolling moves every line together.
							int _y=m_yHelp;
							if(false == m_bFullScreen)
								_y+=KCConstants.KC_VERTICAL_BORDER;
							while(true == _bContinue)
							{
								// The message is split on "\r\n" and each piece is wrapped on its
								// own. When no separator is left, the rest of the message runs to
								// the end of the string.
								int ns=m_szMessage.indexOf("\r\n", start);
								if(ns<0)
									ns=m_szMessage.length();
								if(ns>=start)
								{
									//setClip :: same like the normal messgae box//
									g.setClip(0, _height/2-boxH/2+g.getFont().getHeight()+5, _width, boxH-g.getFont().getHeight()*2-8);											
									// Locales starting with zt, zs or zh use the Chinese wrapper.
									// globalLocale must be at least two characters long.
									if((LocalizationSupport.globalLocale.substring(0,2)).equals("zt")||(LocalizationSupport.globalLocale.substring(0,2)).equals("zs")||(LocalizationSupport.globalLocale.substring(0,2)).equals("zh")){
										// Both wrappers return the y below the last line they
										// drew, and that y becomes the start of the next piece.
										_y = KCUtilities.WrapChineseText(m_szMessage.substring(	start, ns),g, _width/2, _y, boxW, KCConstants.KC_ALIGN_HCENTRE);
									}
									else{
									
										_y = KCUtilities.WrapText( m_szMessage.substring(start, ns), g,_width/2, _y,boxW, KCConstants.KC_ALIGN_HCENTRE);
								}
									// The clip is restored after every piece, so the text clip
									// never limits the title or the labels.
									g.setClip(cx, cy, cw, ch);
								}
								else
									_bContinue=false;
								// Text that reaches the top of the bottom bar, less 2 pixels,
								// marks the box as holding more text than fits.
								if(_y>=_height/2+boxH/2-(g.getFont().getHeight()+2)-2){
									_bMore=true;
								}	
								// Skips the two separator characters. For "A\r\nB": it draws "A",
								// start becomes 3, it draws "B", start becomes 6; then ns = 4 < 6
								// and the loop stops. An empty message draws one empty piece.
								start=ns+2;
							}		
							
							
							if(true == _bMore){
								//draw scroll image///
								g.drawImage(scrollImg, g.getClipWidth()/2, _height/2+boxH/2-(g.getFont().getHeight()+2)/2, Graphics.HCENTER | Graphics.VCENTER);
							}
							// scroll image is also shown once the text has been scrolled up
							if(m_yHelp< _height/2 - boxH/2+Font.getDefaultFont().getHeight()+4)
							{
								g.drawImage(scrollImg, g.getClipWidth()/2, _height/2+boxH/2-(g.getFont().getHeight()+2)/2, Graphics.HCENTER | Graphics.VCENTER);
								
							}
							
							// Stored so that OnKeyPressed knows whether DOWN may scroll any
							// further.
							m_bMore=_bMore;
							// Labels are checked in the order YES, NO, CANCEL, OK, and a later
							// match overwrites an earlier one. Flags OK|CANCEL = 9 give "Cancel"
							// on the left and "OK" on the right.
							if((m_iFlags&KC_MESSAGE_BOX_YES)==KC_MESSAGE_BOX_YES)
							{
								if( rsklabel != null){
									if(KCUtilities.keySideLeftToRight){
										_szLeft = rsklabel;}
									else {
									_szRight = rsklabel;}
								}else 
									_szRight=LocalizationSupport.getMessage("keyYes");
							}
							if((m_iFlags&KC_MESSAGE_BOX_NO)==KC_MESSAGE_BOX_NO)
							{
								if( lsklabel != null){
									if(KCUtilities.keySideLeftToRight){
										_szRight = lsklabel;}
									else {
										_szLeft = lsklabel;}
						}else 
									_szLeft=LocalizationSupport.getMessage("keyNo");
					 }
							// A custom left label that equals the localized Cancel text is treated
							// like the CANCEL flag.
							if (((m_iFlags&KC_MESSAGE_BOX_CANCEL)==KC_MESSAGE_BOX_CANCEL) || (LocalizationSupport.getMessage("keyCancel").equals(lsklabel))) {
								_szLeft=LocalizationSupport.getMessage("keyCancel");
							}
							
							if((m_iFlags&KC_MESSAGE_BOX_OK)==KC_MESSAGE_BOX_OK){
								_szRight=LocalizationSupport.getMessage("keyOK");
							}
							
			            	// A label wider than half the clip minus half the scroll image is cut
			            	// to the characters that fit in half the box less 10 pixels, then ".."
			            	// is added. This keeps it clear of the centred indicator.
			            	int leftButtonW = g.getFont().stringWidth(_szLeft);
			            	 int rigtButtonW = g.getFont().stringWidth(_szRight);
			            	 if(leftButtonW>(g.getClipWidth()/2-scrollImg.getHeight()/2)){
			            		 _szLeft=_szLeft.substring(0, KCUtilities.OptimumStringCharacters(g, (boxW/2-scrollImg.getHeight()/2-10), _szLeft));
			            		 _szLeft = _szLeft + "..";
			            	 }
			            	 if(rigtButtonW>(g.getClipWidth()/2-scrollImg.getHeight()/2)){
			            		 _szRight=_szRight.substring(0, KCUtilities.OptimumStringCharacters(g, (boxW/2-scrollImg.getHeight()/2-10), _szRight));
			            		 _szRight = _szRight + "..";
			            	 }
		            	// The first label is left-aligned 4 pixels inside the box. The second is
		            	// right-aligned at the same distance from the right edge of the screen.
		            	int left_button_x=(_width/2 - boxW/2 + 4);
		            	if(KCUtilities.keySideLeftToRight){
		            		// The second label is right-aligned at the mirrored x.
		            		KCUtilities.KCDrawText(g, _szRight, left_button_x, _height/2+boxH/2-g.getFont().getHeight()-4, 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);     	
			            	KCUtilities.KCDrawText(g, _szLeft, _width-left_button_x, _height/2+boxH/2-g.getFont().getHeight()-4, 0, 0xFFFFFF,Graphics.TOP | Graphics.RIGHT);
		            	}
		            	else{
		            		KCUtilities.KCDrawText(g, _szLeft, left_button_x, _height/2+boxH/2-g.getFont().getHeight()-4, 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);
		            		KCUtilities.KCDrawText(g, _szRight, _width-left_button_x, _height/2+boxH/2-g.getFont().getHeight()-4, 0, 0xFFFFFF,Graphics.TOP | Graphics.RIGHT);
		            	}
		           
		}
		/**
			*	Paints the message box
			*/
			private void paintMessageBox(Graphics g,int _width,int _height,int _colour)
			{
				// Without full screen, the frame is drawn 5 pixels in from the left and
				// KC_VERTICAL_BORDER down from the top.
				if(false == m_bFullScreen)
				{
					if(m_iStyle != KC_MB_STYLE_GAUGE)
					{	
		            // A grey copy offset by 4 pixels is drawn first and the white box over it,
		            // which leaves a shadow on the right and bottom.
		            g.setColor(0x00888888);
					g.fillRect(9, KCConstants.KC_VERTICAL_BORDER+4, _width, _height);
					
					g.setColor(0x00FFFFFF);
					g.fillRect(5, KCConstants.KC_VERTICAL_BORDER, _width, _height);
					g.setColor(_colour);
					g.drawRect(5, KCConstants.KC_VERTICAL_BORDER, _width, _height);
					// The title and bottom bars sit 2 pixels inside the outline and are one font
					// height plus 2 pixels tall.
					g.fillRect(7, KCConstants.KC_VERTICAL_BORDER+2, _width-4, g.getFont().getHeight()+2);
					g.fillRect(7, KCConstants.KC_VERTICAL_BORDER+_height-(g.getFont().getHeight()+4), _width-4, g.getFont().getHeight()+2);
					g.setColor(0x00FFFFFF);
					KCUtilities.KCDrawText(g, m_szTitle, 9, KCConstants.KC_VERTICAL_BORDER+2, 0, 0x00FFFFFF,Graphics.TOP | Graphics.LEFT);
					
					}
					else
					{
						// The gauge style gets only a white fill; its bar is drawn later by the
						// text branch of OnPaint.
						g.setColor(0x00FFFFFF);
						g.fillRect(0, 0,_width,_height);
					}
				}
				else
				{
					if(m_iStyle != KC_MB_STYLE_GAUGE)
					{	
					    // In full screen the whole clip becomes the frame, so the passed size is
					    // replaced.
					    _width=g.getClipWidth();
			            _height=g.getClipHeight();
			            g.setColor(0x00888888);
						g.fillRect(4, 4, _width, _height);
						
						g.setColor(0x00FFFFFF);
						g.fillRect(0, 0, _width, _height);
						g.setColor(_colour);
						g.drawRect(0, 0, _width, _height);
						g.fillRect(2, 2, _width-4, g.getFont().getHeight()+2);
						g.fillRect(2, _height-(g.getFont().getHeight()+4), _width-4, g.getFont().getHeight()+2);
						g.setColor(0x00FFFFFF);
						KCUtilities.KCDrawText(g, m_szTitle, 4, 2, 0, 0x00FFFFFF,Graphics.TOP | Graphics.LEFT);
						
					}
					else
					{
						g.setColor(0x00FFFFFF);
						g.fillRect(0, 0,_width,_height);
					}
				}
					
			}

			/**
			 * A non-empty text causes a link line, or the link image, to be drawn under the
			 * message in the text branch of OnPaint.
			 */
			public void setAdditioanlText(String text) {
				addiText=text;
			}
			/**
			 * The labels are used from the next paint on; null brings back the default Yes/No
			 * texts.
			 */
			public void setLabel(String newlskLable,String newrskLable){
				lsklabel=newlskLable;
				rsklabel=newrskLable;
			}
			
		/**
			*	Called to paint the message box
			*/
			public void OnPaint(Graphics g)
			{
				// Chooses a colour from the style, then draws the layout that fits the box:
				// translucent, framed text, animated wait or gauge animation.
				int SCREEN_HEIGHT= g.getClipHeight();
				int SCREEN_WIDTH= g.getClipWidth();
				Image _img=null;
				int _colour=0x00AAAAAA;
				// ERROR is dark red, WARNING is green, INFO and both gauge styles are black, and
				// any other style keeps grey 0xAAAAAA.
				switch(m_iStyle)
				{
				case KC_MB_STYLE_ERROR:
					_colour=0x00800000;
					break;
				case KC_MB_STYLE_WARNING:
					_colour=0x00008000;
					break;
				case KC_MB_STYLE_INFO:
					_colour=0x00000000;
					break;
				case KC_MB_STYLE_GAUGE:
					_colour=0x00000000; 
					break;
				case KC_MB_STYLE_GAUGE_ANI:
					_img=null;
					_colour=0x00000000; 
					break;
				default:
					break;
				}
				// Without full screen, 10 pixels of width and two vertical borders of height are
				// taken off the clip.
				int _width=g.getClipWidth()-10;
				int _height=g.getClipHeight()-KCConstants.KC_VERTICAL_BORDER*2;
				if(m_bFullScreen)
				{
					_width=g.getClipWidth();
					_height=g.getClipHeight();
				}
			
			      // A translucent box draws everything in paintTransMessageBox, including its own
			      // labels, and none of the branches below run.
			      if(draw_trans_msg_box){
			    	  	paintTransMessageBox(g, _width, _height, _colour);
			       }
			      
			      else {
			    	  // imgHight stays 0 only for a box built by the first constructor, unless it
			    	  // is set from outside; only then is the frame painted.
			    	  if(imgHight==0)
			    {
					paintMessageBox(g, _width, _height, _colour);
			    }
				// Same label rules as the translucent painter, checked in the order YES, NO,
				// CANCEL, OK, with the later match winning.
				if((m_iFlags&KC_MESSAGE_BOX_YES)==KC_MESSAGE_BOX_YES)
				{
					if( rsklabel != null){
						if(KCUtilities.keySideLeftToRight){
							_szLeft = rsklabel;}
						else {
						_szRight = rsklabel;}
					}else 
						_szRight=LocalizationSupport.getMessage("keyYes");
				}
				if((m_iFlags&KC_MESSAGE_BOX_NO)==KC_MESSAGE_BOX_NO)
				{
					if( lsklabel != null){
						if(KCUtilities.keySideLeftToRight){
							_szRight = lsklabel;}
						else {
							_szLeft = lsklabel;}
					}else 
						_szLeft=LocalizationSupport.getMessage("keyNo");
				}
				if (((m_iFlags&KC_MESSAGE_BOX_CANCEL)==KC_MESSAGE_BOX_CANCEL) || (LocalizationSupport.getMessage("keyCancel").equals(lsklabel))) {
					_szLeft=LocalizationSupport.getMessage("keyCancel");
				}
				
				if((m_iFlags&KC_MESSAGE_BOX_OK)==KC_MESSAGE_BOX_OK){
					_szRight=LocalizationSupport.getMessage("keyOK");
				}
				// The gauge style draws no labels, which matches OnKeyPressed ignoring keys for
				// it.
				if(m_iStyle != KC_MB_STYLE_GAUGE)
				{
				if(false == m_bFullScreen)
				{	
				// With keySideLeftToRight, _szRight is drawn at the left edge and _szLeft at the
				// right edge, matching the key swap in OnKeyPressed.
				if(KCUtilities.keySideLeftToRight){
					KCUtilities.KCDrawText(g, _szRight, 9, KCConstants.KC_VERTICAL_BORDER+_height-(g.getFont().getHeight()+2), 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);     	
	            	KCUtilities.KCDrawText(g, _szLeft, g.getClipWidth()-9, KCConstants.KC_VERTICAL_BORDER+_height-(g.getFont().getHeight()+2), 0, 0xFFFFFF,Graphics.TOP | Graphics.RIGHT);
				}
				else{
					KCUtilities.KCDrawText(g, _szLeft, 9, KCConstants.KC_VERTICAL_BORDER+_height-(g.getFont().getHeight()+2), 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);
            		KCUtilities.KCDrawText(g, _szRight, g.getClipWidth()-9, KCConstants.KC_VERTICAL_BORDER+_height-(g.getFont().getHeight()+2), 0, 0xFFFFFF,Graphics.TOP | Graphics.RIGHT);
				}
			}
			else
			{
				// In full screen the labels sit 4 pixels from the clip edges, on the bottom bar.
				if(KCUtilities.keySideLeftToRight){
					KCUtilities.KCDrawText(g, _szRight, 4, _height-(g.getFont().getHeight()+2), 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);     	
	            	KCUtilities.KCDrawText(g, _szLeft, g.getClipWidth()-4, _height-(g.getFont().getHeight()+2), 0, 0xFFFFFF,Graphics.TOP | Graphics.RIGHT);
				}
				else{
					KCUtilities.KCDrawText(g, _szLeft, 4, _height-(g.getFont().getHeight()+2), 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);
            		KCUtilities.KCDrawText(g, _szRight, g.getClipWidth()-4, _height-(g.getFont().getHeight()+2), 0, 0xFFFFFF,Graphics.TOP | Graphics.RIGHT);
				}
			}
			}

				if(null!=_img)
				{
					if(false == m_bFullScreen)
						g.drawImage(_img, g.getClipWidth()-5, KCConstants.KC_VERTICAL_BORDER, Graphics.RIGHT|Graphics.TOP);
					else
						g.drawImage(_img, g.getClipWidth(), 0, Graphics.RIGHT|Graphics.TOP);
				}
				// Drawn centred on the clip size captured at the start of this paint. The text
				// branch clears it later in the paint.
				if(null!=m_BackgroundImage)
				{  
					g.drawImage(m_BackgroundImage, SCREEN_WIDTH/2,SCREEN_HEIGHT/2, Graphics.HCENTER | Graphics.VCENTER);
				}
				
				// The animated wait layout, used for a 67- or 30-pixel-tall image with 10 frames.
				// It relies on spSpiral having been created.
				if((imgHight==67 && frameCounts==10 && imgHight!=0)||(imgHight==30 && frameCounts==10 && imgHight!=0))
				{  
					 _width=g.getClipWidth();
					 _height=g.getClipHeight();
					// With an animation background, the overlay set by the constructor is drawn
					// over it and fixes the box size.
					if(m_BackgroundImage_animation!=null){
						screenW=_width;
						screenH=_height;
						 g.drawImage(m_BackgroundImage_animation,_width/2,_height/2,Graphics.HCENTER|Graphics.VCENTER);
						 g.drawImage(trans_Image,_width/2,_height/2,Graphics.HCENTER|Graphics.VCENTER);
					}
					else{
						screenW=_width;
						screenH=_height;
						boxH=screenH/2;
						boxW=screenW*3/4;
						// A bgColor of 0 is replaced by the default green, so black cannot be
						// chosen for this background.
						if(bgColor==0)
							bgColor=KCUtilities.BG_CANVAS_BLUR_GREEN;
						g.setColor(bgColor);
						g.fillRect(0, 0, _width, _height);
						g.setColor(0x00FFFFFF);
						g.fillRect(screenW/2-boxW/2, _height/2-boxH/2, boxW-1, boxH-1);
						g.setColor(0x00000000);
						g.drawRect(screenW/2-boxW/2, _height/2-boxH/2, boxW-1, boxH-1);
					}
					
					// title and bottom bars
					g.setColor(0x00000000);
					// Both bars are black in this layout whatever the style colour.
					g.fillRect(screenW/2-boxW/2+2, _height/2-boxH/2+2, boxW-4, g.getFont().getHeight()+2);
					g.fillRect(screenW/2-boxW/2+2, _height/2+boxH/2-g.getFont().getHeight()-4, boxW-4, g.getFont().getHeight()+2);
						
						
					g.setColor(0x00FFFFFF);
					// The wait text is read again on every paint, so a locale change shows up on
					// the next frame.
					wait=LocalizationSupport.getMessage("keyWait");
					waitLenght=g.getFont().stringWidth(wait);
					waitHight=g.getFont().getHeight();
					int waitMsgX=0;
					int waitX=0;
					int	y=_height/2-boxH/2+2;
		        	// message display
					msgLenght=g.getFont().stringWidth(m_szMessage);
		        	
		        	//"Please wait..."
					String waitMsg=new StringBuffer().append(wait).append("...").toString();
					// The string measured here is the wait text followed by "...".
					waitStringWidth=g.getFont().stringWidth(waitMsg);
					// waitMsgX centres the full "...wait..." text, while waitX centres only the
					// wait text and moves it 3 pixels left to leave room for the dots.
					waitMsgX=_width/2-waitStringWidth/2;
					waitX=_width/2-waitLenght/2-3;
					
					// Six pixels less than the box width leaves room for the 2-pixel bar insets.
					availableToShow=boxW-6;
					try {
						// If this throws, the value from the previous paint is kept.
						availableActualMsgWidth=KCUtilities.OptimumStringCharacters(g,availableToShow,m_szMessage);
					} catch (Exception e) {
						System.out.println("Error in optimum width - Actual MSG: "+e.toString());
					}
					try {
						availableWaitMsgWidth=KCUtilities.OptimumStringCharacters(g,availableToShow,waitMsg);
					} catch (Exception e) {
						System.out.println("Error in optimum width - Wait MSG: "+e.toString());
					}
					
					// Each offset goes back to 0 once it reaches the length of its string, so the
					// rotation keeps looping.
					if(scrollMsgText>=m_szMessage.length())
						scrollMsgText=0;
					
					if(scrollWaitMsgText>=waitMsg.length())
						scrollWaitMsgText=0;
					
					// A positive value scrolls the message inside the bottom bar; otherwise the
					// message is centred there.
					if(availableActualMsgWidth > 0){
						g.setClip(screenW/2-boxW/2+2, 0, boxW-4, g.getClipHeight());
						String _szMessage=new StringBuffer().append(m_szMessage.substring(scrollMsgText)).append(m_szMessage.substring(0, scrollMsgText)).toString();
						KCUtilities.KCDrawText(g, _szMessage, screenW/2-boxW/2+2, _height/2+boxH/2-g.getFont().getHeight()-4, 0, 0xFFFFFF, Graphics.LEFT | Graphics.TOP);
						g.setClip(0, 0, _width, g.getClipHeight());
						scrollMsgText++;
					}
					else{
						KCUtilities.KCDrawText(g, m_szMessage, _width/2-msgLenght/2, _height/2+boxH/2-g.getFont().getHeight()-4, 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);
					}
		        
					// The saved frame is restored before painting. After nextFrame, which wraps to
					// the first frame after the last, the new index is saved for the next paint.
					spSpiral.setFrame(frame);
					spSpiral.setPosition(_width/2-FRAME_WIDTH/2, _height/2-FRAME_HEIGHT/2);
					spSpiral.paint(g);
					spSpiral.nextFrame();
					frame=spSpiral.getFrame();
				// The dot suffix follows the frame just advanced to: 0 gives ".", 1 gives "..", 4
				// gives nothing, 7 gives "...".
				if(availableWaitMsgWidth < 0){
					KCUtilities.KCDrawText(g, wait, waitX, y, 0, 0xFFFFFF, Graphics.TOP | Graphics.LEFT);
					if(frame==0) 	KCUtilities.KCDrawText(g, ".", waitX+waitLenght+2, y, 0, 0xFFFFFF, Graphics.TOP | Graphics.LEFT);
					if(frame==1)	KCUtilities.KCDrawText(g, "..", waitX+waitLenght+2, y, 0, 0xFFFFFF, Graphics.TOP| Graphics.LEFT);
					if(frame==2)	KCUtilities.KCDrawText(g, "...", waitX+waitLenght+2, y, 0, 0xFFFFFF, Graphics.TOP| Graphics.LEFT);
					if(frame==3)	KCUtilities.KCDrawText(g, "...", waitX+waitLenght+2, y, 0, 0xFFFFFF, Graphics.TOP| Graphics.LEFT);
					if(frame==4)	KCUtilities.KCDrawText(g, "", waitX+waitLenght+2, y, 0, 0xFFFFFF, Graphics.TOP | Graphics.LEFT);	
					if(frame==5) 	KCUtilities.KCDrawText(g, ".", waitX+waitLenght+2, y, 0, 0xFFFFFF, Graphics.TOP | Graphics.LEFT);
					if(frame==6)	KCUtilities.KCDrawText(g, "..", waitX+waitLenght+2, y, 0, 0xFFFFFF, Graphics.TOP| Graphics.LEFT);
					if(frame==7)	KCUtilities.KCDrawText(g, "...", waitX+waitLenght+2, y, 0, 0xFFFFFF, Graphics.TOP| Graphics.LEFT);
					if(frame==8) 	KCUtilities.KCDrawText(g, ".", waitX+waitLenght+2, y, 0, 0xFFFFFF, Graphics.TOP | Graphics.LEFT);
					if(frame==9)	KCUtilities.KCDrawText(g, "..", waitX+waitLenght+2, y, 0, 0xFFFFFF, Graphics.TOP| Graphics.LEFT);
					if(frame==10)	KCUtilities.KCDrawText(g, "...", waitX+waitLenght+2, y, 0, 0xFFFFFF, Graphics.TOP| Graphics.LEFT);
						
					}
					else{
						// Otherwise the "...wait..." text scrolls as a marquee inside the box
						// width, one character per paint.
						g.setClip(screenW/2-boxW/2+2, 0, boxW-4, g.getClipHeight());
						waitMsg=new StringBuffer().append(waitMsg.substring(scrollWaitMsgText)).append(waitMsg.substring(0, scrollWaitMsgText)).toString();
						KCUtilities.KCDrawText(g, waitMsg, waitMsgX, y, 0, 0xFFFFFF, Graphics.TOP| Graphics.LEFT);
						g.setClip(0, 0, _width, g.getClipHeight());
						scrollWaitMsgText++;
					}
					
				}
				// The gauge animation runs for any image height other than 0 and 67, and only
				// while animation_start is set and the style is GAUGE_ANI.
				if(imgHight!=0  && imgHight!=67 &&  animation_start && m_iStyle==KC_MB_STYLE_GAUGE_ANI){

					// The background fill depends on frameCounts: 4 gives 0x006699, 0 gives white
					// and 3 gives 0x000038. The last two are exclusive with each other.
					if(frameCounts==4){
						 g.setColor(0x00006699);
						 int _widthB=g.getClipWidth();
						 int _heightB=g.getClipHeight();
						 g.drawRect(0, 0, _widthB,_heightB);
						 g.fillRect(0, 0, _widthB,_heightB);
					}
					 if(frameCounts==0){
							g.setColor(0x00FFFFFF);
							 int _widthB=g.getClipWidth();
							 int _heightB=g.getClipHeight();
							 
							 g.drawRect(0, 0, _widthB,_heightB);
							 g.fillRect(0, 0, _widthB,_heightB);
		
						}
					 else if(frameCounts==3){
							g.setColor(0x00000038);
							 int _widthB=g.getClipWidth();
							 int _heightB=g.getClipHeight();
						
							 g.drawRect(0, 0, _widthB,_heightB);
							 g.fillRect(0, 0, _widthB,_heightB);
		
				}
					
					// A 240-pixel-wide clip starts the text 30 pixels lower; every other width
					// starts at KC_VERTICAL_BORDER.
					if(g.getClipWidth() == 240 )
					{

						y=KCConstants.KC_VERTICAL_BORDER+30;
						wait=LocalizationSupport.getMessage("keyWait");
						// Half the text width is stored here, so x + waitLenght + 2 lands just
						// after the end of the centred wait text.
						waitLenght=g.getFont().stringWidth(wait)/2;
						waitHight=g.getFont().getHeight();
					}
					else if(g.getClipWidth() == 176)
					{
						y=KCConstants.KC_VERTICAL_BORDER;
						wait=LocalizationSupport.getMessage("keyWait");
						waitLenght=g.getFont().stringWidth(wait)/2;
						waitHight=g.getFont().getHeight();
					}
					else
					{
						y=KCConstants.KC_VERTICAL_BORDER;
						wait=LocalizationSupport.getMessage("keyWait");
						waitLenght=g.getFont().stringWidth(wait)/2;
						waitHight=g.getFont().getHeight();
					}
					
					int x=0;

					// In full screen the column is centred on the clip. Otherwise it is centred on
					// the reduced width, moved 5 pixels right to match the frame inset.
					if(m_bFullScreen)
					 x=g.getClipWidth()/2;
					else
					 x=_width/2+5;
					
					msgHight=g.getFont().getHeight();
        
		        	msgLenght=g.getFont().stringWidth(m_szMessage);
		        	String waitMsg=wait;
		        	waitStringWidth=g.getFont().stringWidth(waitMsg);
		        	
		        	// The width available for text is the reduced paint width less 10 pixels.
		        	availableToShow=_width-10;
		        	try {
		        		availableActualMsgWidth=KCUtilities.OptimumStringCharacters(g,availableToShow,m_szMessage);
					} catch (Exception e) {
						System.out.println("Error in optimum width - Actual MSG: "+e.toString());
					}
					try {
						availableWaitMsgWidth=KCUtilities.OptimumStringCharacters(g,availableToShow,waitMsg);
					} catch (Exception e) {
						System.out.println("Error in optimum width - Wait MSG: "+e.toString());
					}
				
					
					// A positive value truncates the message to that many characters followed by
					// ".."; otherwise the whole message is drawn centred.
					if(availableActualMsgWidth > 0){
						
						KCUtilities.KCDrawText(g, m_szMessage.substring(0, availableActualMsgWidth)+"..", x, y, 0, 0xFFFFFF, Graphics.TOP| Graphics.HCENTER);
					}
					else{
						KCUtilities.KCDrawText(g, m_szMessage, x, y, 0,0x00FFFFFF,Graphics.TOP |Graphics.HCENTER);
					}
					
					// The bar sits under the message, the wait line and one sprite frame, plus 10
					// pixels. With a font height of 16 and FRAME_HEIGHT 80 its top is y + 122.
					g.setColor(0x000000FF);
					g.fillRect((g.getClipWidth()-100)/2, y+msgHight+waitHight+FRAME_HEIGHT+10,m_iGaugePercent,10 );
					g.setColor(0x00000000);
					g.drawRect((g.getClipWidth()-100)/2, y+msgHight+waitHight+FRAME_HEIGHT+10, 100, 10);
					
		        	// frame runs 0..15. frame % 4 picks the sprite and frame / 4 picks the
		        	// rotation, which is set after painting, so each sprite shows the turn set at
		        	// its previous appearance. Sprite 1 paints with NONE at frame 4 and with ROT90
		        	// at frame 8.
		        	if(frameCounts==0){ // four separate sprites, each rotated in turn
						switch(frame%4){
						case 0:	
							spSpiral1.setPosition(x-FRAME_WIDTH/2,y+msgHight+waitHight);
			            	spSpiral1.paint(g);
			                if(frame==0)spSpiral1.setTransform(Sprite.TRANS_NONE);
			                else if(frame==4)spSpiral1.setTransform(Sprite.TRANS_ROT90);
			                else if(frame==8)spSpiral1.setTransform(Sprite.TRANS_ROT180);
			                else if(frame==12)spSpiral1.setTransform(Sprite.TRANS_ROT270);
			              break;
						case 1:	
							spSpiral2.setPosition(x-FRAME_WIDTH/2, y+msgHight+waitHight);
							spSpiral2.paint(g);
							if(frame==1)spSpiral2.setTransform(Sprite.TRANS_NONE);
			                else if(frame==5)spSpiral2.setTransform(Sprite.TRANS_ROT90);
			                else if(frame==9)spSpiral2.setTransform(Sprite.TRANS_ROT180);
			                else if(frame==13)spSpiral2.setTransform(Sprite.TRANS_ROT270);
			                 break;
						case 2:	
							spSpiral3.setPosition(x-FRAME_WIDTH/2, y+msgHight+waitHight);
							spSpiral3.paint(g);
							if(frame==2)spSpiral3.setTransform(Sprite.TRANS_NONE);
			                else if(frame==6)spSpiral3.setTransform(Sprite.TRANS_ROT90);
			                else if(frame==10)spSpiral3.setTransform(Sprite.TRANS_ROT180);
			                else if(frame==14)spSpiral3.setTransform(Sprite.TRANS_ROT270);
			                 break;
						case 3:	
							spSpiral4.setPosition(x-FRAME_WIDTH/2, (y+msgHight+waitHight));
							spSpiral4.paint(g);
							if(frame==3)spSpiral4.setTransform(Sprite.TRANS_NONE);
			                else if(frame==7)spSpiral4.setTransform(Sprite.TRANS_ROT90);
			                else if(frame==11)spSpiral4.setTransform(Sprite.TRANS_ROT180);
			                else if(frame==15)spSpiral4.setTransform(Sprite.TRANS_ROT270);
			                 break;
						}
						// After 15 the count returns to 0, and sprite 1 then paints with the
						// ROT270 set at frame 12.
						frame++;
							if(frame>15)
							frame=0;
					}
					else{
						 // A single strip sprite advances like in the wait layout, with the frame
						 // saved between paints.
						 spSpiral.setFrame(frame);
						 spSpiral.setPosition(x-FRAME_WIDTH/2, (y+msgHight+waitHight));
						 spSpiral.paint(g);
						 spSpiral.nextFrame();
						frame=spSpiral.getFrame();
						
					}
					
					// With frameCounts 2, frames 0-3 and 8-11 show zero to three dots; the other
					// frames show none.
					if(frameCounts==2){
						if(frame==0) 	KCUtilities.KCDrawText(g, "", x+waitLenght+2, y+msgHight, 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);
						if(frame==1) 	KCUtilities.KCDrawText(g, ".", x+waitLenght+2, y+msgHight, 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);
						if(frame==2)	KCUtilities.KCDrawText(g, "..", x+waitLenght+2, y+msgHight, 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);
						if(frame==3)	KCUtilities.KCDrawText(g, "...", x+waitLenght+2, y+msgHight, 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);
						if(frame==8)	KCUtilities.KCDrawText(g, "", x+waitLenght+2, y+msgHight, 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);
						if(frame==9) 	KCUtilities.KCDrawText(g, ".", x+waitLenght+2, y+msgHight, 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);
						if(frame==10)	KCUtilities.KCDrawText(g, "..", x+waitLenght+2, y+msgHight, 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);
						if(frame==11)	KCUtilities.KCDrawText(g, "...", x+waitLenght+2, y+msgHight, 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);
						
					}
					
					else{

						// If the wait text is not truncated it is drawn centred with a dot suffix;
						// otherwise it is cut to the fitting characters and ".." is added.
						if(availableWaitMsgWidth < 0){
							KCUtilities.KCDrawText(g, wait, x, y+msgHight, 0,0x00FFFFFF,Graphics.TOP |Graphics.HCENTER);
							if(frame==0) KCUtilities.KCDrawText(g, "", x+waitLenght+2, y+msgHight, 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);
							if(frame==1) KCUtilities.KCDrawText(g, ".", x+waitLenght+2, y+msgHight, 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);
							if(frame==2) KCUtilities.KCDrawText(g, "..", x+waitLenght+2, y+msgHight, 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT);
							if(frame==0) KCUtilities.KCDrawText(g, "...", x+waitLenght+2, y+msgHight, 0, 0xFFFFFF,Graphics.TOP | Graphics.LEFT );	
						}
						else{
							KCUtilities.KCDrawText(g, waitMsg.substring(0, availableWaitMsgWidth)+"..", x, y+msgHight, 0,0xFFFFFF,Graphics.TOP |Graphics.HCENTER);
						}
					}
					
				}
				
				
	    	else if(imgHight==0)
			{
				
				// The plain text layout, for boxes with no image; it also draws the gauge bar for
				// the GAUGE style.
				g.setColor(0x00000000);
				
				boolean _bContinue=true;
				boolean _bMore=false;
				int start=0;
				// Starts 5 pixels below the scroll position, with one vertical border more when
				// not in full screen.
				int _y=m_yHelp+5;
				if(false == m_bFullScreen)
					_y+=KCConstants.KC_VERTICAL_BORDER;
				while(true == _bContinue)
				{
					int ns=m_szMessage.indexOf("\r\n", start);
					if(ns<0)
						ns=m_szMessage.length();
					if(ns>=start)
					{
						//setClip :: same like the normal messgae box//
						if(false == m_bFullScreen)
						{
							// The clip covers the area between the title bar and the command bar.
							// It is not restored afterwards, so the link, the gauge and the
							// more-text test below all work inside it.
							g.setClip(5, g.getFont().getHeight()+5, _width, _height-KCUtilities.CommandBarHeight()*2-5);	
							
							if((LocalizationSupport.globalLocale.substring(0,2)).equals("zt")||(LocalizationSupport.globalLocale.substring(0,2)).equals("zs")||(LocalizationSupport.globalLocale.substring(0,2)).equals("zh")){
								_y = KCUtilities.WrapChineseText(m_szMessage.substring(	start, ns),g, 10, _y, _width, KCConstants.KC_ALIGN_HCENTRE);
							}
							else{	
								_y = KCUtilities.WrapText(m_szMessage.substring(start, ns), g,10, _y,_width, KCConstants.KC_ALIGN_HCENTRE);
							}
							
						}
						else
						{
							g.setClip(0, g.getFont().getHeight()+5, g.getClipWidth(), _height-KCUtilities.CommandBarHeight()*2-5);
							if((LocalizationSupport.globalLocale.substring(0,2)).equals("zt")||(LocalizationSupport.globalLocale.substring(0,2)).equals("zs")||(LocalizationSupport.globalLocale.substring(0,2)).equals("zh")){
								_y = KCUtilities.WrapChineseText(m_szMessage.substring(	start, ns),g, 5, _y, _width, KCConstants.KC_ALIGN_HCENTRE);
							}
							else{
								_y = KCUtilities.WrapText( m_szMessage.substring(start, ns), g,5, _y,_width, KCConstants.KC_ALIGN_HCENTRE);
							}

						}
					}
					else
						_bContinue=false;
					// This reads the height of the text clip set above, not the full screen
					// height, less one command-bar height.
					if(_y>=g.getClipHeight()-KCUtilities.CommandBarHeight())
						_bMore=true;
					// Skips the "\r\n" pair. The loop stops once start passes the end of the
					// message, as in the translucent painter.
					start=ns+2;
				}
				// Stored so that OnKeyPressed allows DOWN scrolling only while text overflows.
				m_bMore=_bMore;
				//TO display the text below the message!!//
				if(!addiText.equals("")){
					// A 128-pixel-wide clip shows the link image, loaded again on every paint,
					// instead of the blue link text.
					if(imgHight==50 || g.getClipWidth()==128 ){
						try{
						linkImage=Image.createImage("/ConnectedMobileClient/images/link.png");
						} catch(Exception c){
							System.out.println("Link load image error : "+c.toString());
						}
						g.drawImage(linkImage, g.getClipWidth()/2, _y+5, Graphics.VCENTER|Graphics.HCENTER);
							
					}
					else{
						// The additional text is drawn in blue, centred, directly under the last
						// wrapped line.
						g.setColor(0x0000FF );
						g.drawString(addiText, g.getClipWidth()/2, _y, Graphics.TOP | Graphics.HCENTER);
					} 
				}	
				// The gauge sits right below the text: a 100-pixel outline, filled from the left
				// by m_iGaugePercent pixels.
				if(m_iStyle == KC_MB_STYLE_GAUGE)
				{
					g.setColor(0x000000FF);
					g.fillRect((g.getClipWidth()-100)/2, _y, m_iGaugePercent,10 );
					g.setColor(0x00000000);
					g.drawRect((g.getClipWidth()-100)/2, _y, 100, 10);
				}
				
				_img=null;
				// Clearing the background means it is drawn once, on this paint, and skipped on
				// every later paint of a text-only box.
				m_BackgroundImage=null;
				
			}
			  }
	}
	
}
