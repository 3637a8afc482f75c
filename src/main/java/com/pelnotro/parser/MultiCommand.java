/*
 * Extends the parameter holder with an ordered list of child commands that callers append to, read
 * by position or enumeration, and remove by equality.
 */
package com.pelnotro.parser;

import java.util.Enumeration;
import java.util.Vector;

public class MultiCommand extends Command{
	private Vector<Command> mCommands = null;

	public MultiCommand() {
		super();
		mCommands = new Vector<Command>();
	}

	public void addCommand(Command command) {
		mCommands.addElement(command);
	}
	
	public Enumeration<Command> getAllCommands(){
		return mCommands.elements();		
	}
	
	public Command getCommandAt(int position){
		return mCommands.elementAt(position);
	}
	
	/**
	 * Returns the live vector, so changes made through it change this command.
	 */
	public Vector<Command> getCommands() {
		return mCommands;
	}

	/**
	 * Gives -1 when the object is not in the list.
	 */
	public int getIndexOf(Object obj){
		return mCommands.indexOf(obj);
	}
	
	public int getLength(){
		return mCommands.size();
	}
	public void removeCmd(Object obj){
		this.mCommands.removeElement(obj);
	}
	
}
