/*
 * Receives the login result as a LogincallBack when login succeeds.
 */
package com.valnonor.sdk.domain;

public interface OnLoginListener {

	public void loginSuccess(LogincallBack call);
}
