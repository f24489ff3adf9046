/*
 * Declares the contract for a menu component: positioning and clipping, palettes and titles,
 * adding or clearing items and strip images, key and focus handling, and painting. Beyond one
 * shared field it declares only method signatures, so all behaviour lives in implementing classes.
 */
package TalvaRix.KCInterfaces;

import TalvaRix.KCMenuItem;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public interface KCMenu
{
	/**
	 * Interface fields are implicitly public, static and final, so every implementer shares this
	 * one Vector; the reference cannot change, but items added through any menu land in the same
	 * list.
	 */
	public Vector m_vMenuItems= new Vector();
	public void SetPosition(int iWidth, int iHeight, int iX, int iY);
	public void SetPosition(int iMenuPosition);
	/**
	 * SetClip has three overloads, taking one, two or three ints, and Java picks among them at
	 * compile time by argument count.
	 */
	public void SetClip(int iWidth, int iMenuOffset);
	public void SetClip(int iWidth);
	public void defaultLocation();
	public void SetCommandHandler(String strCommandLeft, String strCommandMiddle, String strCommandRight, String _handlerClass);
	public void SetPalette(int _menuColor, int _textColor, int _selectedColor, int _BorderColor);
	public void SetUpArrow();
	public void SetDownArrow();
	public void AllowArrows(boolean _bIsEnabled);
	public void RemoveAllMenuItems();
	public void AddMenuItem(final KCMenuItem _menuItem);
	public void AddMenuItem(String _Text, Image _image, boolean _enabled, int _menuID, int _menuImageFlags);
	public void AdjustLocations();
	public boolean OnKeyPressed(int _key);
	public boolean InFocus();
	public void SetFocus(boolean _value);
	public void PaintCommandSystem(Graphics gc, boolean bSudokuMenu);
	public void OnPaint(Graphics gc, boolean _showTitle, boolean _openedMenu, boolean bTitleVisible);
	public void SetClip(int iWidth, int iHeight, int iMenuPosition);
	public void RmoveSudokuMenuImage(final boolean _wantLargeImage);
	public void SetSudokuCommandHandler(String strLeft, String strRight ,boolean wantLarge);
	public void AddStripLargeImage(final Image _image);
	public void AddStripMediumImage(final Image _image);
	public void AddStripSmallImage(final Image _image);
	public void AddStripImage(final Image _image);
	public void GetCanvasSize(int iWidth, int iHeight);
	/**
	 * Java names are case-sensitive, so these two setPalette overloads, with eleven and ten
	 * colours, are separate from the four-argument SetPalette.
	 */
	public void setPalette(int color1, int color2, int color3, int color4, int color5, int color6, int color7, int color8, int color9, int color10, int color11);
	public int getClippingHeight();
	public int getTopBoundary();
	public void setPopUpMenu(Object obj);
	public void SetArrowType(int type);
	public void setPalette(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9);
	public void setTitle(Image img, String titleString, int alignment);
	public void setMenuMode(int menuType);
	public void setTitleHeight(int i);
}
