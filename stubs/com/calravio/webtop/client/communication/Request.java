// Stand-in for the webtop client's Request: a call to a servlet of the host's server, with named
// arguments. The host stand-in prints it and answers as the ERP server stand-in.
package com.calravio.webtop.client.communication;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    private final String servlet;
    private final String module;
    private final Map<String, String> args = new LinkedHashMap<String, String>();

    /** The comm-lib would carry the request to the server; the host stand-in answers it itself. */
    public Request(CommLib commLib, String servlet, String module) {
        this.servlet = servlet;
        this.module = module;
    }

    public void setArg(String name, String value) {
        args.put(name, value);
    }

    public String toString() {
        return servlet + " (" + module + ") " + args;
    }
}
