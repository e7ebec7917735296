// Stand-in for the webtop client's communication library, the host's connection to its server.
// The host stand-in answers requests itself, as the ERP server stand-in, so this carries nothing.
package com.calravio.webtop.client.communication;

public class CommLib {
}
