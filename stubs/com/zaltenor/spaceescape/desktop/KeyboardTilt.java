package com.zaltenor.spaceescape.desktop;

import com.badlogic.gdx.Input;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stand-in for the phone's tilt sensor on the desktop: while the left arrow key is held the
 * accelerometer x reads as the device tilted left (positive), while the right arrow key is held as
 * tilted right (negative), otherwise the backend's own reading. Every other call goes to the
 * backend's input unchanged.
 */
public class KeyboardTilt {
	private static final float TILT = 3f;

	public static Input over(final Input backend) {
		return (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] {Input.class}, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getName().equals("getAccelerometerX")) {
					if (backend.isKeyPressed(Input.Keys.LEFT)) {
						return TILT;
					}
					if (backend.isKeyPressed(Input.Keys.RIGHT)) {
						return -TILT;
					}
				}
				return method.invoke(backend, args);
			}
		});
	}
}
