/*
 * Checked exception whose only content is the message passed to its constructor.
 */
package com.alreto.toparent.activity.h_base.exception;

public class SubmitException extends Exception{
    public SubmitException(String hintMessage){
        super(hintMessage);
    }
}
