package com.elvero.app.adapter;

/**
 * Only the type of LogoActivity's unused logoAdapter field; nothing builds one (the logo grid uses
 * a LoBaseAdapter).
 */
public class LogoAdapter {
}
