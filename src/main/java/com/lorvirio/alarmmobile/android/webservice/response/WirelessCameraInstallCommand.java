/*
 * Describes one CoAP request command. It carries numeric command, request and action codes, a
 * target server, port and path, a payload string with its payload variables and split strings, a
 * jump target, and lists of expected and error response type codes. getFullUri is the only member
 * that derives a value. Every other member simply stores or returns a field.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

public class WirelessCameraInstallCommand {
    private int commandType;
    private int commandId;
    private int requestType;
    private String server;
    private String port;
    private String uri;
    private String payload;
    /**
     * These list setters store the caller's ArrayList references directly, with no copy.
     */
    private ArrayList<String> splitOn;
    private ArrayList<Integer> responseTypes;
    private ArrayList<WirelessCameraInstallPayloadVariable> payloadVariables;
    private int commandAction;
    private int jumpTo;
    private ArrayList<Integer> errorResponseTypes;

    public String getFullUri() {
        return "coap://" + this.server + ":" + this.port + this.uri;
    }
    public int getCommandType() {
        return commandType;
    }

    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getUri() {
        return uri;
    }

    public String getPort() {
        return port;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public ArrayList<Integer> getResponseTypes() {
        return responseTypes;
    }

    public void setResponseTypes(ArrayList<Integer> responseTypes) {
        this.responseTypes = responseTypes;
    }

    public void setSplitOn(ArrayList<String> splitOn){
        this.splitOn = splitOn;
    }

    public void setPayloadVariables(ArrayList<WirelessCameraInstallPayloadVariable> payloadVariables) {
        this.payloadVariables = payloadVariables;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public int getCommandAction() {
        return commandAction;
    }

    public void setCommandAction(int commandAction) {
        this.commandAction = commandAction;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public void setJumpTo(int jumpTo) {
        this.jumpTo = jumpTo;
    }

    public void setErrorResponseTypes(ArrayList<Integer> errorResponseTypes) {
        this.errorResponseTypes = errorResponseTypes;
    }
}
