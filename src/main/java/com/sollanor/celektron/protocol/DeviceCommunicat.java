/*
 * Sends a byte message to the device as 20-byte writes on a new background thread. It pauses 50 ms
 * after each full chunk and zero-pads the last partial chunk to 20 bytes.
 */
package com.sollanor.celektron.protocol;

import com.sollanor.celektron.service.BluetoothLeService;

public class DeviceCommunicat {

	public static void sendtodevice(final BluetoothLeService mService,
			final byte[] sendata, final int size) {
		new Thread() {
			public void run() {
				byte[] msg1 = new byte[20];
				int msg_size = sendata.length;
				int bias = 0;
				// The strict > leaves an exact final 20 bytes to the block below. For example, 45
				// bytes go out as 20, then 20, then 5 bytes followed by 15 zeros.
				while (msg_size > 20) {
					System.arraycopy(sendata, bias, msg1, 0, 20);
					mService.writeRXCharacteristic(msg1);
					msg_size -= 20;
					bias += 20;
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
				if (msg_size > 0) {
					for (int i = 0; i < 20; i++) {
						msg1[i] =( byte)0;
					}
					System.arraycopy(sendata, bias, msg1, 0, msg_size);
					mService.writeRXCharacteristic(msg1);
				}

			}
		}.start();

	}

	public static void Dsenddata(final BluetoothLeService mService,
			final byte[] sendata) {
		try {
			sendtodevice(mService, sendata, sendata.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
