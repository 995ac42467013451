// Stand-in: replacement for the iText 7 IExternalDigest.
package com.itextpdf.signatures;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

public interface IExternalDigest {
    MessageDigest getMessageDigest(String hashAlgorithm) throws GeneralSecurityException;
}
