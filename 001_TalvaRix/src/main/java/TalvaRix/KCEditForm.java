/*
 * Builds a form with a numeric game field of up to 3 digits and a phone-number field of up to 150
 * characters, plus Share and Back commands, and acts as its own command listener. Back resets the
 * canvas display and reports menu item 1 to it. Share passes both field strings to the canvas only
 * when neither field is empty.
 */
package TalvaRix;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class KCEditForm extends Form implements CommandListener {
	
	private KCCanvas m_KCCanvas;

    private TextField m_tfGame = null;
    private TextField m_tfCLI = null;
    private String [] m_sContent;
    
    public KCEditForm(KCCanvas _KCCanvas) {
        super(LocalizationSupport.getMessage("keyShareGame"));
        m_KCCanvas = _KCCanvas;
        
        Initialise();
    }
    
    private void Initialise()  {
		
		try {
			
			this.setCommandListener(this);
			 
			this.addCommand(new Command(LocalizationSupport.getMessage("keyShare"), Command.OK, 1));
			this.addCommand(new Command(LocalizationSupport.getMessage("keyBack"), Command.CANCEL, 1));
	       		m_tfGame = new TextField(LocalizationSupport.getMessage("keyGame"),"", 3, TextField.NUMERIC); 	       	    	       		
	       	        m_tfCLI = new TextField(LocalizationSupport.getMessage("keyCLI"), "",150, TextField.PHONENUMBER);       	        
	       		this.append(m_tfGame);
	       		this.append(m_tfCLI);
		}
		
		catch ( Exception e ) {
			
			// A failure here is only printed, and the form keeps whatever was added before it.
			e.printStackTrace();
		}
	}
    
    private boolean ProcessFormData ( ) {
    	
    	if (m_tfGame.size() == 0) return false;
    	if (m_tfCLI.size() == 0) return false;

    	return true;
    }
    
	public void commandAction(Command command, Displayable displayable) {

		// Commands are told apart by comparing their labels with the localized strings, so the
		// labels created in Initialise must come from the same message keys.
		if ( 0 == command.getLabel().compareTo ( LocalizationSupport.getMessage("keyBack")) ) {
			
			m_KCCanvas.resetDisplay();
			
			m_KCCanvas.OnMenuItemSelected( 1, "", 0, 0 );
		}
		else if ( 0 == command.getLabel().compareTo ( LocalizationSupport.getMessage("keyShare")) && ProcessFormData ( ) ) {
			m_KCCanvas.processFormData(m_tfGame.getString(),m_tfCLI.getString());
		}
	}
}
