/*
 * Opens an insecure RFCOMM socket to one Bluetooth device using a fixed service UUID, then exposes
 * its streams to write and read. open() must succeed before write() or read() do anything, because
 * the streams they use are static fields set only by a successful connect. State codes 101, 102
 * and 103 pass through setState, which forwards each change to the Handler as a message. close()
 * drops the socket and device, and a later open() rebuilds the device from the stored address.
 */
package com.printer.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.printer.sdk.BasePrinterPort2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothPort2 implements BasePrinterPort2{
	/**
	 * Service record UUID passed to socket creation in both connect2Device and ReTryConnect.
	 */
	private final UUID PRINTER_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"); 
	private static final String TAG = "BluetoothPort";
	
	public String mDeviceAddress;
	public BluetoothAdapter mAdapter;
	public BluetoothSocket mSocket;
	public BluetoothDevice mDevice;
	private Handler mHandler;
	private Context mContext;
	/**
	 * Static, so every instance shares the streams of whichever connection succeeded last.
	 */
	public static InputStream  inputStream;
	public static OutputStream outputStream;
	
	// 101: connected, 102: connection failed, 103: no connection
	public int mState;
    
    /**
     * Constructor. Prepares a new BT Print session.
     * @param mDevice  The device to connect
     * @param handler  A Handler to send messages back to the UI Activity
     */
	public BluetoothPort2(BluetoothDevice mDevice, Handler handler) {
		mHandler = handler; 
		this.mDevice = mDevice; 
        mAdapter = BluetoothAdapter.getDefaultAdapter(); 
        // With a null device the address is also null, so connect2Device later fails with a
        // NullPointerException that its generic catch turns into state 102.
        mDeviceAddress = mDevice != null ? mDevice.getAddress() : null;
        mState   = 103;
    } 
	
	public BluetoothPort2(String address, Handler handler){
		mHandler = handler; 
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mDevice = mAdapter.getRemoteDevice(address);
        mDeviceAddress = address;
        mState = 103;
	}
	
	@Override
	public boolean open() {
		return connect2Device();
	}

	/**
	 * result is a failure flag: it is set to true on any error, and the method returns its
	 * negation.
	 */
	private boolean connect2Device(){
		boolean   result = false;
		BluetoothSocket mSocket = this.mSocket;

		// 已连接则直接返回
		if (mSocket != null && mSocket.isConnected()){
			return true;
		}

		// Discovery in progress slows RFCOMM connects, so it is stopped first.
		if (mAdapter.isDiscovering()){ 
			mAdapter.cancelDiscovery(); 
		}

		// close() nulls mDevice, so this rebuilds it from the address to let open() be called
		// again.
		if (mDevice == null && mDeviceAddress != null) {
			mDevice = mAdapter.getRemoteDevice(mDeviceAddress);
		}

		//1、创建 socket，失败则关闭socket
		try{    
			this.mSocket = mDevice.createInsecureRfcommSocketToServiceRecord(PRINTER_UUID);  
			this.mSocket.connect();          
		}
		catch (IOException e) {
			// A failed connect leaves a half-open socket, which is closed and dropped here.
			if (this.mSocket != null) {
				try {
					this.mSocket.close();
					this.mSocket = null;
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			e.printStackTrace();
			result = true;
		}
		catch (Exception e) {   
			result = true;       
		}	    
		
		if(!result)  {  				   
			try {
				if (this.mSocket == null){					
					throw new IOException("打印机连接失败！");
				}
				
				inputStream = this.mSocket.getInputStream();
				outputStream = this.mSocket.getOutputStream();
	        } catch (IOException e) {  
	        	result = true;
	        	e.printStackTrace();
	        }  
		}
		// State is set to 102 before close(), so close() keeps 102 instead of overwriting it with
		// 103.
		if( result ){//连接出现错误时执行
			setState(102);
			close();
		}else{ //连接成功执行
			setState(101);
		}
		return !result;			
	}
	
	  /**
     * Closes the socket and reports the new state
     */
	@Override
	public void close() {
		try { 
			if (mSocket != null){
				mSocket.close();
			}} catch (IOException e) { 
				e.printStackTrace();
				} 
		mDevice = null; 
		mSocket = null;
		
		if( mState != 102 ){
			setState(103); 
		}
	}
	
	@Override
	public int write(byte[] buffer){
		// Returns -3 with no stream, -1 on IOException, -2 on other errors, otherwise the full
		// buffer length.
		if(outputStream == null){
			return -3; 
		}
		
		try {
			outputStream.write(buffer);
			outputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} catch(Exception e2){
			e2.printStackTrace();
			return -2;
		}
		return buffer.length;
	}

	@Override
	public int read(byte[] buffer) {
		// Returns the available count, not what read() actually copied: 0 when nothing is waiting,
		// -1 with no stream or on error.
		int n = -1;
		try{
			 
		 	if(inputStream != null){
		 		n = inputStream.available();
		        if(n > 0) inputStream.read(buffer);
		 	}
    	} catch (IOException e){
    		e.printStackTrace();
    		return -1;
    	} catch(Exception e2){
    		e2.printStackTrace();
    		return -1;
    	}
		return n;
	}

	
    // 最多等待 timeout 毫秒直到有数据可读
	public int read( int timeout ,byte[] buffer) {
    	// Polls every 50 ms. With a timeout of 200 it checks after 50, 100, 150 and 200 ms, then
    	// stops when timeout reaches 0. A timeout of 0 still gets one check.
    	int iRet = -1; 
    	int datalen = 0;
    	if (inputStream == null) {
    		return iRet;
    	}
    	
    	try {
    		do {
    			try {
    				Thread.sleep(50);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    				// Restores the interrupt flag that the caught exception cleared.
    				Thread.currentThread().interrupt();
    				return iRet;
    			}
    			datalen = inputStream.available();
    			if (datalen > 0)
    				break;
    			timeout -= 50;
    		} while (timeout > 0);

    		if (datalen > 0) {
    			// The bytes are read into a temporary array sized to what is available, then
    			// truncated to fit the caller's buffer. The return value is still the full count.
    			byte[] readBuf = new byte[datalen];
    			inputStream.read(readBuf);
    			if (buffer != null) {
    				System.arraycopy(readBuf, 0, buffer, 0, Math.min(datalen, buffer.length));
    			}
    		}
    		
    		iRet = datalen;
    	} catch (IOException e) {
    		e.printStackTrace();
    	}

    	
    	return iRet;
    }

	/**
	 * Same failure-flag convention: false means connected. Below SDK 10 it builds the socket on
	 * channel 1 through reflection.
	 */
	private boolean ReTryConnect(){
		try {
			if(Build.VERSION.SDK_INT >= 10){    
				mSocket = mDevice.createInsecureRfcommSocketToServiceRecord(PRINTER_UUID);
			}else{   
				Method m = mDevice.getClass().getMethod("createRfcommSocket", int.class);
				mSocket = (BluetoothSocket) m.invoke(mDevice, 1);  
			}    
			mSocket.connect();
			return false;
		} catch (Exception e1) {
			if (mSocket != null) {               
				Log.e("fdh", "close3");
				try {
					mSocket.close();
					} catch (IOException e) {
						e.printStackTrace();
						}   
				}

			e1.printStackTrace();      
			return true;      
			} 
	}

	/**
	 * Sends a message whose what is the state code, and only when the state actually changes.
	 */
	private synchronized void setState(int state) {  
        if (mState != state) {  
            mState = state;  
              
            // Give the new state to the Handler so the UI Activity can update  
            if (mHandler != null) {   
                mHandler.obtainMessage(state).sendToTarget();   
            }  
        }  
    }

	@Override
	public boolean open(String ip, int port) {
		// IP connections are not supported by this port, so this always returns false.
		return false;
	}
	
	public boolean verifyEncryption( String mac ){
		return true;
	}
	
	@Override
	public boolean isconnected(){
		if(mSocket == null){
			return false;
		}
		return mSocket.isConnected();
	}
	
}
