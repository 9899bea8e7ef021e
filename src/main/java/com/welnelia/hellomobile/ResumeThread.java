/*
 * After a 500 ms sleep, sends a message with arg1 5 to Lock2Activity's static handler. If the
 * sleep is interrupted, the trace is printed and the message goes out early anyway.
 */
package com.welnelia.hellomobile;

import android.os.Message;

final class ResumeThread extends Thread {
							final Lock2Activity activity;
							ResumeThread(Lock2Activity activity) {
								this.activity = activity;
							}
							public final void run() {
								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								Message message = Lock2Activity.handler.obtainMessage();
								message.arg1 = 5;
								message.sendToTarget();
							}
						}
