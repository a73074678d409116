/*
 * Port contract for printers: open a link, write and read raw bytes, close it, and report whether
 * it is still connected.
 */
package com.printer.sdk;

public interface BasePrinterPort2 {
		/**
		 * 
		 *@brief:打开端口
		 *@returntype:boolean
		 */
		public boolean open();
		public boolean open(String ip, int port);
		public int write(byte[] srcData);
		public int read(byte[] dataout);
		public void close();
	    public boolean isconnected();
}
