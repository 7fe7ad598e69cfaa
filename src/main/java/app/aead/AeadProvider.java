package app.aead;

import com.google.crypto.tink.Aead;
import com.google.errorprone.annotations.Immutable;

import java.security.GeneralSecurityException;

/**
 * Creates a Tink primitive from raw key bytes.
 */
@Immutable
public interface AeadProvider {

    int getVersion();

    Aead createAead(byte[] keyValues) throws GeneralSecurityException;

}
