/*
 * Plain mutable holder with no checks: every field starts null, ChatUserRepository.save reads all
 * three and find fills them, with the user name used as the storage key.
 */
package com.quavovel.app.chatui.domain;

/** A chat peer as the app saves it: chat user name, the second value saveUser is given, and the nickname. */
public class User {
	private String username;
	private String password;
	private String nick;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
