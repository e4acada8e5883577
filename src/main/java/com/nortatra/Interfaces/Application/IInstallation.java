/*
 * Gives the installation a string identifier through uuid().
 */
package com.nortatra.Interfaces.Application;

public interface IInstallation {

    public String uuid();
}
