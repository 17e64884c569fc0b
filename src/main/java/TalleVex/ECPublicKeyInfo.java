package TalleVex;

/**
 * Encodes an EC key as a version 0 structure that holds the algorithm
 * identifier (id-ecPublicKey with a named curve OID, no explicit
 * parameters) followed by an OCTET STRING with the inner key sequence.
 *
 * <pre>
 *		SEQUENCE
 *			version				INTEGER (0),
 *			algorithm			AlgorithmIdentifier,
 *			key					OCTET STRING
 *		AlgorithmIdentifier	::=	SEQUENCE
 *			algorithm			OBJECT IDENTIFIER,
 *			parameters			curve OBJECT IDENTIFIER
 * </pre>
 */
class ECPublicKeyInfo extends DerEncodable {

    EcKey key;

    public ECPublicKeyInfo()
    {
        // 48 is the DER SEQUENCE tag, matching the outer structure.
        tag = 48;
    }

    @Override
    public void encode(DerWriter se) throws ComponentException {
        // Compute the AlgorithmIdentifier

        DerWriter algIdSeq = new DerWriter();
        algIdSeq.beginSequence();

        // This is id-ecPublicKey
        algIdSeq.writeOid("1.2.840.10045.2.1");

        algIdSeq.writeOid(key.getCurveOid()); // And a curve OID, with no explicit parameters.

        // The inner sequence: version 1 and the key bytes as an OCTET STRING

        DerWriter pkSeq = new DerWriter();
        pkSeq.beginSequence();
        // Unlike the outer version 0, the inner sequence starts with version 1 and carries the
        // private value as an OCTET STRING (tag 4).
        pkSeq.writeInteger(1);
        pkSeq.writeBytes(key.privateValue, 4);

        // The optional point, tagged [1].

        if (key.hasPublicPoint()) {
            byte[] prefixed = key.encodePoint(false);
            DerWriter pointTlv = new DerWriter();
            // The point goes in as a BIT STRING (tag 3) inside the context tag [1], written as
            // 0xA1.
            pointTlv.setTag(0xA1);
            pointTlv.writeWrapped(prefixed, 3);
            pointTlv.end();
            pkSeq.write(pointTlv);
        }

        // Bring everything together.

        DerWriter toplevelSeq = new DerWriter();
        toplevelSeq.beginSequence();
        toplevelSeq.writeInteger(0);
        toplevelSeq.write(algIdSeq.toElement());
        // The whole inner sequence becomes the OCTET STRING that closes the outer sequence, after
        // version and algorithm.
        toplevelSeq.writeBytes(pkSeq.toBytes(), 4);

        se.write(toplevelSeq.toElement());
    }
}
