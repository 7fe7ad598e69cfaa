package app.aead;

import com.google.errorprone.annotations.j;

import java.security.GeneralSecurityException;

/**
 * Creates a Tink primitive from raw key bytes.
 */
@j
public interface AeadProvider {

    int getVersion();

    com.google.crypto.tink.a createAead(byte[] keyValues) throws GeneralSecurityException;

}
