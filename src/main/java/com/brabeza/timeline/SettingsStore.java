/*
 * Chooses where settings live: a file-backed store in the located directory when one is found,
 * otherwise an in-memory store, and records the outcome in a StatusMessage. Every access method is
 * synchronized, so concurrent callers take turns on one instance.
 */
package com.brabeza.timeline;

public class SettingsStore
{
	private NameValueStore store;
	private StatusMessage status;
	
	public SettingsStore( String propKey, String propDefault )
	{    	
		DirectoryLocator dirLocator = new DirectoryLocator( propKey, propDefault );
		if ( dirLocator.isFound() )
		{
			FileSettings fs = new FileSettings( dirLocator.getDirectory() );      
			store = fs;    
			status = new StatusMessage( fs.isLoaded(), fs.getMessage() );
			
			if ( PropertyBase.instanceCount == 0 ) return;
		}     	
		
		// On this path status carries the locator's message instead of the file store's.
		store = new MemorySettings();
		status = new StatusMessage( dirLocator.isFound(), dirLocator.getMessage() );
	} 

	public synchronized String lookup( String propKey, String propValue )
	{
	  return store.resolve( propKey, propValue );			
	}

	public synchronized void write( String propKey, String propValue, String oldValue )
	{
	  store.store( propKey, propValue );
	}	

	public synchronized void save()
	{
	  store.save();
	}
}
