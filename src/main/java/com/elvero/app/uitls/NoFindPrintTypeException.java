/*
 * Checked exception carrying only a message, for when no print type matches the abstract type.
 */
package com.elvero.app.uitls;

/**
 * @description 抽象打印类型的时候抛出的异常，没有找到符合抽象类型的打印类型
 */
public class NoFindPrintTypeException extends Exception {
    public NoFindPrintTypeException(String msg){
        super(msg);
    }
}
