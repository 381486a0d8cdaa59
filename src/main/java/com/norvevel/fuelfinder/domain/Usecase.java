/*
 * Common entry point for use cases: execute starts each one's work.
 */
package com.norvevel.fuelfinder.domain;

public interface Usecase {
    void execute();
}
