/*
 * Socket.IO event names shared by ImClientModule; PREFIX starts the names of global events.
 */
package com.lannedex.app.im;

public interface IM {
    String PREFIX = "im_";
    String JOIN = "join";
    String LEAVE = "leave";
    String USERS = "users";
    String NEWS = "news";
    String COMMAND = "command";
    String SYNCHRO = "synchro";
    String MESSAGE = "message";
}
