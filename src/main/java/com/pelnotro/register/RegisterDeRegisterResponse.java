/*
 * Keeps a shared list of IResultResponse listeners and passes each activity result to every
 * listener registered when notification starts. getInstance creates the shared object on its first
 * call and returns it after that.
 */
package com.pelnotro.register;

import android.content.Intent;

import java.util.Enumeration;
import java.util.Vector;

public class RegisterDeRegisterResponse {
	public static RegisterDeRegisterResponse ref = null;
	private Vector<IResultResponse> _iCallBack;
	
	public RegisterDeRegisterResponse(){
		_iCallBack = new Vector<IResultResponse>();
	}
	
	public static RegisterDeRegisterResponse getInstance(){
		if(ref == null){
			ref = new RegisterDeRegisterResponse();
		}
		return ref;
	}
	
	/**
	 * Adding the same listener twice makes it get called twice.
	 */
	public void registerForServerResponse(IResultResponse callback){
		_iCallBack.addElement(callback);
	}
	
	public void notifyRegisteredUser(int requestCode, int resultCode, Intent data){
		// A copy, so a callback that deregisters itself skips none of the others.
		Enumeration<IResultResponse> enumeration = new Vector<IResultResponse>(_iCallBack).elements();
		while(enumeration.hasMoreElements()){
			IResultResponse callback = enumeration.nextElement();
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Removes only the first matching entry, so a listener added twice stays registered once.
	 */
	public void deRegisterForServerResponse(IResultResponse callback) {
		_iCallBack.removeElement(callback);
	}
}
