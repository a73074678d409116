/*
 * Checked exception carrying only a message, for a file that cannot be found.
 */
package com.elvero.app.uitls;

/**
 * @description 文件找不到异常
 */
public class NoFindFileException extends Exception {
    public NoFindFileException(String msg){
        super(msg);
    }
}
