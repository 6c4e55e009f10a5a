package com.dralatec.cocos2dx.store;

import android.opengl.GLSurfaceView;

/** Billing stand-in: keeps the game's view, which the store would use; nothing is sold here. */
public class StoreControllerBridge {
	private static GLSurfaceView glView;

	public static void setGLView(GLSurfaceView view) {
		glView = view;
	}
}
