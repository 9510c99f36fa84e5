/*
 * Stand-in for the GL device, which a machine without a screen doesn't have: a GL10 made with
 * java.lang.reflect.Proxy that hands out texture names and does nothing else.
 */
package com.lordalin.parkour.stubs;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class GLDevice {

	public static GL10 create() {
		int[] lastName = {0};
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> {
					if (method.getName().equals("glGenTextures")) {
						int[] names = (int[]) args[1];
						for (int i = 0; i < (int) args[0]; i++)
							names[(int) args[2] + i] = ++lastName[0];
					}
					return null;
				});
	}
}
