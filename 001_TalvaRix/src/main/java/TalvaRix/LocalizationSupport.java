package TalvaRix;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The program's texts, read from a UTF-8 properties file of key=value lines. For the locale "de"
 * the file "/app/messages.properties" is looked up as "/app/messages_de.properties" first.
 */
public class LocalizationSupport
{
	public static String globalLocale = "en";

	private static Hashtable m_Messages = new Hashtable();

	private LocalizationSupport()
	{
	}

	public static boolean initLocalizationSupport(String _szLocale, String _szResource)
	{
		globalLocale = _szLocale;
		m_Messages.clear();

		int _dot = _szResource.lastIndexOf('.');
		String _szLocalised = new StringBuffer().append(_szResource.substring(0, _dot)).append('_')
			.append(_szLocale.substring(0, 2)).append(_szResource.substring(_dot)).toString();

		InputStream is = LocalizationSupport.class.getResourceAsStream(_szLocalised);
		if (null == is)
			is = LocalizationSupport.class.getResourceAsStream(_szResource);
		if (null == is)
			return false;

		try
		{
			InputStreamReader reader = new InputStreamReader(is, "UTF-8");
			StringBuffer line = new StringBuffer();
			int c;
			do
			{
				c = reader.read();
				if (c == '\n' || c == -1)
				{
					AddLine(line.toString().trim());
					line.setLength(0);
				}
				else if (c != '\r')
					line.append((char) c);
			}
			while (c != -1);
			reader.close();
		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	}

	// A value may hold \n, which stands for a line break in a message ("\r\n")
	private static void AddLine(String _szLine)
	{
		int _eq = _szLine.indexOf('=');
		if (_szLine.length() == 0 || _szLine.charAt(0) == '#' || _eq < 0)
			return;

		StringBuffer value = new StringBuffer();
		String _szValue = _szLine.substring(_eq + 1).trim();
		for (int i = 0; i < _szValue.length(); i++)
		{
			char ch = _szValue.charAt(i);
			if (ch == '\\' && i + 1 < _szValue.length() && _szValue.charAt(i + 1) == 'n')
			{
				value.append("\r\n");
				i++;
			}
			else
				value.append(ch);
		}
		m_Messages.put(_szLine.substring(0, _eq).trim(), value.toString());
	}

	/**
	 * The text for the key, or the key itself when the file has none.
	 */
	public static String getMessage(String _szKey)
	{
		String _szValue = (String) m_Messages.get(_szKey);
		return null == _szValue ? _szKey : _szValue;
	}
}
