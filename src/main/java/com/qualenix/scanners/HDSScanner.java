package com.qualenix.scanners;

/**
 * Basic scanner interface
 */
public interface HDSScanner {
	/**
	 * Start the scanner UI
	 */
	public void startScannerUI();
	
	
	/**
	 * Stop the scanner UI
	 */
	public void stopScannerUI();
	
	

	/**
	 * This method is used incode implementation, 
	 * set the data of the scanner
	 *  
	 * @param data Data Scanned
	 */
	public void setDataFromScanner(Object data);
	
	
	/**
	 * Get the data of the Scanner
	 * @return
	 */
	public Object getDataFromScanner();
}
