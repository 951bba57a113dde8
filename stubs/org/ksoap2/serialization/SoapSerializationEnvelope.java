// Stand-in for the ksoap2 library's SoapSerializationEnvelope: the envelope with the dotNet switch the callers set.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** True for a .NET service: the method element in a default namespace and untyped properties. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    @Override
    protected boolean isDotNet() {
        return dotNet;
    }
}
