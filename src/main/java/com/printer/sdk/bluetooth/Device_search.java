/*
 * Static Bluetooth discovery helper. register_Receiver must run first, since it sets the adapter
 * and registers the receiver; before that, start_blsearch returns false. Each found device that
 * has a name and whose major class is IMAGING is sent to the Handler set by setblHandler, as a
 * Message whose Bundle holds "name" and "address". unregister_Receiver ends the listening.
 */
package com.printer.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class Device_search {
	private static BluetoothAdapter bl_Adapter;
	private static Context mContext;
	private static Handler bl_Handler;
	/**
	 * One static receiver shared by every register and unregister call.
	 */
	private static BroadcastReceiver blReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {// 找到设备

					BluetoothDevice mDevice = intent
							.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					// Devices that report no name are ignored.
					if (mDevice.getName() == null) {
						return;
					}

					// Anything outside the imaging major class is dropped before it reaches the
					// Handler.
					if(mDevice.getBluetoothClass().getMajorDeviceClass() != BluetoothClass.Device.Major.IMAGING) return; 
					if (bl_Handler != null) {
						// The message keeps the default what of 0, so receivers tell results apart
						// only by the Bundle keys.
						Message bl_message = new Message();
						Bundle bl_bundle = new Bundle();
						bl_bundle.putString("name", mDevice.getName());
						bl_bundle.putString("address", mDevice.getAddress());
						bl_message.setData(bl_bundle);
						bl_Handler.sendMessage(bl_message);
					}
				}
			}
		};

		// 注册广播
		public static void register_Receiver(Context context) {

			mContext = context;
			bl_Adapter = BluetoothAdapter.getDefaultAdapter();
			IntentFilter intent = new IntentFilter();

			intent.addAction(BluetoothDevice.ACTION_FOUND);// 用BroadcastReceiver来取得搜索结果
			mContext.registerReceiver(blReceiver, intent);
		}
		
		public static void setblHandler(Handler handler){
			bl_Handler = handler;
		}

		// 解除注册广播
		public static void unregister_Receiver() {
			// mContext is set only by register_Receiver, so calling this first does nothing.
			if (mContext != null) {
				mContext.unregisterReceiver(blReceiver);
			}
		}

		// 开始搜索
		public static boolean start_blsearch() {
			// Discovery is cancelled before it is started, so a call during an active search
			// restarts it.
			stop_blsearch();
			if (null != bl_Adapter && bl_Adapter.isEnabled()) {
				bl_Adapter.cancelDiscovery();
				bl_Adapter.startDiscovery();
				return true;
			}
			return false;
		}

		// 停止搜索
		public static void stop_blsearch() {
			if (null != bl_Adapter && bl_Adapter.isEnabled()) {
				bl_Adapter.cancelDiscovery();
			}
		}
}
