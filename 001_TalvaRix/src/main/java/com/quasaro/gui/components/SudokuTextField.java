package com.quasaro.gui.components;

import TalvaRix.KCCanvas;
import TalvaRix.KCKeyHandler;
import TalvaRix.KCTextField;

/* Extend the KC SDK text field to give us our own specialised filtering */ 
public class SudokuTextField extends KCTextField
{
    /*Sets the Text entered as upper Case for first Alphabet.*/
    public boolean m_upperCaseFirstLetterInWord = false;

	public SudokuTextField(KCCanvas _canvas,  String _szValue,  String _szCaption,  int _width,  int _flags) 
	{
		super(_canvas, _szValue, _szCaption, _width, _flags);
	}
	
	public SudokuTextField(KCCanvas _canvas,  String _szValue,  String _szCaption,  int _width,  int _flags, byte _BackgroundColor)
	{
		super(_canvas, _szValue, _szCaption, _width, _flags, _BackgroundColor);		
	}
	

	/*** 
	 * Helper function to allow the TextField to manage what text can be input 
	 */
	@Override
	public boolean ValidateUpperCase()
	{
		boolean b =  super.ValidateUpperCase();
		// Forces upper case when the character before the newest one is a space, so each word
		// starts capitalised; otherwise the base result stands.
		if(m_upperCaseFirstLetterInWord)
		{    
			int i = 0;
			
			//if user is in typing mode currentChar has to be checked with last char.
			if(!KCKeyHandler.m_bNewChar)
				i= 1;
			
			// The length check keeps the index at zero or above when i is 1.
			if(m_szValue.length()> 1)
			{
				char currentChar = m_szValue.charAt(m_szValue.length() - 1 - i);
				if(currentChar == ' ')
				{
					b = true;
				}
			}
		}

		return b;
	}
}
