/*
 * Keeps activity references, a caller class and a ready flag in one lazily created instance; after
 * resetInstance, the next getInstance builds a fresh one with the flag false and every reference
 * null.
 */
package com.altavo.nss.multiview;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

// Exchange important global resource while switch screen
// implement as singleton
public class Main_ActivityExchange {

	public AtomicBoolean m_ReadySema;
	public Activity m_Activity;
	public Activity m_CallerActivity;
	public Class<?> m_CallerClass;
	
	public static Main_ActivityExchange m_Instance = null;
	Main_ActivityExchange(){
		m_ReadySema = new AtomicBoolean(false);
		m_Activity = null;
		m_CallerActivity = null;
		m_CallerClass = null;
	}

	public static Main_ActivityExchange getInstance(){
		if(m_Instance==null){
			m_Instance = new Main_ActivityExchange();
		}
		return m_Instance;
	}
	public static void resetInstance(){
		m_Instance = null;
	}

}
