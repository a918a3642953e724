/*
 * Single-method action callback that receives a message string when it runs.
 */
package com.telvonix.sdk.listen;

public interface IAction {
    void execute(String msg);
}
