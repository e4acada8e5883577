/*
 * Declares what the login and register fragments may ask of their host activity: switching
 * screens, closing, logging in and registering.
 */
package com.nortatra.Activities.LoginRegister;

public interface ILoginRegisterActivity {
	void showLogin();
	void showRegister();
	void showPreview();
	void closeCurrent();
	void onBackPressed();
	void login(String username, String password);
	void register(String username, String password, long dob, double height, boolean isFemale, Double handicapD);
	void close();
}
