package TalvaRix;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The kit's canvas. It holds the display objects of the screen on show, a menu system and a
 * command bar, shows one message box at a time, and runs the tick and repaint timers.
 *
 * A key goes to the message box on show first, then to the focused display object, then to the
 * menu system, which hands soft keys and selections back through OnLSKPressed, OnRSKPressed and
 * OnMenuItemSelected.
 */
public abstract class KCCanvas extends Canvas
{
	/** The message box on show, null when none */
	public static KCMessageBox normalMsgBox = null;

	protected Display m_Display;
	public KCMenuSystem m_MenuSystem = null;
	protected KCCommandBar m_CommandBar = null;
	/** The command bar is painted over the menu system's bottom bar while this is set */
	protected boolean m_bShowCommandBar = false;
	public Vector m_vDisplayObjects = new Vector();
	public KCDisplayObject m_FocusObject = null;
	/** The Form shown instead of the canvas, null while the canvas shows */
	protected Form m_Form = null;

	private Timer m_TickTimer = null;
	private Timer m_RefreshTimer = null;

	public KCCanvas(Display _display, boolean _bFullScreen, boolean _bMenuSystem, boolean _bCommandBar)
	{
		m_Display = _display;
		setFullScreenMode(_bFullScreen);

		// The game keys come from the device this runs on
		KCUtilities.IntialiseGameKeys(getKeyCode(UP), getKeyCode(DOWN), getKeyCode(LEFT),
									  getKeyCode(RIGHT), getKeyCode(FIRE));

		if (_bMenuSystem)
			m_MenuSystem = new KCMenuSystem(this);
		if (_bCommandBar)
		{
			m_CommandBar = new KCCommandBar(this, getWidth(), 0);
			m_CommandBar.SetLocation(0, getHeight() - m_CommandBar.GetHeight());
		}
	}

	/** Paints the screen under the display objects, the menu and the message box */
	protected abstract void OnPaint(Graphics g);

	public abstract void OnMenuItemSelected(int _iIndex, String _szName, int _iNextMenu, int _iPreviousMenu);

	public abstract void OnLSKPressed(int _iIndex, String _szName, int _iNextMenu, int _iPreviousMenu);

	public abstract void OnRSKPressed(int _iIndex, String _szName, int _iNextMenu, int _iPreviousMenu);

	/** _iResult holds the KCMessageBox button flag of the soft key that closed the box */
	public abstract void OnMessageBoxDismissed(int _iResult);

	public abstract void OnItemChanged(KCDisplayObject _item);

	/** The two fields of KCEditForm, handed on by its Share command */
	public abstract void processFormData(String _szGame, String _szNumber);

	public void paint(Graphics g)
	{
		g.setClip(0, 0, getWidth(), getHeight());
		OnPaint(g);
		for (int i = 0; i < m_vDisplayObjects.size(); i++)
			((KCDisplayObject) m_vDisplayObjects.elementAt(i)).OnPaint(g);
		if (null != m_MenuSystem)
			m_MenuSystem.OnPaint(g, false, false, true);
		if (m_bShowCommandBar && null != m_CommandBar)
			m_CommandBar.OnPaint(g);
		if (null != normalMsgBox)
		{
			g.setClip(0, 0, getWidth(), getHeight());
			normalMsgBox.OnPaint(g);
		}
	}

	protected void keyPressed(int _iKey)
	{
		if (null != normalMsgBox)
			normalMsgBox.OnKeyPressed(_iKey);
		else if (null == m_FocusObject || !m_FocusObject.OnKeyPressed(_iKey))
		{
			if (null != m_MenuSystem)
				m_MenuSystem.OnKeyPressed(_iKey);
		}
		repaint();
	}

	public void AddDisplayObject(KCDisplayObject _object)
	{
		m_vDisplayObjects.addElement(_object);
	}

	public void RemoveAllDisplayObjects()
	{
		m_vDisplayObjects.removeAllElements();
		m_FocusObject = null;
	}

	/** Gives the key focus to the object, or to nothing when null */
	public void SetFocus(KCDisplayObject _object)
	{
		if (null != m_FocusObject)
			m_FocusObject.SetSelected(false);
		m_FocusObject = _object;
		if (null != m_FocusObject)
			m_FocusObject.SetSelected(true);
	}

	public void DoMessage(String _szTitle, String _szMessage, int _iStyle, int _iFlags, boolean _bFullScreen)
	{
		KCMessageBox _box = new KCMessageBox(this, _szTitle, _iStyle, _iFlags, _szMessage, _bFullScreen, true);
		_box.setBgImageForMessageBox(null, null, getWidth(), getHeight(), true);
		normalMsgBox = _box;
		repaint();
	}

	/** Shows the animated box of a long task; _aniImage is a strip of _iFrames frames */
	public void DoAnitransMessage(String _szTitle, String _szMessage, Image _transImage, Image _aniImage,
								  Image _bgImage, int _iFrames)
	{
		normalMsgBox = new KCMessageBox(this, _szTitle, _szMessage, _transImage, _aniImage, _bgImage, _iFrames);
		repaint();
	}

	/** Moves the gauge of the box on show and paints it at once, as the task runs in this thread */
	public void SetGaugePercent(int _iPercent)
	{
		KCMessageBox _box = normalMsgBox;
		if (null == _box)
			return;
		_box.SetGaugePercent(_iPercent);
		repaint();
		serviceRepaints();
	}

	public void DestroyMessage(int _iResult, boolean _bRepaint)
	{
		normalMsgBox = null;
		if (_bRepaint)
			repaint();
	}

	/** Ticks every TickListener among the canvas and its display objects */
	public void startTick(long _lDelay, long _lPeriod)
	{
		stopTimer(m_TickTimer);
		m_TickTimer = new Timer();
		m_TickTimer.schedule(new TimerTask()
		{
			public void run()
			{
				TickAll();
			}
		}, _lDelay, _lPeriod);
	}

	public void stopTick()
	{
		stopTimer(m_TickTimer);
		m_TickTimer = null;
		stopTimer(m_RefreshTimer);
		m_RefreshTimer = null;
	}

	private void TickAll()
	{
		if (this instanceof TickListener)
			((TickListener) this).tick();
		for (int i = 0; i < m_vDisplayObjects.size(); i++)
		{
			Object _object = m_vDisplayObjects.elementAt(i);
			if (_object instanceof TickListener)
				((TickListener) _object).tick();
		}
	}

	/** Repaints every _iMilliseconds */
	public void setRefreshRate(int _iMilliseconds)
	{
		stopTimer(m_RefreshTimer);
		m_RefreshTimer = new Timer();
		m_RefreshTimer.schedule(new TimerTask()
		{
			public void run()
			{
				repaint();
			}
		}, 0, _iMilliseconds);
	}

	private static void stopTimer(Timer _timer)
	{
		if (null != _timer)
			_timer.cancel();
	}

	public Form getForm()
	{
		return m_Form;
	}

	/** Shows the canvas again in place of its Form */
	public void resetDisplay()
	{
		m_Form = null;
		m_Display.setCurrent(this);
	}
}
