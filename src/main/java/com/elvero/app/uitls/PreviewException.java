package com.elvero.app.uitls;

/**
 * @description 生成预览图过程中的异常
 */
public class PreviewException extends RuntimeException {
    //消息提示字符串的id
    public static int id = 0;
}
