/*
 * Moves one timeline child per message: msg.obj carries the view and the bundle's "x" carries its
 * new horizontal position, while the opacity comes from the owner's alphaValue at the moment the
 * message is handled.
 */
package com.welnelia.hellomobile;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class LockAnimHandler extends Handler{
	final LockTouchListener owner;
	LockAnimHandler(LockTouchListener owner){
		this.owner=owner;
	}
	@Override  
    public final void handleMessage(Message msg) {     
        super.handleMessage(msg); 
        View child=(View) msg.obj;
        child.setAlpha((255-Math.abs(owner.alphaValue))/255.0f);
        child.setX(msg.getData().getFloat("x"));
    } 
}
