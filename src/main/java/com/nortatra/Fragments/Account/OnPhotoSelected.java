/*
 * Receives a chosen image as a stream; AccountActivity's implementation closes it after copying.
 */
package com.nortatra.Fragments.Account;

import java.io.InputStream;

public interface OnPhotoSelected{
	void selected(InputStream inputStream);
}
