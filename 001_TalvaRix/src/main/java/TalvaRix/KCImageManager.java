/*
 * Keeps one static image cache keyed by resource name, shared by all callers. getImage loads a
 * missing image with Image.createImage and stores it, while removeImage and emptyImageStorage drop
 * entries so that later calls load the image again.
 */
package TalvaRix;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class KCImageManager
{
	public static Hashtable m_Images =  new  Hashtable();
    
    public static void emptyImageStorage()
    {
    	m_Images.clear();
		System.gc();
    }
    
	public static Image getImage( String imageName )  
	{
		Image image = null;

		try 
		{
			image = (Image)m_Images.get(imageName);

			if( image == null)
			{
				image	=Image.createImage( imageName );
				m_Images.put( imageName ,  image );
			}
		
		} 
		catch (IOException ioe) 
		{
			// A failed load is only printed and returns null; nothing is cached, so the next call
			// for that name tries again.
			System.out.println("MISSING " + imageName + " " + ioe );
		}

		return image;
	}	
	
	public static void removeImage( String imageName )  
	{
		Image image = null;

		try 
		{
			image = (Image)m_Images.get(imageName);

			if( image != null)
			{
				
				m_Images.remove( imageName );
			
			}    
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
	}
	
	public boolean imageInMemory( String imageName )  
	{
		Image image = null;

		try 
		{
			image = (Image)m_Images.get(imageName);

			if( image != null)
			{
				return true;
			}
		
		} 
		catch (Exception ioe) 
		{
			ioe.printStackTrace();
			return true;
		}
		
		return false;
	}	
}
