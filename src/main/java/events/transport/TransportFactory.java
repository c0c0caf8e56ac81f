/*
 * Creates a Transport from a name string, an Encoding and a ConsentError.
 */
package events.transport;

import transport.Transport;

public interface TransportFactory {
    Transport newTransport(String str, Encoding encoding, ConsentError consentError);
}
