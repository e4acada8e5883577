/*
 * Exception for failed server replication whose constructors build the message from a step name
 * and either a cause or a status and reply.
 */
package com.nortatra.Interfaces.Synchronization;

/**
 * Thrown when replication with the server fails. The message names the failed step and, when
 * there is one, the cause's message or the server's status and reply.
 */
public class ReplicationException extends Exception {

    public ReplicationException() {
        super();
    }

    public ReplicationException(String message, Throwable cause) {
        // cause must not be null, since its getMessage is read here.
        super(message + " " + cause.getMessage(), cause);
    }

    public ReplicationException(String message, int statusCode, String response) {
        super(message + " Status: " + statusCode + ". Response: " + response);
    }

    public ReplicationException(String url, String request, int statusCode, String response) {
        // With url u, request r, status 500 and reply x, the message reads "Request to u with r
        // failed. Status: 500. Response: x".
        this("Request to " + url + " with " + request + " failed.", statusCode, response);
    }
}
