/*
 * Holds one alternative of a GeneralName CHOICE and converts it to and from tagged form through
 * the uo reader and jn writer. decode fills only the field that matches the tag it reads. encode
 * writes the first non-null field in a fixed order, so when several fields are set only that one
 * is emitted. The static helpers read or write a run of names inside an outer tag, 48 unless one
 * is given.
 */
package QuameVo;

import java.util.Vector;

class GeneralName
{
    public wm otherName = null;
    public String rfc822Name = null;
    public String dnsName = null;
    public pm directoryName = null;
    public nm ediPartyName = null;
    public qn x400Address = null;
    public String uniformResourceIdentifier = null;
    public String ipAddress = null;
    public String registeredId = null;

    /**
     * Reads one tag and stores the value in the matching field; the other fields keep whatever
     * they held before, so decoding into a reused instance can leave more than one set. Any tag
     * not listed raises vla 446.
     */
    public void decode(uo reader) {
        int tag = reader.f();
        switch (tag) {
            case 129:
                this.rfc822Name = reader.y();
                break;
            case 130:
                this.dnsName = reader.y();
                break;
            case 134:
                this.uniformResourceIdentifier = reader.y();
                break;
            case 135:
                this.ipAddress = reader.A();
                break;
            case 136:
                this.registeredId = reader.w();
                break;
            case 160:
                this.otherName = new wm();
                this.otherName.a(reader, tag);
                break;
            case 163:
                this.x400Address = new qn();
                this.x400Address.a(reader, tag);
                break;
            case 164:
                // Only directoryName is opened and closed here, as its Name is a CHOICE and so
                // explicitly tagged. The other structured fields receive the tag and handle it
                // themselves.
                reader.a(tag);
                this.directoryName = new pm();
                this.directoryName.a(reader);
                reader.j();
                break;
            case 165:
                this.ediPartyName = new nm();
                this.ediPartyName.a(reader, tag);
                break;
            default:
                throw new vla(446, "Unsupported GeneralName tag " + tag);
        }

    }

    /**
     * The order of the checks sets precedence, from otherName first to registeredId last; with
     * every field null, vla 445 is thrown.
     */
    public void encode(jn writer) {
        if (this.otherName != null) {
            this.otherName.a(writer, 160);
        } else if (this.rfc822Name != null) {
            writer.a(129, sla.k(this.rfc822Name));
        } else if (this.dnsName != null) {
            writer.a(130, sla.k(this.dnsName));
        } else if (this.directoryName != null) {
            // As in decode, directoryName is the only alternative whose tag is opened and closed
            // here; the other structured values receive the tag and write it themselves.
            writer.a(164);
            this.directoryName.a(writer);
            writer.a();
        } else if (this.ediPartyName != null) {
            this.ediPartyName.a(writer, 165);
        } else if (this.x400Address != null) {
            this.x400Address.a(writer, 163);
        } else if (this.uniformResourceIdentifier != null) {
            writer.a(134, sla.k(this.uniformResourceIdentifier));
        } else if (this.ipAddress != null) {
            writer.a(135, sla.k(this.ipAddress));
        } else {
            if (this.registeredId == null) {
                throw new vla(445, "GeneralName must be specified.");
            }

            // Passed as a String, while the other text alternatives go through sla.k first.
            writer.a(136, this.registeredId);
        }

    }

    public static void decodeSequence(uo reader, Vector<GeneralName> names) {
        decodeSequence(reader, 48, names);
    }

    /**
     * Opens the outer tag and decodes names until reader.o() returns false, then closes it with
     * j(). Names are appended to the caller's vector, which is not cleared first.
     */
    public static void decodeSequence(uo reader, int tag, Vector<GeneralName> names) {
        reader.a(tag);

        while (reader.o()) {
            GeneralName name = new GeneralName();
            name.decode(reader);
            names.add(name);
        }

        reader.j();
    }

    public static void encodeSequence(Vector<GeneralName> names, jn writer) {
        encodeSequence(names, 48, writer);
    }

    /**
     * Writes the names in vector order inside the outer tag; an empty vector still produces the
     * opening and closing calls.
     */
    public static void encodeSequence(Vector<GeneralName> names, int tag, jn writer) {
        writer.a(tag);

        for (int index = 0; index < names.size(); ++index) {
            (names.get(index)).encode(writer);
        }

        writer.a();
    }
}
